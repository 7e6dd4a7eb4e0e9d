/*
 * Shows each permission-group name as one platform text row holding the label that the package
 * manager resolves for it.
 */
package photovideo.mixer.softwareupdate.Adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row per permission-group name, showing the group's label.
 */
public class PermissionAdapter extends BaseAdapter {
    private Context context;
    private List<String> groupNames;
    private PackageManager pm;

    /**
     * The package manager is fetched once and reused for every row's label lookup.
     */
    public PermissionAdapter(Context context, List<String> groupNames) {
        this.context = context;
        this.groupNames = groupNames;
        this.pm = context.getPackageManager();
    }

    @Override
    public int getCount() {
        return groupNames.size();
    }

    @Override
    public Object getItem(int position) {
        return groupNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no view is offered for reuse; the text is set again on every call, so
        // a recycled row never keeps an old label.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getLabel(groupNames.get(position)));
        return convertView;
    }

    // The group's label, or its name when the group is unknown.
    private CharSequence getLabel(String name) {
        try {
            // Flag 0 asks for the group info without extra metadata.
            return pm.getPermissionGroupInfo(name, 0).loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            return name;
        }
    }
}
