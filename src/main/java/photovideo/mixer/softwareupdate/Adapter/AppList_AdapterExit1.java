/*
 * Builds list rows for AppList items from the list_appstore_exit1 layout, showing each item's name
 * and a logo that Glide loads from its image URL. A row passed back in as convertView keeps its
 * views in the ViewHolder tag set when it was first inflated, so only the name and logo are
 * rebound. The blink animation on the install label is loaded at inflation time only.
 */
package photovideo.mixer.softwareupdate.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import photovideo.mixer.softwareupdate.Model.AppList;
import photovideo.mixer.softwareupdate.R;

public class AppList_AdapterExit1 extends BaseAdapter {

    ArrayList<AppList> appList = new ArrayList<AppList>();

    private Activity activity;
    private static LayoutInflater inflater = null;

    int screenWidth;


    public AppList_AdapterExit1(Activity activity, ArrayList<AppList> appList) {
        this.activity = activity;
        this.appList = appList;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // On first use of a row it is inflated and its view lookups are cached, while recycled
        // rows skip straight to the tag.
        if (convertView == null) {
            vi = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit1, parent, false);
            holder = new ViewHolder();
            holder.logo = vi.findViewById(R.id.imglogo);
            holder.name = vi.findViewById(R.id.txtname);
            holder.installLabel = vi.findViewById(R.id.txtInstall);
            holder.installLabel.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink));
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // Text and image are rebound for this position each time, since a reused row may still
        // show another item.
        holder.name.setText(appList.get(position).getAppName());

        // Glide shows the app icon placeholder first and then cross-fades to the centre-cropped
        // image.
        Glide.with(activity)
                .load(appList.get(position).getAppImage()).centerCrop().placeholder(R.mipmap.appicon).crossFade().into(holder.logo);
        System.gc();
        return vi;
    }

    static class ViewHolder {
        TextView name;
        ImageView logo;
        TextView installLabel;
    }
}
