// Stands in for AndroidX Fragment's androidx.fragment.app.Fragment: f() is the activity it was
// added to, k(id) a string of that activity, onAttach is called when its transaction runs.
package androidx.fragment.app;

public abstract class Fragment {
    public C_2 host;
    public String tag;

    public C_2 f() {
        return host;
    }

    public String k(int resId) {
        return host.getString(resId);
    }

    public void onAttach(C_2 activity) {
        host = activity;
    }
}
