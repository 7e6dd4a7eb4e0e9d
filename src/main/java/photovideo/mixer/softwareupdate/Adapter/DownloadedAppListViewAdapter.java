/*
 * Lists AppDetail entries with icon, name, size and install date, and lets a search narrow them by
 * name prefix. The constructor inserts "demo" placeholder entries into the given list at fixed
 * positions, and getItemViewType gives those same positions the second view type. dataList holds
 * what the rows show, while dummy keeps the list every search starts from; the filter's results
 * replace dataList before the view refreshes. Tapping a row or its button starts
 * DownLoadAppDetails for a result with the row's package name, but only while a network is
 * connected.
 */
package photovideo.mixer.softwareupdate.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import photovideo.mixer.softwareupdate.Activity.DownLoadAppDetails;
import photovideo.mixer.softwareupdate.Model.AppDetail;
import photovideo.mixer.softwareupdate.R;
import photovideo.mixer.softwareupdate.UpdateUtils;

public class DownloadedAppListViewAdapter extends BaseAdapter implements Filterable {
    private PackageManager packageManager;
    private Context context;
    /**
     * The list the rows show; it is replaced by filter results and by setListMenu.
     */
    private List<AppDetail> dataList;
    private LayoutInflater inflater;
    /**
     * The list that searches run against. It starts as the same object as dataList and the
     * caller's list, so the constructor's inserts land in all three.
     */
    private List<AppDetail> dummy;
    /**
     * Rebuilt on every filter pass to hold that pass's matches.
     */
    private ArrayList<AppDetail> searchList;
    /**
     * Compared with UpdateUtils.KEY_UPDATE_FOUND in getView to pick the button text.
     */
    private String type;
    /**
     * View type codes returned by getItemViewType; both lie below getViewTypeCount().
     */
    private final int TYPE_VIEW_ADS = 0;
    private final int TYPE_VIEW_LIST = 1;

    @Override
    public Filter getFilter() {
        // A null or empty constraint returns the full list, dummy. Otherwise, names in dummy are
        // matched case-insensitively by prefix, e.g. "ca" matches "Camera".
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                System.out.println("here is the final 0432 " + constraint);
                FilterResults results = new FilterResults();
                // A fresh list each pass, so the list a previous pass handed to publishResults is
                // not changed by the next one.
                searchList = new ArrayList<>();
                if (constraint == null || constraint.length() == 0) {
                    System.out.println("here is the final 0432  if ");
                    results.count = dummy.size();
                    results.values = dummy;
                } else {
                    System.out.println("here is the final 0432  else " + constraint + "  " + dataList.size());
                    constraint = constraint.toString().toLowerCase();
                    // Results are set only when a row matches, so with no match values stays null
                    // and count stays 0, which publishResults treats as an empty result.
                    for (int i = 0; i < dummy.size(); i++) {
                        System.out.println("here is the final dummy" + dummy.size());
                        String data = String.valueOf(dummy.get(i).getAppName()).toLowerCase();
                        // The "demo" placeholder rows are not search hits.
                        if (data.startsWith(constraint.toString()) && !"demo".equals(dummy.get(i).getPkgName())) {
                            // Each match is a new AppDetail holding name, size, apk length,
                            // install date, package name and image.
                            AppDetail listData = new AppDetail();
                            listData.setAppName(dummy.get(i).getAppName());
                            listData.setAppSize(dummy.get(i).getAppSize());
                            listData.setApklength(dummy.get(i).getApklength());
                            listData.setInstallDate(dummy.get(i).getInstallDate());
                            listData.setPkgName(dummy.get(i).getPkgName());
                            listData.setImage(dummy.get(i).getImage());
                            searchList.add(listData);
                            System.out.println("here is the final data " + searchList.size());
                            results.count = searchList.size();
                            results.values = searchList;
                        }
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                System.out.println("constraint " + constraint);
                System.out.println("here if the final result value " + results.values);
                System.out.println("here is final  result count " + results.count);
                System.out.println("here is the final count " + results.count);
                // With no matches, a new empty list is shown, leaving the shared list (dummy)
                // intact for later searches.
                if (results.values == null && results.count <= 0) {
                    dataList = new ArrayList<>();

                    notifyDataSetChanged();  // data set changed
                    System.out.println("here is the final count array " + dataList.size());
                } else {
                    // Otherwise the published list (the matches, or dummy for an empty search)
                    // becomes the data set, and setListMenu refreshes the view.
                    dataList = (ArrayList<AppDetail>) results.values;
                    setListMenu(dataList);
                }
            }
        };
    }

    /**
     * Downloaded list adapter called when the activity call this.This constructor pass the arguments of the context of the
     * activity and list of the data..
     *
     * @param context context of the activity
     * @param data    data of the list
     */


