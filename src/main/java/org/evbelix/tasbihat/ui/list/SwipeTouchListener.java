/*
 * Turns horizontal drags on RecyclerView rows into left or right swipe actions reported through
 * DismissCallbacks. onInterceptTouchEvent finds the child under a DOWN, asks canDismiss, starts a
 * VelocityTracker and claims the gesture once the finger moves mostly sideways past the touch
 * slop. From then on the RecyclerView sends events to onTouchEvent, which drags the swipeable card
 * and shows the matching action view. On UP the card either slides off and performDismiss calls
 * the callback, or slides back. Both handlers share the down view, position, coordinates, tracker
 * and mSwiping flag.
 */
package org.evbelix.tasbihat.ui.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class SwipeTouchListener implements RecyclerView.OnItemTouchListener
{
    // Cached ViewConfiguration and system-wide constant values
    private int mSlop;
    /**
     * Set in the constructor to sixteen times the system minimum fling velocity, so only a fast
     * flick counts as a fling in onTouchEvent; both bounds are in pixels per second, matching
     * computeCurrentVelocity(1000).
     */
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;
    /**
     * Short animation duration in milliseconds, used for every slide animation and doubled as the
     * delay before performDismiss resets the row.
     */
    private long mAnimationTime;

    private RecyclerView mRecyclerView;
    /**
     * Resource IDs looked up inside each touched row on DOWN to find its two action views and the
     * card that moves.
     */
    private int mRightSwipeViewId;
    private int mLeftSwipeViewId;
    private int mSwipeableViewId;

    // Fixed properties
    private int mViewWidth = 1; // placeholder until the RecyclerView width is read

    /**
     * Must be set through setCallbacks before a DOWN lands on a row, since canDismiss is called
     * there without a null check.
     */
    private DismissCallbacks mCallbacks;

    // Transient properties
    private List<Object> mPendingDismisses = new ArrayList<Object>();
    private int mDismissAnimationRefCount = 0;

    private View mDownView;
    private View mRightSwipeView;
    private View mLeftSwipeView;
    private View mSwipeableView;
    /**
     * Adapter position of the touched row; reset to View.NO_ID when a gesture ends, and a swipe is
     * reported only while it differs from NO_ID.
     */
    private int mDownPosition;
    private float mDownX;
    private float mDownY;
    /**
     * True from the moment onInterceptTouchEvent claims a horizontal drag until onTouchEvent
     * handles UP or CANCEL; its value is what onInterceptTouchEvent returns.
     */
    private boolean mSwiping;
    private VelocityTracker mVelocityTracker;
    /**
     * The slop carrying the drag's sign, subtracted from the drag distance so the card starts
     * moving from zero where the swipe was recognised instead of jumping by the slop.
     */
    private int mSwipingSlop;
    private boolean mPaused;

    /**
     * The callback interface used by {@link SwipeTouchListener} to inform its client
     * about a swipe on a list item position.
     */
    public interface DismissCallbacks
    {
        /**
         * Called to determine whether the given position can be dismissed.
         */
        boolean canDismiss(int position);

        /**
         * Called to perform an action for the element in the given position.
         */
        void onRightSwipe(RecyclerView recyclerView, int position);

        /**
         * Called to perform an action for the element in the given position.
         */
        void onLeftSwipe(RecyclerView recyclerView, int position);
    }


    /**
     * The constructor for the SwipeTouchListener.
     *
     * @param recyclerView      The RecyclerView whose items are being supported and dismissed.
     * @param rightViewId       The ID of the view that displays the right swipe image.
     * @param leftViewId        The ID of the view that displays the left swipe image.
     * @param swipeableViewId   The ID of the view which holds the visible card.
     */
    public SwipeTouchListener(RecyclerView recyclerView, int rightViewId, int leftViewId, int swipeableViewId)
    {
        ViewConfiguration vc = ViewConfiguration.get(recyclerView.getContext());
        mSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mAnimationTime = recyclerView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);

        mRecyclerView = recyclerView;
        mRightSwipeViewId = rightViewId;
        mLeftSwipeViewId = leftViewId;
        mSwipeableViewId = swipeableViewId;
    }

    /**
     * Set the user callbacks object.
     */
    public void setCallbacks(DismissCallbacks callbacks)
    {
        this.mCallbacks = callbacks;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if(mPaused) return false;

                // Child hit rectangles are in the RecyclerView's coordinates, so the raw screen
                // point is shifted by the list's on-screen origin first; a list at (0, 200) and a
                // touch at (300, 450) give (300, 250).
                Rect rect = new Rect();
                int childCount = view.getChildCount();
                int[] listViewCoordinates = new int[2];
                view.getLocationOnScreen(listViewCoordinates);
                int x = (int) event.getRawX() - listViewCoordinates[0];
                int y = (int) event.getRawY() - listViewCoordinates[1];

                for (int i=0; i<childCount; i++)
                {
                    View child = view.getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains(x,y))
                    {
                        mDownView = child;
                        mRightSwipeView = mDownView.findViewById(mRightSwipeViewId);
                        mLeftSwipeView = mDownView.findViewById(mLeftSwipeViewId);
                        mSwipeableView = mDownView.findViewById(mSwipeableViewId);
                        break;
                    }
                }

                // When no child is under the finger mDownView stays null, so no tracker is started
                // and later MOVE events are ignored.
                if (mDownView != null)
                {
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mDownPosition = view.getChildAdapterPosition(mDownView);

                    // A row the callbacks refuse is dropped here; without a tracker the MOVE and
                    // UP branches return early.
                    if ( mCallbacks.canDismiss(mDownPosition))
                    {
                        mVelocityTracker = VelocityTracker.obtain();
                        mVelocityTracker.addMovement(event);
                    }
                    else
                    {
                        mDownView = null;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
            {
                if (mVelocityTracker == null || mPaused)
                {
                    break;
                }

                mVelocityTracker.addMovement(event);
                float deltaX = event.getRawX() - mDownX;
                float deltaY = event.getRawY() - mDownY;
                // A swipe needs horizontal travel beyond the slop and vertical travel under half
                // of it; with slop 8 and deltaX 20, deltaY 9 claims the gesture while deltaY 11
                // leaves it to the list for scrolling.
                if (Math.abs(deltaX) > mSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2)
                {
                    mSwiping = true; // cancel Long Press event
                    mSwipingSlop = (deltaX > 0 ? mSlop : -mSlop);
                    // The row gets a copy of the event turned into CANCEL so it drops its pressed
                    // state and pending long press; returning true then makes the RecyclerView
                    // route the rest of the gesture to onTouchEvent.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    mDownView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    return true;
                }
                return false;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that never became a swipe ends here, not in onTouchEvent, so its
                // tracker and view are released before the next DOWN.
                if (mVelocityTracker != null)
                {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                mDownView = null;
                break;
        }

        // True only after a MOVE recognised a swipe earlier in this gesture; mSwiping is cleared
        // when onTouchEvent handles UP or CANCEL.
        return mSwiping;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent event)
    {
        // The width is read lazily on the first handled event, because the list may not be laid
        // out at construction; a width still 0 or 1 is read again next time.
        if (mViewWidth < 2)
        {
            mViewWidth = rv.getWidth();
        }

        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_UP:
            {
                if (mVelocityTracker == null)
                {
                    break;
                }

                float deltaX = event.getRawX() - mDownX;
                mVelocityTracker.addMovement(event);
                // Velocity in pixels per second, the same units as the fling bounds.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(mVelocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean right = false;

                // Dragging past half the width dismisses regardless of speed; with a width of
                // 1080, |deltaX| must exceed 540, and integer division makes 1081 need the same.
                if (Math.abs(deltaX) > mViewWidth / 2 && mSwiping)
                {
                    dismiss = true;
                    right = deltaX > 0;
                }
                else if (mMinFlingVelocity <= absVelocityX && absVelocityX <= mMaxFlingVelocity && absVelocityY < absVelocityX && mSwiping) {
                    // dismiss only if flinging in the same direction as dragging
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    // Direction follows the fling, which the check above makes match the drag
                    // whenever dismiss is true.
                    right = mVelocityTracker.getXVelocity() > 0;
                }

                if (dismiss && mDownPosition != View.NO_ID)
                {
                    // The fields are copied into finals because they are cleared below, before the
                    // animation ends, and the next gesture may reuse them.
                    final View actionView = right ? mRightSwipeView : mLeftSwipeView;
                    final View swipeableView = mSwipeableView;
                    final int downPosition = mDownPosition;
                    final boolean isRightSwiping = right;

                    ++mDismissAnimationRefCount;

                    ViewPropertyAnimator animator = mSwipeableView.animate();
                    // The card slides a full list width in the swipe direction, and performDismiss
                    // runs only when the slide ends.
                    animator.translationX(right ? mViewWidth : -mViewWidth);
                    animator.setDuration(mAnimationTime);
                    animator.setListener(new AnimatorListenerAdapter()
                    {
                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            performDismiss(downPosition, isRightSwiping, actionView, swipeableView);
                        }
                    });
                }
                else
                {
                    // cancel
                    View actionView = (deltaX > 0) ? mRightSwipeView : mLeftSwipeView;
                    // Only the action view on the drag's side is hidden once the card is back; a
                    // drag of exactly 0 picks the left one.
                    mSwipeableView.animate()
                            .translationX(0)
                            .setDuration(mAnimationTime)
                            .setListener(new AnimatorListenerAdapter()
                            {
                                @Override
                                public void onAnimationEnd(Animator animation)
                                {
                                    actionView.setVisibility(View.GONE);
                                }
                            });
                }
                // The tracker is recycled and nulled because a non-null tracker is what makes MOVE
                // and UP act; the other fields are reset so the next DOWN starts from nothing.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDownX = 0;
                mDownY = 0;
                mDownView = null;
                mSwipeableView = null;
                mRightSwipeView = null;
                mLeftSwipeView = null;
                mDownPosition = View.NO_ID;
                mSwiping = false;
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            {
                if (mVelocityTracker == null)
                {
                    break;
                }

                // Only a card that actually moved is animated back; both action views are hidden
                // since the direction is not checked here. They are copied because the next
                // gesture reassigns or clears the fields before the animation ends.
                if (mSwipeableView != null && mSwiping)
                {
                    final View rightSwipeView = mRightSwipeView, leftSwipeView = mLeftSwipeView;
                    mSwipeableView.animate().translationX(0)
                            .setDuration(mAnimationTime)
                            .setListener(new AnimatorListenerAdapter()
                            {
                                @Override
                                public void onAnimationEnd(Animator animation)
                                {
                                    rightSwipeView.setVisibility(View.GONE);
                                    leftSwipeView.setVisibility(View.GONE);
                                }
                            });
                }

                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDownX = 0;
                mDownY = 0;
                mDownView = null;
                mDownPosition = View.NO_ID;
                mSwiping = false;
                break;
            }

            case MotionEvent.ACTION_MOVE:
            {
                if (mVelocityTracker == null || mPaused)
                {
                    break;
                }

                mVelocityTracker.addMovement(event);
                float deltaX = event.getRawX() - mDownX;

                if (mSwiping)
                {
                    // The card follows the finger minus the signed slop, e.g. deltaX 50 with slop
                    // 8 gives a translation of 42.
                    mSwipeableView.setTranslationX(deltaX - mSwipingSlop);
                    // Only the action view on the side being dragged toward is shown, switching as
                    // the finger crosses the start point.
                    if (deltaX > 0)
                    {
                        mRightSwipeView.setVisibility(View.VISIBLE);
                        mLeftSwipeView.setVisibility(View.GONE);
                    }
                    else
                    {
                        mRightSwipeView.setVisibility(View.GONE);
                        mLeftSwipeView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                break;
            }
        }
    }

    /**
     * The callback runs first, while the card is still slid off; after twice the animation time
     * the row is returned to rest with its action view hidden, full alpha and no translation, so a
     * reused row does not keep the swiped look.
     */
    private void performDismiss(final int position, final boolean right, final View actionView, final View swipeableView)
    {
        if (right)
        {
            mCallbacks.onRightSwipe(mRecyclerView, position);
        }
        else
        {
            mCallbacks.onLeftSwipe(mRecyclerView, position);
        }

        // The Handler uses the looper of the calling thread, here the one running the animation
        // end listener.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                actionView.setVisibility(View.GONE);
                // A gesture begun since then keeps its own position.
                if (mVelocityTracker == null)
                {
                    mDownPosition = View.NO_ID;
                }
                swipeableView.setAlpha(1);
                swipeableView.setTranslationX(0);
            }
        }, mAnimationTime * 2);
    }
}
