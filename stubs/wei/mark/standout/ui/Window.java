/*
 * Stand-in for StandOut's window frame (wei.mark.standout.ui.Window), which no registry serves:
 * the frame a StandOutWindow fills and adds to the WindowManager, resized by its body's corner view.
 */
package wei.mark.standout.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import wei.mark.standout.R;
import wei.mark.standout.StandOutWindow;

public class Window extends FrameLayout {

    public Window(Context context) {
        super(context);
    }

    /** Hands drags on the body's view with id corner, when it holds one, to the service's resizing. */
    public void attachResizeHandle(final StandOutWindow service, final int id) {
        View corner = findViewById(R.id.corner);
        if (corner != null) {
            corner.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return service.onTouchHandleResize(id, Window.this, view, event);
                }
            });
        }
    }

    @Override
    public StandOutWindow.StandOutLayoutParams getLayoutParams() {
        return (StandOutWindow.StandOutLayoutParams) super.getLayoutParams();
    }
}
