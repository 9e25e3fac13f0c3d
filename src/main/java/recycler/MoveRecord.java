/*
 * Holds only the holder, because the offset sits on the view itself and is animated back to zero.
 */
package recycler;

/**
 * A pending move: the item's view is offset back to where it was and slides to its new place.
 */
public final class MoveRecord {
    public final ItemHolder holder;

    public MoveRecord(ItemHolder holder) {
        this.holder = holder;
    }
}
