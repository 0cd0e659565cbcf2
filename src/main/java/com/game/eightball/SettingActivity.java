/*
 * Loads the six look settings from the default preferences into the form, falling back to the
 * overlay's own defaults, and writes them all back when the save view is tapped. A binding made in
 * onCreate gives access to the running EasyTouchService. After saving, its mainLayout is asked to
 * redraw so the overlay shows the new look at once. The binding is held for the activity's
 * lifetime and released in onDestroy.
 */
package com.game.eightball;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import zerocode.eightballfree.R;

/**
 * Edits how the lines and the middle handle look, in the default preferences under the keys that
 * DrawView and MainLayout read, and redraws a running overlay through EasyTouchService's
 * LocalBinder.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    EditText lineColor, midButtonColor;
    SeekBar lineSize, lineAlpha, midButtonSize;
    CheckBox midButtonIsCircle;
    /**
     * Set only by the connection callbacks below. It stays null until a running overlay connects,
     * and it is cleared again on disconnect, so every use must check it first.
     */
    EasyTouchService service;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast holds only because the binder comes from EasyTouchService's onBind in this
            // same process.
            service = ((EasyTouchService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        lineColor = findViewById(R.id.lineColor);
        lineSize = findViewById(R.id.lineSize);
        lineAlpha = findViewById(R.id.lineAlpha);
        midButtonColor = findViewById(R.id.midButtonColor);
        midButtonSize = findViewById(R.id.midButtonSize);
        midButtonIsCircle = findViewById(R.id.midButtonIsCircle);
        // Only the save view is given this listener, so onClick never needs to look at which view
        // was clicked.
        findViewById(R.id.save).setOnClickListener(this);

        // The defaults are those that DrawView and MainLayout use when nothing is stored.
        SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        lineColor.setText(mSharedPrefs.getString("lineColor", "#000000"));
        lineSize.setProgress(mSharedPrefs.getInt("lineSize", 4));
        lineAlpha.setProgress(mSharedPrefs.getInt("lineAlpha", 200));
        midButtonColor.setText(mSharedPrefs.getString("midButtonColor", "#00ff00"));
        midButtonSize.setProgress(mSharedPrefs.getInt("midButtonSize", 5));
        midButtonIsCircle.setChecked(mSharedPrefs.getBoolean("midButtonIsCircle", true));

        // Flag 0 binds only to an overlay that is already running; it doesn't start the service.
        bindService(new Intent(this, EasyTouchService.class), connection, 0);
    }

    @Override
    public void onClick(View v) {
        // Colours are stored as typed; DrawView and MainLayout skip one that doesn't parse.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("lineColor", lineColor.getText().toString())
                .putInt("lineSize", lineSize.getProgress())
                .putInt("lineAlpha", lineAlpha.getProgress())
                .putString("midButtonColor", midButtonColor.getText().toString())
                .putInt("midButtonSize", midButtonSize.getProgress())
                .putBoolean("midButtonIsCircle", midButtonIsCircle.isChecked())
                .commit();
        // commit() returns only after the write is done, so the redraw sees the new values. With
        // no overlay running, only the stored values change, and the overlay picks them up when it
        // next reads them.
        if (service != null) {
            service.mainLayout.updateLines();
        }
    }

    @Override
    protected void onDestroy() {
        // A binding made with flag 0 is still registered even if the service never ran, so it must
        // be undone here to avoid leaking the connection.
        unbindService(connection);
        super.onDestroy();
    }
}
