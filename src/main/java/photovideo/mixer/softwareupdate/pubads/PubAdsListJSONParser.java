/*
 * Builds on AppListJSONParser for house ads. Its fetchJson does the blocking request and the
 * caching, and fill maps each item. PubAdsTask runs the fetch on a background thread, then casts
 * the context to the listener on the main thread and delivers the list there.
 */
package photovideo.mixer.softwareupdate.pubads;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import photovideo.mixer.softwareupdate.parser.AppListJSONParser;

/**
 * Fetches the house-ads list off the main thread and hands it to the calling activity, which must
 * implement PubAdsListListener.
 */
public class PubAdsListJSONParser {

    public interface PubAdsListListener {
        void OnPubAdsListReceived(ArrayList<PubAdsList> objAppList);
    }

    /**
     * The body is kept under "ads_json" for offline use. The result arrives in
     * OnPubAdsListReceived (null on failure or "status" false).
     */
    public void SelectAdsAllApps(Context context, String url) {
        new PubAdsTask(context).execute(url);
    }

    /**
     * Items keep array order, and an empty array gives an empty list rather than null. An element
     * that is not an object throws, which the task turns into a null result.
     */
    public ArrayList<PubAdsList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) throws JSONException {
        ArrayList<PubAdsList> adsLists = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            adsLists.add(AppListJSONParser.fill(new PubAdsList(), jsonArray.getJSONObject(i)));
        }
        return adsLists;
    }

    private class PubAdsTask extends AsyncTask<String, Void, ArrayList<PubAdsList>> {
        private final Context context;

        PubAdsTask(Context context) {
            this.context = context;
        }

        @Override
        protected ArrayList<PubAdsList> doInBackground(String... urls) {
            // A failed request or unparsable body returns null here, and the cache is left
            // untouched.
            JSONObject jsonObject = AppListJSONParser.fetchJson(context, urls[0], "ads_json");
            if (jsonObject == null) {
                return null;
            }
            try {
                // A missing "status" reads as false, so the result is null.
                if (jsonObject.optBoolean("status")) {
                    // getJSONArray throws when "data" is missing, and the catch below turns that
                    // into null.
                    return SetAppListPropertiesFromJSONArray(jsonObject.getJSONArray("data"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread; a context that does not implement PubAdsListListener makes the
         * cast throw.
         */
        @Override
        protected void onPostExecute(ArrayList<PubAdsList> adsLists) {
            ((PubAdsListListener) context).OnPubAdsListReceived(adsLists);
        }
    }
}
