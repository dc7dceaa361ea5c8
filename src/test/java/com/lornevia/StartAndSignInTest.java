/*
 * Walks the screens from first launch to the level screen: the splash language picker and label
 * download, a later launch, log in, password recovery, sign up, and the first avatar with its
 * survey offer and welcome. State is checked where the app keeps it: the preference file, the
 * Languages table read through DBFlow, and the stub back end's users. Each flow moves from screen
 * to screen through the intent the previous screen asked to start, and waits for back-end answers
 * before it asserts.
 */
package com.lornevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lornevia.db.Languages;
import com.lornevia.main.GameLevelActivity;
import com.lornevia.main.survey.CreateSurveyActivity;
import com.lornevia.preLogin.LoginActivity;
import com.lornevia.preLogin.SignUpActivity;
import com.lornevia.preLogin.createAvatar.CreateAvatarActivity;
import com.lornevia.stub.State;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs 1 to 6: first and later start, log in, forgot password, sign up, first-time avatar. */
public class StartAndSignInTest extends JobTestBase {

    @Test
    public void firstStartStoresTheLanguageAndLoadsItsLabels() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a first launch the splash shows the language picker straight away.
        Dialog picker = ShadowDialog.getLatestDialog();
        TextView title = picker.findViewById(R.id.tvTitle);
        assertTrue(picker.isShowing());
        ((RadioButton) picker.findViewById(R.id.rbSpanish)).setChecked(true);
        // Checking Spanish changes the picker's title before the choice is confirmed.
        assertEquals("Seleccione el idioma", title.getText().toString());
        // tvCancel confirms the choice and stores es-MX.
        picker.findViewById(R.id.tvCancel).performClick();
        assertEquals("es-MX", prefs().getString("selectedLanguage", ""));

        Map<String, Map<String, String>> served = backEnd.state().content.labels;
        // The table is expected to hold six rows more than the served labels; three of those extra
        // rows are checked by value below.
        waitUntil("the labels", () -> rows().size() == served.size() + 6);
        // Nothing has started while the labels load; login follows only after the clock moves on.
        assertNull(shadowOf(splash).getNextStartedActivity());
        List<String> rows = rows();
        for (Map.Entry<String, Map<String, String>> label : served.entrySet()) {
            // Each served label is stored under its description with the es-MX text, as a
            // "description=label" row.
            assertTrue(label.getKey(), rows.contains(label.getKey() + "=" + label.getValue().get("es-MX")));
        }
        assertTrue(rows.contains("Name=Nombre"));
        assertTrue(rows.contains("Continue=Seguir"));
        assertTrue(rows.contains("Yes=si"));