    public DownloadedAppListViewAdapter(Context context, List<AppDetail> data, String type) {
        this.context = context;
        // For an empty search publishResults casts dummy, which is this same object, to ArrayList,
        // so data must be an ArrayList.
        this.dataList = data;
        this.dummy = data;
        this.type = type;
        inflater = LayoutInflater.from(this.context);

        // The bound re-reads dataList.size() each turn, so it grows with each insert. Inserts fall
        // at 6, then at 20, 30, 40 and so on (10 fails i > 10), and the item that was at i moves
        // to i + 1. Example: 25 items get a demo row at 6 (size 26) and at 20 (size 27), and the
        // loop stops at 27. With six items or fewer, nothing is inserted.
        for (int i = 0; i < this.dataList.size(); i++) {
            if (i != 0 && (i == 6 || (i % 10 == 0 && i > 10))) {
                AppDetail ad = new AppDetail();
                ad.setAppName("demo");
                ad.setInstallDate("demo");
                ad.setAppSize("demo");
                ad.setPkgName("demo");
                // The placeholder entry gets a bundled icon, an apk length of 1 and "demo" in
                // every text field, including the package name the search checks.
                ad.setImage(context.getResources().getDrawable(R.drawable.app_icon100));
                ad.setApklength(1L);
                ad.setVersion("demo");
                dataList.add(i, ad);
            }
        }

    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, so the list widget keeps recycled rows for each type apart.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Uses the same position rule as the constructor's inserts: 6, 20, 30 and so on give
        // TYPE_VIEW_ADS, and every other position gives TYPE_VIEW_LIST. Position 10 is a list row.
        return (position != 0 && (position == 6 || (position % 10 == 0 && position > 10)) ? TYPE_VIEW_ADS : TYPE_VIEW_LIST);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Views are looked up only when a new row is inflated; a recycled row returns them through
        // its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.updatedownloadedapplistview, viewGroup, false);
            holder.imageView = convertView.findViewById(R.id.iconList);
            holder.appName = convertView.findViewById(R.id.listViewAppDisplay);
            holder.appUpdate = convertView.findViewById(R.id.listViewClickUpdate);
            holder.apkSize = convertView.findViewById(R.id.listViewApkSize);
            holder.installDate = convertView.findViewById(R.id.listViewInstallationDate);
            holder.appUpdateButton = convertView.findViewById(R.id.listViewClickUpdate);
            holder.layout = convertView.findViewById(R.id.holeLayoutClick);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Icon, name, size and date are set on each call so a recycled row shows this position's
        // entry.
        holder.imageView.setImageDrawable(dataList.get(position).getImage());
        holder.appName.setText(dataList.get(position).getAppName());
        holder.apkSize.setText(String.valueOf(dataList.get(position).getAppSize()));
        holder.installDate.setText(dataList.get(position).getInstallDate());
        // The button text changes only when type equals KEY_UPDATE_FOUND, ignoring case.
        if (type.equalsIgnoreCase(UpdateUtils.KEY_UPDATE_FOUND)) {
            System.out.println("here is button text change " + type);
            holder.appUpdateButton.setText("UPDATE NOW");
        }
        // Listeners are set on every bind so that they capture this row's position. The context
        // must be an Activity for the cast. REQUEST_CODE_TWO identifies the result.
        holder.appUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no active network, the toast is shown and nothing is started.
                if (isInternetConnected()) {
                    Intent intent = new Intent(context, DownLoadAppDetails.class);
                    intent.putExtra("PackageName", dataList.get(position).getPkgName());
                    System.out.println("package name is here " + dataList.get(position).getPkgName());
                    ((Activity) context).startActivityForResult(intent, UpdateUtils.REQUEST_CODE_TWO);
                } else {
                Toast.makeText(context, R.string.internetConnetion, Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same action as the button, so the whole row responds to a tap the same way.
                if (isInternetConnected()) {
                    Intent intent = new Intent(context, DownLoadAppDetails.class);
                    intent.putExtra("PackageName", dataList.get(position).getPkgName());
                    System.out.println("package name is here " + dataList.get(position).getPkgName());
                    ((Activity) context).startActivityForResult(intent, UpdateUtils.REQUEST_CODE_TWO);
                } else {
                    Toast.makeText(context, R.string.internetConnetion, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;

    }

    public void setListMenu(List<AppDetail> mDataSet) {
        // Only dataList is replaced and dummy stays, so the next search still runs over the list
        // given to the constructor.
        this.dataList = mDataSet;
        notifyDataSetChanged();
    }

    /**
     * Check internet connection
     *
     * @return boolean returns the connection status is prssent or not
     */
    private boolean isInternetConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        // False when there is no active network, and also when one exists but is not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * View holder of the holder design pattern
     */
    private class ViewHolder {
        private ImageView imageView;
        private TextView appName;
        private TextView apkSize;
        private TextView appUpdate;
        private TextView installDate;
        private TextView version;
        private Button appUpdateButton;
        private LinearLayout layout;
    }
}
