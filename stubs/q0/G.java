// Stands in for AndroidX RecyclerView's RecyclerView.LayoutManager (obfuscated q0.G) of a list
// (b): n its width, u the child at an index, A and B the list's left and right padding.
package q0;

import android.view.View;
import android.view.ViewGroup;

public class G {
    public ViewGroup b;
    public int n;

    public View u(int index) {
        return b.getChildAt(index);
    }

    public int A() {
        return b.getPaddingLeft();
    }

    public int B() {
        return b.getPaddingRight();
    }
}
