package org.evbelix.tasbihat.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Toast;

/**
 * A toast that stays on screen for a given number of milliseconds, where a plain Toast only knows
 * short and long. It is shown on the application context, so it outlives the calling activity.
 */
public class ToastHelper {

    private final Toast toast;
    private final int durationMs;

    private ToastHelper(Toast toast, int durationMs) {
        this.toast = toast;
        this.durationMs = durationMs;
    }

    public static ToastHelper makeText(Context context, CharSequence text, int durationMs) {
        return new ToastHelper(Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT), durationMs);
    }

    public void show() {
        toast.show();
        // Showing the toast again every second keeps it up until the time is over.
        new CountDownTimer(durationMs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                toast.show();
            }

            @Override
            public void onFinish() {
                toast.cancel();
            }
        }.start();
    }
}
