/*
 * Replays the wizard's gesture help pages without the settings steps. The class names are listed
 * in reverse, so the intro at the last index is shown first. fragments and currentStep are set
 * before super.onCreate because the base class reads them there.
 */
package org.evbelix.tasbihat.ui.wizard;

import android.os.Bundle;

import org.evbelix.tasbihat.ui.wizard.fragments.CloseAnimationFragment;
import org.evbelix.tasbihat.ui.wizard.fragments.IntroWizardFragment;
import org.evbelix.tasbihat.ui.wizard.fragments.LongClickAnimationFragment;
import org.evbelix.tasbihat.ui.wizard.fragments.MoveAnimationFragment;
import org.evbelix.tasbihat.ui.wizard.fragments.ResizeAnimationFragment;

public class HelpActivity extends AbstractWizardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fragments = new String[]{
                ResizeAnimationFragment.class.getName(),
                LongClickAnimationFragment.class.getName(),
                CloseAnimationFragment.class.getName(),
                MoveAnimationFragment.class.getName(),
                IntroWizardFragment.class.getName(),
        };

        currentStep = fragments.length-1;

        super.onCreate(savedInstanceState);

    }
}
