/*
 * Supplies rows for a list widget from a list of AppList items, each row built from
 * list_appstore_exit with the item's name, a Glide-loaded logo and a blinking install label.
 * getView reuses a recycled row when one is given. It reads that row's views back from the
 * ViewHolder stored in the row's tag rather than searching the layout again.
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

public class AppList_AdapterExit extends BaseAdapter {

    ArrayList<AppList> appList = new ArrayList<AppList>();

    private Activity activity;
    private LayoutInflater inflater = null;

    int screenWidth;


    public AppList_AdapterExit(Activity activity, ArrayList<AppList> appList) {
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

        // With no recycled row, a new one is inflated, its views are looked up once, the blink
        // animation is started and the holder is cached in the tag.
        if (convertView == null) {
            vi = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit, parent, false);
            holder = new ViewHolder();
            holder.logo = vi.findViewById(R.id.imglogo);
            holder.name = vi.findViewById(R.id.txtname);
            holder.installLabel = vi.findViewById(R.id.txtInstall);
            holder.installLabel.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink));
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // Name and logo are set on every call, because a recycled row still shows whatever item it
        // held before.
        holder.name.setText(appList.get(position).getAppName());

        // The placeholder icon shows until the image arrives, which then cross-fades in,
        // centre-cropped.
        Glide.with(activity)
                .load(appList.get(position).getAppImage()).centerCrop()
                .placeholder(R.mipmap.appicon)
                .crossFade().into(holder.logo);
        System.gc();
        return vi;
    }

    /**
     * Holds one row's views between getView calls.
     */
    static class ViewHolder {
        TextView name;
        ImageView logo;
        TextView installLabel;
    }
}
