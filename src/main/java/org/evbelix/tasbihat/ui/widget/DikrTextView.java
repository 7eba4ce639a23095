/*
 * A scrolling ArabicTextView that hands each touch to a BaseDikrWindow, set through
 * setWindowInstance, before the normal TextView handling.
 */
package org.evbelix.tasbihat.ui.widget;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.evbelix.tasbihat.ui.dikr_window.BaseDikrWindow;

public class DikrTextView extends ArabicTextView
{
    private BaseDikrWindow window;

    public DikrTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMovementMethod(new ScrollingMovementMethod());
    }

    public DikrTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(new ScrollingMovementMethod());
    }

    public DikrTextView(Context context) {
        super(context);
        setMovementMethod(new ScrollingMovementMethod());
    }

    public void setWindowInstance(BaseDikrWindow window) {
        this.window = window;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(window != null) {
            // The window sees each event first, but its result is not used; returning super's
            // result keeps scrolling working, and with no window set touches behave as in a plain
            // TextView.
            window.handleTouchEvent(this,event);
        }

        return super.onTouchEvent(event);
    }

}
