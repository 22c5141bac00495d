/*
 * Reports free and total space of the data partition from a lazily created singleton, dividing
 * bytes by 1024 twice, so results are whole MB rounded down, e.g. 1,572,864 available bytes gives
 * 1.
 */
package com.game.core;

import android.os.Environment;
import android.os.StatFs;

/**
 * Storage of the data partition (where the game keeps its files), in MB.
 */
public class ApiForCocos2d {
    private static ApiForCocos2d instance;

    public static ApiForCocos2d getInstance() {
        if (instance == null) {
            instance = new ApiForCocos2d();
        }
        return instance;
    }

    public long freeSpace() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes() / 1024 / 1024;
    }

    public long totalSpace() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes() / 1024 / 1024;
    }
}
