/*
 * Provides a setup variant of the floating window in which the window's current position and size
 * can be saved. It reveals the close hint and the corner, replaces the button row with a single
 * save button, and ignores body touches, so taps neither close it nor trigger a share. Saving
 * writes position and size in the form that getParams in the base class reads back, then closes
 * the window. Any registered PopupListener hears of each close.
 */
package org.evbelix.tasbihat.ui.dikr_window;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tonicartos.superslim.R;

import org.evbelix.tasbihat.TasbihatApplication;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

public class ResizableDikrWindow extends  BaseDikrWindow {

    /**
     * Static, so one listener is shared by all instances and stays set until setListener replaces
     * it; it may be null.
     */
    private static PopupListener listener;

    @Override
    public void createAndAttachView(final int id, FrameLayout frame) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.dikr_popup, frame, true);

        layout.findViewById(R.id.popup_close_hint).setVisibility(View.VISIBLE);
        layout.findViewById(R.id.corner).setVisibility(View.VISIBLE);
        LinearLayout buttonLayout = (LinearLayout) layout.findViewById(R.id.buttons_container);
        // Drops whatever buttons the layout supplies, so the save button is the only one.
        buttonLayout.removeAllViews();

        Button button = new Button(frame.getContext());
        button.setText(getString(R.string.save_position));
        // Converts 20 dp to pixels for the current display density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        buttonLayout.setPadding(padding, padding, padding, padding);
        buttonLayout.addView(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean landscapeMode = false;
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    landscapeMode = true;
                }

                WindowManager.LayoutParams params = getWindow(id).getLayoutParams();

                // In landscape, x and y are swapped before saving to match the swap getParams
                // applies on load; for example, landscape x=300, y=100 is stored as x=100, y=300.
                int x = landscapeMode ? params.y : params.x;
                int y = landscapeMode ? params.x : params.y;
                TasbihatApplication.prefs.edit().putInt(getString(R.string.prefs_last_position_x), x)
                        .putInt(getString(R.string.prefs_last_position_y), y)
                        .putInt(getString(R.string.prefs_last_width), params.width)
                        .putInt(getString(R.string.prefs_last_height), params.height)
                        .apply();

                // apply stores asynchronously, and the window closes right after.
                StandOutWindow.close(ResizableDikrWindow.this, ResizableDikrWindow.class, id);
                Toast.makeText(getBaseContext(), getString(R.string.saved), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onClose(int id, Window window) {
        // Fires on every close, whether or not the save button caused it.
        if (listener != null)
            listener.onPopupClose();
        return super.onClose(id, window);
    }

    @Override
    public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {

        // Returning false without calling handleTouchEvent disables tap-to-close and the
        // long-press share in this window.
        return false; // touches on the body are ignored
    }

    public static void setListener(PopupListener listener) {
        ResizableDikrWindow.listener = listener;
    }

    public interface PopupListener {
        void onPopupClose();
    }
}
