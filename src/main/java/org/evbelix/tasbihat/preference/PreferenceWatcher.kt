package org.evbelix.tasbihat.preference

import android.content.SharedPreferences
import org.evbelix.tasbihat.R
import org.evbelix.tasbihat.TasbihatApplication
import org.evbelix.tasbihat.events.ShowDikrJob

class PreferenceWatcher : SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        val context = TasbihatApplication.getLastInstance()
        if (key == context.getString(R.string.pref_active_key) ||
            key == context.getString(R.string.pref_display_delay_key)
        ) {
            ShowDikrJob.refreshEvents(context, true)
        }
    }
}
