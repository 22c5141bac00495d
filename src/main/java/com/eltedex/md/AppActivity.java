package com.eltedex.md;

import com.game.sdk.GameSdkExtendActivity;

public class AppActivity extends GameSdkExtendActivity {
}
