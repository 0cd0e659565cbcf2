/*
 * Runs a foreground service that keeps the MainLayout overlay on screen and ties its Show/Hide
 * control to a rewarded video ad. onCreate builds the overlay and an ongoing notification whose
 * three PendingIntents carry action strings back into onStartCommand, which routes them to
 * hide/show, stop or the settings screen. An hourly countdown clears adViewed, hides the overlay
 * and shows the ad button; onRewarded sets adViewed so later Show/Hide taps toggle directly. The
 * fields isHide, adViewed and isStoppingSelf are the shared state these paths read and write.
 * Orientation changes are written to the "isPortrait" preference that the line drawing reads.
 */
package com.game.eightball;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import zerocode.eightballfree.R;

public class EasyTouchService extends Service implements RewardedVideoAdListener {

	/**
	 * Kept in a field so onStartCommand can re-post the same notification id when restarted with a
	 * null intent.
	 */
	int NOTIFICATION_ID;
	public static final String ACTION_SETTINGS = "com.droidudes.action.free.SETTINGS";
	public static final String ACTION_HIDE = "com.droidudes.action.free.HIDE";
	public static final String ACTION_STOP = "com.droidudes.action.free.STOP";
	/**
	 * True while the overlay is hidden; toggleShowHide flips it, and stopService and onRewarded
	 * set it directly.
	 */
	boolean isHide;
	private String VIDEO_AD_UNIT_ID_LEADBOLT = "YOUR_VIDEO_AD_UNIT_ID";
	View backView;
	MainLayout mainLayout;
	private final String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";


	private final IBinder mBinder = new LocalBinder();

	public EasyTouchService() { }

	int startId;
	/**
	 * Set only by stopService, so onDestroy can tell a user stop from a stop by the system.
	 */
	boolean isStoppingSelf = false;

	/**
	 * Stays null if the setup in onCreate throws, and that null is what a later startForeground in
	 * onStartCommand passes.
	 */
	Notification mNotification = null;

	/**
	 * Gate for ACTION_HIDE: false sends the tap to the rewarded ad, true lets it toggle the
	 * overlay; onFinish resets it each hour.
	 */
	public boolean adViewed = false;

	InterstitialAd interstitialAd;
	RewardedVideoAd rewardedVideoAd;

