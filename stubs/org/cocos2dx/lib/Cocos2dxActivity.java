/*
 * Stand-in for the Cocos2d-x engine's activity: it loads the engine's native library (the
 * stand-in built from cocos2dlua.c) and shows a plain view where the game would draw.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onLoadNativeLibraries();
        View view = new View(this);
        view.setBackgroundColor(Color.rgb(20, 40, 70));
        setContentView(view);
    }

    protected void onLoadNativeLibraries() {
        // A fixed name, unlike Cocos2d-x, which reads the name from the manifest's
        // android.app.lib_name meta-data.
        System.loadLibrary("cocos2dlua");
    }
}
