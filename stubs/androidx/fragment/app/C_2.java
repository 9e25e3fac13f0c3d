// Stands in for AndroidX Fragment's FragmentActivity (obfuscated androidx.fragment.app.C): an
// activity with a fragment manager and a store of view models (viewModels, by class). Its fragment
// state counts as saved from onSaveInstanceState until the activity resumes.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

public class C_2 extends Activity {
    public final HashMap<Class, Object> viewModels = new HashMap<>();
    private U_2 fragmentManager;

    public U_2 getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new U_2(this);
        }
        return fragmentManager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSupportFragmentManager().stateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getSupportFragmentManager().stateSaved = true;
    }
}
