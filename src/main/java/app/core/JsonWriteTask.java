/*
 * Handles one step of a chain of carousel image downloads. After each image arrives, it stores the
 * Base64 string in json under the message id, keyed by its position, then either asks
 * RegionEvents.downloadCarouselImages to fetch the next position or, after the last one, writes
 * the whole JSON to stream, sets the carousel deep link and builds the notification. The same json
 * and stream objects are passed along the chain, so the file is written once, at the end.
 */
package app.core;

import android.content.Context;

import app.notification.NotificationMessage;

import core.RegionEvents;

import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonWriteTask extends ImageDownloadTask {
    public final NotificationMessage message;
    public final int index;
    public final JSONObject json;
    public final JSONArray array;
    public final Context context;
    public final FileOutputStream stream;

    public JsonWriteTask(String url, NotificationMessage notificationMessage, int index, JSONObject json, JSONArray array, Context context, FileOutputStream stream) {
        super(url);
        this.message = notificationMessage;
        this.index = index;
        this.json = json;
        this.array = array;
        this.context = context;
        this.stream = stream;
    }

    @Override
    public final void onPostExecute(Object result) {
        String encodedImage = (String) result;
        super.onPostExecute(encodedImage);
        RegionEvents.carouselIndices.put(this.message.messageId, 0);
        JSONObject imageEntry = new JSONObject();
        int imageIndex = this.index;
        try {
            if (this.json.has(this.message.messageId)) {
                imageEntry = this.json.getJSONObject(this.message.messageId);
            }
            // Keys are the position as text: for index 1 this adds "1" to the message's object,
            // next to the entries stored by earlier steps.
            imageEntry.put("" + imageIndex, encodedImage);
            this.json.put(this.message.messageId, imageEntry);
            imageIndex++;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With an array of 3 images and index 2, imageIndex becomes 3, so the chain stops here and
        // the file is written.
        if (imageIndex < this.array.length()) {
            RegionEvents.downloadCarouselImages(this.message, this.context, imageIndex, this.json);
            return;
        }
        // Try-with-resources closes the stream after this single write, so the stream cannot be
        // used again.
        try (this.stream) {
            this.stream.write(this.json.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        RegionEvents.setCarouselDeeplink(this.message);
        RegionEvents.buildNotification(this.context, this.message, false);
    }
}
