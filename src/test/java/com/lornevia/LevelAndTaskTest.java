package com.lornevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lornevia.main.CompleteGameActivity;
import com.lornevia.main.CompletedGameActivity;
import com.lornevia.main.GameLevelActivity;
import com.lornevia.main.PendingGameActivity;
import com.lornevia.main.StartGameActivity;
import com.lornevia.main.findFriends.FindFriendsActivity;
import com.lornevia.main.news.NewsActivity;
import com.lornevia.main.profile.ProfileActivity;
import com.lornevia.stub.Content;
import com.lornevia.stub.State;

import androidx.test.platform.app.InstrumentationRegistry;
import de.hdodenhof.circleimageview.CircleImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs 7 to 12: the level screen and the task screens it opens. */
public class LevelAndTaskTest extends JobTestBase {

    @Test
    public void levelScreenShowsPathsAndTasksByStatusAndReloadsForAPath() {
        GameLevelActivity level = signIn("en-US", "ana", "secret1");
        assertEquals("Nutrition", text(level, R.id.tvCurrentPath));
        // Rows are joined by " | " and tiles within a row by a space, so this list has a row of
        // one tile, a row of two tiles, then a row of one.
        assertEquals("Drink water=done | Eat fruit=done Cook at home=active | Skip sugary drinks=new",
                rows(level));
        assertEquals("a user with paths is not registered again", 0, served("POST /users/paths"));

        // Index 1 is the second tile in the path strip; openPath leaves the card open, which the
        // next two checks rely on.
        openPath(level, 1);
        View card = level.findViewById(R.id.cvPath);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Movement", text(level, R.id.tvCurrentPath));

        click(level, R.id.tvCurrentPath);
        // Both conditions are needed: the card closing alone does not mean the list has been
        // rebound to the Movement rows read below.
        waitUntil("the card to close", () -> card.getVisibility() == View.GONE && laidOut(level));
        assertEquals("Take a walk=pending | Take the stairs=new Stretch=new | Play a sport=new", rows(level));

        // assertOpens only reads the intent each click queues, so the level screen stays in front
        // for the next click; the name and the image of each header item must lead to the same
        // screen.
        assertOpens(level, R.id.tvName, ProfileActivity.class);
        assertOpens(level, R.id.imgProfile, ProfileActivity.class);
        assertOpens(level, R.id.tvNews, NewsActivity.class);
        assertOpens(level, R.id.imgNews, NewsActivity.class);
        assertOpens(level, R.id.tvFriend, FindFriendsActivity.class);
        assertOpens(level, R.id.imgAddFriend, FindFriendsActivity.class);
    }

    @Test
    public void aPathOfNineTasksIsLaidOutToItsLastTask() {
        // The added tasks get ids 105 to 109 and names "Task 5" to "Task 9" in en-US only;
        // description and feedback share the name map.
        List<Content.Task> tasks = backEnd.state().content.paths.get(0).tasks;
        synchronized (backEnd.state()) {
            for (int n = 5; n <= 9; n++) {
                Content.Task task = new Content.Task();
                task.id = 100 + n;
                task.name = Map.of("en-US", "Task " + n);
                task.description = task.name;
                task.feedback = task.name;
                tasks.add(task);
            }
        }
        try {
            GameLevelActivity level = signIn("en-US", "ana", "secret1");
            ListView list = list(level);
            assertEquals(5, list.getAdapter().getCount());
            // The last row is built straight from the adapter, because the list lays out only as
            // many rows as fit and row 4 may not be a child view.
            View last = list.getAdapter().getView(4, null, list);
            assertEquals("Task 9", ((TextView) last.findViewById(R.id.tvLevel1)).getText().toString());
            assertEquals(View.GONE, last.findViewById(R.id.llLevel2).getVisibility());
        } finally {
            // Keeps only the path's first four tasks, dropping the five added above even when an
            // assertion fails, since backEnd is shared by later tests.
            synchronized (backEnd.state()) {
                tasks.subList(4, tasks.size()).clear();
            }
        }
    }

