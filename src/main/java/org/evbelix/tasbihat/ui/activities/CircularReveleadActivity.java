/*
 * Base for screens that open with a circle growing from a point the caller passes in intent extras
 * and close with the same circle shrinking. onCreate reads the center and starting radius.
 * onPostCreate waits for the reveal layout's first draw and then starts the enter animation.
 * onBackPressed runs the exit animation, which finishes the activity when it ends. mAnimatedLayout
 * is set only when the enter animation was set up, and it decides which back path runs.
 */
package org.evbelix.tasbihat.ui.activities;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import org.evbelix.tasbihat.R;

/**
 * A class that handle the circular reveal animation for the activites
 * 
 *
 */
public class CircularReveleadActivity extends BaseActivity {
	/** The view id of the main layout (what must be revealed) **/
	private int mMainLayoutId = R.id.reveal_layout;

	/**
	 * Duration shared by both animations, taken from the platform's medium animation time.
	 */
	private int mAnimationTime;
	/**
	 * -1 means no center was passed, and onPostCreate then skips the reveal entirely.
	 */
	private int mCenterX=-1;
	private int mCenterY=-1;
	private int mInitialRadius;
	private ViewGroup mAnimatedLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// enable hardware acceleration for the animation
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		
		mAnimationTime = getResources().getInteger(android.R.integer.config_mediumAnimTime);

		// These extras are written by MainActivity.openCircularReveleadActivity; a missing radius
		// leaves it at 0.
		if (getIntent().hasExtra("center_x_extra")) {
			mCenterX = getIntent().getIntExtra("center_x_extra", 0);
		}
		if (getIntent().hasExtra("center_y_extra")) {
			mCenterY = getIntent().getIntExtra("center_y_extra", 0);
		}

		if (getIntent().hasExtra("initial_radius")) {
			mInitialRadius = getIntent().getIntExtra("initial_radius", 0);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// A non-null savedInstanceState means the activity is being recreated, for example after a
		// rotation, so the reveal plays only on the first creation.
		if (savedInstanceState == null && mCenterX != -1 && mCenterY != -1) {
			mAnimatedLayout = (ViewGroup) findViewById(mMainLayoutId);
			// A layout without the reveal_layout id leaves mAnimatedLayout null, so back falls
			// through to the default behavior.
			if (mAnimatedLayout == null) {
				return;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mAnimatedLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
			// The reveal needs the layout measured. A pre-draw listener runs after layout but
			// before the first frame. It removes itself first so it fires once, and it returns
			// true so that frame still draws.
			mAnimatedLayout.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							mAnimatedLayout.getViewTreeObserver()
							.removeOnPreDrawListener(this);
							runEnterAnimation();
							return true;
						}
					});
		}
	}

	private void runEnterAnimation() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// The circle grows to the larger screen side, for example 1920 on a 1080x1920 display.
		int finalRadius = Math.max(size.x, size.y);

		SupportAnimator animator = ViewAnimationUtils.createCircularReveal(
				mAnimatedLayout, mCenterX, mCenterY, mInitialRadius,
				finalRadius);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setDuration(mAnimationTime);
		animator.start();
	}

	private void runExitAnimation() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		int finalRadius = Math.max(size.x, size.y);

		// The radii are reversed from the enter animation, so the circle shrinks from the
		// full-screen radius back to the starting radius.
		SupportAnimator animator = ViewAnimationUtils.createCircularReveal(
				mAnimatedLayout, mCenterX, mCenterY, finalRadius, mInitialRadius);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setDuration(mAnimationTime);

		animator.addListener(new SupportAnimator.AnimatorListener() {
			@Override
			public void onAnimationStart() {

			}

			@Override
			public void onAnimationEnd() {
				// Scaling to zero keeps the layout hidden between the end of the animation and the
				// window closing.
				mAnimatedLayout.setScaleX(0);
				mAnimatedLayout.setScaleY(0);
				finish();
			}

			@Override
			public void onAnimationCancel() {

			}

			@Override
			public void onAnimationRepeat() {

			}
		});
		animator.start();
	}

	@Override
	public void onBackPressed() {
		if (mAnimatedLayout != null) {
			// Turns off the window transition so that only the shrinking circle is seen.
			overridePendingTransition(0, 0);
			runExitAnimation();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
}
