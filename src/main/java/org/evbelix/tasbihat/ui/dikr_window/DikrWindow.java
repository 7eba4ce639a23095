/*
 * Shows a random dikr in the floating window, styled from the user's font, size and vowel
 * preferences, and adds extra behaviour on top of the base touch handling. A press highlights the
 * top layout and a release clears it, while a tap still closes the window through the base class.
 * On close the position may be saved and a loaded interstitial ad shown. A long press instead
 * closes the window to share its text, with isClosedOnShare suppressing the ad.
 */
package org.evbelix.tasbihat.ui.dikr_window;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.tonicartos.superslim.R;

import org.evbelix.tasbihat.TasbihatApplication;
import org.evbelix.tasbihat.ads.Utils;
import org.evbelix.tasbihat.db.AdkarDatabaseUtils;
import org.evbelix.tasbihat.preference.FontSettingsDialog;
import org.evbelix.tasbihat.ui.widget.DikrTextView;

import wei.mark.standout.ui.Window;

public class DikrWindow extends BaseDikrWindow {

    private DikrTextView dikrTextView;
    private InterstitialAd interstitialAd;
    private LinearLayout topLayout;

    /**
     * Set by onLongClick so that the close it causes does not show the interstitial ad.
     */
    private boolean isClosedOnShare = false;

    @Override
    public void createAndAttachView(int id, FrameLayout frame) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.dikr_popup, frame, true);


        topLayout = (LinearLayout) layout.findViewById(R.id.top_layout);

        dikrTextView = (DikrTextView) layout.findViewById(R.id.dikr_text_view);
        dikrTextView.setText(AdkarDatabaseUtils.getRandomDikr());
        // Side padding is a tenth of the saved width; for example, a width of 600 px gives 60 px
        // on each side.
        dikrTextView.setPadding(getWidth() / 10, 0, getWidth() / 10, 0);
        dikrTextView.setWindowInstance(this);

        // Held until onClose, which shows it only if it has loaded by then.
        interstitialAd = Utils.getInterstitialAd(this, 0.07);

        dikrTextView.setFont(TasbihatApplication.prefs.getString(getString(R.string.prefs_font), FontSettingsDialog.FONT_LIST[0]));
        // Falls back to the second entry of TEXT_SIZES, applied in dip units.
        dikrTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TasbihatApplication.prefs.getInt(getString(R.string.prefs_text_size), FontSettingsDialog.TEXT_SIZES[1]));
        // When the vowels preference is off, the loaded text is replaced by the result of
        // getTextWithoutChakl.
        if(!TasbihatApplication.prefs.getBoolean(getString(R.string.prefs_vowels), getResources().getBoolean(R.bool.prefs_vowels_default))) {
            String dikr = dikrTextView.getText().toString();
            dikrTextView.setText(org.evbelix.tasbihat.utils.Utils.getTextWithoutChakl(dikr));
        }
    }


    @Override
    public boolean onClose(int id, Window window) {

        // Saves only when the change-position preference is on; commit writes synchronously, so
        // the values are stored before the window goes.
        if(TasbihatApplication.prefs.getBoolean(getString(R.string.prefs_enable_change_position), false)) {
            SharedPreferences.Editor editor = TasbihatApplication.prefs.edit();
            editor.putInt(getString(R.string.prefs_last_position_x), window.getLayoutParams().x);
            editor.putInt(getString(R.string.prefs_last_position_y), window.getLayoutParams().y);
            editor.commit();
        }

        if (!isClosedOnShare && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        return super.onClose(id, window);
    }

    @Override
    public void handleTouchEvent(View view, MotionEvent event){

        // The highlight is set before delegating, so it shows for the whole press whatever the
        // base class then decides.
        switch (event.getAction()&MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                topLayout.setBackgroundResource(R.drawable.popup_background);
                break;
            case MotionEvent.ACTION_UP:
                topLayout.setBackgroundResource(0);
                break;
        }

        super.handleTouchEvent(view, event);
    }

    @Override
    protected void onLongClick(){

        // The text is read before closing, so the shared text is the one that was on screen.
        final Intent shareIntent = org.evbelix.tasbihat.utils.Utils.getShareIntent(getBaseContext(), dikrTextView.getText().toString());
        isClosedOnShare = true;
        close(this, getClass(), 0);
        // Delay to let the window close before opening the share chooser
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(shareIntent);
            }
        }, 400);

    }
}
