/*
 * Adapts a callback and a delegate to the r3.h2_2 interface. Lifecycle-callback calls go to
 * callback under a lock, and d and g forward to delegate. Every other method fails with a
 * RemoteException.
 */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import javax.annotation.Nullable;

public final class ll1 extends r3.h2_2 {
    private final Object lock = new Object();
    @Nullable
    private final r3.i2_2 callback;
    @Nullable
    private final ac0 delegate;

    /**
     * Either argument may be null. The forwarding methods then do nothing or return their default,
     * 0.0f or null.
     */
    public ll1(@Nullable r3.i2_2 callback, @Nullable ac0 delegate) {
        this.callback = callback;
        this.delegate = delegate;
    }

    @Override
    public final void N1(@Nullable r3.l2_2 videoLifecycleCallbacks) {
        // Calls into the callback are serialized on lock, so setting and reading lifecycle
        // callbacks never interleave.
        synchronized (this.lock) {
            if (this.callback != null) {
                this.callback.N1(videoLifecycleCallbacks);
            }
        }
    }

    @Override
    public final void N2(boolean mute) {
        // RemoteException is checked and N2 declares no throws, so sneakyThrow gets it past the
        // compiler. The throw in front of the call only meets the return rules, since sneakyThrow
        // never returns.
        throw sneakyThrow(new RemoteException());
    }

    @Override
    public final float b() {
        throw sneakyThrow(new RemoteException());
    }

    @Override
    public final float d() {
        // Returns the delegate's g() value, the names being crossed with g below. It returns 0.0f
        // when no delegate is set.
        return this.delegate != null ? this.delegate.g() : 0.0f;
    }

    @Override
    public final int e() {
        throw sneakyThrow(new RemoteException());
    }

    @Override
    public final float g() {
        // Mirrors d: returns the delegate's e() value, or 0.0f when no delegate is set.
        return this.delegate != null ? this.delegate.e() : 0.0f;
    }

    @Nullable
    @Override
    public final r3.l2_2 h() {
        synchronized (this.lock) {
            return this.callback != null ? this.callback.h() : null;
        }
    }

    @Override
    public final void j() {
        throw sneakyThrow(new RemoteException());
    }

    @Override
    public final void k() {
        throw sneakyThrow(new RemoteException());
    }

    @Override
    public final boolean l() {
        throw sneakyThrow(new RemoteException());
    }

    @Override
    public final void m() {
        throw sneakyThrow(new RemoteException());
    }

    @Override
    public final boolean n() {
        throw sneakyThrow(new RemoteException());
    }

    @Override
    public final boolean u() {
        throw sneakyThrow(new RemoteException());
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
