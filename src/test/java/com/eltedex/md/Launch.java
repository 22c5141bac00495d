/*
 * Boots AppActivity under Robolectric with StandInServer started, follows whatever activity the
 * game started first, draws that activity's window into a bitmap and saves it as a PNG, printing
 * the class it captured.
 */
package com.eltedex.md;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * Starts the app as a device would (TaldaLiaApplication, then AppActivity) with the stand-in
 * server running, and writes what the screen shows to target/screen.png: the privacy agreement
 * on a first start. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class Launch {
    @Test
    public void start() throws Exception {
        StandInServer.start();
        // setup() runs create, start and resume, so any activity the game starts during launch is
        // already queued on its shadow.
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Intent next = shadowOf(game).getNextStartedActivity();
        // A null intent means the game stayed on its own screen; otherwise the queued intent is
        // replayed into PrivacyActivity, whatever component it names.
        Activity shown = next == null ? game : Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
        View screen = shown.getWindow().getDecorView();
        // The decor view's size comes from the w800dp-h480dp-land qualifiers, and NATIVE graphics
        // mode makes draw() put real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png (" + shown.getClass().getSimpleName() + ")");
    }
}
