// Stands in for AndroidX RecyclerView's RecyclerView.LayoutParams (obfuscated q0.H): margins and b,
// the insets of the child's item decorations.
package q0;

import android.graphics.Rect;
import android.view.ViewGroup;

public class H_2 extends ViewGroup.MarginLayoutParams {
    public final Rect b = new Rect();

    public H_2(int width, int height) {
        super(width, height);
    }
}
