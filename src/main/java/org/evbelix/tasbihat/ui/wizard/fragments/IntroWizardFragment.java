/*
 * Wizard opening page: it inflates the intro layout and fills its message with the intro text. The
 * HTML is parsed and then flattened to plain text by toString, so styling such as bold is dropped.
 */
package org.evbelix.tasbihat.ui.wizard.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.evbelix.tasbihat.R;
import org.evbelix.tasbihat.ui.widget.ArabicTextView;

public class IntroWizardFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.wizard_intro, container, false);

		ArabicTextView message = (ArabicTextView) rootView.findViewById(R.id.message);

		message.setText(Html.fromHtml(getString(R.string.wizard_intro_message)).toString());

		return rootView;
	}
}
