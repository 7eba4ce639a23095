/*
 * Shared base for wizard pages that loop a gesture animation. A subclass sets currentLayout in its
 * constructor, before onCreateView inflates it. In initializeComponents the subclass loads
 * currentAnimation and registers this fragment as its listener. The animation starts when the page
 * becomes visible to the user, and each time it ends, a restart is posted one second later.
 * onDestroyView drops any restart still pending.
 */
package org.evbelix.tasbihat.ui.wizard.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import org.evbelix.tasbihat.R;
import org.evbelix.tasbihat.ui.widget.ArabicTextView;

public abstract class BaseAnimationFragment extends Fragment implements Animation.AnimationListener {

    /**
     * Layout resource inflated by onCreateView; it must be set before the view is created.
     */
    protected int currentLayout;

    protected Animation currentAnimation;

    protected View rootView;

    protected ArabicTextView mainTextView;

    protected ImageView imageAnimated;

    /**
     * Bound to the looper of the thread that constructs the fragment; it carries the delayed
     * restarts.
     */
    private Handler animationHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(this.currentLayout, container, false);

        this.mainTextView = (ArabicTextView) rootView.findViewById(R.id.message);

        this.imageAnimated = (ImageView) rootView.findViewById(R.id.imageAnimated);

        // Runs after mainTextView and imageAnimated are looked up, so subclasses can use both.
        this.initializeComponents();

        return rootView;
    }

    protected abstract void initializeComponents();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // imageAnimated stays null until onCreateView has run, so a visibility hint that
            // arrives earlier starts nothing here.
            if ((this.imageAnimated != null) && (this.currentAnimation != null)) {
                this.imageAnimated.startAnimation(this.currentAnimation);
            } else if (this.imageAnimated != null) {
                this.imageAnimated.clearAnimation();
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // replay the animation after a short pause
        this.animationHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // A restart happens only while an animation is still set; it reuses the same
                // Animation object.
                if (currentAnimation != null) {
                    imageAnimated.startAnimation(currentAnimation);
                }
            }
        }, 1000L);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pending restart goes with the view it would animate.
        this.animationHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
