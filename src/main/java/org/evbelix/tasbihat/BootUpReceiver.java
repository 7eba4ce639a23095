/*
 * On each broadcast it receives, reschedules the dikr notification jobs through refreshEvents with
 * true, unless the user has disabled all notifications.
 */
package org.evbelix.tasbihat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.evbelix.tasbihat.events.ShowDikrJob;

public class BootUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing preference counts as false, so notifications stay on until the user turns them
        // off.
        if (!TasbihatApplication.prefs.getBoolean(context.getString(R.string.preference_key_disable_all_notification),
                false)) {
            ShowDikrJob.Companion.refreshEvents(context, true);
        }
    }
}
