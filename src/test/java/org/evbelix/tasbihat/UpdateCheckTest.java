/*
 * Runs the app's update check against a local HttpServer that serves the latest version as plain
 * text at /version.txt. Before each test, AsyncTask work is set to run inline, so the check and
 * any dialog complete during start(). After each test, the server is stopped so port 8765 is free
 * for the next one. The three cases cover a newer version, an equal version and no server at all.
 */
package org.evbelix.tasbihat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.evbelix.tasbihat.ui.activities.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The update server's address, R.string.update_server_url, names port 8765 on this machine. */
public class UpdateCheckTest extends AppTest {

    private HttpServer server;

    @Before
    public void runTheCheckAtOnce() {
        // Replacing the executor with Runnable::run makes background work run at once on the
        // calling thread, not on a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopTheServer() {
        // Only set when a test served a version, so noServerShowsNothing leaves it null.
        if (server != null) {
            // A delay of 0 closes at once without waiting for open exchanges. A server left
            // running would make the next bind to 8765 fail.
            server.stop(0);
        }
    }

    private void serveLatestVersion(String version) throws Exception {
        // A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/version.txt", exchange -> {
            byte[] body = version.getBytes("UTF-8");
            // The length header matches the UTF-8 body. Closing the exchange ends the response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheStorePage() throws Exception {
        // Since "1" shows nothing, it counts as the installed version, and "2" is newer.
        serveLatestVersion("2");
        start(MainActivity.class);
        // Drops the activities started during launch, so the next started one is the store page
        // opened by the dialog.
        clearStartedActivities();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=org.evbelix.tasbihat", nextActivity().getDataString());
    }

    @Test
    public void anEqualVersionShowsNothing() throws Exception {
        serveLatestVersion("1");
        start(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noServerShowsNothing() throws Exception {
        // With nothing listening, the check fails to connect and shows no dialog.
        start(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
