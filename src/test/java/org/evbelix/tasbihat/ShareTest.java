/*
 * Checks that the share chooser sends Facebook through FacebookActivity, while any other app that
 * takes text is targeted directly. Starting FacebookActivity copies the text to the clipboard and
 * opens the Facebook package with the text as EXTRA_TEXT. It then finishes at once and keeps a
 * toast on screen for about five seconds.
 */
package org.evbelix.tasbihat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.Toast;

import org.evbelix.tasbihat.ui.activities.FacebookActivity;
import org.evbelix.tasbihat.utils.Utils;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTest {

    @Test
    public void facebookGoesThroughFacebookActivityWhichCopiesTheTextOpensFacebookAndToastsFiveSeconds() throws Exception {
        installTextApps("com.facebook.katana", "com.example.notes");
        Intent chooser = Utils.getShareIntent(app, "سبحان الله");
        Intent other = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser's own target stays the other app. Facebook is moved into the initial
        // intents, redirected to FacebookActivity.
        assertEquals("com.example.notes", other.getComponent().getPackageName());
        Intent facebook = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());

        FacebookActivity activity = start(facebook);
        // The activity does its work in creation and finishes without showing a screen.
        assertTrue(activity.isFinishing());
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("سبحان الله", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent opened = nextActivity();
        assertEquals("com.facebook.katana", opened.getPackage());
        assertEquals("سبحان الله", opened.getStringExtra(Intent.EXTRA_TEXT));

        // Keeps the first toast, whose cancellation marks the end of the five seconds.
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(app.getString(R.string.facebook_toast_share), ShadowToast.getTextOfLatestToast());
        // A plain toast stays two seconds: it is shown again each second until five have passed.
        idleFor(4500);
        // Shows at 0, 1, 2, 3 and 4 s give at least five by the 4.5 s mark.
        assertTrue(ShadowToast.shownToastCount() >= 5);
        assertFalse(shadowOf(toast).isCancelled());
        idleFor(1000);
        // By 5.5 s the five seconds have passed and the toast has been cancelled.
        assertTrue(shadowOf(toast).isCancelled());
    }
}
