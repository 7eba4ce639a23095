package org.evbelix.tasbihat.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import org.evbelix.tasbihat.R;

/**
 * Activity that displays the fadl dikr page
 *
 */
public class FadlDikrActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fadl_dikr_activity);

        WebView webview=(WebView) findViewById(R.id.webView1);
        // android_res/raw reads from the app's res/raw, so the file name must match the raw
        // resource.
        String file="file:///android_res/raw/fadl_dikr.html";
        webview.loadUrl(file);
    }
}
