/*
 * A welcome screen whose openWizard starts WizardActivity and finishes this activity so it is not
 * left behind; the back button is ignored.
 */
package org.evbelix.tasbihat.ui.wizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.evbelix.tasbihat.R;

public class WelcomeActivity extends Activity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

    }

    public void openWizard(View v) {
        startActivity(new Intent(this, WizardActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // nothing for now
    }

}
