/*
 * Checks behaviour shared by every screen. A request started without a connection sends nothing
 * and shows a "No internet connection" alert, whose positive button retries once the connection is
 * back. A back-end error shows a "Server error" alert, and retry runs the same call again.
 * Connectivity broadcasts reach the receiver declared in the manifest, which shows a toast only
 * when the connection is lost. served() counts the requests the back end received, so each test
 * can prove whether a call went out and how many times.
 */
package com.lornevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornevia.main.GameLevelActivity;
import com.lornevia.main.profile.ProfileActivity;
import com.lornevia.preLogin.LoginActivity;
import com.lornevia.utils.NetworkChangeReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 27 to 29: no connection, back-end error and connectivity change, shared by every screen. */
public class SharedBehaviourTest extends JobTestBase {

    @Test
    public void loginWithoutConnectionSendsNothingAndRetryOnceConnectedLogsIn() {
        LoginActivity login = firstStart("en-US");
        // The connection is cut after the login screen is up, so only the login request is
        // affected.
        setConnected(false);
        ((EditText) login.findViewById(R.id.edUserName)).setText("ana");
        ((EditText) login.findViewById(R.id.edPassword)).setText("secret1");
        click(login, R.id.cvLogin);

        AlertDialog alert = alertTitled("No internet connection");
        // While offline, no login request reached the back end.
        assertEquals(0, served("POST /users/login"));

        setConnected(true);
        // The connection is restored before the retry, so the retry sends the login once and the
        // alert closes.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameLevelActivity level = next(login, GameLevelActivity.class);
        assertFalse(alert.isShowing());
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        assertEquals("ana", ((TextView) level.findViewById(R.id.tvName)).getText().toString());
        assertEquals(1, served("POST /users/login"));
    }

    @Test
    public void levelLoadAnsweredWithAnErrorShowsTheAlertAndRetryReRunsTheFailedCall() {
        // Both failure fields are set while holding the state object's lock, so they change
        // together.
        synchronized (backEnd.state()) {
            backEnd.failPath = "/users/paths/";
            backEnd.failNext = 1;
        }
        GameLevelActivity level = logIn("en-US", "ana", "secret1");

        AlertDialog alert = alertTitled("Server error");
        TextView currentPath = level.findViewById(R.id.tvCurrentPath);
        // The failed call leaves the path label empty even though the back end received one
        // request.
        assertEquals("", currentPath.getText().toString());
        assertEquals(1, served("GET /users/paths/1"));

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView rows = level.findViewById(R.id.listViewLevel);
        waitUntil("the task rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        assertEquals("Nutrition", currentPath.getText().toString());
        // The retry sends the same request again, so the count becomes two.
        assertEquals(2, served("GET /users/paths/1"));
    }

    @Test
    public void profileOpenedOfflineLoadsTheOngoingTasksOnRetry() {
        GameLevelActivity level = logIn("en-US", "ana", "secret1");
        ListView rows = level.findViewById(R.id.listViewLevel);
        waitUntil("the level screen", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        setConnected(false);
        click(level, R.id.tvName);
        ProfileActivity profile = next(level, ProfileActivity.class);
        AlertDialog ongoingAlert = alertTitled("No internet connection");

        setConnected(true);
        ongoingAlert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GridView ongoing = profile.findViewById(R.id.gridViewOngoing);
        waitUntil("ongoing tasks", () -> ongoing.getAdapter() != null && ongoing.getAdapter().getCount() == 2);
        // After the retry, the back end is expected to have received this request twice.
        assertEquals(2, served("GET /users/ongoingTasks/1/en-US"));
    }

    @Test
    public void connectivityLossReachesTheScreenInFrontThroughTheManifestReceiver() {
        Context app = RuntimeEnvironment.getApplication();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(change, 0);
        // Exactly one receiver in the manifest answers CONNECTIVITY_ACTION, and it is
        // NetworkChangeReceiver.
        assertEquals(1, receivers.size());
        assertEquals(NetworkChangeReceiver.class.getName(), receivers.get(0).activityInfo.name);

        logIn("en-US", "ana", "secret1");
        int toasts = ShadowToast.shownToastCount();
        setConnected(false);
        app.sendBroadcast(change);
        // Idling the main looper delivers the broadcast before the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Not connected to Internet", NetworkChangeReceiver.changestatus);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());

        setConnected(true);
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wifi enabled", NetworkChangeReceiver.changestatus);
        // Getting the connection back updates changestatus but shows no toast, so the count stays
        // one above where it started.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }
}
