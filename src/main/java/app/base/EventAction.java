/*
 * Carries a kind through the EventBus, which calls deliverTo once per registered subscriber; a
 * kind acts only on the subscriber type it concerns and leaves the others untouched.
 */
package app.base;

import app.core.PopupManager;

/**
 * An event posted through the EventBus; kind 24 tells that the in-app popup was dismissed.
 */
public final class EventAction {
    public final int kind;

    public EventAction(int kind) {
        this.kind = kind;
    }

    public final void deliverTo(Object subscriber) {
        switch (kind) {
            case 24:
                // The popup manager is free again and shows the next queued message.
                if (subscriber instanceof PopupManager) {
                    PopupManager popupManager = (PopupManager) subscriber;
                    popupManager.busy = false;
                    popupManager.showNext();
                }
                break;
            default:
                // Every other kind does nothing for any subscriber.
                break;
        }
    }
}
