/*
 * Drives the friends screen as user ana (id 1) against the back end kept by JobTestBase, whose
 * state the tests read and change under a lock on backEnd.state(). openFriends logs in, waits for
 * the level list, clicks the friends icon and builds FindFriendsActivity from the intent that
 * click produced. rows() renders every adapter position into a "name plus visible texts" string,
 * so one assertion checks the whole list. The ids used below come from the assertions: carla is 3
 * and eve is 5.
 */
package com.lornevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lornevia.main.GameLevelActivity;
import com.lornevia.main.findFriends.FindFriendsActivity;
import com.lornevia.main.findFriends.OthersProfileActivity;
import com.lornevia.stub.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Jobs 19 to 22: friends, search, challenges and others' profile. */
public class FriendsTest extends JobTestBase {

    @Test
    public void friendsListShowsAChallengeButtonOrTheRunningXp() {
        FindFriendsActivity friends = openFriends();
        // bob has a running challenge, so his row shows the two XP texts instead of the button;
        // carla has none, so her row shows Challenge.
        assertEquals("[bob Your XP: 30 XP: 40, carla Challenge]", rows(friends).toString());
    }

    @Test
    public void searchFindsUsersByNameAndAddMakesAFriend() {
        FindFriendsActivity friends = openFriends();
        // Kept so the wait can tell when the search reply has replaced the adapter.
        ListAdapter friendList = list(friends).getAdapter();
        // The upper-case "E" finds the lower-case names dave and eve, so the search ignores case.
        search(friends, "E");
        waitUntil("the search results", () -> list(friends).getAdapter() != friendList);
        assertEquals("[dave Add, eve Add]", rows(friends).toString());

        // A text of only a space is treated as no search and brings the friend list back.
        search(friends, " ");
        waitUntil("the friends again", () -> rows(friends).toString().equals("[bob Your XP: 30 XP: 40, carla Challenge]"));

        search(friends, "ev");
        waitUntil("the search results", () -> rows(friends).toString().equals("[eve Add]"));
        // The click goes to the row attached to the list, not to a detached copy built by getView.
        shownRow(friends, 0).findViewById(R.id.tvAdd).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to add eve as a friend?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the add, the friend list is reloaded with three rows.
        waitUntil("the friends with eve", () -> rows(friends).size() == 3);
        assertEquals("[bob Your XP: 30 XP: 40, carla Challenge, eve Challenge]", rows(friends).toString());
        assertEquals("", ((EditText) friends.findViewById(R.id.edSearch)).getText().toString());
        // The friendship is stored on both sides: eve (5) in ana's friends and ana (1) in eve's.
        assertTrue(backEnd.state().users.get(1).friends.contains(5));
        assertTrue(backEnd.state().users.get(5).friends.contains(1));
    }

    @Test
    public void anEmptyFriendListTakesTheSearchRowsAway() {
        FindFriendsActivity friends = openFriends();
        ListAdapter friendList = list(friends).getAdapter();
        search(friends, "E");
        waitUntil("the search results", () -> list(friends).getAdapter() != friendList);
        // Locked because the server works on this same object.
        synchronized (backEnd.state()) {
            backEnd.state().users.get(1).friends.clear();
        }
        search(friends, "");
        // With no friends left, the list gets no adapter at all rather than an empty one, so the
        // earlier search rows disappear.
        waitUntil("the empty friend list", () -> list(friends).getAdapter() == null);
    }

    @Test
    public void challengeCreatesOneAndTheListShowsTheRunningXp() {
        FindFriendsActivity friends = openFriends();
        challenge(friends, 1, "Do you want to challenge carla?");
        // Row 1 is carla; it switches from the Challenge button to the XP texts, both 0 right
        // after creation.
        waitUntil("the running challenge", () -> rows(friends).get(1).equals("carla Your XP: 0 XP: 0"));
        State.Challenge challenge = challengeWith(3);
        // ana is recorded as the challenger; her start XP is 50 and carla's is 30.
        assertEquals(1, challenge.userId);
        assertEquals(50, challenge.userStartXp);
        assertEquals(30, challenge.friendStartXp);
    }

