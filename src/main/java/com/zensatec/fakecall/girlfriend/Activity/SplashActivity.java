/*
 * Shows a blinking title for a fixed delay, then opens StartActivity and finishes, so Back from
 * there does not come back to the splash screen.
 */
package com.zensatec.fakecall.girlfriend.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.girlfriend.fakecall.R;

public class SplashActivity extends AppCompatActivity {
    TextView splashText;
    /**
     * 6000 ms in total before navigation.
     */
    private static int splashDelay = 4000 + 2000;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashText=findViewById(R.id.text);
        Animation animation= AnimationUtils.loadAnimation(this, R.anim.blink);
        splashText.startAnimation(animation);
        // The Handler is bound to the main thread, so navigation runs there; onDestroy drops it
        // when the user leaves this screen with Back before then.
        handler.postDelayed(new NavigateRunnable(), splashDelay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, including the
        // queued NavigateRunnable.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Finishing right after the start takes the splash screen off the back stack.
     */
    class NavigateRunnable implements Runnable {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, StartActivity.class));
            finish();
        }
    }
}
