package input;

/**
 * The input connection edits go through; a batch edit groups them into one change.
 */
public interface BatchEditor {
    /**
     * Edits are bracketed by beginBatchEdit and endBatchEdit, and each call reports its outcome as
     * a boolean.
     */
    boolean beginBatchEdit();

    boolean endBatchEdit();
}
