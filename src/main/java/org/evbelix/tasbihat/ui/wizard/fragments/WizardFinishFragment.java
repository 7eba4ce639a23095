/*
 * Last wizard page: it reuses the generic wizard page layout, moves the message to the centre of
 * the screen and makes the gift view visible.
 */
package org.evbelix.tasbihat.ui.wizard.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.evbelix.tasbihat.R;
import org.evbelix.tasbihat.ui.widget.ArabicTextView;

public class WizardFinishFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wizard_page, container, false);

        ArabicTextView message = (ArabicTextView) rootView.findViewById(R.id.message);

        // we're editing the message place
        // it need to be on the center of the screen
        RelativeLayout.LayoutParams messageParams = (RelativeLayout.LayoutParams) message.getLayoutParams();

        // The cast above requires the message's parent to be a RelativeLayout.
        messageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // A subject of 0 removes the bottom-alignment rule, which would otherwise keep pulling the
        // message down despite the centring rule.
        messageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

        // Setting the params again makes the view lay out with the changed rules.
        message.setLayoutParams(messageParams);
        message.setText(Html.fromHtml(getString(R.string.wizard_finish_message)).toString());

        rootView.findViewById(R.id.gift).setVisibility(View.VISIBLE);

        return rootView;
    }
}
