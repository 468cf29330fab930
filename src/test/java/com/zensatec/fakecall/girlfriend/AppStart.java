/*
 * Follows the app's chain of screens under Robolectric, starting from the launch intent. start()
 * builds each activity from the intent the previous one recorded. show() prints, draws and saves
 * the activity's window, and printTexts() walks its view tree. The 360x640dp xhdpi qualifiers fix
 * the window size, and native graphics mode makes drawing produce real pixels in the saved
 * picture.
 */
package com.zensatec.fakecall.girlfriend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensatec.fakecall.girlfriend.Activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android does: the manifest's launcher activity, then each activity it starts,
 * up to the home screen. Each screen's title and visible texts are printed and a picture of it is
 * saved under target/screens/. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The package manager answers from the merged manifest, so the launch intent names the
        // activity with the launcher filter; if there is none it is null, the loop never runs and
        // the AssertionError below is thrown.
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            // asSubclass throws ClassCastException if the started component is not an Activity, so
            // a non-activity target fails the run instead of being skipped.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives create, start, resume and visible, so the decor view is attached and
            // measured before show() reads its width and height.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            show(activity);
            // Reaching StartActivity ends the walk; every other screen must start a next activity
            // within the idle time, otherwise the intent becomes null and the run fails.
            if (screen == StartActivity.class) {
                return;
            }
            // The splash moves on after 6 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
            // getNextStartedActivity pops the most recent recorded start, so each screen's intent
            // is read once; null means the screen started nothing.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        throw new AssertionError("StartActivity was not reached");
    }

    /**
     * Output files are named by the activity's simple class name, so a repeated run overwrites the
     * previous picture of the same screen.
     */
    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name + ": " + activity.getTitle());
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        // createBitmap throws on a zero width or height, so this relies on the window having been
        // laid out by setup().
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first and pre-order, so texts print in layout order; an INVISIBLE or GONE group
     * returns at once and hides its whole subtree, even children marked visible.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews such as unfilled inputs are skipped so they don't print blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
