/*
 * Covers how the home screen starts. On a first run with no overlay permission, the permission
 * screen and the welcome wizard are started, the default delay of "30" is written and no jobs are
 * scheduled. After an update, the change log dialog appears once instead, and a fresh application
 * start schedules one dikr job and one refresh job. The last test checks the Fadl page loads its
 * raw HTML resource into a WebView.
 */
package org.evbelix.tasbihat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.provider.Settings;
import android.webkit.WebView;

import com.evernote.android.job.JobManager;

import java.util.Scanner;

import org.evbelix.tasbihat.events.ShowDikrJob;
import org.evbelix.tasbihat.ui.activities.FadlDikrActivity;
import org.evbelix.tasbihat.ui.activities.MainActivity;
import org.evbelix.tasbihat.ui.wizard.WelcomeActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

public class StartTest extends AppTest {

    @Test
    public void firstRunOpensWelcomeWritesTheDefaultsAndSchedulesNothing() throws Exception {
        // Starts with empty preferences and no overlay permission.
        MainActivity main = start(MainActivity.class);

        // Without the overlay permission its system screen opens (the last started comes first).
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextActivity().getAction());
        assertEquals(WelcomeActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals("30", TasbihatApplication.prefs.getString(app.getString(R.string.pref_display_delay_key), null));
        // Nothing is scheduled until the wizard has been completed.
        assertTrue(JobManager.instance().getAllJobRequests().isEmpty());

        // The home background is a layer list, with a gradient beneath a bitmap.
        LayerDrawable background = (LayerDrawable) main.findViewById(R.id.container).getBackground();
        assertTrue(background.getDrawable(0) instanceof GradientDrawable);
        assertTrue(background.getDrawable(1) instanceof BitmapDrawable);
        for (int text : new int[]{R.string.home_read_adkar, R.string.home_custom_adkar, R.string.home_settings,
                R.string.home_help, R.string.home_fadl_dikr}) {
            // isShown requires the view and all of its ancestors to be visible, not just the view
            // itself.
            assertTrue(withText(main.getWindow().getDecorView(), app.getString(text)).isShown());
        }
    }

    @Test
    public void afterAnUpdateTheChangeLogShowsOnceAndTheNextStartSchedulesTheJobs() throws Exception {
        // With the overlay permission granted, no permission screen opens. A stored older
        // change-log version marks an update, so the change log dialog shows and nothing is
        // started.
        ShadowSettings.setCanDrawOverlays(true);
        TasbihatApplication.prefs.edit().putString("changelog_last_version", "0.9").commit();
        start(MainActivity.class);
        Dialog changeLog = ShadowDialog.getLatestDialog();
        assertTrue(changeLog.isShowing());
        assertNull(nextActivity());
        changeLog.dismiss();

        // Calling onCreate again stands in for the next process start, which schedules one request
        // under each tag.
        app.onCreate();
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag(ShowDikrJob.TAG_DIKR).size());
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag(ShowDikrJob.TAG_REFRESH_ALARMS).size());
        start(MainActivity.class);
        // The shown-dialog list still holds only the first change log, so the second start does
        // not show it again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void fadlDikrShowsItsPageInAWebView() throws Exception {
        FadlDikrActivity fadl = openFromHome(R.string.home_fadl_dikr);
        assertEquals("file:///android_res/raw/fadl_dikr.html",
                shadowOf((WebView) fadl.findViewById(R.id.webView1)).getLastLoadedUrl());
        // With the \A delimiter, Scanner returns the whole stream as one token, so the check
        // searches the entire page.
        assertTrue(new Scanner(app.getResources().openRawResource(R.raw.fadl_dikr), "UTF-8")
                .useDelimiter("\\A").next().contains(app.getString(R.string.home_fadl_dikr)));
    }
}
