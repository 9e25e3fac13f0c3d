/*
 * Turns returned extras into an InboxItem. A fresh NotificationMessage of type "inbox" carries the
 * id, URL, deeplink and in-app content, and the item gets the open index as its button, along with
 * the payload and the deferred flag.
 */
package inbox;

import app.notification.NotificationMessage;

/**
 * Builds the InboxItem of the extras of an intent the inbox screen returned.
 */
public final class InboxItemBuilder {
    public final InboxItem item;

    public InboxItemBuilder(String id, String url, String deeplink, String inApp, String button, Integer open, boolean deferred, String payload) {
        NotificationMessage message = new NotificationMessage();
        message.type = "inbox";
        message.messageId = id;
        message.url = url;
        message.deeplink = deeplink;
        message.inApp = inApp;
        // The button is known by its index; its name is not sent with the hit.
        this.item = new InboxItem(message, open, payload, deferred);
    }
}
