// Stands in for AndroidX Preference's androidx.preference.Preference: a setting shown in a list,
// made with the context (mContext) it reads its texts from.
package androidx.preference;

import android.content.Context;

public class Preference {
    public final Context mContext;

    public Preference(Context context) {
        this.mContext = context;
    }
}