        // Moving the main looper's clock on by one second lets the splash go on to login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LoginActivity login = next(splash, LoginActivity.class);
        // The login screen's hint and button use the Spanish labels that were just stored.
        assertEquals(served.get("Login - Username").get("es-MX"),
                ((EditText) login.findViewById(R.id.edUserName)).getHint().toString());
        assertEquals(served.get("Login - Sign in button").get("es-MX"), text(login, R.id.cvLogin));
    }

    @Test
    public void laterStartSkipsThePickerAndGoesByTheSignedInFlag() {
        // firstStart has already handled the picker; because the language is stored, a second
        // splash goes straight to login.
        firstStart("en-US");
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = next(second, LoginActivity.class);
        ((EditText) login.findViewById(R.id.edUserName)).setText("ana");
        ((EditText) login.findViewById(R.id.edPassword)).setText("secret1");
        click(login, R.id.cvLogin);
        next(login, GameLevelActivity.class);

        // After a successful log in, a third launch skips login and opens the level screen.
        SplashActivity third = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(third, GameLevelActivity.class);
        // Across all three launches, the picker (the dialog holding rbEnglish) was shown only
        // once.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.rbEnglish) != null).count());
    }

    @Test
    public void logInChecksTheFieldsAndThePassword() {
        LoginActivity login = firstStart("en-US");
        EditText name = login.findViewById(R.id.edUserName);
        EditText password = login.findViewById(R.id.edPassword);
        click(login, R.id.cvLogin);
        // With both fields empty, each field gets the required error.
        assertEquals("This field is required", name.getError().toString());
        assertEquals("This field is required", password.getError().toString());

        name.setText("ana");
        password.setText("wrong");
        click(login, R.id.cvLogin);
        // The back end refuses a wrong password with a toast, and the signed-in flag stays false.
        waitUntil("the refusal", () -> "Login failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().getBoolean("isUserLogged", false));

        password.setText("secret1");
        click(login, R.id.cvLogin);
        next(login, GameLevelActivity.class);
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("isUserLogged", false));
        // The right password stores the flag, ana's id as the string "1", her name and her avatar
        // URL.
        assertEquals("1", prefs().getString("userId", ""));
        assertEquals("ana", prefs().getString("userName", ""));
        assertEquals(backEnd.state().avatarUrl(backEnd.state().users.get(1)), prefs().getString("userProfilePic", ""));
    }

    @Test
    public void forgotPasswordAnswersKnownEmailsOnly() {
        LoginActivity login = firstStart("en-US");
        // An unknown address gets a "Failed" toast.
        askRecovery(login, "nobody@example.org");
        waitUntil("the failure", () -> "Failed".equals(ShadowToast.getTextOfLatestToast()));

        AlertDialog ask = askRecovery(login, "ana@example.org");
        // For a known address, the answer is a new alert; it is detected when the latest alert is
        // no longer the input dialog.
        waitUntil("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        assertEquals("Please check your email", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void signUpCreatesTheAccountAndOpensTheAvatarScreen() {
        CreateAvatarActivity avatar = signUp("zoe");
        State.User zoe = user("zoe");
        assertEquals("zoe@example.org", zoe.email);
        // Sign up stores the new user's id but leaves isUserLogged false; the flag becomes true
        // only after the first avatar is saved, as the next test shows.
        assertEquals(zoe.id + "", prefs().getString("userId", ""));
        assertFalse(prefs().getBoolean("isUserLogged", false));
        // On this path the avatar screen gets no From extra.
        assertNull(avatar.getIntent().getStringExtra("From"));
    }

    @Test
    public void firstAvatarIsSavedThenWelcomeAndSignedIn() {
        CreateAvatarActivity avatar = signUp("zoe");
        tap(avatar, R.id.recyclerViewDress, 3);
        tap(avatar, R.id.recyclerViewFace, 2);
        // Positions count from 0: the dress at position 3 shows avatar_dress_4.
        assertEquals(R.mipmap.avatar_dress_4, resId(avatar, R.id.imgDress));
        // With only dress and face chosen, saving is refused with the English "Select two traits"
        // label.
        click(avatar, R.id.imgDone);
        assertEquals(backEnd.state().content.labels.get("Edit Avatar - Select two traits").get("en-US"),
                ShadowToast.getTextOfLatestToast());

        AlertDialog offer = saveWithHair(avatar);
        // The code fields run face, dress, expression, eyes, hair: face 2, dress 3 and hair 1 come
        // from the taps, and -1 marks the two traits never tapped.
        assertEquals("2:3:-1:-1:1", user("zoe").avatarCode);
        assertNotNull(user("zoe").avatarImage);
        // Declining the survey shows the welcome dialog; the first tvCancel swaps the welcome text
        // for the instructions, and the second closes the dialog.
        press(offer, DialogInterface.BUTTON_NEGATIVE);
        Dialog welcome = ShadowDialog.getLatestDialog();
        // html() turns the served HTML into the plain text a TextView shows, so the two can be
        // compared.
        assertEquals(html(backEnd.state().content.welcome.get("en-US").welcome), text(welcome, R.id.tvMessage));
        welcome.findViewById(R.id.tvCancel).performClick();
        assertEquals(html(backEnd.state().content.welcome.get("en-US").instructions), text(welcome, R.id.tvMessage));
        welcome.findViewById(R.id.tvCancel).performClick();

        // The level screen starts, and the signed-in flag becomes true, only after the welcome
        // closes.
        next(avatar, GameLevelActivity.class);
        assertTrue(prefs().getBoolean("isUserLogged", false));
        assertEquals("zoe", prefs().getString("userName", ""));
        assertEquals(backEnd.state().avatarUrl(user("zoe")), prefs().getString("userProfilePic", ""));
        // After settle, zoe is expected to be registered for path 1 through exactly one POST.
        settle();
        assertEquals("registered for the first path", List.of(1), user("zoe").paths);
        assertEquals(1, served("POST /users/paths"));
    }

    @Test
    public void tooFewTraitsAreToldAlsoWithNoLabelsStored() {
        CreateAvatarActivity avatar = signUp("zoe");
        // Emptying the Languages table removes the stored labels, yet the refusal toast still
        // reads "Select two traits".
        Delete.table(Languages.class);
        click(avatar, R.id.imgDone);
        assertEquals("Select two traits", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarSavedOfflineLeavesNoProgressAndRetryOnceConnectedUploads() {
        CreateAvatarActivity avatar = signUp("zoe");
        // Dress 0 and hair 1 pass the trait check, so the save gets as far as the connection
        // check.
        tap(avatar, R.id.recyclerViewDress, 0);
        tap(avatar, R.id.recyclerViewHairstyle, 1);
        setConnected(false);
        click(avatar, R.id.imgDone);
        AlertDialog alert = alertTitled("No internet connection");
        // The offline refusal leaves no progress indicator showing and uploads no image.
        assertFalse(anyProgressShowing());
        assertNull(user("zoe").avatarImage);

        setConnected(true);
        press(alert, DialogInterface.BUTTON_POSITIVE);
        // The retry after reconnecting uploads the image.
        waitUntil("the upload", () -> user("zoe").avatarImage != null);
    }

    @Test
    public void takingTheSurveyFirstShowsTheWelcomeOnReturn() {
        CreateAvatarActivity avatar = signUp("zoe");
        tap(avatar, R.id.recyclerViewDress, 0);
        AlertDialog offer = saveWithHair(avatar);
        // Accepting the offer starts the survey screen and shows no welcome yet, so the offer is
        // still the latest dialog.
        press(offer, DialogInterface.BUTTON_POSITIVE);
        assertEquals(CreateSurveyActivity.class.getName(),
                shadowOf(avatar).getNextStartedActivity().getComponent().getClassName());
        assertSame(offer, ShadowDialog.getLatestDialog());

        // Pausing and resuming the avatar screen by hand mimics coming back from the survey; the
        // welcome shows then.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(avatar);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(avatar);
        assertEquals(html(backEnd.state().content.welcome.get("en-US").welcome),
                text(ShadowDialog.getLatestDialog(), R.id.tvMessage));
    }

    // ---- helpers ----

    private static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        // This is the same private preference file, named after app_name, that the sign-in flow
        // writes.
        return app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    /** The Languages table as "description=label" rows. */
    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        // The raw query runs on DBFlow's database for the Languages table, and try-with-resources
        // closes the cursor.
        try (Cursor cursor = FlowManager.getDatabaseForTable(Languages.class).getWritableDatabase()
                .rawQuery("SELECT description, label FROM Languages", null)) {
            while (cursor.moveToNext()) {
                // Column 0 is the description and column 1 the label, in the SELECT's order.
                rows.add(cursor.getString(0) + "=" + cursor.getString(1));
            }
        }
        return rows;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String html(String html) {
        // Compact mode parses the HTML into the plain text that the comparisons use.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString();
    }

    private static State.User user(String name) {
        // Reads the users under the state object's lock and returns the first whose name matches,
        // or null when none does.
        synchronized (backEnd.state()) {
            for (State.User user : backEnd.state().users.values()) {
                if (user.name.equals(name)) {
                    return user;
                }
            }
        }
        return null;
    }

    /** Presses a dialog button; its handler runs on the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the work the click handler posted, so the caller can assert on its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog askRecovery(LoginActivity login, String email) {
        click(login, R.id.tvForgotPassword);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(email);
        press(ask, DialogInterface.BUTTON_POSITIVE);
        return ask;
    }

    /** From the login screen's "Sign up here" to the first-time avatar screen. */
    private static CreateAvatarActivity signUp(String name) {
        // Each sign-up starts from a fresh first launch in English and uses the name, an
        // example.org address built from it, and a fixed password.
        LoginActivity login = firstStart("en-US");
        click(login, R.id.tvSignUp);
        SignUpActivity signUp = next(login, SignUpActivity.class);
        ((EditText) signUp.findViewById(R.id.edName)).setText(name);
        ((EditText) signUp.findViewById(R.id.edEmail)).setText(name + "@example.org");
        ((EditText) signUp.findViewById(R.id.edPassword)).setText("pw");
        click(signUp, R.id.tvSignUp);
        return next(signUp, CreateAvatarActivity.class);
    }

    private static void tap(CreateAvatarActivity avatar, int row, int position) {
        RecyclerView list = avatar.findViewById(row);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // only visible items can be tapped.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgItem).performClick();
    }

    private static int resId(CreateAvatarActivity avatar, int image) {
        return shadowOf(((ImageView) avatar.findViewById(image)).getDrawable()).getCreatedFromResId();
    }

    /** Adds a hair style, saves, and waits for the survey offer that follows the upload. */
    private static AlertDialog saveWithHair(CreateAvatarActivity avatar) {
        tap(avatar, R.id.recyclerViewHairstyle, 1);
        click(avatar, R.id.imgDone);
        // The offer's title is the back end's English label stored under this key.
        String offerTitle = backEnd.state().content.labels.get("Take Survey - Take Survey").get("en-US");
        // Matching the title, not just any alert, keeps earlier alerts from satisfying the wait.
        waitUntil("the survey offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && offerTitle.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
