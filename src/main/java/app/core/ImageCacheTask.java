/*
 * Downloads one image through its base class, then on the main thread stores the Base64 result in
 * RegionEvents.carouselImageData under the message id and restarts the carousel download at index
 * 0 with no JSON.
 */
package app.core;

import android.content.Context;

import app.notification.NotificationMessage;

import core.RegionEvents;

public final class ImageCacheTask extends ImageDownloadTask {
    public final NotificationMessage message;
    public final Context context;

    public ImageCacheTask(String url, NotificationMessage notificationMessage, Context context) {
        super(url);
        this.message = notificationMessage;
        this.context = context;
    }

    @Override
    public final void onPostExecute(Object result) {
        String encodedImage = (String) result;
        super.onPostExecute(encodedImage);
        RegionEvents.carouselImageData.put(this.message.messageId, encodedImage);
        RegionEvents.downloadCarouselImages(this.message, this.context, 0, null);
    }
}
