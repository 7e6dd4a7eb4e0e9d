/*
 * Shows a list of apps taken from Globals.exitAppLists, where tapping a row opens that app's URL
 * with a view intent, and two controls that either close the app or return to MainActivity. All
 * wiring happens in onCreate: the adapter and the item listener share one list reference, so row
 * positions and click targets line up.
 */
package photovideo.mixer.softwareupdate.splash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import photovideo.mixer.softwareupdate.Adapter.AppList_AdapterExit;
import photovideo.mixer.softwareupdate.Model.AppList;
import photovideo.mixer.softwareupdate.R;
import photovideo.mixer.softwareupdate.global.Globals;

/**
 * Exit screen: the exit app list, one control to leave the app and one to go back home.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_activity);

        // The list shown is the one the clicks read, even if Globals gets a new list meanwhile.
        final ArrayList<AppList> apps = Globals.exitAppLists;
        ListView lvExitApps = findViewById(R.id.lvExitApps);
        lvExitApps.setAdapter(new AppList_AdapterExit(this, apps));
        lvExitApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position the ListView reports indexes the same list the adapter was
                    // given, so row i opens apps.get(i)'s URL. When no installed activity can
                    // handle that URI, the toast is shown instead of crashing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getAppUrl())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        TextView btnExitYes = findViewById(R.id.btnExitYes);
        btnExitYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes this activity and every activity below it in the task
                // that shares its affinity, so the app closes rather than falling back to an
                // earlier screen.
                finishAffinity();
            }
        });

        TextView btnExitNo = findViewById(R.id.btnExitNo);
        btnExitNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ExitActivity.this, MainActivity.class));
                // Finishing after starting MainActivity keeps this screen off the back stack, so
                // pressing back on MainActivity does not reopen it.
                finish();
            }
        });
    }
}
