/*
 * Runs the login screen. It relabels its texts from the local language table and checks the two
 * fields. It then posts the credentials and a push token as JSON and, when the body carries code
 * 200, saves the session values and moves to the game levels. The forgot-password link opens a
 * text dialog; its entry is stored in fpEmail and sent as a recovery request. Each request reports
 * failures through the base alerts with its own code, and retryApiCall uses that code to rerun the
 * matching request.
 */
package com.lornevia.preLogin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lornevia.R;
import com.lornevia.db.Languages;
import com.lornevia.db.Languages_Table;
import com.lornevia.main.GameLevelActivity;
import com.lornevia.utils.LMTBaseActivity;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.lornevia.utils.retrofit.ApiClient;
import com.lornevia.utils.retrofit.ApiInterface;
import com.lornevia.utils.retrofit.requestModels.LoginRequestModel;
import com.lornevia.utils.retrofit.responseModels.LoginResponseBean;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.UnsupportedEncodingException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends LMTBaseActivity {

    @BindView(R.id.edUserName)
    EditText edUserName;
    @BindView(R.id.edPassword)
    EditText edPassword;
    @BindView(R.id.cvLogin)
    TextView cvLogin;
    @BindView(R.id.tvForgotPassword)
    TextView tvForgotPassword;
    @BindView(R.id.tvDontHave)
    TextView tvDontHave;
    @BindView(R.id.tvSignUp)
    TextView tvSignUp;

    /**
     * Holds the last serialized request. If serialization throws, the previous value (initially
     * empty) is the one sent.
     */
    private String json = "";

    /**
     * Codes 100 and 101 tag which request an alert belongs to, so retryApiCall can rerun it. Code
     * 200 tags the forgot-password dialog for onClickEditableAlertOkButton.
     */
    private static final int LOGIN_API = 100;
    private static final int FORGOT_PASSWORD_API = 101;
    private static final int FORGOT_PASSWORD_DIALOG = 200;

    /**
     * Last email entered in the dialog, kept so that a retry resends the same address.
     */
    private String fpEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        Localize();
    }

    private void Localize() {

        // The database is initialized each time this screen is created, before any query below
        // runs.
        FlowManager.init(new FlowConfig.Builder(this).build());

        // Only the username row decides whether to relabel; without it, all six texts keep the
        // layout's values. Once it exists, the other five rows are expected as well, because each
        // querySingle result is used directly.
        if (SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Login - Username")).queryList().size() > 0) {

            edUserName.setHint(SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Login - Username")).querySingle().label);
            edPassword.setHint(SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Login - Password")).querySingle().label);
            cvLogin.setText(SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Login - Sign in button")).querySingle().label);
            tvForgotPassword.setText(SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Login - Forgot password")).querySingle().label);
            tvDontHave.setText(SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Login - Don't have an account")).querySingle().label);
            tvSignUp.setText(SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Login - Sign up here")).querySingle().label);
        }

    }


    /**
     * The context is wrapped before the layout is inflated, so the font library can apply its
     * fonts to these views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Both fields are checked separately, so each empty one shows its own error. Trimming makes a
     * spaces-only entry count as empty, but the untrimmed text is what gets sent: "  bob " passes
     * and goes out with its spaces.
     */
    @OnClick(R.id.cvLogin)
    public void cvLoginClick() {
        if (edUserName.getText().toString().trim().length() < 1) {
            edUserName.setError("This field is required");
        }
        if (edPassword.getText().toString().trim().length() < 1) {
            edPassword.setError("This field is required");
        }
        if (edUserName.getText().toString().trim().length() > 0 && edPassword.getText().toString().trim().length() > 0) {
            loginApi();
        }
    }

    @OnClick(R.id.tvSignUp)
    public void tvSignUpClick() {
        startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
    }

    /**
     * Only en-US gets English texts; every other language, including fr-CA and pt-BR, gets the
     * Spanish ones. The dialog's OK button comes back through onClickEditableAlertOkButton with
     * FORGOT_PASSWORD_DIALOG.
     */
    @OnClick(R.id.tvForgotPassword)
    public void tvForgotPasswordClick() {

        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("en-US")) {
            showAlertDialogEditable("Forgot Password?", "Enter your email", "Submit", "Cancel", FORGOT_PASSWORD_DIALOG);
        } else {
            showAlertDialogEditable("¿Se te olvidó tu contraseña?", "Introduce tu correo electrónico", "Enviar", "Cancelar", FORGOT_PASSWORD_DIALOG);
        }

    }

    private void loginApi() {
        if (cd.isConnectingToInternet()) {
            try {
                // The push token is read from the "ah_firebase" preferences under "regId". When
                // none is saved, an empty string is sent as the token.
                SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);

                LoginRequestModel loginRequestModel = new LoginRequestModel();
                loginRequestModel.setName(edUserName.getText().toString());
                loginRequestModel.setPassword(edPassword.getText().toString());
                loginRequestModel.setToken(pref.getString("regId", ""));
                System.out.println("HAHAHA: "+pref.getString("regId", ""));
                Log.e("HAHAHA: ", pref.getString("regId", ""));

                try {
                    Gson gson = new Gson();
                    json = gson.toJson(loginRequestModel).trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                RequestBody body = null;
                try {
                    // Java always supports UTF-8, so this catch is not reached and body is set.
                    body = RequestBody.create(MediaType.parse("application/json"), json.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                myProgressDialog.setProgress(false);
                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                Call<LoginResponseBean> call = apiInterface.login(body);
                call.enqueue(new Callback<LoginResponseBean>() {
                    // Success needs both a 2xx status and code 200 inside the body. A 2xx with any
                    // other code only shows a toast. Other statuses, or an exception such as a
                    // null body, show the retry alert.
                    @Override
                    public void onResponse(Call<LoginResponseBean> call, final Response<LoginResponseBean> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (response.isSuccessful()) {
                                if (response.body().getCode() == 200) {
                                    // The saved user name comes from the text field, not the
                                    // response. finish removes this screen so that back does not
                                    // return to login.
                                    appPrefes.SaveDataBoolean("isUserLogged", true);
                                    appPrefes.SaveData("userId", response.body().getData().getUserId() + "");
                                    appPrefes.SaveData("userProfilePic", response.body().getData().getAvatar());
                                    appPrefes.SaveData("userName", edUserName.getText().toString());
                                    Toast.makeText(getApplicationContext(),"Login successful",Toast.LENGTH_SHORT).show();
                                    Intent profIntent = new Intent(LoginActivity.this, GameLevelActivity.class);
                                    startActivity(profIntent);
                                    finish();
                                } else {
                                    Toast.makeText(getApplicationContext(),"Login failed",Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                showServerErrorAlert(LOGIN_API);//error response
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(LOGIN_API);//error response
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponseBean> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        //if request failed
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(LOGIN_API);//error response
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(LOGIN_API);//error response
            }
        } else {
            showNoInternetAlert(LOGIN_API);//error response
        }
    }

    private void forgotPasswordApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                Call<JsonObject> call = apiInterface.forgotPassword("users/recovery/" + fpEmail);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            // A non-2xx status here only shows a toast and offers no retry, unlike
                            // login. Only exceptions and transport failures show the retry alert.
                            if (response.isSuccessful()) {
                                // As with the dialog, only en-US gets English; every other
                                // language gets the Spanish message.
                                if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("en-US")) {
                                    showRequestSuccessDialog("Alert", "Please check your email", "Close", 1); //success response
                                } else {
                                    showRequestSuccessDialog("Alerta", "Por favor revise su correo electrónico", "Cerca", 1); //success response
                                }
                            } else {
                                Toast.makeText(LoginActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(FORGOT_PASSWORD_API);//error response
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        //if request failed
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(FORGOT_PASSWORD_API);//error response
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(FORGOT_PASSWORD_API);//error response
            }
        } else {
            showNoInternetAlert(FORGOT_PASSWORD_API);//error response
        }
    }

    /**
     * Any code other than the two request codes does nothing beyond the base call.
     */
    @Override
    public void retryApiCall(int requestCode) {
        super.retryApiCall(requestCode);
        switch (requestCode) {
            case LOGIN_API:
                loginApi();
                break;
            case FORGOT_PASSWORD_API:
                forgotPasswordApi();
                break;
        }
    }

    /**
     * Only the forgot-password dialog is handled. The entered text is stored before the request so
     * that the retry path can reuse it.
     */
    @Override
    public void onClickEditableAlertOkButton(int requestCode, String editableString) {
        super.onClickEditableAlertOkButton(requestCode, editableString);
        switch (requestCode) {
            case FORGOT_PASSWORD_DIALOG:
                //editableString includes the text which is entered by user in alert dialog
                fpEmail = editableString;
                forgotPasswordApi();
                break;
        }
    }
}
