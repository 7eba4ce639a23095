/*
 * A dialog to choose the display font, the text size and the chakl option, with a live preview of
 * the basmallah string. onCreate restores the stored preferences into two spinners and a checkbox.
 * Each change then redraws the preview through refreshDikrSampleTextView, but nothing is stored
 * until Save writes the chosen values back. Spinner positions index directly into FONT_LIST and
 * TEXT_SIZES, so each array must match its spinner's entries in count and order.
 */
package org.evbelix.tasbihat.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.evbelix.tasbihat.R;
import org.evbelix.tasbihat.TasbihatApplication;
import org.evbelix.tasbihat.ui.widget.ArabicTextView;
import org.evbelix.tasbihat.ui.widget.DikrTextView;
import org.evbelix.tasbihat.utils.Typefaces;
import org.evbelix.tasbihat.utils.Utils;

public class FontSettingsDialog extends AlertDialog {

    /**
     * Prefs store the file names, while the spinner shows R.array.font_names at the same
     * positions. The numeric prefixes keep this array sorted, which Arrays.binarySearch in
     * onCreate requires.
     */
    public static final String[] FONT_LIST = {
            "1_ae_Cortoba.ttf",
            "2_ae_Mashq-Bold.ttf",
            "3_NotoNaskhUI-Regular.ttf"
    };
    public static final int[] TEXT_SIZES = {12, 14, 18};
    private Spinner fontListSpinner;
    private Spinner textSizeSpinner;
    private CheckBox useChaklCheckBox;
    private ArabicTextView dikrSampleTextView;

    public FontSettingsDialog(Context context) {
        super(context);
        // The view is only inflated here. Its widgets are looked up in onCreate, because the
        // dialog's content is installed only when the dialog is created.
        setView(getLayoutInflater().inflate(R.layout.dialog_font_settings, null));
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.public_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                FontSettingsDialog.this.dismiss();
            }
        });
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.public_save), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Save stores the font file name and the numeric size picked by position, not the
                // positions themselves. So reordering the arrays never misreads stored values.
                SharedPreferences.Editor editor = TasbihatApplication.prefs.edit();

                editor.putString(getContext().getString(
                        R.string.preference_key_display_font_name),
                        FONT_LIST[fontListSpinner.getSelectedItemPosition()]);

                editor.putInt(getContext().getString(
                        R.string.preference_key_display_font_size),
                        TEXT_SIZES[textSizeSpinner.getSelectedItemPosition()]);

                editor.putBoolean(getContext().getString(R.string.preference_key_display_use_chakl), useChaklCheckBox
                        .isChecked());

                // commit writes synchronously, before the dialog closes on the button click.
                editor.commit();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Poplulate Font Spinner
        fontListSpinner = (Spinner) findViewById(R.id.preference_display_font);

        SpinnerFontChooserAdapter adapterFont = new SpinnerFontChooserAdapter(getContext(),
                android.R.layout.simple_spinner_item, getContext().getResources().getStringArray(
                R.array.font_names));
        adapterFont.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        fontListSpinner.setAdapter(adapterFont);
        // With nothing stored this finds FONT_LIST[0] at index 0. A stored name that is not in
        // FONT_LIST gives a negative result from binarySearch.
        int index = Arrays.binarySearch(FONT_LIST, TasbihatApplication.prefs.getString(
                getContext().getString(R.string.preference_key_display_font_name),
                FONT_LIST[0]));
        fontListSpinner.setSelection(index);

        // Populate Text Size Spinner
        textSizeSpinner = (Spinner) findViewById(R.id.preference_display_font_size);
        // The default is TEXT_SIZES[1], which is 14 and maps to position 1. A stored 18 maps to
        // position 2.
        textSizeSpinner.setSelection(Arrays.binarySearch(TEXT_SIZES, TasbihatApplication.prefs
                .getInt(getContext().getString(R.string.preference_key_display_font_size),
                        TEXT_SIZES[1])));

        // Use Chakl Check Box
        useChaklCheckBox = (CheckBox) findViewById(R.id.preference_display_use_chakl);
        // When nothing has been saved yet, the default comes from a boolean resource rather than a
        // literal.
        useChaklCheckBox.setChecked(TasbihatApplication.prefs.getBoolean(getContext().getString(
                R.string.preference_key_display_use_chakl), getContext().getResources().getBoolean(
                R.bool.preference_display_use_chakl_default)));
        useChaklCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the checkbox only updates the preview. The stored value changes only on
                // Save.
                refreshDikrSampleTextView();
            }
        });

        // Font Sample
        dikrSampleTextView = (DikrTextView) findViewById(R.id.preference_display_sample);

        // One listener serves both spinners, since either change needs the same full redraw.
        AdapterView.OnItemSelectedListener s = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshDikrSampleTextView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        fontListSpinner.setOnItemSelectedListener(s);
        textSizeSpinner.setOnItemSelectedListener(s);

        // Draws the preview once so it matches the restored selections straight away.
        refreshDikrSampleTextView();
    }

    private void refreshDikrSampleTextView() {
        // setFont takes the font file name, the same value that Save stores.
        dikrSampleTextView.setFont(FONT_LIST[fontListSpinner.getSelectedItemPosition()]);
        // Sizes are applied in dp, so 14 renders as 14 density-independent pixels.
        dikrSampleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                TEXT_SIZES[textSizeSpinner.getSelectedItemPosition()]);

        String dikr = getContext().getString(R.string.public_basmallah);
        if (useChaklCheckBox.isChecked()) {
            dikrSampleTextView.setText(dikr);
        } else {
            // When unchecked, the preview shows the text returned by Utils.getTextWithoutChakl
            // instead of the raw string.
            dikrSampleTextView.setText(Utils.getTextWithoutChakl(dikr));
        }
        dikrSampleTextView.invalidate();
    }

    /**
     * Draws each font name in its own typeface, pairing position i with FONT_LIST[i]. This works
     * only while font_names and FONT_LIST line up.
     */
    private class SpinnerFontChooserAdapter extends ArrayAdapter<String> {

        public SpinnerFontChooserAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public TextView getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);

            TextView text = (TextView) v.findViewById(android.R.id.text1);
            text.setTypeface(Typefaces.get(getContext(), FONT_LIST[position]));

            return text;
        }

        @Override
        public TextView getDropDownView(int position, View convertView, ViewGroup parent) {
            // Dropdown rows get the same typeface treatment, so the open list previews every font.
            View v = super.getDropDownView(position, convertView, parent);

            TextView text = (TextView) v.findViewById(android.R.id.text1);
            text.setTypeface(Typefaces.get(getContext(), FONT_LIST[position]));

            return text;
        }

    }

}
