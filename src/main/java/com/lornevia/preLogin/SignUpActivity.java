/*
 * Builds the sign-up form, sets its hints from the DBFlow label table, validates the fields on tap
 * and sends a JSON sign-up request through Retrofit. The base class creates cd, myProgressDialog
 * and appPrefes before onCreate continues here. Its retry alerts come back through retryApiCall
 * with SIGN_UP_API as the tag. A body code of 200 stores the user id in the shared preferences
 * store and hands over to the avatar screen; any other outcome shows a toast or a retry alert.
 */
package com.lornevia.preLogin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.lornevia.R;
import com.lornevia.db.Languages;
import com.lornevia.db.Languages_Table;
import com.lornevia.preLogin.createAvatar.CreateAvatarActivity;
import com.lornevia.utils.LMTBaseActivity;
import com.lornevia.utils.retrofit.ApiClient;
import com.lornevia.utils.retrofit.ApiInterface;
import com.lornevia.utils.retrofit.responseModels.LoginResponseBean;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Sign-up screen, opened from the login screen: checks the three fields, creates the account on
 * the back end with the stored push token, stores the new user's id and goes on to the first-time
 * avatar screen (opened without a "From" extra).
 */
public class SignUpActivity extends LMTBaseActivity {

    EditText edName;
    EditText edEmail;
    EditText edPassword;
    TextView tvSignUp;

    /**
     * Tag passed to the error alerts and matched in retryApiCall; another request added to this
     * screen needs its own value.
     */
    private static final int SIGN_UP_API = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because it creates appPrefes, cd and myProgressDialog, which the click
        // path uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Looked up by hand: no binding class is generated for this screen.
        edName = (EditText) findViewById(R.id.edName);
        edEmail = (EditText) findViewById(R.id.edEmail);
        edPassword = (EditText) findViewById(R.id.edPassword);
        tvSignUp = (TextView) findViewById(R.id.tvSignUp);
        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSignUpClick();
            }
        });
        // Runs after the views are found, since it writes into them.
        Localize();
    }

    /**
     * The labels the login screen uses for the same fields; the email field keeps the layout's
     * text, as the label table has no entry for it.
     */
    private void Localize() {

        // DBFlow must be initialized before the SQLite queries below run.
        FlowManager.init(new FlowConfig.Builder(this).build());

        // Only the username row is checked. When it is present, the password and sign-up rows are
        // taken to exist too, since querySingle's label is read directly. With no username row,
        // the layout's own hints stay.
        if (SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Login - Username")).queryList().size() > 0) {

            edName.setHint(SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Login - Username")).querySingle().label);
            edPassword.setHint(SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Login - Password")).querySingle().label);
            tvSignUp.setText(SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Login - Sign up here")).querySingle().label);
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Each empty field gets its own error, so all missing fields are flagged at once. A value of
     * only spaces counts as empty because of trim. The request goes out only when all three pass.
     */
    public void tvSignUpClick() {
        if (edName.getText().toString().trim().length() < 1) {
            edName.setError("This field is required");
        }
        if (edEmail.getText().toString().trim().length() < 1) {
            edEmail.setError("This field is required");
        }
        if (edPassword.getText().toString().trim().length() < 1) {
            edPassword.setError("This field is required");
        }
        if (edName.getText().toString().trim().length() > 0 && edEmail.getText().toString().trim().length() > 0
                && edPassword.getText().toString().trim().length() > 0) {
            signUpApi();
        }
    }

    private void signUpApi() {
        // Checked again on each retry, so a retry with no connection shows the no-internet alert
        // again.
        if (cd.isConnectingToInternet()) {
            try {
                // The push registration id, as the login screen sends it; empty when none has
                // been stored.
                SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);

                JsonObject signUpRequest = new JsonObject();
                // The fields are read when the request is built, so a retry sends whatever is
                // typed at that moment.
                signUpRequest.addProperty("name", edName.getText().toString());
                signUpRequest.addProperty("email", edEmail.getText().toString());
                signUpRequest.addProperty("password", edPassword.getText().toString());
                signUpRequest.addProperty("token", pref.getString("regId", ""));

                // Sent as UTF-8 bytes with an explicit JSON media type. getBytes declares
                // UnsupportedEncodingException, which the outer catch handles.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), signUpRequest.toString().getBytes("UTF-8"));

                // false makes the dialog non-cancelable, so the user cannot tap again while the
                // call is pending.
                myProgressDialog.setProgress(false);
                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                Call<LoginResponseBean> call = apiInterface.signUp(body);
                // enqueue runs the call off the main thread; on Android, Retrofit delivers these
                // callbacks on the main thread, so they can touch the UI.
                call.enqueue(new Callback<LoginResponseBean>() {
                    @Override
                    public void onResponse(Call<LoginResponseBean> call, final Response<LoginResponseBean> response) {
                        // Dismissed before anything else, so no branch leaves it showing.
                        myProgressDialog.dismissProgress();
                        try {
                            if (response.isSuccessful()) {
                                // As for login, the code field in the body decides.
                                if (response.body().getCode() == 200) {
                                    // String concatenation turns the id into text, for example 42
                                    // becomes "42", saved under "userId".
                                    appPrefes.SaveData("userId", response.body().getData().getUserId() + "");
                                    Toast.makeText(getApplicationContext(), "Sign up successful", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(SignUpActivity.this, CreateAvatarActivity.class));
                                    // finish removes the sign-up screen, so Back from the avatar
                                    // screen does not return here.
                                    finish();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Sign up failed", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                showServerErrorAlert(SIGN_UP_API);
                            }
                        } catch (Exception e) {
                            // A null body or null data throws inside the try and ends in the same
                            // server alert as an HTTP error.
                            e.printStackTrace();
                            showServerErrorAlert(SIGN_UP_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponseBean> call, Throwable t) {
                        // onFailure covers transport errors such as timeouts or an unreachable
                        // host, as opposed to HTTP error codes, which are handled in onResponse.
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(SIGN_UP_API);
                    }
                });
            } catch (Exception e) {
                // Reached when building the request throws. dismissProgress only hides a dialog
                // that is showing, so this has no effect if setProgress never ran.
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(SIGN_UP_API);
            }
        } else {
            showNoInternetAlert(SIGN_UP_API);
        }
    }

    @Override
    public void retryApiCall(int requestCode) {
        super.retryApiCall(requestCode);
        switch (requestCode) {
            case SIGN_UP_API:
                signUpApi();
                break;
        }
    }
}
