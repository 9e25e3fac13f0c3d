/*
 * The durations are public fields, so anyone holding the animator can change them, and a runner
 * reads the current value when its batch starts.
 */
package recycler;

/**
 * Animates the item changes of a RecyclerView; the durations are in milliseconds.
 */
public abstract class ItemAnimation {
    public long addDuration = 120L;
    public long removeDuration = 120L;
    public long moveDuration = 250L;
    public long changeDuration = 250L;
}
