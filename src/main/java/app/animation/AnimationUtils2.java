/*
 * Keeps shared TimeInterpolator instances and two float interpolation helpers. lerpClamped maps
 * one slice of an overall fraction onto lerp.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class AnimationUtils2 {
    public static final TimeInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final TimeInterpolator EASE_IN_OUT_INTERPOLATOR = new FastOutSlowInInterpolator();
    public static final TimeInterpolator EASE_IN_INTERPOLATOR = new FastOutLinearInInterpolator();
    public static final TimeInterpolator EASE_OUT_INTERPOLATOR = new LinearOutSlowInInterpolator();
    public static final TimeInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    /**
     * Interpolates linearly with no clamping, so a fraction outside 0 to 1 extrapolates. For
     * example, lerp(10, 20, 1.5) gives 25.
     */
    public static float lerp(float val1, float val2, float fraction) {
        return val1 + fraction * (val2 - val1);
    }

    /**
     * Holds val1 before startFrac and val2 after endFrac, and rescales the fraction in between.
     * For example, (0, 100, 0.2, 0.6, 0.4) rescales to 0.5 and gives 50. If startFrac equals
     * endFrac and currentFrac equals both, the fraction is 0/0 and the result is NaN.
     */
    public static float lerpClamped(float val1, float val2, float startFrac, float endFrac, float currentFrac) {
        if (currentFrac < startFrac) {
            return val1;
        }
        if (currentFrac > endFrac) {
            return val2;
        }
        return lerp(val1, val2, (currentFrac - startFrac) / (endFrac - startFrac));
    }
}
