// Stands in for AndroidX Preference's androidx.preference.ListPreference: a preference whose value
// is picked from a list.
package androidx.preference;

import android.content.Context;

public class ListPreference extends Preference {
    public ListPreference(Context context) {
        super(context);
    }
}
