/*
 * Stand-in for StandOut's window frame (wei.mark.standout.ui.Window), which no registry serves:
 * the frame a StandOutWindow fills and adds to the WindowManager.
 */
package wei.mark.standout.ui;

import android.content.Context;
import android.widget.FrameLayout;

import wei.mark.standout.StandOutWindow;

public class Window extends FrameLayout {

    public Window(Context context) {
        super(context);
    }

    @Override
    public StandOutWindow.StandOutLayoutParams getLayoutParams() {
        return (StandOutWindow.StandOutLayoutParams) super.getLayoutParams();
    }
}
