/*
 * Builds the screen where a user picks six survey attributes, creates a survey on the server and
 * then moves on to StartSurveyActivity. Age, location and level are fixed lists built locally in
 * the selected language. Organization, country and plant come from the server in a cascade: the
 * organization list loads at start, picking an organization fetches its countries, and picking a
 * country fetches its plants. In every spinner, position 0 holds a hint label read from the
 * Languages table, so spinner position p maps to element p-1 of the matching response list. Each
 * request shows the shared progress dialog, and on a server error or a lost connection it reports
 * one of four task codes that retryApiCall uses to repeat the same call.
 */
package com.lornevia.main.survey;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lornevia.R;
import com.lornevia.db.Languages;
import com.lornevia.db.Languages_Table;
import com.lornevia.utils.LMTBaseActivity;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.lornevia.utils.retrofit.ApiClient;
import com.lornevia.utils.retrofit.ApiInterface;
import com.lornevia.utils.retrofit.requestModels.CreateServeyRequestModel;
import com.lornevia.utils.retrofit.responseModels.CountriesResponseBean;
import com.lornevia.utils.retrofit.responseModels.CreateSurveyResponseBean;
import com.lornevia.utils.retrofit.responseModels.OrganizationsResponseBean;
import com.lornevia.utils.retrofit.responseModels.PlantsResponseBean;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.UnsupportedEncodingException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses the inherited appPrefes for stored values such as selectedLanguage, cd for the connectivity
 * check, myProgressDialog, and the alert helpers, which take a task code.
 */
public class CreateSurveyActivity extends LMTBaseActivity {

    /**
     * Bound by ButterKnife in onCreate. Age, location and level get their adapters once in
     * setUpSpinners; the other three get theirs only after their server lists arrive.
     */
    @BindView(R.id.spinnerAge)
    Spinner spinnerAge;
    @BindView(R.id.spinnerLocation)
    Spinner spinnerLocation;
    @BindView(R.id.spinnerLevel)
    Spinner spinnerLevel;
    @BindView(R.id.spinnerOrganization)
    Spinner spinnerOrganization;
    @BindView(R.id.spinnerCountry)
    Spinner spinnerCountry;
    @BindView(R.id.spinnerPlant)
    Spinner spinnerPlant;

    /**
     * These hold the last chosen positions in the organization, country and plant spinners.
     * Because position 0 is the hint, the matching response element is at position - 1; for
     * example, position 3 picks element 2.
     */
    private int selectedOrganizationPosition=0, selectedCountryPosition=0, selectedPlantsPosition=0;

    /**
     * These are the server lists behind the three cascading spinners. Each stays null until its
     * first successful response, and each later response replaces it together with its spinner's
     * adapter.
     */
    private List<OrganizationsResponseBean> organizationsResponseBeans;
    private List<CountriesResponseBean> countriesResponseBeans;
    private List<PlantsResponseBean> plantsResponseBeans;

    /**
     * These are hint and button labels whose text setLanguage replaces with strings from the
     * Languages table.
     */
    @BindView(R.id.tvBack) TextView tvBack;
    @BindView(R.id.tvAgeHint) TextView tvAgeHint;
    @BindView(R.id.tvLocationHint) TextView tvLocationHint;
    @BindView(R.id.tvLevelHint) TextView tvLevelHint;
    @BindView(R.id.tvOrganizationHint) TextView tvOrganizationHint;
    @BindView(R.id.tvCountryHint) TextView tvCountryHint;
    @BindView(R.id.tvPlantHint) TextView tvPlantHint;
    @BindView(R.id.tvCancel) TextView tvCancel;
    @BindView(R.id.tvSubmit) TextView tvSubmit;

