package app.push2;

import java.util.List;

/**
 * Takes the list a MultiDelegate (kind list callback) hands on.
 */
public interface ListReceiver {
    void deliver(List list);
}
