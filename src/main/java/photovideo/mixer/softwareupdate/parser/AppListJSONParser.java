package photovideo.mixer.softwareupdate.parser;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import photovideo.mixer.softwareupdate.Model.AppList;
import photovideo.mixer.softwareupdate.global.Globals;

/**
 * Fetches the backend app lists off the main thread and hands them to the calling activity, which
 * must implement AppListListener.
 */
public class AppListJSONParser {

    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> objAppList);

        void OnAppListReceivedDialog(ArrayList<AppList> objAppList);

        void OnAppListReceivedExit(ArrayList<AppList> objAppList);
    }

    /**
     * Splash list: the body is kept under "splash1_json" for offline use and its links go into
     * Globals. The result arrives in OnAppListReceived (null on failure or "status" false).
     */
    public void SelectAllApps(Context context, String url) {
        new AppListTask(context, false).execute(url);
    }

    /**
     * Exit list: the result arrives in OnAppListReceivedExit (null on failure or "status" false).
     */
    public void SelectAllAppsExit(Context context, String url) {
        new AppListTask(context, true).execute(url);
    }

    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) throws JSONException {
        ArrayList<AppList> appLists = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            appLists.add(fill(new AppList(), jsonArray.getJSONObject(i)));
        }
        return appLists;
    }

    /**
     * Sets one entry's name, image URL and store link from a "data" item (the house ads too).
     */
    public static <T extends AppList> T fill(T appList, JSONObject item) {
        appList.setAppName(item.optString("app_name"));
        appList.setAppImage(item.optString("app_icon"));
        appList.setAppUrl(item.optString("app_link"));
        return appList;
    }

    /**
     * Blocking, for background threads only: fetches a JSON object and, once it parses, keeps the
     * body under cacheKey (not when null), so a broken answer never replaces a good cache. Returns
     * null when the request or the parse fails.
     */
    public static JSONObject fetchJson(Context context, String url, String cacheKey) {
        String body = fetchUrl(url);
        if (body == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(body);
            if (cacheKey != null) {
                Globals.setPrefString(context, cacheKey, body);
            }
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Blocking GET. Returns the body, or null when the request fails or the answer is not 200.
     */
    private static String fetchUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
            reader.close();
            return body.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private class AppListTask extends AsyncTask<String, Void, ArrayList<AppList>> {
        private final Context context;
        private final boolean exit;

        AppListTask(Context context, boolean exit) {
            this.context = context;
            this.exit = exit;
        }

        @Override
        protected ArrayList<AppList> doInBackground(String... urls) {
            JSONObject jsonObject = fetchJson(context, urls[0], exit ? null : "splash1_json");
            if (jsonObject == null) {
                return null;
            }
            try {
                if (!exit) {
                    // Same rule as MainActivity.showMoreApps: an empty link keeps the current one.
                    if (!TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                        Globals.accountLink = jsonObject.optString("ac_link");
                    }
                    if (!TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                        Globals.privacyPolicy = jsonObject.optString("privacy_link");
                    }
                }
                if (jsonObject.optBoolean("status")) {
                    return SetAppListPropertiesFromJSONArray(jsonObject.getJSONArray("data"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<AppList> appLists) {
            AppListListener listener = (AppListListener) context;
            if (exit) {
                listener.OnAppListReceivedExit(appLists);
            } else {
                listener.OnAppListReceived(appLists);
            }
        }
    }
}
