/*
 * Settings screen that switches a notification service on or off and picks how often it notifies.
 * The switch state is kept under the "flag" key through Globals and mirrored into Preference with
 * setKeyChecked, while the chosen interval is kept in Preference as an index 0–4 plus a time in
 * milliseconds. onCreate restores both from storage before wiring listeners. The switch listener
 * then starts or stops NotificationService and shows or hides the radio group, each radio click
 * writes its index and time, and onStop re-checks the button for the stored index.
 */
package photovideo.mixer.softwareupdate.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.facebook.ads.InterstitialAd;

import photovideo.mixer.softwareupdate.Preference;
import photovideo.mixer.softwareupdate.R;
import photovideo.mixer.softwareupdate.global.Globals;
import photovideo.mixer.softwareupdate.services.NotificationService;

public class ActivitySetting extends AppCompatActivity {

    private Toolbar toolbar;
    private SwitchCompat toggleButton;
    private RadioGroup radioGroup;
    private RadioButton radioButton, radioButton1, radioButton2, radioButton3, radioButton4;
    private Preference preference;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private InterstitialAd interstitialAd;
    /**
     * Radio index read from Preference: 0 checks radioButton1, 1 checks radioButton, 2 to 4 check
     * radioButton2 to radioButton4, and any other value leaves the group as it is.
     */
    private int valRadio;
    private boolean save = false;

    /**
     * Sets RESULT_OK so a caller that used startActivityForResult sees OK on back; the toolbar
     * home path finishes without it, so that caller gets Android's default RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitysetting);
        toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("Settings");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Settings");

        preference = new Preference(this);
        toggleButton = findViewById(R.id.toggleButton);

        radioButton1 = findViewById(R.id.radioButton1);
        radioButton = findViewById(R.id.radioButton);
        radioButton2 = findViewById(R.id.radioButton2);
        radioButton3 = findViewById(R.id.radioButton3);
        radioButton4 = findViewById(R.id.radioButton4);
        radioGroup = findViewById(R.id.radioGroup);

        Globals.getPrefBoolean(this, "flag");
        Log.e("save", "" + save);
        // The switch is checked here before its listener is attached further down, so restoring
        // the saved state does not fire onCheckedChanged and does not start NotificationService
        // again on every open.
        if (Globals.getPrefBoolean(this, "flag")) {
            toggleButton.setChecked(true);
            radioGroup.setVisibility(View.VISIBLE);

            valRadio = preference.getRadioSelected();
            System.out.println("ActivitySetting here is RadioButton " + valRadio);

            if (valRadio == 0) {
                radioButton1.setChecked(true);
            } else if (valRadio == 1) {
                radioButton.setChecked(true);
            } else if (valRadio == 2) {
                radioButton2.setChecked(true);
            } else if (valRadio == 3) {
                radioButton3.setChecked(true);
            } else if (valRadio == 4) {
                radioButton4.setChecked(true);
            }

        } else {
            toggleButton.setChecked(false);
        }

        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is saved under "flag" before either branch runs, and that is the
                // value onCreate reads to restore the switch next time.
                Globals.setPrefBoolean(ActivitySetting.this, "flag", isChecked);
                if (isChecked) {
                    if (isChecked) {
                        radioGroup.setVisibility(View.VISIBLE);

                        valRadio = preference.getRadioSelected();
                        System.out.println("ActivitySetting here is RadioButton " + valRadio);

                        if (valRadio == 0) {
                            radioButton1.setChecked(true);
                        } else if (valRadio == 1) {
                            radioButton.setChecked(true);
                        } else if (valRadio == 2) {
                            radioButton2.setChecked(true);
                        } else if (valRadio == 3) {
                            radioButton3.setChecked(true);
                        } else if (valRadio == 4) {
                            radioButton4.setChecked(true);
                        }

                    }
                    // Keeps Preference's checked key in step with the "flag" key written above;
                    // the off branch sets it to false the same way.
                    preference.setKeyChecked(true);
                    radioGroup.setVisibility(View.VISIBLE);

                    valRadio = preference.getRadioSelected();
                    Log.e("s1", "" + valRadio);

                    if (valRadio == 0) {
                        radioButton1.setChecked(true);
                    } else if (valRadio == 1) {
                        radioButton.setChecked(true);
                    } else if (valRadio == 2) {
                        radioButton2.setChecked(true);
                    } else if (valRadio == 3) {
                        radioButton3.setChecked(true);
                    } else if (valRadio == 4) {
                        radioButton4.setChecked(true);
                    }

                    // Calling startService on a service that is already running does not create a
                    // second instance; Android delivers another start command to the existing one.
                    startService(new Intent(ActivitySetting.this, NotificationService.class));
                    System.out.println("Notification Services Start");
                    System.out.println("ActivitySetting here is charsequence if " + toggleButton.getText() + "   " + isChecked);
                } else {
                    // INVISIBLE hides the group but keeps its layout space, unlike GONE.
                    radioGroup.setVisibility(View.INVISIBLE);
                    preference.setKeyChecked(false);
                    System.out.println("ActivitySetting here is charsequence else " + toggleButton.getText() + "    " + isChecked);
                    stopService(new Intent(ActivitySetting.this, NotificationService.class));
                    System.out.println("Notification Services Stop");
                }
            }
        });

        // Notification intervals in milliseconds: 1, 3, 7, 15 and 30 days
        radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 pairs with radioButton1, matching the restore order used in onCreate and
                // onStop.
                preference.setRadioSelected(0);

                // 86400000 = 24 × 60 × 60 × 1000; each later button's value is this times its day
                // count, e.g. 259200000 = 3 × 86400000.
                preference.setServiceTime(86400000L);
            }
        });

        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 belongs to radioButton, not radioButton1, which holds index 0.
                preference.setRadioSelected(1);

                preference.setServiceTime(259200000L);
            }
        });
        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preference.setRadioSelected(2);
                preference.setServiceTime(604800000L);
            }
        });

        radioButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preference.setRadioSelected(3);
                preference.setServiceTime(1296000000L);
            }
        });
        radioButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preference.setRadioSelected(4);
                // 30 × 86400000 = 2592000000 is above Integer.MAX_VALUE (2147483647), so the L
                // suffix is required for this literal to compile; 1296000000 still fits in an int.
                preference.setServiceTime(2592000000L);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Handles the toolbar up arrow enabled in onCreate; other items fall through to the
            // superclass.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs whenever the screen leaves view, so the radio buttons match Preference again if the
     * activity comes back; an index outside 0–4 changes no button.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The stored index is read again here, since radio clicks store it without updating
        // valRadio.
        valRadio = preference.getRadioSelected();
        if (valRadio == 0) {
            radioButton1.setChecked(true);
        } else if (valRadio == 1) {
            radioButton.setChecked(true);
        } else if (valRadio == 2) {
            radioButton2.setChecked(true);
        } else if (valRadio == 3) {
            radioButton3.setChecked(true);
        } else if (valRadio == 4) {
            radioButton4.setChecked(true);
        }
        System.out.println("ActivitySetting here is charsequence onStop " + radioButton2.getText());
        System.out.println("notification preference value "
                + preference.getServiceTime() + " radioButton value "
                + preference.getRadioSelected());
    }


}
