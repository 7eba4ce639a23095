/*
 * Shows an animated help popup over the custom adhkar screen. If its checkbox is ticked when the
 * popup stops, it sets to true the preference key that CustomAdkarListActivity checks, so the
 * popup is not launched again.
 */
package org.evbelix.tasbihat.ui.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

import org.evbelix.tasbihat.R;
import org.evbelix.tasbihat.TasbihatApplication;

public class CustomAdkarHelpOverlay extends Activity {
	private CheckBox checkBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.custom_adkar_help_overlay);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.popup_open);
		findViewById(R.id.popup_layout).startAnimation(anim);

		checkBox = (CheckBox) findViewById(R.id.checkbox);
	}

	public void closeActivity(View view) {
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (checkBox.isChecked()) {
			SharedPreferences preferences = TasbihatApplication.prefs;
			// commit writes synchronously, so the flag is stored before the stop completes.
			preferences.edit()
			.putBoolean(getString(R.string.custom_adkar_help_overlay_key), true)
			.commit();

		}
	}
}
