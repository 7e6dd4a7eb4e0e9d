/*
 * Lists the installed packages on one side of the system flag, with the side and the toolbar title
 * both taken from the intent extra. onCreate loads the packages into apps first and then builds
 * the adapter, and the search watcher hands each edit to that adapter's filter. apps stays the
 * master list across the screen's life. showList rebuilds the adapter from it whenever the list
 * changes. After an uninstall reported through onActivityResult, the package is dropped from apps,
 * the adapter is rebuilt and any typed search is applied again.
 */
package photovideo.mixer.softwareupdate.Activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import photovideo.mixer.softwareupdate.Adapter.DownloadedAppListViewAdapter;
import photovideo.mixer.softwareupdate.Model.AppDetail;
import photovideo.mixer.softwareupdate.Preference;
import photovideo.mixer.softwareupdate.R;
import photovideo.mixer.softwareupdate.UpdateUtils;

/**
 * Installed-apps list: system apps for "System Apps", the others for "Update Found" and
 * "Downloaded Apps", with a search field that filters by name prefix.
 */
public class UpdateForDownLoadedApp extends AppCompatActivity {
    private ListView listView;
    private EditText etSearch;
    private DownloadedAppListViewAdapter adapter;
    private String type;
    /**
     * The real apps only; the adapter gets a copy, because it inserts placeholder rows into the
     * list it is given.
     */
    private ArrayList<AppDetail> apps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_for_downloaded_app);

        // The extra is required, because the equals call below runs on this value and it also goes
        // to the adapter.
        type = getIntent().getStringExtra(UpdateUtils.KEY_DATA);

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle(type);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.lvDownloadedApps);
        etSearch = findViewById(R.id.etSearch);

        // Only a type equal to KEY_SYSTEM_APP loads system apps; any other value loads the
        // non-system ones.
        loadApps(type.equals(UpdateUtils.KEY_SYSTEM_APP));
        // Must run after loadApps, since showList copies apps as it stands at the moment of the
        // call.
        showList();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter already exists here, because showList ran before this listener was
                // attached.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Fills apps with the installed system apps, or with all the others.
     */
    private void loadApps(boolean system) {
        PackageManager pm = getPackageManager();
        // Formats with the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo ai = info.applicationInfo;
            // Skips a package whose system flag differs from the request; for example, a system
            // package gives true, which with system false means true != false, so it is skipped.
            if (ai == null || ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) != system) {
                continue;
            }
            // A missing path gives 0 bytes, or a date of the epoch, instead of failing.
            long length = ai.publicSourceDir == null ? 0 : new File(ai.publicSourceDir).length();
            long modified = ai.sourceDir == null ? 0 : new File(ai.sourceDir).lastModified();

            AppDetail app = new AppDetail();
            app.setAppName(ai.loadLabel(pm));
            app.setPkgName(info.packageName);
            app.setVersion(info.versionName);
            app.setImage(ai.loadIcon(pm));
            app.setApklength(length);
            // The raw byte count is kept alongside the formatted size text.
            app.setAppSize(DownLoadAppDetails.getFileSize(length));
            // The date shown is the APK file's last-modified time.
            app.setInstallDate(sdf.format(new Date(modified)));
            apps.add(app);
        }
    }

    private void showList() {
        // Each call replaces the adapter, so the old adapter's filter state is lost with it.
        adapter = new DownloadedAppListViewAdapter(this, new ArrayList<>(apps), type);
        listView.setAdapter(adapter);
    }

    /**
     * DownLoadAppDetails returns RESULT_OK with "data" true after an uninstall; the package stored
     * by Preference.getDeletedApp() then leaves the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UpdateUtils.REQUEST_CODE_TWO && resultCode == RESULT_OK
                && data != null && data.getBooleanExtra("data", false)) {
            String deleted = new Preference(this).getDeletedApp();
            // Removing through the iterator avoids a ConcurrentModificationException, and every
            // entry with the deleted package name goes.
            for (Iterator<AppDetail> it = apps.iterator(); it.hasNext(); ) {
                if (deleted.equals(it.next().getPkgName())) {
                    it.remove();
                }
            }
            showList();
            // Keeps the current search applied to the rebuilt list.
            if (etSearch.length() > 0) {
                adapter.getFilter().filter(etSearch.getText());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes this screen, like back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
