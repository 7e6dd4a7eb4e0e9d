/*
 * Robolectric tests that run MainActivity through its real lifecycle and check the rows, dialogs,
 * toasts, intents and services it produces, both online and offline. reset starts Backend and
 * refills the static lists and flags in Globals, PublisherInterstitial and StartActivity, so each
 * test begins from empty lists. launch builds the activity through settle. When the device is
 * online, settle waits until the fetches have replaced those static lists, then lays the window
 * out so RecyclerView rows exist. The other helpers take the next started intent from the shadow
 * application, open the popup menu, or send permission results back.
 */
package photovideo.mixer.softwareupdate;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;

import photovideo.mixer.softwareupdate.Activity.StartActivity;
import photovideo.mixer.softwareupdate.gcm.RegistrationIntentService;
import photovideo.mixer.softwareupdate.global.Globals;
import photovideo.mixer.softwareupdate.pubads.PublisherInterstitial;
import photovideo.mixer.softwareupdate.splash.ExitActivity;
import photovideo.mixer.softwareupdate.splash.MainActivity;
import photovideo.mixer.softwareupdate.splash.WebActivity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen and push registration, driven through MainActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {
    /**
     * Market URI for this package. It is expected only once an activity that handles market VIEW
     * intents is registered.
     */
    private static final String STORE = "market://details?id=photovideo.mixer.softwareupdate";
    /**
     * Package prefix for store links; tests append a suffix such as "photoeditor" to match a row's
     * app_link.
     */
    private static final String PLAY = "https://play.google.com/store/apps/details?id=com.example.";
    private static final String NO_NET = "No Internet Connection..";
    /**
     * Action of the intent that Robolectric records for a permission request; answer() checks it
     * before replying.
     */
    private static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String NO_PLAY = "You don't have Google Play installed";
    private Application app;
    private ConnectivityManager cm;
    /**
     * Default network captured in reset, so offline(false) can restore it after offline(true)
     * cleared it.
     */
    private NetworkInfo network;
    /**
     * Controller of the latest launch; settle reads it, and tests use it to pause, resume or
     * destroy that instance.
     */
    private ActivityController<MainActivity> ctl;

    @Before
    public void reset() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved before any test changes connectivity, because offline(true) replaces it with null.
        network = cm.getActiveNetworkInfo();
        Globals.accountLink = null;
        Globals.privacyPolicy = null;
        Globals.splashAppLists = new ArrayList<>();
        Globals.exitAppLists = new ArrayList<>();
        Globals.dialog = true;
        PublisherInterstitial.pubAdsList = new ArrayList<>();
        // The interstitial rotation index is reset by reflection so the first ad shown is list
        // entry 0 again.
        ReflectionHelpers.setStaticField(PublisherInterstitial.class, "nextIndex", 0);
        StartActivity.flagrate = false;
    }

    /** Starts MainActivity as Android does; online, waits until its fetches have answered. */
    private MainActivity launch() throws Exception {
        // The lambda stores the controller in ctl before settle calls ctl.get(), so the assignment
        // must happen inside the action.
        return settle(() -> ctl = Robolectric.buildActivity(MainActivity.class).setup());
    }

    private MainActivity settle(Runnable action) throws Exception {
        // The current list objects are captured by reference. The wait compares identity, so it
        // ends when a fetch assigns a new list, even an empty one, rather than when items are
        // added.
        final Object splash = Globals.splashAppLists, exit = Globals.exitAppLists, ads = PublisherInterstitial.pubAdsList;
        // The exit list counts towards the wait only if it was empty before the action; a list
        // that was already filled need not change for the wait to end.
        final boolean online = Globals.CheckNet(app), exitFetch = Globals.exitAppLists.isEmpty();
        action.run();
        // Offline, no wait happens. Online, the test fails if Backend.waitFor returns false.
        assertTrue(!online || Backend.waitFor(() -> Globals.splashAppLists != splash
                && PublisherInterstitial.pubAdsList != ads && (!exitFetch || Globals.exitAppLists != exit)));
        MainActivity a = ctl.get();
        View root = a.getWindow().getDecorView();
        // 720x1280 px matches the configured 360x640 dp at xhdpi (2x). Measuring and laying out
        // makes RecyclerView create the view holders that row() reads.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return a;
    }

    private void offline(boolean off) {
        // A null active network makes the device read as offline; false puts back the network
        // saved in reset.
        shadowOf(cm).setActiveNetworkInfo(off ? null : network);
    }

    private static int count(MainActivity a) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(R.id.rvApplist)).getAdapter();
        // A grid with no adapter yet, as after an offline launch with nothing stored, counts as
        // zero rows.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static View row(MainActivity a, int position) {
        // findViewHolderForAdapterPosition gives null for a row that has not been laid out, so
        // callers rely on the layout pass in settle.
        return ((RecyclerView) a.findViewById(R.id.rvApplist)).findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent started() {
        // Each call removes one intent from Robolectric's queue of started activities and returns
        // null when the queue is empty, so assertions must consume intents in the order they were
        // started.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertView(String url) {
        Intent i = started();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(url, i.getDataString());
    }

    private void assertToastOnly(String text, Runnable action) {
        // Clearing toasts first ensures the latest toast comes from this action. The check that
        // follows requires that no activity was started.
        ShadowToast.reset();
        action.run();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    /**
     * Dialog and Activity share no supertype that declares findViewById, so the owner's type
     * selects the lookup.
     */
    private static void click(Object owner, int id) {
        (owner instanceof Dialog ? ((Dialog) owner).findViewById(id) : ((android.app.Activity) owner).findViewById(id))
                .performClick();
    }

    /** Opens the real popup menu through the menu icon and taps the item with this title. */
    private void menu(MainActivity a, String title) {
        a.findViewById(R.id.menu).performClick();
        // Clicking the menu icon shows a popup window that Robolectric records as the latest; its
        // ListView holds the menu items.
        ListView list = find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                // The item's own row view is passed along with position and id i, as a real tap
                // would.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        fail("no menu item " + title);
    }

    /**
     * Depth-first search that checks the view itself first and returns the first match; it returns
     * null if no view in the tree has the type.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The stand-in draws each icon in one colour taken from the MD5 of its name. */
    private static boolean showsIcon(ImageView view, int rgb) {
        // Returns false while no bitmap is bound, so the wait in the icon check keeps going until
        // Glide loads the image.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only the centre pixel is sampled. A tolerance under 9 per channel absorbs small colour
        // shifts: expected red 200 accepts 195 but not 209.
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Math.abs(Color.red(c) - Color.red(rgb)) < 9 && Math.abs(Color.green(c) - Color.green(rgb)) < 9
                && Math.abs(Color.blue(c) - Color.blue(rgb)) < 9;
    }

    @Test
    public void onlineGridFillsFromBackendAndKeepsTheLists() throws Exception {
        MainActivity a = launch();
        // The Backend splash list gives six rows, and the first one is "Photo Editor".
        assertEquals(6, count(a));
        View first = row(a, 0);
        assertEquals("Photo Editor", ((TextView) first.findViewById(R.id.txtName)).getText().toString());
        byte[] md5 = MessageDigest.getInstance("MD5").digest("photoeditor".getBytes());
        // The expected colour is the first three MD5 bytes of the icon name. "& 255" turns signed
        // bytes into 0..255, so byte -1 becomes channel value 255.
        int rgb = Color.rgb(md5[0] & 255, md5[1] & 255, md5[2] & 255);
        assertTrue(Backend.waitFor(() -> showsIcon((ImageView) first.findViewById(R.id.imgLogo), rgb)));
        first.performClick();
        assertView(PLAY + "photoeditor");
        // The same launch also filled the exit list (4 apps) and the house-ad list, whose first
        // entry is "Photo Frames".
        assertEquals(4, Globals.exitAppLists.size());
        assertEquals("Photo Frames", PublisherInterstitial.pubAdsList.get(0).getAppName());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llApplication).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.native_ad_container).getVisibility());
    }

    @Test
    public void offlineUsesTheJsonKeptByTheLastOnlineRun() throws Exception {
        launch();
        // The first, online launch runs to completion so its JSON is kept. The activity is then
        // destroyed and the statics are cleared, so the offline launch can only use the kept copy.
        ctl.pause().stop().destroy();
        Globals.splashAppLists = new ArrayList<>();
        PublisherInterstitial.pubAdsList = new ArrayList<>();
        Globals.accountLink = null;
        offline(true);
        MainActivity a = launch();
        assertEquals(6, count(a));
        // Offline, the native ad container stays hidden while the grid and the two ads come from
        // the kept data.
        assertEquals(View.GONE, a.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(2, PublisherInterstitial.pubAdsList.size());
        assertTrue(Globals.accountLink.contains("Example+Developer"));
        row(a, 1).performClick();
        assertView(PLAY + "videomaker");
    }

    @Test
    public void connectivityChangeRerunsSetNetworkdetail() throws Exception {
        offline(true);
        final MainActivity a = launch();
        // With no network and nothing kept, the first launch shows an empty grid.
        assertEquals(0, count(a));
        assertEquals(View.GONE, a.findViewById(R.id.native_ad_container).getVisibility());
        offline(false);
        // The connectivity broadcast goes through settle so the test waits for the fetches it
        // triggers before counting rows.
        settle(() -> app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        assertEquals(6, count(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.native_ad_container).getVisibility());
        ctl.pause();
        // After pause the activity must have removed its connectivity receiver.
        shadowOf(app).assertNoBroadcastListenersOfActionRegistered(a, ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Test
    public void startApplicationsAndRateOpenTheirScreens() throws Exception {
        MainActivity a = launch();
        click(a, R.id.llStart);
        assertEquals(StartActivity.class.getName(), started().getComponent().getClassName());
        // checkActivities(true) makes startActivity throw for intents that nothing resolves. With
        // no store app installed, llApplication therefore shows the NO_PLAY toast and starts
        // nothing.
        shadowOf(app).checkActivities(true);
        assertToastOnly(NO_PLAY, () -> click(a, R.id.llApplication));
        // A store activity with a market VIEW filter is registered, so the same click now opens
        // STORE.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        click(a, R.id.llApplication);
        assertView(STORE);
        menu(a, "Rate Us");
        assertView(STORE);
    }

    @Test
    public void menuSharesBannerAndOpensMoreAppsAndPrivacy() throws Exception {
        MainActivity a = launch();
        // Granting storage first lets Share go straight to the chooser with no permission request.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        menu(a, "Share");
        assertShared();
        click(a, R.id.ivMoreLink);
        assertView(Globals.accountLink);
        menu(a, "More Apps");
        assertView("https://play.google.com/store/apps/developer?id=Example+Developer");
        menu(a, "Privacy Policy");
        Intent web = started();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The captured intent is passed to a new WebActivity to check which page it loads.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        WebView view = find(page.findViewById(android.R.id.content), WebView.class);
        assertEquals("https://example.com/privacy-policy.html", shadowOf(view).getLastLoadedUrl());
        // Offline, each of the three link actions shows only the NO_NET toast.
        offline(true);
        assertToastOnly(NO_NET, () -> click(a, R.id.ivMoreLink));
        assertToastOnly(NO_NET, () -> menu(a, "More Apps"));
        assertToastOnly(NO_NET, () -> menu(a, "Privacy Policy"));
    }

    /**
     * Share must wrap an image SEND intent, carrying the app's store link as text, in a chooser,
     * and the attached file must be non-empty.
     */
    private void assertShared() {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=photovideo.mixer.softwareupdate",
                send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(image.getPath()).length() > 0);
    }

    /** Answers the system's permission request the way Android delivers it back to the activity. */
    private void answer(MainActivity a, int result) {
        // This consumes the recorded permission-request intent and returns it with the names and
        // results extras that Android delivers, which reaches the activity's permission callback.
        Intent ask = started();
        assertEquals(ASK, ask.getAction());
        shadowOf(a).receiveResult(ask, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{READ_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void shareAsksForStorageUntilGrantedThenShares() throws Exception {
        MainActivity a = launch();
        menu(a, "Share");
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(1010, asked.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // With the rationale flag true, a denial makes the activity ask again; the next answer()
        // consumes that new request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        answer(a, PERMISSION_DENIED);
        // After "don't ask again" a denial asks no more.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, false);
        answer(a, PERMISSION_DENIED);
        // The last denial, without a rationale, left no new request intent.
        assertNull(started());
        menu(a, "Share");
        // The grant is set both in the shadow application and in the answer, so the sharing code
        // finds the permission held.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        answer(a, PERMISSION_GRANTED);
        assertShared();
    }

    private void withMaker(String maker, Runnable body) {
        String old = Build.MANUFACTURER;
        // MANUFACTURER is final in Build, so it is overwritten by reflection. The finally block
        // restores it even when an assertion in body fails.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        try {
            body.run();
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", old);
        }
    }

    /**
     * Wraps the checked exception of launch() so the call fits inside a Runnable lambda.
     */
    private MainActivity launchQuietly() {
        try {
            return launch();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void autoStartDialogOnXiaomiOpensMakersScreenOnce() {
        ComponentName miui = new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity");
        // Registering the MIUI autostart activity makes the intent opened from the dialog resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(miui);
        withMaker("xiaomi", () -> {
            launchQuietly();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            click(dialog, R.id.txtOk);
            Intent intent = started();
            assertEquals(miui, intent.getComponent());
            assertEquals(app.getPackageName(), intent.getStringExtra("extra_pkgname"));
            assertFalse(dialog.isShowing());
            // Confirming stores "isPermission", and the second launch then shows no new dialog, so
            // the latest dialog is still the same object.
            assertTrue(Globals.getPrefBoolean(app, "isPermission"));
            launchQuietly();
            assertSame(dialog, ShadowDialog.getLatestDialog());
        });
    }

    @Test
    public void autoStartDialogOnlyForListedMakersAndStoredWithoutTheirScreen() {
        withMaker("samsung", () -> {
            launchQuietly();
            // A maker outside the activity's list launches with no dialog at all.
            assertNull(ShadowDialog.getLatestDialog());
        });
        withMaker("VIVO", () -> {
            launchQuietly();
            Dialog dialog = ShadowDialog.getLatestDialog();
            click(dialog, R.id.txtOk);
            // No autostart screen is registered for this maker, so OK starts nothing but still
            // closes the dialog and stores the preference.
            assertNull(started());
            assertFalse(dialog.isShowing());
            assertTrue(Globals.getPrefBoolean(app, "isPermission"));
        });
    }

    @Test
    public void backCancelsReminderOpensExitScreenAndShowsHouseAd() throws Exception {
        MainActivity a = launch();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification posted under id 1001 lets the test check that back press cancels it.
        nm.notify(1001, new Notification.Builder(app, "reminder").setSmallIcon(R.mipmap.appicon).build());
        a.onBackPressed();
        assertNull(shadowOf(nm).getNotification(1001));
        Intent exit = started();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK|CLEAR_TASK, so the exit screen replaces the task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, exit.getFlags());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals("Photo Frames", ((TextView) ad.findViewById(R.id.txtPubAdName)).getText().toString());
        click(ad, R.id.ivPubAdImage);
        assertView(PLAY + "photoframes");
        click(ad, R.id.txtPubAdClose);
        assertFalse(ad.isShowing());

        // ExitActivity is built from the intent that back press started and lists the four exit
        // apps.
        ExitActivity screen = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        ListView list = screen.findViewById(R.id.lvExitApps);
        assertEquals(4, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Collage Maker", ((TextView) first.findViewById(R.id.txtname)).getText().toString());
        list.performItemClick(first, 0, 0);
        assertView(PLAY + "collagemaker");
        click(screen, R.id.btnExitNo);
        // "No" returns to MainActivity and finishes the exit screen. A fresh instance is then
        // built for "Yes", which finishes without starting anything.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        ExitActivity leave = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        click(leave, R.id.btnExitYes);
        assertTrue(leave.isFinishing());
        assertNull(started());
    }

    @Test
    public void rateDialogAfterStartActivityOpensStoreOrRemindsLater() throws Exception {
        launch();
        // Round 0 taps the rate icon and expects the store; round 1 taps "remind me later" and
        // expects no started activity.
        for (int round = 0; round < 2; round++) {
            ctl.pause();
            StartActivity.flagrate = true;
            ctl.resume();
            Dialog before = ShadowDialog.getLatestDialog();
            // At 499 ms no new dialog exists, and one more millisecond brings it. The rate dialog
            // therefore appears exactly 500 ms after resume, when flagrate was set.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
            assertSame(before, ShadowDialog.getLatestDialog());
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            Dialog rate = ShadowDialog.getLatestDialog();
            assertTrue(rate.isShowing());
            assertFalse(StartActivity.flagrate);
            click(rate, round == 0 ? R.id.ivRateIcon : R.id.txtReminmeLater);
            assertFalse(rate.isShowing());
            if (round == 0) {
                assertView(STORE);
            } else {
                assertNull(started());
            }
        }
    }

    @Test
    public void backendDownHidesApplicationsAndShowsNoHouseAd() throws Exception {
        String dead;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so every fetch is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        Globals.strURLSplashHalf = dead + "splash.json";
        Globals.strURLExitHalf = dead + "exit.json";
        Globals.adsstr = dead + "ads.json";
        MainActivity a = launch();
        assertEquals(0, count(a));
        assertEquals(View.GONE, a.findViewById(R.id.llApplication).getVisibility());
        assertTrue(Globals.exitAppLists.isEmpty());
        assertTrue(PublisherInterstitial.pubAdsList.isEmpty());
        assertToastOnly(NO_NET, () -> click(a, R.id.ivMoreLink));
        a.onBackPressed();
        assertEquals(ExitActivity.class.getName(), started().getComponent().getClassName());
        // With an empty ad list, back press opens the exit screen and shows no house-ad dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void statusFalseOrEmptyDataHidesApplications() throws Exception {
        String item = "{\"app_name\":\"X\",\"app_icon\":\"\",\"app_link\":\"" + PLAY + "x\"}";
        // Two replies, status false with one item and status true with no items, must each hide
        // the applications and leave the ad list empty.
        String[] bodies = {"{\"status\":false,\"data\":[" + item + "]}", "{\"status\":true,\"data\":[]}"};
        for (String body : bodies) {
            // Port 0 on loopback gives each reply its own free port. The exit URL is left
            // unchanged, so Backend still serves the exit list.
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                byte[] bytes = body.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
            try {
                String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
                Globals.strURLSplashHalf = base + "splash.json";
                Globals.adsstr = base + "ads.json";
                MainActivity a = launch();
                assertEquals(0, count(a));
                assertEquals(View.GONE, a.findViewById(R.id.llApplication).getVisibility());
                assertTrue(PublisherInterstitial.pubAdsList.isEmpty());
            } finally {
                // stop(0) closes the server at once, freeing the port before the next reply's
                // server starts.
                server.stop(0);
            }
        }
    }

    @Test
    public void launchRegistersForPushUntilTokenIsStored() throws Exception {
        launch();
        // The first launch, with no "token" preference stored, starts RegistrationIntentService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        assertFalse(Globals.getPrefBoolean(app, "token"));
        // Running the service directly stores the "token" preference, after which a second launch
        // starts no service.
        Robolectric.buildService(RegistrationIntentService.class, service).create().startCommand(0, 1);
        assertTrue(Backend.waitFor(() -> Globals.getPrefBoolean(app, "token")));
        launch();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
