/*
 * Shows the upgrade screen. It has a toolbar with an up arrow that finishes the activity, and one
 * button whose click passes this activity to Utils.removeAds.
 */
package photovideo.mixer.softwareupdate.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import photovideo.mixer.softwareupdate.R;
import photovideo.mixer.softwareupdate.Utils;

public class UpgradeActivity extends AppCompatActivity implements View.OnClickListener {

Button upgradeButton;
Toolbar toolbar;

    /**
     * Only upgradeButton registers this listener, so every click handled here comes from that
     * button.
     */
    @Override
    public void onClick(View view) {


        new Utils().removeAds(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_activity);

        toolbar = findViewById(R.id.toolbar_upgrade);
        toolbar.setTitle(getApplicationContext().getResources().getString(R.string.upgrade_nam));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        upgradeButton = findViewById(R.id.upgrade_button);
        upgradeButton.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow enabled in onCreate simply finishes the activity, returning to the screen
        // that started it.
        if (item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
