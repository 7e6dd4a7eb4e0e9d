/*
 * Shows a list of AppList items in a RecyclerView, each row holding the item's name and a logo
 * that Glide loads from its image URL. onCreateViewHolder inflates list_appstore_dialog and builds
 * a holder, which attaches the logo's click listener once. onBindViewHolder then fills that holder
 * for whichever position it is reused for. Tapping a logo opens the item's app URL through an
 * ACTION_VIEW intent, and a toast is shown when no activity can take it.
 */
package photovideo.mixer.softwareupdate.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class AppList_AdapterDialog extends RecyclerView.Adapter<AppList_AdapterDialog.AppListViewHolder> {

    /**
     * The constructor replaces this with the caller's list by reference rather than copying it, so
     * the rows read that same list.
     */
    ArrayList<AppList> appList = new ArrayList<AppList>();
    Context context;
    LayoutInflater inflater;
    View rowView;


    public AppList_AdapterDialog(Context context, ArrayList<AppList> appList) {
        this.context = context;
        this.appList = appList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    @Override
    public void onBindViewHolder(AppListViewHolder viewHolder, int i) {
        // Position i indexes appList directly, so the list must not shrink without the adapter
        // being notified.
        viewHolder.appName.setText(appList.get(i).getAppName());
        Glide.with(context)
                .load(appList.get(i).getAppImage()) // image url
                .asBitmap()
                .centerCrop()
                 // any placeholder to load at start
                .placeholder(R.mipmap.appicon)
                .into(viewHolder.logoImage);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        rowView = inflater.inflate(R.layout.list_appstore_dialog, viewGroup, false);
        AppListViewHolder listViewHolder = new AppListViewHolder(rowView);
        return listViewHolder;
    }


    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView appName;
        ImageView logoImage;

        public AppListViewHolder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.txtName);
            logoImage = itemView.findViewById(R.id.imgLogo);

            logoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is read at click time, so the URL belongs to the item
                    // the holder shows now, not the one it showed when it was created.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appList.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }
            });

        }

    }
}
