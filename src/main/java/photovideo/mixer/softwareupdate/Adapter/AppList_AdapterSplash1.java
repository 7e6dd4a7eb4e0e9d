/*
 * Binds AppList items to RecyclerView rows from list_appstore_splash1, each a card with the item's
 * name and a logo that Glide fetches from its image URL. Each holder is created in
 * onCreateViewHolder with its card's click listener attached once. onBindViewHolder refills the
 * name and logo whenever the holder is bound to a position. Tapping anywhere on the card opens the
 * item's app URL through an ACTION_VIEW intent, and if nothing can handle it a toast is shown
 * instead.
 */
package photovideo.mixer.softwareupdate.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import photovideo.mixer.softwareupdate.Model.AppList;
import photovideo.mixer.softwareupdate.R;

public class AppList_AdapterSplash1 extends RecyclerView.Adapter<AppList_AdapterSplash1.AppListViewHolder> {

    /**
     * The constructor swaps in the caller's list by reference, so rows and clicks read that same
     * list.
     */
    ArrayList<AppList> appList = new ArrayList<AppList>();
    Context context;
    LayoutInflater inflater;
    View rowView;


    public AppList_AdapterSplash1(Context context, ArrayList<AppList> appList) {
        this.context = context;
        this.appList = appList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    @Override
    public void onBindViewHolder(AppListViewHolder appListViewHolder, int i) {
        appListViewHolder.appName.setText(appList.get(i).getAppName());
        // Glide shows the app icon placeholder, then the image decoded as a bitmap and
        // centre-cropped.
        Glide.with(context)
                .load(appList.get(i).getAppImage()) // image url
                .asBitmap()
                .centerCrop()
                 // any placeholder to load at start
                .placeholder(R.mipmap.appicon)
                .into(appListViewHolder.logoImage);


    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        rowView = inflater.inflate(R.layout.list_appstore_splash1, viewGroup, false);
        AppListViewHolder listViewHolder = new AppListViewHolder(rowView);
        return listViewHolder;
    }


    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView appName;
        ImageView logoImage;
        CardView cardView;

        public AppListViewHolder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.txtName);
            logoImage = itemView.findViewById(R.id.imgLogo);
            cardView = itemView.findViewById(R.id.card_view);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is resolved when the card is tapped, since this
                    // listener outlives any single binding of the holder.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,Uri
                                .parse(appList.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }
            });

        }

    }
}
