/*
 * Runs one self-rescheduling check on the main looper while the service is started. Each run
 * re-reads the interval from Preference and measures the time since the stored last notification.
 * When the interval has passed, it posts the reminder and saves the time, then schedules itself
 * for whatever remains of the interval. onStartCommand restarts the check, and onDestroy removes
 * the pending run.
 */
package photovideo.mixer.softwareupdate.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import photovideo.mixer.softwareupdate.Preference;
import photovideo.mixer.softwareupdate.R;
import photovideo.mixer.softwareupdate.gcm.NotificationHelper;
import photovideo.mixer.softwareupdate.splash.MainActivity;

/**
 * Reminder service: while it runs, it posts notification 1001 each time Preference.getServiceTime()
 * has passed since the last one, then waits for the next interval.
 */
public class NotificationService extends Service {
    public static final int NOTIFICATION_ID = 1001;

    /**
     * Bound to the main looper, so every check and notification runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Preference preference;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            // Read on every run, so a changed interval applies from the next check.
            long interval = preference.getServiceTime();
            long now = System.currentTimeMillis();
            long elapsed = now - preference.getLastNotificationTime();
            // Example: with an interval of 3,600,000 ms and 1,000,000 ms elapsed, nothing is
            // posted and the next check comes in 2,600,000 ms.
            if (elapsed >= interval) {
                showNotification();
                preference.setLastNotificationTime(now);
                // Reset so that the next delay is the full interval after a post.
                elapsed = 0;
            }
            handler.postDelayed(this, interval - elapsed);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, before any onStartCommand, so the check always finds it.
        preference = new Preference(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start restarts the check instead of running two of them.
        handler.removeCallbacks(check);
        handler.post(check);
        // START_STICKY has the system recreate the service after it is killed; the intent is never
        // read, so a null one on restart does no harm.
        return START_STICKY;
    }

    private void showNotification() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Android O and later need the channel, which NotificationHelper registers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new NotificationHelper(this);
        }
        // The channel id is passed on every version; versions before O do not use it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationHelper.CHANNEL_ONE_ID)
                .setSmallIcon(R.drawable.ic_bell_1)
                .setContentTitle(getString(R.string.reminder_title))
                .setContentText(getString(R.string.reminder_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id replaces the previous reminder instead of stacking a new one.
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
