/*
 * Rebuilds a NameCountParcel from a SafeParcel-encoded Parcel. It walks the fields one header at a
 * time until the object's recorded end, and the last value seen for ids 1 and 2 wins.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads what NameCountParcel writes: name under id 1, count under id 2. Unknown fields are
 * skipped.
 */
public final class NameCountParcelCreator implements Parcelable.Creator<NameCountParcel> {
    @Override
    public NameCountParcel createFromParcel(Parcel parcel) {
        // Reads the object header and returns the absolute position where this object's fields
        // stop.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A field that is absent leaves name null and count 0 in the result.
        String name = null;
        int count = 0;
        // Each pass consumes one whole field, so the loop ends exactly at end for well-formed
        // input.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    count = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Skipping by the size in the header keeps the position aligned on the next
                    // field's header.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws when the last field ran past end, rather than returning a half-read object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new NameCountParcel(name, count);
    }

    @Override
    public NameCountParcel[] newArray(int size) {
        return new NameCountParcel[size];
    }
}
