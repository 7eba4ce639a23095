package org.evbelix.tasbihat.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.evbelix.tasbihat.LocaleContextWrapper;

/**
 * Base class for all activities
 * sets the locale on newly created activities
 *
 */
@SuppressLint("Registered")

public class BaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// For Arabic, the wrapped locale's configuration is also applied to this activity's own
		// Resources after creation.
		if(getCurrentLanguage().equals("ar")){
			getResources().updateConfiguration(LocaleContextWrapper.wrap(this).getResources().getConfiguration(), getResources().getDisplayMetrics());
		}
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {	
	    // Every activity gets the app locale before any of its resources are loaded.
	    super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
	}
	
	/**
	 * get the current set language in the app
	 * @return the language code of the current locale
	 */
	private String getCurrentLanguage(){
		return this.getResources().getConfiguration().locale.getLanguage();
	}
}
