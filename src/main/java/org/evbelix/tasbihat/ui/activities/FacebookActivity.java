package org.evbelix.tasbihat.ui.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import org.evbelix.tasbihat.R;
import org.evbelix.tasbihat.ui.widget.ToastHelper;

/**
 * An activity that shares the adkar to the facebook
 * application. The adkar text is copied to the clipboard,
 * so that it can be pasted in the applicaion
 * 
 *
 */
public class FacebookActivity  extends Activity{
	/**
	 * Stays "" when no EXTRA_TEXT is given, so empty text is copied and shared.
	 */
	private String dikrText="";
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(getIntent().hasExtra(Intent.EXTRA_TEXT)){
			dikrText=getIntent().getStringExtra(Intent.EXTRA_TEXT);
		}
		
		// copy the text to clipboard
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) 
			        this.getSystemService(Context.CLIPBOARD_SERVICE);
		    android.content.ClipData clip =
	                android.content.ClipData.newPlainText("label",dikrText);
		    clipboard.setPrimaryClip(clip);
		}else{
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) 
			        getSystemService(CLIPBOARD_SERVICE);
		    clipboard.setText(dikrText);
		}
		
		// start the facebook app
		Intent intent=new Intent(Intent.ACTION_SEND);
	    // Restricted to the Facebook app. The text is also on the clipboard so it can be pasted
	    // there.
	    intent.setPackage("com.facebook.katana");
	    intent.setType("text/plain");
	    intent.putExtra(Intent.EXTRA_TEXT, dikrText);
	    startActivity(intent);
	    ToastHelper.makeText(FacebookActivity.this, getString(R.string.facebook_toast_share), 5000).show();
	    // This activity has no layout; it closes as soon as the share is started.
	    finish();
	}
}
