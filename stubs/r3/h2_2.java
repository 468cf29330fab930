// A plain stand-in for the ad service, which never shows an ad: the abstract base whose methods
// ll1 overrides.
package r3;

public abstract class h2_2 {

    public abstract void N1(l2_2 videoLifecycleCallbacks);

    public abstract void N2(boolean mute);

    public abstract float b();

    public abstract float d();

    public abstract int e();

    public abstract float g();

    public abstract l2_2 h();

    public abstract void j();

    public abstract void k();

    public abstract boolean l();

    public abstract void m();

    public abstract boolean n();

    public abstract boolean u();
}
