/*
 * Wizard page for the long-click gesture: it supplies the long-click layout to the base class,
 * then loads the looping long-click animation with this fragment as listener and sets the page
 * message.
 */
package org.evbelix.tasbihat.ui.wizard.fragments;

import android.text.Html;
import android.view.animation.AnimationUtils;

import org.evbelix.tasbihat.R;

public class LongClickAnimationFragment extends BaseAnimationFragment {

    public LongClickAnimationFragment() {
        super();

        this.currentLayout = R.layout.wizard_long_click;
    }

    @Override
    protected void initializeComponents() {
        this.currentAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.gesture_long_click);
        this.currentAnimation.setAnimationListener(this);

        this.mainTextView.setText(Html.fromHtml(getString(R.string.wizard_long_click_message)).toString());
    }

}
