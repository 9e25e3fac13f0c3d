/*
 * One animator, created with the bar, runs every fade from 0 to 1, and animationState records
 * which way it is currently going.
 */
package recycler;

import android.animation.ValueAnimator;

/**
 * The fast scroll bar of a RecyclerView; animator fades it in and out (TaskDispatcher 24 hides it).
 */
public final class FastScrollBar {
    /** 0 hidden, 1 fading in, 2 shown, 3 fading out. */
    public int animationState;
    public final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
}
