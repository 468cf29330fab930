/*
 * Checks the start path of the app: the splash delay, the home screen's three buttons and the
 * app-open ad request made when an activity starts. Robolectric's main looper is paused, so
 * delayed work only runs when idle() or idleFor() advances the clock, which lets the splash timing
 * be checked to the second.
 */
package com.zensatec.fakecall.girlfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.girlfriend.fakecall.R;
import com.zensatec.fakecall.girlfriend.Activity.MainActivity;
import com.zensatec.fakecall.girlfriend.Activity.SplashActivity;
import com.zensatec.fakecall.girlfriend.Activity.StartActivity;
import com.zensatec.fakecall.girlfriend.chat.ChatChatUserListActivity;
import com.zensatec.fakecall.girlfriend.chat.GirlChatHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensHomeAfterSixSeconds() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 5 of the 6 seconds nothing has started yet, which proves the delay is not shorter.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // One more second reaches 6 seconds in total, so the delayed start to StartActivity runs
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself, so it is not left under the home screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        Activity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Parallel arrays: button i must open screens[i], so both arrays need the same length and
        // order.
        int[] buttons = {R.id.btnCallers, R.id.btnChatContacts, R.id.btnChatHistory};
        Class<?>[] screens = {MainActivity.class, ChatChatUserListActivity.class, GirlChatHistoryActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Popping each click's intent right away keeps the next loop pass from seeing a stale
            // one.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void activityStartAsksForAnAppOpenAd() {
        // Holds only if the manifest names MyApplication as the application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertNotNull(MyApplication.appOpenManager);
        // The failed ad load is only visible through what the app prints, so stdout is captured;
        // autoflush makes each println reach the buffer at once.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Robolectric.buildActivity(StartActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        // The text must match the app's printed message exactly, including the trailing equals
        // signs; ad loading fails in the test environment.
        assertTrue(printed.toString().contains("open ad failed==="));
        // After the failed load no ad is held, so none would be shown.
        assertFalse(MyApplication.appOpenManager.isAdAvailable());
    }
}
