/*
 * Reads and writes int values by key in one SharedPreferences file. Mode 0 is MODE_PRIVATE.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named counters kept in the "fake_pref" preferences file.
 */
public class CounterStore {
    private final SharedPreferences prefs;

    public CounterStore(Context context) {
        this.prefs = context.getSharedPreferences("fake_pref", 0);
    }

    /**
     * Returns 0 when the key was never stored.
     */
    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        // apply updates the in-memory copy at once and writes to disk later, so a getInt that
        // follows sees the new value.
        prefs.edit().putInt(key, value).apply();
    }
}
