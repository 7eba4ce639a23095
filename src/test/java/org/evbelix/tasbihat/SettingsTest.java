/*
 * Drives the settings screen through its list rows by position. Row 0 is a notifications switch
 * that cancels and restores the dikr job. A list preference sets the dikr frequency. Row 3 opens
 * the font dialog and row 4 starts the window settings activity. The font test also checks that
 * the saved choices are restored in the dialog and applied to the popup the dikr job opens.
 */
package org.evbelix.tasbihat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.util.Set;

import org.evbelix.tasbihat.events.ShowDikrJob;
import org.evbelix.tasbihat.preference.FontSettingsDialog;
import org.evbelix.tasbihat.preference.HandleWindowSettings;
import org.evbelix.tasbihat.preference.SettingsActivity;
import org.evbelix.tasbihat.utils.Typefaces;
import org.evbelix.tasbihat.utils.Utils;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTest {

    private SettingsActivity openSettings() throws Exception {
        return openFromHome(R.string.home_settings);
    }

    /**
     * Returns 0 when no dikr job is scheduled. Integer division drops any remainder, so 1,800,000
     * ms gives 30.
     */
    private static long dikrJobMinutes() {
        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(ShowDikrJob.TAG_DIKR);
        return requests.isEmpty() ? 0 : requests.iterator().next().getIntervalMs() / 60000;
    }

    @Test
    public void theSettingsRescheduleTheDikrJobAndOpenTheFontAndWindowSettings() throws Exception {
        SettingsActivity settings = openSettings();
        ListView items = settings.getListView();
        assertEquals(5, items.getAdapter().getCount());

        // The first click on row 0 leaves no job. The second brings it back at the 30-minute
        // default.
        items.performItemClick(null, 0, 0);
        assertEquals(0, dikrJobMinutes());
        items.performItemClick(null, 0, 0);
        assertEquals(30, dikrJobMinutes());

        ListPreference frequency = (ListPreference) settings.findPreference(app.getString(R.string.pref_display_delay_key));
        // The default frequency value maps to the third label of frequency_labels.
        assertEquals(app.getResources().getStringArray(R.array.frequency_labels)[2], frequency.getEntry());
        // Storing the fifth entry value reschedules the job at 120 minutes without any dialog
        // being clicked.
        frequency.setValue(frequency.getEntryValues()[4].toString());
        assertEquals(120, dikrJobMinutes());

        items.performItemClick(null, 3, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FontSettingsDialog);
        items.performItemClick(null, 4, 0);
        assertEquals(HandleWindowSettings.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void theFontDialogSavesItsChoicesRestoresThemAndTheNextPopupShowsThem() throws Exception {
        ListView items = openSettings().getListView();
        items.performItemClick(null, 3, 0);
        FontSettingsDialog dialog = (FontSettingsDialog) ShadowDialog.getLatestDialog();
        Spinner font = dialog.findViewById(R.id.preference_display_font);
        Spinner size = dialog.findViewById(R.id.preference_display_font_size);
        TextView sample = dialog.findViewById(R.id.preference_display_sample);
        String basmallah = app.getString(R.string.public_basmallah);
        assertEquals(basmallah, sample.getText().toString());
        for (int i = 0; i < 3; i++) {
            font.setSelection(i);
            // The spinner's selection callback is posted, so the looper must run before the
            // sample's typeface changes.
            idle();
            assertSame(Typefaces.get(app, FontSettingsDialog.FONT_LIST[i]), sample.getTypeface());
        }
        font.setSelection(1);
        size.setSelection(2);
        // The checkbox starts checked, so this click unchecks it. The sample then shows the
        // basmallah as Utils.getTextWithoutChakl returns it.
        dialog.findViewById(R.id.preference_display_use_chakl).performClick();
        idle();
        assertEquals(Utils.getTextWithoutChakl(basmallah), sample.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Reopening the dialog shows that the positive button stored font index 1, size index 2
        // and the unchecked box.
        items.performItemClick(null, 3, 0);
        FontSettingsDialog again = (FontSettingsDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, ((Spinner) again.findViewById(R.id.preference_display_font)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) again.findViewById(R.id.preference_display_font_size)).getSelectedItemPosition());
        assertFalse(((CheckBox) again.findViewById(R.id.preference_display_use_chakl)).isChecked());

        // A forced refresh and one run of the dikr job open a popup window whose text view carries
        // the saved style.
        ShowDikrJob.Companion.refreshEvents(app, true);
        runJob(ShowDikrJob.TAG_DIKR);
        TextView dikr = windows().get(0).findViewById(R.id.dikr_text_view);
        assertSame(Typefaces.get(app, FontSettingsDialog.FONT_LIST[1]), dikr.getTypeface());
        // Size index 2 shows up as 18 dp, compared in pixels through the display metrics with a
        // 0.01 tolerance.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, app.getResources().getDisplayMetrics()),
                dikr.getTextSize(), 0.01);
        // Stripping the shown text again changes nothing, so it was already displayed in that
        // stripped form.
        assertEquals(Utils.getTextWithoutChakl(dikr.getText().toString()), dikr.getText().toString());
    }
}
