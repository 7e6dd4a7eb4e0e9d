/*
 * Rotates house ads through a static list with one shared index, while each instance keeps its own
 * loaded ad and flag. loadPubAd must run before showPubAds, which does nothing without a loaded
 * ad. Dismissing the dialog clears the flag, so each display needs a fresh load. Listener
 * callbacks report load, failure and close.
 */
package photovideo.mixer.softwareupdate.pubads;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import photovideo.mixer.softwareupdate.R;

/**
 * House-ad interstitial: loadPubAd picks the next ad of pubAdsList, showPubAds shows it full screen
 * over the activity.
 */
public class PublisherInterstitial {

    // Filled from the backend or the cached "ads_json". Never null.
    public static ArrayList<PubAdsList> pubAdsList = new ArrayList<>();
    // Shared by all instances, so each load moves on to the next ad.
    private static int nextIndex = 0;

    private Context context;
    private OnPubAdListener listener;
    private PubAdsList loadedAd;
    /**
     * True from a successful load until the shown dialog is dismissed.
     */
    private boolean adLoaded = false;

    public PublisherInterstitial(Context context) {
        this.context = context;
    }

    public void setPubAdListener(OnPubAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void loadPubAd() {
        // On an empty list loadedAd keeps any earlier ad, but the cleared flag stops showPubAds
        // from using it.
        if (pubAdsList.isEmpty()) {
            adLoaded = false;
            if (listener != null) {
                listener.onPubAdFailedToLoad("No ads");
            }
            return;
        }
        // The modulo is reapplied in case the list shrank since the last load; for example, with
        // nextIndex 2 and a list now of size 2, it becomes 0.
        nextIndex = nextIndex % pubAdsList.size();
        loadedAd = pubAdsList.get(nextIndex);
        // With size 3 and nextIndex 2, item 2 is loaded and nextIndex wraps to 0.
        nextIndex = (nextIndex + 1) % pubAdsList.size();
        adLoaded = true;
        // The callback fires synchronously inside this call, so the listener must be set before
        // loading.
        if (listener != null) {
            listener.onPubAdLoad();
        }
    }

    public void showPubAds() {
        if (!adLoaded || loadedAd == null) {
            return;
        }
        // The final copy keeps the click handler on this ad even if a later load changes loadedAd.
        final PubAdsList ad = loadedAd;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pubad_interstitial);

        ImageView ivPubAdImage = dialog.findViewById(R.id.ivPubAdImage);
        TextView txtPubAdName = dialog.findViewById(R.id.txtPubAdName);
        TextView txtPubAdClose = dialog.findViewById(R.id.txtPubAdClose);

        txtPubAdName.setText(ad.getAppName());
        // Glide loads the image asynchronously into the view.
        Glide.with(context).load(ad.getAppImage()).into(ivPubAdImage);

        ivPubAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opening the link leaves the dialog open.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getAppUrl())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        txtPubAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Every way of closing (button, back) ends here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clears the flag so a new load is needed before the next show.
                adLoaded = false;
                if (listener != null) {
                    listener.onPubAdClosed();
                }
            }
        });
        dialog.show();
    }

    /**
     * Callbacks of the interstitial. A class, not an interface, so callers override only what they
     * need and call super.
     */
    public static class OnPubAdListener {
        public void onPubAdLoad() {
        }

        public void onPubAdClosed() {
        }

        public void onPubAdFailedToLoad(String message) {
        }
    }
}
