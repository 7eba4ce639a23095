package org.evbelix.tasbihat.events

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import org.evbelix.tasbihat.R
import org.evbelix.tasbihat.TasbihatApplication
import org.evbelix.tasbihat.ui.dikr_window.DikrWindow

class ShowDikrJob : Job() {

    companion object {
        const val TAG_DIKR = "dikr-service-tag"
        const val TAG_REFRESH_ALARMS = "refresh-jobs-tag"

        fun refreshEvents(context: Context, force: Boolean) {
            if (TasbihatApplication.prefs.getBoolean(context.getString(R.string.pref_active_key), false)
            ) {
                cancelEvents()
            } else if (force || JobManager.instance().getAllJobRequestsForTag(TAG_DIKR).isEmpty()
            ) {
                val flexMs = JobRequest.MIN_FLEX
                val selectedTimeMs = Integer.parseInt(
                    TasbihatApplication.prefs.getString(
                        context.getString(R.string.pref_display_delay_key),
                        context.resources.getInteger(R.integer.display_delay_default).toString()
                    )
                ).toLong() * 60L * 1000L
                // Periodic jobs cannot run more often than the minimum interval on Android N and above
                val periodMs = if (selectedTimeMs < JobRequest.MIN_INTERVAL &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ) JobRequest.MIN_INTERVAL else selectedTimeMs

                JobRequest.Builder(TAG_DIKR)
                    .setPeriodic(periodMs, flexMs)
                    .setUpdateCurrent(true)
                    .build()
                    .schedule()

            }
        }

        private fun cancelEvents() {
            JobManager.instance().cancelAllForTag(TAG_DIKR)
        }
    }

    override fun onRunJob(params: Params): Result {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (telephonyManager.callState == TelephonyManager.CALL_STATE_IDLE) {
            DikrWindow.show(context, DikrWindow::class.java, 0)
        }
        return Result.SUCCESS
    }
}
