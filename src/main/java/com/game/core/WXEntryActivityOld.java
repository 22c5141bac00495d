package com.game.core;

import android.app.Activity;

public class WXEntryActivityOld extends Activity {
}