    @Test
    public void startingATaskRecordsItAndOpensThePendingScreen() {
        GameLevelActivity level = signIn("en-US", "ana", "secret1");
        // tap returns only after the new screen's own progress dialog has closed, so the path and
        // reward below are already filled in.
        StartGameActivity start = tap(level, "Skip sugary drinks", StartGameActivity.class);
        assertEquals("Nutrition", text(start, R.id.tvPath));
        assertEquals("XP: 50", text(start, R.id.tvReward));

        click(start, R.id.tvStart);
        // The commitment dialog is found by its text field, not by its title, which is then
        // checked separately.
        Dialog commitment = dialogWith(R.id.edReviewSelf);
        assertEquals("Start", ((TextView) commitment.findViewById(R.id.tvTitle)).getText().toString());
        ((EditText) commitment.findViewById(R.id.edReviewSelf)).setText("No soda at lunch");
        commitment.findViewById(R.id.tvOk).performClick();

        PendingGameActivity pending = next(start, PendingGameActivity.class);
        assertEquals("Skip sugary drinks", text(pending, R.id.tvTask));
        State.Attempt attempt = attempt(1, 4);
        assertEquals("ongoing", attempt.status);
        assertEquals("No soda at lunch", attempt.comments);

        // Back on the level screen the task shows as started.
        Adapter before = list(level).getAdapter();
        // Pausing then resuming the level screen stands in for coming back to it, which makes it
        // load its rows again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(level);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(level);
        // A new adapter instance is how the reload shows, since the old rows stay on screen while
        // the request runs.
        waitUntil("the reload", () -> list(level).getAdapter() != before && laidOut(level));
        assertEquals("Drink water=done | Eat fruit=done Cook at home=active | Skip sugary drinks=pending",
                rows(level));
    }

