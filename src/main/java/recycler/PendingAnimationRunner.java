/*
 * One runnable per batch: run walks the batch once and starts a view property animation for each
 * entry, using the animator's current duration for that kind.
 */
package recycler;

import android.view.View;

import java.util.ArrayList;

/**
 * Starts one batch of an animator's animations: kind 0 moves, 1 changes, 2 additions. The batch is
 * then cleared and dropped from the animator's list of waiting batches.
 */
public final class PendingAnimationRunner implements Runnable {
    public final StandardItemAnimator animator;
    public final ArrayList batch;
    public final int kind;

    public PendingAnimationRunner(StandardItemAnimator animator, ArrayList batch, int kind) {
        this.animator = animator;
        this.batch = batch;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Entries are cast by kind, so a batch must hold only the record type that matches the
        // kind it was made with: MoveRecord, ChangeRecord or ItemHolder.
        for (Object entry : batch) {
            switch (kind) {
                case 0: {
                    View view = ((MoveRecord) entry).holder.itemView;
                    // Setting the translation back to zero slides the view from its offset to its
                    // laid-out place.
                    view.animate().translationX(0.0f).translationY(0.0f).setDuration(animator.moveDuration).start();
                    break;
                }
                case 1: {
                    ChangeRecord change = (ChangeRecord) entry;
                    // Both fades use changeDuration, so the cross-fade starts and ends together.
                    change.holder.itemView.animate().alpha(0.0f).setDuration(animator.changeDuration).start();
                    if (change.newHolder != null) {
                        change.newHolder.itemView.animate().alpha(1.0f).setDuration(animator.changeDuration).start();
                    }
                    break;
                }
                // Any kind other than 0 or 1 is treated as additions, both here and when the batch
                // is dropped from its list below.
                default:
                    ((ItemHolder) entry).itemView.animate().alpha(1.0f).setDuration(animator.addDuration).start();
                    break;
            }
        }
        batch.clear();
        (kind == 0 ? animator.movesList : kind == 1 ? animator.changesList : animator.additionsList).remove(batch);
    }
}
