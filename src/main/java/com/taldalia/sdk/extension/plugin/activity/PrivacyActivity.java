/*
 * Decides on each start whether to ask for the agreement, keeps a yes in SharedPreferences so
 * later starts skip the screen, and raises the agreed events on the game activity rather than on
 * this screen. A no finishes this screen and the game activity together.
 */
package com.taldalia.sdk.extension.plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.taldalia.rhcore.R;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.utils.SharedPreferencesUtils;

/**
 * The user agreement. Agreeing, now or on an earlier start, raises 991004 (agreed) and then
 * 991005 (the channel may init); disagreeing closes the game.
 */
public class PrivacyActivity extends Activity {
    private static final String KEY_AGREED = "privacyAgreed";

    public static void checkAndShowAgreement() {
        Activity game = TaldaLiaSDK.getInstance().getContext();
        // getParam returns Object, so the cast relies on the Boolean default; false means a first
        // start opens the screen.
        if ((Boolean) SharedPreferencesUtils.getParam(game, KEY_AGREED, false)) {
            onAgreed(game);
        } else {
            game.startActivity(new Intent(game, PrivacyActivity.class));
        }
    }

    private static void onAgreed(Context context) {
        // Raised in this order both on a remembered start through checkAndShowAgreement and after
        // the agree button.
        EventHandler.getInstance().onEvent(context, 991004, true, null, null);
        EventHandler.getInstance().onEvent(context, 991005, true, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        setContentView(portrait ? R.layout.taldalia_privacy_portrait : R.layout.taldalia_privacy_landscape);
        findViewById(R.id.sy_btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the events fire, so a handler that reads the flag already sees
                // true.
                SharedPreferencesUtils.setParam(PrivacyActivity.this, KEY_AGREED, true);
                finish();
                onAgreed(TaldaLiaSDK.getInstance().getContext());
            }
        });
        findViewById(R.id.sy_btn_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                TaldaLiaSDK.getInstance().getContext().finish();
            }
        });
    }
}
