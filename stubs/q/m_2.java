// Stands in for AndroidX Biometric's ShowPromptForAuthenticationRunnable (obfuscated q.m): shows the
// prompt of the fragment if it is still there.
package q;

import java.lang.ref.WeakReference;

public final class m_2 implements Runnable {
    public final WeakReference<n_2> fragment;

    public m_2(n_2 fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    @Override
    public void run() {
        n_2 target = fragment.get();
        if (target != null) {
            target.X();
        }
    }
}
