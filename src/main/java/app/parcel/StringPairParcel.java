package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Immutable pair of strings that can be written to a Parcel.
 */
public final class StringPairParcel extends j4.a_2 {
    public static final Parcelable.Creator<StringPairParcel> CREATOR;
    private final String first;
    private final String second;

    static {
        CREATOR = new StringPairParcelCreator();
    }

    public StringPairParcel(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // first is written under id 1 and second under id 2; the reading side must use the same
        // ids.
        int start = j4.c_2.a(parcel);
        j4.c_2.m(parcel, 1, first, false);
        j4.c_2.m(parcel, 2, second, false);
        j4.c_2.b(parcel, start);
    }
}
