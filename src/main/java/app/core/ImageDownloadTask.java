/*
 * Base AsyncTask for fetching one image URL: doInBackground opens an HTTP connection, decodes the
 * stream into a downscaled bitmap, re-encodes it as PNG and returns it as a Base64 string. An
 * empty URL, content that does not decode, or an I/O error all give null instead. Subclasses
 * receive that string in onPostExecute on the main thread.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class ImageDownloadTask extends AsyncTask {
    public final String url;

    public ImageDownloadTask(String url) {
        this.url = url;
    }

    @Override
    public final Object doInBackground(Object... params) {
        if (!TextUtils.isEmpty(this.url)) {
            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = (HttpURLConnection) new URL(this.url).openConnection();
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 8 keeps every eighth pixel in each direction, so a 1600x1200
                // image decodes to 200x150, 1/64 of the pixels.
                options.inSampleSize = 8;
                Bitmap bitmap = BitmapFactory.decodeStream(httpURLConnection.getInputStream(), null, options);
                // Content that is not an image gives no result, as a failed download does.
                if (bitmap == null) {
                    return null;
                }
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                // Flag 2 is Base64.NO_WRAP, so the returned string has no line breaks.
                return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 2);
            } catch (IOException e) {
                Logger2.logError("p", e.getMessage());
            } finally {
                // The finally block disconnects on success, on the null-bitmap return and after an
                // I/O error alike.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        }
        return null;
    }
}
