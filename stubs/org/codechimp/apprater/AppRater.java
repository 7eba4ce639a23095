/*
 * Stand-in for AppRater (org.codechimp.apprater), a rate-prompt library that no registry serves.
 * Written from this app's calls only: it counts launches and keeps the first launch's date, and
 * once both thresholds are reached asks the user to rate the app on its store page.
 */
package org.codechimp.apprater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {

    private static final String PREFS = "apprater";
    private static final String KEY_LAUNCHES = "launch_count";
    private static final String KEY_FIRST_LAUNCH = "date_first_launch";
    private static final String KEY_REMIND_LATER = "remind_later";
    private static final String KEY_DONT_SHOW = "dont_show_again";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static int daysForRemindLater = 3;
    private static int launchesForRemindLater = 7;

    public static void setNumDaysForRemindLater(int days) {
        daysForRemindLater = days;
    }

    public static void setNumLaunchesForRemindLater(int launches) {
        launchesForRemindLater = launches;
    }

    public static void app_launched(Context context, int daysUntilPrompt, int launchesUntilPrompt) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_DONT_SHOW, false)) {
            return;
        }
        long launches = prefs.getLong(KEY_LAUNCHES, 0) + 1;
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        prefs.edit().putLong(KEY_LAUNCHES, launches).putLong(KEY_FIRST_LAUNCH, firstLaunch).commit();

        // After "later" the remind-later thresholds count from that moment.
        boolean later = prefs.getBoolean(KEY_REMIND_LATER, false);
        int days = later ? daysForRemindLater : daysUntilPrompt;
        int neededLaunches = later ? launchesForRemindLater : launchesUntilPrompt;
        if (launches >= neededLaunches && System.currentTimeMillis() >= firstLaunch + days * DAY_MS) {
            showRateDialog(context, prefs);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        // The title, message and button labels are fixed text in this stub; AppRater takes them
        // from its string resources, which an app can override or translate.
        new AlertDialog.Builder(context)
                .setTitle("قيّم التطبيق")
                .setMessage("إن أعجبك التطبيق فقيّمه في المتجر، شكراً لك")
                .setPositiveButton("قيّم الآن", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_DONT_SHOW, true).commit();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton("لاحقاً", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_REMIND_LATER, true).putLong(KEY_LAUNCHES, 0)
                                .putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis()).commit();
                    }
                })
                .setNegativeButton("لا، شكراً", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_DONT_SHOW, true).commit();
                    }
                })
                .show();
    }
}
