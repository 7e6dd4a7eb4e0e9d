/*
 * Runs the home screen: a grid whose tiles open the app-list, device-info, settings or
 * account-link screens, plus a toolbar menu for feedback, sharing, language, exit, more apps,
 * settings and upgrade. Interstitial ads from three sources surround these actions. Two AdMob ads
 * are loaded in onCreate and reloaded when closed. A Facebook ad is reloaded whenever a started
 * screen returns or isad is set, and shows itself from onAdLoaded. A publisher ad loads on back
 * press and shows itself once loaded. The saved language position is applied to Resources before
 * the layout is inflated.
 */
package photovideo.mixer.softwareupdate.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.Locale;

import photovideo.mixer.softwareupdate.Adapter.HomeActivityAdapter;
import photovideo.mixer.softwareupdate.Preference;
import photovideo.mixer.softwareupdate.PromptHander;
import photovideo.mixer.softwareupdate.R;
import photovideo.mixer.softwareupdate.UpdateUtils;
import photovideo.mixer.softwareupdate.Utils;
import photovideo.mixer.softwareupdate.global.Globals;
import photovideo.mixer.softwareupdate.pubads.PublisherInterstitial;
import photovideo.mixer.softwareupdate.services.NotificationService;

/**
 * The activity is its own Facebook InterstitialAdListener, so each ad created in showFbFullAd
 * reports to onAdLoaded and onError below.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {
    /**
     * Set to the current instance in each onCreate.
     */
    public static Activity object;

    public static String App_PID = "YOUR_APP_PID";

    public static String PID_CP = "YOUR_PID_CP";

    /**
     * Static, so it keeps its value across instances; onBackPressed sets it to true and no shown
     * code sets it back to false.
     */
    public static boolean flagrate = false;
    /**
     * Holds the grid tile pressed most recently, as the text "1" to "6" for positions 0 to 5. It
     * stays "0" until a tile is pressed.
     */
    public static String adid = "0";
    private Button appUi;
    private Button systemApp;
    private Button downloadedApp;
    private Button systemOs;
    private Button updateAll;
    private Button selectedApp;
    private Preference preference;
    private LinearLayout adslayout1;

    private Utils utils;


    private Toolbar toolbar;
    private ListView listView;
    private GridView gridView;
    private HomeActivityAdapter homeActivityAdapter;
    private LinearLayout linearLayout;
    private InterstitialAd interstitialAd1, interstitialAdOld;

    private InterstitialAd interstitialAd;
    private PromptHander promptHander;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd, mInterstitialAd1, mInterstitialAd2;


    private PublisherInterstitial pubAdInterstitial;

    /**
     * When true, the next onResume clears it and loads a Facebook ad. The device-info tile and the
     * second AdMob ad's close callback set it.
     */
    private boolean isad = false;

    /**
     * reset and clearAnimation drop any run still in progress, so each call replays the shake from
     * its start.
     */
    private void RunAnimation(Button button)
    {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
        animation.reset();
        button.clearAnimation();
        button.startAnimation(animation);

    }

    /**
     * Indexes match getStringArray. Index 0 holds the marker "system" rather than a language code,
     * and setLaunguage never reads that entry because it swaps in the device default.
     */
    public static String[] getLangCode() {
        String[] langCode = {"system", "es", "ar", "fr", "hi", "ru", "th", "de", "fa", "id"};
        return langCode;
    }

    /**
     * Items of the language dialog. The index a user picks is saved as the preference position, so
     * this order must match getLangCode and the dialog's branches.
     */
    public static String[] getStringArray() {
        String[] language = {"English(US)",
                "Spanish",
                "Arabic",
                "French",
                "Hindi",
                "Russian",
                "Thai",
                "German",
                "Persian",
                "Indonasian"};
        return language;
    }

    /**
     * First AdMob ad, shown by the grid tiles. Its close callback starts the next load, so an ad
     * can be ready for the following tile press.
     */
    private void initAdmobInterstitial(Context context) {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));

        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reloading here is the only way this ad becomes loaded again after it has been
                // shown once.
                loadAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Second AdMob ad, shown only by the account-link tile. Closing it opens the link and sets
     * isad.
     */
    private void initAdmobInterstitial1(Context context) {
        mInterstitialAd1 = new com.google.android.gms.ads.InterstitialAd(context);
        mInterstitialAd1.setAdUnitId(context.getResources().getString(R.string.admob_inter));

        mInterstitialAd1.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {


                super.onAdClosed();
                // The reload comes first so a fresh ad is pending. moreapp then starts the link
                // with code 1002, and on return both onActivityResult and onResume (through isad)
                // call showFbFullAd.
                loadAdmobInterstitial1();
                moreapp();
                isad = true;

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * The ad shows itself once its load finishes, so showPubInterstitial only has to start the
     * load.
     */
    private void initPubAdInterstitial() {
        pubAdInterstitial = new PublisherInterstitial(this);
        pubAdInterstitial.setPubAdListener(new PublisherInterstitial.OnPubAdListener() {
            @Override
            public void onPubAdClosed() {
                super.onPubAdClosed();
            }

            @Override
            public void onPubAdFailedToLoad(String s) {
                super.onPubAdFailedToLoad(s);
                Log.e("error", " " + s);

            }

            @Override
            public void onPubAdLoad() {
                super.onPubAdLoad();
                Log.e("adload finish", " ");
                pubAdInterstitial.showPubAds();


            }
        });
    }

    /**
     * A null active network counts as offline, the same as a network that exists but reports not
     * connected.
     */
    private boolean isInternetConnected() {
        ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Are we connected?
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        return true;
    }

    private void loadAdmobInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    private void loadAdmobInterstitial1() {
        if (mInterstitialAd1 != null) {
            mInterstitialAd1.loadAd(new AdRequest.Builder().build());
        }
    }


    /**
     * Code 1002 makes onActivityResult load a Facebook ad when the viewer returns. If no installed
     * app handles ACTION_VIEW for the link, startActivityForResult throws
     * ActivityNotFoundException and a long toast is shown instead.
     */
    private void moreapp() {
        Uri uri = Uri.parse(Globals.accountLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivityForResult(intent, 1002);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The positive button finishes this activity and the negative button opens more apps through
     * Utils.
     */
    private void newprompt() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this)
                .setTitle(getApplicationContext().getResources().getString(R.string.app_name))
                .setMessage(getApplicationContext().getResources().getString(R.string.forAlert))
                .setPositiveButton(getApplicationContext().getResources().getString(R.string.forOption), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();

                    }
                })
                .setNegativeButton(getApplicationContext().getResources().getString(R.string.forMoreOption), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        new Utils().moreApps(StartActivity.this);
                        dialog.dismiss();
                    }
                }
                ).setIcon(R.drawable.app_icon100).setCancelable(false);
        // This overrides the setCancelable(false) in the chain above, so the dialog can be
        // dismissed with back or by tapping outside it.
        alert.setCancelable(true);
        alert.show();

    }

    /**
     * Position 0 uses Locale.getDefault().getLanguage(). Any other position reads
     * getLangCode()[position], so position 3 gives "fr", and a position outside 0 to 9 throws
     * ArrayIndexOutOfBoundsException. Because it changes the context's Resources configuration, it
     * has to run before views are inflated for their texts to use it.
     */
    public static void setLaunguage(Context context, int position) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        String lang = position == 0 ? Locale.getDefault().getLanguage() : getLangCode()[position];
        config.locale = new Locale(lang);
        resources.updateConfiguration(config, dm);

    }

    /**
     * If the ad isn't loaded yet, nothing happens and the tile's screen opens without an ad.
     */
    private void showAdmobIntrestitial() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();

            }
        }
    }

    /**
     * The account link opens from this ad's close callback, or at once when no ad is loaded.
     */
    private void showAdmobIntrestitial1() {
        if (mInterstitialAd1 != null) {
            if (mInterstitialAd1.isLoaded()) {
                mInterstitialAd1.show();

            } else {
                moreapp();
            }
        }
    }


    /**
     * A new ad object replaces interstitialAdOld, which is destroyed, on every call; nothing is
     * shown here, because display happens in onAdLoaded once loading completes.
     */
    private void showFbFullAd() {
        if (interstitialAdOld != null) {
            interstitialAdOld.destroy();
        }
        interstitialAdOld = new InterstitialAd(this, getString(R.string.fb_inter));
        interstitialAdOld.setAdListener(this);

        interstitialAdOld.loadAd();


    }


    /**
     * A load starts only while no ad is loaded. Once loaded, the ad is shown by onPubAdLoad, not
     * by this method.
     */
    private void showPubInterstitial() {
        if (pubAdInterstitial != null) {
            if (!pubAdInterstitial.isAdLoaded()) {
                Log.e("adload start", " ");
                pubAdInterstitial.loadPubAd();

            }
        }
    }

    /**
     * Does nothing when the current language already equals lang. Otherwise it updates the
     * configuration and relaunches StartActivity with CLEAR_TASK and NEW_TASK, so the new instance
     * inflates its layout under the new locale. The dialog's first item passes "system", and that
     * value is used as given.
     */
    public void changeLang(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        if (!conf.locale.getLanguage().equals(lang)) {
            conf.locale = new Locale(lang);
            res.updateConfiguration(conf, dm);


            Intent i = new Intent(this, StartActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            finish();
            startActivity(i);

        }
    }

    public void doEngineWork() {
    }

    /**
     * Codes 1001, REQUEST_CODE_ONE and 1002 all lead to showFbFullAd. Each check is separate, so
     * every branch whose code matches runs.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1001 is the code of the device-info settings tile.
        if (requestCode == 1001) {
            showFbFullAd();


        }
        // Returning from any screen started with REQUEST_CODE_ONE (the grid tiles and settings)
        // loads a Facebook interstitial, which shows itself from onAdLoaded.
        if (requestCode == UpdateUtils.REQUEST_CODE_ONE) {
            showFbFullAd();


        }
        // 1002 is the code of moreapp's account link.
        if (requestCode == 1002) {

            showFbFullAd();


        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * Facebook calls this for the ad created in showFbFullAd. The isAdLoaded check matters because
     * a newer showFbFullAd call may already have replaced interstitialAdOld with an ad that hasn't
     * loaded.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if (interstitialAdOld != null && interstitialAdOld.isAdLoaded()) {
            interstitialAdOld.show();
        }
    }

    /**
     * Sets the static flagrate and finishes the activity, then starts a publisher ad load.
     */
    @Override
    public void onBackPressed() {
        flagrate = true;

        finish();
        showPubInterstitial();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * preference must exist before setLaunguage reads its position, and setLaunguage must run
     * before setContentView. Each AdMob init call comes before its load call, because the load
     * methods do nothing while their field is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        object = this;


        preference = new Preference(this);
        // Applies the stored language position to the shared Resources before the layout and the
        // grid's texts are loaded.
        setLaunguage(this, preference.getPosition());

        setContentView(R.layout.start_activity);

        // Starts a Facebook load at launch; the ad shows itself from onAdLoaded.
        showFbFullAd();
        initPubAdInterstitial();
        initAdmobInterstitial1(this);
        loadAdmobInterstitial1();
        initAdmobInterstitial(this);
        loadAdmobInterstitial();

        gridView = findViewById(R.id.gridViewDashboard);
        linearLayout = findViewById(R.id.adsdashboard);

        toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle(" ");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        // Started or stopped on every creation, so the service runs only while the preference key
        // is checked.
        if (preference.isKeyChecked()) {

            startService(new Intent(StartActivity.this, NotificationService.class));
        } else {

            stopService(new Intent(StartActivity.this, NotificationService.class));

        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions follow the adapter's tile order, and a position above 5 matches no
                // case and does nothing.
                switch (position) {
                    case 0:
                        // This is the only tile that checks connectivity before opening its
                        // screen.
                        if (isInternetConnected()) {
                            adid = "1";
                            // The KEY_DATA extra carries the text that tells UpdateForDownLoadedApp
                            // which list this tile stands for.
                            Intent i = new Intent(StartActivity.this, UpdateForDownLoadedApp.class).putExtra(UpdateUtils.KEY_DATA, UpdateUtils.KEY_UPDATE_FOUND);
                            startActivityForResult(i, UpdateUtils.REQUEST_CODE_ONE);
                            // The ad is shown after the screen starts, so it appears over that
                            // screen. If the ad isn't loaded, the screen opens alone.
                            showAdmobIntrestitial();

                        } else {
                            Toast.makeText(StartActivity.this, getApplicationContext().getResources().getString(R.string.internetConnetion), Toast.LENGTH_SHORT).show();
                        }


                        break;
                    case 1:
                        adid = "2";
                        // Opens the same screen as tile 0, but for downloaded apps and without a
                        // connectivity check.
                        Intent i1 = new Intent(StartActivity.this, UpdateForDownLoadedApp.class);
                        i1.putExtra(UpdateUtils.KEY_DATA, UpdateUtils.KEY_DOWNLOAD_APP);
                        i1.putExtra(UpdateUtils.KEY_DATA, UpdateUtils.KEY_DOWNLOAD_APP);
                        startActivityForResult(i1, UpdateUtils.REQUEST_CODE_ONE);
                        showAdmobIntrestitial();
                        break;
                    case 2:
                        adid = "3";
                        // Opens the same screen again, this time for system apps.
                        Intent i2 = new Intent(StartActivity.this, UpdateForDownLoadedApp.class);
                        i2.putExtra(UpdateUtils.KEY_DATA, UpdateUtils.KEY_SYSTEM_APP);
                        i2.putExtra(UpdateUtils.KEY_DATA, UpdateUtils.KEY_SYSTEM_APP);
                        startActivityForResult(i2, UpdateUtils.REQUEST_CODE_ONE);

                        showAdmobIntrestitial();
                        break;


                    // The system settings screen is started with request code 1001 rather than
                    // REQUEST_CODE_ONE.
                    case 3:
                        adid = "4";

                        startActivityForResult(new Intent(android.provider.Settings.ACTION_DEVICE_INFO_SETTINGS), 1001);
                        showAdmobIntrestitial();
                        // Because isad is set as well, returning from the settings screen calls
                        // showFbFullAd twice: once from onActivityResult's 1001 branch and once
                        // from onResume. The second call destroys the ad object made by the first.
                        isad = true;

                        break;
                    case 4:
                        adid = "5";
                        // The settings screen opened from this tile uses REQUEST_CODE_ONE, so
                        // returning from it loads a Facebook ad.
                        startActivityForResult(new Intent(StartActivity.this, ActivitySetting.class), UpdateUtils.REQUEST_CODE_ONE);
                        showAdmobIntrestitial();
                        break;

                    // This tile shows the second AdMob interstitial; the account link itself is
                    // opened from that ad's onAdClosed callback, or at once when it isn't loaded.
                    case 5:
                        adid = "6";

                        // Needs both a connection from Globals.CheckNet and a non-null
                        // accountLink. Otherwise it only shows a toast.
                        if (Globals.CheckNet(StartActivity.this) && Globals.accountLink != null) {
                            showAdmobIntrestitial1();

                        } else {

                            Toast.makeText(StartActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                        }

                        break;

                }

            }
        });

        // The adapter is attached after the click listener is set, and after setLaunguage has
        // already updated the locale.
        homeActivityAdapter = new HomeActivityAdapter(this);
        gridView.setAdapter(homeActivityAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.start_menu, menu);
        return true;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("error", "" + adError.getErrorMessage());
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Each case breaks out of the switch and returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.feedback:
                new Utils().sendFeedback(StartActivity.this);
                break;
            case R.id.shareapp:
                new Utils().shareUrl(StartActivity.this);
                break;
            case R.id.changelanguage:
                AlertDialog.Builder build = new AlertDialog.Builder(this);


                build.setTitle(getApplicationContext().getResources().getString(R.string.titleInLanguage));
                // The index picked in the dialog maps straight to a saved position and a language
                // code.
                String[] language = getStringArray();
                build.setItems(language, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Each branch passes the code at the same index of getLangCode, so item 2
                        // gives "ar". Item 0 passes the marker "system" itself.
                        if (which == 0) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.position0), Toast.LENGTH_SHORT).show();
                            StartActivity.this.changeLang("system");
                        } else if (which == 1) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.position1), Toast.LENGTH_SHORT).show();
                            StartActivity.this.changeLang("es");
                        } else if (which == 2) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.position2), Toast.LENGTH_SHORT).show();
                            StartActivity.this.changeLang("ar");
                        } else if (which == 3) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.position3), Toast.LENGTH_SHORT).show();
                            StartActivity.this.changeLang("fr");
                        } else if (which == 4) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.position4), Toast.LENGTH_SHORT).show();
                            StartActivity.this.changeLang("hi");
                        } else if (which == 5) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.position5), Toast.LENGTH_SHORT).show();
                            StartActivity.this.changeLang("ru");
                        } else if (which == 6) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.position6), Toast.LENGTH_SHORT).show();
                            StartActivity.this.changeLang("th");
                        } else if (which == 7) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.position7), Toast.LENGTH_SHORT).show();
                            StartActivity.this.changeLang("de");
                        } else if (which == 8) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.position8), Toast.LENGTH_SHORT).show();
                            StartActivity.this.changeLang("fa");
                        } else if (which == 9) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.position9), Toast.LENGTH_SHORT).show();
                            StartActivity.this.changeLang("id");
                        }
                        // This still runs after changeLang has called startActivity, because the
                        // relaunched activity's onCreate, which reads the position, runs later on
                        // the main thread.
                        preference.setPosition(which);
                        System.out.println("preference value is " + which);
                    }


                });
                AlertDialog alert1 = build.create();
                alert1.show();


                break;
            case R.id.exitapp:
                finish();
                break;
            case R.id.moreapp:
                new Utils().moreApps(StartActivity.this);
                break;
            case R.id.setting:
                // Started without a request code, so returning from settings through this menu
                // item loads no ad, unlike the settings tile.
                Intent newIntent = new Intent(StartActivity.this, ActivitySetting.class);
                startActivity(newIntent);
                break;
            case R.id.upgrade:
                Intent upgradeActivity = new Intent(StartActivity.this, UpgradeActivity.class);
                startActivity(upgradeActivity);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The flag is cleared before loading, so each time isad is set it causes one Facebook load.
     */
    @Override
    protected void onResume() {

        if (isad) {
            isad = false;
            showFbFullAd();
        }

        super.onResume();
    }
}
