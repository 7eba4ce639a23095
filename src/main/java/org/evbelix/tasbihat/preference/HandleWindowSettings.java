/*
 * Shows the resizable dikr window so the user can adjust it, and finishes this activity once the
 * window closes. The activity is the window's close listener only while resumed.
 * restoreWindowSettings clears the stored size and position, closes the window and reopens it a
 * second later. isRestoreSettings keeps that planned close from finishing the activity.
 */
package org.evbelix.tasbihat.preference;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import org.evbelix.tasbihat.R;
import org.evbelix.tasbihat.TasbihatApplication;
import org.evbelix.tasbihat.ui.dikr_window.BaseDikrWindow;
import org.evbelix.tasbihat.ui.dikr_window.ResizableDikrWindow;

public class HandleWindowSettings extends Activity implements ResizableDikrWindow.PopupListener {

    private boolean isRestoreSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_window_settings);
        BaseDikrWindow.show(this, ResizableDikrWindow.class, 0);
        // The listener is set after show and set again in onResume, so closes are reported
        // whenever the activity is in front.
        ResizableDikrWindow.setListener(this);
    }

	@Override
	public void onPopupClose() {
		// During a restore the close is expected, so the activity stays open for the reopened
		// window.
		if (!isRestoreSettings) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While paused, no listener is set, so a window closed then does not finish this activity.
		ResizableDikrWindow.setListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ResizableDikrWindow.setListener(this);
	}

    public void restoreWindowSettings(View view) {
        isRestoreSettings = true;
        SharedPreferences.Editor prefsEditor = TasbihatApplication.prefs.edit();
        // Removing these keys means the reopened window finds no stored size or position.
        prefsEditor.remove(getString(R.string.preference_key_window_height));
        prefsEditor.remove(getString(R.string.preference_key_window_width));
        prefsEditor.remove(getString(R.string.preference_key_window_x));
        prefsEditor.remove(getString(R.string.prefs_last_position_y));
        prefsEditor.commit();
        ResizableDikrWindow.closeAll(this, ResizableDikrWindow.class);
        // The flag is cleared only after the reopen, one second later. A close reported in between
        // is therefore ignored instead of finishing the activity.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                ResizableDikrWindow.show(HandleWindowSettings.this, ResizableDikrWindow.class, 0);
                isRestoreSettings = false;
            }
        }, 1000);
    }
}
