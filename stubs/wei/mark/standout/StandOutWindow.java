/*
 * Stand-in for StandOut (wei.mark.standout.StandOutWindow), a floating-window library that no
 * registry serves. Written from this app's calls only: a Service that shows windows over other
 * apps through the WindowManager, moves them by dragging, resizes them by a corner handle and
 * closes them on request.
 */
package wei.mark.standout;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {

    private static final String ACTION_SHOW = "SHOW";
    private static final String ACTION_CLOSE = "CLOSE";
    private static final String ACTION_CLOSE_ALL = "CLOSE_ALL";
    private static final String EXTRA_ID = "id";
    private static final int NOTIFICATION_ID = 1;

    private final SparseArray<Window> windows = new SparseArray<Window>();
    private final Handler handler = new Handler();

    public static Intent getShowIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
        return new Intent(context, cls).setAction(ACTION_SHOW).putExtra(EXTRA_ID, id);
    }

    public static Intent getCloseIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
        return new Intent(context, cls).setAction(ACTION_CLOSE).putExtra(EXTRA_ID, id);
    }

    public static void close(Context context, Class<? extends StandOutWindow> cls, int id) {
        context.startService(getCloseIntent(context, cls, id));
    }

    public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
        context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
    }

    public abstract String getAppName();

    public abstract int getAppIcon();

    public abstract void createAndAttachView(int id, FrameLayout frame);

    public abstract StandOutLayoutParams getParams(int id, Window window);

    public int getFlags(int id) {
        return 0;
    }

    public String getPersistentNotificationTitle(int id) {
        return getAppName();
    }

    public String getPersistentNotificationMessage(int id) {
        return "";
    }

    public Intent getPersistentNotificationIntent(int id) {
        return null;
    }

    /**
     * This stub returns null, so the service never goes foreground unless a subclass overrides
     * this, and the title, message and intent methods above are never read; StandOut builds a
     * default notification from them and calls startForeground.
     */
    public Notification getPersistentNotification(int id) {
        return null;
    }

    /**
     * This stub gives null, so a window appears without animation unless a subclass overrides
     * this; StandOut's default fades the window in.
     */
    public Animation getShowAnimation(int id) {
        return null;
    }

    /**
     * This stub gives null, so the view is removed at once unless a subclass overrides this;
     * StandOut's default fades the window out.
     */
    public Animation getCloseAnimation(int id) {
        return null;
    }

    public boolean onShow(int id, Window window) {
        return false;
    }

    /** Returning true keeps the window open. */
    public boolean onClose(int id, Window window) {
        return false;
    }

    public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
        return false;
    }

    public final Window getWindow(int id) {
        return windows.get(id);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int id = intent.getIntExtra(EXTRA_ID, 0);
            if (ACTION_SHOW.equals(intent.getAction())) {
                showWindow(id);
            } else if (ACTION_CLOSE.equals(intent.getAction())) {
                closeWindow(id);
            } else if (ACTION_CLOSE_ALL.equals(intent.getAction())) {
                for (int i = windows.size() - 1; i >= 0; i--) {
                    closeWindow(windows.keyAt(i));
                }
            }
        }
        if (windows.size() == 0) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private WindowManager getWindowManager() {
        return (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    private void showWindow(final int id) {
        if (windows.get(id) != null) {
            return;
        }
        final Window window = new Window(this);
        StandOutLayoutParams params = getParams(id, window);
        createAndAttachView(id, window);
        if ((getFlags(id) & StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE) != 0) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // This stub always clamps the window to the screen, here and on every drag; StandOut does
        // this only when FLAG_WINDOW_EDGE_LIMITS_ENABLE is set.
        keepOnScreen(params);
        window.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int startX, startY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean consumed = onTouchBody(id, window, view, event);
                if ((getFlags(id) & StandOutFlags.FLAG_BODY_MOVE_ENABLE) == 0) {
                    return consumed;
                }
                StandOutLayoutParams params = window.getLayoutParams();
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && window.isAttachedToWindow()) {
                    params.x = startX + (int) (event.getRawX() - downX);
                    params.y = startY + (int) (event.getRawY() - downY);
                    keepOnScreen(params);
                    getWindowManager().updateViewLayout(window, params);
                }
                return true;
            }
        });
        View corner = window.findViewById(R.id.corner);
        if (corner != null) {
            // A drag on the body's corner view resizes the window, never below its minimum nor
            // past the screen.
            corner.setOnTouchListener(new View.OnTouchListener() {
                private float downX, downY;
                private int startWidth, startHeight;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    StandOutLayoutParams params = window.getLayoutParams();
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startWidth = params.width;
                        startHeight = params.height;
                    } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && window.isAttachedToWindow()) {
                        DisplayMetrics metrics = getResources().getDisplayMetrics();
                        int width = startWidth + (int) (event.getRawX() - downX);
                        int height = startHeight + (int) (event.getRawY() - downY);
                        params.width = Math.max(params.minWidth, Math.min(width, metrics.widthPixels - params.x));
                        params.height = Math.max(params.minHeight, Math.min(height, metrics.heightPixels - params.y));
                        getWindowManager().updateViewLayout(window, params);
                    }
                    return true;
                }
            });
        }
        windows.put(id, window);
        getWindowManager().addView(window, params);
        Animation animation = getShowAnimation(id);
        if (animation != null && window.getChildCount() > 0) {
            window.getChildAt(0).startAnimation(animation);
        }
        onShow(id, window);
        Notification notification = getPersistentNotification(id);
        if (notification != null) {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    private void closeWindow(int id) {
        final Window window = windows.get(id);
        if (window == null || onClose(id, window)) {
            return;
        }
        windows.remove(id);
        long duration = 0;
        Animation animation = getCloseAnimation(id);
        if (animation != null && window.getChildCount() > 0) {
            window.getChildAt(0).startAnimation(animation);
            duration = animation.computeDurationHint();
        }
        // The view leaves once the close animation has played.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getWindowManager().removeView(window);
            }
        }, duration);
    }

    /** Keeps the window inside the screen, so Integer.MAX_VALUE ends at the right edge. */
    private void keepOnScreen(StandOutLayoutParams params) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        params.x = Math.max(0, Math.min(params.x, metrics.widthPixels - params.width));
        params.y = Math.max(0, Math.min(params.y, metrics.heightPixels - params.height));
    }

    /** Layout parameters of an overlay window, placed from the screen's top left corner. */
    public static class StandOutLayoutParams extends WindowManager.LayoutParams {

        public int minWidth, minHeight;

        @SuppressWarnings("deprecation")
        public StandOutLayoutParams(int id, int w, int h, int xpos, int ypos, int minWidth, int minHeight) {
            super(w, h, TYPE_PHONE, FLAG_NOT_TOUCH_MODAL | FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            gravity = Gravity.TOP | Gravity.LEFT;
            x = xpos;
            y = ypos;
            this.minWidth = minWidth;
            this.minHeight = minHeight;
        }
    }
}
