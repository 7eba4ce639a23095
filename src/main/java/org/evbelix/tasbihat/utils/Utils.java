/*
 * Helpers for sharing text and for stripping combining marks. getShareIntent asks the package
 * manager which activities accept a plain-text send and builds one targeted intent per activity.
 * The Facebook app's entry is swapped for the app's own FacebookActivity and placed first. The
 * result is wrapped in a chooser that can be started from a non-activity context.
 * getTextWithoutChakl removes every Unicode nonspacing mark from a string.
 */
package org.evbelix.tasbihat.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.evbelix.tasbihat.R;
import org.evbelix.tasbihat.ui.activities.FacebookActivity;

public class Utils {
	
	 public static Intent getShareIntent(Context context, String message) {
	    	List<Intent> targetedShareIntents = new ArrayList<Intent>();
	    	Intent share = new Intent(Intent.ACTION_SEND);
	    	share.putExtra(Intent.EXTRA_TEXT, message);

	    	share.setType("text/plain");
	    	
	    	PackageManager pm = context.getPackageManager();
	    	List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
	    	
	    	for (ResolveInfo info : resInfo) {
	    		String packageName = info.activityInfo.packageName;
	    		
	    		if (packageName.equals("com.facebook.katana"))
	    		{
	    			Intent targeted = new Intent(context, FacebookActivity.class);
	    			
	    			LabeledIntent labeledIntent = new LabeledIntent(targeted, context.getPackageName(), "Facebook", R.drawable.ic_facebook);
	    			labeledIntent.putExtra(Intent.EXTRA_TEXT, message);
	    			// Index 0 lists this entry first among the initial intents. It becomes the
	    			// base intent instead only when it is the list's sole entry.
	    			targetedShareIntents.add(0, labeledIntent);
	    		}
	    		else
	    		{
	    			Intent targeted = new Intent(Intent.ACTION_SEND);
	    			targeted.setType("text/plain");
	    			
	    			targeted.putExtra(Intent.EXTRA_SUBJECT, "تسبيحات");
	    			
	    			targeted.putExtra(Intent.EXTRA_TEXT, message);
	    			
	    			// Naming the exact component makes each intent open that one activity.
	    			targeted.setComponent(new ComponentName(packageName, info.activityInfo.name));
	    			targetedShareIntents.add(targeted);  
	    		}
	    	}
	    	
	    	// The last entry becomes the chooser's base intent and is removed from the list, so it
	    	// is not listed twice among the initial intents. With no app that takes text, the plain
	    	// share intent is the base and the chooser tells so.
	    	Intent chooseIntent = Intent.createChooser(targetedShareIntents.isEmpty() ? share : targetedShareIntents.remove(targetedShareIntents.size() - 1), context.getString(R.string.share_chooser_title));

	    	chooseIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
	    	// Starting an activity from a context that is not an Activity, such as the application
	    	// context, requires a new task.
	    	chooseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	
	    	return chooseIntent;
	    }
    
    public static String getTextWithoutChakl(String text){
    	// \p{Mn} is the Unicode nonspacing-mark category, so "كَتَبَ" becomes "كتب". The pattern
    	// is compiled on every call, and text must not be null.
    	Pattern nonSpacingMarks = Pattern.compile("[\\p{Mn}]");

    	Matcher matcher = nonSpacingMarks.matcher(text );

    	return matcher.replaceAll("");
    }
}
