/*
 * Completes a notification that was posted before its images arrived. The job id keys a
 * PendingNotification in RegionEvents.jobs, and the job takes that entry out. On a worker thread
 * it downloads the large icon, the big picture and the wear background, and sets each one that
 * decoded on the stored builder. It then posts the notification again through RegionEvents and
 * tells the scheduler the job is finished.
 */
package ie.imobile.extremepush.util;

import androidx.core.app.NotificationCompat;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.core.Logger2;
import app.notification.NotificationMessage;

import core.PendingNotification;
import core.RegionEvents;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the image job of a posted notification: downloads its icon, picture and wear background
 * and posts it again with them.
 */
public class ImageHandlerJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        // Removing the entry rather than reading it means one job at most handles each pending
        // notification; an unknown id or an absent map returns false, telling the scheduler no
        // work is running.
        final PendingNotification pending = RegionEvents.jobs == null ? null : (PendingNotification) RegionEvents.jobs.remove(params.getJobId());
        if (pending == null) {
            return false;
        }
        // onStartJob is called on the main thread, where network calls can't run, so the work
        // moves to a new thread, and returning true keeps the job alive until jobFinished.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NotificationMessage message = pending.message;
                NotificationCompat.Builder builder = pending.builder;
                OkHttpClient client = new OkHttpClient();
                Bitmap icon = download(client, message.icon);
                if (icon != null) {
                    builder.mLargeIcon = icon;
                }
                Bitmap picture = download(client, message.picture);
                if (picture != null) {
                    NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                    style.mPicture = picture;
                    builder.setStyle(style);
                }
                // The wear background URL comes from the message's data map; a missing key gives
                // null, which download treats as no image.
                Bitmap background = download(client, (String) message.data.get("wearBackground"));
                if (background != null) {
                    NotificationCompat.WearableExtender extender = new NotificationCompat.WearableExtender();
                    extender.mBackground = background;
                    builder.extend(extender);
                }
                RegionEvents.postNotification(builder, message, getApplicationContext(), pending.emergency);
                // false means the job is not rescheduled, even when some images failed; those
                // images are just left out.
                jobFinished(params, false);
            }
        }).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false asks that a stopped job not be retried; the worker thread keeps running, since
        // nothing interrupts it.
        return false;
    }

    private static Bitmap download(OkHttpClient client, String url) {
        // A null or empty URL means no image, so no request is made.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // try-with-resources closes the response, and its body stream with it, on every path; the
        // request builder throws IllegalArgumentException for a malformed URL.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            InputStream stream = response.body().byteStream();
            // decodeStream returns null for data it can't decode, and the caller handles that like
            // a failed download.
            return BitmapFactory.decodeStream(stream);
        } catch (IOException | IllegalArgumentException e) {
            Logger2.logError("ImageHandlerJobService", "Image download failed: " + url);
            return null;
        }
    }
}
