package com.lornevia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lornevia.db.Languages;
import com.lornevia.main.GameLevelActivity;
import com.lornevia.main.profile.ProfileActivity;
import com.lornevia.preLogin.LoginActivity;
import com.lornevia.stub.BackEnd;
import com.lornevia.utils.NetworkChangeReceiver;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs each job from the app's start against the back-end stand-in on a loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected static BackEnd backEnd;

    @Before
    public void startBackEnd() {
        if (backEnd == null) {
            backEnd = BackEnd.start(0);
        }
        backEnd.reset();
        // A new process: the app's statics, which an earlier test in this sandbox may have set.
        GameLevelActivity.isRefreshNeeded = false;
        ProfileActivity.updateRequired = false;
        NetworkChangeReceiver.internet = null;
        System.setProperty("lornevia.baseUrl", backEnd.baseUrl());
        System.setProperty("lornevia.surveyBaseUrl", backEnd.surveyBaseUrl());
    }

    /** Lets calls still under way finish, so that their replies don't land in the next test. */
    @After
    public void settle() {
        int seen = -1;
        long end = System.currentTimeMillis() + 10000;
        while (seen != backEnd.requests.size() && System.currentTimeMillis() < end) {
            seen = backEnd.requests.size();
            for (int i = 0; i < 5; i++) {
                pause();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
    }

    /**
     * Runs the main looper, 100 ms of its clock at a time, until the condition holds, letting
     * network replies and delayed posts arrive.
     */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            pause();
        }
        fail("timed out waiting for " + what);
    }

    /** Gives the stand-in's threads 20 ms of real time to answer. */
    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Waits for the activity to start another screen and starts it as the host would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        final Intent[] started = new Intent[1];
        waitUntil(expected.getSimpleName(), () -> {
            started[0] = shadowOf(from).getNextStartedActivity();
            return started[0] != null;
        });
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            fail("expected " + expected.getName() + " but started " + started[0].getComponent());
        }
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /**
     * First start: picks the language by its code (en-US, es-MX, fr-CA, pt-BR) in the splash's
     * picker and returns the login screen that follows.
     */
    protected static LoginActivity firstStart(String lang) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        int radio = lang.equals("es-MX") ? R.id.rbSpanish : lang.equals("fr-CA") ? R.id.rbFrench
                : lang.equals("pt-BR") ? R.id.rbPortuguese : R.id.rbEnglish;
        ((RadioButton) picker.findViewById(radio)).setChecked(true);
        picker.findViewById(R.id.tvCancel).performClick();
        return next(splash, LoginActivity.class);
    }

    /** Signs a user in through the screens (first start, then login); returns the level screen. */
    protected static GameLevelActivity logIn(String lang, String name, String password) {
        LoginActivity login = firstStart(lang);
        ((EditText) login.findViewById(R.id.edUserName)).setText(name);
        ((EditText) login.findViewById(R.id.edPassword)).setText(password);
        click(login, R.id.cvLogin);
        return next(login, GameLevelActivity.class);
    }

    protected static void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** How many times the stand-in has answered the request ("METHOD /path"). */
    protected static int served(String request) {
        synchronized (backEnd.state()) {
            int n = 0;
            for (String r : backEnd.requests) {
                if (r.equals(request)) {
                    n++;
                }
            }
            return n;
        }
    }

    protected static AlertDialog alertTitled(String title) {
        waitUntil(title, () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && title.equals(shadowOf(d).getTitle().toString());
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static boolean anyProgressShowing() {
        return ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing());
    }

    /** Takes one label row out of the Languages table, as a label list that lacks it would. */
    protected static void dropLabel(String description) {
        DatabaseStatement delete = FlowManager.getDatabaseForTable(Languages.class).getWritableDatabase()
                .compileStatement("DELETE FROM Languages WHERE description = ?");
        delete.bindStringOrNull(1, description);
        delete.executeUpdateDelete();
        delete.close();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
