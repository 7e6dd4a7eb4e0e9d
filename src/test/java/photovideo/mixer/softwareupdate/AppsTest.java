/*
 * Robolectric tests of the app list and app details screens. Before each test, setUp starts the
 * local backend, which sets the store URL in Globals, and installs five packages into the shadow
 * package manager, each backed by a 1536-byte temporary APK file. The list and details helpers
 * launch the screens through intents, exactly as the app does. The row helpers inflate rows
 * through the adapter's getView, and assertions read the inflated views. Any step that finishes on
 * a later looper turn, such as search filtering, the permission list or the store version fetch,
 * is polled with Backend.waitFor.
 */
package photovideo.mixer.softwareupdate;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannedString;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import photovideo.mixer.softwareupdate.Activity.DownLoadAppDetails;
import photovideo.mixer.softwareupdate.Activity.UpdateForDownLoadedApp;
import photovideo.mixer.softwareupdate.global.Globals;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Installed-apps list, search, app details, store version check, uninstall, launch. */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {
    /**
     * Each test gets its own folder for the APK files, and JUnit deletes it afterwards, so tests
     * never see each other's files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Context app;
    private PackageManager pm;
    /**
     * A single drawable instance lets assertSame prove that the screens show the icon registered
     * for com.example.same, not a default or a copy.
     */
    private final Drawable icon = new ColorDrawable(Color.RED);

    @Before
    public void setUp() throws Exception {
        // Backend.start must run before any activity is built, because it rewrites the Globals
        // URLs, including the store URL the details screen fetches. It also undoes the store URL
        // change made in unknownPackageOrFailedFetchShowsVersionNotFound.
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        pm = app.getPackageManager();
        // Package names from stubs/backend/versions.json: same 1.0, newer 2.0; "unknown" is not listed.
        install("com.example.same", "Camera Plus", "1.0", false, "android.permission.READ_CONTACTS",
                "android.permission.CAMERA", "android.permission.WRITE_CONTACTS", "android.permission.INTERNET");
        // The lower-case label matters for the search test: the prefix "CA" must match both
        // "Camera Plus" and "calendar", so matching has to ignore case.
        install("com.example.newer", "calendar", "1.0", false);
        install("com.example.photoeditor", "Photo Editor", "3.2.1", false);
        install("com.example.unknown", "Unknown Tool", "1.0", false);
        // This is the only package with FLAG_SYSTEM. The system list must therefore contain
        // exactly "System Core", and the downloaded list must leave it out.
        install("com.example.system", "System Core", "9", true);
        shadowOf(pm).setUnbadgedApplicationIcon("com.example.same", icon);
        // The unbadged icon and the normal icon are both registered with the same drawable, so the
        // assertions pass whichever of the two the screens ask for.
        shadowOf(pm).setApplicationIcon("com.example.same", icon);
    }

    /** An APK file of 1536 bytes modified on 4 March 2021. */
    private void install(String pkg, String label, String version, boolean system, String... perms) throws Exception {
        // The file name comes from the package name because newFile fails if the same name is
        // created twice, so each package can be installed only once per test.
        File apk = tmp.newFile(pkg + ".apk");
        // 1536 zero bytes: the screens show this size as "1.5 KB", since 1536 / 1024 = 1.5.
        Files.write(apk.toPath(), new byte[1536]);
        Calendar c = Calendar.getInstance();
        c.set(2021, Calendar.MARCH, 4, 12, 0, 0);
        // The list and details screens show this modification time as the install date. The
        // assertTrue stops setUp if the file system refuses to set the time.
        assertTrue(apk.setLastModified(c.getTimeInMillis()));
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        // The flag set here decides which list an app appears in: FLAG_SYSTEM puts it in the
        // system list, and 0 puts it in the downloaded list.
        ai.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        // Both path fields point at the temporary APK, so size and date come out the same
        // whichever field the screens read.
        ai.sourceDir = ai.publicSourceDir = apk.getPath();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        // Calling install without permissions passes an empty varargs array, not null, so the
        // details screen gets an empty permission list.
        info.requestedPermissions = perms;
        info.applicationInfo = ai;
        shadowOf(pm).installPackage(info);
    }

    /**
     * The KEY_DATA extra chooses which list the screen builds. setup runs the lifecycle through
     * resume, so the adapter is filled before the activity is returned.
     */
    private UpdateForDownLoadedApp list(String type) {
        Intent intent = new Intent(app, UpdateForDownLoadedApp.class).putExtra(UpdateUtils.KEY_DATA, type);
        return Robolectric.buildActivity(UpdateForDownLoadedApp.class, intent).setup().get();
    }

    private DownLoadAppDetails details(String pkg) {
        Intent intent = new Intent(app, DownLoadAppDetails.class).putExtra("PackageName", pkg);
        return Robolectric.buildActivity(DownLoadAppDetails.class, intent).setup().get();
    }

    private static int count(Activity a) {
        // Reads the adapter's count rather than the ListView's child views, so rows scrolled out
        // of view are counted too.
        return ((ListView) a.findViewById(R.id.lvDownloadedApps)).getAdapter().getCount();
    }

    private static View row(Activity a, int i) {
        ListView lv = a.findViewById(R.id.lvDownloadedApps);
        // Passing a null convertView makes the adapter inflate a fresh row each call. Clicks on
        // these detached rows therefore reach only the listeners that getView attaches to the row
        // itself.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static View row(Activity a, String name) {
        // A name not in the list gives index -1, which then goes to getView.
        return row(a, names(a).indexOf(name));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<String> names(Activity a) {
        List<String> names = new ArrayList<>();
        // Collects the name of every row in adapter order, which is the order the user sees.
        for (int i = 0; i < count(a); i++) {
            names.add(text(row(a, i), R.id.listViewAppDisplay));
        }
        return names;
    }

    @Test
    public void eachTypeListsItsAppsAndOpensDetails() {
        UpdateForDownLoadedApp sys = list(UpdateUtils.KEY_SYSTEM_APP);
        assertEquals("System Apps", ((Toolbar) sys.findViewById(R.id.toolbar_main)).getTitle());
        // The system list holds exactly one name, so any other package leaking in fails this
        // check.
        assertEquals(Arrays.asList("System Core"), names(sys));

        UpdateForDownLoadedApp dl = list(UpdateUtils.KEY_DOWNLOAD_APP);
        List<String> users = names(dl);
        // containsAll is used instead of equality so that installed packages other than the four
        // added in setUp do not break the test.
        assertTrue(users.containsAll(Arrays.asList("Camera Plus", "calendar", "Photo Editor", "Unknown Tool")));
        assertFalse(users.contains("System Core"));
        View cam = row(dl, "Camera Plus");
        assertEquals("1.5 KB", text(cam, R.id.listViewApkSize));
        assertEquals("04/03/2021", text(cam, R.id.listViewInstallationDate));
        assertSame(icon, ((ImageView) cam.findViewById(R.id.iconList)).getDrawable());
        assertEquals("Details", text(cam, R.id.listViewClickUpdate));

        UpdateForDownLoadedApp up = list(UpdateUtils.KEY_UPDATE_FOUND);
        // The update list holds the same apps in the same order as the downloaded list; only the
        // button text differs, as the next assertion checks.
        assertEquals(users, names(up));
        assertEquals("UPDATE NOW", text(row(up, "Photo Editor"), R.id.listViewClickUpdate));
        // Clicking the whole row and clicking only its button must both open the details screen
        // for a result, with REQUEST_CODE_TWO and the row's package name.
        row(up, "Photo Editor").performClick();
        IntentForResult open = shadowOf(up).getNextStartedActivityForResult();
        assertEquals(UpdateUtils.REQUEST_CODE_TWO, open.requestCode);
        assertEquals(DownLoadAppDetails.class.getName(), open.intent.getComponent().getClassName());
        assertEquals("com.example.photoeditor", open.intent.getStringExtra("PackageName"));
        row(up, "calendar").findViewById(R.id.listViewClickUpdate).performClick();
        assertEquals("com.example.newer", shadowOf(up).getNextStartedActivityForResult().intent.getStringExtra("PackageName"));

        // A null active network means offline. After this, neither kind of click starts the
        // details screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(up, "calendar").performClick();
        row(up, "calendar").findViewById(R.id.listViewClickUpdate).performClick();
        assertNull(shadowOf(up).getNextStartedActivityForResult());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // The count is 2 because the two offline clicks are the only toasts in this test; the
        // earlier online clicks show none.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void searchFiltersByPrefixAndRecovers() throws Exception {
        UpdateForDownLoadedApp a = list(UpdateUtils.KEY_DOWNLOAD_APP);
        int all = count(a);
        EditText search = a.findViewById(R.id.etSearch);
        // A first search with no match must not empty the full list the later searches use.
        search.setText("zz");
        // Filtering finishes on a later looper turn, so the test polls. This first search also
        // checks that an empty result does not wipe the full list that later searches start from.
        assertTrue(Backend.waitFor(() -> count(a) == 0));
        search.setText("CA");
        assertTrue(Backend.waitFor(() -> count(a) == 2));
        // The names are sorted because the test checks which apps match, not their order. "Photo
        // Editor" and "Unknown Tool" drop out because they do not start with "ca" in any case.
        assertEquals(Arrays.asList("Camera Plus", "calendar"), names(a).stream().sorted().toList());
        // Clearing the search brings every app back.
        search.setText("");
        assertTrue(Backend.waitFor(() -> count(a) == all));
    }

    @Test
    public void detailsShowPackageAndPermissionGroups() throws Exception {
        PermissionInfo camera = new PermissionInfo();
        camera.name = "android.permission.CAMERA";
        camera.group = "android.permission-group.CAMERA";
        // Only CAMERA is mapped to a group here. INTERNET is left without a group, so it must be
        // skipped rather than produce a row.
        shadowOf(pm).addPermissionInfo(camera);
        PermissionGroupInfo group = new PermissionGroupInfo();
        group.name = camera.group;
        group.nonLocalizedLabel = "Camera";
        shadowOf(pm).addPermissionGroupInfo(group);
        // The details for com.example.same cover four permissions. READ_CONTACTS and
        // WRITE_CONTACTS must merge into one Contacts row, giving two rows in all.
        DownLoadAppDetails d = details("com.example.same");
        assertSame(icon, ((ImageView) d.findViewById(R.id.appImageIcon1)).getDrawable());
        View root = d.getWindow().getDecorView();
        assertEquals("Camera Plus", text(root, R.id.appName));
        assertEquals("1.0", text(root, R.id.appCurrentVersion));
        assertEquals("04/03/2021", text(root, R.id.installationDate));
        assertEquals("1.5 KB", text(root, R.id.apksize));

        ListView perms = d.findViewById(R.id.listViewPerimssion);
        // The permission adapter is set after background work, so the test waits for it before
        // reading rows.
        assertTrue(Backend.waitFor(() -> perms.getAdapter() != null));
        // One row per group, first seen first; INTERNET has no group here and is skipped.
        List<String> labels = new ArrayList<>();
        // Rebuilds the height the screen sets on the list so that every row shows without
        // scrolling: dividers between rows plus each row's height. measure(0, 0) means UNSPECIFIED
        // in both directions. With two rows, that is one divider plus the two measured row
        // heights.
        int height = perms.getDividerHeight() * (perms.getAdapter().getCount() - 1);
        for (int i = 0; i < perms.getAdapter().getCount(); i++) {
            View v = perms.getAdapter().getView(i, null, perms);
            labels.add(text(v, android.R.id.text1));
            v.measure(0, 0);
            height += v.getMeasuredHeight();
        }
        assertEquals(Arrays.asList("Contacts", "Camera"), labels);
        assertEquals(height, perms.getLayoutParams().height);

        // The permission list starts hidden, and each click on the header switches it between GONE
        // and VISIBLE.
        assertEquals(View.GONE, perms.getVisibility());
        d.findViewById(R.id.relativeLayout).performClick();
        assertEquals(View.VISIBLE, perms.getVisibility());
        d.findViewById(R.id.relativeLayout).performClick();
        assertEquals(View.GONE, perms.getVisibility());
    }

    @Test
    public void versionCheckAgainstStore() throws Exception {
        DownLoadAppDetails same = details("com.example.same");
        TextView update = same.findViewById(R.id.updateLunchButton);
        // The store reports the same 1.0 as the installed version. The button therefore reads "No
        // Update", textStatus shows the store version, and clicking the button only closes the
        // screen.
        assertTrue(Backend.waitFor(() -> "No Update".contentEquals(update.getText())));
        assertEquals("1.0", text(same.getWindow().getDecorView(), R.id.textStatus));
        update.performClick();
        assertTrue(same.isFinishing());

        DownLoadAppDetails newer = details("com.example.newer");
        TextView download = newer.findViewById(R.id.updateLunchButton);
        // The store has 2.0 against the installed 1.0, so the button offers a download.
        assertTrue(Backend.waitFor(() -> "Download APK".contentEquals(download.getText())));
        assertEquals("2.0", text(newer.getWindow().getDecorView(), R.id.textStatus));
        download.performClick();
        // The store intent is started only after later looper turns, so the test polls for it
        // before reading it.
        assertTrue(Backend.waitFor(() -> shadowOf(newer).peekNextStartedActivity() != null));
        Intent store = shadowOf(newer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.newer", store.getDataString());
        // Sending the user to the store page leaves the details screen open.
        assertFalse(newer.isFinishing());
        // An ad that failed to load opens the store page at once.
        ReflectionHelpers.setField(ReflectionHelpers.getField(newer, "mInterstitialAd"), "loaded", false);
        download.performClick();
        assertEquals(store.getDataString(), shadowOf(newer).getNextStartedActivity().getDataString());
    }

    @Test
    public void styledLabelAndNoVersionNameStillCheckTheStore() throws Exception {
        // Re-installs com.example.newer with no version name and a Spanned label. The details
        // screen must show the label as plain text and still finish the store comparison without
        // an installed version string.
        PackageInfo info = pm.getPackageInfo("com.example.newer", 0);
        info.versionName = null;
        info.applicationInfo.nonLocalizedLabel = new SpannedString("calendar");
        shadowOf(pm).installPackage(info);
        DownLoadAppDetails d = details("com.example.newer");
        assertEquals("calendar", text(d.getWindow().getDecorView(), R.id.appName));
        TextView update = d.findViewById(R.id.updateLunchButton);
        assertTrue(Backend.waitFor(() -> "Download APK".contentEquals(update.getText())));
    }

    @Test
    public void unknownPackageOrFailedFetchShowsVersionNotFound() throws Exception {
        DownLoadAppDetails unknown = details("com.example.unknown");
        // com.example.unknown is not in the backend's version data, so the screen reports the
        // version as not found and its button reads "Up to date".
        assertTrue(Backend.waitFor(() -> "Version not found".equals(text(unknown.getWindow().getDecorView(), R.id.textStatus))));
        TextView update = unknown.findViewById(R.id.updateLunchButton);
        assertEquals("Up to date", update.getText().toString());
        update.performClick();
        // A condition that never holds runs all 200 rounds, about 5 seconds. Any delayed effect of
        // the click would have happened by then, which makes the two checks below meaningful.
        Backend.waitFor(() -> false);
        assertFalse(unknown.isFinishing());
        assertNull(shadowOf(unknown).getNextStartedActivity());

        // Points the store URL at loopback port 1 so that the fetch fails. A failed fetch must
        // look the same as an unknown package. The next setUp restores this URL.
        Globals.strURLStore = "http://127.0.0.1:1/store?id=";
        DownLoadAppDetails failed = details("com.example.same");
        assertTrue(Backend.waitFor(() -> "Version not found".equals(text(failed.getWindow().getDecorView(), R.id.textStatus))));
        assertEquals("Up to date", text(failed.getWindow().getDecorView(), R.id.updateLunchButton));
    }

    @Test
    public void uninstallReturnsToListWithoutTheApp() {
        UpdateForDownLoadedApp a = list(UpdateUtils.KEY_DOWNLOAD_APP);
        // Follows the whole round trip: list, details, system uninstall, then the result back to
        // details and on to the list.
        row(a, "calendar").performClick();
        IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        DownLoadAppDetails d = Robolectric.buildActivity(DownLoadAppDetails.class, open.intent).setup().get();
        d.findViewById(R.id.buttonUninstall).performClick();
        IntentForResult delete = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, delete.intent.getAction());
        assertEquals("package:com.example.newer", delete.intent.getDataString());
        assertEquals(UpdateUtils.REQUEST_CODE_THREE, delete.requestCode);

        // The package is removed before any result is delivered, so that when the list screen
        // reloads, it no longer finds the app.
        shadowOf(pm).deletePackage("com.example.newer");
        // RESULT_OK from the uninstall screen makes the details screen finish with RESULT_OK and a
        // true "data" extra.
        shadowOf(d).receiveResult(delete.intent, Activity.RESULT_OK, null);
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertTrue(shadowOf(d).getResultIntent().getBooleanExtra("data", false));

        // Passing the details screen's result to the list screen makes the list reload. The
        // remaining apps stay and "calendar" is gone.
        shadowOf(a).receiveResult(open.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertFalse(names(a).contains("calendar"));
        assertTrue(names(a).containsAll(Arrays.asList("Camera Plus", "Photo Editor", "Unknown Tool")));
    }

    @Test
    public void uninstallCancelledKeepsTheScreen() {
        DownLoadAppDetails d = details("com.example.same");
        d.findViewById(R.id.buttonUninstall).performClick();
        IntentForResult delete = shadowOf(d).getNextStartedActivityForResult();
        // A cancelled uninstall leaves the details screen open.
        shadowOf(d).receiveResult(delete.intent, Activity.RESULT_CANCELED, null);
        assertFalse(d.isFinishing());
    }

    @Test
    public void launchOpensLaunchIntentOrNothing() {
        ComponentName main = new ComponentName("com.example.photoeditor", "com.example.photoeditor.Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN and LAUNCHER filter lets the package manager find a launch activity for
        // com.example.photoeditor. com.example.unknown has no such activity, so its launch button
        // starts nothing.
        shadowOf(pm).addIntentFilterForActivity(main, filter);
        DownLoadAppDetails d = details("com.example.photoeditor");
        d.findViewById(R.id.buttonLaunch).performClick();
        Intent launched = shadowOf(d).getNextStartedActivity();
        assertEquals(main, launched.getComponent());
        assertEquals(Intent.ACTION_MAIN, launched.getAction());

        DownLoadAppDetails none = details("com.example.unknown");
        none.findViewById(R.id.buttonLaunch).performClick();
        assertNull(shadowOf(none).getNextStartedActivity());
    }
}
