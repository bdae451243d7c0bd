/*
 * Sets up the main screen: a toolbar and status bar tinted with the stored theme colour, a
 * HomeFragment in frame_content, and a button that switches to the saved list.
 */
package quran.urdu.hindi.com.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quran.urdu.hindi.com.R;
import quran.urdu.hindi.com.UI.Fragments.HomeFragment;
import quran.urdu.hindi.com.Utils.Tools;

/**
 * The launcher: its toolbar is the action bar that HomeFragment writes the title into, and its
 * "Saved" control opens SavedActivity, whose back and up start a fresh ActivityMain.
 */
public class ActivityMain extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is cleared here so that only the fragment sets it.
        getSupportActionBar().setTitle(null);
        Tools.setActionBarColor(this, getSupportActionBar());
        Tools.systemBarLollipop(this);

        // After a configuration change the fragment manager restores the existing HomeFragment, so
        // a fragment is only added on a first start; otherwise two fragments would be stacked.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_content, new HomeFragment()).commit();
        }

        findViewById(R.id.bt_saved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityMain.this, SavedActivity.class));
                // Finishing keeps ActivityMain off the back stack while SavedActivity is shown.
                finish();
            }
        });
    }
}
