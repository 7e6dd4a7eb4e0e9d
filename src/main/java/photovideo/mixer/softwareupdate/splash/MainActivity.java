/*
 * Runs the app's full-screen home screen: the start, my-creation and store tiles, a popup menu, a
 * grid of promoted apps, a native ad and a publisher interstitial. onCreate builds the parsers,
 * preferences helper and interstitial, binds the views, then fetches remote app and ad lists when
 * online or rebuilds them from cached JSON preferences when offline. The parsers call back into
 * this activity, which stores the results in static lists on Globals and PublisherInterstitial and
 * refills the grid. Storage permission requests carry request codes that
 * onRequestPermissionsResult routes back to the action that asked. On some devices a one-time
 * dialog offers a vendor auto-start settings screen.
 */
package photovideo.mixer.softwareupdate.splash;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photovideo.mixer.softwareupdate.Activity.StartActivity;
import photovideo.mixer.softwareupdate.Adapter.AppList_AdapterSplash1;
import photovideo.mixer.softwareupdate.Model.AppList;
import photovideo.mixer.softwareupdate.R;
import photovideo.mixer.softwareupdate.gcm.RegistrationIntentService;
import photovideo.mixer.softwareupdate.global.Globals;
import photovideo.mixer.softwareupdate.parser.AppListJSONParser;
import photovideo.mixer.softwareupdate.parser.PreferencesUtils;
import photovideo.mixer.softwareupdate.pubads.PubAdsList;
import photovideo.mixer.softwareupdate.pubads.PubAdsListJSONParser;
import photovideo.mixer.softwareupdate.pubads.PublisherInterstitial;
import photovideo.mixer.softwareupdate.receiver.NetworkChangeReceiver;
import photovideo.mixer.softwareupdate.services.NotificationService;

