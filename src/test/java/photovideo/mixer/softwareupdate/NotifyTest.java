/*
 * Tests two notification paths under Robolectric. For reminders, each test seeds Preference with a
 * one-day interval and a last-notification time, starts NotificationService, and advances the main
 * looper's fake clock. It checks when notification 1001 appears and that the stored time follows
 * the clock. For pushes, an Intent carrying additional-data JSON starts
 * CustomNotificationExtender, which receives the parsed JSON in onNotificationProcessing; the test
 * waits for the posted notifications and inflates their RemoteViews to check texts, images and tap
 * links. setUp has to run first because it starts the backend the icon URLs point at and resets
 * the shared notification counter.
 */
package photovideo.mixer.softwareupdate;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.onesignal.NotificationExtenderService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;


import photovideo.mixer.softwareupdate.gcm.CustomNotificationExtender;
import photovideo.mixer.softwareupdate.gcm.NotificationHelper;
import photovideo.mixer.softwareupdate.services.NotificationService;
import photovideo.mixer.softwareupdate.splash.MainActivity;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reminder notification service and OneSignal push notifications. The service package is
 * instrumented so that its System.currentTimeMillis() follows the looper's fake clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "photovideo.mixer.softwareupdate.services")
public class NotifyTest {
    /**
     * One reminder interval in milliseconds; the long literal keeps the product from being
     * computed as an int.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Application app;
    private NotificationManager nm;
    private Preference pref;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Each icon_url that entry builds begins with this base, so the icons are fetched from
        // this backend.
        base = Backend.start();
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        pref = new Preference(app);
        // The counter is static, so it outlives a test. It holds the id for the next push
        // notification: starting at 1, the first app gets id 1, and two posts leave it at 3.
        CustomNotificationExtender.notificationCount = 1;
    }

    /**
     * sinceLast backdates the last notification. With a one-day interval the service posts at once
     * when sinceLast exceeds DAY, and otherwise only after the remaining DAY minus sinceLast.
     */
    private ServiceController<NotificationService> startReminders(long sinceLast) {
        pref.setServiceTime(DAY);
        pref.setLastNotificationTime(ShadowSystem.currentTimeMillis() - sinceLast);
        ServiceController<NotificationService> c =
                Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        // Runs work that is due now without moving the clock, so any immediate post has happened
        // before the method returns.
        ShadowLooper.idleMainLooper();
        return c;
    }

    @Test
    public void reminderPostsWhenIntervalPassedUntilStopped() {
        // DAY + 1000 means the interval has already passed, so the reminder posts right away.
        ServiceController<NotificationService> c = startReminders(DAY + 1000);
        Notification n = shadowOf(nm).getNotification(1001);
        assertNotNull(n);
        assertEquals("Check for app updates", shadowOf(n).getContentTitle().toString());
        assertEquals(NotificationHelper.CHANNEL_ONE_ID, n.getChannelId());
        assertNotNull(nm.getNotificationChannel(NotificationHelper.CHANNEL_ONE_ID));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(ShadowSystem.currentTimeMillis(), pref.getLastNotificationTime());

        // The next interval posts again.
        nm.cancelAll();
        // Advancing one full interval from the time just stored should post exactly once more.
        ShadowLooper.idleMainLooper(DAY, MILLISECONDS);
        assertNotNull(shadowOf(nm).getNotification(1001));
        assertEquals(ShadowSystem.currentTimeMillis(), pref.getLastNotificationTime());

        // Stopping the service ends the reminders.
        nm.cancelAll();
        c.destroy();
        // Three intervals pass after destroy with nothing posted, which shows that stopping the
        // service leaves no reminder scheduled.
        ShadowLooper.idleMainLooper(3 * DAY, MILLISECONDS);
        assertNull(shadowOf(nm).getNotification(1001));
    }

