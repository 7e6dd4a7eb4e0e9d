package photovideo.mixer.softwareupdate.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import photovideo.mixer.softwareupdate.Model.AppList;

/**
 * App-wide settings and state: backend addresses, links and lists from the backend, and helpers
 * for the app's default preferences.
 */
public class Globals {

    // Backend addresses. They point at the stand-in server in stubs/backend on this machine.
    public static String strBackend = "http://127.0.0.1:8765/";
    public static String strURLSplashHalf = strBackend + "splash.json";
    public static String strURLExitHalf = strBackend + "exit.json";
    public static String adsstr = strBackend + "ads.json";
    public static String strURLBanner = strBackend + "banner/";
    // Store page prefix, followed by a package name.
    public static String strURLStore = "https://play.google.com/store/apps/details?id=";

    // Null until the backend or the cached JSON gives them.
    public static String accountLink = null, privacyPolicy = null;

    // Never null: empty until a list arrives.
    public static ArrayList<AppList> splashAppLists = new ArrayList<>();
    public static ArrayList<AppList> exitAppLists = new ArrayList<>();
    public static ArrayList<AppList> dialogAppLists = new ArrayList<>();

    // The rate dialog shows while this is true.
    public static boolean dialog = true;

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean CheckNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean getPrefBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getPrefString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
