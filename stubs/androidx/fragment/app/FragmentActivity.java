// Stands in for AndroidX Fragment's FragmentActivity: an
// activity with a fragment manager and a store of view models (viewModels, by class). Its fragment
// state counts as saved from onSaveInstanceState until the activity resumes.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

public class FragmentActivity extends Activity {
    public final HashMap<Class, Object> viewModels = new HashMap<>();
    private FragmentManager fragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared only on resume, while AndroidX already clears it on start and also
        // treats a stopped activity as saved.
        getSupportFragmentManager().stateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getSupportFragmentManager().stateSaved = true;
    }
}