	@Override
	public void onCreate() {
		super.onCreate();
		isHide = false;
		mainLayout = new MainLayout(this);
		try {
			mainLayout.initiateAdView();
			mainLayout.initiateButtons();
			
			NOTIFICATION_ID = 121125;
			// Channels exist only from Android O; below that the builder gets an empty channel id.
			String channelId = (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)?createNotificationChannel (getPackageName(), getString(R.string.app_name)):"";

			NotificationCompat.Builder builder = new NotificationCompat.Builder(this,channelId);
			
			Intent hideAction = new Intent(EasyTouchService.ACTION_HIDE);
			hideAction.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			Intent stopAction = new Intent(EasyTouchService.ACTION_STOP);
			hideAction.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			Intent settingsAction = new Intent(EasyTouchService.ACTION_SETTINGS);
			hideAction.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
			// All three share request code 1 but have different actions, so they stay distinct
			// PendingIntents, each of which can be sent again for as long as the notification stays.
			PendingIntent hideIntent = PendingIntent.getService(getApplicationContext(), 1, hideAction, PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent stopIntent = PendingIntent.getService(getApplicationContext(), 1, stopAction, PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent settingsIntent = PendingIntent.getService(getApplicationContext(), 1, settingsAction, PendingIntent.FLAG_UPDATE_CURRENT);
					

			
			builder.setPriority(3);
			builder.setSmallIcon(R.drawable.eight_ball_img);

			builder.setContentTitle(getString(R.string.app_name));
			builder.setContentText ("Open Settings");
			builder.setAutoCancel (false);
			builder.setCategory (Notification.CATEGORY_SERVICE);
			builder.setOngoing (true);

			builder.addAction(android.R.drawable.ic_menu_close_clear_cancel,"Stop Service",stopIntent);
			builder.addAction(android.R.drawable.ic_menu_rotate,"Show/Hide",hideIntent);
			builder.setContentIntent(settingsIntent);

			mNotification = builder.build();
			mNotification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
			mNotification.tickerText = getString(R.string.app_name);
			// Promotes the service to the foreground with the ongoing notification built above.
			startForeground(NOTIFICATION_ID, mNotification);
						
		}catch (Exception e){
			e.printStackTrace();
			Toast.makeText(this, "Please Allow Required Permissions.", Toast.LENGTH_LONG).show();
		}
		// Outside the try block, so the countdown starts even when overlay or notification setup
		// failed.
		startCounter();

	}


	@RequiresApi(Build.VERSION_CODES.O)
	private String createNotificationChannel(String channelId, String channelName){
		NotificationChannel chan = new NotificationChannel(channelId,
				channelName, NotificationManager.IMPORTANCE_DEFAULT);
		chan.setLightColor(Color.BLUE);
		chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
		NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		service.createNotificationChannel(chan);
		return channelId;
	}

	/* One-hour countdown ticking every 6 minutes; once past the threshold each tick loads ads,
	   and when it finishes the ad button is shown again and the countdown restarts.
     */
	private void startCounter(){		
		
		// One hour in milliseconds; the interval below is six minutes.
		long finishTime = 3600000;
		long interval = 360000;
		CountDownTimer countdowntimer=new CountDownTimer(finishTime, interval) {

			@Override
			public void onTick(long millisUntilFinished) {
				Log.d("millisUntilfinished", ""+millisUntilFinished);
				// The threshold is 3600000 / 1.1 ≈ 3272727 ms, so the first tick (about 3600000
				// left) loads nothing and each tick from about 3240000 left onward loads both ad
				// types again.
				if(millisUntilFinished < (finishTime/1.1)){
					Log.d("millisUntilfinished", "millisUntilFinished<finishTime/1.9");
					loadInterstitial();
					loadRewardedVideoAd();
				}
			}

			@Override
			public void onFinish() {
				try {
					adViewed = false;
					// Hides the whole overlay, then shows only the ad button, so the user must
					// watch an ad to get the overlay back.
					mainLayout.toggleHideAll(View.GONE,false);
					mainLayout.adButton.setVisibility (View.VISIBLE);
					// Restarting from onFinish makes the cycle repeat every hour with a new timer.
					startCounter ();
				} catch (Exception e) {
					e.printStackTrace ();
				}
			}
		};
		countdowntimer.start();
	}



	@Override
	public IBinder onBind(Intent arg0) {
		// Bound clients get the LocalBinder and through it this service instance.
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		this.startId = startId;
		// A null intent comes when the system restarts the service; it posts the foreground
		// notification again and does nothing else.
		if(intent == null)
		{
			startForeground(NOTIFICATION_ID, mNotification);
			return super.onStartCommand(intent, flags, startId);
		}
		String action = intent.getAction();
		if(action != null)
		{
			if(action.equals(ACTION_HIDE))
			{
					if (!adViewed) {
						// If no rewarded ad has loaded yet, showRewardedVideoAd does nothing and
						// the tap has no effect.
						showRewardedVideoAd ();
					}
					else {
						toggleShowHide();
					}

			}
			else if(action.equals(ACTION_STOP))
			{
				stopService();
			}
			else if(action.equals(ACTION_SETTINGS))
			{
				// NEW_TASK is needed to start an activity from a service context.
				startActivity (new Intent(this, SettingActivity.class).setFlags (Intent.FLAG_ACTIVITY_NEW_TASK));
			}
			
		}
		return super.onStartCommand(intent, flags, startId);
	}
		
	
	public void stopService()
	{		
		// Set first so that onDestroy, which follows stopSelf, skips its broadcast.
		isStoppingSelf = true;
		mainLayout.toggleHideAll(View.GONE);
		isHide = true;		
		mainLayout.removeAllLayouts();
		// true also removes the ongoing notification before the service stops.
		stopForeground(true);
		stopSelf();
		stopSelfResult(startId);
	}


	public void toggleShowHide() 
	{
		if(!isHide)
		{
			mainLayout.toggleHideAll(View.GONE);
			isHide = true;
		}
		else
		{
			mainLayout.toggleHideAll(View.VISIBLE);
			isHide = false;
		}
	}

	
	@Override
	public void onDestroy() {
		Log.i("Service Stop", "stoping....");
		
		// Only a destroy not started by stopService sends this broadcast.
		if(isStoppingSelf == false)
		{
			isStoppingSelf = false;
			sendBroadcast(new Intent("com.zerocode.eightballline")); 
		}
		
		super.onDestroy();
	}


	/**
	 * Hands bound clients a direct reference to the running service.
	 */
	public class LocalBinder extends Binder {
		EasyTouchService getService() {
			return EasyTouchService.this;
		}
	}



	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		try {
			final int newOrientation=newConfig.orientation;
			SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor mPrefsEditor = mSharedPrefs.edit ();

			// Any orientation other than portrait is stored as landscape (isPortrait false), which
			// picks the top and bottom middle points in the drawing.
			switch (newOrientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					Log.d("tag", "Landscape");
					mPrefsEditor.putBoolean("isPortrait", false);

					break;
				case Configuration.ORIENTATION_PORTRAIT:
					Log.d("tag", "Portrait");
					mPrefsEditor.putBoolean("isPortrait", true);

					break;
				default:
					Log.w("tag", "other: " + newOrientation);

					mPrefsEditor.putBoolean("isPortrait", false);

					break;
			}

			// commit writes synchronously, so the lines are redrawn only after the new orientation
			// is saved; any exception in this method is ignored.
			if (mPrefsEditor.commit()) {
				mainLayout.updateLines();

			}

		}catch (Exception e){

		}
	}

	private void loadRewardedVideoAd()
	{
		// Fetches the shared rewarded instance and registers this service as listener before every
		// load.
		rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		rewardedVideoAd.setRewardedVideoAdListener(this);
		rewardedVideoAd.loadAd(VIDEO_AD_UNIT_ID_LEADBOLT, new AdRequest.Builder().build());
	}

	public void loadInterstitial(){
		// The interstitial is created once and then only reloaded on each tick.
		if (interstitialAd == null) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
		}
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}
	public void showInterstitial(){
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	public void showRewardedVideoAd(){
		// Shows only an ad that has finished loading; otherwise the call does nothing.
		if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
			rewardedVideoAd.show();
		}
	}

	/**
	 * Called by the ad SDK once the rewarded video has been watched: opens the Show/Hide gate and
	 * brings back the overlay that the countdown hid.
	 */
	@Override
	public void onRewarded(RewardItem reward) {
		adViewed = true;
		mainLayout.toggleHideAll(View.VISIBLE);
		// Keeps isHide in step with the overlay that was just made visible, so the next toggle
		// hides it.
		isHide = false;
	}

}
