package com.lornevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lornevia.main.GameLevelActivity;
import com.lornevia.main.news.NewsActivity;
import com.lornevia.main.profile.ProfileActivity;
import com.lornevia.main.survey.CreateSurveyActivity;
import com.lornevia.main.survey.StartSurveyActivity;
import com.lornevia.main.survey.SurveyResultActivity;
import com.lornevia.stub.Content;
import com.lornevia.stub.State;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 23 to 26: news, and the survey from its creation to its results. */
@Config(qualifiers = "h1200dp")
public class NewsAndSurveyTest extends JobTestBase {

    @Test
    public void newsShowsOneSnappingCardPerItemInTheStoredLanguage() {
        // The news is in Spanish because the language chosen at first start is es-MX.
        GameLevelActivity level = logIn("es-MX", "ana", "secret1");
        click(level, R.id.imgNews);
        NewsActivity news = next(level, NewsActivity.class);
        RecyclerView recycler = news.findViewById(R.id.recycler);
        waitUntil("the news", () -> recycler.getAdapter() != null && recycler.getChildCount() > 0);

        assertEquals(3, recycler.getAdapter().getItemCount());
        assertEquals("Noticias", text(news.findViewById(R.id.tvNews)));
        View card = recycler.getChildAt(0);
        assertEquals("Nueva ruta de descanso", text(card.findViewById(R.id.tvTitle)));
        assertEquals("Tres tareas nuevas te ayudan a dormir mejor y a relajarte por la noche.",
                text(card.findViewById(R.id.tvDescription)));
        // A horizontal layout with a PagerSnapHelper as fling listener makes each swipe settle on
        // one whole card.
        assertEquals(LinearLayoutManager.HORIZONTAL,
                ((LinearLayoutManager) recycler.getLayoutManager()).getOrientation());
        assertTrue(recycler.getOnFlingListener() instanceof PagerSnapHelper);
    }

    @Test
    public void createSurveyNeedsEverySpinnerThenCreatesItAndOpensTheQuestions() {
        CreateSurveyActivity create = openCreateSurvey();
        // Submitting with nothing chosen must be refused with a toast before any request is sent.
        click(create, R.id.cvSubmit);
        assertEquals("Please select all fields", ShadowToast.getTextOfLatestToast());

        choose(create, R.id.spinnerAge, 2);
        choose(create, R.id.spinnerLocation, 1);
        choose(create, R.id.spinnerLevel, 3);
        choose(create, R.id.spinnerOrganization, 1);
        Spinner country = create.findViewById(R.id.spinnerCountry);
        // Countries load only after an organization is chosen, so the spinner reaches three
        // entries only once they arrive.
        waitUntil("the countries", () -> country.getCount() == 3);
        assertEquals("Canadá", country.getItemAtPosition(2));
        choose(create, R.id.spinnerCountry, 2);
        Spinner plant = create.findViewById(R.id.spinnerPlant);
        // Plants likewise load only after a country is chosen.
        waitUntil("the plants", () -> plant.getCount() == 3);
        assertEquals("Québec", plant.getItemAtPosition(2));

        // Clearing the toasts makes the assertion below read a toast from this submit, not the
        // earlier one with the same text.
        ShadowToast.reset();
        click(create, R.id.cvSubmit);
        assertEquals("Please select all fields", ShadowToast.getTextOfLatestToast());
        // No survey is stored while the plant is still unchosen.
        synchronized (backEnd.state()) {
            assertTrue(backEnd.state().surveys.isEmpty());
        }

        choose(create, R.id.spinnerPlant, 2);
        click(create, R.id.cvSubmit);
        StartSurveyActivity questions = next(create, StartSurveyActivity.class);
        assertTrue(create.isFinishing());
        synchronized (backEnd.state()) {
            State.Survey survey = backEnd.state().surveys.values().iterator().next();
            // The body is compared as parsed JSON, so key order and spacing do not matter, only
            // the names and string values.
            assertEquals(new JsonParser().parse("{\"rangoEdadId\":\"2\",\"ubicacionId\":\"1\",\"nivelId\":\"3\","
                    + "\"animoId\":\"1\",\"organizacionId\":\"1\",\"paisId\":\"11\",\"plantaId\":\"111\","
                    + "\"locale\":\"es-MX\"}"), survey.request);
        }
        // The first page holds two questions; waiting for both rows means the page has loaded.
        waitUntil("the first page", () -> questionRows(questions) == 2);
        assertEquals("1/3 - Alimentación", text(questions.findViewById(R.id.tvTitle)));
        assertEquals("How many servings of fruit and vegetables do you eat a day?",
                text(row(questions, 0).findViewById(R.id.tvQuestion)));
    }

