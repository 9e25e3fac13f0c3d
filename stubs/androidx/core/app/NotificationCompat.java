// Stands in for androidx.core's NotificationCompat: its Builder (the fields the SDK sets, and build()
// that builds a real android.app.Notification through Notification.Builder), Action, Style,
// BigTextStyle, BigPictureStyle and WearableExtender.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

public final class NotificationCompat {

    private NotificationCompat() {
    }

    public static final class Builder {
        public final Context mContext;
        /** Actions, added in order. */
        public final ArrayList<Action> mActions = new ArrayList<>();
        /** Title and text. */
        public CharSequence mContentTitle;
        /**
         * mContentTitle and this field are set directly, so they are not cut to 5120 characters as
         * AndroidX's setContentTitle and setContentText cut them.
         */
        public CharSequence mContentText;
        /** Content intent. */
        public PendingIntent mContentIntent;
        /** Large icon. */
        public Bitmap mLargeIcon;
        /** Lock screen visibility. */
        public int mVisibility;
        /** Priority. */
        public int mPriority;
        public Style mStyle;
        public Bundle mExtras;
        /** Accent colour; 0 is the default. */
        public int mColor;
        /** Channel id. */
        public String mChannelId;
        /** Holds the small icon, the flags and the time. */
        public final Notification mNotification = new Notification();

        public Builder(Context context, String channelId) {
            this.mContext = context;
            this.mChannelId = channelId;
            this.mNotification.when = System.currentTimeMillis();
        }

        /** Text longer than 5120 characters is cut there. */
        public static CharSequence limitCharSequenceLength(CharSequence text) {
            if (text != null && text.length() > 5120) {
                return text.subSequence(0, 5120);
            }
            return text;
        }

        public void setFlag(int flag, boolean on) {
            if (on) {
                mNotification.flags |= flag;
            } else {
                mNotification.flags &= ~flag;
            }
        }

        public void setStyle(Style style) {
            this.mStyle = style;
        }

        public void extend(WearableExtender extender) {
            extender.extend(this);
        }

        public Bundle getExtras() {
            if (mExtras == null) {
                mExtras = new Bundle();
            }
            return mExtras;
        }

        public Notification build() {
            Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(mContext, mChannelId) : new Notification.Builder(mContext);
            // Only these fields, the actions, the style and the extras reach the notification;
            // sound, vibration, category, group and the other settings AndroidX's builder carries
            // are never applied.
            builder.setWhen(mNotification.when)
                    .setSmallIcon(mNotification.icon)
                    .setContentTitle(mContentTitle)
                    .setContentText(mContentText)
                    .setContentIntent(mContentIntent)
                    .setDeleteIntent(mNotification.deleteIntent)
                    .setLargeIcon(mLargeIcon)
                    .setPriority(mPriority)
                    .setColor(mColor)
                    .setVisibility(mVisibility);
            for (Action action : mActions) {
                // Action here has only an icon, a title and an intent, while AndroidX's also
                // carries extras and remote inputs that its builder passes on.
                builder.addAction(new Notification.Action.Builder(action.icon, action.title, action.actionIntent).build());
            }
            if (mStyle != null) {
                builder.setStyle(mStyle.toPlatformStyle());
            }
            if (mExtras != null) {
                builder.addExtras(mExtras);
            }
            Notification notification = builder.build();
            notification.flags |= mNotification.flags;
            return notification;
        }
    }

    /** An icon, a title and the intent a tap sends. */
    public static final class Action {
        public final int icon;
        public final CharSequence title;
        public final PendingIntent actionIntent;

        public Action(int icon, CharSequence title, PendingIntent actionIntent) {
            this.icon = icon;
            this.title = Builder.limitCharSequenceLength(title);
            this.actionIntent = actionIntent;
        }
    }

    /** A style gives the platform style that Notification.Builder applies. */
    public abstract static class Style {
        public abstract Notification.Style toPlatformStyle();
    }

    /** mBigText the big text. */
    public static final class BigTextStyle extends Style {
        public CharSequence mBigText;

        @Override
        public Notification.Style toPlatformStyle() {
            return new Notification.BigTextStyle().bigText(mBigText);
        }
    }

    /** mPicture the picture. */
    public static final class BigPictureStyle extends Style {
        public Bitmap mPicture;

        @Override
        public Notification.Style toPlatformStyle() {
            return new Notification.BigPictureStyle().bigPicture(mPicture);
        }
    }

    /** mBackground the background a watch shows, put in the builder's extras as the extender does. */
    public static final class WearableExtender {
        public Bitmap mBackground;

        public void extend(Builder builder) {
            Bundle wearable = new Bundle();
            if (mBackground != null) {
                wearable.putParcelable("background", mBackground);
            }
            builder.getExtras().putBundle("android.wearable.EXTENSIONS", wearable);
        }
    }
}
