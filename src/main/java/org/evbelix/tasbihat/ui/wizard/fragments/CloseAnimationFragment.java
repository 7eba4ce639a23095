package org.evbelix.tasbihat.ui.wizard.fragments;

import android.text.Html;
import android.view.animation.AnimationUtils;

public class CloseAnimationFragment extends BaseAnimationFragment {

    public CloseAnimationFragment() {
        super();

        // This must be set before onCreateView() reads it in the base class.
        this.currentLayout = 2131427384;
    }

    @Override
    protected void initializeComponents() {
        // Registering the base class as listener makes this animation replay with a one-second
        // pause.
        this.currentAnimation = AnimationUtils.loadAnimation(getActivity(), org.evbelix.tasbihat.R.anim.gesture_close);
        this.currentAnimation.setAnimationListener(this);

        this.mainTextView.setText(Html.fromHtml(getString(2131558573)).toString());
    }
}
