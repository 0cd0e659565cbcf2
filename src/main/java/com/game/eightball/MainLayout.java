/*
 * Builds and drives the floating overlay windows for a guide line. These are a full-screen,
 * touch-through backdrop holding the line drawing, three draggable handles for its start, end and
 * middle, a row of lock, rotate and hide toggles, and a hidden ad button. Points live in the
 * "myPref" preferences, and each drag writes its move both there and into the line view, then
 * invalidates the line so it redraws. The lock and hide toggles keep their state in view tags (0
 * or 1), which the visibility methods read so that a locked line keeps its end handles hidden.
 * removeAllLayouts detaches every window again.
 */
package com.game.eightball;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import zerocode.eightballfree.R;

public class MainLayout implements View.OnClickListener ,
		View.OnTouchListener{
	
	Context context;
	/**
	 * Backdrop inflated by initiateAdView; toggleHideAll and removeAllLayouts act on it.
	 */
	private RelativeLayout addView;

	private ImageButton startButton;
	private ImageButton endButton;
	/**
	 * Line drawing taken from the backdrop layout; every coordinate setter and redraw goes through
	 * it.
	 */
	DrawView lineView;
	private ImageButton midButton;
	public ImageButton lockButton;
    public ImageButton rotateButton;
	public ImageButton hideShowButton;
	public Button adButton;


	/**
	 * View ids set on the handles and compared in onTouch to tell which point a drag moves.
	 */
	static final int START_BUTTON_ID = 1211;
	static final int END_BUTTON_ID = 1112;
	static final int MID_BUTTON = 1111;
	static final int LOCK_BUTTON_ID = 1212;
	static final int ANGLE_BUTTON = 2526;

    /**
     * Layout params of the most recently created main handle; onTouch reuses this one object to
     * reposition whichever view is dragged.
     */
    private WindowManager.LayoutParams buttonParams;
    private WindowManager.LayoutParams lineParams;
    private WindowManager.LayoutParams adParams;
    private LayoutInflater inflater;
    private WindowManager wm;
    Display mDisplay;
    EasyTouchService service;

    public MainLayout(Context context){

		this.context = context;
		// The context must be the EasyTouchService itself, because the ad button calls back into
		// it; any other context fails this cast.
		service = (EasyTouchService) context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = wm.getDefaultDisplay();
    }

    /**
     * initiateAdView must run first: getNewLineView and updateLines dereference lineView, which
     * only that method sets.
     */
    void initiateButtons(){

		// Same file and defaults as getNewLineView, so each handle starts on the point the line is
		// drawn to. With nothing stored, start sits at (100,100), end at (400,400) and mid at
		// (300,300).
		SharedPreferences mPrefs = context.getSharedPreferences("myPref",
				Context.MODE_PRIVATE);

		startButton = initiateMainButton(startButton, mPrefs.getInt("startX", 100),mPrefs.getInt("startY", 100),
				MainLayout.START_BUTTON_ID,R.drawable.upper_left);

		endButton  = initiateMainButton(endButton, mPrefs.getInt("endX", 400),mPrefs.getInt("endY", 400),
				MainLayout.END_BUTTON_ID,R.drawable.lower_right);

		midButton  = initiateMainButton(midButton, mPrefs.getInt("midX", 300),mPrefs.getInt("midY", 300),
				MainLayout.MID_BUTTON, R.drawable.mid);

		// The three toggles share the top edge, centred horizontally. Lock is shifted left by its
		// width, rotate stays centred with no offset, and hide is shifted right by its width,
		// giving a row of three.
		lockButton = initiateLockButton(lockButton,0,0,LOCK_BUTTON_ID);

		hideShowButton = initiateHideShowButton(hideShowButton,0,0,12121);

		rotateButton = initiateRotateButton(rotateButton,0,0,12112);

		adButton = initiateAdButton();

		// Loads the stored points into the line view, then redraws it with the mid handle
		// restyled.
		getNewLineView();

		updateLines();
	}

	/**
	 * The incoming button argument is replaced by a fresh one, so only the return value matters
	 * and callers assign it back.
	 */
	ImageButton initiateMainButton(ImageButton button, int positionX, int positionY, int buttonId,int resource){

		button = new ImageButton(context);
		button.setId(buttonId);
		// Touches go to onTouch for dragging, and onClick in this class does nothing.
		button.setOnTouchListener(this);
		button.setScaleType(ImageView.ScaleType.FIT_XY);
		button.setBackgroundResource(resource);
		button.setOnClickListener(this);

		// FLAG_NOT_TOUCH_MODAL passes touches outside the small window to whatever lies beneath,
		// and FLAG_NOT_FOCUSABLE keeps key input with that app. Below API 26 the type is replaced
		// by TYPE_SYSTEM_ALERT, since TYPE_APPLICATION_OVERLAY only exists from that level.
		buttonParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
			buttonParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
		}


		// TOP | LEFT makes x and y absolute screen offsets, matching the raw touch coordinates
		// that onTouch stores.
		buttonParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Measured first, as the button has not been laid out yet, so the window is centred on the
		// stored point as a drag leaves it.
		button.measure(-2,-2);
		// With the default start point (100,100) and a measured 60-pixel-wide button, x becomes
		// 100 - 30 = 70.
		buttonParams.x = positionX - (button.getMeasuredWidth() / 2);
		buttonParams.y = positionY - (button.getMeasuredHeight() / 2);

		wm.addView(button, buttonParams);
		return  button;
	}

	ImageButton initiateLockButton(ImageButton button, int positionX, int positionY, int buttonId){

		button = new ImageButton(context);
		button.setId(buttonId);
		// Tag 0 is unlocked and 1 is locked; the click handler flips between them.
		button.setTag(0);
		button.setMinimumWidth(1);
		button.setBackgroundColor(Color.argb(70,0,0,0));
		button.setImageResource(R.drawable.ic_lock);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Unlocking shows the end handles again and restores the lock icon. Locking hides
				// them, and together with the tag check in onTouch this freezes the end points,
				// while the mid handle stays visible.
				if (v.getTag() .equals(1)){


					((ImageButton) v).setImageResource(R.drawable.ic_lock);
					v.setTag(0);
					startButton.setVisibility(View.VISIBLE);
					endButton.setVisibility(View.VISIBLE);
				}else {
					((ImageButton) v).setImageResource(R.drawable.ic_unlock);
					v.setTag(1);
					startButton.setVisibility(View.GONE);
					endButton.setVisibility(View.GONE);
				}

			}
		});

		WindowManager.LayoutParams buttonparams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
			 buttonparams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
		}
		buttonparams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		button.measure(-2,-2);
		// With CENTER_HORIZONTAL gravity, x is an offset from the centre, so a positionX of 0 puts
		// the button one width left of centre.
		buttonparams.x = positionX - (button.getMeasuredWidth() );

		wm.addView(button, buttonparams);
		return  button;

	}

	ImageButton initiateRotateButton(ImageButton button, int positionX, int positionY, int buttonId){

		button = new ImageButton(context);
		button.setId(buttonId);
		button.setTag(0);
		button.setBackgroundColor(Color.argb(70,0,0,0));
		button.setImageResource(R.drawable.ic_rotate);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					SharedPreferences sharedPreferences =
							PreferenceManager.getDefaultSharedPreferences(context);
					SharedPreferences.Editor editor = sharedPreferences.edit();

					// Flips the flag, treating a missing value as portrait, so the first tap
					// stores false.
					editor.putBoolean("isPortrait",!sharedPreferences.getBoolean("isPortrait",true));

					// commit is synchronous and reports success, so the redraw only happens once
					// the new value is stored. Any exception is swallowed and nothing changes.
					if (editor.commit()){
						updateLines();
					}
				}catch (Exception e){}

			}
		});

		WindowManager.LayoutParams buttonparams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
			 buttonparams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
		}
		buttonparams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		button.measure(-2,-2);
		wm.addView(button, buttonparams);
		return  button;

	}

	/**
	 * Hidden until the hourly countdown ends; a click asks the service for the rewarded ad.
	 */
	Button initiateAdButton(){

		Button button = new Button(context);
		button.setId(R.id.adView);
		button.setText("Watch Ad");
		button.setVisibility(View.GONE);
		// Registered with onTouch only so that the id check there returns false, which leaves taps
		// to the button's own click listener.
		button.setOnTouchListener(this);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				service.showRewardedVideoAd();
			}
		});

		WindowManager.LayoutParams buttonparams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT<Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// CENTER places it mid-screen, since x and y are left at zero.
		buttonparams.gravity = Gravity.CENTER;
		wm.addView(button, buttonparams);
		return button;
	}

	/**
	 * Required by View.OnClickListener; taps on the main handles do nothing beyond the drag
	 * handling in onTouch.
	 */
	@Override
	public void onClick(View v) {
	}

	ImageButton initiateHideShowButton(ImageButton button, int positionX, int positionY, int buttonId){

		button = new ImageButton(context);
		button.setId(buttonId);
		// Tag 0 means the line and handles are shown, and 1 means they are hidden.
		button.setTag(0);
		button.setBackgroundColor(Color.argb(70,0,0,0));
		button.setImageResource(R.drawable.ic_hide);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Showing restores the mid handle and the line, while the end handles follow the
				// lock state. Hiding removes all four but leaves the toggles visible so the user
				// can bring them back.
				if (v.getTag() .equals(1)){


					((ImageButton) v).setImageResource(R.drawable.ic_hide);
					v.setTag(0);
					// A locked line keeps its end handles gone.
					int ends = lockButton.getTag().equals(1) ? View.GONE : View.VISIBLE;
					startButton.setVisibility(ends);
					endButton.setVisibility(ends);
					midButton.setVisibility(View.VISIBLE);
					lineView.setVisibility(View.VISIBLE);
				}else {
					((ImageButton) v).setImageResource(R.drawable.ic_visible);
					v.setTag(1);
					startButton.setVisibility(View.GONE);
					endButton.setVisibility(View.GONE);
					midButton.setVisibility(View.GONE);
					lineView.setVisibility(View.GONE);
				}

			}
		});

		WindowManager.LayoutParams buttonparams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
			 buttonparams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
		}
		buttonparams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		button.measure(-2,-2);
		// Mirror of the lock button: a positive offset from centre, so it sits one width to the
		// right.
		buttonparams.x = positionX + button.getMeasuredWidth();


		wm.addView(button, buttonparams);
		return  button;

	}

	View initiateAdView(){

		// Full-screen and FLAG_NOT_TOUCHABLE, so this backdrop only draws and every touch passes
		// through; the separate handle windows take the drags.
		adParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
			adParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
		}

		adParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		adParams.x = 0;
		adParams.y = 0;

		// Inflated with no parent because the window manager becomes its parent. The line view is
		// pulled out here, and later methods depend on it.
		addView= (RelativeLayout) inflater.inflate(R.layout.back_view, null);
		lineView = addView.findViewById(R.id.lineView);

		wm.addView(addView, adParams);
		return addView;
	}

	/**
	 * Returns the line view set by initiateAdView; null until that method has run.
	 */
	View initiateBackView(){
		
		lineParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSPARENT);
		lineParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);

		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
			lineParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
					0,
					PixelFormat.TRANSLUCENT);
		}
		
		lineParams.gravity = Gravity.TOP | Gravity.LEFT;
		lineParams.x = 0;
		lineParams.y = 0;

		return lineView;
	}

	public void updateLines(){
		Log.i("UpdateLines","in the updateLines");

		// invalidate only schedules a redraw on the UI thread. The mid handle restyle follows, so
		// settings changes reach that handle too.
		lineView.invalidate();
		changeMidButtonColorAndSize();

	}

	private void getNewLineView() {
		// Keys and defaults must match initiateButtons and onTouch, or the line would start
		// detached from its handles. The angle point defaults to (50,50).
		SharedPreferences mPrefs = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
		lineView.setStartX(mPrefs.getInt("startX", 100));

		lineView.setStartY(mPrefs.getInt("startY",100));

		lineView.setEndX(mPrefs.getInt("endX", 400));

		lineView.setEndY(mPrefs.getInt("endY", 400));

		lineView.setMidX(mPrefs.getInt("midX", 300));

		lineView.setMidY(mPrefs.getInt("midY", 300));

		lineView.setAngleX(mPrefs.getInt("angleX", 50));

		lineView.setAngleY(mPrefs.getInt("angleY", 50));
	}
	
	// Screen touch listener

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The ad button opts out here, and returning false leaves the event to its own click
		// handling.
		int id = v.getId();
		if (id == R.id.adView){
			return false;
		}

		switch (event.getAction()) {
		// ACTION_UP has no break. After performClick fires any click listener, it falls through to
		// return true like ACTION_DOWN. Consuming DOWN is what keeps the following MOVE events
		// coming to this listener.
		case MotionEvent.ACTION_UP:
			v.performClick();

		case MotionEvent.ACTION_DOWN:
		{

			return true;
		}
		case MotionEvent.ACTION_MOVE:

			final SharedPreferences mPrefs = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = mPrefs.edit();

			// Centres the dragged window under the finger in raw screen coordinates. For example,
			// a touch at (500, 800) on a 60×60 handle places its window at (470, 770).
			buttonParams.y = (int) event.getRawY() - (v.getHeight() / 2);
			buttonParams.x = (int) event.getRawX() - (v.getWidth() / 2);

			// The touch point without the offset is what gets stored, so the saved value is the
			// handle's centre, which initiateMainButton turns back into a window corner.
			int positionY = (int) event.getRawY();
			int positionX = (int) event.getRawX();

			if (v.getId() == ANGLE_BUTTON){
				lineView.setAngleX((int) event.getRawX());
				lineView.setAngleY((int) event.getRawY());
				prefsEditor.putInt("angleX", (int) event.getRawX());
				prefsEditor.putInt("angleY", (int) event.getRawY());
			}else	if (v.getId() == MID_BUTTON) {
				lineView.setMidX(positionX);
				lineView.setMidY(positionY);
				prefsEditor.putInt("midX", positionX);
				prefsEditor.putInt("midY", positionY);

			} else {
				if (v.getId() == START_BUTTON_ID) {

					// a locked line keeps its end points
					if (!lockButton.getTag().equals(1)){
						// The start may only move while it stays more than 100 pixels left of and
						// above the end, checked per axis. With endX 400, a drag to x 350 fails
						// (300 is not greater than 350), but x 250 succeeds. A failed axis keeps
						// its old value while the handle window still follows the finger.
						if ( (lineView.getEndX()-100) > positionX){
							lineView.setStartX(positionX);
							prefsEditor.putInt("startX", positionX);
						}
						if ((lineView.getEndY()-100) > positionY) {
							lineView.setStartY(positionY);
							prefsEditor.putInt("startY", positionY);
						}
					}

					Log.i("START_BUTTON_ID", "X: " + buttonParams.x + " Y: "
							+ buttonParams.y);
				} else if (v.getId() == END_BUTTON_ID){

					if (!lockButton.getTag().equals(1)){
						// Mirror rule for the end point: it must stay more than 100 pixels right
						// of and below the start, so with startX 100 the end needs an x above 200.
						if ( (lineView.getStartX()+100) < positionX ){
							lineView.setEndX(positionX);
							prefsEditor.putInt("endX", positionX);
						}
						if ((lineView.getStartY()+100) < positionY) {
							lineView.setEndY(positionY);
							prefsEditor.putInt("endY", positionY);
						}
					}

					Log.i("END_BUTTON_ID", "X: " + buttonParams.x + " Y: "
							+ buttonParams.y);

				}

				Log.i("LINE VIEW", "X: " + lineView.startX + " Y: "
						+ lineView.startY + "EX: " + lineView.endX + " EY: "
						+ lineView.endY);
			}

			// Commits synchronously on every move, even when the editor holds no changes, then
			// redraws the line and moves the dragged window using the shared buttonParams.
			prefsEditor.commit();
			lineView.invalidate();
			wm.updateViewLayout(v, buttonParams);
			
			return true;
		}

		// Other actions, such as ACTION_CANCEL, are not consumed.
		return false;
	}

	/**
	 * Shorthand that also toggles the backdrop window.
	 */
	void toggleHideAll(int visible){
		toggleHideAll(visible,true);
	}
	void toggleHideAll(int visible,boolean isAd){

		try {
			// With isAd false the backdrop keeps its current visibility, and only the handles,
			// line and toggles change.
			if (addView != null && isAd){
				addView.setVisibility(visible);
			}
			// A locked line keeps its end handles gone.
			int ends = lockButton.getTag().equals(1) ? View.GONE : visible;
			startButton.setVisibility(ends);
			endButton.setVisibility(ends);
			midButton.setVisibility(visible);
			lineView.setVisibility(visible);
			lockButton.setVisibility(visible);
			rotateButton.setVisibility(visible);
			hideShowButton.setVisibility(visible);
			// The ad button is hidden whatever visibility is requested. If the buttons were never
			// created, the first null dereference throws and is printed, and the remaining views
			// are left unchanged.
			adButton.setVisibility(View.GONE);
		}catch (Exception e){e.printStackTrace();}

	}
	void removeAllLayouts(){

		try {
			// All removals share one try, so if one view is not attached, its exception stops the
			// removals after it.
			wm.removeViewImmediate(startButton);
			wm.removeViewImmediate(endButton);
			wm.removeViewImmediate(midButton);
			wm.removeViewImmediate(lockButton);
			wm.removeViewImmediate(hideShowButton);
			wm.removeViewImmediate(rotateButton);
			wm.removeViewImmediate(adButton);
			wm.removeViewImmediate(addView);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	void changeMidButtonColorAndSize(){
		int size;
		GradientDrawable drawable;

		try {

			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			// The mid handle's background must be a GradientDrawable, which is a shape drawable.
			// Anything else throws, and the swallowed exception leaves the look unchanged, as does
			// a colour string that Color.parseColor rejects.
			drawable = ( GradientDrawable ) midButton.getBackground();

			drawable.setStroke(2, Color.parseColor(sharedPreferences.getString("midButtonColor","#00ff00")));

			// The size setting is scaled at 30 pixels per step, so the default 5 gives a 150×150
			// drawable with a 2-pixel stroke.
			size = sharedPreferences.getInt("midButtonSize",5)*30;
			drawable.setSize(size,size);

			if (sharedPreferences.getBoolean("midButtonIsCircle",true)) {
				drawable.setShape(GradientDrawable.OVAL);
			}else {
				drawable.setShape(GradientDrawable.RECTANGLE);
			}
		}catch (Exception ex){}
	}

}