    @Test
    public void answeringEveryPageSavesAllAnswersAndShowsTheCompletedDialog() {
        StartSurveyActivity questions = answerSurvey();
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(done.isShowing());
        assertEquals("You have successfully completed the survey", shadowOf(done).getMessage().toString());
        synchronized (backEnd.state()) {
            // Each answer carries its question and answer type; types 1 and 3 send a respuestaId,
            // type 2 a list and type 4 the typed text, whose quotes and brackets must arrive
            // unchanged.
            assertEquals(new JsonParser().parse("["
                    + "{\"preguntaId\":\"11\",\"respuestaId\":\"113\",\"tipoRespuestaId\":\"1\"},"
                    + "{\"preguntaId\":\"12\",\"respuestaId\":\"124\",\"tipoRespuestaId\":\"1\"},"
                    + "{\"preguntaId\":\"21\",\"respuestaId\":\"211\",\"tipoRespuestaId\":\"1\"},"
                    + "{\"preguntaId\":\"22\",\"respuestaId\":\"221\",\"tipoRespuestaId\":\"1\"},"
                    + "{\"preguntaId\":\"31\",\"respuestaId\":\"2\",\"tipoRespuestaId\":\"3\"},"
                    + "{\"preguntaId\":\"32\",\"respuesta\":[\"0\",\"1\"],\"tipoRespuestaId\":\"2\"},"
                    + "{\"preguntaId\":\"33\",\"respuesta\":\"More \\\"water\\\" breaks [at work]\",\"tipoRespuestaId\":\"4\"}]"),
                    backEnd.state().surveys.values().iterator().next().answers);
        }
        // OK on the completed dialog starts the results screen and finishes the questions screen.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SurveyResultActivity.class.getName(),
                shadowOf(questions).getNextStartedActivity().getComponent().getClassName());
        assertTrue(questions.isFinishing());
    }

    @Test
    public void resultsShowARowPerSectionWithItsColourAndComment() {
        StartSurveyActivity questions = answerSurvey();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SurveyResultActivity result = next(questions, SurveyResultActivity.class);
        ListView list = result.findViewById(R.id.listView);
        // Three or more children means at least the three section rows are laid out.
        waitUntil("the results", () -> list.getAdapter() != null && list.getChildCount() >= 3);
        assertEquals("Diet", text(list.getChildAt(0).findViewById(R.id.tvTitle)));
        assertEquals("Physical activity", text(list.getChildAt(1).findViewById(R.id.tvTitle)));
        assertEquals("Well-being", text(list.getChildAt(2).findViewById(R.id.tvTitle)));
        // Position 3 is past the three results, and the adapter reports it as not enabled.
        assertFalse("the footer past the last result takes no taps", list.getAdapter().isEnabled(3));

        View details = result.findViewById(R.id.cvDetails);
        // Tapping a result hides the list and shows the details card for that section.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals("Physical activity", text(result.findViewById(R.id.tvTitleSub)));
        assertEquals("This area needs attention: start with one small daily change. Score: 0 of 6.",
                text(result.findViewById(R.id.tvComment)));
        // circle reads which drawable resource each indicator was set from, so the colours are
        // checked by resource id.
        assertEquals(R.drawable.circle_red, circle(result, R.id.imgColor1));
        assertEquals(R.drawable.circle, circle(result, R.id.imgColor3));

        // Back swaps the list and the details card again, so a second result can be opened.
        click(result, R.id.tvBack);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, details.getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The Diet row shows a different comment and fills a different indicator from the Physical
        // activity row above.
        assertEquals("Good habits here; keep them up. Score: 5 of 6.", text(result.findViewById(R.id.tvComment)));
        assertEquals(R.drawable.circle, circle(result, R.id.imgColor1));
        assertEquals(R.drawable.circle_lite_green, circle(result, R.id.imgColor3));

        click(result, R.id.tvClose);
        assertTrue(result.isFinishing());
    }

    @Test
    public void anOrganizationWithNoCountriesLeavesNoCountryOrPlantChosen() {
        // The second organization's countries are emptied and saved so finally can restore them.
        List<Content.Place> countries = backEnd.state().content.survey.organizations.get(1).countries;
        List<Content.Place> given = new ArrayList<>(countries);
        countries.clear();
        try {
            CreateSurveyActivity create = openCreateSurvey();
            // Everything is chosen first so the check shows that switching organization clears the
            // earlier country and plant.
            chooseAll(create);
            choose(create, R.id.spinnerOrganization, 2);
            waitUntil("the answer", () -> "No countries found".equals(ShadowToast.getTextOfLatestToast()));
            // With no country or plant left chosen, submitting is refused and no survey is stored.
            click(create, R.id.cvSubmit);
            assertEquals("Please select all fields", ShadowToast.getTextOfLatestToast());
            synchronized (backEnd.state()) {
                assertTrue(backEnd.state().surveys.isEmpty());
            }
        } finally {
            countries.addAll(given);
        }
    }

    @Test
    public void surveysOfOneTwoFourOrFiveSectionsAreSavedOnceFromTheirLastPage() {
        // The section list is saved before the loop so each round can rebuild it from the first
        // two sections.
        List<Content.Section> sections = backEnd.state().content.survey.sections;
        List<Content.Section> given = new ArrayList<>(sections);
        ProfileActivity profile = openProfile();
        try {
            for (int count : new int[] {1, 2, 4, 5}) {
                StringBuilder expected = new StringBuilder();
                synchronized (backEnd.state()) {
                    sections.clear();
                    for (int i = 0; i < count; i++) {
                        // Sections alternate between the first two, and each answer id is the
                        // section digit, the question digit and 2; for a count of 2 the expected
                        // text is "112 122 212 222 ".
                        sections.add(given.get(i % 2));
                        expected.append(i % 2 + 1).append("12 ").append(i % 2 + 1).append("22 ");
                    }
                }
                // Each round opens a new create screen from the same profile screen.
                CreateSurveyActivity create = takeSurvey(profile);
                chooseAll(create);
                click(create, R.id.cvSubmit);
                StartSurveyActivity questions = next(create, StartSurveyActivity.class);
                backEnd.failPath = "/SWEncuestas/rest/Encuestas/Respuestas";
                backEnd.failNext = 1;
                Adapter shown = null;
                for (int page = 1; page <= count; page++) {
                    Adapter before = shown;
                    // before copies shown because the lambda needs a variable that does not
                    // change; a new adapter marks the next page, and on page 1 any adapter counts.
                    waitUntil("page " + page, () -> list(questions).getAdapter() != before && questionRows(questions) == 2);
                    shown = list(questions).getAdapter();
                    // rb2 on both questions of every page is what gives the answer ids ending in 2
                    // above.
                    pick(questions, 0, R.id.rb2);
                    pick(questions, 1, R.id.rb2);
                    click(questions, R.id.tvNext);
                }
                // The first save fails; Next after Cancel saves the same answers again.
                alertTitled("Server error").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                // Next after the error sends the same answers again; the saved list must match one
                // full set, not two.
                click(questions, R.id.tvNext);
                waitUntil("the completed dialog", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                        && "You have successfully completed the survey".equals(
                                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
                StringBuilder saved = new StringBuilder();
                synchronized (backEnd.state()) {
                    // nextSurveyId - 1 is the id of the survey created in this round.
                    for (JsonElement answer : backEnd.state().surveys.get(backEnd.state().nextSurveyId - 1).answers) {
                        saved.append(answer.getAsJsonObject().get("respuestaId").getAsString()).append(' ');
                    }
                }
                assertEquals(expected.toString(), saved.toString());
            }
        } finally {
            // The section list is restored even if a round fails, since backEnd is shared by later
            // tests.
            synchronized (backEnd.state()) {
                sections.clear();
                sections.addAll(given);
            }
        }
    }

    /** Signs in and opens the profile from the level screen. */
    private ProfileActivity openProfile() {
        GameLevelActivity level = logIn("en-US", "ana", "secret1");
        // Tapping the user's name on the level screen opens the profile.
        click(level, R.id.tvName);
        return next(level, ProfileActivity.class);
    }

    /** Opens the survey from the profile's "Take a survey". */
    private CreateSurveyActivity openCreateSurvey() {
        return takeSurvey(openProfile());
    }

    private CreateSurveyActivity takeSurvey(ProfileActivity profile) {
        click(profile, R.id.tvTakeSurvey);
        CreateSurveyActivity create = next(profile, CreateSurveyActivity.class);
        Spinner organization = create.findViewById(R.id.spinnerOrganization);
        waitUntil("the organizations", () -> organization.getCount() == 3);
        return create;
    }

    /**
     * Creates a survey and answers its three pages, trying Next once with a question left open;
     * returns the questions screen once the answers are saved.
     */
    private StartSurveyActivity answerSurvey() {
        CreateSurveyActivity create = openCreateSurvey();
        chooseAll(create);
        click(create, R.id.cvSubmit);
        StartSurveyActivity questions = next(create, StartSurveyActivity.class);
        waitUntil("page 1", () -> questionRows(questions) == 2);

        // With only the first question answered, Next is refused with a toast and the page does
        // not change.
        pick(questions, 0, R.id.rb3);
        click(questions, R.id.tvNext);
        assertEquals("Please fill all the fields", ShadowToast.getTextOfLatestToast());
        assertEquals("1/3 - Alimentación", text(questions.findViewById(R.id.tvTitle)));
        pick(questions, 1, R.id.rb4);
        // The page 1 adapter is kept so the wait below can spot the switch to page 2.
        Adapter page1 = list(questions).getAdapter();
        click(questions, R.id.tvNext);

        waitUntil("page 2", () -> list(questions).getAdapter() != page1 && questionRows(questions) == 2);
        assertEquals("2/3 - Actividad física", text(questions.findViewById(R.id.tvTitle)));
        pick(questions, 0, R.id.rb1);
        pick(questions, 1, R.id.rb1);
        click(questions, R.id.tvNext);

        // Page 3 holds three questions, the last one answered as free text.
        waitUntil("page 3", () -> questionRows(questions) == 3);
        assertEquals("3/3 - Bienestar", text(questions.findViewById(R.id.tvTitle)));
        pick(questions, 0, R.id.rb3);
        pick(questions, 1, R.id.rb1);
        // Tapping rb3 a second time leaves it unchecked, which is why the expected answer to
        // question 32 is ["0","1"] and not three entries.
        pick(questions, 1, R.id.rb3);
        pick(questions, 1, R.id.rb3);
        pick(questions, 1, R.id.rb2);
        ((EditText) row(questions, 2).findViewById(R.id.edAnswer)).setText("More \"water\" breaks [at work]");
        // A scroll hands the free-text row to another question and back.
        list(questions).getAdapter().getView(1, row(questions, 2), list(questions));
        // Binding the row back to position 2 must bring back the typed text, which the answers
        // test then finds in the saved JSON.
        list(questions).getAdapter().getView(2, row(questions, 2), list(questions));
        click(questions, R.id.tvNext);
        // A progress dialog is also an AlertDialog, so it is excluded to wait for the completed
        // dialog itself.
        waitUntil("the completed dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return questions;
    }

    /** Picks the first age, location, level, organization, country and plant. */
    private static void chooseAll(CreateSurveyActivity create) {
        // Position 1 is chosen in each spinner, as in the create test where position 0 is never
        // used.
        choose(create, R.id.spinnerAge, 1);
        choose(create, R.id.spinnerLocation, 1);
        choose(create, R.id.spinnerLevel, 1);
        choose(create, R.id.spinnerOrganization, 1);
        // Country and plant spinners fill only once their parent choice's list arrives, hence the
        // waits between choices.
        waitUntil("the countries", () -> ((Spinner) create.findViewById(R.id.spinnerCountry)).getCount() > 1);
        choose(create, R.id.spinnerCountry, 1);
        waitUntil("the plants", () -> ((Spinner) create.findViewById(R.id.spinnerPlant)).getCount() > 1);
        choose(create, R.id.spinnerPlant, 1);
    }

    private static ListView list(StartSurveyActivity questions) {
        return questions.findViewById(R.id.listView);
    }

    private static int questionRows(StartSurveyActivity questions) {
        ListView list = list(questions);
        if (list.getAdapter() == null) {
            // -1 stands for a page not shown yet, which no caller's expected count matches.
            return -1;
        }
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tvQuestion) != null) {
                rows++;
            }
        }
        // Footers count in the adapter but hold no question, so they are subtracted; for page 3,
        // two question rows out of three laid out also gives -1.
        return list.getAdapter().getCount() - list.getFooterViewsCount() == rows ? rows : -1;
    }

    private static View row(StartSurveyActivity questions, int position) {
        // Child index equals row position here because every question row is laid out from the
        // top.
        return list(questions).getChildAt(position);
    }

    /** Taps a choice of a question, then lets the list rebind. */
    private static void pick(StartSurveyActivity questions, int position, int choice) {
        row(questions, position).findViewById(choice).performClick();
        // Picking a choice makes the list rebind; 300 ms of looper time lets that happen before
        // the next pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Selects a spinner entry as the spinner's own list does, and gives its listener time to run
     * (Robolectric's setSelection(int) calls the listener once more itself).
     */
    private static void choose(CreateSurveyActivity create, int spinner, int position) {
        ((Spinner) create.findViewById(spinner)).setSelection(position, false);
        // The 300 ms of looper time lets the listener's request for the next spinner's entries be
        // sent and answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static int circle(SurveyResultActivity result, int id) {
        // getCreatedFromResId gives the resource a background drawable was inflated from, which
        // the results test compares with drawable ids.
        return shadowOf(result.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
