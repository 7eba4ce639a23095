/*
 * Stand-in for the change-log class (sheetrock.panda.changelog), which no registry serves.
 * Written from this app's calls only: it keeps the last versionName the user has seen in the
 * preferences and shows the app's change log, the plain-text raw resource "changelog".
 */
package sheetrock.panda.changelog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.io.InputStream;
import java.util.Scanner;

public class ChangeLog {

    private static final String VERSION_KEY = "changelog_last_version";

    private final Context context;
    private final SharedPreferences prefs;
    private final String lastVersion;
    private final String thisVersion;

    public ChangeLog(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.lastVersion = prefs.getString(VERSION_KEY, "");
        try {
            this.thisVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the stored version differs from the installed one, the first run ever included. */
    public boolean firstRun() {
        return !lastVersion.equals(thisVersion);
    }

    /** True when no version has ever been stored. */
    public boolean firstRunEver() {
        return lastVersion.isEmpty();
    }

    public AlertDialog getLogDialog() {
        int id = context.getResources().getIdentifier("changelog", "raw", context.getPackageName());
        InputStream in = context.getResources().openRawResource(id);
        String log = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        return new AlertDialog.Builder(context)
                .setTitle(thisVersion)
                .setMessage(log)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public void updateVersionInPreferences() {
        prefs.edit().putString(VERSION_KEY, thisVersion).commit();
    }
}
