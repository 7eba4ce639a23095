package org.evbelix.tasbihat.preference;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import org.evbelix.tasbihat.R;
import org.evbelix.tasbihat.TasbihatApplication;

/**
 * Shows R.xml.settings. While it is shown, changes to the notification and frequency settings
 * reschedule the dikr job at once.
 */
public class SettingsActivity extends PreferenceActivity {

    // SharedPreferences hold their listeners weakly, so the watcher is kept here.
    private final PreferenceWatcher preferenceWatcher = new PreferenceWatcher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);

        findPreference(getString(R.string.preference_key_font_settings)).setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        new FontSettingsDialog(SettingsActivity.this).show();
                        return true;
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        TasbihatApplication.prefs.registerOnSharedPreferenceChangeListener(preferenceWatcher);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TasbihatApplication.prefs.unregisterOnSharedPreferenceChangeListener(preferenceWatcher);
    }
}
