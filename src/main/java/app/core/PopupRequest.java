/*
 * Pairs a campaign with the PopupManager that should show it; showNext reads both after polling
 * the request from the queue.
 */
package app.core;

import app.notification.NotificationMessage;

public final class PopupRequest {
    public final PopupManager manager;
    public final NotificationMessage campaign;

    public PopupRequest(PopupManager manager, NotificationMessage campaign) {
        this.manager = manager;
        this.campaign = campaign;
    }
}