    @Test
    public void reminderWaitsForTheRestOfTheInterval() {
        startReminders(DAY / 4);
        // idleMainLooper() without a duration leaves the clock where it was, so this equals the
        // time seeded in startReminders.
        long last = ShadowSystem.currentTimeMillis() - DAY / 4;
        assertNull(shadowOf(nm).getNotification(1001));
        assertEquals(last, pref.getLastNotificationTime());
        // The rest of the interval is DAY*3/4. One second before it nothing is posted, and the
        // final 1000 ms reaches it.
        ShadowLooper.idleMainLooper(DAY * 3 / 4 - 1000, MILLISECONDS);
        assertNull(shadowOf(nm).getNotification(1001));
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertNotNull(shadowOf(nm).getNotification(1001));
    }

    /**
     * With null no extra is added, so the extender's payload.additionalData stays null.
     */
    private void push(String additionalData) {
        Intent intent = new Intent(app, CustomNotificationExtender.class);
        if (additionalData != null) {
            intent.putExtra(NotificationExtenderService.EXTRA_ADDITIONAL_DATA, additionalData);
        }
        // The tests poll with Backend.waitFor for the resulting notifications instead of asserting
        // right after this call.
        Robolectric.buildService(CustomNotificationExtender.class, intent).create().startCommand(0, 1);
    }

    private JSONObject entry(String name, String banner) throws Exception {
        return new JSONObject().put("message", "Try " + name).put("banner_url", banner)
                .put("icon_url", base + "icon/" + name + ".png")
                .put("play_link", "https://play.google.com/store/apps/details?id=com." + name)
                .put("app_name", name);
    }

    /**
     * "apps" holds the array's text as a string value, not a nested JSON array.
     */
    private static String pushData(JSONArray apps) throws Exception {
        return new JSONObject().put("apps", apps.toString()).toString();
    }

    /**
     * Inflates the RemoteViews under a throwaway FrameLayout so that its child views can be found
     * by id.
     */
    private View apply(android.widget.RemoteViews views) {
        return views.apply(app, new FrameLayout(app));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void pushPostsOneNotificationPerApp() throws Exception {
        push(pushData(new JSONArray().put(entry("one", "one.png")).put(entry("two", ""))));
        // Two entries give two notifications, so the counter goes from 1 to 3.
        assertTrue(Backend.waitFor(() -> shadowOf(nm).size() == 2));
        assertEquals(3, CustomNotificationExtender.notificationCount);

        Notification one = shadowOf(nm).getNotification(1);
        View small = apply(one.contentView);
        assertEquals("one", text(small, R.id.txtAppName));
        assertEquals("Try one", text(small, R.id.txtAppDescription));
        ImageView iconView = small.findViewById(R.id.ivAppImage);
        assertEquals(View.VISIBLE, iconView.getVisibility());
        assertEquals(48, ((BitmapDrawable) iconView.getDrawable()).getBitmap().getWidth());
        ImageView banner = apply(one.bigContentView).findViewById(R.id.ivBanner);
        assertTrue(banner.getDrawable() instanceof BitmapDrawable);
        assertEquals("https://play.google.com/store/apps/details?id=com.one",
                shadowOf(one.contentIntent).getSavedIntent().getDataString());

        Notification two = shadowOf(nm).getNotification(2);
        assertEquals("two", text(apply(two.contentView), R.id.txtAppName));
        // An entry with an empty banner_url posts with no expanded view.
        assertNull(two.bigContentView);
        assertEquals("https://play.google.com/store/apps/details?id=com.two",
                shadowOf(two.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void pushWithoutAppsOrWithBrokenEntry() throws Exception {
        push(null);
        // Valid JSON without an "apps" key posts nothing, and the counter stays at 1.
        push(new JSONObject().put("title", "x").toString());
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(nm).size());
        assertEquals(1, CustomNotificationExtender.notificationCount);

        // The second entry lacks play_link: the loop ends there, the first is still posted.
        JSONObject broken = entry("two", "");
        broken.remove("play_link");
        push(pushData(new JSONArray().put(entry("one", "")).put(broken).put(entry("three", ""))));
        assertTrue(Backend.waitFor(() -> shadowOf(nm).size() == 1));
        assertEquals("one", text(apply(shadowOf(nm).getNotification(1).contentView), R.id.txtAppName));
        assertEquals(2, CustomNotificationExtender.notificationCount);
    }
}
