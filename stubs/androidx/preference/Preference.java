// Stands in for AndroidX Preference's androidx.preference.Preference: a setting shown in a list,
// made with the context (m) it reads its texts from.
package androidx.preference;

import android.content.Context;

public class Preference {
    public final Context m;

    public Preference(Context context) {
        this.m = context;
    }
}
