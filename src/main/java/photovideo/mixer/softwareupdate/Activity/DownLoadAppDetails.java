/*
 * Shows details of one installed package, whose name arrives in the "PackageName" intent extra:
 * its icon, label, version name, APK size, file date and requested permission groups. onCreate
 * reads the name, fills the header fields synchronously through PackageManager, then starts two
 * AsyncTasks. PermissionTask gathers permission groups into the shared permissionGroups and
 * permissionGroupNames fields on a worker thread and binds them to a ListView on the main thread.
 * GetVersionCode scrapes a version string with Jsoup and writes button texts, which the update
 * button's click handler later reads back to decide between closing the screen and opening the
 * store listing behind an AdMob interstitial. Uninstalling goes through the system delete screen
 * and returns through onActivityResult.
 */
package photovideo.mixer.softwareupdate.Activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;

import photovideo.mixer.softwareupdate.Adapter.PermissionAdapter;
import photovideo.mixer.softwareupdate.Preference;
import photovideo.mixer.softwareupdate.R;
import photovideo.mixer.softwareupdate.UpdateUtils;
import photovideo.mixer.softwareupdate.global.Globals;

public class DownLoadAppDetails extends AppCompatActivity {
    private Preference preference;
    Toolbar toolbar;
    private ListView listViewPerimssion;
    ImageView appIconImage;
    TextView appNameText;
    TextView currentVersionText;
    TextView apkSizeText;
    TextView installationDateText;
    TextView launchingText;
    /**
     * Whether the permission list is showing; it starts false, so the first tap on relativeLayout
     * shows the list and the next one hides it.
     */
    private boolean clickFlag;
    Button updateButton;
    Button checkUpdateButton;
    Button uninstallButton;
    Button launchButton;
    TextView statusText;
    private PackageManager pm;
    ExpandableListView expandableList;
    List<String> groupHeaders;
    HashMap<String, List<String>> childData;
    private PermissionAdapter permissionAdapter;
    private RelativeLayout relativeLayout;
    private ScrollView scrollView;
    private ListView list;
    /**
     * Two AdMob interstitials share one ad unit: the first opens the store listing when it is
     * closed, the second only reloads itself.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd1;
    private InterstitialAd interstitialAd;
    private InterstitialAd interstitialAd1;
    private InterstitialAd interstitialAdOld;
    private Button infoApp;
    private Button startApp;


    /**
     * Group name to group info, used only to skip groups already seen while refreshList walks the
     * permissions.
     */
    Map<String, PermissionGroupInfo> permissionGroups = new HashMap<>();

    /**
     * Ordered group names that PermissionAdapter displays; refreshList clears and refills this
     * same list object rather than replacing it.
     */
    List<String> permissionGroupNames = new ArrayList<>();

    private String pkg_name;
    private PackageInfo pkgInfo = null;

