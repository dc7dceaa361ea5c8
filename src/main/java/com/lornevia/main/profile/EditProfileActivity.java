/*
 * Lets the user change the account password, and also holds a separate request that updates the
 * email. onCreate binds the views and fills captions and hints from the Languages table.
 * tvUpdateClick validates the three password fields and calls editPasswordApi only when all of
 * them pass. Each request shows the progress dialog and runs asynchronously through Retrofit; on a
 * body code of 200 it sets ProfileActivity.updateRequired, shows a toast and finishes. Failures
 * raise alerts tagged EDIT_PROFILE_API or EDIT_PASSWORD_API, which retryApiCall uses to rerun the
 * matching request.
 */
package com.lornevia.main.profile;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornevia.R;
import com.lornevia.db.Languages;
import com.lornevia.db.Languages_Table;
import com.lornevia.utils.LMTBaseActivity;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.lornevia.utils.retrofit.ApiClient;
import com.lornevia.utils.retrofit.ApiInterface;
import com.lornevia.utils.retrofit.responseModels.ChangePasswordResponseBean;
import com.lornevia.utils.retrofit.responseModels.UpdateProfileResponseBean;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends LMTBaseActivity {

    /**
     * Request codes that tell retryApiCall which call to repeat; they only need to be distinct
     * within this activity.
     */
    private static final int EDIT_PROFILE_API = 100;
    private static final int EDIT_PASSWORD_API = 101;

    @BindView(R.id.edEmail)
    EditText edEmail;

    @BindView(R.id.edPassword)
    EditText edPassword;

    @BindView(R.id.edNewPassword)
    EditText edNewPassword;

    @BindView(R.id.edCnfPassword)
    EditText edCnfPassword;

    @BindView(R.id.tvBack)
    TextView tvBack;

    @BindView(R.id.tvUpdate)
    TextView tvUpdate;

    @BindView(R.id.tvOldPassword)
    TextView tvOldPassword;

    @BindView(R.id.tvNewPassword)
    TextView tvNewPassword;

    @BindView(R.id.tvConfirmPassword)
    TextView tvConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);

        Localize();
    }

    private void Localize(){
        // DBFlow is initialized before any Languages query below.
        FlowManager.init(new FlowConfig.Builder(this).build());

        // Only the change-password row decides whether any label is replaced; when it is absent,
        // every caption and hint keeps its layout text.
        if(SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Profile - Change password")).queryList().size()>0){
            Languages lang0 = SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Profile - Change password")).querySingle();
            Languages lang1 = SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Edit Profile - Old Password")).querySingle();
            Languages lang2 = SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Edit Profile - New Password")).querySingle();
            Languages lang3 = SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Edit Profile - Confirm Password")).querySingle();
            // The old, new and confirm labels are each queried twice, once for the caption above
            // the field and once for its hint, so each caption and its hint show the same text.
            Languages lang4 = SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Edit Profile - Old Password")).querySingle();
            Languages lang5 = SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Edit Profile - New Password")).querySingle();
            Languages lang6 = SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Edit Profile - Confirm Password")).querySingle();
            Languages lang7 = SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Profile - Update")).querySingle();
            // The back control's text takes the change-password label.
            tvBack.setText(lang0.label);
            tvOldPassword.setText(lang1.label);
            tvNewPassword.setText(lang2.label);
            tvConfirmPassword.setText(lang3.label);
            edPassword.setHint(lang4.label);
            edNewPassword.setHint(lang5.label);
            edCnfPassword.setHint(lang6.label);
            tvUpdate.setText(lang7.label);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.imgBack)
    public void imgBackClick() {
        finish();
    }

    @OnClick(R.id.tvBack)
    public void tvBackClick() {
        finish();
    }

    @OnClick(R.id.tvUpdate)
    public void tvUpdateClick(){
        // Every check runs even after one fails, so all invalid fields show their errors at once;
        // contValid records whether any check failed.
        boolean contValid = true;

        if (edPassword.getText().toString().length() < 1) {
            edPassword.setError("This field is required");
            contValid = false;
        }

        if (edNewPassword.getText().toString().length() < 1) {
            edNewPassword.setError("This field is required");
            contValid = false;
        } else if (edNewPassword.getText().toString().length() < 4) {
            edNewPassword.setError("Min 4 characters");
            contValid = false;
        }

        if (edCnfPassword.getText().toString().length() < 1) {
            edCnfPassword.setError("This field is required");
            contValid = false;
        } else if (edCnfPassword.getText().toString().length() < 4) {
            edCnfPassword.setError("Min 4 characters");
            contValid = false;
        }

        // The mismatch check runs last, and setError replaces any earlier message on the confirm
        // field. For example, new "abcd" with confirm "abc" first sets "Min 4 characters", and
        // then "Password mismatch" overwrites it.
        if (!edCnfPassword.getText().toString().equals(edNewPassword.getText().toString())) {
            edCnfPassword.setError("Password mismatch");
            contValid = false;
        }

        if (contValid) {
            // Only the password request starts from this button.
            editPasswordApi();
        }

    }

    /**
     * Sends the user id from preferences, the trimmed email and the current password field. Only a
     * body code of 200 counts as success; any other code, even in a successful HTTP response,
     * shows the server-error alert.
     */
    private void editProfileApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);

                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                Call<UpdateProfileResponseBean> call = apiService.updateProfile(appPrefes.getData("userId"), edEmail.getText().toString().trim(), edPassword.getText().toString());
                call.enqueue(new Callback<UpdateProfileResponseBean>() {
                    @Override
                    public void onResponse(Call<UpdateProfileResponseBean> call, Response<UpdateProfileResponseBean> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (response.isSuccessful()) {
                                // Both the HTTP status and the code inside the body must indicate
                                // success before the screen closes.
                                if (response.body().getCode() == 200) {
                                    // Sets ProfileActivity's static updateRequired flag before
                                    // this screen finishes.
                                    ProfileActivity.updateRequired = true;
                                    Toast.makeText(EditProfileActivity.this, "Profile updated successfully!", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    showServerErrorAlert(EDIT_PROFILE_API);
                                }
                            } else {
                                showServerErrorAlert(EDIT_PROFILE_API);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(EDIT_PROFILE_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateProfileResponseBean> call, Throwable t) {
                        // Log error here since request failed
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(EDIT_PROFILE_API);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(EDIT_PROFILE_API);
            }
        } else {
            showNoInternetAlert(EDIT_PROFILE_API);
        }
    }

    private void editPasswordApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                // The old password is trimmed before sending, but the new one is sent exactly as
                // typed, matching the untrimmed length checks in tvUpdateClick.
                Call<ChangePasswordResponseBean> call = apiService.updatePassword(appPrefes.getData("userId"), edPassword.getText().toString().trim(), edNewPassword.getText().toString());
                call.enqueue(new Callback<ChangePasswordResponseBean>() {
                    @Override
                    public void onResponse(Call<ChangePasswordResponseBean> call, Response<ChangePasswordResponseBean> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (response.isSuccessful()) {
                                if (response.body().getCode() == 200) {
                                    ProfileActivity.updateRequired = true;
                                    Toast.makeText(EditProfileActivity.this, "Password updated successfully!", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    // Unlike editProfileApi, a non-200 code here shows the
                                    // server's message as a toast and offers no retry; the screen
                                    // stays open.
                                    Toast.makeText(EditProfileActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                showServerErrorAlert(EDIT_PASSWORD_API);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(EDIT_PASSWORD_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<ChangePasswordResponseBean> call, Throwable t) {
                        // Log error here since request failed
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(EDIT_PASSWORD_API);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(EDIT_PASSWORD_API);
            }
        } else {
            // With no connection nothing is sent; the request code lets retryApiCall run
            // editPasswordApi again, which reads the fields afresh.
            showNoInternetAlert(EDIT_PASSWORD_API);
        }
    }

    @Override
    public void retryApiCall(int requestCode) {
        super.retryApiCall(requestCode);
        // Each code reruns its own request with the current field contents; unknown codes are left
        // to the base class.
        switch (requestCode){
            case EDIT_PROFILE_API: editProfileApi();
            break;
            case EDIT_PASSWORD_API: editPasswordApi();
            break;
        }
    }
}
