/*
 * Walks the first-run wizard and the help pager. The wizard pages are numbered from 7 down to 0,
 * and each press of next lowers the index. The frequency page stores the choice as soon as it is
 * clicked. Leaving that page opens the popup to be placed, and saving its position closes it and
 * brings the pager to page 0. Finishing there ends the wizard, marks the change log as seen and
 * schedules the dikr job at the chosen interval. The help pager counts down the same way from page
 * 4, and its skip button finishes at once.
 */
package org.evbelix.tasbihat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import org.evbelix.tasbihat.events.ShowDikrJob;
import org.evbelix.tasbihat.ui.wizard.HelpActivity;
import org.evbelix.tasbihat.ui.wizard.WelcomeActivity;
import org.evbelix.tasbihat.ui.wizard.WizardActivity;
import org.evbelix.tasbihat.ui.wizard.fragments.AdkarFrequencyConfigFragment;
import org.evbelix.tasbihat.ui.wizard.fragments.WizardFinishFragment;
import org.junit.Test;

import sheetrock.panda.changelog.ChangeLog;

public class WizardTest extends AppTest {

    @Test
    public void theWizardStoresTheFrequencyShowsThePopupAndSchedulesTheDikrJobWhenFinished() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        click(welcome.getWindow().getDecorView(), R.string.welcome_button);
        WizardActivity wizard = start(nextActivity());
        ViewPager pager = wizard.findViewById(R.id.pager);
        Button next = wizard.findViewById(R.id.wizard_next_button);
        // The wizard opens on the highest index, 7.
        assertEquals(7, pager.getCurrentItem());

        // Steps down to page 2, the frequency page. idle() lets each page change settle before the
        // next press.
        while (pager.getCurrentItem() > 2) {
            next.performClick();
            idle();
        }
        RadioGroup frequencies = fragment(wizard, AdkarFrequencyConfigFragment.class).getView().findViewById(R.id.radio_group);
        assertEquals(5, frequencies.getChildCount());
        // The fourth of the five options stores "60" at once, before the page is left.
        frequencies.getChildAt(3).performClick();
        assertEquals("60", TasbihatApplication.prefs.getString(app.getString(R.string.pref_display_delay_key), null));

        // Leaving the frequency page opens one popup window for placing.
        next.performClick();
        runServices();
        assertEquals(1, windows().size());
        // Saving the popup's position closes it, and the wizard steps on to its last page.
        withText(windows().get(0), app.getString(R.string.save_position)).performClick();
        runServices();
        idleFor(500);
        assertEquals(0, windows().size());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(app.getString(R.string.wizard_finish), next.getText().toString());
        // Page 0 is the finish page: its button reads as finishing and its gift view is visible.
        assertEquals(View.VISIBLE, fragment(wizard, WizardFinishFragment.class).getView().findViewById(R.id.gift).getVisibility());

        next.performClick();
        assertTrue(wizard.isFinishing());
        // Finishing marks the change log as seen, so ChangeLog no longer reports a first run.
        assertFalse(new ChangeLog(app).firstRun());
        JobRequest job = JobManager.instance().getAllJobRequestsForTag(ShowDikrJob.TAG_DIKR).iterator().next();
        // The job runs every 60 × 60 × 1000 = 3,600,000 ms.
        assertEquals(60 * 60 * 1000L, job.getIntervalMs());
    }

    @Test
    public void helpShowsTheFiveGesturePagesWithNextAndSkip() throws Exception {
        HelpActivity help = openFromHome(R.string.home_help);
        ViewPager pager = help.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        // The animated image is visible on the first page shown, index 4.
        assertEquals(View.VISIBLE, help.findViewById(R.id.imageAnimated).getVisibility());

        // Four presses lower the page 4, 3, 2, 1 and reach 0.
        for (int page = 4; page > 0; page--) {
            assertEquals(page, pager.getCurrentItem());
            help.findViewById(R.id.wizard_next_button).performClick();
            idle();
        }
        assertEquals(0, pager.getCurrentItem());
        // On page 0, next finishes the activity instead of turning a page.
        help.findViewById(R.id.wizard_next_button).performClick();
        assertTrue(help.isFinishing());

        HelpActivity again = start(HelpActivity.class);
        again.findViewById(R.id.wizard_skip_button).performClick();
        assertTrue(again.isFinishing());
    }

    /**
     * Returns the first attached fragment of the given type. If none is attached, it throws an
     * AssertionError naming the class, which fails the test directly rather than through a
     * NullPointerException later.
     */
    private static <T extends Fragment> T fragment(WizardActivity wizard, Class<T> cls) {
        for (Fragment fragment : wizard.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return cls.cast(fragment);
            }
        }
        throw new AssertionError(cls.getName());
    }
}
