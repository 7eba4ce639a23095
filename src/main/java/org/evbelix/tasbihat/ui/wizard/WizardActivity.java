/*
 * A first-run wizard of intro, gesture demos, frequency and popup settings, then a finish page,
 * listed in reverse because the pager starts at the last index. Every exit through finish, by skip
 * or by the final button, records the app version in the changelog preferences and refreshes the
 * scheduled dikr events through ShowDikrJob. As a ResizableDikrWindow.PopupListener it moves the
 * pager one step on when a demo popup closes.
 */
package org.evbelix.tasbihat.ui.wizard;

import android.os.Bundle;

import org.evbelix.tasbihat.events.ShowDikrJob;
import org.evbelix.tasbihat.ui.dikr_window.ResizableDikrWindow;
import org.evbelix.tasbihat.ui.wizard.fragments.AdkarFrequencyConfigFragment;
import org.evbelix.tasbihat.ui.wizard.fragments.CloseAnimationFragment;
import org.evbelix.tasbihat.ui.wizard.fragments.DikrPopupConfigFragment;
import org.evbelix.tasbihat.ui.wizard.fragments.IntroWizardFragment;
import org.evbelix.tasbihat.ui.wizard.fragments.LongClickAnimationFragment;
import org.evbelix.tasbihat.ui.wizard.fragments.MoveAnimationFragment;
import org.evbelix.tasbihat.ui.wizard.fragments.ResizeAnimationFragment;
import org.evbelix.tasbihat.ui.wizard.fragments.WizardFinishFragment;

import sheetrock.panda.changelog.ChangeLog;

public class WizardActivity extends AbstractWizardActivity implements ResizableDikrWindow.PopupListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        fragments = new String[]{
                WizardFinishFragment.class.getName(),
                DikrPopupConfigFragment.class.getName(),
                AdkarFrequencyConfigFragment.class.getName(),
                ResizeAnimationFragment.class.getName(),
                LongClickAnimationFragment.class.getName(),
                CloseAnimationFragment.class.getName(),
                MoveAnimationFragment.class.getName(),
                IntroWizardFragment.class.getName(),
        };
        currentStep = fragments.length-1;

        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        // super.finish runs first; the current version is then saved so later ChangeLog checks
        // compare against it.
        super.finish();

        // store the current app version in the changelog preferences
        ChangeLog cl = new ChangeLog(this);
        cl.updateVersionInPreferences();

        ShowDikrJob.Companion.refreshEvents(this,true);
    }

    @Override
    public void onPopupClose() {
        // go back one step once the popup is closed
        mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        currentStep--;
    }
}
