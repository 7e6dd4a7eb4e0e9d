/*
 * Handles incoming OneSignal pushes by turning the "apps" list in the payload's additional data
 * into one local notification per entry. onNotificationProcessing parses each entry into a
 * GCMModel and starts a NotificationTask for it. The task downloads the icon and an optional
 * banner in the background, builds custom RemoteViews and a builder, then posts the notification
 * on the main thread in onPostExecute. The static notificationCount gives each entry its own id,
 * which is shared across all pushes.
 */
package photovideo.mixer.softwareupdate.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import photovideo.mixer.softwareupdate.R;
import photovideo.mixer.softwareupdate.global.Globals;

public class CustomNotificationExtender extends NotificationExtenderService {
    /**
     * Starts at 1 and grows by one per app entry. Its value serves as both the PendingIntent
     * request code and the notification id, so entries do not replace each other while the process
     * lives.
     */
    public static int notificationCount = 1;
    public static ArrayList<GCMModel> listGcmModels = new ArrayList<>();
    /**
     * Replaced by every task that runs on Android O or later.
     */
    private NotificationHelper notificationHelper;

    /**
     * Blocking network call, so it is only called from doInBackground. A bad URL or any I/O
     * failure returns null, and so does a stream that BitmapFactory cannot decode.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult result) {

        // Null when the push carries no custom data, in which case nothing is posted.
        JSONObject data = result.payload.additionalData;

        Log.e("OneSignalExample", "NotificationID data: " + data);
        if (data != null) {


            try {

                Log.e("OneSignalExample", "NotificationID data: " + data);

                // getString throws when "apps" is absent, and the outer catch then swallows it, so
                // such a payload produces no notifications.
                if (data.getString("apps") != null && !data.getString("apps").equals("")) {
                    try {
                        // "apps" holds a JSON array encoded as a string, so it is parsed a second
                        // time here.
                        JSONArray apps = new JSONArray(data.getString("apps"));

                        if (apps != null && apps.length() > 0) {
                            for (int i = 0; i < apps.length(); i++) {
                                GCMModel objGcmModel = new GCMModel();
                                // Every entry needs message, banner_url, icon_url, play_link and
                                // app_name. If any key is missing, the inner catch ends the loop:
                                // entries already sent stay posted, and later ones are dropped.
                                objGcmModel.setMessage(apps.getJSONObject(i).getString("message"));

                                if (apps.getJSONObject(i).getString("banner_url") != null && !apps.getJSONObject(i).getString("banner_url").equals("")) {
                                    // Only the banner gets the Globals.strURLBanner prefix, while
                                    // icon_url is used as given.
                                    objGcmModel.setBanner(Globals.strURLBanner + apps.getJSONObject(i).getString("banner_url"));

                                }
                                objGcmModel.setIcon(apps.getJSONObject(i).getString("icon_url"));
                                objGcmModel.setPlaylink(apps.getJSONObject(i).getString("play_link"));
                                objGcmModel.setAppname(apps.getJSONObject(i).getString("app_name"));
                                // Post-increment: with the counter at 1, this entry gets priority
                                // 1 and the counter becomes 2.
                                objGcmModel.setPriority(notificationCount++);
                                sendNotificationLow(objGcmModel);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        // Returning true tells OneSignal not to show its own notification for this push, since the
        // ones built here replace it.
        return true;
    }

    private void sendNotificationLow(GCMModel objGcmModel) {

        Log.e("OneSignalExample", "NotificationID objGcmModel: " + objGcmModel);

        // With the default executor, tasks queued by execute run one after another on a single
        // background thread.
        NotificationTask task = new NotificationTask(objGcmModel);
        task.execute();

    }

    /**
     * doInBackground fills the builder and manager fields, and onPostExecute reads them. The
     * Bitmap result and the String parameters are never used for the content.
     */
    class NotificationTask extends AsyncTask<String, Void, Bitmap> {
        GCMModel gcmModel;
        Notification.Builder notificationBuilder;
        NotificationCompat.Builder compatNotificationBuilder;
        NotificationManager mNotifyMgr;

        public NotificationTask(GCMModel gcmModel) {

            this.gcmModel = gcmModel;

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                // Collapsed layout. The icon view is hidden instead of left empty when the
                // download fails.
                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification2);
                Bitmap icon = getBitmapFromURL(gcmModel.getIcon());

                if (icon != null) {
                    remoteViews.setImageViewBitmap(R.id.ivAppImage, icon);
                    remoteViews.setViewVisibility(R.id.ivAppImage, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.ivAppImage, View.GONE);
                }

                remoteViews.setTextViewText(R.id.txtAppName, gcmModel.getAppname());
                remoteViews.setTextViewText(R.id.txtAppDescription, gcmModel.getMessage());


                RemoteViews bigContentView = null;
                Bitmap banner = null;
                // An expanded layout exists only when a non-empty banner URL downloads
                // successfully. Otherwise the notification has just the collapsed view.
                if (gcmModel.getBanner() != null && !gcmModel.getBanner().equals("")) {

                    banner = getBitmapFromURL(gcmModel.getBanner());


                    if (banner != null) {
                        bigContentView = new RemoteViews(getPackageName(), R.layout.notification_big);
                        bigContentView.setImageViewBitmap(R.id.ivAppImage, icon);
                        bigContentView.setImageViewBitmap(R.id.ivBanner, banner);
                        bigContentView.setTextViewText(R.id.txtAppName, gcmModel.getAppname());
                        bigContentView.setTextViewText(R.id.txtAppDescription, gcmModel.getMessage());

                    }
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gcmModel.getPlaylink()));

                // Tapping opens play_link with ACTION_VIEW. Each entry gets its own request code,
                // so each notification keeps its own PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivity(CustomNotificationExtender.this, gcmModel.getPriority(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                // From Android O on, a notification needs a channel, so NotificationHelper
                // registers one before building. Older versions use NotificationCompat without a
                // channel.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    notificationHelper = new NotificationHelper(getApplicationContext());
                    notificationBuilder = notificationHelper.getNotification(remoteViews, bigContentView, pendingIntent, alarmSound);
                } else {

                    compatNotificationBuilder = new NotificationCompat.Builder(CustomNotificationExtender.this)
                            .setSmallIcon(R.drawable.ic_bell_1)
                            .setTicker(getString(R.string.app_name))
                            .setSound(alarmSound)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .setContent(remoteViews);


                    if (bigContentView != null)
                        compatNotificationBuilder.setCustomBigContentView(bigContentView);

                }
                // Assigned last, so it is non-null only when every earlier step succeeded.
                // onPostExecute relies on this as its success check.
                mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("OneSignalExample", " " + e.getMessage());


            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (mNotifyMgr == null)
                return;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // The id equals the request code, so a later push reusing a counter value after a
                // process restart replaces that notification.
                mNotifyMgr.notify(gcmModel.getPriority(), notificationBuilder.build());
            } else {

                mNotifyMgr.notify(gcmModel.getPriority(), compatNotificationBuilder.build());
            }
        }
    }
}
