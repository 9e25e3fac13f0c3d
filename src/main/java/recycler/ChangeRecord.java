/*
 * Immutable pair of holders; newHolder may be null, and then only the old view fades.
 */
package recycler;

/**
 * A pending change: the old holder's view fades out and the new holder's view, if any, fades in.
 */
public final class ChangeRecord {
    public final ItemHolder holder;
    public final ItemHolder newHolder;

    public ChangeRecord(ItemHolder holder, ItemHolder newHolder) {
        this.holder = holder;
        this.newHolder = newHolder;
    }
}
