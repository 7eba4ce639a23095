package org.evbelix.tasbihat.events

import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator

class TasbihatJobCreator : JobCreator {
    override fun create(tag: String): Job? {
        return when (tag) {
            ShowDikrJob.TAG_DIKR -> ShowDikrJob()
            ShowDikrJob.TAG_REFRESH_ALARMS -> RefreshEventsJob()
            else -> throw IllegalArgumentException()
        }
    }
}
