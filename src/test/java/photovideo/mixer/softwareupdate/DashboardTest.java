/*
 * Robolectric tests of the dashboard activity and what it opens: the six grid tiles, the options
 * menu, the language dialog, the back-press house ad, the reminder service, settings, upgrade, the
 * exit prompt, and the normal and forced update dialogs. reset clears the static state these
 * screens share before each test. Helpers then open a dashboard through its controller, tap tiles
 * or menu items, drain the main looper, and read the next started intent, toast or dialog from the
 * shadows. Private ad fields are read and set through reflection.
 */
package photovideo.mixer.softwareupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import photovideo.mixer.softwareupdate.Activity.ActivitySetting;
import photovideo.mixer.softwareupdate.Activity.AdPromptActivity;
import photovideo.mixer.softwareupdate.Activity.StartActivity;
import photovideo.mixer.softwareupdate.Activity.UpdateForDownLoadedApp;
import photovideo.mixer.softwareupdate.Activity.UpgradeActivity;
import photovideo.mixer.softwareupdate.global.Globals;
import photovideo.mixer.softwareupdate.pubads.PubAdsList;
import photovideo.mixer.softwareupdate.pubads.PublisherInterstitial;
import photovideo.mixer.softwareupdate.services.NotificationService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard (StartActivity) and the screens and prompts it reaches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DashboardTest {
    /**
     * The app's own package name. The share text and the upgrade store URI are both built from it.
     */
    private static final String PKG = "photovideo.mixer.softwareupdate";
    private static final String LINK = "https://example.com/developer";

    private ActivityController<StartActivity> controller;
    private StartActivity dash;

    @Before
    public void reset() {
        // These static fields outlive any single activity. Clearing them keeps update data, the
        // rate flag, the account link and house ads from leaking from one test into the next.
        DataHub.FORCE_UPDATE_STATUS = 0;
        DataHub.NORMAL_UPDATE_STATUS = 0;
        DataHub.FORCE_UPDATE_VERSION = DataHub.NORMAL_UPDATE_VERSION = null;
        DataHub.FORCE_UPDATE_TEXT = DataHub.NORMAL_UPDATE_TEXT = null;
        DataHub.FORCE_UPDATE_LINK = DataHub.NORMAL_UPDATE_LINK = null;
        StartActivity.flagrate = false;
        StartActivity.object = null;
        Globals.accountLink = null;
        PublisherInterstitial.pubAdsList = new ArrayList<>();
    }

    private StartActivity open() {
        // setup runs the lifecycle through resume. The idle call that follows lets any work posted
        // during start-up finish before the test reads the screen.
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        dash = controller.get();
        idle();
        return dash;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Preference prefs() {
        return new Preference(RuntimeEnvironment.getApplication());
    }

    private void tap(int position) {
        GridView grid = dash.findViewById(R.id.gridViewDashboard);
        // getChildAt takes an index relative to the first visible row, so the position is shifted
        // before the grid's item click listener is fired.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
        idle();
    }

    private static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private Intent next() {
        return shadowOf(dash).getNextStartedActivity();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // The Facebook interstitial StartActivity loads (and shows once loaded) is a new ad object each time.
    private void assertFbAd(boolean loads, Runnable trigger) {
        // A new object in interstitialAdOld after the trigger shows that a fresh ad load began. An
        // unchanged reference shows that none did.
        Object before = ReflectionHelpers.getField(dash, "interstitialAdOld");
        trigger.run();
        idle();
        assertEquals(loads, before != ReflectionHelpers.getField(dash, "interstitialAdOld"));
    }

    private Menu menu() {
        return ((Toolbar) dash.findViewById(R.id.toolbar_main)).getMenu();
    }

    // Picks an item of the inflated options menu the way the overflow does.
    private void pick(int item) {
        // The item is checked first because performIdentifierAction returns false for an unknown
        // id instead of failing, which would hide a missing menu entry.
        assertNotNull(menu().findItem(item));
        menu().performIdentifierAction(item, 0);
        idle();
    }

    private static void assertView(String uri, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void dashboardShowsToolbarAndSixTiles() {
        open();
        assertNotNull(dash.getSupportActionBar());
        // The toolbar title is a single space, not empty.
        assertEquals(" ", ((Toolbar) dash.findViewById(R.id.toolbar_main)).getTitle().toString());
        GridView grid = dash.findViewById(R.id.gridViewDashboard);
        assertEquals(6, grid.getAdapter().getCount());
        String[] titles = {"Update Apps", "Downloaded Apps", "System Apps", "Device Info", "Settings", "More Apps"};
        String[] subs = {"Find apps with updates", "Apps you installed", "Apps that came with the phone",
                "About this device", "Update reminders", "Discover more apps"};
        int[] colors = {R.color.icon2, R.color.icon1, R.color.icon4, R.color.icon3, R.color.icon6, R.color.icon5};
        int[] icons = {R.drawable.update100, R.drawable.download100, R.drawable.android100, R.drawable.phone100,
                R.drawable.setting100, R.drawable.moreapp100};
        for (int i = 0; i < 6; i++) {
            View tile = grid.getChildAt(i);
            assertEquals(titles[i], ((TextView) tile.findViewById(R.id.text)).getText().toString());
            assertEquals(subs[i], ((TextView) tile.findViewById(R.id.text2)).getText().toString());
            int color = dash.getResources().getColor(colors[i]);
            assertEquals(color, ((CardView) tile.findViewById(R.id.cardviewid)).getCardBackgroundColor().getDefaultColor());
            assertEquals(color, ((ColorDrawable) tile.findViewById(R.id.backgrndclr).getBackground()).getColor());
            // The drawable shadow records which resource created the drawable, so the check proves
            // each tile's icon resource, not merely that some image is set.
            assertEquals(icons[i], shadowOf(((ImageView) tile.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        }
    }

    // Tiles 0 to 4
    @Test
    public void tilesOpenTheirScreens() {
        open();
        // The first three tiles open the same list screen. They differ only in the "_data" extra,
        // and all of them use request code 73.
        String[] data = {"Update Found", "Downloaded Apps", "System Apps"};
        for (int i = 0; i < 3; i++) {
            tap(i);
            ShadowActivity.IntentForResult started = shadowOf(dash).getNextStartedActivityForResult();
            assertEquals(UpdateForDownLoadedApp.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(data[i], started.intent.getStringExtra("_data"));
            assertEquals(73, started.requestCode);
        }
        tap(3);
        // Tile 3 opens the system device-info settings, and tile 4 opens the app's settings
        // screen.
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, next().getAction());
        tap(4);
        assertEquals(ActivitySetting.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void updateTileOfflineShowsToast() {
        open();
        offline();
        tap(0);
        assertEquals("No Internet Connection", toast());
        // Offline, the update tile shows a toast and starts nothing.
        assertNull(next());
    }

    // Returning with 73 and resuming after the device-info screen load the Facebook ad
    @Test
    public void returnsFromTilesLoadFacebookAd() {
        open();
        tap(1);
        final Intent list = next();
        // A result from the list screen loads a new ad, but a plain pause and resume afterwards
        // does not. After tile 3 opens device info, the first resume loads one ad and the second
        // loads none.
        assertFbAd(true, () -> shadowOf(dash).receiveResult(list, Activity.RESULT_OK, null));
        assertFbAd(false, () -> controller.pause().resume());
        tap(3);
        assertFbAd(true, () -> controller.pause().resume());
        assertFbAd(false, () -> controller.pause().resume());
    }

    // Tile 5 shows the AdMob ad; its close opens the account link (1002) and sets isad
    @Test
    public void moreAppsTileShowsAdThenOpensAccountLink() {
        Globals.accountLink = LINK;
        open();
        tap(5);
        ShadowActivity.IntentForResult started = shadowOf(dash).getNextStartedActivityForResult();
        // With an account link set, tile 5 ends by opening that link for result 1002.
        assertView(LINK, started.intent);
        assertEquals(1002, started.requestCode);
        assertFbAd(true, () -> controller.pause().resume());
        // Once the link has opened, both a resume and the 1002 result start a fresh ad load.
        assertFbAd(true, () -> shadowOf(dash).receiveResult(started.intent, Activity.RESULT_CANCELED, null));
        // An ad that failed to load opens the link at once.
        ReflectionHelpers.setField(ReflectionHelpers.getField(dash, "mInterstitialAd1"), "loaded", false);
        tap(5);
        assertView(LINK, shadowOf(dash).getNextStartedActivityForResult().intent);
    }

    @Test
    public void moreAppsTileWithoutNetOrLinkShowsToast() {
        open();
        tap(5);
        // With no account link, the toast appears even online. Its two dots distinguish it from
        // tile 0's message.
        assertEquals("No Internet Connection..", toast());
        assertNull(next());
        Globals.accountLink = LINK;
        offline();
        // Clearing recorded toasts ensures the next assertion sees a toast from the offline tap,
        // not the earlier one.
        ShadowToast.reset();
        tap(5);
        assertEquals("No Internet Connection..", toast());
        assertNull(next());
    }

    @Test
    public void optionsMenuItems() {
        open();
        // The link is set after the dashboard opens, so the menu must read it when the item is
        // picked, not at create.
        Globals.accountLink = LINK;
        pick(R.id.feedback);
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals(dash.getString(R.string.app_name) + " Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        pick(R.id.shareapp);
        // The share goes through a chooser, so the actual send intent is read from EXTRA_INTENT.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + PKG, share.getStringExtra(Intent.EXTRA_TEXT));
        pick(R.id.moreapp);
        assertView(LINK, next());
        pick(R.id.setting);
        assertEquals(ActivitySetting.class.getName(), next().getComponent().getClassName());
        pick(R.id.upgrade);
        assertEquals(UpgradeActivity.class.getName(), next().getComponent().getClassName());
        assertNotNull(menu().findItem(R.id.changelanguage));
        // Seven items in all: the six picked here plus changelanguage.
        assertEquals(7, menu().size());
        assertFalse(dash.isFinishing());
        pick(R.id.exitapp);
        assertTrue(dash.isFinishing());
    }

    private ListView languageList() {
        pick(R.id.changelanguage);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The language dialog is the support library's AlertDialog, not the platform class
        // imported above, so it is cast to that type to reach its ListView.
        return ((android.support.v7.app.AlertDialog) dialog).getListView();
    }

    private static void choose(ListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle();
    }

    // Another language restarts the dashboard
    @Test
    public void changeLanguageRestartsDashboard() {
        open();
        ListView list = languageList();
        // Ten languages, where index 0 is "English(US)" and index 3 is "French".
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("English(US)", list.getAdapter().getItem(0).toString());
        assertEquals("French", list.getAdapter().getItem(3).toString());
        choose(list, 3);
        assertEquals("Language changed to French", toast());
        assertEquals("fr", dash.getResources().getConfiguration().locale.getLanguage());
        Intent restart = next();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        // CLEAR_TASK together with NEW_TASK makes the restarted dashboard the only activity in the
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        assertTrue(dash.isFinishing());
        // The chosen index is stored, so the next dashboard applies French at create.
        assertEquals(3, prefs().getPosition());
    }

    // The stored position applies at create; picking the current language keeps the dashboard
    @Test
    public void storedLanguageAppliesAndSamePickStays() {
        // Index 1 is stored before the dashboard opens, so create applies Spanish, as the locale
        // check shows.
        prefs().setPosition(1);
        open();
        assertEquals("es", dash.getResources().getConfiguration().locale.getLanguage());
        // Picking the language already in use neither restarts nor finishes the dashboard, and the
        // stored index stays 1.
        choose(languageList(), 1);
        assertNull(next());
        assertFalse(dash.isFinishing());
        assertEquals(1, prefs().getPosition());
    }

    @Test
    public void backFinishesAndShowsHouseAd() {
        PubAdsList ad = new PubAdsList();
        ad.setAppName("House App");
        ad.setAppUrl(LINK);
        PublisherInterstitial.pubAdsList.add(ad);
        open();
        // Back sets StartActivity.flagrate, finishes the dashboard, and shows a dialog built from
        // the first entry of pubAdsList.
        dash.onBackPressed();
        idle();
        assertTrue(StartActivity.flagrate);
        assertTrue(dash.isFinishing());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("House App", ((TextView) shown.findViewById(R.id.txtPubAdName)).getText().toString());
    }

    @Test
    public void reminderServiceFollowsStoredSetting() {
        open();
        // With the stored setting off, create stops NotificationService and starts nothing. After
        // setKeyChecked(true), a new dashboard starts it.
        assertEquals(NotificationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        prefs().setKeyChecked(true);
        open();
        assertEquals(NotificationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    private ActivityController<ActivitySetting> openSettings() {
        // Reuses the dashboard if one is already open, so a second call reaches settings from the
        // same dashboard.
        if (dash == null) {
            open();
        }
        tap(4);
        return Robolectric.buildActivity(ActivitySetting.class, next()).setup();
    }

    @Test
    public void settingsSwitchStoresFlagAndService() {
        ActivitySetting settings = openSettings().get();
        SwitchCompat toggle = settings.findViewById(R.id.toggleButton);
        View radios = settings.findViewById(R.id.radioGroup);
        assertFalse(toggle.isChecked());
        assertNotEquals(View.VISIBLE, radios.getVisibility());
        // Turning the switch on stores "flag" as true, shows the interval radios and starts the
        // service. The second click reverses all three.
        toggle.performClick();
        assertTrue(Globals.getPrefBoolean(settings, "flag"));
        assertEquals(View.VISIBLE, radios.getVisibility());
        assertEquals(NotificationService.class.getName(),
                shadowOf(settings).getNextStartedService().getComponent().getClassName());
        toggle.performClick();
        assertFalse(Globals.getPrefBoolean(settings, "flag"));
        assertNotEquals(View.VISIBLE, radios.getVisibility());
        assertEquals(NotificationService.class.getName(),
                shadowOf(settings).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void settingsRadiosStoreIntervalAndReopenShowsThem() {
        ActivityController<ActivitySetting> controller = openSettings();
        ActivitySetting settings = controller.get();
        ((SwitchCompat) settings.findViewById(R.id.toggleButton)).performClick();
        // The ids are listed in the order the screen numbers them, which differs from their names.
        // Index i is stored as the selection, with days[i] × 86400000 ms as the interval; for
        // example, index 2 gives 7 × 86400000 = 604800000.
        int[] ids = {R.id.radioButton1, R.id.radioButton, R.id.radioButton2, R.id.radioButton3, R.id.radioButton4};
        int[] days = {1, 3, 7, 15, 30};
        for (int i = 0; i < 5; i++) {
            settings.findViewById(ids[i]).performClick();
            assertEquals(i, prefs().getRadioSelected());
            assertEquals(days[i] * 86400000L, prefs().getServiceTime());
        }
        settings.findViewById(R.id.radioButton2).performClick();
        // Restarting the same activity and then opening a new settings screen both show the stored
        // switch state and the stored radio choice.
        controller.pause().stop().restart().start().resume();
        assertTrue(((RadioButton) settings.findViewById(R.id.radioButton2)).isChecked());
        settings = openSettings().get();
        assertTrue(((SwitchCompat) settings.findViewById(R.id.toggleButton)).isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.radioGroup).getVisibility());
        assertTrue(((RadioButton) settings.findViewById(R.id.radioButton2)).isChecked());
        // Back from settings finishes with RESULT_OK.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void upgradeScreenOpensStorePage() {
        open();
        pick(R.id.upgrade);
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, next()).setup().get();
        assertEquals("Upgrade", ((Toolbar) upgrade.findViewById(R.id.toolbar_upgrade)).getTitle().toString());
        upgrade.findViewById(R.id.upgrade_button).performClick();
        // The upgrade button opens the app's own store page.
        assertView("market://details?id=" + PKG, shadowOf(upgrade).getNextStartedActivity());
    }

    private AdPromptActivity prompt() {
        return Robolectric.buildActivity(AdPromptActivity.class).setup().get();
    }

    @Test
    public void exitPromptButtons() {
        open();
        AdPromptActivity prompt = prompt();
        // Cancel closes only the prompt, and the dashboard stays.
        prompt.findViewById(R.id.Btn_Cancel).performClick();
        assertTrue(prompt.isFinishing());
        assertFalse(dash.isFinishing());
        prompt = prompt();
        prompt.findViewById(R.id.icon).performClick();
        // The icon with no account link shows the toast and starts nothing. Once a link is set,
        // the icon opens it.
        assertEquals("No Internet Connection..", toast());
        assertNull(shadowOf(prompt).getNextStartedActivity());
        Globals.accountLink = LINK;
        prompt.findViewById(R.id.icon).performClick();
        assertView(LINK, shadowOf(prompt).getNextStartedActivity());
        // Exit finishes the dashboard as well as the prompt, which is why the test opens the
        // dashboard first.
        prompt.findViewById(R.id.Btn_Exit).performClick();
        assertTrue(prompt.isFinishing());
        assertTrue(dash.isFinishing());
    }

    private AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void normalUpdatePrompt() {
        open();
        DataHub.NORMAL_UPDATE_VERSION = "2";
        DataHub.NORMAL_UPDATE_TEXT = "A new version is out";
        DataHub.NORMAL_UPDATE_LINK = LINK;
        // With NORMAL_UPDATE_STATUS at 0, no dialog shows even with version "2". With status 1,
        // version "1" still shows none, and only version "2" brings the dialog.
        new PromptHander().checkForNormalUpdate(dash);
        assertNull(ShadowDialog.getLatestDialog());
        DataHub.NORMAL_UPDATE_STATUS = 1;
        DataHub.NORMAL_UPDATE_VERSION = "1";
        new PromptHander().checkForNormalUpdate(dash);
        assertNull(ShadowDialog.getLatestDialog());
        DataHub.NORMAL_UPDATE_VERSION = "2";
        new PromptHander().checkForNormalUpdate(dash);
        AlertDialog dialog = latest();
        assertTrue(dialog.isShowing());
        assertEquals("Update App", shadowOf(dialog).getTitle().toString());
        assertEquals("A new version is out", shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf(dialog).isCancelable());
        // The positive button opens the update link and dismisses the dialog, and the dashboard
        // stays open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertView(LINK, next());
        assertFalse(dialog.isShowing());
        assertFalse(dash.isFinishing());
    }

    @Test
    public void forcedUpdatePrompt() {
        open();
        dash.getApplicationInfo().targetSdkVersion = 28; // newer targets reject world-writable prefs
        DataHub.FORCE_UPDATE_STATUS = 1;
        DataHub.FORCE_UPDATE_VERSION = "1";
        DataHub.FORCE_UPDATE_TEXT = "You must update";
        DataHub.FORCE_UPDATE_LINK = LINK;
        new PromptHander().checkForForceUpdate(dash);
        assertNull(ShadowDialog.getLatestDialog());
        DataHub.FORCE_UPDATE_VERSION = "2";
        // With the forced version at "2", a stored normal version of "1" gives no dialog, while
        // "3" does. The forced check therefore depends on the value setNormalUpdate stores.
        new PromptHander().setNormalUpdate(dash, "1");
        new PromptHander().checkForForceUpdate(dash);
        assertNull(ShadowDialog.getLatestDialog());
        new PromptHander().setNormalUpdate(dash, "3");
        new PromptHander().checkForForceUpdate(dash);
        AlertDialog dialog = latest();
        assertTrue(dialog.isShowing());
        assertEquals("Notification", shadowOf(dialog).getTitle().toString());
        assertEquals("You must update", shadowOf(dialog).getMessage().toString());
        // The forced dialog cannot be cancelled. Its negative button finishes the dashboard
        // without starting anything, and its positive button opens the link and then finishes.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(next());
        assertTrue(dash.isFinishing());
        // The DataHub fields are still set, so a fresh dashboard gets the forced dialog again, and
        // the test can try the positive button.
        open();
        new PromptHander().checkForForceUpdate(dash);
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertView(LINK, next());
        assertTrue(dash.isFinishing());
    }
}
