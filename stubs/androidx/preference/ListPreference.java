// Stands in for AndroidX Preference's androidx.preference.ListPreference: a preference whose value
// is picked from a list; getEntry() is the entry shown for the value picked (null when none).
package androidx.preference;

import android.content.Context;
import android.text.TextUtils;

public class ListPreference extends Preference {
    private CharSequence[] entries;
    private CharSequence[] entryValues;
    private String value;

    public ListPreference(Context context) {
        super(context);
    }

    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
    }

    public void setEntryValues(CharSequence[] entryValues) {
        this.entryValues = entryValues;
    }

    public void setValue(String value) {
        // Only stores the value here; AndroidX also persists it and notifies the change.
        this.value = value;
    }

    public CharSequence getEntry() {
        for (int i = entryValues == null ? -1 : entryValues.length - 1; i >= 0; i--) {
            if (TextUtils.equals(entryValues[i], value)) {
                return entries == null ? null : entries[i];
            }
        }
        return null;
    }
}
