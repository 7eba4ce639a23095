/*
 * Checks for a newer release off the main thread and offers the store page only when one exists.
 * checkVersion runs doInBackground on a worker thread, which reads one integer from the update
 * server and compares it with the installed versionCode. The resulting Boolean reaches
 * onPostExecute on the main thread, which shows the dialog or does nothing. Each instance can be
 * executed once, as AsyncTask allows only one execute call.
 */
package org.evbelix.tasbihat.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.evbelix.tasbihat.R;

/**
 * Asks the update server, whose address is R.string.update_server_url, for the latest version
 * code (plain text). When it is above the installed one, a dialog offers the store page. No answer
 * or a bad one shows nothing.
 */
public class UpdateCheckAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private final Context context;

    public UpdateCheckAsyncTask(Context context) {
        this.context = context;
    }

    public void checkVersion() {
        execute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // Both timeouts are 5000 ms, so an unreachable or silent server ends the check as
            // false instead of holding the worker thread indefinitely.
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    context.getString(R.string.update_server_url)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                // Only the first line counts. An empty body makes readLine return null, and
                // parseInt of null throws NumberFormatException, which is caught as false. A body
                // of 12 against an installed 11 gives true, and 11 gives false.
                int latestVersion = Integer.parseInt(reader.readLine());
                return latestVersion > context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionCode;
            } finally {
                connection.disconnect();
            }
        } catch (IOException | NumberFormatException | PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isNewer) {
        if (!isNewer) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setPositiveButton(R.string.update_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.public_cancel, null)
                .show();
    }
}
