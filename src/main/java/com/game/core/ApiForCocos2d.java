package com.game.core;

public class ApiForCocos2d {
    public static ApiForCocos2d getInstance() { return null; }
    public long freeSpace() { return 0; }
    public long totalSpace() { return 0; }
}
