/*
 * Builds and posts push notifications for incoming messages, with optional carousel images, action
 * buttons and custom sounds. show is the entry point: carousel messages go to
 * downloadCarouselImages, which takes an image index, hands that image to a write task along with
 * a JSON file in app storage, and builds the notification once the index passes the last image;
 * other messages go straight to buildNotification. buildNotification fills a
 * NotificationCompat.Builder and hands it to postNotification, which picks a channel, attaches the
 * carousel layout and sound, and posts under an id taken from the message id. Static maps hold
 * per-message carousel position and icon data, plus builders waiting on scheduled image jobs, so
 * every call in the process shares them. setCarouselDeeplink reads the same carousel position to
 * choose the deeplink of the image on show.
 */
package core;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.RemoteViews;

import app.core.ImageCacheTask;
import app.core.JsonWriteTask;
import app.core.Logger2;
import app.notification.NotificationAction;
import app.notification.NotificationMessage;
import app.util.AppUtils;
import channels.NotificationChannels;

import com.example.starvegas.R;

import ie.imobile.extremepush.receivers.CoreBroadcastReceiver;
import ie.imobile.extremepush.ui.OnclickPushActivity;
import ie.imobile.extremepush.util.ImageHandlerJobService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RegionEvents {
    /**
     * Current carousel position per message id, stored as an Integer; postNotification and
     * setCarouselDeeplink both wrap it into range before use, so a value one past either end is
     * tolerated.
     */
    public static final HashMap carouselIndices = new HashMap<>();
    /**
     * Base64 icon image per message id, decoded with NO_WRAP in postNotification; a message with
     * no entry shows the app icon in the carousel layout instead.
     */
    public static final HashMap carouselImageData = new HashMap<>();
    /**
     * Added to the click request code and bumped after each notification, so successive click
     * PendingIntents for the same message id don't share a request code.
     */
    public static int requestCodeOffset = 0;
    /**
     * Next JobScheduler id; starts at 1 and grows by one per image notification, so ids stay
     * distinct within the process.
     */
    public static int jobIdCounter = 1;
    /**
     * Created on the first image notification; maps each scheduled job id to the
     * PendingNotification holding its builder, message and emergency flag.
     */
    public static HashMap jobs;

    /**
     * Shows a push notification, downloading its carousel images first when it has any.
     * @param message the message to show
     * @param context
     */
    public static void show(final NotificationMessage message, final Context context)
    {
        // The carousel path: "carouselIndex" defaults to the string "0" in the message data, then
        // images are fetched before any notification is built.
        if (message.data.containsKey("carouselImages"))
        {
            if (!message.data.containsKey("carouselIndex")) message.data.put("carouselIndex", "0");

            // The icon goes first through ImageCacheTask; without one, downloading starts at image
            // 0 with no preloaded data, so downloadCarouselImages reads the stored JSON file
            // itself.
            if (message.icon != null) new ImageCacheTask(message.icon, message, context).execute();
            else downloadCarouselImages(message, context, 0, null);
        }
        else buildNotification(context, message, false);
    }

    /**
     * Main notification creation method. Builds the notification for the message and posts it,
     * scheduling an image job first when the message has images.
     *
     * @param context
     * @param notificationMessage
     */
    public static void buildNotification(Context context, NotificationMessage notificationMessage, boolean emergency) {
        // A message with neither text nor title posts nothing at all.
        if (!TextUtils.isEmpty(notificationMessage.text) || !TextUtils.isEmpty(notificationMessage.title)) {
            int resourceId;
            // The small icon defaults to the app's launcher icon and the colour to white; white
            // also means "no colour" further down.
            int icon = context.getApplicationContext().getApplicationInfo().icon;
            int color = Color.WHITE;

            Resources res = context.getResources();
            //get notification icon and color
            if (AppUtils.getNotificationIcon(context) != null) {
                // The configured icon name is looked up as a drawable, then as a mipmap; a result
                // of 0 means not found, so the app icon stays.
                resourceId = res.getIdentifier(AppUtils.getNotificationIcon(context), "drawable", context.getPackageName());
                if (resourceId == 0)
                    resourceId = res.getIdentifier(AppUtils.getNotificationIcon(context), "mipmap", context.getPackageName());
                if (resourceId != 0)
                    icon = resourceId;

                // A color resource sharing the icon's name sets the accent colour; without one the
                // colour stays white.
                int colorRes = res.getIdentifier(AppUtils.getNotificationIcon(context), "color", context.getPackageName());
                if (colorRes != 0) {
                    color = res.getColor(colorRes);
                }
            }

            CharSequence title = "";
            if (!TextUtils.isEmpty(notificationMessage.title)) {
                title = notificationMessage.title;
            } else {
                // Without a title the app_name string is used; if that lookup throws, the title
                // stays empty.
                try {
                    title = res.getText(res.getIdentifier("app_name", "string", context.getPackageName()));
                } catch (RuntimeException e) {
                    Logger2.logException("p", e);
                }
            }

            //setup backwards compatible notification builder
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, null);

            //set notification small icon and title
            builder.mNotification.icon = icon;

            // Fields are set directly on the builder; limitCharSequenceLength trims long text to
            // the builder's maximum.
            builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(title);

            //set notification main content
            builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(notificationMessage.text);

            //dismiss on click
            builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);

            //set notification colour for smaller icons
            if (color != Color.WHITE) {
                builder.mColor = color;
            }

            //on click setup
            Intent onClickIntent = new Intent(context, OnclickPushActivity.class);
            onClickIntent.putExtra("ie.imobile.extremepush.GCMIntenService.extras_push_message", notificationMessage);
            // The request code is the last nine characters of the message id parsed as an int, or
            // the whole id when shorter; nine digits always fit an int (at most 999,999,999). For
            // example "12345678901" gives 345678901. A non-numeric id makes parseInt throw
            // NumberFormatException out of this method.
            int onclickId = notificationMessage.messageId.length() >= 9 ? Integer.parseInt(notificationMessage.messageId.substring(notificationMessage.messageId.length() - 9)) : Integer.parseInt(notificationMessage.messageId);
            // requestCodeOffset is added so each posted notification gets its own click
            // PendingIntent; with id 345678901 and offset 2 the code is 345678903.
            PendingIntent onClickPendingIntent = PendingIntent.getActivity(context, onclickId + requestCodeOffset, onClickIntent, PendingIntent.FLAG_IMMUTABLE);
            requestCodeOffset++;
            builder.mContentIntent = onClickPendingIntent;

            if (notificationMessage.actions != null && !notificationMessage.actions.isEmpty()) {
                //has actions add these.
                for (NotificationAction action : (ArrayList<NotificationAction>) notificationMessage.actions) {
                    Intent actionIntent = new Intent(context, OnclickPushActivity.class);
                    // Every action uses the same request code, so the distinct action string,
                    // messageId plus actionId, is what keeps each action's PendingIntent separate,
                    // since intents differing only in extras would match.
                    actionIntent.setAction(notificationMessage.messageId + action.actionId);
                    actionIntent.putExtra("ie.imobile.extremepush.GCMIntenService.extras_push_message", notificationMessage);
                    actionIntent.putExtra("ie.imobile.extremepush.GCMIntenService.extras_push_clicked", action.actionId);
                    int actionId = notificationMessage.messageId.length() >= 9 ? Integer.parseInt(notificationMessage.messageId.substring(notificationMessage.messageId.length() - 9)) : Integer.parseInt(notificationMessage.messageId);
                    // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request
                    // code and action, so the new extras are used.
                    PendingIntent actionPendingIntent = PendingIntent.getActivity(context, actionId, actionIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    NotificationCompat.Action notificationAction = new NotificationCompat.Action(
                            R.drawable.ic_notification_action,
                            action.title,
                            actionPendingIntent
                    );
                    builder.mActions.add(notificationAction);
                }
            }

            builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);

            //priority level
            if (notificationMessage.data.containsKey("priority")) {
                try {
                    // The priority string is copied into the builder as is; a non-numeric value is
                    // logged and the builder default kept. postNotification parses it again to
                    // choose a channel.
                    builder.mPriority = Integer.parseInt((String)notificationMessage.data.get("priority"));
                } catch (NumberFormatException e) {
                    Logger2.logDebug("p", "Error parsing notification priority level");
                }
            }


            // A message counts as plain only when it has no icon, no picture and no
            // "wearBackground" entry; any one of these sends it to the image path.
            if ((notificationMessage.icon == null && notificationMessage.picture == null) && !notificationMessage.data.containsKey("wearBackground")) {
                //NO IMAGE -  NON EXTENDED

                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.mBigText =  NotificationCompat.Builder.limitCharSequenceLength(notificationMessage.text);
                builder.setStyle(style);

                // An optional stored drawable or mipmap name becomes the wearable background; an
                // unknown name or an undecodable bitmap leaves no extender.
                if (AppUtils.getString(context, "SHARED_WEAR_NOTIFICATION_BACKGROUND", null) != null) {
                    resourceId = res.getIdentifier(AppUtils.getString(context, "SHARED_WEAR_NOTIFICATION_BACKGROUND", null), "drawable", context.getPackageName());
                    if (resourceId == 0)
                        resourceId = res.getIdentifier(AppUtils.getString(context, "SHARED_WEAR_NOTIFICATION_BACKGROUND", null), "mipmap", context.getPackageName());
                    if (resourceId != 0)
                    {
                        Bitmap wearBackground = BitmapFactory.decodeResource(res, resourceId);
                        if (wearBackground != null) {
                            NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
                            wearableExtender.mBackground = wearBackground;
                            builder.extend(wearableExtender);
                        }
                    }
                }

                // Plain notifications are posted straight away.
                postNotification(builder, notificationMessage, context, emergency);
            } else {
                //IMAGE/EXTENDED
                int id = jobIdCounter;
                // The job id is reserved before the entry is stored, and the entry is stored
                // before scheduling, so the map holds the builder under the same id the job runs
                // with.
                jobIdCounter++;

                if (jobs == null) jobs = new HashMap<>();

                PendingNotification pnf = new PendingNotification();
                pnf.builder = builder;
                pnf.message = notificationMessage;
                pnf.emergency = emergency;
                jobs.put(id, pnf);

                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // The job runs ImageHandlerJobService once any network is available; scheduling an
                // id that is already pending replaces that job.
                jobScheduler.schedule(new JobInfo.Builder(id, new ComponentName(context, ImageHandlerJobService.class)).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build());

                // The notification is also posted now, so it appears without waiting for the
                // scheduled job.
                postNotification(builder, notificationMessage, context, emergency);
            }
        }
    }

    /**
     * Used to display a notification built by {@code buildNotification}.
     * @param builder the {@link NotificationCompat.Builder} to build the notification from
     * @param notificationMessage the {@link NotificationMessage} that holds the notification parameters
     * @param context
     */
    public static void postNotification(NotificationCompat.Builder builder, NotificationMessage notificationMessage, Context context, boolean emergency)
    {
        // Channels exist only from Android O, so older versions skip channel selection and rely on
        // the builder priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            //priority selects the channel
            int priority = 0;
            // Priority 1 or higher is what every branch below treats as high priority.
            if (notificationMessage.data.containsKey("priority")) {
                try {
                    // A non-numeric priority counts as 0, as buildNotification leaves it unset.
                    priority = Integer.parseInt((String) notificationMessage.data.get("priority"));
                } catch (NumberFormatException e) {
                    Logger2.logDebug("p", "Error parsing notification priority level");
                }
            }

            String channelId = "";
            // With the lock screen setting off, the notification content is marked private.
            if (!AppUtils.isLockScreenEnabled(context)) {
                builder.mVisibility = android.app.Notification.VISIBILITY_PRIVATE;
            }
            //app's own channels, else a channel per sound
            if (AppUtils.getBoolean(context, "SHARED_USING_OWN_NOTIFICATION_CHANNEL", false))
            {
                // A priority of 1 or more selects the app's priority channel, as in the fallback
                // below.
                if (priority >= 1)
                {
                    // Own channel ids come from stored strings; an empty or unknown id falls
                    // through to the defaults below via channelExists.
                    channelId = AppUtils.getString(context, "SHARED_OWN_PRIORITY_CHANNEL", "");
                }
                else
                {
                    channelId = AppUtils.getString(context, "SHARED_OWN_DEFAULT_CHANNEL", "");
                }
            }
            else if (notificationMessage.sound != null && !notificationMessage.sound.equals("")) {
                try {
                    // Sound channels are used only when a sound list is stored; malformed JSON is
                    // swallowed below, leaving channelId empty so the defaults apply.
                    if (AppUtils.getString(context, "SHARED_NOTIFICATION_SOUNDS", null) != null) {
                        JSONObject sounds = new JSONObject(AppUtils.getString(context, "SHARED_NOTIFICATION_SOUNDS", null));
                        // The channel id is the sound file name without its extension. For
                        // example, "chime.mp3" or "chime" gives "chime", or "chimepriority" for a
                        // priority of 1 or more.
                        channelId = soundName(notificationMessage.sound);
                        // Only sounds listed as keys in the stored JSON get a channel; any other
                        // sound clears the id.
                        if (sounds.has(channelId)) {
                            if (priority >= 1) channelId = channelId + "priority";
                        } else {
                            channelId = "";
                        }
                    }
                } catch (JSONException | StringIndexOutOfBoundsException e) {}
            }

            //use channel id if it exists, else fall back onto a default channel
            if (NotificationChannels.channelExists(context, channelId)) builder.mChannelId = channelId;
            else
            {
                // Fallback trace: with the lock screen enabled, priority 2 gives
                // xp_priority_channel and priority 0 gives xp_default_channel; with it disabled
                // they become xp_nd_priority_channel and xp_nd_channel.
                if (AppUtils.isLockScreenEnabled(context) && priority >= 1) {
                    builder.mChannelId = "xp_priority_channel";
                } else if (AppUtils.isLockScreenEnabled(context)) {
                    builder.mChannelId = "xp_default_channel";
                } else if (priority >= 1) {
                    builder.mChannelId = "xp_nd_priority_channel";
                } else {
                    builder.mChannelId = "xp_nd_channel";
                }
            }
        }

        //create the notification from the builder
        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        // FLAG_ONLY_ALERT_ONCE is set before build so it is part of the built notification; a
        // repost under the same id then does not alert again.
        Notification notification = builder.build();

        //add carousel image and functionality if it exists
        if (notificationMessage.data.containsKey("carouselImages")) {
            try {
                // Same path string that downloadCarouselImages opens for writing, so this reads
                // the data stored there.
                JSONObject carouselImageData = readJsonFile(context.getFilesDir().getPath() + "ie.imobile.extremepush.CAROUSEL_IMAGES.json");
                // Casting a missing index entry throws; this, like any failure in this block, is
                // caught below and leaves the standard layout.
                int notificationCounter = (int) carouselIndices.get(notificationMessage.messageId);
                JSONObject currentCounterImages = carouselImageData.getJSONObject(notificationMessage.messageId);

                //check bounds of images
                if (notificationCounter < 0)
                {
                    // Wraps the index: with three images, -1 becomes 2 and 3 becomes 0, so
                    // stepping past either end cycles round.
                    notificationCounter = currentCounterImages.names().length()-1;
                }
                if (notificationCounter >= currentCounterImages.names().length()) notificationCounter = 0;

                //update counter
                carouselIndices.put(notificationMessage.messageId, notificationCounter);

                RemoteViews collapsedView = new RemoteViews(context.getApplicationContext().getPackageName(),
                        R.layout.carousel_notification);

                // Each image is stored Base64 encoded under its index as text, "0", "1" and so on.
                byte[] decodedString = Base64.decode(currentCounterImages.getString(""+notificationCounter).getBytes(), Base64.DEFAULT);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ALPHA_8;

                collapsedView.setImageViewBitmap(R.id.image, BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
                collapsedView.setTextViewText(R.id.title, notificationMessage.title);
                collapsedView.setTextViewText(R.id.text, notificationMessage.text);

                // Qualified with the class name because the local variable above shadows the
                // static field of the same name.
                if (RegionEvents.carouselImageData.containsKey(notificationMessage.messageId))
                {
                    //stored icon for this notification
                    byte[] iconData = Base64.decode((String) RegionEvents.carouselImageData.get(notificationMessage.messageId), Base64.NO_WRAP);
                    collapsedView.setImageViewBitmap(R.id.icon, BitmapFactory.decodeByteArray(iconData, 0, iconData.length));
                }
                else
                {
                    collapsedView.setImageViewResource(R.id.icon, context.getApplicationContext().getApplicationInfo().icon);
                }

                // The arrows reopen OnclickPushActivity with the button pressed, which moves the carousel.
                for (String button : new String[] {"leftButton", "rightButton"}) {
                    // Both buttons use request code 0, so the per-button action string keeps the
                    // left and right PendingIntents apart, and FLAG_UPDATE_CURRENT refreshes the
                    // message extra on each post.
                    Intent carouselIntent = new Intent(context, OnclickPushActivity.class).setAction(notificationMessage.messageId + button)
                            .putExtra("ie.imobile.extremepush.GCMIntenService.extras_push_message", notificationMessage).putExtra("carouselButton", button);
                    collapsedView.setOnClickPendingIntent(button.equals("leftButton") ? R.id.carousel_left : R.id.carousel_right,
                            PendingIntent.getActivity(context, 0, carouselIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                }

                // The carousel goes into the expanded view only; the collapsed view keeps the
                // standard content.
                notification.bigContentView = collapsedView;
            }
            catch (Exception e)
            {
                //keep the standard layout
            }
        }

        // Emergency notifications get no sound set here.
        if (!emergency) {
            //set up notification sound if it is a nondefault sound
            if (notificationMessage.sound == null || notificationMessage.sound.equals("") || notificationMessage.sound.equals("default")) {
                // A null, empty or "default" sound all mean the system default sound.
                notification.defaults |= Notification.DEFAULT_SOUND;
            } else if (notificationMessage.sound.equals("silent")) {
                // Silent notification, no sound set
            } else {
                // A custom sound resolves to a raw resource by name, e.g. "chime.mp3" or "chime"
                // plays raw/chime.
                String notificationSoundName = soundName(notificationMessage.sound);
                notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + notificationSoundName);
            }
        }

        //broadcast receiver setup for notifications cleared without opening
        Intent notificationCleared = new Intent(context, CoreBroadcastReceiver.class);
        notificationCleared.setAction("ie.imobile.extremepush.NOTIFICATION_CLEARED");
        notificationCleared.putExtra("ie.imobile.extremepush.GCMIntenService.extras_push_message", notificationMessage);
        // Same request code derivation as the click intent but without requestCodeOffset; it also
        // serves as the notification id, so a later message whose id ends in the same nine digits
        // replaces this one.
        int requestCode = notificationMessage.messageId.length() >= 9 ? Integer.parseInt(notificationMessage.messageId.substring(notificationMessage.messageId.length() - 9)) : Integer.parseInt(notificationMessage.messageId);
        PendingIntent pendingdelete = PendingIntent.getBroadcast(context, requestCode, notificationCleared, PendingIntent.FLAG_IMMUTABLE);
        // Clearing the notification without opening it broadcasts NOTIFICATION_CLEARED with the
        // message to CoreBroadcastReceiver.
        notification.deleteIntent = pendingdelete;

        //display notification
        new NotificationManagerCompat(context).notify(requestCode, notification);
    }

    /** The sound file name without its extension: "chime.mp3" and "chime" both give "chime". */
    private static String soundName(String sound) {
        // Only the last dot splits, so "a.b.mp3" gives "a.b".
        return sound.lastIndexOf('.') < 0 ? sound : sound.substring(0, sound.lastIndexOf('.'));
    }

    /**
     * Open provided url
     *
     * @param context
     * @param url     to be opened
     */
    public static void openUrl(Context context, String url) {
        try {
            // Any failure, such as no app handling the URI, is logged and swallowed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            Logger2.logDebug("p", "Unable to open URL");
        }
    }

    public static void downloadCarouselImages(NotificationMessage notificationMessage, Context context, int imageNumber, JSONObject carouselImageData)
    {
        try
        {
            // A null object means no data was passed in, so the stored file is loaded; a missing
            // or unreadable file gives an empty object.
            if (carouselImageData == null) carouselImageData = readJsonFile(context.getFilesDir().getPath() + "ie.imobile.extremepush.CAROUSEL_IMAGES.json");

            File file = new File(context.getFilesDir().getPath() + "ie.imobile.extremepush.CAROUSEL_IMAGES.json");
            if (!file.exists()) file.createNewFile();

            // The message's "carouselImages" entry is JSON array text whose items each hold an
            // "image" string.
            JSONArray carouselImages = new JSONArray((String) notificationMessage.data.get("carouselImages"));

            // An index past the last image, including 0 for an empty array, means all images are
            // handled and the notification is built.
            if (imageNumber < carouselImages.length())
            {
                // Only the image at imageNumber is handed on; this call does not loop over the
                // rest.
                JSONObject carouselImage = carouselImages.getJSONObject(imageNumber);
                // The file is read above before its stream is opened, because opening it empties the
                // file; it is opened only for a task that writes the file back.
                new JsonWriteTask(carouselImage.getString("image"), notificationMessage, imageNumber, carouselImageData, carouselImages, context, new FileOutputStream(file)).execute();

            }
            else
            {
                buildNotification(context, notificationMessage, false);
            }
        }
        catch (JSONException e)
        {
            // JSON errors, such as a missing "image" key, are printed and no notification is
            // built.
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static JSONObject readJsonFile(String path)
    {
        // A missing file returns this empty object.
        JSONObject json = new JSONObject();
        String jsonString = "";
        File file = new File(path);
        if (file.exists())
        {
            FileInputStream fIn = null;
            try
            {
                // Open the filename for reading:
                fIn = new FileInputStream(file);

                InputStreamReader inputStreamReader = new InputStreamReader(fIn);

                BufferedReader bufferedReader  = new BufferedReader(inputStreamReader);

                String line;
                while ((line = bufferedReader.readLine()) != null)
                {
                    // Lines are joined without newlines, which is harmless to JSON because
                    // newlines are only whitespace between tokens.
                    jsonString += line;
                }
            }
            catch (Exception e)
            {
                // Text read before the error is still parsed below.
                Logger2.logError("p", "error reading json from file");
            }
            finally
            {
                if (fIn != null) try {
                    fIn.close();
                } catch (IOException e) {
                    //ignore
                }
            }

            //load json objects
            try
            {
                // An empty or malformed file leaves the empty object.
                json = new JSONObject(jsonString);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return json;
    }

    public static void setCarouselDeeplink(NotificationMessage notificationMessage)
    {
        try
        {
            JSONArray carouselImages = new JSONArray((String) notificationMessage.data.get("carouselImages"));
            // Without a stored position the deeplink is left unchanged.
            if (carouselIndices.containsKey(notificationMessage.messageId))
            {
                int i = (int)carouselIndices.get(notificationMessage.messageId);
                //check bounds of images
                if (i < 0)
                {
                    // Wraps as postNotification does, here against the array length: with four
                    // images, -1 gives 3 and 4 gives 0.
                    i = carouselImages.length()-1;
                }
                if (i >= carouselImages.length())
                {
                    i = 0;
                }

                JSONObject carouselImage = carouselImages.getJSONObject(i);
                // A missing "deeplink" key throws JSONException, printed below, and leaves the old
                // deeplink in place.
                notificationMessage.deeplink = carouselImage.getString("deeplink");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }
}
