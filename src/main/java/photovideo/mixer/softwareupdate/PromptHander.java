/*
 * Decides whether to show an update dialog by comparing the installed version code against flags
 * and versions held in DataHub, then shows either a dismissible or a forced alert. Both check
 * methods read the installed version through getCurrentAppVersion and show nothing when it is
 * "100", the fallback for an unknown version. The forced path also stays silent when the version
 * saved by setNormalUpdate equals the installed one. On UPDATE the alert opens the given link in a
 * viewer; in forced mode either button also finishes the calling Activity.
 */
package photovideo.mixer.softwareupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class PromptHander {

	public void checkForForceUpdate(Context mcontext) {

		System.out.println("FPrompt 1 " + DataHub.NORMAL_UPDATE_STATUS);

		if (DataHub.FORCE_UPDATE_STATUS == 1) {        // checking the status

			System.out.println("FPrompt 2 " + DataHub.NORMAL_UPDATE_VERSION);

			// Skips the prompt when the version is unknown ("100") or already matches the forced
			// version, so only an installed version that differs from both goes on to the next
			// check.
			if (!getCurrentAppVersion(mcontext).equals("100") && !getCurrentAppVersion(mcontext).equals(DataHub.FORCE_UPDATE_VERSION)) {        // checking the current app version against the forced update version
				// getNormalUpdate also defaults to "100", so with nothing stored, an installed
				// version 5 differs from it and the forced alert is shown.
				if (!getNormalUpdate(mcontext).equals(getCurrentAppVersion(mcontext))) {

					System.out.println("FPrompt 3 " + DataHub.NORMAL_UPDATE_LINK);

					openNormalupdateAlert(mcontext, DataHub.FORCE_UPDATE_TEXT, "Notification", DataHub.FORCE_UPDATE_LINK, true);

				}
			}
		}

	}

	public void checkForNormalUpdate(Context mcontext) {

		System.out.println("NPrompt 1 " + DataHub.NORMAL_UPDATE_STATUS);

		if (DataHub.NORMAL_UPDATE_STATUS == 1) {

			System.out.println("NPrompt 2 " + DataHub.NORMAL_UPDATE_VERSION);

			// Same unknown-version guard as the forced path, but with no stored-version check, so
			// this prompt shows whenever the versions differ.
			if (!getCurrentAppVersion(mcontext).equals("100") && !getCurrentAppVersion(mcontext).equals(DataHub.NORMAL_UPDATE_VERSION)) {
				System.out.println("NPrompt 3 " + DataHub.NORMAL_UPDATE_LINK);
				openNormalupdateAlert(mcontext, DataHub.NORMAL_UPDATE_TEXT, "Update App", DataHub.NORMAL_UPDATE_LINK, false);

			}

		}
	}

	/**
	 * When forced is true the context must be an Activity, because both buttons cast it in order
	 * to finish it.
	 */
	private void openNormalupdateAlert(final Context context, String message, String title, final String link, final boolean forced) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setIcon(R.drawable.downloadsy);
		builder.setMessage(message);

		builder.setPositiveButton("UPDATE",

			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(link));
					context.startActivity(intent);

					dialog.cancel();

					if (forced) {
						((Activity) context).finish();
					}
				}
			});

		builder.setNegativeButton("NO THANKS!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				dialog.cancel();

				if (forced) {
					((Activity) context).finish();
				}

			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();

		if (forced) {
			// Applied after show(); a forced dialog cannot be dismissed with back or an outside
			// touch, leaving only the two buttons, both of which finish the Activity.
			alertDialog.setCancelable(false);
		} else {
			alertDialog.setCancelable(true);
		}

	}

	/**
	 * @return application's version code from the {@code PackageManager}, or "100" if it is unavailable.
	 */
	public String getCurrentAppVersion(Context context) {
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If getPackageInfo threw, pInfo stays null and reading versionCode throws; the empty
		// catch then keeps this "100" fallback.
		String playVersion = "100";
		try {
			playVersion = pInfo.versionCode + "";
		} catch (Exception e) {
		}
		return playVersion;
	}
	/**
	 * @return application's normal update.
	 */
	public String getNormalUpdate(Context context) {
		SharedPreferences prefs=context.getSharedPreferences("NormalUpdate", Context.MODE_PRIVATE);
		// Returns "100" when nothing has been saved, the same value getCurrentAppVersion uses for
		// an unknown version.
		return prefs.getString("NormalUpdate", "100");
	}
	/**
	 * Stores the application's normal update.
	 */
	public void setNormalUpdate(Context context,String version) {
		SharedPreferences prefs=context.getSharedPreferences("NormalUpdate", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("NormalUpdate", version);
		editor.commit();
	}

}
