/*
 * startService launches this activity with an action and a target file path. onCreate immediately
 * opens the camera or the gallery. onActivityResult then decodes the returned picture, writes it
 * to the target file, reports to Lua and finishes. saveToPhoto is a separate static helper that
 * copies an existing file into the shared image collection through the content resolver.
 */
package com.game.core;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes ("TakePhoto") or picks ("OpenPhotoGallery") a picture and saves it as dir/name.type (type
 * "jpg" or "png"). Lua gets webcam_result: 1 with the file path, or 0 with "" when cancelled or
 * failed.
 */
public class WebcamActivity extends Activity {
    private static final String TAG = "WebcamActivity";

    public static void startService(Activity activity, String action, String dir, String name, String type) {
        Intent intent = new Intent(activity, WebcamActivity.class);
        intent.putExtra("action", action);
        // E.g. dir "cache", name "head" and type "png" give cache/head.png; the extension later
        // picks the compression format.
        intent.putExtra("file", new File(dir, name + "." + type).getPath());
        activity.startActivity(intent);
    }

    /**
     * Copies the picture at path into the gallery; type as for webcam: 1 or 3 for jpg, else png.
     * Lua gets save_photo_result: 1 with the gallery URI, or 0 with the reason.
     */
    public static void saveToPhoto(Activity activity, String path, int type) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, type == 1 || type == 3 ? "image/jpeg" : "image/png");
        Uri uri;
        // The gallery row is inserted inside the resource list so its URI is at hand for the
        // success report; if the insert or any copy step throws, the handler reports 0 and returns
        // before uri is read.
        try (InputStream in = new FileInputStream(path);
             OutputStream out = activity.getContentResolver().openOutputStream(
                     uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values))) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of file; both streams are closed
            // before the result is reported.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            GameHelper.callLuaFunction("save_photo_result", 0, e.toString());
            return;
        }
        GameHelper.callLuaFunction("save_photo_result", 1, uri.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        // Any action other than "TakePhoto" opens the gallery picker.
        if ("TakePhoto".equals(getIntent().getStringExtra("action"))) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // onActivityResult does not check the request code, since this activity starts only this
        // one request.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String file = getIntent().getStringExtra("file");
        try {
            // A cancel, and any later failure such as missing data or an undecodable image, ends
            // in the catch below and reports 0.
            if (resultCode != RESULT_OK) {
                throw new Exception("cancelled");
            }
            // The camera hands back its picture in "data"; the gallery hands back the picture's URI.
            Bitmap bmp = data.getData() == null ? (Bitmap) data.getExtras().get("data")
                    : BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            try (OutputStream out = new FileOutputStream(file)) {
                // Quality 90 matters only for JPEG, as PNG is lossless; any name not ending in
                // ".jpg" is written as PNG.
                bmp.compress(file.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
            }
            GameHelper.callLuaFunction("webcam_result", 1, file);
        } catch (Exception e) {
            Log.e(TAG, "webcam fail: " + e);
            GameHelper.callLuaFunction("webcam_result", 0, "");
        }
        // Finishing in every case returns to the game.
        finish();
    }
}
