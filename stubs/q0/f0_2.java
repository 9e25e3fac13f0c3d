// Stands in for AndroidX RecyclerView's ViewBoundsCheck.Callback (obfuscated q0.f0): h the child at
// an index, i the parent's end and k its start, m a child's end and n its start (decorations and
// margins included).
package q0;

import android.view.View;

public interface f0_2 {
    View h(int index);

    int i();

    int k();

    int m(View view);

    int n(View view);
}
