/*
 * Imitates an incoming call alert. onCreate plays the default ringtone on a loop and, depending on
 * API level and ringer mode, vibrates in a repeating pattern. Back stops both and finishes, and
 * onDestroy releases the player.
 */
package com.zensatec.fakecall.girlfriend.Activity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class AndroidCallActivity extends Activity {
    AudioManager audioManager;
    MediaPlayer ringtonePlayer;
    /**
     * Gives waveform timings in milliseconds: no delay, 2000 on, 2000 off. Repeat index 1 loops
     * from the "on" step, so vibration alternates two seconds on and two seconds off.
     */
    long[] vibrationPattern;
    Vibrator vibrator;

    public AndroidCallActivity() {
        this.vibrationPattern = new long[]{0, 2000, 2000};
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // onCreate starts the ringtone, and on API 26 and above the vibration, in every ringer
        // mode, so both are stopped here; ringtonePlayer stays null without a playable default
        // ringtone, and vibrator when no vibration was started.
        if (this.ringtonePlayer != null) {
            this.ringtonePlayer.stop();
        }
        if (this.vibrator != null) {
            this.vibrator.cancel();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MediaPlayer.create returns an already prepared player, so start can follow directly.
        ringtonePlayer = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (ringtonePlayer != null) {
            ringtonePlayer.setLooping(true);
            this.ringtonePlayer.start();
        }

        this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        AudioAttributes audioAttributes =
                new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .build();

        // On API 26 and above, vibration and the ringtone's attributes are set and the method
        // returns, so the ringer-mode checks below run only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            this.vibrator.vibrate(VibrationEffect.createWaveform(vibrationPattern, 1), audioAttributes);
            if (this.ringtonePlayer != null) {
                this.ringtonePlayer.setAudioAttributes(audioAttributes);
            }

            return;
        }
        // In vibrate mode, vibration uses the same pattern and repeat index, then the method
        // returns.
        if (this.audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            this.vibrator.vibrate(this.vibrationPattern, 1);
            return;
        }
        if (this.ringtonePlayer == null) {
            return;
        }
        // Any mode other than normal stops the ringtone. In normal mode it is moved to the ring
        // stream and started again.
        if (this.audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            this.ringtonePlayer.stop();
            return;
        }
        this.ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
        this.ringtonePlayer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.ringtonePlayer != null) {
            this.ringtonePlayer.release();
        }
    }
}
