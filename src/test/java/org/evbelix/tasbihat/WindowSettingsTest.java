/*
 * Drives the floating window that HandleWindowSettings opens through a service. runServices lets
 * that service do its pending work, and windows() lists the open windows. Touch sequences drag the
 * window by its body or resize it by its corner handle. Saving writes the position and size to
 * preferences and closes the window. Restoring reopens it at the default width, right-aligned at
 * the top. stored reads those preferences back.
 */
package org.evbelix.tasbihat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.evbelix.tasbihat.preference.HandleWindowSettings;
import org.junit.Test;

import wei.mark.standout.ui.Window;

public class WindowSettingsTest extends AppTest {

    /**
     * Returns -1 when the key is missing, so an unsaved value fails any comparison with a real
     * size or position.
     */
    private int stored(int key) {
        return TasbihatApplication.prefs.getInt(app.getString(key), -1);
    }

    @Test
    public void savingThePositionStoresItAndClosesTheWindowSettings() throws Exception {
        HandleWindowSettings settings = start(HandleWindowSettings.class);
        runServices();
        Window window = windows().get(0);
        // Dragged by the body below the text, around the button.
        int y = window.getHeight() - 5;
        touch(window, MotionEvent.ACTION_DOWN, 5, y);
        touch(window, MotionEvent.ACTION_MOVE, 5, y + 40);
        touch(window, MotionEvent.ACTION_UP, 5, y + 40);

        // Saving the position runs through the service, so services are run again before the
        // stored values are read.
        click(window, R.string.save_position);
        runServices();
        assertEquals(40, stored(R.string.prefs_last_position_y));
        assertEquals(window.getLayoutParams().x, stored(R.string.prefs_last_position_x));
        assertEquals(window.getLayoutParams().width, stored(R.string.prefs_last_width));
        // Saving also finishes the settings activity. The window is only gone after a further 500
        // ms.
        assertTrue(settings.isFinishing());
        idleFor(500);
        assertTrue(windows().isEmpty());
    }

    /** Drags the window by its corner handle, as a finger on the handle would. */
    private static void dragCorner(Window window, int dx, int dy) {
        // Runs pending layout first, so the corner view has its measured bounds. Before layout
        // they would read zero.
        idleFor(100);
        View corner = window.findViewById(R.id.corner);
        // Uses the centre of the handle, in the window's coordinates.
        float x = corner.getLeft() + corner.getWidth() / 2f;
        float y = corner.getTop() + corner.getHeight() / 2f;
        touch(window, MotionEvent.ACTION_DOWN, x, y);
        touch(window, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(window, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    @Test
    public void aDragOnTheCornerResizesTheWindowNeverBelowItsMinimumAndSaveStoresTheSize() throws Exception {
        start(HandleWindowSettings.class);
        runServices();
        Window window = windows().get(0);
        int min = app.getResources().getDimensionPixelSize(R.dimen.min_resize_width);
        // A drag of -2000 px in each direction shrinks far past the limit. Both width and height
        // clamp to min_resize_width.
        dragCorner(window, -2000, -2000);
        assertEquals(min, window.getLayoutParams().width);
        assertEquals(min, window.getLayoutParams().height);
        // From the minimum, the drag delta adds one for one: width becomes min + 40 and height min
        // + 30.
        dragCorner(window, 40, 30);
        assertEquals(min + 40, window.getLayoutParams().width);
        assertEquals(min + 30, window.getLayoutParams().height);

        click(window, R.string.save_position);
        runServices();
        assertEquals(min + 40, stored(R.string.prefs_last_width));
        assertEquals(min + 30, stored(R.string.prefs_last_height));
    }

    @Test
    public void restoreReopensTheWindowAtItsDefaultSizeAndPosition() throws Exception {
        // With a stored width of 200, x of 10 and y of 90, the window opens at that width and y.
        TasbihatApplication.prefs.edit().putInt(app.getString(R.string.prefs_last_width), 200)
                .putInt(app.getString(R.string.prefs_last_position_x), 10)
                .putInt(app.getString(R.string.prefs_last_position_y), 90).commit();
        HandleWindowSettings settings = start(HandleWindowSettings.class);
        runServices();
        assertEquals(200, windows().get(0).getLayoutParams().width);
        assertEquals(90, windows().get(0).getLayoutParams().y);

        // Services run on both sides of the one-second wait, so work queued before and after the
        // delay completes. Exactly one window remains afterwards.
        click(settings.getWindow().getDecorView(), R.string.restore_window_settings);
        runServices();
        idleFor(1000);
        runServices();
        assertEquals(1, windows().size());
        int width = app.getResources().getDimensionPixelSize(R.dimen.default_pop_window_width);
        assertEquals(width, windows().get(0).getLayoutParams().width);
        // The default places the right edge at the screen edge. For example, a 480 px screen and a
        // 300 px default width give x 180.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels - width, windows().get(0).getLayoutParams().x);
        assertEquals(0, windows().get(0).getLayoutParams().y);
        // Unlike saving, restoring leaves the settings activity open.
        assertFalse(settings.isFinishing());
    }
}
