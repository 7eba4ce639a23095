/*
 * Checks how the repeating dikr job follows the stored display-delay preference and the switch
 * that turns all notifications off. The paths covered are a direct refresh (plain or forced), the
 * boot broadcast, and the exact nightly refresh job. Preferences are written with commit, so the
 * value is on disk before the scheduling code reads it.
 */
package org.evbelix.tasbihat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.util.Set;

import org.evbelix.tasbihat.events.RefreshEventsJob;
import org.evbelix.tasbihat.events.ShowDikrJob;
import org.junit.Test;

public class SchedulingTest extends AppTest {

    private static Set<JobRequest> jobs(String tag) {
        return JobManager.instance().getAllJobRequestsForTag(tag);
    }

    /**
     * Assumes at least one dikr request exists, because next() on an empty set throws
     * NoSuchElementException. Tests that expect no job check jobs(...).isEmpty() instead.
     */
    private static long dikrJobMs() {
        return jobs(ShowDikrJob.TAG_DIKR).iterator().next().getIntervalMs();
    }

    /**
     * Booleans go through putBoolean. Any other value is cast to String, so another type would
     * throw ClassCastException.
     */
    private void store(int key, Object value) {
        if (value instanceof Boolean) {
            TasbihatApplication.prefs.edit().putBoolean(app.getString(key), (Boolean) value).commit();
        } else {
            TasbihatApplication.prefs.edit().putString(app.getString(key), (String) value).commit();
        }
    }

    @Test
    public void refreshEventsKeepsThePlatformMinimumReschedulesWhenForcedAndCancelsWhenNotificationsAreOff() {
        // A 5-minute delay is below the library's minimum, so the job is scheduled at
        // JobRequest.MIN_INTERVAL.
        store(R.string.pref_display_delay_key, "5");
        ShowDikrJob.Companion.refreshEvents(app, false);
        assertEquals(JobRequest.MIN_INTERVAL, dikrJobMs());

        // Without force, the existing request is kept even though the delay changed. Only the
        // forced call reschedules it, at 120 × 60 × 1000 = 7,200,000 ms.
        store(R.string.pref_display_delay_key, "120");
        ShowDikrJob.Companion.refreshEvents(app, false);
        assertEquals(JobRequest.MIN_INTERVAL, dikrJobMs());
        ShowDikrJob.Companion.refreshEvents(app, true);
        assertEquals(120 * 60 * 1000L, dikrJobMs());

        // Once notifications are off, even an unforced refresh removes the dikr job.
        store(R.string.preference_key_disable_all_notification, true);
        ShowDikrJob.Companion.refreshEvents(app, false);
        assertTrue(jobs(ShowDikrJob.TAG_DIKR).isEmpty());
    }

    @Test
    public void bootAndTheNightlyRefreshScheduleTheDikrJob() throws Exception {
        // idle() lets the boot receiver run. No delay is stored, so the 30-minute default applies:
        // 1,800,000 ms.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(30 * 60 * 1000L, dikrJobMs());

        store(R.string.pref_display_delay_key, "60");
        // The nightly refresh is scheduled as an exact job. Running it picks up the new 60-minute
        // delay and leaves exactly one refresh request behind, so the job re-arms itself without
        // piling up duplicates.
        RefreshEventsJob.setupJob();
        assertTrue(jobs(ShowDikrJob.TAG_REFRESH_ALARMS).iterator().next().isExact());
        runJob(ShowDikrJob.TAG_REFRESH_ALARMS);
        assertEquals(60 * 60 * 1000L, dikrJobMs());
        assertEquals(1, jobs(ShowDikrJob.TAG_REFRESH_ALARMS).size());
    }

    @Test
    public void afterBootNothingIsScheduledWhenNotificationsAreOff() {
        store(R.string.preference_key_disable_all_notification, true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertTrue(jobs(ShowDikrJob.TAG_DIKR).isEmpty());
    }
}