    @Test
    public void challengeRenewsTheOneThatAlreadyRuns() {
        FindFriendsActivity friends = openFriends();
        // Meanwhile carla challenged ana: ana's list still shows the button.
        State.Challenge byCarla = new State.Challenge();
        // carla (3) is the challenger and ana (1) the friend, created three days ago.
        byCarla.userId = 3;
        byCarla.friendId = 1;
        byCarla.inserted = System.currentTimeMillis() - 3 * State.DAY;
        byCarla.userStartXp = 10;
        byCarla.friendStartXp = 20;
        synchronized (backEnd.state()) {
            backEnd.state().challenges.add(byCarla);
        }
        challenge(friends, 1, "Do you want to challenge carla?");
        waitUntil("the renewed challenge", () -> rows(friends).get(1).equals("carla Your XP: 0 XP: 0"));
        // The same object is returned, and challengeWith fails on a second match, so the existing
        // challenge was renewed rather than a new one added.
        assertEquals(byCarla, challengeWith(3));
        // The sides are kept: carla stays userId, so userStartXp becomes her 30 and friendStartXp
        // becomes ana's 50, replacing 10 and 20.
        assertEquals(30, byCarla.userStartXp);
        assertEquals(50, byCarla.friendStartXp);
        // The creation time is reset to within the last day.
        assertTrue(byCarla.inserted > System.currentTimeMillis() - State.DAY);
    }

    @Test
    public void othersProfileOpensWithItsLayout() {
        // Built with no intent extras; the test only checks that one content view is inflated and
        // the window is shown.
        OthersProfileActivity others = Robolectric.buildActivity(OthersProfileActivity.class).setup().get();
        View content = others.findViewById(android.R.id.content);
        assertEquals(1, ((android.view.ViewGroup) content).getChildCount());
        assertTrue(others.getWindow().getDecorView().isShown());
    }

    // ---- helpers ----

    /** Signs ana in and opens her friends from the level screen's icon. */
    private static FindFriendsActivity openFriends() {
        GameLevelActivity level = logIn("en-US", "ana", "secret1");
        // The adapter appears only after the level data has loaded, so the icon is clicked on a
        // finished screen.
        waitUntil("the level screen", () -> ((ListView) level.findViewById(R.id.listViewLevel)).getAdapter() != null);
        click(level, R.id.imgAddFriend);
        // Robolectric records the started intent instead of launching it; the test then builds the
        // Activity with that intent so its extras come along.
        Intent intent = shadowOf(level).getNextStartedActivity();
        assertEquals(FindFriendsActivity.class.getName(), intent.getComponent().getClassName());
        FindFriendsActivity friends = Robolectric.buildActivity(FindFriendsActivity.class, intent).setup().get();
        waitUntil("the friends", () -> list(friends).getAdapter() != null);
        return friends;
    }

    private static ListView list(FindFriendsActivity friends) {
        return friends.findViewById(R.id.listView);
    }

    /** Types the text and presses the keyboard's search action. */
    private static void search(FindFriendsActivity friends, String text) {
        EditText box = friends.findViewById(R.id.edSearch);
        box.setText(text);
        // Calls the editor-action listener the way the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static View row(FindFriendsActivity friends, int position) {
        ListView list = list(friends);
        // A null convertView makes the adapter inflate a fresh row, so the row can be read without
        // waiting for layout.
        return list.getAdapter().getView(position, null, list);
    }

    /** The row on screen, once the list has laid it out. */
    private static View shownRow(FindFriendsActivity friends, int position) {
        ListView list = list(friends);
        // ListView adds child views only after a layout pass, so getChildAt could be null before
        // then.
        waitUntil("the row on screen", () -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** Each row as the user sees it: name, then its visible texts. */
    private static List<String> rows(FindFriendsActivity friends) {
        List<String> rows = new ArrayList<>();
        // The adapter is read on each pass, so the count and the rows come from the same adapter
        // only if it is not swapped during the loop.
        for (int i = 0; i < list(friends).getAdapter().getCount(); i++) {
            View row = row(friends, i);
            StringBuilder shown = new StringBuilder(text(row, R.id.tvUserName));
            // Ids missing from a row's layout give null and, like hidden views, are skipped; for
            // example, carla's row yields "carla Challenge".
            for (int id : new int[] {R.id.tvMyXP, R.id.tvUserXP, R.id.tvChallenge, R.id.tvAdd}) {
                View view = row.findViewById(id);
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    shown.append(' ').append(((TextView) view).getText());
                }
            }
            rows.add(shown.toString());
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the row's challenge button and confirms the question. */
    private static void challenge(FindFriendsActivity friends, int position, String question) {
        shownRow(friends, position).findViewById(R.id.tvChallenge).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** ana's one challenge with the friend, whichever side made it. */
    private static State.Challenge challengeWith(int friendId) {
        State.Challenge found = null;
        synchronized (backEnd.state()) {
            for (State.Challenge c : backEnd.state().challenges) {
                // Matches a challenge in either direction between ana and the friend.
                if ((c.userId == 1 && c.friendId == friendId) || (c.userId == friendId && c.friendId == 1)) {
                    // Fails on a second match, so at most one challenge may exist per pair;
                    // returns null when none exists.
                    assertEquals(null, found);
                    found = c;
                }
            }
        }
        return found;
    }
}
