/*
 * Runs under Robolectric and checks small parts in isolation: SafeParcel round trips for both
 * parcel types, the animation lerp helpers, the Settings2 builder and the forwarding done by ll1.
 * Each test builds its own inputs, so no state is shared between tests.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;
import android.os.RemoteException;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import app.animation.AnimationUtils2;
import app.parcel.NameCountParcel;
import app.parcel.StringPairParcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.ads.ac0;
import com.google.android.gms.internal.ads.ll1;

import handlers.EventHandler;
import settings.Settings2;

import r3.i2_2;
import r3.l2_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void nameCountParcelReadsBackWhatItWrote() {
        Parcel parcel = Parcel.obtain();
        new NameCountParcel("Anna", 3).writeToParcel(parcel, 0);
        // The position must be rewound to 0 before reading, because writing leaves it at the end
        // of the data.
        parcel.setDataPosition(0);
        NameCountParcel read = NameCountParcel.CREATOR.createFromParcel(parcel);
        assertEquals("Anna", read.getName());
        assertEquals(3, read.getCount());
    }

    @Test
    public void stringPairParcelReadsBackWhatItWrote() {
        Parcel parcel = Parcel.obtain();
        new StringPairParcel("left", "right").writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        StringPairParcel read = StringPairParcel.CREATOR.createFromParcel(parcel);
        Parcel again = Parcel.obtain();
        read.writeToParcel(again, 0);
        // Comparing the marshalled bytes checks that reading and then writing again gives the
        // exact same encoding, including field order and sizes.
        assertArrayEquals(parcel.marshall(), again.marshall());
    }

    @Test
    public void unknownFieldIsSkipped() {
        Parcel parcel = Parcel.obtain();
        // The parcel is built by hand so that a field with id 9, which the creator doesn't know,
        // sits between ids 1 and 2.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, "Maya", false);
        SafeParcelWriter.writeString(parcel, 9, "unknown", false);
        SafeParcelWriter.writeInt(parcel, 2, 7);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        NameCountParcel read = NameCountParcel.CREATOR.createFromParcel(parcel);
        assertEquals("Maya", read.getName());
        assertEquals(7, read.getCount());
        // The reader must have consumed the whole object, including the skipped field.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void lerpAndLerpClamped() {
        // lerp doesn't clamp: 10 + (20 - 10) * 1.5 = 25.
        assertEquals(25f, AnimationUtils2.lerp(10, 20, 1.5f), 1e-6);
        // 0.4 inside the range 0.2 to 0.6 gives the fraction (0.4 - 0.2) / 0.4 = 0.5, so the
        // result is 15.
        assertEquals(15f, AnimationUtils2.lerpClamped(10, 20, 0.2f, 0.6f, 0.4f), 1e-5);
        // 0.1 is below the range, so the result clamps to the start value, 10. On the next line,
        // 0.9 is above the range and clamps to 20.
        assertEquals(10f, AnimationUtils2.lerpClamped(10, 20, 0.2f, 0.6f, 0.1f), 0);
        assertEquals(20f, AnimationUtils2.lerpClamped(10, 20, 0.2f, 0.6f, 0.9f), 0);
        assertTrue(AnimationUtils2.EASE_IN_INTERPOLATOR instanceof FastOutLinearInInterpolator);
        assertTrue(AnimationUtils2.EASE_IN_OUT_INTERPOLATOR instanceof FastOutSlowInInterpolator);
        assertTrue(AnimationUtils2.EASE_OUT_INTERPOLATOR instanceof LinearOutSlowInInterpolator);
    }

    @Test
    public void settingsBuilderDefaultsAndCopies() {
        // An empty builder gives interval 1, with every other value false, 0 or null.
        Settings2 defaults = new Settings2.SettingsBuilder().build();
        assertFalse(defaults.isEnabled());
        assertEquals(0, defaults.getLimit());
        assertFalse(defaults.isVerbose());
        assertEquals(1, defaults.getInterval());
        assertFalse(defaults.isRetry());
        assertNull(defaults.getHandler());

        EventHandler handler = new EventHandler() {
        };
        Settings2.SettingsBuilder builder = new Settings2.SettingsBuilder()
                .setEnabled(true).setLimit(5).setVerbose(true).setInterval(9).setRetry(true).setHandler(handler);
        Settings2 built = builder.build();
        // Changing the builder after build must not change the built object, so the values must be
        // copied when build is called.
        builder.setEnabled(false).setLimit(1).setInterval(2).setHandler(null);
        assertTrue(built.isEnabled());
        assertEquals(5, built.getLimit());
        assertTrue(built.isVerbose());
        assertEquals(9, built.getInterval());
        assertTrue(built.isRetry());
        assertSame(handler, built.getHandler());
    }

    @Test
    public void ll1ForwardsToCallbackAndDelegate() {
        // A one-slot array lets the anonymous callback record the object it was passed.
        final l2_2[] given = new l2_2[1];
        final l2_2 stored = new l2_2() {
        };
        i2_2 callback = new i2_2() {
            @Override
            public void N1(l2_2 videoLifecycleCallbacks) {
                given[0] = videoLifecycleCallbacks;
            }

            @Override
            public l2_2 h() {
                return stored;
            }
        };
        ac0 delegate = new ac0() {
            @Override
            public float g() {
                return 0.25f;
            }

            @Override
            public float e() {
                return 0.75f;
            }
        };
        // With both a callback and a delegate present, the test expects N1 to reach the callback
        // and h to return the callback's stored object.
        ll1 full = new ll1(callback, delegate);
        full.N1(stored);
        assertSame(stored, given[0]);
        assertSame(stored, full.h());
        // d is expected to report the delegate's g and g the delegate's e: 0.25 and 0.75, crossed
        // on purpose by the fixture.
        assertEquals(0.25f, full.d(), 0);
        assertEquals(0.75f, full.g(), 0);

        // With a null callback and delegate, the test expects null and zeros instead of a
        // NullPointerException.
        ll1 empty = new ll1(null, null);
        assertNull(empty.h());
        assertEquals(0f, empty.d(), 0);
        assertEquals(0f, empty.g(), 0);
        // Each of these calls is expected to throw RemoteException.
        Runnable[] others = {() -> full.N2(true), full::b, full::e, full::j, full::k, full::l, full::m, full::n, full::u};
        for (Runnable other : others) {
            try {
                other.run();
                // fail throws AssertionError, which is not an Exception, so the catch below can't
                // swallow it, and a call that doesn't throw fails the test.
                fail("expected RemoteException");
            } catch (Exception e) {
                assertTrue(e instanceof RemoteException);
            }
        }
    }
}
