/*
 * Wizard page that shows a live resizable dikr window while the page is visible to the user. The
 * view reuses the generic wizard page layout with its radio group hidden. Becoming visible opens
 * the window and routes its events to the hosting WizardActivity, and becoming hidden closes the
 * window.
 */
package org.evbelix.tasbihat.ui.wizard.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.evbelix.tasbihat.R;
import org.evbelix.tasbihat.ui.dikr_window.ResizableDikrWindow;
import org.evbelix.tasbihat.ui.widget.ArabicTextView;
import org.evbelix.tasbihat.ui.wizard.WizardActivity;

public class DikrPopupConfigFragment extends Fragment {

    /**
     * Records whether this page opened the window, so a hide hint closes windows only after this
     * page has shown one.
     */
    private boolean isPopShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wizard_page, container, false);

        ArabicTextView message = (ArabicTextView) rootView.findViewById(R.id.message);
        View radioGroup = rootView.findViewById(R.id.radio_group);

        radioGroup.setVisibility(View.GONE);

        message.setText(Html.fromHtml(getString(R.string.wizard_popup_message)).toString());

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            ResizableDikrWindow.show(getActivity(), ResizableDikrWindow.class, 0);
            // The cast requires the host activity to be a WizardActivity.
            ResizableDikrWindow.setListener((WizardActivity) getActivity());

            this.isPopShown = true;
        } else if (this.isPopShown) {
            // The listener is detached first, then every window of this class is closed.
            ResizableDikrWindow.setListener(null);
            ResizableDikrWindow.closeAll(getActivity(), ResizableDikrWindow.class);
            this.isPopShown = false;
        }
    }
}
