/*
 * Wraps a Context on Android O and later to register one notification channel and to build
 * Notification.Builder objects tied to it that show custom RemoteViews. The constructor creates
 * the channel, so any builder from getNotification can be posted at once.
 */
package photovideo.mixer.softwareupdate.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.RemoteViews;

import photovideo.mixer.softwareupdate.R;

public class NotificationHelper extends ContextWrapper {

    public static final String CHANNEL_ONE_ID = "photovideo.mixer.softwareupdate.ONE";
    public final static String CHANNEL_ONE_NAME = "Channel One";

    /**
     * Fetched on first use by getManager and then reused.
     */
    private NotificationManager notifManager;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationHelper(Context base) {
        super(base);
        // Runs on every construction. Creating a channel whose id already exists does not change
        // its importance or its sound.
        createChannels();
    }

    private NotificationManager getManager() {
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notifManager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannels() {

        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.setShowBadge(true);
        // Lets the full content show on the lock screen.
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        getManager().createNotificationChannel(notificationChannel);


    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getNotification(RemoteViews remoteViews,RemoteViews bigContentView, PendingIntent pendingIntent, Uri alarmSound) {

        // Both branches build the same notification, and only the first adds the expanded view. On
        // O and later, the channel's sound applies, not the one passed to setSound.
        if (bigContentView != null) {
            return new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                    .setSmallIcon(R.drawable.ic_bell_1)
                    .setTicker(getString(R.string.app_name))
                    .setSound(alarmSound)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setContent(remoteViews)
                    .setCustomBigContentView(bigContentView);

        } else
            return new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                    .setSmallIcon(R.drawable.ic_bell_1)
                    .setTicker(getString(R.string.app_name))
                    .setSound(alarmSound)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setContent(remoteViews);
    }


}