    /**
     * These task codes are handed to the server-error and no-internet alerts; retryApiCall
     * switches on them to choose which request to repeat.
     */
    private static final int GET_ORGANIZATIONS_API = 101;
    private static final int GET_COUNTRIES_API = 102;
    private static final int GET_PLANTS_API = 103;
    private static final int SUBMIT_SURVEY_API = 104;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_survey);
        // Views must be bound before setUpSpinners and setLanguage touch them.
        ButterKnife.bind(this);
        // DBFlow must be initialised before the Languages queries in setUpSpinners and setLanguage
        // run.
        FlowManager.init(new FlowConfig.Builder(this).build());

        // The three fixed spinners are built first. getOrganizationsApi only starts an
        // asynchronous request, so the organization spinner is filled later in its callback, after
        // setLanguage has already run.
        setUpSpinners();
        getOrganizationsApi();
        setLanguage();
    }

    /**
     * Fills each label by selecting the Languages row whose description equals a fixed key and
     * showing its label column. Each key needs a matching row, because label is read straight from
     * the querySingle result.
     */
    private void setLanguage() {
        tvBack.setText(SQLite.select().
                from(Languages.class).
                where(Languages_Table.description.eq("Take Survey - Take Survey")).
                querySingle().label);

        tvAgeHint.setText(SQLite.select().
                from(Languages.class).
                where(Languages_Table.description.eq("Alert buttons - Select Age")).
                querySingle().label);

        tvLocationHint.setText(SQLite.select().
                from(Languages.class).
                where(Languages_Table.description.eq("Alert buttons - Select Location")).
                querySingle().label);

        tvLevelHint.setText(SQLite.select().
                from(Languages.class).
                where(Languages_Table.description.eq("Alert buttons - Select Level")).
                querySingle().label);

        tvOrganizationHint.setText(SQLite.select().
                from(Languages.class).
                where(Languages_Table.description.eq("Alert buttons - Select Organization")).
                querySingle().label);

        tvCountryHint.setText(SQLite.select().
                from(Languages.class).
                where(Languages_Table.description.eq("Alert buttons - Select Country")).
                querySingle().label);

        tvPlantHint.setText(SQLite.select().
                from(Languages.class).
                where(Languages_Table.description.eq("Alert buttons - Select Plant")).
                querySingle().label);

        tvCancel.setText(SQLite.select().
                from(Languages.class).
                where(Languages_Table.description.eq("Alert buttons - Cancel")).
                querySingle().label);

        tvSubmit.setText(SQLite.select().
                from(Languages.class).
                where(Languages_Table.description.eq("Alert buttons - Submit")).
                querySingle().label);
    }


    /**
     * The back image and the cancel card both close the screen without sending anything.
     */
    @OnClick(R.id.imgBack)
    public void imgBackClick(){
        finish();
    }


    @OnClick(R.id.cvCancel)
    public void cvCancelClick(){
        finish();
    }


    @OnClick(R.id.cvSubmit)
    public void cvSubmitClick(){
        // Every spinner must have a real choice (position 0 is the hint)
        boolean canTakeSurvey;
        // Each line ANDs one more spinner into the result, so any single spinner still on its hint
        // makes the whole check false. For example, age at 2 and location at 0 gives true on the
        // first line and false from the second line on.
        canTakeSurvey = spinnerAge.getSelectedItemPosition() >= 1;
        canTakeSurvey = spinnerLocation.getSelectedItemPosition() >= 1 && canTakeSurvey;
        canTakeSurvey = spinnerLevel.getSelectedItemPosition() >= 1 && canTakeSurvey;
        canTakeSurvey = spinnerOrganization.getSelectedItemPosition() >= 1 && canTakeSurvey;
        canTakeSurvey = spinnerCountry.getSelectedItemPosition() >= 1 && canTakeSurvey;
        canTakeSurvey = spinnerPlant.getSelectedItemPosition() >= 1 && canTakeSurvey;

        if (canTakeSurvey){
            submitSurveyApi();
        }else {
            // A warning exists only for these four language codes; any other stored value shows no
            // message at all.
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("en-US")) {
                Toast.makeText(this, "Please select all fields", Toast.LENGTH_SHORT).show();
            }
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("es-MX")) {
                Toast.makeText(this, "Seleccione todos los campos", Toast.LENGTH_SHORT).show();
            }
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("fr-CA")) {
                Toast.makeText(this, "Sélectionnez tous les champs", Toast.LENGTH_SHORT).show();
            }
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("pt-BR")) {
                Toast.makeText(this, "Selecione todos os campos", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context here, before any view is inflated, so its font
        // handling applies to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Builds the three fixed spinners. Each array reserves slot 0 for a hint label from the
     * Languages table and fills the rest with hard-coded texts for the stored selectedLanguage.
     * The sizes 7, 4 and 5 are the hint plus six age ranges, three locations and four levels, and
     * submitSurveyApi sends the chosen position itself as the id.
     */
    private void setUpSpinners(){
        String[] ageString =new String[7];
        ageString[0]= SQLite.select().
                from(Languages.class).
                where(Languages_Table.description.eq("Alert buttons - Select Age")).
                querySingle().label;

        // At most one of the four blocks runs, because the stored code is compared with four
        // different values. For any other value, slots 1 onward keep Java's default null.
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("en-US")) {
            ageString[1] = "< 21 years old";
            ageString[2] = "21 to 29 years old";
            ageString[3] = "30 to 39 years old";
            ageString[4] = "40 to 49 years old";
            ageString[5] = "50 to 59 years old";
            ageString[6] = "> 60 years old";
        }
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("es-MX")) {
            ageString[1] = "< 21 años";
            ageString[2] = "21 a 29 años";
            ageString[3] = "30 a 39 años";
            ageString[4] = "40 a 49 años";
            ageString[5] = "50 a 59 años";
            ageString[6] = "> 60 años";
        }
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("fr-CA")) {
            ageString[1] = "< 21 années";
            ageString[2] = "21 a 29 années";
            ageString[3] = "30 a 39 années";
            ageString[4] = "40 a 49 années";
            ageString[5] = "50 a 59 années";
            ageString[6] = "> 60 années";
        }
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("pt-BR")) {
            ageString[1] = "< 21 anos";
            ageString[2] = "21 a 29 anos";
            ageString[3] = "30 a 39 anos";
            ageString[4] = "40 a 49 anos";
            ageString[5] = "50 a 59 anos";
            ageString[6] = "> 60 anos";
        }

        // isEnabled returns false for position 0, so the hint cannot be picked from the dropdown,
        // although the spinner still starts on it. getDropDownView greys the hint and draws real
        // choices in black. The same adapter pattern repeats for every spinner below.
        ArrayAdapter<CharSequence> ageAdapter = new ArrayAdapter<CharSequence>(this, R.layout.spinner_dropdown_item, ageString) {
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
        };

        ageAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // Setting the adapter selects position 0, so the spinner shows the hint until the user
        // chooses.
        spinnerAge.setAdapter(ageAdapter);


        // The chosen location position, 1 to 3, becomes the location id sent on submit.
        String[] locationString =new String[4];
        locationString[0]= SQLite.select().
                from(Languages.class).
                where(Languages_Table.description.eq("Alert buttons - Select Location")).
                querySingle().label;

        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("en-US")) {
            locationString[1] = "Plant / Operations";
            locationString[2] = "Sales";
            locationString[3] = "Offices";
        }
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("es-MX")) {
            locationString[1] = "Planta / Operaciones";
            locationString[2] = "Ventas";
            locationString[3] = "Oficinas";
        }
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("fr-CA")) {
            locationString[1] = "Usine / Opérations";
            locationString[2] = "Ventes";
            locationString[3] = "Des bureaux";
        }
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("pt-BR")) {
            locationString[1] = "Fábrica / Operações";
            locationString[2] = "Vendas";
            locationString[3] = "Escritórios";
        }

        ArrayAdapter<CharSequence> locationAdapter = new ArrayAdapter<CharSequence>(this, R.layout.spinner_dropdown_item, locationString) {
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
        };

        locationAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerLocation.setAdapter(locationAdapter);


        // The chosen level position, 1 to 4, becomes the level id sent on submit.
        String[] levelString =new String[5];
        levelString[0]= SQLite.select().
                from(Languages.class).
                where(Languages_Table.description.eq("Alert buttons - Select Level")).
                querySingle().label;

        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("en-US")) {
            levelString[1] = "Operator";
            levelString[2] = "Administrative";
            levelString[3] = "Supervisor";
            levelString[4] = "Executive / Manager";
        }
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("es-MX")) {
            levelString[1] = "Operador";
            levelString[2] = "Administrativo";
            levelString[3] = "Supervisor";
            levelString[4] = "Ejecutivo / Gerente";
        }
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("fr-CA")) {
            levelString[1] = "Opérateur";
            levelString[2] = "Administratif";
            levelString[3] = "Superviseur";
            levelString[4] = "Exécutif / Directeur";
        }
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("pt-BR")) {
            levelString[1] = "Operador";
            levelString[2] = "Administrativo";
            levelString[3] = "Supervisor";
            levelString[4] = "Ejecutivo / Gerente";
        }

        ArrayAdapter<CharSequence> levelAdapter = new ArrayAdapter<CharSequence>(this, R.layout.spinner_dropdown_item, levelString) {
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
        };

        levelAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerLevel.setAdapter(levelAdapter);
    }


    /**
     * Rebuilds the organization spinner from organizationsResponseBeans. Its only caller runs
     * after a non-empty response, so the list is never null or empty here.
     */
    private void setOrganizationSpinner(){
        // One extra slot holds the hint. Element i goes to position i+1, so three organizations
        // give a four-entry array with positions 1 to 3.
        String[] organizationString =new String[organizationsResponseBeans.size()+1];
        organizationString[0]= SQLite.select().
                from(Languages.class).
                where(Languages_Table.description.eq("Alert buttons - Select Organization")).
                querySingle().label;

        for (int i = 0; i < organizationsResponseBeans.size(); i++){
            organizationString[i+1] = organizationsResponseBeans.get(i).getOrganizacion();
        }

        ArrayAdapter<CharSequence> organizationAdapter = new ArrayAdapter<CharSequence>(this, R.layout.spinner_dropdown_item, organizationString) {
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
        };

        organizationAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerOrganization.setAdapter(organizationAdapter);

        // Position 0 is ignored, so a selection of the hint starts no country request. A real
        // choice records the position and loads that organization's countries, which replaces the
        // country adapter and so drops any earlier country choice.
        spinnerOrganization.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    selectedOrganizationPosition=position;
                    getCountriesApi();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Uses the same layout as the organization spinner, with names from getPais. It may receive an
     * empty list, in which case the array holds only the hint.
     */
    private void setCountriesSpinner(){
        String[] countriesString =new String[countriesResponseBeans.size()+1];
        countriesString[0]= SQLite.select().
                from(Languages.class).
                where(Languages_Table.description.eq("Alert buttons - Select Country")).
                querySingle().label;

        for (int i = 0; i < countriesResponseBeans.size(); i++){
            countriesString[i+1] = countriesResponseBeans.get(i).getPais();
        }

        ArrayAdapter<CharSequence> countriesAdapter = new ArrayAdapter<CharSequence>(this, R.layout.spinner_dropdown_item, countriesString) {
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
        };

        countriesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerCountry.setAdapter(countriesAdapter);

        // A real country choice records its position and loads that country's plants, which
        // replaces the plant adapter.
        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    selectedCountryPosition = position;
                    getPlantApi();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Builds the plant spinner, the last step of the cascade; its listener starts no request.
     */
    private void setPlantsSpinner(){
        String[] plantsString =new String[plantsResponseBeans.size()+1];
        plantsString[0]= SQLite.select().
                from(Languages.class).
                where(Languages_Table.description.eq("Alert buttons - Select Plant")).
                querySingle().label;

        for (int i = 0; i < plantsResponseBeans.size(); i++){
            plantsString[i+1] = plantsResponseBeans.get(i).getPlanta();
        }

        ArrayAdapter<CharSequence> plantsAdapter = new ArrayAdapter<CharSequence>(this, R.layout.spinner_dropdown_item, plantsString) {
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
        };

        plantsAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerPlant.setAdapter(plantsAdapter);

        spinnerPlant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores every position, including the hint's 0. cvSubmitClick checks that the
                // spinner itself is past 0 before submitSurveyApi subtracts 1 from this value.
                selectedPlantsPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Loads the organization list that starts the cascade. With no connection it shows the
     * no-internet alert instead. Otherwise it shows the progress dialog and enqueues the request,
     * and every outcome dismisses the dialog before acting.
     */
    private void getOrganizationsApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                // enqueue runs the call in the background, and Retrofit on Android delivers the
                // callbacks on the main thread, so they may update views and show toasts directly.
                ApiClient.getClientSurvey().create(ApiInterface.class).getOrganizations("Estructura/Organizaciones").enqueue(new Callback<List<OrganizationsResponseBean>>() {
                    @Override
                    public void onResponse(Call<List<OrganizationsResponseBean>> call, Response<List<OrganizationsResponseBean>> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (!response.isSuccessful()) {
                                showServerErrorAlert(GET_ORGANIZATIONS_API);
                            } else {
                                // An empty list builds no organization spinner and shows only a
                                // toast.
                                if (response.body().size()>0){
                                    organizationsResponseBeans = response.body();
                                    setOrganizationSpinner();
                                }else {
                                    Toast.makeText(CreateSurveyActivity.this, "No organizations found", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while handling the response is reported as a server
                            // error, so the user can retry it.
                            e.printStackTrace();
                            showServerErrorAlert(GET_ORGANIZATIONS_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<OrganizationsResponseBean>> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        // Logs the failure to standard output before showing the retryable alert.
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(GET_ORGANIZATIONS_API);
                    }
                });
            } catch (Exception e) {
                // This outer catch covers failures while building or enqueuing the request and
                // closes the progress dialog that was just shown.
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(GET_ORGANIZATIONS_API);
            }
        } else {
            showNoInternetAlert(GET_ORGANIZATIONS_API);
        }
    }


    /**
     * Fetches the countries of the chosen organization by appending the id of element
     * selectedOrganizationPosition - 1 to the path; for example, position 2 uses the id of element
     * 1. A retry reads the same stored position, so it repeats the request for the same
     * organization.
     */
    private void getCountriesApi() {
        if (cd.isConnectingToInternet()) {
            try {

                myProgressDialog.setProgress(false);
                ApiClient.getClientSurvey().create(ApiInterface.class).getCountries("Estructura/Paises/"+organizationsResponseBeans.get(selectedOrganizationPosition-1).getId()).enqueue(new Callback<List<CountriesResponseBean>>() {
                    @Override
                    public void onResponse(Call<List<CountriesResponseBean>> call, Response<List<CountriesResponseBean>> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (!response.isSuccessful()) {
                                showServerErrorAlert(GET_COUNTRIES_API);
                            } else {
                                // The list replaces the country spinner's adapter. An empty list
                                // leaves only the hint, so no country or plant of the previous
                                // organization stays chosen.
                                countriesResponseBeans = response.body();
                                // The spinner is rebuilt before the empty-list toast, so the toast
                                // appears over a spinner that holds only the hint.
                                setCountriesSpinner();
                                if (response.body().size()==0){
                                    Toast.makeText(CreateSurveyActivity.this, "No countries found", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(GET_COUNTRIES_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<CountriesResponseBean>> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(GET_COUNTRIES_API);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(GET_COUNTRIES_API);
            }
        } else {
            showNoInternetAlert(GET_COUNTRIES_API);
        }
    }


    /**
     * Fetches the plants of the chosen country the same way, appending the id of element
     * selectedCountryPosition - 1 to the path.
     */
    private void getPlantApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiClient.getClientSurvey().create(ApiInterface.class).getPlants("Estructura/Plantas/" +countriesResponseBeans.get(selectedCountryPosition-1).getId()).enqueue(new Callback<List<PlantsResponseBean>>() {
                    @Override
                    public void onResponse(Call<List<PlantsResponseBean>> call, Response<List<PlantsResponseBean>> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (!response.isSuccessful()) {
                                showServerErrorAlert(GET_PLANTS_API);
                            } else {
                                // An empty list leaves only the hint, so no plant of the previous
                                // country stays chosen, and shows a message.
                                plantsResponseBeans = response.body();
                                setPlantsSpinner();
                                if (response.body().size()==0){
                                    Toast.makeText(CreateSurveyActivity.this, "No plants found", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(GET_PLANTS_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<PlantsResponseBean>> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(GET_PLANTS_API);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(GET_PLANTS_API);
            }
        } else {
            showNoInternetAlert(GET_PLANTS_API);
        }
    }


    /**
     * Collects the six choices into the request model, serialises it to JSON with Gson and posts
     * it; on success it moves on to StartSurveyActivity. It relies on cvSubmitClick having checked
     * that every spinner is past its hint, so each position - 1 index is within its list.
     */
    private void submitSurveyApi() {
        if (cd.isConnectingToInternet()) {
            try {
                CreateServeyRequestModel requestbean = new CreateServeyRequestModel();
                // Age, location and level ids are the spinner positions themselves, turned into
                // strings; for example, the third age range at position 3 is sent as "3". The
                // order of the local arrays therefore decides which id each label sends.
                requestbean.setRangoEdadId(""+spinnerAge.getSelectedItemPosition());
                requestbean.setUbicacionId(""+spinnerLocation.getSelectedItemPosition());
                requestbean.setNivelId(""+spinnerLevel.getSelectedItemPosition());
                // AnimoId and the locale are fixed values here rather than taken from the screen.
                requestbean.setAnimoId("1");
                // Organization, country and plant ids come from the response lists at position -
                // 1, which matches the hint offset in each spinner.
                requestbean.setOrganizacionId(""+organizationsResponseBeans.get(selectedOrganizationPosition-1).getId());
                requestbean.setPaisId(""+countriesResponseBeans.get(selectedCountryPosition-1).getId());
                requestbean.setPlantaId(""+plantsResponseBeans.get(selectedPlantsPosition-1).getId());
                requestbean.setLocale("es-MX");

                String data = "";
                try {
                    Gson gson = new Gson();
                    data = gson.toJson(requestbean).trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                RequestBody body = null;
                try {
                    // UTF-8 is a charset every Java platform must support, so this catch only
                    // satisfies the checked exception.
                    body = RequestBody.create(MediaType.parse("application/json"), data.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The progress dialog appears only after the body is built, so a failure above is
                // caught by the outer handler, which still dismisses it.
                myProgressDialog.setProgress(false);
                ApiClient.getClientSurvey().create(ApiInterface.class).createSurvey(body).enqueue(new Callback<CreateSurveyResponseBean>() {
                    @Override
                    public void onResponse(Call<CreateSurveyResponseBean> call, Response<CreateSurveyResponseBean> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (!response.isSuccessful()) {
                                showServerErrorAlert(SUBMIT_SURVEY_API);
                            } else {
                                // The response body is passed to StartSurveyActivity under the
                                // Details key, and its survey id is saved as tempSurveyId before
                                // the switch. finish removes this form, so going back does not
                                // return to it.
                                Intent startSurvey = new Intent(CreateSurveyActivity.this, StartSurveyActivity.class);
                                startSurvey.putExtra("Details", response.body());
                                appPrefes.SaveData("tempSurveyId",""+response.body().getEncuestaId());
                                startActivity(startSurvey);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(SUBMIT_SURVEY_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<CreateSurveyResponseBean> call, Throwable t) {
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
    public void retryApiCall(int task) {
        super.retryApiCall(task);
        switch (task) {
            case GET_ORGANIZATIONS_API:
                getOrganizationsApi();
                break;
            // Re-running a cascade step reads the currently stored positions, so it fetches for
            // whichever organization or country is chosen at retry time.
            case GET_COUNTRIES_API:
                getCountriesApi();
                break;
            case GET_PLANTS_API:
                getPlantApi();
                break;
            case SUBMIT_SURVEY_API:
                submitSurveyApi();
                break;
        }
    }
}
