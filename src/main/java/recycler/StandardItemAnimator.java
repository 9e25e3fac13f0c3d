/*
 * Keeps only shared state: four pending lists of entries not yet started, the removals running
 * now, and, for each later step, a list of batches waiting for their runner.
 */
package recycler;

import java.util.ArrayList;

/**
 * The standard item animator: removals fade out, then moves slide and changes cross-fade, then
 * additions fade in. Pending entries wait for the animator runner (TaskDispatcher 25); each started
 * batch of moves, changes and additions stays in its list until its runner has started it.
 */
public class StandardItemAnimator extends ItemAnimation {
    public final ArrayList<ItemHolder> pendingRemovals = new ArrayList<>();
    public final ArrayList<MoveRecord> pendingMoves = new ArrayList<>();
    public final ArrayList<ChangeRecord> pendingChanges = new ArrayList<>();
    public final ArrayList<ItemHolder> pendingAdditions = new ArrayList<>();
    /**
     * A holder leaves this list through RemoveAnimationListener when its fade ends.
     */
    public final ArrayList<ItemHolder> removeAnimations = new ArrayList<>();
    public final ArrayList<ArrayList> movesList = new ArrayList<>();
    public final ArrayList<ArrayList> changesList = new ArrayList<>();
    public final ArrayList<ArrayList> additionsList = new ArrayList<>();
}
