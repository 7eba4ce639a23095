/*
 * Provides the shared behaviour of the floating dikr windows built on StandOutWindow. It sizes and
 * places the window from saved preferences, supplies show and close animations, and posts a quiet
 * persistent notification whose tap closes the window. It also starts the service in the way each
 * Android version needs. Touches on the window body go through handleTouchEvent, which turns a
 * short still tap into closing window 0 and a hold past one second into onLongClick, which
 * subclasses override. isBeingClosed stops repeated closes until a new SHOW intent arrives.
 */
package org.evbelix.tasbihat.ui.dikr_window;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.tonicartos.superslim.R;

import org.evbelix.tasbihat.TasbihatApplication;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public abstract class BaseDikrWindow extends StandOutWindow {

    /**
     * Touch-down coordinates, compared on each move against touchSlop to decide whether the
     * gesture is still a tap.
     */
    private float mDownX;
    private float mDownY;
    /**
     * System touch slop in pixels, set in onShow; until then it is zero, so any movement cancels a
     * tap.
     */
    private int touchSlop;

    /**
     * True while the current gesture still counts as a tap; cleared by movement beyond the slop or
     * by a hold past LONG_PRESS_THRESHOLD.
     */
    private boolean isOnClick;
    private long touchTimeStamp;
    private final int LONG_PRESS_THRESHOLD = 1000; // milli seconds.

    /**
     * Size read from preferences in getParams; getWidth exposes width so subclasses can scale
     * their content to it.
     */
    private int width;
    private int height;

    /**
     * Set once a tap has requested a close, so further taps before the window goes do not close it
     * again; reset when a SHOW intent starts the service.
     */
    private boolean isBeingClosed = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Only a SHOW action re-arms tap-to-close; other commands leave the flag as it is.
        if (intent !=null && intent.getAction().equals("SHOW"))
            isBeingClosed = false;

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public StandOutLayoutParams getParams(int id, Window window) {

        int defaultWidth = getResources().getDimensionPixelSize(R.dimen.default_pop_window_width);
        int defaultHeight = getResources().getDimensionPixelSize(R.dimen.default_pop_window_height);

        // These defaults apply only when no position has been saved.
        int defaultX = Integer.MAX_VALUE;
        int defaultY = 0;

        int x = TasbihatApplication.prefs.getInt(getString(R.string.prefs_last_position_x), defaultX);
        int y = TasbihatApplication.prefs.getInt(getString(R.string.prefs_last_position_y), defaultY);
        width = TasbihatApplication.prefs.getInt(getString(R.string.prefs_last_width), defaultWidth);
        height = TasbihatApplication.prefs.getInt(getString(R.string.prefs_last_height), defaultHeight);

        // the stored position is swapped in landscape mode
        if(window.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Example: saved x=100, y=300 gives x=300, y=100 in landscape; ResizableDikrWindow
            // swaps the same way when saving, so the values round-trip.
            int storedX = x;
            x = y;
            y = storedX;
        }

        // The same minimum is used for both width and height when the window is resized.
        int minResizeSize = getResources().getDimensionPixelSize(R.dimen.min_resize_width);
        StandOutWindow.StandOutLayoutParams params = new StandOutWindow.StandOutLayoutParams(
                id, width, height, x, y, minResizeSize, minResizeSize);
        // From Android O the overlay window type is set explicitly for the floating window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return params;
    }

    @Override
    public boolean onShow(int id, Window window) {
        // Read on show because handleTouchEvent needs the device's slop, in pixels, for this
        // window's context.
        touchSlop = ViewConfiguration.get(window.getContext()).getScaledTouchSlop();
        return super.onShow(id, window);
    }

    @Override
    public int getFlags(int id) {

        // Adds body dragging and the no-focus flag to the library's default flags.
        return super.getFlags(id) | StandOutFlags.FLAG_BODY_MOVE_ENABLE
                | StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE;
    }

    // The window name used to show the window in the notifications area
    @Override
    public String getAppName() {
        return "\u062a\u0633\u0628\u064a\u062d\u0627\u062a";
    }

    @Override
    public int getAppIcon() {
        return R.drawable.ic_launcher;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String getPersistentNotificationTitle(int id) {
        return "\u062a\u0633\u0628\u064a\u062d\u0627\u062a";
    }

    @Override
    public String getPersistentNotificationMessage(int id) {
        return "";
    }

    @Override
    public Intent getPersistentNotificationIntent(int id) {
        // Tapping the notification sends the library's close intent for this window id.
        return StandOutWindow.getCloseIntent(this, getClass(), id);
    }

    @Override
    public Animation getShowAnimation(int id) {
        // Passing true makes the fade and scale share one interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_show_fade_in));
        set.addAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_show_scale_up));
        return set;
    }

    @Override
    public Animation getCloseAnimation(int id) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_close_scale_down));
        set.addAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_close_fade_out));
        return set;
    }

    @Override
    public Notification getPersistentNotification(int id) {
        int icon = getAppIcon();
        long when = System.currentTimeMillis();
        Context c = getApplicationContext();
        String contentTitle = getPersistentNotificationTitle(id);
        String contentText = getPersistentNotificationMessage(id);

        // Builds the notification on the "dikr-window" channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(c, "dikr-window");

        // The PendingIntent sent to the service if the user selects
        // this notification
        Intent notificationIntent = getPersistentNotificationIntent(id);
        PendingIntent contentIntent = null;
        if (notificationIntent != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent
            // and replace its extras; with a null intent the notification has no tap action.
            contentIntent = PendingIntent.getService(this, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        builder.setSmallIcon(icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setWhen(when)
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setSound(null);

        return builder.build();
    }

    /**
     * On O and later the window service is started as a foreground service, which then has to post
     * its notification promptly.
     */
    public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(
                    getShowIntent(context, cls, id)
            );
        } else {
            context.startService(
                    getShowIntent(context, cls, id)
            );
        }
    }

    @Override
    public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {

        // Tap and long-press detection runs first; the library's own body handling still follows.
        handleTouchEvent(view, event);

        return super.onTouchBody(id, window, view, event);
    }

    protected void onLongClick(){

    }
    /**
     * Posted on each touch-down and removed when the gesture ends early or moves, so it fires only
     * after a still hold of LONG_PRESS_THRESHOLD.
     */
    private Runnable mPendingLongPressClick = new Runnable() {
        @Override
        public void run() {
            onLongClick();
        }
    };

    public void handleTouchEvent(View view, MotionEvent event){
        // ACTION_MASK strips the pointer index bits, so multi-touch variants match the plain
        // actions.
        switch (event.getAction()&MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                Log.i("org.evbelix.tasbihat", "action_down");
                mDownX = event.getX();
                mDownY = event.getY();
                isOnClick = true;
                touchTimeStamp = System.currentTimeMillis();
                // Arms the long-press callback; if the finger is released before it fires, the
                // gesture stays a tap.
                view.postDelayed(mPendingLongPressClick, LONG_PRESS_THRESHOLD);
                break;
            case MotionEvent.ACTION_CANCEL:
            // A cancel is handled like a release, so a cancelled still gesture also closes the
            // window.
            case MotionEvent.ACTION_UP:
                Log.i("org.evbelix.tasbihat", "action_up " + isOnClick);

                // Example: released 1200 ms after down, the hold exceeded 1000 ms, so the gesture
                // counts as a long press and no close happens; released at 300 ms, the pending
                // long press is removed instead.
                if (System.currentTimeMillis()-touchTimeStamp > LONG_PRESS_THRESHOLD)
                    isOnClick = false;
                else
                    view.removeCallbacks(mPendingLongPressClick);

                if (isOnClick && !isBeingClosed) {
                    // Always closes window id 0, whatever id the touched window has.
                    close(getApplicationContext(), getClass(), 0);
                    isBeingClosed = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("org.evbelix.tasbihat", "action_move");
                // Example: with a slop of 16 px, down at (10,10) then a move to (30,12) gives
                // dx=20, which ends the tap and cancels the long press.
                if (isOnClick && (Math.abs(mDownX - event.getX()) > touchSlop || Math.abs(mDownY - event.getY()) > touchSlop)) {
                    isOnClick = false;
                    view.removeCallbacks(mPendingLongPressClick);
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                Log.i("org.evbelix.tasbihat", "action_outside");
                break;
        }
    }
}
