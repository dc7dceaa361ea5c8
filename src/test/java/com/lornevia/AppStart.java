/*
 * Starts the local back end, publishes its two base URLs as system properties, and then resolves
 * and builds the launcher Activity through Robolectric. It then lets queued main-thread work run,
 * prints the visible texts of the window and of any dialog still showing, and stops the server.
 * The order matters: the URLs are set before the Activity is built, so anything that reads them
 * during launch sees the running server.
 */
package com.lornevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornevia.stub.BackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not part of the test run): serves the back-end stand-in on
 * 127.0.0.1, then does the host's part, launching the manifest's launcher Activity, and prints
 * what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Integer.getInteger reads -Dlornevia.port; when that property is unset or not an integer,
        // 0 is passed.
        BackEnd backEnd = BackEnd.start(Integer.getInteger("lornevia.port", 0));
        System.setProperty("lornevia.baseUrl", backEnd.baseUrl());
        System.setProperty("lornevia.surveyBaseUrl", backEnd.surveyBaseUrl());
        System.out.println("Back-end stand-in: " + backEnd.baseUrl() + " and " + backEnd.surveyBaseUrl());

        // The same ACTION_MAIN plus CATEGORY_LAUNCHER query that a home screen makes, limited to
        // this app's package.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match if several Activities qualify, and it throws if the
        // manifest declares no launcher.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        // Makes the intent explicit, so the Activity is built with the same intent a launcher
        // would deliver.
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // setup() drives the Activity through create, start, resume and making it visible before
        // get() returns it.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Runs the work that was posted to the main thread during launch, so the printed screen
        // includes it.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Started " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        // The most recently created dialog, or null if none was created; the isShowing check skips
        // one that was already dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
        backEnd.stop();
    }

    /**
     * Walks the tree depth-first. A view that is INVISIBLE or GONE is skipped together with all
     * its children, and only TextViews with non-empty text are printed, which includes Buttons and
     * EditTexts because they are TextView subclasses.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
