/*
 * Turns element lists delivered to onElements into request tasks on the shared ConnectionManager,
 * then posts the manager's worker. The task type depends only on mode, which is fixed at
 * construction.
 */
package app.push2;

import app.channels.NotificationChannels;
import app.core.Logger2;

import java.util.List;

/**
 * Queues received element lists on the {@link ConnectionManager}: mode 0 sends
 * them as tags, any other mode as elements.
 */
public final class ElementListener extends NotificationChannels {
    public final int mode;
    public final ConnectionManager manager;

    public ElementListener(ConnectionManager connectionManager, int mode) {
        this.mode = mode;
        this.manager = connectionManager;
    }

    /**
     * @param list the elements to be sent
     */
    @Override
    public final void onElements(List list) {
        ConnectionManager manager = this.manager;
        switch (mode) {
            case 0:
                try {
                    // Null or empty lists are ignored, so no empty request is ever queued.
                    if (list != null && !list.isEmpty()) {
                        // The task uses manager.appContext; if init has not set it, the
                        // EventTask's context is null and its run sends nothing.
                        manager.requestQueue.offer(new EventTask(manager, manager.appContext, list));
                        manager.processPendingRequests();
                    }
                } catch (Exception e) {
                    Logger2.logDebug("g", "g".concat("error sending elements"));
                }
                return;

            default:
                try {
                    if (list != null && !list.isEmpty()) {
                        manager.requestQueue.offer(new ElementTask(manager, manager.appContext, list));
                        manager.processPendingRequests();
                    }
                } catch (Exception e) {
                    Logger2.logDebug("g", "g".concat("error sending elements"));
                }
                return;
        }
    }
}