    /**
     * Returns the length of the file at publicSourceDir, formatted by getFileSize, or null when
     * the package is not installed.
     */
    private String getApkSize(String pkg) {
        String size = null;
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
            File file = new File(appInfo.publicSourceDir);
            size = getFileSize(file.length());
            System.out.println("this is package name " + size);
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println(e);

        }
        return size;
    }


    /**
     * Returns the last-modified time of the APK at sourceDir as day/month/year text, or null when
     * the package lookup fails.
     */
    private String getAppInstallationDate(String pkg) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date lastModDate = null;
        String date = null;
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
            File file = new File(appInfo.sourceDir);
            long last_modified = file.lastModified();
            lastModDate = new Date(last_modified);
            date = sdf.format(lastModDate);
            System.out.println("this is package name " + date);

        } catch (PackageManager.NameNotFoundException e) {
            System.out.println(e);

        }

        return date;
    }


    /**
     * Picks the unit from the base-1024 logarithm: 1536 gives log10(1536)/log10(1024) ≈ 1.06,
     * truncated to 1, so 1536/1024 = 1.5 and the result is "1.5 KB"; 500 gives group 0 and "500
     * B"; 5,000,000 gives group 2 and "4.8 MB". Zero or negative sizes return "0" with no unit.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The cast truncates toward zero, so any size below 1024 lands in the bytes unit.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The pattern keeps at most one decimal digit and adds thousands separators, so 1023 bytes
        // prints as "1,023 B".
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Loads the launcher icon through the package's ApplicationInfo; an unknown package yields
     * null, which is passed to the ImageView as is.
     */
    private Drawable getIcon(String pkg) {
        PackageManager pm = getApplicationContext().getPackageManager();

        Drawable icon = null;
        try {

            icon = pm.getApplicationIcon(pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA));
            System.out.println("this is package name " + icon);
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println(e);

        }
        return icon;
    }


    /**
     * The PermissionTask is started whether or not the lookup above throws; the task itself reads
     * pkg_name, not the argument.
     */
    private void getListOfPermission(String pkg) {
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        PermissionTask permissionTask = new PermissionTask();
        permissionTask.execute();

    }


    /**
     * Returns the user-visible application label, or null when the package is not found.
     */
    private String getPackageDetail(String pkg) {

        PackageManager pm = getApplicationContext().getPackageManager();
        String appName = null;
        try {
            ApplicationInfo ai = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            appName = pm.getApplicationLabel(ai).toString();
            System.out.println("this is package name " + appName);
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println(e);

        }
        return appName;
    }

    /**
     * Returns versionName of the installed package, or null when it is not installed;
     * GetVersionCode compares the online string against this value.
     */
    private String getVersion(String pkg) {
        PackageInfo pInfo = null;
        String version = null;
        try {
            pInfo = getPackageManager().getPackageInfo(pkg, 0);
            version = pInfo.versionName;
            System.out.println("this is package version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println(e);

        }
        return version;
    }

    /**
     * The close callback requests a fresh ad before leaving, so a later tap on "Download APK" can
     * find a loaded ad again.
     */
    private void initAdmobInterstitial(Context ctx) {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(ctx);
        mInterstitialAd.setAdUnitId(ctx.getResources().getString(R.string.admob_inter));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdmobInterstitial();

                // Reads the field at close time, so it uses whichever package this screen was
                // opened for.
                String packageName = pkg_name;

                try {
                    // Tries the store app's market: scheme first; if no activity handles it, the
                    // same listing opens through the https address instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));

                }

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });

    }


    /**
     * Shown only after the "No Update" path; closing it just reloads the next ad, with no
     * navigation.
     */
    private void initAdmobInterstitial1(Context ctx) {
        mInterstitialAd1 = new com.google.android.gms.ads.InterstitialAd(ctx);
        mInterstitialAd1.setAdUnitId(ctx.getResources().getString(R.string.admob_inter));
        mInterstitialAd1.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdmobInterstitial1();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });

    }


    /**
     * Does nothing if the ad object has not been created, so initAdmobInterstitial must run first,
     * as onCreate does.
     */
    private void loadAdmobInterstitial() {

        if (mInterstitialAd != null) {

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    private void loadAdmobInterstitial1() {

        if (mInterstitialAd1 != null) {

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd1.loadAd(adRequest);
        }
    }


    /**
     * Puts the shared permissionGroupNames list under a single "Permission:" header, so childData
     * reflects later refreshes of that list without being rebuilt.
     */
    private void prepareListData() {

        groupHeaders = new ArrayList<String>();
        childData = new HashMap<String, List<String>>();
        groupHeaders.add("Permission:");
        childData.put(groupHeaders.get(0), permissionGroupNames);
    }

    /**
     * Runs on the PermissionTask worker thread and rebuilds both shared permission collections
     * from the package's requested permissions, using the pm field set in onCreate.
     */
    private void refreshList(String pkg) {
        System.out.println("size of array refresh " + pkg);

        // clear data
        permissionGroups.clear();
        // Clearing both collections together keeps the map and the ordered list describing the
        // same groups.
        permissionGroupNames.clear();

        // get package info with requested permissions
        try {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in.
            pkgInfo = pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pkgInfo != null && pkgInfo.requestedPermissions != null) {

            // Each requested permission is mapped to its group; permissions sharing a group add
            // that group once, in the order it is first met.
            for (String p : pkgInfo.requestedPermissions) {

                PermissionInfo pInfo = null;

                PermissionGroupInfo pGroupInfo = null;

                try {
                    pInfo = pm.getPermissionInfo(p, PackageManager.GET_META_DATA);

                    // A NameNotFoundException for one permission or its group is caught inside the
                    // loop, so only that permission is skipped and the rest are still processed.
                    pGroupInfo = pm.getPermissionGroupInfo(pInfo.group, PackageManager.GET_META_DATA);

                    if (pGroupInfo != null) {
                        // Groups already collected are skipped, and so are groups whose label
                        // contains a dot.
                        if (!permissionGroups.containsKey(pInfo.group) && !pGroupInfo.loadLabel(pm).toString().contains(".")) {
                            permissionGroups.put(pInfo.group, pGroupInfo);
                            permissionGroupNames.add(pInfo.group);
                        }
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            System.out.println("size of arrayList refresh " + permissionGroupNames.size());

        }
    }

    /**
     * Loads permissions off the main thread, then binds and sizes the list on the main thread; the
     * adapter field stays null until onPostExecute runs.
     */
    private class PermissionTask extends AsyncTask<Void, Void, Void> {


        protected Void loadPermissions(Void... voids) {
            refreshList(pkg_name);

            return null;
        }

        protected void showPermissionList(Void aVoid) {
            super.onPostExecute(aVoid);

            // The adapter receives the same list that refreshList filled, so it shows exactly the
            // groups collected.
            permissionAdapter = new PermissionAdapter(DownLoadAppDetails.this, permissionGroupNames);
            listViewPerimssion.setAdapter(permissionAdapter);
            // Sizing the ListView to all its rows lets the surrounding ScrollView scroll through
            // the whole permission list.
            setListViewHeightBasedOnChildren(listViewPerimssion);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            return loadPermissions(voids);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            showPermissionList(aVoid);
        }

    }

    /**
     * Returns true only when PackageManager knows the package; used after the delete screen
     * returns to tell a completed uninstall from a cancelled one.
     */
    public boolean isAppPresent(String app_name, Context context) {
        try {
            context.getPackageManager().getApplicationInfo(app_name, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // REQUEST_CODE_THREE is what the uninstall button starts the delete screen with. If the
        // package is still installed the user backed out and the screen stays open. Otherwise the
        // caller gets RESULT_OK with "data" true and this screen closes.
        switch (requestCode) {
            case UpdateUtils.REQUEST_CODE_THREE:
                if (isAppPresent(pkg_name, this)) {
                    System.out.println("chcking inside if");
                } else {
                    System.out.println("chcking inside else");
                    Intent intent = new Intent();
                    intent.putExtra("data", true);
                    setResult(RESULT_OK, intent);

                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.out.println("here is backpressed 123 ");

    }

    /**
     * Fetches the listing page for pkg_name with a 30 second timeout and returns the own text of
     * the first element matched by div[itemprop=softwareVersion].
     */
    private class GetVersionCode extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String newVersion = null;
            try {
                System.out.println("Button package name " + pkg_name);
                // Any failure, including a network error or no matching element (first() then
                // returns null and ownText throws), is caught below and leaves the result null.
                newVersion = Jsoup.connect(Globals.strURLStore + pkg_name)
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div[itemprop=softwareVersion]")
                        .first()
                        .ownText();

            } catch (Exception e) {
                System.out.println("Button Exception " + e);
            }


            return newVersion;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            System.out.println("Button online " + onlineVersion);
            // Three outcomes: equal versions give "No Update", a differing non-empty version gives
            // "Download APK", and a null or empty result shows the not-found status text.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                System.out.println("Button old version " + getVersion(pkg_name));
                getVersion(onlineVersion);
                System.out.println("Button new Version " + onlineVersion);
                // The comparison is exact string equality with the installed versionName, so any
                // difference, whether older or newer, or a missing versionName falls to the
                // "Download APK" branch.
                if (onlineVersion.equals(getVersion(pkg_name))) {

                    // These exact button texts are what the update button's click handler tests,
                    // so changing them here means changing the checks there too.
                    updateButton.setText("No Update");
                    checkUpdateButton.setText(getApplicationContext().getResources().getString(R.string.buttonUpdatechange));
                    statusText.setText(onlineVersion);
                    updateButton.setClickable(true);
                    updateButton.setBackground(getResources().getDrawable(R.drawable.round_button_change));
                    checkUpdateButton.setBackground(getResources().getDrawable(R.drawable.round_button_change));
                    launchingText.setText(getApplicationContext().getResources().getString(R.string.updateversionText));
                    launchingText.setTextColor(getResources().getColor(R.color.black));
                    System.out.println("Button lunch .....");
                } else {
                    updateButton.setText("Download APK");
                    checkUpdateButton.setText(getApplicationContext().getResources().getString(R.string.buttonUpdate));
                    statusText.setText(onlineVersion);
                    launchingText.setText(getApplicationContext().getResources().getString(R.string.updateversionText));
                    launchingText.setTextColor(getResources().getColor(R.color.black));
                    System.out.println("Button update  .....");


                }
            } else {
                // With no online version, the update button gets a resource string, not one of the
                // literal texts the click handler checks.
                updateButton.setText(getApplicationContext().getResources().getString(R.string.buttonUpdatechange));
                checkUpdateButton.setText(getApplicationContext().getResources().getString(R.string.buttonUpdatechange));
                statusText.setText(getApplicationContext().getResources().getString(R.string.findversion));
                launchingText.setText(getApplicationContext().getResources().getString(R.string.updateversionText));
                launchingText.setTextColor(getResources().getColor(R.color.black));
                updateButton.setBackground(getResources().getDrawable(R.drawable.round_button_change));
                checkUpdateButton.setBackground(getResources().getDrawable(R.drawable.round_button_change));
                updateButton.setClickable(true);
            }
            Log.d("update", "Current version " + pkg_name + "playstore version " + onlineVersion);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both interstitials are created and start loading before any view lookups, giving them
        // the time the details take to fill in to finish loading.
        setContentView(R.layout.downloadedappdetails);

        initAdmobInterstitial(this);
        loadAdmobInterstitial();
        initAdmobInterstitial1(this);
        loadAdmobInterstitial1();


        // setup the toolbar
        toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);


        preference = new Preference(this);

        scrollView = findViewById(R.id.scrollView);
        // The permission list lives inside this ScrollView, which is why its height is set from
        // its rows later.
        listViewPerimssion = findViewById(R.id.listViewPerimssion);

        relativeLayout = findViewById(R.id.relativeLayout);
        // Toggles the permission list; the scroll is posted so it runs after the list becomes
        // visible and is laid out, letting fullScroll reach the new bottom.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("here is the click");
                if (clickFlag) {
                    listViewPerimssion.setVisibility(View.GONE);
                    clickFlag = false;
                } else {

                    listViewPerimssion.setVisibility(View.VISIBLE);
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                            // The adapter is set once PermissionTask finishes.
                            if (permissionAdapter == null) return;
                            System.out.println("here is adapter check out " + (permissionAdapter.getCount() - 1));
                            // Scrolls to the last row: with 6 groups the target position is 5.
                            listViewPerimssion.smoothScrollToPosition(permissionAdapter.getCount() - 1);
                        }
                    });
                    clickFlag = true;


                }
            }
        });

        getSupportActionBar().hide();

        expandableList = findViewById(R.id.ExpandableList);
        // Expand and collapse adjust the height of the expandable list directly through its layout
        // params.
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                int totalHeight = 0;

                for (int i = 0; i < expandableList.getChildCount(); i++) {
                    totalHeight += expandableList.getChildAt(i).getMeasuredHeight() + expandableList.getDividerHeight();
                }

                expandableList.getLayoutParams().height = expandableList.getChildCount();
            }
        });


        expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

                // Collapsing resets the list to a fixed height of 61 pixels.
                expandableList.getLayoutParams().height = 61;
            }
        });


        appIconImage = findViewById(R.id.appImageIcon1);
        appNameText = findViewById(R.id.appName);
        currentVersionText = findViewById(R.id.appCurrentVersion);
        installationDateText = findViewById(R.id.installationDate);
        apkSizeText = findViewById(R.id.apksize);

        launchingText = findViewById(R.id.checklunchingtext);

        updateButton = findViewById(R.id.updateLunchButton);
        checkUpdateButton = findViewById(R.id.checkupdateBtn);
        uninstallButton = findViewById(R.id.buttonUninstall);
        launchButton = findViewById(R.id.buttonLaunch);
        statusText = findViewById(R.id.textStatus);

        // pm must be set before getListOfPermission below, because refreshList on the worker
        // thread uses this field.
        pm = getApplicationContext().getPackageManager();

        // pkg_name has to be read before the lookups below and before either AsyncTask starts,
        // since all of them read it.
        pkg_name = getIntent().getStringExtra("PackageName");

        System.out.println("this is package " + pkg_name);

        // Each helper returns null for a package that is not installed, so the views get null
        // rather than an exception.
        appIconImage.setImageDrawable(getIcon(pkg_name));
        appNameText.setText(getPackageDetail(pkg_name));
        currentVersionText.setText(getVersion(pkg_name));
        installationDateText.setText(getAppInstallationDate(pkg_name));
        apkSizeText.setText(getApkSize(pkg_name));


        // The two tasks run independently; the permission list and the button texts can arrive in
        // either order.
        getListOfPermission(pkg_name);
        GetVersionCode versionCode = new GetVersionCode();
        versionCode.execute();


        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The name is stored before the delete screen opens; the outcome arrives in
                // onActivityResult under REQUEST_CODE_THREE.
                preference.setDeleteAppName(pkg_name);

                System.out.println("here is uninstall  " + pkg_name);
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:" + pkg_name));
                startActivityForResult(intent, UpdateUtils.REQUEST_CODE_THREE);

            }
        });


        // Starts the package's launcher activity; when the package has no launch intent, the
        // thrown exception ends in the empty catch and the tap does nothing.
        launchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(pkg_name);
                    if (launchIntent == null) {
                        throw new PackageManager.NameNotFoundException();
                    }

                    startActivity(launchIntent);
                    System.out.println("Button ready to lunch");
                } catch (PackageManager.NameNotFoundException e) {

                }

            }

        });

        // The button's text acts as the state written by GetVersionCode: "No Update" closes the
        // screen and shows the second interstitial, "Download APK" goes through
        // showAdmobIntrestitial to the store.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("s1", "" + updateButton.getText().toString());

                // getText returns a CharSequence, and equals here compares it with the String
                // literal set earlier through setText.
                if (updateButton.getText().equals("No Update")) {
                    finish();

                    showAdmobIntrestitial1();

                }
                if (updateButton.getText().equals("null")) {


                }
                if (updateButton.getText().equals("Download APK")) {

                    showAdmobIntrestitial();

                }
            }
        });

    }

    /**
     * The toolbar's home item closes the screen, just as the back button does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Measures every row with an unspecified measure spec, sums the heights and adds a divider
     * between rows: 3 rows of 48 px with a 2 px divider give 144 + 2 × 2 = 148 px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // Returns early before PermissionTask has set an adapter.
        if (listAdapter == null)
            return;

        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built fresh with a null convertView only to be measured; the views are
            // not kept.
            view = listAdapter.getView(i, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    /**
     * Shows the second ad only if it has finished loading; otherwise the call does nothing.
     */
    public void showAdmobIntrestitial1() {
        if (mInterstitialAd1 != null) {
            if (mInterstitialAd1.isLoaded()) {
                mInterstitialAd1.show();
            }
        }
    }


    /**
     * The store page is opened from this ad's close callback, or at once when no ad is loaded.
     */
    public void showAdmobIntrestitial() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                // When no ad is ready the store opens directly, with the same market-then-https
                // fallback as the ad's close callback.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg_name)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg_name)));
                }
            }
        }
    }


}
