package org.evbelix.tasbihat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.evbelix.tasbihat.preference.HandleWindowSettings;
import org.junit.Test;

import wei.mark.standout.ui.Window;

public class WindowSettingsTest extends AppTest {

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

        click(window, R.string.save_position);
        runServices();
        assertEquals(40, stored(R.string.prefs_last_position_y));
        assertEquals(window.getLayoutParams().x, stored(R.string.prefs_last_position_x));
        assertEquals(window.getLayoutParams().width, stored(R.string.prefs_last_width));
        assertTrue(settings.isFinishing());
        idleFor(500);
        assertTrue(windows().isEmpty());
    }

    @Test
    public void restoreReopensTheWindowAtItsDefaultSize() throws Exception {
        TasbihatApplication.prefs.edit().putInt(app.getString(R.string.prefs_last_width), 200).commit();
        HandleWindowSettings settings = start(HandleWindowSettings.class);
        runServices();
        assertEquals(200, windows().get(0).getLayoutParams().width);

        click(settings.getWindow().getDecorView(), R.string.restore_window_settings);
        runServices();
        idleFor(1000);
        runServices();
        assertEquals(1, windows().size());
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.default_pop_window_width),
                windows().get(0).getLayoutParams().width);
        assertFalse(settings.isFinishing());
    }
}
