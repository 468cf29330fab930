/*
 * Holds an immutable name and count pair that writeToParcel stores in Google Play services'
 * SafeParcel layout. The name is field 1 and the count is field 2. CREATOR is the static
 * Parcelable factory the platform looks up.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class NameCountParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<NameCountParcel> CREATOR;
    private final int count;
    private final String name;

    static {
        CREATOR = new NameCountParcelCreator();
    }

    public NameCountParcel(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public final int getCount() {
        return count;
    }

    public final String getName() {
        return name;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader returns the header's position, and finishObjectHeader needs it to
        // record the object's size. Every field write must sit between the two calls.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Because of false, a null name is left out rather than written as a null marker.
        SafeParcelWriter.writeString(parcel, 1, name, false);
        SafeParcelWriter.writeInt(parcel, 2, count);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
