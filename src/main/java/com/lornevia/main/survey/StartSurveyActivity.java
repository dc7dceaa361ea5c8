/*
 * Walks the user through a survey one section per page. onCreate resets the shared static answer
 * state and loads the first section's questions. Each Next tap checks the current page and records
 * its answers into finalAnswerModel, and the last page posts everything as JSON. selectedSurvey is
 * the current page index shared by questionsApi and tvNextClick, and each successful question load
 * appends one page of answer slots to selection1 and multipleSelection and replaces answers. A
 * network failure shows an alert whose retry runs the same call again through retryApiCall.
 */
package com.lornevia.main.survey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornevia.R;
import com.lornevia.db.Languages;
import com.lornevia.db.Languages_Table;
import com.lornevia.utils.LMTBaseActivity;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.lornevia.utils.retrofit.ApiClient;
import com.lornevia.utils.retrofit.ApiInterface;
import com.lornevia.utils.retrofit.responseModels.CreateSurveyResponseBean;
import com.lornevia.utils.retrofit.responseModels.SaveResponseBean;
import com.lornevia.utils.retrofit.responseModels.SurveyQuestions;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class StartSurveyActivity extends LMTBaseActivity {

    /**
     * Codes passed to the server-error and no-internet alerts; retryApiCall receives them back and
     * uses them to decide which request to repeat.
     */
    private static final int GET_QUESTIONS_API = 101;
    private static final int SUBMIT_SURVEY_API = 102;

    /**
     * The survey read from the "Details" extra; its section list sets how many pages there are and
     * the order they come in.
     */
    private CreateSurveyResponseBean createSurveyResponseBean;
    /**
     * Questions of the page on screen, replaced on each successful load, so a page must be saved
     * before the next page's questions arrive.
     */
    private SurveyQuestions surveyQuestions;

    /**
     * Collects the answers of every page in order; submitSurveyApi serializes it whole, so a
     * resend after a failure uses the same answers.
     */
    FinalAnswerModel finalAnswerModel;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Zero-based index of the page on screen; it also picks the section that questionsApi fetches
     * and the slot list that saveValues5 reads.
     */
    public static int selectedSurvey = 0;

    /**
     * One list per loaded page with one entry per question: the index chosen in that question's
     * answer list, or -1 while nothing is chosen. These lists are static and outlive the activity,
     * which is why onCreate clears them.
     */
    public static List<List<Integer>> selection1 = new ArrayList<>();
    /**
     * Typed text for each question of the current page only; questionsApi replaces this list with
     * blanks on every load.
     */
    public static List<String> answers = new ArrayList<>();
    /**
     * One string per question per page holding the x-delimited multiple-choice picks that
     * saveValues5 converts.
     */
    public static List<List<String>> multipleSelection = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_survey);
        ButterKnife.bind(this);

        // DBFlow must be set up before the success path of submitSurveyApi queries the Languages
        // table.
        FlowManager.init(new FlowConfig.Builder(StartSurveyActivity.this).build());

        // Reset together with the lists so a new survey starts at page 0 with no leftover slots;
        // otherwise slot list k would not match page k.
        selectedSurvey = 0;

        selection1.clear();
        multipleSelection.clear();
        answers.clear();

        // The extras must carry this bean, and setValues then reads section 0, so at least one
        // section is expected.
        createSurveyResponseBean = (CreateSurveyResponseBean) getIntent().getExtras().get("Details");

        finalAnswerModel = new FinalAnswerModel();
        finalAnswerModel.encuestaId = createSurveyResponseBean.getEncuestaId();

        // For a three-section survey the title reads 1/3 followed by the first section's name.
        setValues(selectedSurvey);

        // Page 0's answer slots exist only after this request succeeds.
        questionsApi();

        // If the stored language matches none of these four codes, the label stays as the layout
        // set it.
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("en-US")) {
            tvNext.setText("Next");
        }
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("es-MX")) {
            tvNext.setText("Siguiente");
        }
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("fr-CA")) {
            tvNext.setText("Suivant");
        }
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("pt-BR")) {
            tvNext.setText("Próximo");
        }
    }

    /**
     * Each branch saves the current page and then either loads the next page or, on the last
     * page, submits through saveValues5 and moves past it, so that a later tap only submits
     * again. After a rejected page, nothing advances.
     */
    @OnClick(R.id.tvNext)
    public void tvNextClick() {
        // Worked case with three sections: taps on pages 0 and 1 go through saveValues1 and
        // saveValues2 and load the next page. On page 2 the size equals 3, so saveValues5 checks
        // and submits, and selectedSurvey becomes 3. Any later tap then reaches the submit-only
        // branch under selectedSurvey == 3.
        if (selectedSurvey == 0) {
            if (createSurveyResponseBean.getSecciones().size() >= 1) {
                if (createSurveyResponseBean.getSecciones().size() == 1) {
                    if (saveValues5()) {
                        selectedSurvey++;
                    }
                } else if (saveValues1()) {
                    selectedSurvey++;
                    setValues(selectedSurvey);
                    questionsApi();
                }
            } else {
                submitSurveyApi();
            }
        } else if (selectedSurvey == 1) {
            if (createSurveyResponseBean.getSecciones().size() >= 2) {
                if (createSurveyResponseBean.getSecciones().size() == 2) {
                    if (saveValues5()) {
                        selectedSurvey++;
                    }
                } else if (saveValues2()) {
                    selectedSurvey++;
                    setValues(selectedSurvey);
                    questionsApi();
                }
            } else {
                submitSurveyApi();
            }
        } else if (selectedSurvey == 2) {
            if (createSurveyResponseBean.getSecciones().size() >= 3) {
                if (createSurveyResponseBean.getSecciones().size() == 3) {
                    // saveValues5 submits the survey itself
                    if (saveValues5()) {
                        selectedSurvey++;
                    }
                } else {
                    if (saveValues3()) {
                        selectedSurvey++;
                        setValues(selectedSurvey);
                        questionsApi();
                    }
                }
            } else {
                submitSurveyApi();
            }
        } else if (selectedSurvey == 3) {
            if (createSurveyResponseBean.getSecciones().size() >= 4) {
                if (createSurveyResponseBean.getSecciones().size() == 4) {
                    if (saveValues5()) {
                        selectedSurvey++;
                    }
                } else if (saveValues4()) {
                    selectedSurvey++;
                    setValues(selectedSurvey);
                    questionsApi();
                }
            } else {
                submitSurveyApi();
            }
        } else if (selectedSurvey == 4 && createSurveyResponseBean.getSecciones().size() >= 5) {
            if (saveValues5()) {
                selectedSurvey++;
            }
        } else {
            // Reached once the last page has submitted, so a tap here sends the same collected
            // answers again.
            submitSurveyApi();
        }
    }

    /**
     * Checks and records page 0, where every question needs a radio choice. On success it appends
     * one answer per question carrying the chosen answer's id; for example, a slot of 2 sends the
     * id of that question's third answer. On failure it only shows a message and records nothing.
     */
    private boolean saveValues1() {
        boolean value = true;

        // The loop does not stop early, and one -1 anywhere rejects the page; for example, [2, -1,
        // 0] fails.
        for (int i = 0; i < selection1.get(0).size(); i++) {
            if (selection1.get(0).get(i) == -1) {
                value = false;
            }
        }

        // surveyQuestions must still hold page 0's questions, because question i is paired with
        // slot i of list 0.
        if (value) {
            int index = 0;
            for (int i = 0; i < selection1.get(index).size(); i++) {
                SelectedAnswersModel selectedAnswersModel = new SelectedAnswersModel();
                selectedAnswersModel.preguntaId = surveyQuestions.getPreguntas().get(i).getPreguntaId();
                selectedAnswersModel.tipoRespuestaId = surveyQuestions.getPreguntas().get(i).getTipoRespuestaId();
                selectedAnswersModel.respuestaId = surveyQuestions.getPreguntas().get(i).getRespuestas().get(selection1.get(0).get(i)).getRespuestaId() + "";
                finalAnswerModel.respuestas.add(selectedAnswersModel);
            }
        } else {
            // With a language outside these four codes no message appears, but the page is still
            // rejected.
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("en-US")) {
                Toast.makeText(getApplicationContext(), "Please fill all the fields", Toast.LENGTH_SHORT).show();
            }
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("es-MX")) {
                Toast.makeText(getApplicationContext(), "Por favor llene todos los campos", Toast.LENGTH_SHORT).show();
            }
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("fr-CA")) {
                Toast.makeText(getApplicationContext(), "Merci de compléter tous les champs", Toast.LENGTH_SHORT).show();
            }
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("pt-BR")) {
                Toast.makeText(getApplicationContext(), "Por favor preencha todos os campos", Toast.LENGTH_SHORT).show();
            }
        }

        return value;
    }

    /**
     * Works like saveValues1 for page 1, reading slot list 1 against the questions now loaded.
     */
    private boolean saveValues2() {
        boolean value = true;

        for (int i = 0; i < selection1.get(1).size(); i++) {
            if (selection1.get(1).get(i) == -1) {
                value = false;
            }
        }

        if (value) {
            int index = 1;
            for (int i = 0; i < selection1.get(index).size(); i++) {
                SelectedAnswersModel selectedAnswersModel = new SelectedAnswersModel();
                selectedAnswersModel.preguntaId = surveyQuestions.getPreguntas().get(i).getPreguntaId();
                selectedAnswersModel.tipoRespuestaId = surveyQuestions.getPreguntas().get(i).getTipoRespuestaId();
                selectedAnswersModel.respuestaId = surveyQuestions.getPreguntas().get(i).getRespuestas().get(selection1.get(1).get(i)).getRespuestaId() + "";
                finalAnswerModel.respuestas.add(selectedAnswersModel);
            }
        } else {
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("en-US")) {
                Toast.makeText(getApplicationContext(), "Please fill all the fields", Toast.LENGTH_SHORT).show();
            }
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("es-MX")) {
                Toast.makeText(getApplicationContext(), "Por favor llene todos los campos", Toast.LENGTH_SHORT).show();
            }
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("fr-CA")) {
                Toast.makeText(getApplicationContext(), "Merci de compléter tous les champs", Toast.LENGTH_SHORT).show();
            }
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("pt-BR")) {
                Toast.makeText(getApplicationContext(), "Por favor preencha todos os campos", Toast.LENGTH_SHORT).show();
            }
        }

        return value;
    }

    /**
     * Works like saveValues1 for page 2, reading slot list 2.
     */
    private boolean saveValues3() {
        boolean value = true;

        for (int i = 0; i < selection1.get(2).size(); i++) {
            if (selection1.get(2).get(i) == -1) {
                value = false;
            }
        }

        if (value) {
            int index = 2;
            for (int i = 0; i < selection1.get(index).size(); i++) {
                SelectedAnswersModel selectedAnswersModel = new SelectedAnswersModel();
                selectedAnswersModel.preguntaId = surveyQuestions.getPreguntas().get(i).getPreguntaId();
                selectedAnswersModel.tipoRespuestaId = surveyQuestions.getPreguntas().get(i).getTipoRespuestaId();
                selectedAnswersModel.respuestaId = surveyQuestions.getPreguntas().get(i).getRespuestas().get(selection1.get(2).get(i)).getRespuestaId() + "";
                finalAnswerModel.respuestas.add(selectedAnswersModel);
            }
        } else {
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("en-US")) {
                Toast.makeText(getApplicationContext(), "Please fill all the fields", Toast.LENGTH_SHORT).show();
            }
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("es-MX")) {
                Toast.makeText(getApplicationContext(), "Por favor llene todos los campos", Toast.LENGTH_SHORT).show();
            }
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("fr-CA")) {
                Toast.makeText(getApplicationContext(), "Merci de compléter tous les champs", Toast.LENGTH_SHORT).show();
            }
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("pt-BR")) {
                Toast.makeText(getApplicationContext(), "Por favor preencha todos os campos", Toast.LENGTH_SHORT).show();
            }
        }
        return value;
    }

    /**
     * Works like saveValues1 for page 3, reading slot list 3.
     */
    private boolean saveValues4() {
        boolean value = true;

        for (int i = 0; i < selection1.get(3).size(); i++) {
            if (selection1.get(3).get(i) == -1) {
                value = false;
            }
        }

        if (value) {
            int index = 3;
            for (int i = 0; i < selection1.get(index).size(); i++) {
                SelectedAnswersModel selectedAnswersModel = new SelectedAnswersModel();
                selectedAnswersModel.preguntaId = surveyQuestions.getPreguntas().get(i).getPreguntaId();
                selectedAnswersModel.tipoRespuestaId = surveyQuestions.getPreguntas().get(i).getTipoRespuestaId();
                selectedAnswersModel.respuestaId = surveyQuestions.getPreguntas().get(i).getRespuestas().get(selection1.get(3).get(i)).getRespuestaId() + "";
                finalAnswerModel.respuestas.add(selectedAnswersModel);
            }
        } else {
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("en-US")) {
                Toast.makeText(getApplicationContext(), "Please fill all the fields", Toast.LENGTH_SHORT).show();
            }
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("es-MX")) {
                Toast.makeText(getApplicationContext(), "Por favor llene todos los campos", Toast.LENGTH_SHORT).show();
            }
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("fr-CA")) {
                Toast.makeText(getApplicationContext(), "Merci de compléter tous les champs", Toast.LENGTH_SHORT).show();
            }
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("pt-BR")) {
                Toast.makeText(getApplicationContext(), "Por favor preencha todos os campos", Toast.LENGTH_SHORT).show();
            }
        }
        return value;
    }

    /**
     * Checks and records the last page, whose questions may be of mixed types, and then submits
     * the whole survey. Unlike saveValues1 to saveValues4, it reads the slot list at
     * selectedSurvey, and it also accepts typed text from answers.
     */
    private boolean saveValues5() {
        boolean value = true;

        // A question counts as answered if it has a selection or typed text
        for (int i = 0; i < selection1.get(selectedSurvey).size(); i++) {
            // Example: a slot of -1 with text " " trims to nothing and rejects the page, while a
            // slot of -1 with text "ok" passes.
            if (selection1.get(selectedSurvey).get(i) == -1) {
                if (answers.get(i).trim().length() <= 0) {
                    value = false;
                }
            }
        }

        if (value) {
            for (int i = 0; i < selection1.get(selectedSurvey).size(); i++) {
                SelectedAnswersModel selectedAnswersModel = new SelectedAnswersModel();
                selectedAnswersModel.preguntaId = surveyQuestions.getPreguntas().get(i).getPreguntaId();
                selectedAnswersModel.tipoRespuestaId = surveyQuestions.getPreguntas().get(i).getTipoRespuestaId();

                // Type ids are compared as strings: "2" sends a list of picks, "4" the typed text,
                // "3" the slot value as it is, and any other type the chosen answer's id.
                if (surveyQuestions.getPreguntas().get(i).getTipoRespuestaId().equals("2")) {
                    // Turn the "x"-delimited selections into a quoted JSON array body
                    multipleSelection.get(selectedSurvey).set(i, multipleSelection.get(selectedSurvey).get(i)
                            .replaceFirst("x", "\"")
                            .replaceAll("xx", "\",\"")
                            .replaceAll("x", "\""));
                    // Example: "x12xx34x" becomes "12","34" with the quotes, and is wrapped here
                    // as ["12","34"]; the converted text is also written back into
                    // multipleSelection.
                    selectedAnswersModel.respuesta = "[" + multipleSelection.get(selectedSurvey).get(i) + "]";
                } else if (surveyQuestions.getPreguntas().get(i).getTipoRespuestaId().equals("4")) {
                    selectedAnswersModel.respuesta = answers.get(i);
                } else if (surveyQuestions.getPreguntas().get(i).getTipoRespuestaId().equals("3")) {
                    // The stored slot value itself is sent as the id without a lookup in the
                    // question's answers, so a slot of 5 sends "5".
                    selectedAnswersModel.respuestaId = selection1.get(selectedSurvey).get(i) + "";
                } else {
                    // Any other type sends the chosen answer's id, as on the earlier pages.
                    selectedAnswersModel.respuestaId = surveyQuestions.getPreguntas().get(i).getRespuestas().get(selection1.get(selectedSurvey).get(i)).getRespuestaId() + "";
                }

                finalAnswerModel.respuestas.add(selectedAnswersModel);
            }
            // Submits only after the last page is recorded; tvNextClick then moves selectedSurvey
            // past this page so the answers are not appended a second time.
            submitSurveyApi();
        } else {
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("en-US")) {
                Toast.makeText(getApplicationContext(), "Please fill all the fields", Toast.LENGTH_SHORT).show();
            }
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("es-MX")) {
                Toast.makeText(getApplicationContext(), "Por favor llene todos los campos", Toast.LENGTH_SHORT).show();
            }
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("fr-CA")) {
                Toast.makeText(getApplicationContext(), "Merci de compléter tous les champs", Toast.LENGTH_SHORT).show();
            }
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("pt-BR")) {
                Toast.makeText(getApplicationContext(), "Por favor preencha todos os campos", Toast.LENGTH_SHORT).show();
            }
        }
        return value;
    }

    /**
     * Builds the title from a zero-based index; for example, index 1 of three sections gives "2/3
     * - " followed by that section's name.
     */
    private void setValues(int index) {
        int count = index + 1;
        tvTitle.setText(count + "/" + createSurveyResponseBean.getSecciones().size() + " - " + createSurveyResponseBean.getSecciones().get(index).getSeccion());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Fetches the questions of section selectedSurvey in the stored language, shows them, and
     * creates this page's answer slots. Callers advance selectedSurvey before calling, so a retry
     * through retryApiCall asks for the same page again.
     */
    private void questionsApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);

                ApiInterface apiInterface = ApiClient.getClientSurvey().create(ApiInterface.class);

                // The request path is "Preguntas/" followed by the section id, "/" and the
                // language code.
                apiInterface.getSurveyQuestions("Preguntas/" + createSurveyResponseBean.getSecciones().get(selectedSurvey).getSeccionId() + "/" + appPrefes.getData("selectedLanguage"))
                        .enqueue(new retrofit2.Callback<SurveyQuestions>() {
                            @Override
                            public void onResponse(Call<SurveyQuestions> call, Response<SurveyQuestions> response) {
                                myProgressDialog.dismissProgress();

                                try {
                                    if (response.isSuccessful()) {
                                        surveyQuestions = response.body();

                                        // Example: three questions add [-1, -1, -1] to selection1
                                        // and ["", "", ""] to multipleSelection, and answers
                                        // becomes ["", "", ""]. These are added only on success,
                                        // so a failed load that is retried does not add a second
                                        // set for the page.
                                        List<Integer> seletedRadioSelectedLIst = new ArrayList<>();
                                        for (int i = 0; i < surveyQuestions.getPreguntas().size(); i++) {
                                            seletedRadioSelectedLIst.add(-1);
                                        }

                                        answers = new ArrayList<>();
                                        List<String> multiAnswer = new ArrayList<>();
                                        for (int i = 0; i < surveyQuestions.getPreguntas().size(); i++) {
                                            answers.add("");
                                            multiAnswer.add("");
                                        }

                                        // The slots are in place before the adapter is attached to
                                        // the list.
                                        selection1.add(seletedRadioSelectedLIst);
                                        multipleSelection.add(multiAnswer);

                                        QuestionsListAdapter questionsListAdapter = new QuestionsListAdapter(StartSurveyActivity.this.getApplicationContext(), surveyQuestions.getPreguntas());
                                        listView.setAdapter(questionsListAdapter);

                                        // The list keeps its footer from page to page.
                                        if (listView.getFooterViewsCount() == 0) {
                                            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                            // Inflated with no parent, because addFooterView
                                            // attaches it to the list.
                                            View footerView = inflater.inflate(R.layout.list_view_footer_next, null, false);
                                            listView.addFooterView(footerView);
                                        }

                                    } else {
                                        // The list keeps showing the previous adapter, and the
                                        // alert's retry calls questionsApi again.
                                        showServerErrorAlert(GET_QUESTIONS_API);
                                    }
                                } catch (Exception e) {
                                    // Any exception while handling the response, such as one from
                                    // a missing body, is reported the same way as a server error.
                                    e.printStackTrace();
                                    showServerErrorAlert(GET_QUESTIONS_API);
                                }
                            }

                            @Override
                            public void onFailure(Call<SurveyQuestions> call, Throwable t) {
                                myProgressDialog.dismissProgress();
                                System.out.println("t.toString : " + t.toString());
                                showServerErrorAlert(GET_QUESTIONS_API);
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(GET_QUESTIONS_API);
            }
        } else {
            // Without a connection nothing is sent, and the alert's retry code leads back to this
            // method.
            showNoInternetAlert(GET_QUESTIONS_API);
        }
    }

    /**
     * Serializes finalAnswerModel to JSON and posts it. On success it shows a completion dialog
     * built from stored labels, and a click on that dialog opens the results screen. Calling it
     * again rebuilds the body from the same collected answers.
     */
    private void submitSurveyApi() {
        if (cd.isConnectingToInternet()) {
            try {
                RequestBody body = null;

                Gson gson = new Gson();
                String json = "";
                try {
                    // Multiple-choice answers hold their array as text; it is sent as a real JSON
                    // array, and every other text is sent as it was typed.
                    JsonObject tree = gson.toJsonTree(finalAnswerModel).getAsJsonObject();
                    for (int i = 0; i < finalAnswerModel.respuestas.size(); i++) {
                        SelectedAnswersModel answer = finalAnswerModel.respuestas.get(i);
                        // Gson writes respuestas in list order, so array element i is answer i;
                        // the text ["12","34"] becomes a two-element array instead of a string.
                        if ("2".equals(answer.tipoRespuestaId) && answer.respuesta != null) {
                            tree.getAsJsonArray("respuestas").get(i).getAsJsonObject()
                                    .add("respuesta", new JsonParser().parse(answer.respuesta));
                        }
                    }
                    json = gson.toJson(tree).trim();
                } catch (Exception e) {
                    // If building or parsing the JSON fails, json stays an empty string and that
                    // empty text is sent as the body.
                    e.printStackTrace();
                }

                try {
                    // Java always supports UTF-8, so the catch below is not expected to run.
                    body = RequestBody.create(MediaType.parse("application/json"), json.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                myProgressDialog.setProgress(false);

                ApiInterface apiInterface = ApiClient.getClientSurvey().create(ApiInterface.class);

                apiInterface.saveSurvey(body)
                        .enqueue(new retrofit2.Callback<SaveResponseBean>() {
                            @Override
                            public void onResponse(Call<SaveResponseBean> call, Response<SaveResponseBean> response) {
                                myProgressDialog.dismissProgress();

                                try {
                                    if (response.isSuccessful()) {
                                        // Each label is looked up by its description in the local
                                        // Languages table. If a row is missing, querySingle
                                        // returns null, reading its label throws, and the catch
                                        // shows the server error alert instead. 777 is the dialog
                                        // id passed back to onSuccessDialogClick.
                                        showRequestSuccessDialog(SQLite.select()
                                                        .from(Languages.class)
                                                        .where(Languages_Table.description.eq("Alert buttons - Done"))
                                                        .querySingle().label,
                                                SQLite.select()
                                                        .from(Languages.class)
                                                        .where(Languages_Table.description.eq("Alert messages - You have successfully completed the survey"))
                                                        .querySingle().label,
                                                SQLite.select()
                                                        .from(Languages.class)
                                                        .where(Languages_Table.description.eq("Alert buttons - Ok"))
                                                        .querySingle().label,
                                                777);
                                    } else {
                                        // The retry sends the body again, rebuilt from
                                        // finalAnswerModel without adding any answers.
                                        showServerErrorAlert(SUBMIT_SURVEY_API);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showServerErrorAlert(SUBMIT_SURVEY_API);
                                }
                            }

                            @Override
                            public void onFailure(Call<SaveResponseBean> call, Throwable t) {
                                myProgressDialog.dismissProgress();
                                System.out.println("t.toString : " + t.toString());
                                showServerErrorAlert(SUBMIT_SURVEY_API);
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(SUBMIT_SURVEY_API);
            }

        } else {
            showNoInternetAlert(SUBMIT_SURVEY_API);
        }
    }

    @Override
    public void retryApiCall(int apiCode) {
        super.retryApiCall(apiCode);
        switch (apiCode) {
            case GET_QUESTIONS_API:
                questionsApi();
                break;

            case SUBMIT_SURVEY_API:
                submitSurveyApi();
                break;
        }
    }

    @Override
    public void onSuccessDialogClick(int dialogId) {
        super.onSuccessDialogClick(dialogId);
        startActivity(new Intent(StartSurveyActivity.this, SurveyResultActivity.class));
        finish();
    }
}
