/*
 * Rebuilds a StringPairParcel from a SafeParcel-encoded Parcel. It reads field headers until the
 * object's recorded end and keeps the last string seen for ids 1 and 2.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads what StringPairParcel writes: first under id 1, second under id 2. Unknown fields are
 * skipped.
 */
public final class StringPairParcelCreator implements Parcelable.Creator<StringPairParcel> {
    @Override
    public StringPairParcel createFromParcel(Parcel parcel) {
        // Returns the absolute position where this object's fields stop; the loop below reads up
        // to it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String first = null;
        // Either string stays null when its field isn't in the parcel.
        String second = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // The field id, not the order of the fields, decides which variable is set, so a
            // writer may emit them in any order.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    first = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    second = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Skipping by the size in the header keeps the next read on a field boundary.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Fails when reading overshot end, so a truncated or corrupt object is rejected.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StringPairParcel(first, second);
    }

    @Override
    public StringPairParcel[] newArray(int size) {
        return new StringPairParcel[size];
    }
}
