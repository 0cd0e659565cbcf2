/*
 * Starts the overlay service when a matching broadcast arrives, after showing a short toast for
 * every broadcast received. It follows the same API-level checks as the main activity.
 */
package com.game.eightball;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

public class ReceiverCall extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context,"start",Toast.LENGTH_LONG).show();

        // contains matches any action that includes either string, not only the exact actions.
        if (intent.getAction().contains("com.zerocode.eightballline") || intent.getAction().contains("android.intent.action.BOOT_COMPLETED")){

            Log.i("Service Stops","Ohhhhhhh");
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                // A receiver cannot prompt for the overlay permission, so on API 23 and later
                // nothing starts without it.
                if (Settings.canDrawOverlays(context)) {
                    context.startForegroundService(new Intent(context, EasyTouchService.class));
                }
            }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context)) {// open the service
                    context.startService(new Intent(context, EasyTouchService.class));
                }
            }else {
                context.startService(new Intent(context,EasyTouchService.class));
            }


        }

    }
}