    @Test
    public void startIsRefusedWithFiveOngoingTasks() {
        GameLevelActivity level = signIn("en-US", "carla", "secret3");
        StartGameActivity start = tap(level, "Cook at home", StartGameActivity.class);
        // The dialog count taken before the tap shows afterwards that no commitment dialog opened.
        int dialogs = ShadowDialog.getShownDialogs().size();

        click(start, R.id.tvStart);
        assertEquals("Only 5 tasks are allowed at a time", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(attempt(3, 3));
    }

    @Test
    public void pendingTaskShowsItsWeekAndCloses() {
        GameLevelActivity level = signIn("es-MX", "ana", "secret1");
        openPath(level, 1);
        // Tiles are matched by their shown text, so in es-MX the Spanish task name is used.
        PendingGameActivity pending = tap(level, "Sal a caminar", PendingGameActivity.class);
        assertEquals("Movimiento", text(pending, R.id.tvPath));
        assertEquals("Tienes 1 semana para completar esta tarea", text(pending, R.id.tvYouHaveOneWeek));
        assertEquals("Cerrar", text(pending, R.id.tvStart));
        // On the pending screen this button closes the screen instead of starting anything.
        click(pending, R.id.tvStart);
        assertTrue(pending.isFinishing());
    }

    @Test
    public void taskScreensKeepTheLayoutTextForATaskLabelMissingFromTheTable() {
        GameLevelActivity level = signIn("en-US", "ana", "secret1");
        // The labels are dropped after sign-in, so the task screens find the stored table without
        // these rows and must keep the text their layouts already hold.
        dropLabel("Task details - Close");
        dropLabel("Task details - Start");
        dropLabel("Task details - Complete");
        StartGameActivity start = tap(level, "Skip sugary drinks", StartGameActivity.class);
        assertEquals("XP: 50", text(start, R.id.tvReward));
        CompleteGameActivity complete = tap(level, "Cook at home", CompleteGameActivity.class);
        assertEquals("XP: 40", text(complete, R.id.tvReward));
        openPath(level, 1);
        PendingGameActivity pending = tap(level, "Take a walk", PendingGameActivity.class);
        assertEquals("You have 1 week to complete this task", text(pending, R.id.tvYouHaveOneWeek));
    }

    @Test
    public void completingATaskRecordsFeedbackAndXp() {
        GameLevelActivity level = signIn("en-US", "ana", "secret1");
        // The XP is read before completing so the check below sees exactly the task's 40 added.
        int xp = backEnd.state().users.get(1).xp;
        CompleteGameActivity complete = tap(level, "Cook at home", CompleteGameActivity.class);

        click(complete, R.id.tvComplete);
        // The first dialog asks whether the task was done; OK answers yes and leads to the
        // feedback dialog.
        dialogWith(R.id.tvMessage).findViewById(R.id.tvOk).performClick();
        Dialog feedback = dialogWith(R.id.edReviewSelf);
        assertEquals("What did you cook?", ((TextView) feedback.findViewById(R.id.tvReview)).getText().toString());
        ((EditText) feedback.findViewById(R.id.edReviewSelf)).setText("Soup and salads");
        feedback.findViewById(R.id.tvOk).performClick();

        // imgBg marks the task popup, as opposed to the path popup checked in the eve test.
        Dialog popup = dialogWith(R.id.imgBg);
        assertEquals("40 XP", ((TextView) popup.findViewById(R.id.tvXp)).getText().toString());
        State.Attempt attempt = attempt(1, 3);
        assertEquals("done", attempt.status);
        assertEquals("Soup and salads", attempt.feedback);
        assertEquals(xp + 40, backEnd.state().users.get(1).xp);

        // Closing the popup finishes the complete screen.
        popup.findViewById(R.id.viewButtonClose).performClick();
        assertTrue(complete.isFinishing());
    }

    @Test
    public void failingATaskEndsItWithoutXpAndReopensItOnTheStartScreen() {
        GameLevelActivity level = signIn("en-US", "ana", "secret1");
        int xp = backEnd.state().users.get(1).xp;
        CompleteGameActivity complete = tap(level, "Cook at home", CompleteGameActivity.class);

        // Toasts are counted before the tap so the last check can show that nothing extra was
        // reported.
        int toasts = ShadowToast.shownToastCount();
        click(complete, R.id.tvComplete);
        // Cancel in the first dialog answers no, which records the attempt as failed with no
        // feedback dialog.
        dialogWith(R.id.tvMessage).findViewById(R.id.tvCancel).performClick();
        Dialog popup = dialogWith(R.id.imgBg);
        assertEquals("failed", attempt(1, 3).status);
        assertEquals(xp, backEnd.state().users.get(1).xp);

        popup.findViewById(R.id.viewButtonClose).performClick();
        // After a failure, closing the popup opens the start screen for the same task so it can be
        // tried again.
        StartGameActivity start = next(complete, StartGameActivity.class);
        waitUntil("the start screen's call", () -> !anyProgressShowing());
        assertEquals("Cook at home", text(start, R.id.tvTask));
        assertTrue(complete.isFinishing());
        assertEquals("no other request answered", toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void aUserWithNoPathIsRegisteredForTheFirstAndTheLastTaskRegistersTheNext() {
        // The copy loops over a snapshot of the attempts list because it adds to that same list as
        // it goes.
        synchronized (backEnd.state()) {
            // eve has entered no path; she is given dave's progress on path 1.
            for (State.Attempt a : new ArrayList<>(backEnd.state().attempts)) {
                if (a.userId == 4) {
                    State.Attempt copy = new State.Attempt();
                    copy.userId = 5;
                    copy.taskId = a.taskId;
                    copy.status = a.status;
                    copy.started = a.started;
                    backEnd.state().attempts.add(copy);
                }
            }
        }
        GameLevelActivity level = signIn("en-US", "eve", "secret5");
        settle();
        assertEquals(List.of(1), backEnd.state().users.get(5).paths);
        assertEquals(1, served("POST /users/paths"));
        // With dave's progress copied, the last task of path 1 is the one open for completion.
        CompleteGameActivity complete = tap(level, "Skip sugary drinks", CompleteGameActivity.class);

        click(complete, R.id.tvComplete);
        dialogWith(R.id.tvMessage).findViewById(R.id.tvOk).performClick();
        dialogWith(R.id.edReviewSelf).findViewById(R.id.tvOk).performClick();

        // llContent is shared by both popups, so the check on the next line tells them apart.
        Dialog popup = dialogWith(R.id.llContent);
        assertNull("the path popup, not the task popup", popup.findViewById(R.id.imgBg));
        assertEquals("done", attempt(5, 4).status);
        // Completing the last task of path 1 adds path 2 to eve's paths.
        assertEquals(List.of(1, 2), backEnd.state().users.get(5).paths);
        popup.findViewById(R.id.viewButtonClose).performClick();
        assertTrue(complete.isFinishing());
    }

    @Test
    public void completedTaskOpensReadOnly() {
        GameLevelActivity level = signIn("en-US", "ana", "secret1");
        int attempts = backEnd.state().attempts.size();
        CompletedGameActivity completed = tap(level, "Drink water", CompletedGameActivity.class);
        assertEquals("Drink water", text(completed, R.id.tvTask));
        assertEquals("XP: 20", text(completed, R.id.tvReward));

        // On the read-only screen this button only closes it.
        click(completed, R.id.tvComplete);
        assertTrue(completed.isFinishing());
        // The unchanged attempt count shows that closing sent no new attempt.
        assertEquals(attempts, backEnd.state().attempts.size());
    }

    // ---- helpers ----

    /** Signs in through the screens and waits for the level screen's task rows. */
    private static GameLevelActivity signIn(String lang, String name, String password) {
        GameLevelActivity level = logIn(lang, name, password);
        waitUntil("the task rows", () -> laidOut(level));
        return level;
    }

    /** Opens the path card with the header and taps the path; waits for its rows. */
    private static void openPath(GameLevelActivity level, int index) {
        click(level, R.id.tvCurrentPath);
        RecyclerView strip = level.findViewById(R.id.recyclerView);
        // The strip fills asynchronously, so it must hold more than index children before the tile
        // can be tapped.
        waitUntil("the path strip", () -> strip.getChildCount() > index);
        // The adapter is saved so the wait below can tell the path's new rows from the rows
        // already shown.
        Adapter before = list(level).getAdapter();
        strip.getChildAt(index).performClick();
        waitUntil("the path's rows", () -> list(level).getAdapter() != before && laidOut(level));
    }

    private static ListView list(GameLevelActivity level) {
        return level.findViewById(R.id.listViewLevel);
    }

    /** The list has been laid out with its adapter's rows (as many as fit). */
    private static boolean laidOut(GameLevelActivity level) {
        ListView list = list(level);
        // isLayoutRequested being false means the last layout pass has run, so the children match
        // the current adapter.
        return list.getAdapter() != null && list.getChildCount() > 0 && !list.isLayoutRequested();
    }

    /**
     * The three arrays are parallel: index t names the tile, its label and its icon in one list
     * row.
     */
    private static final int[] TILES = {R.id.llLevel1, R.id.llLevel2, R.id.llLevel3};
    private static final int[] NAMES = {R.id.tvLevel1, R.id.tvLevel2, R.id.tvLevel3};
    private static final int[] ICONS = {R.id.imgLevel1, R.id.imgLevel2, R.id.imgLevel3};

    /** The rows as shown: "task=status" per tile, the status read from the tile's border. */
    private static String rows(GameLevelActivity level) {
        ListView list = list(level);
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < list.getChildCount(); r++) {
            List<String> tiles = new ArrayList<>();
            for (int t = 0; t < 3; t++) {
                if (list.getChildAt(r).findViewById(TILES[t]).getVisibility() == View.VISIBLE) {
                    // Hidden tiles are skipped, so a row showing only its first tile gives, for
                    // example, "Drink water=done".
                    tiles.add(((TextView) list.getChildAt(r).findViewById(NAMES[t])).getText() + "="
                            + status(level, ((CircleImageView) list.getChildAt(r).findViewById(ICONS[t])).getBorderColor()));
                }
            }
            rows.add(String.join(" ", tiles));
        }
        return String.join(" | ", rows);
    }

    private static String status(Activity activity, int color) {
        // Colours and names pair by index: gray is new, skyBlue pending, colorGrade2 active and
        // green done.
        int[] colors = {R.color.gray, R.color.skyBlue, R.color.colorGrade2, R.color.green};
        String[] names = {"new", "pending", "active", "done"};
        for (int i = 0; i < colors.length; i++) {
            if (activity.getResources().getColor(colors[i]) == color) {
                return names[i];
            }
        }
        // An unmatched colour comes back as hex, so a failing assertion shows the colour actually
        // drawn.
        return Integer.toHexString(color);
    }

    /** Taps the task's tile and starts the screen the level screen opens for it. */
    private static <T extends Activity> T tap(GameLevelActivity level, String task, Class<T> screen) {
        ListView list = list(level);
        for (int r = 0; r < list.getChildCount(); r++) {
            for (int t = 0; t < 3; t++) {
                View tile = list.getChildAt(r).findViewById(TILES[t]);
                if (tile.getVisibility() == View.VISIBLE
                        && task.equals(((TextView) tile.findViewById(NAMES[t])).getText().toString())) {
                    tile.performClick();
                    // next checks that the level screen asked for this screen class and builds it
                    // with that intent.
                    T opened = next(level, screen);
                    // The opened screen loads its data with a progress dialog showing; waiting for
                    // it to close leaves the screen filled.
                    waitUntil("the screen's own call", () -> !anyProgressShowing());
                    return opened;
                }
            }
        }
        // The failure message lists the rows as shown, to see which tile names were there.
        throw new AssertionError("no tile " + task + " in " + rows(level));
    }

    /** Waits for a showing dialog that holds the view. */
    private static Dialog dialogWith(int id) {
        Dialog[] found = new Dialog[1];
        waitUntil("a dialog with " + id, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // When more than one showing dialog holds the view, the last in getShownDialogs
                // order is kept; once set, found[0] stays set across polls.
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d;
                }
            }
            // A progress dialog still showing means the request behind the found dialog has not
            // finished.
            return found[0] != null && !anyProgressShowing();
        });
        return found[0];
    }

    private static void assertOpens(Activity from, int id, Class<? extends Activity> screen) {
        click(from, id);
        // getNextStartedActivity takes the intent off the queue, so each assertOpens call sees
        // only its own click.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The user's attempt at the task in the stand-in's state, or null. */
    private static State.Attempt attempt(int user, int task) {
        synchronized (backEnd.state()) {
            for (State.Attempt a : backEnd.state().attempts) {
                if (a.userId == user && a.taskId == task) {
                    return a;
                }
            }
        }
        return null;
    }
}
