/*
 * Builds a wizard page where the user picks a display-delay preference. There is one radio button
 * per entry of the frequency label array, and the value array entry at the same index is written
 * to shared preferences whenever the selection changes. onCreateView inflates the shared wizard
 * page layout, sets the message text and then fills the radio group. The change listener relies on
 * each button's id equalling its array index, so the two arrays must line up.
 */
package org.evbelix.tasbihat.ui.wizard.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.evbelix.tasbihat.R;
import org.evbelix.tasbihat.TasbihatApplication;
import org.evbelix.tasbihat.ui.widget.ArabicTextView;

public class AdkarFrequencyConfigFragment extends Fragment {

	private RadioGroup radioGroup;

	/**
	 * Filled by initializeRadioButtons and read by the change listener, indexed by the checked
	 * button's id.
	 */
	private String[] eventsFrequencyValues;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.wizard_page, container, false);

		ArabicTextView message = (ArabicTextView) rootView.findViewById(R.id.message);
		message.setText(Html.fromHtml(getString(R.string.wizard_frequency_message)).toString());

		this.radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
		this.initializeRadioButtons();

		return rootView;
	}

	private void initializeRadioButtons() {
		String[] eventsFrequencyLevels = getResources().getStringArray(R.array.frequency_labels);

		this.eventsFrequencyValues = getResources().getStringArray(R.array.frequency_values);

		for (int i = 0; i < eventsFrequencyLevels.length; i++) {
			RadioButton button = new RadioButton(getActivity());

			button.setText(Html.fromHtml(eventsFrequencyLevels[i]));
			button.setTextColor(getResources().getColor(R.color.wizard_text));
			// The id is the loop index, so for a checked id of 2 the listener stores
			// eventsFrequencyValues[2]. The values array therefore needs at least as many entries
			// as the labels array, in the same order.
			button.setId(i);

			// The first option starts checked before the listener is attached, so no preference is
			// written for it until the user changes the selection.
			if (i == 0) {
				button.setChecked(true);
			}

			this.radioGroup.addView(button);
		}

		this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// commit writes the preference synchronously on the calling thread.
				TasbihatApplication.prefs.edit()
						.putString(getResources().getString(R.string.pref_display_delay_key),
								eventsFrequencyValues[checkedId])
						.commit();
			}
		});
	}
}
