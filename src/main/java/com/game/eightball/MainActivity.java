/*
 * Launch screen that starts the overlay service, shows two banner ads and remote artwork, and
 * routes the action-bar menu to settings, the privacy policy and store listings. On create it
 * checks the draw-over-other-apps permission for the running API level, and either starts
 * EasyTouchService or sends the user to the system permission screen. onActivityResult then checks
 * the permission again and starts the service once it has been granted. The request code field
 * ties those two steps together.
 */
package com.game.eightball;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import zerocode.eightballfree.R;

public class MainActivity extends AppCompatActivity {

    /**
     * Request code passed to the permission screen in onCreate and matched in onActivityResult;
     * results with any other code are ignored there.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null){
            setSupportActionBar(toolbar);
        }

        // From API 26 a started service like this goes through startForegroundService, and the
        // platform expects it to call startForeground soon after. Below API 23 the overlay
        // permission is granted at install, so the last branch starts the service without a check.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            if (Settings.canDrawOverlays(MainActivity.this)) {
                startForegroundService(new Intent(MainActivity.this, EasyTouchService.class));
            } else { // open setting for grant the permission
                // The package: URI opens the settings screen on this app's own toggle rather than
                // the full list of apps.
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), OVERLAY_PERMISSION_REQ_CODE);
            }


        }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(MainActivity.this)) {// open the service
                startService(new Intent(MainActivity.this, EasyTouchService.class));
            } else { // open setting for grant the permission
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), OVERLAY_PERMISSION_REQ_CODE);
            }
        }else {
            startService(new Intent(MainActivity.this,EasyTouchService.class));
        }

        // Both banners share one request. Any failure here, such as a missing view, is printed and
        // the rest of onCreate still runs.
        try {
            //load the main google banners.
            AdRequest adRequest = new AdRequest.Builder().build();
            ((AdView) findViewById(R.id.adView1)).loadAd(adRequest);
            ((AdView) findViewById(R.id.adView2)).loadAd(adRequest);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Picasso fetches each image from the network and binds it to its view asynchronously, so
        // the layout appears before the artwork arrives.
        Picasso.with(this)
                .load("https://lh3.googleusercontent.com/-IvrBcZfs9Ec/VeXsnazk_0I/AAAAAAAAAYU/JF3J701fdbo/h912/top_left_img.png")
                .into(((ImageView) findViewById(R.id.topLeft)));
        Picasso.with(this)
                .load("https://lh3.googleusercontent.com/-w2I_D2udWi4/VeXwUObgr0I/AAAAAAAAAY0/48qnyMp8hNs/h912/bottom_right.png")
                .into(((ImageView) findViewById(R.id.bottomRight)));

        Picasso.with(this)
                .load("https://lh3.googleusercontent.com/-dMsuYg2dd0Y/VeXsThceyHI/AAAAAAAAAYE/-RFpXVFBC8c/h912/mid_img.png")
                .into(((ImageView) findViewById(R.id.mid)));

        Picasso.with(this)
                .load("https://lh3.googleusercontent.com/-t1E7HhIfwUQ/VeXsbu3vwUI/AAAAAAAAAYM/hpS33d7K_Y0/h912/straight_line1.png")
                .into(((ImageView) findViewById(R.id.straightLine1)));

        Picasso.with(this)
                .load("https://lh3.googleusercontent.com/-uT39fQC439c/VeXsHpmC7hI/AAAAAAAAAXs/2XkNy825dyo/h912/line_straight3.png")
                .into(((ImageView) findViewById(R.id.straightLine2)));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Each handled item returns true to consume the click; an unmatched id falls through to
        // the superclass.
        if (id == R.id.action_settings){
            startActivity(new Intent(MainActivity.this,SettingActivity.class));
            return true;
        }else if (id == R.id.action_privacy_policy){
            // With no app able to open the page, startActivity throws ActivityNotFoundException,
            // which becomes a toast instead of a crash.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://policy.example/home"));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getBaseContext(),
                        "Couldn't launch the browser.",
                        Toast.LENGTH_LONG).show();
            }
            return true;
        }else if (id == R.id.action_rate){
            // The market: scheme targets an installed store app and names this package, so the
            // listing opened is the running app's own. Without a store app the catch shows a
            // toast.
            final Uri marketUriForThisApp =
                    Uri.parse("market://details?id=" + getBaseContext().getPackageName());
            final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, marketUriForThisApp);
            try {
                startActivity(rateAppIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getBaseContext(),
                        "Couldn't launch the market",
                        Toast.LENGTH_LONG).show();
            }
            return true;
        }else if (id == R.id.action_pro_version){
            // Same pattern as the rate item, but the id is fixed to a separate listing instead of
            // this package.
            final Uri marketUriForProApp =
                    Uri.parse("market://details?id=droidudes.eightball");
            final Intent proAppIntent = new Intent(Intent.ACTION_VIEW, marketUriForProApp);
            try {
                startActivity(proAppIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getBaseContext(),
                        "Couldn't launch the market",
                        Toast.LENGTH_LONG).show();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not consulted; the permission itself is read again. Declining leaves
        // the service stopped and shows a toast, and the next launch of this activity asks again
        // from onCreate.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (!Settings.canDrawOverlays(this)) {
                // tell the user the overlay permission was not granted
                Toast.makeText(MainActivity.this,"Please allow this to draw over other apps to use.",Toast.LENGTH_LONG).show();
            }else {
                startService(new Intent(MainActivity.this,EasyTouchService.class));
            }
        }
    }

}