/**
 * Acts as the click listener for its own tiles and menu button, and as the callback target for
 * both JSON parsers, so every list result lands in one of the On...Received methods below.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        AppListJSONParser.AppListListener, PubAdsListJSONParser.PubAdsListListener {
    private ImageView ivMenu;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private LinearLayout llStart, llMyCreation, llApplication, nativeAdContainer, adView;
    private RecyclerView rvApplist;
    private AppListJSONParser objAppListJSONParser;
    private AppList_AdapterSplash1 objAppListAdapter;
    private PublisherInterstitial pubAdInterstitial;
    private PubAdsListJSONParser objPubAdsListJSONParser;
    private PreferencesUtils pref;
    private ArrayList<AppList> appList;
    /**
     * Request codes for storage permissions; onRequestPermissionsResult uses them to pick which
     * action to rerun once the permission is granted.
     */
    private static final int MY_REQUEST_CODE = 11;
    private static final int MY_REQUEST_CODE_CREATION = 13;
    private static final int MY_REQUEST_CODE_SHARE = 1010;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private int index;
    private NativeAd nativeAd;
    private InterstitialAd interstitialAd;
    /**
     * Set only for the listed manufacturers, always just before showAutoStartDialog reads them in
     * its click handler.
     */
    String autoStartPackage, autoStartActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, and the title bar
        // and full-screen flags are fixed here for the whole screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_layout);
        // The parsers and preferences helper must exist before setNetworkdetail, which either
        // sends requests through them or reads cached JSON with them.
        objPubAdsListJSONParser = new PubAdsListJSONParser();
        objAppListJSONParser = new AppListJSONParser();
        pref = PreferencesUtils.getInstance(this);
        appList = new ArrayList<AppList>();

        // The listener is attached before anything can load an interstitial, so the first finished
        // load is shown at once.
        initPubAdInterstitial();

        // bindView must run before setNetworkdetail, because that method changes the visibility of
        // nativeAdContainer, llApplication and rvApplist.
        bindView();

        setNetworkdetail();

        showNativeAd();
        requestToken();

        ImageView ivMoreLink = findViewById(R.id.ivMoreLink);
        Animation a = AnimationUtils.loadAnimation(this, R.anim.blink);
        ivMoreLink.setAnimation(a);
        ivMoreLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks are needed: the link comes from the server or the offline cache, so
                // a missing link also shows the no-internet toast.
                if (Globals.CheckNet(MainActivity.this) && Globals.accountLink != null) {
                    moreapp();
                } else {
                    Toast.makeText(MainActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });



        // The "isPermission" flag is set only when the dialog's OK is tapped, so the prompt
        // appears at most once; on other manufacturers the flag stays false and this check simply
        // repeats on each launch.
        if (!Globals.getPrefBoolean(MainActivity.this, "isPermission")) {

            // The constant comes first, so a null MANUFACTURER compares false instead of throwing;
            // each matching branch fills both component fields before the dialog can read them.
            if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {

                autoStartPackage = "com.miui.securitycenter";
                autoStartActivity = "com.miui.permcenter.autostart.AutoStartManagementActivity";
                showAutoStartDialog(MainActivity.this);
            } else if ("oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
                autoStartPackage = "com.coloros.safecenter";
                autoStartActivity = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
                showAutoStartDialog(MainActivity.this);
            } else if ("vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
                autoStartPackage = "com.vivo.permissionmanager";
                autoStartActivity = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
                showAutoStartDialog(MainActivity.this);
            } else if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
                autoStartPackage = "com.huawei.systemmanager";
                autoStartActivity = "com.huawei.systemmanager.optimize.process.ProtectActivity";
                showAutoStartDialog(MainActivity.this);
            }


        }
    }

    /**
     * Shows a full-screen, non-cancelable dialog, so the OK button is the only way out; tapping it
     * tries to open the vendor auto-start screen named by autoStartPackage and autoStartActivity.
     */
    private void showAutoStartDialog(final MainActivity mainActivity) {
        final Dialog dialog = new Dialog(mainActivity, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_permission1);
        dialog.setCancelable(false);
        TextView txtOk = dialog.findViewById(R.id.txtOk);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent();
                    // An explicit component targets the settings activity directly, and the
                    // package-name extra tells that screen which app to show.
                    intent.setComponent(new ComponentName(autoStartPackage, autoStartActivity));
                    intent.putExtra("extra_pkgname",getPackageName() );
                    // The launch happens only when the package manager resolves the component, so
                    // on a device without that screen nothing opens and no exception is raised.
                    if(getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY ).size() > 0){
                        startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    Log.e(" ", "Failed to launch AutoStart Screen ", e);
                } catch (Exception e) {
                    Log.e(" ", "Failed to launch AutoStart Screen ", e);
                } finally {
                    // This runs in finally, so the dialog closes and the flag is stored whether
                    // the launch worked, was skipped or threw, and the prompt will not return.
                    dialog.dismiss();
                    Globals.setPrefBoolean(MainActivity.this, "isPermission", true);

                }
            }
        });
        dialog.show();
    }

    private void setRecyclerviewLayout() {
        rvApplist.setHasFixedSize(true);
        // Three columns in a vertical grid; for example, seven apps fill two full rows and one
        // tile in a third row.
        GridLayoutManager manager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rvApplist.setLayoutManager(manager);

    }

    /**
     * The activity itself is the click listener for the menu button and all three tiles; onClick
     * tells them apart by view id.
     */
    private void bindView() {
        nativeAdContainer = findViewById(R.id.native_ad_container);
        ivMenu = findViewById(R.id.menu);
        ivMenu.setOnClickListener(this);
        llStart = findViewById(R.id.llStart);
        llStart.setOnClickListener(this);
        llMyCreation = findViewById(R.id.llMyCreation);
        llMyCreation.setOnClickListener(this);
        llApplication = findViewById(R.id.llApplication);
        llApplication.setOnClickListener(this);

        rvApplist = findViewById(R.id.rvApplist);
        setRecyclerviewLayout();
    }

    /**
     * Back does not pop this activity: it clears the app's notification, starts ExitActivity in a
     * fresh task that replaces this one, and then loads the interstitial.
     */
    @Override
    public void onBackPressed() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NotificationService.NOTIFICATION_ID);
        Log.i("jj", "onBackPressed: ");
        Intent intent = new Intent(this, ExitActivity.class);
        // NEW_TASK with CLEAR_TASK ends every activity in the current task, including this one, so
        // super.onBackPressed is not needed to leave the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        // Only begins a load; the listener from initPubAdInterstitial shows the ad when loading
        // finishes.
        showPubInterstitial();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.llStart) {
            create();
        } else if (view.getId() == R.id.llMyCreation) {
            // Runtime storage permission exists only from API 23; below that it is granted at
            // install, so the action runs directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    mycreation();
                } else if (ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The answer arrives in onRequestPermissionsResult under
                    // MY_REQUEST_CODE_CREATION, which runs mycreation only if the permission was
                    // granted.
                    requestPermissions(new String[]{READ_EXTERNAL_STORAGE},
                            MY_REQUEST_CODE_CREATION);
                }

            } else {
                mycreation();
            }
        } else if (view.getId() == R.id.menu) {
            showPopup(view);
        } else if (view.getId() == R.id.llApplication) {
            gotoStore();
        }
    }

    private void create() {
        Intent i = new Intent(MainActivity.this, StartActivity.class);
        startActivity(i);
    }

    private void mycreation() {
    }

    /**
     * Opens this app's own store page through a market URI; with no app to handle that scheme,
     * startActivity throws and a toast is shown instead.
     */
    public void gotoStore() {

            Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this,
                        "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }

    }

    /**
     * Opens the account link in whatever app handles it; callers check that Globals.accountLink is
     * non-null before calling, because Uri.parse needs a non-null string.
     */
    private void moreapp() {

        Uri uri = Uri.parse(Globals.accountLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    private void rateUs() {
        showRateDialog();
    }

    /**
     * Builds the overflow menu from splash_menu and handles rate, share, more apps and privacy
     * policy in a single listener.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.splash_menu, popup.getMenu());
        try {
            Class.forName(popup.getClass().getName()).getDeclaredField("mPopup").setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Menu mnu = popup.getMenu();
        for (int i = 0; i < mnu.size(); i++) {
            MenuItem mi = mnu.getItem(i);
            SubMenu smenu = mi.getSubMenu();
            if (smenu != null && smenu.size() > 0) {
                for (int j = 0; j < smenu.size(); j++) {
                    MenuItem child = smenu.getItem(j);
                }
            }
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.rate:
                        gotoStore();
                        break;

                    case R.id.share:
                        // Same permission pattern as the my-creation tile, but the request code is
                        // MY_REQUEST_CODE_SHARE, so a later grant runs share.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(READ_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                share();
                            } else if (checkSelfPermission(READ_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE_SHARE);
                            }

                        } else {
                            share();
                        }
                        break;

                    case R.id.more:
                        if (Globals.CheckNet(MainActivity.this) && Globals.accountLink != null) {
                            moreapp();
                        } else {
                            Toast.makeText(MainActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    case R.id.privacy_policy:
                        // WebActivity is started without extras, so it has to read the policy
                        // address itself; the check here only makes sure the address is loaded and
                        // the device is online.
                        if (Globals.CheckNet(MainActivity.this) && Globals.privacyPolicy != null) {
                            Intent i = new Intent(MainActivity.this, WebActivity.class);
                            startActivity(i);
                        } else {
                            Toast.makeText(MainActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    default:
                        break;
                }
                // Returning true marks every item as handled, including ids that fall to the
                // default branch.
                return true;
            }

        });
        popup.show();
    }

    /**
     * The listener shows the ad as soon as it finishes loading, so a load started anywhere in this
     * activity ends in a displayed ad; a failure is only logged.
     */
    private void initPubAdInterstitial() {
        pubAdInterstitial = new PublisherInterstitial(this);
        pubAdInterstitial.setPubAdListener(new PublisherInterstitial.OnPubAdListener() {
            @Override
            public void onPubAdLoad() {
                super.onPubAdLoad();
                Log.e("adload finish", " ");
                pubAdInterstitial.showPubAds();
            }

            @Override
            public void onPubAdClosed() {
                super.onPubAdClosed();
            }

            @Override
            public void onPubAdFailedToLoad(String message) {
                super.onPubAdFailedToLoad(message);
                Log.e("error", " " + message);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; a new receiver is made on every resume, so this
        // always unregisters the most recent one.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    /**
     * checkSelfPermission and shouldShowRequestPermissionRationale are API 23 activity methods;
     * requests are only made on API 23 and later.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case MY_REQUEST_CODE:
                // An empty grantResults means the request was interrupted, which is treated the
                // same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    create();

                } else {

                    // A denial asks again straight away, until it is granted or the user picks
                    // "don't ask again", after which the system would deny at once.
                    if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, MY_REQUEST_CODE);

                    }
                }
                break;
            case MY_REQUEST_CODE_CREATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mycreation();

                } else {

                    // Re-asks only while the rationale flag is true, so after "don't ask again"
                    // the loop ends and the action is simply not run.
                    if (checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE_CREATION);

                    }
                }

                break;
            case MY_REQUEST_CODE_SHARE:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    share();

                } else {

                    // Same retry rule as the other cases, here rerunning the share request until
                    // it is granted or permanently refused.
                    if (checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE_SHARE);

                    }
                }
        }
    }

    /**
     * A new connectivity receiver is registered on every resume; it is tied to this activity and
     * removed again in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
        // StartActivity.flagrate is static, so a flag set by another screen is seen here; the rate
        // dialog opens half a second after resume and the flag is cleared, so it appears once per
        // setting.
        if (StartActivity.flagrate) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rateUs();
                    StartActivity.flagrate = false;
                }
            }, 500);
        }

    }

    /**
     * When online, it requests the ad list, shows any cached splash apps right away and then asks
     * for a fresh list, which replaces them through OnAppListReceived. When offline, it hides the
     * ad area and rebuilds both lists from cached JSON.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            requestAdsAppList();
            nativeAdContainer.setVisibility(View.VISIBLE);
            // The exit list lives in Globals for the whole process, so it is fetched only while
            // empty; an empty answer leads to another fetch on the next call.
            if (Globals.exitAppLists.size() <= 0) {
                requestAppListExit();
            }
            if (Globals.splashAppLists.size() > 0) {
                setRecyclerView(Globals.splashAppLists);
            }
            requestAppList();
        } else {
            nativeAdContainer.setVisibility(View.GONE);
            showMoreApps();
            showAdsApps();
        }
    }

    /**
     * Results come back asynchronously through the AppListListener methods of this activity; the
     * URLs come from Globals.
     */
    private void requestAppList() {
        objAppListJSONParser.SelectAllApps(MainActivity.this, Globals.strURLSplashHalf);

    }

    private void requestAppListExit() {
        objAppListJSONParser.SelectAllAppsExit(MainActivity.this, Globals.strURLExitHalf);

    }

    private void requestAdsAppList() {
        objPubAdsListJSONParser.SelectAdsAllApps(MainActivity.this, Globals.adsstr);
    }

    /**
     * The registration service starts only while the "token" preference is not true.
     */
    private void requestToken() {
        if (Globals.getPrefBoolean(MainActivity.this, "token")) {
        } else {
            Intent intent1 = new Intent(MainActivity.this, RegistrationIntentService.class);
            startService(intent1);
        }
    }

    /**
     * Rebuilds the publisher ad list from the cached "ads_json" preference for offline use. It
     * needs "status" to be true and a non-empty "data" array; an empty array leaves
     * PublisherInterstitial.pubAdsList as it was. A missing key or malformed JSON throws
     * JSONException, which is printed and ignored.
     */
    private void showAdsApps() {
        String appJSONString = Globals.getPrefString(MainActivity.this, "ads_json");

        if (!TextUtils.isEmpty(appJSONString)) {
            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(appJSONString);

                if (jsonObject.getBoolean("status") == true) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    if (jsonArray.length() != 0) {
                        ArrayList<PubAdsList> jsonAdsArray = objPubAdsListJSONParser.SetAppListPropertiesFromJSONArray(jsonArray);
                        if (jsonAdsArray != null) {
                            PublisherInterstitial.pubAdsList = jsonAdsArray;
                        } else {
                            PublisherInterstitial.pubAdsList = new ArrayList<>();

                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the promoted-app grid from the cached "splash1_json" preference. For example,
     * {"ac_link":"x","data":[]} sets Globals.accountLink to "x" but leaves the grid untouched,
     * because the array is empty.
     */
    private void showMoreApps() {
        String appJSONString = pref.getPrefString("splash1_json");
        if (!TextUtils.isEmpty(appJSONString)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(appJSONString);
                // optString returns an empty string for a missing key, so only the emptiness test
                // decides; an empty value keeps any link set earlier.
                if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                    Globals.accountLink = jsonObject.optString("ac_link");
                }
                if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                    Globals.privacyPolicy = jsonObject.optString("privacy_link");
                }
                // getJSONArray throws when "data" is missing; the links copied above have already
                // been stored by then.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() != 0) {
                    ArrayList<AppList> splashAppLists = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jsonArray);
                    setRecyclerView(splashAppLists);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call builds a new adapter over the given list and makes the tile and grid visible;
     * setting the adapter goes through runOnUiThread, which runs it at once when already on the
     * main thread.
     */
    private void setRecyclerView(ArrayList<AppList> objSplashAppLists) {
        llApplication.setVisibility(View.VISIBLE);
        rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter = new AppList_AdapterSplash1(MainActivity.this, objSplashAppLists);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rvApplist.setAdapter(objAppListAdapter);
            }
        });

    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> objAppList) {
        if (objAppList != null && objAppList.size() > 0) {
            Globals.splashAppLists = objAppList;
            setRecyclerView(Globals.splashAppLists);
        } else {
            // A null or empty result becomes an empty list, so the grid shows nothing and later
            // size checks never see null.
            Globals.splashAppLists = new ArrayList<>();
            setRecyclerView(Globals.splashAppLists);
            // This must come after setRecyclerView, which makes the application tile visible; in
            // this order the tile ends up hidden.
            llApplication.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnAppListReceivedDialog(ArrayList<AppList> objAppList) {
        if (objAppList != null && objAppList.size() > 0) {

            Globals.dialogAppLists = objAppList;
        } else {
            Globals.dialogAppLists = new ArrayList<>();

        }
    }

    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> objAppList) {
        if (objAppList != null && objAppList.size() > 0) {

            Globals.exitAppLists = objAppList;
        } else {
            Globals.exitAppLists = new ArrayList<>();

        }
    }

    @Override
    public void OnPubAdsListReceived(ArrayList<PubAdsList> objAppList) {
        if (objAppList != null && objAppList.size() > 0) {
            PublisherInterstitial.pubAdsList = objAppList;
        } else {
            PublisherInterstitial.pubAdsList = new ArrayList<>();
        }
    }

    /**
     * Shows a full-screen, transparent, non-cancelable rate dialog; the rate icon opens the store
     * page and "remind me later" only closes it.
     */
    public void showRateDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The dialog fills the whole display.
        dialog.getWindow().setLayout(metrics.widthPixels, metrics.heightPixels);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setContentView(R.layout.rateus1);
        LinearLayout ivRateUs = dialog.findViewById(R.id.ivRateIcon);
        TextView  txtReminmeLater = dialog.findViewById(R.id.txtReminmeLater);
        Animation a = AnimationUtils.loadAnimation(this, R.anim.blink_splash);
        ivRateUs.setAnimation(a);

        ivRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoStore();
                dialog.dismiss();

            }
        });

        txtReminmeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();


            }
        });

        // The dialog is built in every case, but Globals.dialog decides whether it is shown at
        // all.
        if (Globals.dialog)
            dialog.show();
    }

    /**
     * Writes the banner image as image.png in the external cache directory, replacing the file
     * from the last share, then shares it along with the store link through a chooser.
     */
    private void share() {
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.banner);
        File dir = new File(getExternalCacheDir() + "/" + "image" + ".png");
        try {
            FileOutputStream fOut = new FileOutputStream(dir);
            // PNG is lossless, so the quality value of 100 is ignored; the stream is flushed and
            // closed before the file is shared.
            icon.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception ex) {
            // Any failure to write the file is rethrown unchecked, so nothing is shared without
            // the image.
            throw new RuntimeException(ex);
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());

        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(dir));
        startActivity(Intent.createChooser(sendIntent, "Share Image using"));

    }

    /**
     * Starts a load only when no ad is loaded yet; the listener set in initPubAdInterstitial shows
     * the ad once loading completes.
     */
    private void showPubInterstitial() {
        if (pubAdInterstitial != null && !pubAdInterstitial.isAdLoaded()) {
            Log.e("adload start", " ");
            pubAdInterstitial.loadPubAd();
        }
    }

    /**
     * Loads an Audience Network native ad for the placement id in fb_native. On success, the
     * ad_unit layout replaces the container's contents and is filled from the ad's fields. Errors
     * are only logged, and the container keeps whatever it held before.
     */
    public void showNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError cause) {
                Log.i("jj", "onError:n " + cause.getErrorCode() + " " + cause.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                // Add the Audience Network ad to the layout
                adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                if (nativeAdContainer != null) {
                    // Clearing first means a second successful load replaces the earlier ad view
                    // instead of stacking under it.
                    nativeAdContainer.removeAllViews();
                }
                nativeAdContainer.addView(adView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Download and display the cover image.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add adChoices icon
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(MainActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                // Only the title and call-to-action button are passed as clickable views, so taps
                // on the body, icon or media do not count as ad clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Register the Title and CTA button to listen for clicks.
                nativeAd.registerViewForInteraction(
                        nativeAdContainer,
                        clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {


            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // loadAd runs asynchronously, which is why the listener is attached first; all work on the
        // result happens in onAdLoaded or onError.
        nativeAd.loadAd();
    }


}
