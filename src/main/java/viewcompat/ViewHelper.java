/*
 * Holds one static map from each view to its animator; its weak keys let an entry go once its view
 * is otherwise unreachable.
 */
package viewcompat;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.WeakHashMap;

/**
 * View compatibility helpers: the property animators handed out per view.
 */
public final class ViewHelper {
    public static final WeakHashMap<View, ViewPropertyAnimator> animatorMap = new WeakHashMap<>();

    private ViewHelper() {
    }
}
