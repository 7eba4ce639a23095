/*
 * Home screen. On creation it uses the ChangeLog library for first-run and post-update work,
 * builds the layered background, adds a banner ad after a short delay, sets up rating prompts,
 * checks for an update and requests the floating-window permission when it is missing. Most button
 * handlers go through openCircularReveleadActivity, which passes the tapped view's center and
 * height as the extras CircularReveleadActivity reads to start its reveal. The banner's resume,
 * pause and destroy follow the activity's lifecycle.
 */
package org.evbelix.tasbihat.ui.activities;

import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.codechimp.apprater.AppRater;
import org.evbelix.tasbihat.R;
import org.evbelix.tasbihat.ads.Utils;
import org.evbelix.tasbihat.permission.FloatWindowManager;
import org.evbelix.tasbihat.preference.SettingsActivity;
import org.evbelix.tasbihat.ui.wizard.HelpActivity;
import org.evbelix.tasbihat.ui.wizard.WelcomeActivity;
import org.evbelix.tasbihat.utils.UpdateCheckAsyncTask;

import sheetrock.panda.changelog.ChangeLog;

public class MainActivity extends BaseActivity {
	LinearLayout mMainLayout;
	private AdView mAdView;
	private RelativeLayout mBannerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ChangeLog cl = new ChangeLog(this);
	    // A first run ever opens the welcome wizard. Otherwise, the first run after a version
	    // change shows the change log and records the version so the log is not shown again.
	    // setDefaultValues fills in only settings that are not already stored.
	    if( cl.firstRunEver() ) {
	        startActivity(new Intent(this,WelcomeActivity.class));
				
			// set the default preferences
			PreferenceManager.setDefaultValues(this, R.xml.settings, true);
	    } else{
	        if( cl.firstRun() ) {
				// set the default preferences
				PreferenceManager.setDefaultValues(this, R.xml.settings, true);
				cl.getLogDialog().show();
	            cl.updateVersionInPreferences();
	        }
	    }



		// The content view is set only after these checks, and mMainLayout must be found before
		// setBackground uses it.
		setContentView(R.layout.activity_main);
		mMainLayout=(LinearLayout) findViewById(R.id.container);
		
		// set the background
		setBackground();
		
		mBannerLayout=(RelativeLayout) findViewById(R.id.adView);
		mAdView=Utils.getBanner(this);
		// A null banner leaves the ad area hidden and nothing is added to it; the lifecycle
		// methods below check the same null.
		if(mAdView!=null){
		    // render the ad after a short delay, with software layer
			new Handler().postDelayed(new Runnable() {
				public void run() {
			        findViewById(R.id.adView).setVisibility(View.VISIBLE);
					mBannerLayout.addView(mAdView);
			        mAdView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}
			}, 100);
		}

		AppRater.setNumDaysForRemindLater(3);
		AppRater.setNumLaunchesForRemindLater(5);
		AppRater.app_launched(this,3,5);
		
	    // Check for update
	    new UpdateCheckAsyncTask(this).checkVersion();
	    
	    
	    // Asks for the permission only when the check fails, so a user who has granted it is not
	    // asked again.
	    FloatWindowManager manager=FloatWindowManager.getInstance();
	    if(!manager.checkPermission(this)){
	    	manager.applyPermission(this);
	    }
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mAdView != null) {
			mAdView.pause();
		}
	}

    @Override
    protected void onStop() {
        super.onStop();
    }

	@Override
	public void onDestroy() {
		// The banner is destroyed before super.onDestroy, while the activity still exists.
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Set the fancy background for Home activity
	 */
	private void setBackground(){
		BitmapDrawable textureDrawable=(BitmapDrawable) this.getResources().getDrawable(R.drawable.main_background_texture);
		// Only the X axis repeats. The gradient is drawn first and the texture on top of it,
		// following the layer order.
		textureDrawable.setTileModeX(Shader.TileMode.REPEAT);

		GradientDrawable gradientDrawable=(GradientDrawable) this.getResources().getDrawable(R.drawable.main_background_gradient);

		Drawable[] layers=new Drawable[2]; 
		layers[0]=gradientDrawable;
		layers[1]=textureDrawable;

		LayerDrawable background=new LayerDrawable(layers);
		// setBackground exists only from API 16 (Jelly Bean), so older devices use
		// setBackgroundDrawable.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
			mMainLayout.setBackgroundDrawable(background);
		}else{
			mMainLayout.setBackground(background);
		}
	}


	/****************************** Buttons onClick functions *************************************************/

	/**
	 * Lunch AdkarListActivity
	 * 
	 * @param view
	 *            the view that the user clicked it
	 */
	public void readAdkars(View view) {
		Intent intent = new Intent(this, AdkarListActivity.class);
		openCircularReveleadActivity(intent, view);
	}

	/**
	 * Lunch CustomAdkarListActivity
	 * 
	 * @param view
	 *            the view that the user clicked it
	 */
	public void customAdkars(View view) {
		Intent intent=new Intent(this, CustomAdkarListActivity.class);
		openCircularReveleadActivity(intent, view);
	}

	public void openSettingsActivity(View view) {
		Intent intent=new Intent(this,SettingsActivity.class);
		openCircularReveleadActivity(intent, view);
	}

	/**
	 * Lunch HelpActivity
	 * 
	 * @param view
	 *            the view that the user clicked it
	 */
	public void openHelp(View view) {
		Intent intent=new Intent(this,HelpActivity.class);
		openCircularReveleadActivity(intent, view);	
	}
	
	public void openFadlDikr(View view){
		Intent intent=new Intent(this,FadlDikrActivity.class);
		// Started without the reveal extras or the transition override, so this screen opens with
		// the normal window transition.
		startActivity(intent);
	}
	
	private void openCircularReveleadActivity(Intent intent, View view) {
		int[] location = new int[2];
		// The center is the view's position in the window plus half its size. For example, a
		// 200x80 view at (100, 400) gives a center of (200, 440) and a starting radius of 80.
		view.getLocationInWindow(location);
		intent.putExtra("center_x_extra",
				location[0] + view.getWidth() / 2);
		intent.putExtra("center_y_extra",
				location[1] + view.getHeight() / 2);
		intent.putExtra("initial_radius", view.getHeight());

		startActivity(intent);
		// Turns off the window transition so that the reveal in the new screen is the only
		// animation seen.
		overridePendingTransition(0, 0);
	}
}
