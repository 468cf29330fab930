package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class NameCountParcel extends j4.a_2 {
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
        // name is written under id 1 and count under id 2; the reading side must use the same ids
        // and types.
        int start = j4.c_2.a(parcel);
        j4.c_2.m(parcel, 1, name, false);
        j4.c_2.h(parcel, 2, count);
        j4.c_2.b(parcel, start);
    }
}
