// Stands in for AndroidX Fragment's androidx.fragment.app.Fragment: getActivity() is the activity it
// was added to, getString(id) a string of that activity, onAttach is called when its transaction
// runs. As far as its postponed enter transition goes: mView its view (null while it has none), kept
// invisible while the enter transition is postponed; startPostponedEnterTransition() starts the
// postponed transition, showing the view.
package androidx.fragment.app;

import android.view.View;

public abstract class Fragment {
    public FragmentActivity host;
    public String tag;
    public View mView;
    public boolean enterPostponed;

    public FragmentActivity getActivity() {
        return host;
    }

    /**
     * With no host this throws NullPointerException, where AndroidX throws IllegalStateException
     * for a fragment that isn't attached.
     */
    public String getString(int resId) {
        return host.getString(resId);
    }

    public void onAttach(FragmentActivity activity) {
        host = activity;
    }

    public void startPostponedEnterTransition() {
        if (enterPostponed) {
            enterPostponed = false;
            mView.setVisibility(View.VISIBLE);
        }
    }
}
