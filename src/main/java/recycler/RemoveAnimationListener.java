/*
 * Holds the animator, the holder, its view and the property animator, so the end callback can undo
 * the fade's effects without looking anything up.
 */
package recycler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Ends a removal fade: the view's alpha is restored for reuse and the holder leaves the running
 * removals.
 */
public final class RemoveAnimationListener extends AnimatorListenerAdapter {
    public final StandardItemAnimator animator;
    public final ItemHolder holder;
    public final ViewPropertyAnimator viewAnimator;
    public final View view;

    public RemoveAnimationListener(StandardItemAnimator animator, ItemHolder holder, ViewPropertyAnimator viewAnimator, View view) {
        this.animator = animator;
        this.holder = holder;
        this.viewAnimator = viewAnimator;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing the listener first stops this callback from firing again when the view's
        // property animator is reused for a later animation.
        viewAnimator.setListener(null);
        view.setAlpha(1.0f);
        animator.removeAnimations.remove(holder);
    }
}
