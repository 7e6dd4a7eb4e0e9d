/*
 * Adapts a list of AppList items to rows inflated from list_appstore_exit2, each with the item's
 * name, a logo loaded by Glide and an install label that blinks. getCount follows the list's size.
 * getView either inflates a fresh row and stores its views in a ViewHolder tag, or takes that
 * holder back from a recycled row, before binding the item at position.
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

public class AppList_AdapterExit2 extends BaseAdapter {

    ArrayList<AppList> appList = new ArrayList<AppList>();

    private Activity activity;
    private static LayoutInflater inflater = null;

    int screenWidth;


    public AppList_AdapterExit2(Activity activity, ArrayList<AppList> appList) {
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

        // The view lookups and the blink animation happen here only, once per inflated row.
        if (convertView == null) {
            vi = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit2, parent, false);
            holder = new ViewHolder();
            holder.logo = vi.findViewById(R.id.imglogo);
            holder.name = vi.findViewById(R.id.txtname);
            holder.installLabel = vi.findViewById(R.id.txtInstall);
            holder.installLabel.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink));
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // Bound on every call, as a recycled row still holds the last item's name and logo.
        holder.name.setText(appList.get(position).getAppName());

        // Until the image loads, the placeholder icon fills the logo; the loaded image is
        // centre-cropped and cross-faded in.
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
