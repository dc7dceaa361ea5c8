/*
 * Chooses the app language on first launch, downloads that language's label translations into the
 * local Languages table, then routes to the game level or login screen. onCreate initialises
 * DBFlow and then either shows the language dialog, when no selectedLanguage is stored, or goes
 * straight to delayFlow. Pressing the dialog button stores a locale code and calls getLanguage. On
 * success, getLanguage replaces the table, adds fixed rows through saveStaticValues and then calls
 * delayFlow. Failed calls show an alert tagged GET_NEWS_MESSAGE_API, and retryApiCall reruns
 * getLanguage for that code.
 */
package com.lornevia;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lornevia.db.Languages;
import com.lornevia.main.GameLevelActivity;
import com.lornevia.preLogin.LoginActivity;
import com.lornevia.utils.LMTBaseActivity;
import com.lornevia.utils.retrofit.ApiClient;
import com.lornevia.utils.retrofit.ApiInterface;
import com.lornevia.utils.retrofit.responseModels.LanguageBean;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splash Activity lets the user pick the app language, loads its labels,
 * and then flows to the game level screen or the Login Activity.
 */
public class SplashActivity extends LMTBaseActivity {
    /**
     * Holds the delayed navigation; a new one is created each time delayFlow runs.
     */
    private Handler handler;
    /**
     * Milliseconds between the delayFlow call and the navigation, so 1000 keeps the splash layout
     * up for one second.
     */
    private final int SPLASH_DELAY = 1000;
    /**
     * Request code passed to both error alerts; retryApiCall matches it to decide that getLanguage
     * should run again.
     */
    private static final int GET_NEWS_MESSAGE_API = 101;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // DBFlow must be initialised before getLanguage deletes or saves Languages rows.
        FlowManager.init(new FlowConfig.Builder(this).build());
        // An empty stored language means no choice has been made yet; otherwise the labels saved
        // on an earlier run are reused and nothing is downloaded.
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase(""))
        {
            showLanguageSelectionPopup();
        }else {
            delayFlow();
        }

    }
    private void showLanguageSelectionPopup()
    {
        final Dialog dialog = new Dialog(SplashActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the dialog can only close through tvCancel, which also starts the
        // download.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_select_language);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        final RadioButton rbEnglish = (RadioButton) dialog.findViewById(R.id.rbEnglish);
        final RadioButton rbSpanish = (RadioButton) dialog.findViewById(R.id.rbSpanish);
        final RadioButton rbFrench = (RadioButton) dialog.findViewById(R.id.rbFrench);
        final RadioButton rbPortuguese = (RadioButton) dialog.findViewById(R.id.rbPortuguese);
        final TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);

        // The ifs run in order, so if more than one button were checked the last one (Portuguese)
        // would win; with none checked the stored value is left unchanged.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbEnglish.isChecked()){
                    appPrefes.SaveData("selectedLanguage","en-US");
                }
                if (rbSpanish.isChecked()){
                    appPrefes.SaveData("selectedLanguage","es-MX");
                }
                if (rbFrench.isChecked()){
                    appPrefes.SaveData("selectedLanguage","fr-CA");
                }
                if (rbPortuguese.isChecked()){
                    appPrefes.SaveData("selectedLanguage","pt-BR");
                }
                // getLanguage reads the value just saved to build its request path, so the save
                // must come first.
                getLanguage();
                dialog.dismiss();

            }
        });
        // Each listener previews the dialog title and button text in the language being checked;
        // unchecking does nothing, since the newly checked button's own listener sets the text.
        rbEnglish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    tvTitle.setText("Select Language");
                    tvCancel.setText("Continue");
                }
            }
        });
        rbSpanish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    tvTitle.setText("Seleccione el idioma");
                    tvCancel.setText("Continuar");
                }
            }
        });
        rbFrench.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    tvTitle.setText("Choisir la langue");
                    tvCancel.setText("Continuer");
                }
            }
        });
        rbPortuguese.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    tvTitle.setText("Selecione o idioma");
                    tvCancel.setText("Continuar");
                }
            }
        });
        dialog.show();
    }
    /**
     * Waits SPLASH_DELAY, then opens GameLevelActivity when isUserLogged is true and LoginActivity
     * otherwise; finish removes the splash so Back does not return to it.
     */
    private void delayFlow()
    {

        handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if(appPrefes.getDataBoolean("isUserLogged"))
                {
                    Intent intentToHome = new Intent(SplashActivity.this,GameLevelActivity.class);
                    startActivity(intentToHome);
                    finish();
                }
                else {
                    Intent intentToHome = new Intent(SplashActivity.this,LoginActivity.class);
                    startActivity(intentToHome);
                    finish();
                }


            }
        }, SPLASH_DELAY);
    }
    /**
     * Requests the labels for the stored language at the path labels/<code>, for example
     * labels/es-MX, and only when cd reports a connection; otherwise it shows the no-internet
     * alert, whose retry comes back here.
     */
    private void getLanguage()
    {
        if (cd.isConnectingToInternet()) {
            try {
                Locale current = SplashActivity.this.getResources().getConfiguration().locale;

                // Every exit of the request (response, failure or a thrown exception) calls
                // dismissProgress.
                myProgressDialog.setProgress(false);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                Call<List<LanguageBean>> call = apiService.getLanguage("labels/"+appPrefes.getData("selectedLanguage"));

                call.enqueue(new Callback<List<LanguageBean>>() {

                    @Override
                    public void onResponse(Call<List<LanguageBean>> call, Response<List<LanguageBean>> response) {

                        myProgressDialog.dismissProgress();
                        try {
                            // A non-2xx status shows the retryable server error alert and leaves
                            // the existing rows untouched.
                            if (!response.isSuccessful()) {
                                showServerErrorAlert(GET_NEWS_MESSAGE_API);
                            } else {
                                try {
                                    // Clearing first makes the downloaded list replace the
                                    // previous language's rows; a failed delete is only logged,
                                    // and the inserts still run.
                                    Delete.table(Languages.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Each bean becomes one row, with description as the key text and
                                // label as the translation; a null body throws here and lands in
                                // the catch below.
                                for (int i = 0; i < response.body().size(); i++) {
                                    Languages languages = new Languages();
                                    languages.insertRow(response.body().get(i).getDescription(),response.body().get(i).getLabel());
                                    languages.save();
                                }
                                // Static rows are appended after the server rows; the table has no
                                // unique column, so a description the server also sent ends up in
                                // two rows.
                                saveStaticValues();
                                // Navigation starts only after all rows are saved, so the next
                                // screen reads the new labels.
                                delayFlow();
                              

                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                            showServerErrorAlert(GET_NEWS_MESSAGE_API);
                        }
                    }


                    @Override
                    public void onFailure(Call<List<LanguageBean>> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(GET_NEWS_MESSAGE_API);
                    }
                });
            }catch (Exception e)
            {
                // Reached when building or enqueuing the call throws, before any callback runs.
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(GET_NEWS_MESSAGE_API);
            }
        }
        else {
            showNoInternetAlert(GET_NEWS_MESSAGE_API);
        }

    }
    /**
     * Adds six fixed rows keyed by English text. Their labels are Spanish when the stored code is
     * es-MX, and for any other code the English text is its own label.
     */
    private void saveStaticValues()
    {
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("es-MX")) {
            Languages languages = new Languages();
            languages.insertRow("Name","Nombre");
            languages.save();

            languages = new Languages();
            languages.insertRow("Select Language","Seleccione el idioma");
            languages.save();

            languages = new Languages();
            languages.insertRow("Continue","Seguir");
            languages.save();


            languages = new Languages();
            languages.insertRow("Would you like to take a survey?","¿Le gustaría realizar una encuesta?");
            languages.save();

            languages = new Languages();
            languages.insertRow("Yes","si");
            languages.save();

            languages = new Languages();
            languages.insertRow("Skip","Omitir");
            languages.save();


        } else {
            Languages languages = new Languages();
            languages.insertRow("Name","Name");
            languages.save();

            languages = new Languages();
            languages.insertRow("Select Language","Select Language");
            languages.save();
            
            languages = new Languages();
            languages.insertRow("Continue","Continue");
            languages.save();

            languages = new Languages();
            languages.insertRow("Would you like to take a survey?","Would you like to take a survey?");
            languages.save();
            
            languages = new Languages();
            languages.insertRow("Yes","Yes");
            languages.save();

            languages = new Languages();
            languages.insertRow("Skip","Skip");
            languages.save();
            
            
        }
    }

    /**
     * Called with the code an alert was shown for; only GET_NEWS_MESSAGE_API reruns getLanguage,
     * which checks connectivity again.
     */
    @Override
    public void retryApiCall(int requestCode) {
        super.retryApiCall(requestCode);
        if (requestCode == GET_NEWS_MESSAGE_API) {
            getLanguage();
        }
    }
}
