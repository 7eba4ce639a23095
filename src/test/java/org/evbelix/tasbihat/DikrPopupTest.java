/*
 * Tests the floating dikr window end to end. Each test runs the scheduled dikr job the way the job
 * service does, then inspects the DikrWindow service it starts and the windows that service adds.
 * The tests cover closing by tap, sharing by long press, dragging with a kept position, the
 * default font size, no window during a call, and how getRandomDikr weights its pool. Service
 * intents sent by touches reach the service only through runServices.
 */
package org.evbelix.tasbihat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.evbelix.tasbihat.db.AdkarDatabaseUtils;
import org.evbelix.tasbihat.events.ShowDikrJob;
import org.evbelix.tasbihat.preference.SettingsActivity;
import org.evbelix.tasbihat.ui.dikr_window.DikrWindow;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import wei.mark.standout.ui.Window;

public class DikrPopupTest extends AppTest {

    @Before
    public void scheduleTheDikrJob() {
        // runJob takes the first request under TAG_DIKR, so the job is scheduled before every
        // test.
        ShowDikrJob.Companion.refreshEvents(app, true);
    }

    private static List<String> bundled() {
        List<String> texts = new ArrayList<>();
        for (Dikr dikr : TasbihatApplication.adhkarDatabase.getAdkarList()) {
            texts.add(dikr.getDikrText());
        }
        return texts;
    }

    @Test
    public void theDikrJobFloatsARandomDikrThatATapCloses() throws Exception {
        runJob(ShowDikrJob.TAG_DIKR);
        DikrWindow service = service(DikrWindow.class);
        assertEquals(1, windows().size());
        // The window runs from a foreground service that carries a notification.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        TextView dikr = windows().get(0).findViewById(R.id.dikr_text_view);
        assertTrue(bundled().contains(dikr.getText().toString()));

        touch(dikr, MotionEvent.ACTION_DOWN, 5, 5);
        touch(dikr, MotionEvent.ACTION_UP, 5, 5);
        runServices();
        idleFor(500);
        assertTrue(windows().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withNothingSavedThePopupDrawsAtTheSizeThatTheFontDialogShows() throws Exception {
        SettingsActivity settings = openFromHome(R.string.home_settings);
        // Position 3 of the settings list reaches the font settings item, whose click shows
        // FontSettingsDialog and its sample text.
        settings.getListView().performItemClick(null, 3, 0);
        TextView sample = ShadowDialog.getLatestDialog().findViewById(R.id.preference_display_sample);
        runJob(ShowDikrJob.TAG_DIKR);
        TextView dikr = windows().get(0).findViewById(R.id.dikr_text_view);
        assertEquals(sample.getTextSize(), dikr.getTextSize(), 0.01);
    }

    @Test
    public void aDragMovesThePopupAndItsPositionIsKeptWhenThatSettingIsOn() throws Exception {
        // commit writes at once, so the setting is in place before the job runs.
        TasbihatApplication.prefs.edit().putBoolean(app.getString(R.string.prefs_enable_change_position), true).commit();
        runJob(ShowDikrJob.TAG_DIKR);
        Window window = windows().get(0);
        touch(window, MotionEvent.ACTION_DOWN, 5, 5);
        // The finger moves -100 across and +40 down. The window follows by 40 down, while its x
        // ends at 0.
        touch(window, MotionEvent.ACTION_MOVE, -95, 45);
        touch(window, MotionEvent.ACTION_UP, -95, 45);
        runServices();
        assertEquals(1, windows().size());
        assertEquals(0, window.getLayoutParams().x);
        assertEquals(40, window.getLayoutParams().y);

        touch(window, MotionEvent.ACTION_DOWN, 5, 5);
        touch(window, MotionEvent.ACTION_UP, 5, 5);
        runServices();
        // The tap that closes the window stored its last y; -1 stands for no stored value.
        assertEquals(40, TasbihatApplication.prefs.getInt(app.getString(R.string.prefs_last_position_y), -1));
    }

    @Test
    public void aLongPressClosesThePopupAndOpensTheShareChooser() throws Exception {
        installTextApps("com.example.notes");
        runJob(ShowDikrJob.TAG_DIKR);
        View dikr = windows().get(0).findViewById(R.id.dikr_text_view);
        touch(dikr, MotionEvent.ACTION_DOWN, 5, 5);
        // Holding the finger down for 1100 ms makes a long press.
        idleFor(1100);
        runServices();
        idleFor(500);
        assertTrue(windows().isEmpty());
        assertEquals(Intent.ACTION_CHOOSER, nextActivity().getAction());
    }

    @Test
    public void noPopupDuringAPhoneCall() throws Exception {
        // A ringing phone already counts as a call.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        runJob(ShowDikrJob.TAG_DIKR);
        assertTrue(windows().isEmpty());
    }

    @Test
    public void favouritesAreDrawnTwiceAsOftenAndCustomAdhkarJoinThePool() {
        Dikr favourite = TasbihatApplication.adhkarDatabase.getAdkarList().get(0);
        favourite.setFavorite(true);
        TasbihatApplication.adhkarDatabase.updateDikrFavoriteState(favourite);
        TasbihatApplication.customAdkarDatabase.insertDikr("ذكري");
        Map<String, Integer> draws = new HashMap<>();
        for (int i = 0; i < 3000; i++) {
            // With ten equal slots and the favourite in two of them, 3000 draws give about 600 for
            // the favourite and 300 for each other dikr. The 1.5 and 0.5 factors leave room for
            // chance.
            draws.merge(AdkarDatabaseUtils.getRandomDikr(), 1, Integer::sum);
        }
        // Eight bundled adhkar, the favourite once more and one custom dikr: ten in the pool.
        assertEquals(9, draws.size());
        // bundled().get(1) is not the favourite, so it serves as the one-slot baseline.
        int other = draws.get(bundled().get(1));
        assertTrue(draws.get(favourite.getDikrText()) > 1.5 * other);
        assertTrue(draws.get("ذكري") > 0.5 * other);
    }

    @Test
    public void afterACustomDikrIsDeletedEveryOneLeftIsDrawnAndNoDrawIsEmpty() {
        // insertDikr returns the new row's id, which removeDikr then takes.
        long first = TasbihatApplication.customAdkarDatabase.insertDikr("سبحان الله عدد خلقه");
        TasbihatApplication.customAdkarDatabase.insertDikr("اللهم صل وسلم على نبينا محمد");
        TasbihatApplication.customAdkarDatabase.insertDikr("رب اغفر لي ولوالدي");
        TasbihatApplication.customAdkarDatabase.removeDikr(first);
        Set<String> draws = new HashSet<>();
        // Each custom dikr is one of ten in the pool: 2000 draws all miss it with odds of 0.9^2000.
        for (int i = 0; i < 2000; i++) {
            draws.add(AdkarDatabaseUtils.getRandomDikr());
        }
        // The deleted id must never come back as an empty draw.
        assertFalse(draws.contains(""));
        assertTrue(draws.contains("اللهم صل وسلم على نبينا محمد"));
        assertTrue(draws.contains("رب اغفر لي ولوالدي"));
    }
}
