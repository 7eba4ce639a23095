/*
 * Sets up process-wide state once at startup. It registers the job creator, opens both dikr
 * databases for writing, loads the default shared preferences, and starts ads, analytics and the
 * notification channel. Other classes read the public static fields directly, so these are usable
 * only after onCreate has run. Dikr jobs are scheduled at startup only when the changelog says
 * this is not a first run and notifications are not disabled. attachBaseContext passes the base
 * context through LocaleContextWrapper before anything else uses it.
 */
package org.evbelix.tasbihat;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.evernote.android.job.JobConfig;
import com.evernote.android.job.JobManager;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.evbelix.tasbihat.db.AdhkarDatabase;
import org.evbelix.tasbihat.db.CustomAdhkarDatabase;
import org.evbelix.tasbihat.events.RefreshEventsJob;
import org.evbelix.tasbihat.events.ShowDikrJob;
import org.evbelix.tasbihat.events.TasbihatJobCreator;

import sheetrock.panda.changelog.ChangeLog;

public class TasbihatApplication extends Application {

    public static SharedPreferences prefs;
    public static CustomAdhkarDatabase customAdkarDatabase;
    public static AdhkarDatabase adhkarDatabase;
    private static TasbihatApplication lastInstance;

    public static FirebaseAnalytics sFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();

        JobManager.create(this).addJobCreator(new TasbihatJobCreator());
        JobConfig.setLogcatEnabled(false);
        // Shorter periodic intervals are allowed only on API 23 and below. On newer versions the
        // library's minimum interval applies.
        JobConfig.setAllowSmallerIntervalsForMarshmallow(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M);

        lastInstance = this;

        adhkarDatabase = new AdhkarDatabase(this);
        adhkarDatabase.open();
        customAdkarDatabase = new CustomAdhkarDatabase(this);
        customAdkarDatabase.open();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        ChangeLog cl = new ChangeLog(this);

        // On a first run nothing is scheduled here, even when notifications are enabled.
        if (!cl.firstRun() && !prefs.getBoolean(getString(R.string.preference_key_disable_all_notification), false)) {
            ShowDikrJob.Companion.refreshEvents(this, false);
            RefreshEventsJob.setupJob();
        }

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        sFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        prepareNotificationChannels();
    }

    private void prepareNotificationChannels() {
        // Notification channels exist only from API 26. Older versions return without creating
        // any.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id "dikr-window" must match whatever notifications post to. Low importance
        // shows them without sound.
        notificationManager.createNotificationChannel(new NotificationChannel("dikr-window",
                "تنبيه", NotificationManager.IMPORTANCE_LOW));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    /**
     * Returns null until onCreate has stored the instance.
     */
    public static TasbihatApplication getLastInstance() {
        return lastInstance;
    }
}
