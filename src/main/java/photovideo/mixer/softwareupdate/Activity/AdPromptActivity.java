/*
 * Shows a titleless exit prompt with a shaking icon that opens Utils.moreApps, a bottom layout
 * that gets a right-to-left animation after 500 ms, and two buttons. Cancel closes only this
 * screen; exit also finishes the activity held in StartActivity.object, so both screens close.
 */
package photovideo.mixer.softwareupdate.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import photovideo.mixer.softwareupdate.R;
import photovideo.mixer.softwareupdate.Utils;

public class AdPromptActivity extends AppCompatActivity {
    private TextView btn_cancel,
            btn_exit;
    private LinearLayout layoutTop,
            layoutBottom;
    private ImageView icon;
    private Animation anim;
    private Context context;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adprompt);

        new StartActivity();

        icon = findViewById(R.id.icon);
        icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new Utils().moreApps(AdPromptActivity.this);
            }
        });
        icon.setAnimation(AnimationUtils.loadAnimation(AdPromptActivity.this, R.anim.shake));

        btn_cancel = findViewById(R.id.Btn_Cancel);
        btn_exit = findViewById(R.id.Btn_Exit);

        layoutTop = findViewById(R.id.layoutTop);
        // Raises layoutTop in its parent's drawing order, so it is drawn over any siblings it
        // overlaps.
        layoutTop.bringToFront();
        layoutBottom = findViewById(R.id.layoutBottom);

        anim = AnimationUtils.loadAnimation(this, R.anim.right_to_left);
        // The animation is assigned 500 ms after onCreate, through a Handler on the main thread,
        // rather than at once.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                layoutBottom.setAnimation(anim);
            }
        }, 500);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // StartActivity.object is a static reference read at click time; it must be set by
                // then, or this throws NullPointerException after this screen's finish call.
                StartActivity.object.finish();
            }
        });
    }
}
