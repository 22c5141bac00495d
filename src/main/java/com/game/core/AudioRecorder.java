/*
 * One shared recorder used in the order init, start, stop. init releases any earlier recorder and
 * prepares a new one for the given file. start begins capture and sets the recording flag. stop
 * ends capture, releases the recorder and clears the flag. setCurrentActivity must run before
 * setVolume or getVolume, which reach the audio service through that activity.
 */
package com.game.core;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * Records the microphone to the file the game names (AMR, voice quality). The volume is the
 * media stream's, which the game's sound plays on.
 */
public class AudioRecorder {
    private static final String TAG = "AudioRecorder";
    private static AudioRecorder instance;
    private Activity activity;
    private MediaRecorder recorder;
    private boolean recording;

    public static AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * maxSeconds: the longest recording in seconds (0 for no limit); path: the output file.
     */
    public boolean init(int maxSeconds, String path) {
        // Calling stop first releases a recorder left from an earlier init, so repeated init calls
        // never hold two.
        stop();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            // Seconds become milliseconds for MediaRecorder, e.g. 60 gives 60000.
            recorder.setMaxDuration(maxSeconds * 1000);
            recorder.prepare();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "init fail: " + e);
            // The half-set recorder is released, so a following start finds none, throws inside
            // its try and returns false.
            stop();
            return false;
        }
    }

    public boolean start() {
        try {
            recorder.start();
            recording = true;
        } catch (Exception e) {
            Log.e(TAG, "start fail: " + e);
        }
        // Returns the flag rather than true, so a failed start leaves it as it was.
        return recording;
    }

    public void stop() {
        if (recorder != null) {
            try {
                // stop is only sent to a recorder that was started; a prepared but unstarted one
                // is just released.
                if (recording) {
                    recorder.stop();
                }
            } catch (Exception e) {
                Log.e(TAG, "stop fail: " + e);
            }
            recorder.release();
            recorder = null;
        }
        recording = false;
    }

    public void setVolume(int volume) {
        audioManager().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public int getVolume() {
        return audioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public boolean isRecording() {
        return recording;
    }

    private AudioManager audioManager() {
        return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }
}
