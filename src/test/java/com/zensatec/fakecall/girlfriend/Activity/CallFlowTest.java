/*
 * Drives the call flow under Robolectric. DetailActivity schedules an alarm and passes its picture
 * and video through SharedCallState, the fired alarm starts CallActivity, answering opens
 * CameraActivity, and AndroidCallActivity rings and vibrates. Media playback is faked by
 * registering data sources with ShadowMediaPlayer. Each test clears SharedCallState first, because
 * static values can remain from an earlier test.
 */
package com.zensatec.fakecall.girlfriend.Activity;

import static com.zensatec.fakecall.girlfriend.Activity.CallersTest.USER;
import static com.zensatec.fakecall.girlfriend.Activity.CallersTest.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.girlfriend.fakecall.R;

import state.SharedCallState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing these makes every test start as if the app had just launched.
        SharedCallState.imageBytes = null;
        SharedCallState.imagePath = null;
        SharedCallState.videoPath = null;
    }

    /**
     * Taps one schedule row and checks what it does: a single alarm at now + delay within one
     * second, the confirming toast, and a jump to the home screen. Because repeated calls on one
     * activity still expect a single alarm, each new schedule must replace the earlier one.
     */
    private ShadowAlarmManager.ScheduledAlarm schedule(DetailActivity activity, int row, long delay, String toast) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // now is read before the click, so the 1000 ms tolerance covers the time the click takes.
        long now = System.currentTimeMillis();
        activity.findViewById(row).performClick();
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // For example, the five-minute row must trigger at now + 300000 ms, give or take 1000.
        assertEquals(now + delay, alarm.triggerAtTime, 1000);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent it returns, so each call of this helper sees
        // only its own launch.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        return alarm;
    }

    @Test
    public void scheduleSetsAlarmGoesHomeAndFiredAlarmRingsCaller() {
        Intent intent = new Intent(app, DetailActivity.class).putExtra("name", "Anna").putExtra("number", "555")
                .putExtra("path", USER).putExtra("videoPath", "/storage/v.mp4").putExtra("position", 0);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        schedule(activity, R.id.callNow, 2000, "Call set in 2 seconds");
        schedule(activity, R.id.tensecs, 10000, "Call set in 10 seconds");
        // Only the last alarm is kept, for firing below.
        ShadowAlarmManager.ScheduledAlarm alarm = schedule(activity, R.id.fivemins, 300000, "Call set in 5 minutes");
        Bitmap user = ((BitmapDrawable) app.getResources().getDrawable(R.drawable.user)).getBitmap();
        // imageBytes must decode as an image. Matching the default drawable's size shows that USER
        // was turned into that drawable's bitmap.
        Bitmap sent = BitmapFactory.decodeByteArray(SharedCallState.imageBytes, 0, SharedCallState.imageBytes.length);
        assertEquals(user.getWidth() + "x" + user.getHeight(), sent.getWidth() + "x" + sent.getHeight());
        assertEquals(USER, SharedCallState.imagePath);
        assertEquals("/storage/v.mp4", SharedCallState.videoPath);

        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        // Idling the main looper lets the work posted by the alarm run before the test looks for
        // the started activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("Anna", call.getStringExtra("name"));
        assertEquals("555", call.getStringExtra("number"));
    }

    @Test
    public void pictureNamingNoDrawableStillSchedulesAndRingsWithTheDefaultPicture() {
        // This uri names a drawable that doesn't exist in the app.
        String missing = "android.resource://com.girlfriend.fakecall/R.drawable.nosuch";
        Intent intent = new Intent(app, DetailActivity.class).putExtra("name", "Anna").putExtra("number", "555")
                .putExtra("path", missing).putExtra("videoPath", "girl").putExtra("position", 0);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        schedule(activity, R.id.twosecs, 2000, "Call set in 2 seconds");
        // The expected toast says "1 minutes" literally, in the activity's own wording.
        schedule(activity, R.id.onemins, 60000, "Call set in 1 minutes");
        // Set directly here because this part checks only what CallActivity shows.
        SharedCallState.imagePath = missing;
        CallActivity call = Robolectric.buildActivity(CallActivity.class, new Intent().putExtra("name", "Anna")).setup().get();
        // The missing drawable falls back to R.drawable.user instead of leaving the view empty or
        // failing.
        assertEquals(R.drawable.user, shadowOf(((ImageView) call.findViewById(R.id.caller_image)).getDrawable()).getCreatedFromResId());
    }

    /**
     * The system creates, changes and destroys the camera preview's surface; this machine has no
     * front camera.
     */
    private static void surfaceComesAndGoes(Activity activity) {
        // Calls every callback the activity registered in the order the system would, with a 1x1
        // size. The test only needs these calls not to throw.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.surfaceView1)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 1, 1);
            callback.surfaceDestroyed(holder);
        }
    }

    @Test
    public void ringingShowsCallerRingsAndItsButtonsLeave() throws Exception {
        SharedCallState.imagePath = USER;
        // Asset file descriptors are keyed as "ring@" plus their start offset, so the key
        // registered next matches the bundled ring.mp3.
        DataSource.setFileDescriptorTransform((fd, offset) -> "ring@" + offset);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("ring@" + app.getAssets().openFd("ring.mp3").getStartOffset()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent intent = new Intent(app, CallActivity.class).putExtra("name", "Anna").putExtra("number", "555");
        CallActivity activity = Robolectric.buildActivity(CallActivity.class, intent).setup().get();
        // mediaPlayer is read directly, so it has to stay visible to this package.
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals("Anna", ((TextView) activity.findViewById(R.id.caller_name)).getText().toString());
        assertEquals(R.drawable.user,
                shadowOf(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.caller_image)).getDrawable()).getBitmap()).getCreatedFromResId());
        surfaceComesAndGoes(activity);

        // Every click is followed by next, which removes and checks one started intent, so a
        // leftover intent can't satisfy a later check.
        activity.findViewById(R.id.gif_answer).performClick();
        assertEquals("Anna", next(activity, CameraActivity.class).getStringExtra("name"));
        activity.findViewById(R.id.end_call).performClick();
        next(activity, MainActivity.class);
        activity.findViewById(R.id.gif_reject).performClick();
        next(activity, MainActivity.class);
    }

    @Test
    public void answeredCallPlaysStoredOrBundledVideoAndEndOpensList() {
        // An absolute path is expected to pass to the VideoView unchanged.
        SharedCallState.videoPath = "/storage/emulated/0/Fake Video Call/VID_1.mp4";
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertEquals(SharedCallState.videoPath, shadowOf((VideoView) activity.findViewById(R.id.video)).getVideoURIString());
        surfaceComesAndGoes(activity);
        activity.findViewById(R.id.end).performClick();
        next(activity, MainActivity.class);

        // A bare name is expected to become a raw resource uri: "girl" maps to the raw/girl uri
        // checked below.
        SharedCallState.videoPath = "girl";
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertEquals("android.resource://com.girlfriend.fakecall/raw/girl",
                shadowOf((VideoView) activity.findViewById(R.id.video)).getVideoURIString());
    }

    @Test
    public void androidCallLoopsRingtoneAndVibratesUntilBack() {
        // Before any ringtone is registered, the activity is expected to leave ringtonePlayer null
        // and still vibrate.
        AndroidCallActivity silent = Robolectric.buildActivity(AndroidCallActivity.class).setup().get();
        assertNull(silent.ringtonePlayer);
        assertTrue(shadowOf(silent.vibrator).isVibrating());
        silent.onBackPressed();
        assertFalse(shadowOf(silent.vibrator).isVibrating());

        // Registering the default ringtone uri lets the player prepare, so the second launch plays
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        ActivityController<AndroidCallActivity> controller = Robolectric.buildActivity(AndroidCallActivity.class).setup();
        AndroidCallActivity activity = controller.get();
        ShadowVibrator vibrator = shadowOf(activity.vibrator);
        assertTrue(activity.ringtonePlayer.isPlaying());
        assertTrue(activity.ringtonePlayer.isLooping());
        assertTrue(vibrator.isVibrating());
        // The pattern waits 0 ms, vibrates 2000 ms and pauses 2000 ms. Repeat 1 loops from index
        // 1, so the cycle of 2000 on and 2000 off continues without the initial wait.
        assertArrayEquals(new long[]{0, 2000, 2000}, vibrator.getPattern());
        assertEquals(1, vibrator.getRepeat());

        // Back stops both the ringtone and the vibration, but the player isn't released until the
        // activity is destroyed.
        activity.onBackPressed();
        assertFalse(activity.ringtonePlayer.isPlaying());
        assertFalse(vibrator.isVibrating());
        controller.pause().stop().destroy();
        // END shows that release was called during teardown.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.ringtonePlayer).getState());
    }
}
