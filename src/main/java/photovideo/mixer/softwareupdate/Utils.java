package photovideo.mixer.softwareupdate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import photovideo.mixer.softwareupdate.global.Globals;

/**
 * Menu actions shared by the dashboard, the exit prompt and the upgrade screen.
 */
public class Utils {
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Opens the account link, or shows a toast while offline or before the link is loaded.
     */
    public void moreApps(Activity activity) {
        if (Globals.CheckNet(activity) && Globals.accountLink != null) {
            openLink(activity, Globals.accountLink);
        } else {
            Toast.makeText(activity, "No Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts an e-mail whose subject names this app.
     */
    public void sendFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " Feedback");
        start(activity, intent, "No e-mail app installed");
    }

    /**
     * Shares this app's store link as plain text through a chooser.
     */
    public void shareUrl(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, STORE_URL + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * There is no billing, so this opens the app's store page instead.
     */
    public void removeAds(Activity activity) {
        openLink(activity, "market://details?id=" + activity.getPackageName());
    }

    // ACTION_VIEW on the link; a toast when no installed app can open it.
    private void openLink(Activity activity, String link) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(link)), "You don't have Google Play installed");
    }

    private void start(Activity activity, Intent intent, String noAppText) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, noAppText, Toast.LENGTH_LONG).show();
        }
    }
}
