/*
 * Drives the profile screen and the screens it opens against the stub back end: edit profile,
 * ranking, avatar editor, language picker and log out. Each test checks on-screen text, stored
 * preferences and the back end's stored users. Every test signs in through the level screen, taps
 * a control, and then builds the next screen from the intent the app asked to start, because
 * Robolectric records a started activity but does not launch it. Answers arrive asynchronously, so
 * the tests poll conditions with waitUntil. The helpers at the end read texts, grid cells, field
 * errors and image resources the same way in every test.
 */
package com.lornevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lornevia.main.GameLevelActivity;
import com.lornevia.main.profile.EditProfileActivity;
import com.lornevia.main.profile.ProfileActivity;
import com.lornevia.main.profile.RankingActivity;
import com.lornevia.preLogin.LoginActivity;
import com.lornevia.preLogin.createAvatar.CreateAvatarActivity;
import com.lornevia.stub.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 13 to 18: the profile screen and the screens it opens. */
public class ProfileTest extends JobTestBase {

    @Test
    public void profileShowsNameAvatarXpTrophiesTasksAndBackClosesIt() {
        // bob has 180 XP, one trophy, five completed tasks and one ongoing task; users.get(2)
        // below is bob, so the user map is keyed by id.
        ProfileActivity profile = openProfile("bob", "secret2").get();
        assertEquals("bob", text(profile, R.id.tvName));
        assertEquals("XP: 180", text(profile, R.id.tvXp));
        // cells joins each cell's title with its XP text where the cell has one, so trophy cells
        // give only a title and task cells give, for example, "Drink water 20 XP".
        assertEquals("Nutrition path completed", cells(profile, R.id.gridView));
        assertEquals("Drink water 20 XP, Eat fruit 30 XP, Cook at home 40 XP, Skip sugary drinks 50 XP, "
                + "Take the stairs 40 XP", cells(profile, R.id.gridViewTasks));
        assertEquals("Stretch", cells(profile, R.id.gridViewOngoing));
        // With items present, each "no ..." label is hidden; the empty case is covered by the next
        // test.
        assertEquals(View.GONE, profile.findViewById(R.id.tvNoTrophies).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.tvNoTasks).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.tvNoOngoing).getVisibility());
        // Loading the profile is expected to store bob's avatar URL under userProfilePic.
        assertEquals(backEnd.state().avatarUrl(backEnd.state().users.get(2)), prefs().getString("userProfilePic", ""));

        click(profile, R.id.tvBack);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void profileShowsTheNoLabelsWhenEmpty() {
        // eve has nothing, so every grid is hidden and each "no ..." label shows; shown() asserts
        // that visibility before it reads the text.
        ProfileActivity eve = openProfile("eve", "secret5").get();
        assertEquals("XP: 0", text(eve, R.id.tvXp));
        assertEquals("No trophies received yet", shown(eve, R.id.tvNoTrophies));
        assertEquals("No tasks completed yet", shown(eve, R.id.tvNoTasks));
        assertEquals("No ongoing tasks", shown(eve, R.id.tvNoOngoing));
        assertEquals(View.GONE, eve.findViewById(R.id.gridView).getVisibility());
        assertEquals(View.GONE, eve.findViewById(R.id.gridViewTasks).getVisibility());
        assertEquals(View.GONE, eve.findViewById(R.id.gridViewOngoing).getVisibility());
    }

    @Test
    public void changeLanguageStoresItReloadsLabelsAndTheLevelScreen() {
        GameLevelActivity level = levelScreen("ana", "secret1");
        // The profile is opened from a level screen kept in a variable, not through openProfile,
        // because the test later resumes that same level screen.
        ProfileActivity profile = opened(level, R.id.imgProfile, ProfileActivity.class).get();

        click(profile, R.id.imgLanguage);
        // The picker is a plain Dialog, taken as the latest one shown; English is preselected
        // because the user signed in with en-US.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) picker.findViewById(R.id.rbEnglish)).isChecked());
        ((RadioButton) picker.findViewById(R.id.rbSpanish)).setChecked(true);
        // tvCancel confirms the choice here: the profile then closes and es-MX is stored.
        picker.findViewById(R.id.tvCancel).performClick();
        waitUntil("the profile to close", profile::isFinishing);
        assertEquals("es-MX", prefs().getString("selectedLanguage", ""));

        // The current adapter is kept so the wait below can tell a rebuilt row list apart from the
        // old one with only its labels changed.
        Object rows = rows(level).getAdapter();
        // Resuming the level screen by hand mimics returning to it; the news label is expected to
        // change at once, while the path name and rows change only after a new load.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(level);
        assertEquals("Noticias", text(level, R.id.tvNews));
        waitUntil("the level screen to reload", () -> "Nutrición".equals(text(level, R.id.tvCurrentPath))
                && rows(level).getAdapter() != rows);
    }

    @Test
    public void logOutAsksThenClearsTheFlagAndOpensLogin() {
        ProfileActivity profile = openProfile("ana", "secret1").get();
        click(profile, R.id.imgLogout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to log out?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(profile, LoginActivity.class);
        assertFalse(prefs().getBoolean("isUserLogged", true));
    }

    @Test
    public void editOpensOnlyOnceTheProfileHasLoaded() {
        GameLevelActivity level = levelScreen("ana", "secret1");
        // The next request on the profile path fails once, so the profile opens with a "Server
        // error" alert and no data.
        backEnd.failPath = "/users/1/en-US";
        backEnd.failNext = 1;
        ProfileActivity profile = opened(level, R.id.imgProfile, ProfileActivity.class).get();
        AlertDialog alert = alertTitled("Server error");
        // Edit is tapped before the profile data has arrived, and no screen may start, because the
        // edit screen takes its extras from that data.
        click(profile, R.id.tvEdit);
        assertNull(shadowOf(profile).getNextStartedActivity());

        // The alert's positive button retries the failed call; once the XP shows, edit opens with
        // ana's e-mail in the Email extra.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the profile", () -> text(profile, R.id.tvXp).startsWith("XP: "));
        click(profile, R.id.tvEdit);
        assertEquals("ana@example.org", shadowOf(profile).getNextStartedActivity().getStringExtra("Email"));
    }

    @Test
    public void changePasswordRefusesBadInput() {
        EditProfileActivity edit = openEditProfile();
        // With every field empty, both the old and the new password report the required error; the
        // confirm field's error is not checked here.
        click(edit, R.id.tvUpdate);
        assertEquals("This field is required", error(edit, R.id.edPassword));
        assertEquals("This field is required", error(edit, R.id.edNewPassword));

        type(edit, R.id.edPassword, "secret1");
        // "abc" has three characters, one short of the four-character minimum, so the length rule
        // fires before the match check.
        type(edit, R.id.edNewPassword, "abc");
        type(edit, R.id.edCnfPassword, "abc");
        click(edit, R.id.tvUpdate);
        assertEquals("Min 4 characters", error(edit, R.id.edNewPassword));

        type(edit, R.id.edNewPassword, "abcd");
        // The length passes with "abcd", but the confirmation differs in its last letter.
        type(edit, R.id.edCnfPassword, "abce");
        click(edit, R.id.tvUpdate);
        assertEquals("Password mismatch", error(edit, R.id.edCnfPassword));

        // Every local check now passes but the old password is wrong, so the refusal comes from
        // the back end as a toast; the screen stays open and the stored password is unchanged.
        type(edit, R.id.edPassword, "wrong");
        type(edit, R.id.edCnfPassword, "abcd");
        click(edit, R.id.tvUpdate);
        waitUntil("the refusal", () -> "Old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals("secret1", backEnd.state().users.get(1).password);
    }

    @Test
    public void changePasswordStoresItClosesAndTheProfileReloads() {
        ActivityController<ProfileActivity> profile = openProfile("ana", "secret1");
        EditProfileActivity edit = opened(profile.get(), R.id.tvEdit, EditProfileActivity.class).get();
        // The old password has a space at each end and is still expected to match; the new
        // password keeps its inner space, as the stored value below shows.
        type(edit, R.id.edPassword, " secret1 ");
        type(edit, R.id.edNewPassword, "new pass");
        type(edit, R.id.edCnfPassword, "new pass");
        click(edit, R.id.tvUpdate);
        waitUntil("the screen to close", edit::isFinishing);
        assertEquals("Password updated successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("new pass", backEnd.state().users.get(1).password);

        // Pausing and resuming makes the profile reload; on each poll the wait taps edit and reads
        // the Password extra, and it passes once the reloaded data carries the new password.
        profile.pause().resume();
        waitUntil("the profile to reload", () -> {
            click(profile.get(), R.id.tvEdit);
            Intent intent = shadowOf(profile.get()).getNextStartedActivity();
            return "new pass".equals(intent.getStringExtra("Password"));
        });
    }

    @Test
    public void rankingListsEveryUserAsTheBackEndRanksThem() {
        ProfileActivity profile = openProfile("ana", "secret1").get();
        // The ranking screen opens from the profile's rank control; its list has no adapter until
        // the back end answers.
        RankingActivity ranking = opened(profile, R.id.tvRank, RankingActivity.class).get();
        ListView list = ranking.findViewById(R.id.listView);
        waitUntil("the ranking", () -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView is called with no view to recycle, so each row is built fresh from the
            // adapter's data, including rows that would be off screen.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.tvUserName) + " " + text(row, R.id.tvUserXP));
        }
        // The order is the back end's, highest XP first in this fixture, and the row count must
        // equal the number of stored users.
        assertEquals("[bob 180, dave 90, ana 50, carla 30, eve 0]", rows.toString());
        assertEquals(backEnd.state().users.size(), rows.size());
    }

    @Test
    public void editAvatarOpensWithTheSavedSelectionAndUploadsTheNewOne() {
        ActivityController<ProfileActivity> profile = openProfile("ana", "secret1");
        // Tapping the profile picture opens the avatar editor preloaded with the saved selection
        // code.
        CreateAvatarActivity avatar = opened(profile.get(), R.id.rlImg, CreateAvatarActivity.class).get();
        // ana's saved code 2:4:1:3:6: face 3, dress 5, expression 2, eyes 4, hair 7.
        assertEquals(R.mipmap.avatar_base_3, imageOf(avatar, R.id.imgFace));
        assertEquals(R.mipmap.avatar_dress_5, imageOf(avatar, R.id.imgDress));
        assertEquals(R.mipmap.avatar_expression_2, imageOf(avatar, R.id.imgExpression));
        assertEquals(R.mipmap.avatar_eyes_4, imageOf(avatar, R.id.imgEyes));
        assertEquals(R.mipmap.avatar_hair_7, imageOf(avatar, R.id.imgHair));

        RecyclerView hair = avatar.findViewById(R.id.recyclerViewHairstyle);
        // Tapping the first hairstyle item picks hair index 0, so the last code field becomes 0
        // and the uploaded code reads 2:4:1:3:0.
        hair.getChildAt(0).findViewById(R.id.imgItem).performClick();
        assertEquals(R.mipmap.avatar_hair_1, imageOf(avatar, R.id.imgHair));
        click(avatar, R.id.imgDone);
        waitUntil("the upload", avatar::isFinishing);
        assertEquals("Avatar updated successfully", ShadowToast.getTextOfLatestToast());
        State.User ana = backEnd.state().users.get(1);
        assertEquals("2:4:1:3:0", ana.avatarCode);
        // The upload stores both the new code and an image for ana.
        assertNotNull(ana.avatarImage);

        // After the resume the profile reloads; both the stored avatar URL and the selectionCode
        // extra of the reopened editor must match the new avatar.
        profile.pause().resume();
        String url = backEnd.state().avatarUrl(ana);
        waitUntil("the new avatar", () -> url.equals(prefs().getString("userProfilePic", "")));
        waitUntil("the reopened editor", () -> {
            click(profile.get(), R.id.rlImg);
            Intent intent = shadowOf(profile.get()).getNextStartedActivity();
            return "2:4:1:3:0".equals(intent.getStringExtra("selectionCode"));
        });
    }

    // ---- helpers ----

    /** Signs in (English) and waits for the level screen's rows. */
    private static GameLevelActivity levelScreen(String name, String password) {
        GameLevelActivity level = logIn("en-US", name, password);
        // An adapter on the level list means its rows have been loaded.
        waitUntil("the level screen", () -> rows(level).getAdapter() != null);
        return level;
    }

    private static ListView rows(GameLevelActivity level) {
        return level.findViewById(R.id.listViewLevel);
    }

    /** Opens the profile from the level screen and waits for its profile and ongoing tasks. */
    private static ActivityController<ProfileActivity> openProfile(String name, String password) {
        ActivityController<ProfileActivity> profile = opened(levelScreen(name, password), R.id.imgProfile,
                ProfileActivity.class);
        ProfileActivity p = profile.get();
        // The profile counts as loaded when the XP shows and the ongoing part is settled: either
        // its grid has an adapter or the "No ongoing tasks" label is visible, which covers users
        // with ongoing tasks and users without them.
        waitUntil("the profile", () -> text(p, R.id.tvXp).startsWith("XP: ")
                && (grid(p, R.id.gridViewOngoing).getAdapter() != null
                || p.findViewById(R.id.tvNoOngoing).getVisibility() == View.VISIBLE));
        return profile;
    }

    private static EditProfileActivity openEditProfile() {
        return opened(openProfile("ana", "secret1").get(), R.id.tvEdit, EditProfileActivity.class).get();
    }

    /** Taps the view and starts, as the host would, the screen the app asks for. */
    private static <T extends Activity> ActivityController<T> opened(Activity from, int id, Class<T> screen) {
        click(from, id);
        // getNextStartedActivity removes the recorded intent as it returns it, so each tap's
        // intent is read once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The test fails here if the tap asked for a different screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent gives the new screen the same extras the app put in
        // it.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        // Opens the preference file named after the app_name string in private mode; the tests
        // expect keys such as selectedLanguage, isUserLogged and userProfilePic there.
        return app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of a view that is on screen. */
    private static String shown(Activity activity, int id) {
        // Checking visibility first makes a hidden label fail here instead of passing on its text
        // alone.
        assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        return text(activity, id);
    }

    private static GridView grid(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The grid's cells as the adapter draws them: title and, where present, XP. */
    private static String cells(Activity activity, int id) {
        GridView grid = grid(activity, id);
        // A hidden grid fails before its cells are read.
        assertEquals(View.VISIBLE, grid.getVisibility());
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Cells are built through the adapter with no view to recycle, so cells outside the
            // visible area still count.
            View cell = grid.getAdapter().getView(i, null, grid);
            TextView xp = cell.findViewById(R.id.tvXp);
            // Cells without a tvXp view, such as trophies and ongoing tasks, contribute only their
            // title.
            cells.add(text(cell, R.id.tvTitle) + (xp == null ? "" : " " + xp.getText()));
        }
        return String.join(", ", cells);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Returns null when the field shows no error, so a test can assert that no error is set.
        return error == null ? null : error.toString();
    }

    private static int imageOf(Activity activity, int id) {
        // Robolectric's drawable shadow records the resource the drawable was created from, so the
        // result is an R.mipmap id that can be compared directly.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
