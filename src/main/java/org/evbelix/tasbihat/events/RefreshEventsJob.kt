package org.evbelix.tasbihat.events

import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import java.util.Calendar
import java.util.GregorianCalendar

class RefreshEventsJob : Job() {

    companion object {
        // Schedules the next refresh for the coming midnight
        @JvmStatic
        fun setupJob() {
            val calendar = GregorianCalendar()
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            val startMs = calendar.timeInMillis - System.currentTimeMillis()
            JobRequest.Builder(ShowDikrJob.TAG_REFRESH_ALARMS)
                .setExact(startMs)
                .setUpdateCurrent(true)
                .build()
                .schedule()
        }
    }

    override fun onRunJob(params: Params): Result {
        ShowDikrJob.refreshEvents(context, true)
        setupJob()
        return Result.SUCCESS
    }
}
