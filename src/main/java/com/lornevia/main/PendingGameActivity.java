/*
 * Shows one task's details passed in from another screen: path name, XP reward, title, description
 * and icon. Two labels may be replaced with localized text from the local Languages table. Tapping
 * tvStart only closes the screen. startTaskApi posts the task and user ids as JSON. On a body code
 * of 200 it sets GameLevelActivity.isRefreshNeeded, opens CompleteGameActivity with the same
 * extras and closes this screen. Otherwise it shows a toast, or an alert keyed with
 * START_TASK_API, which retryApiCall matches to run the request again.
 */
package com.lornevia.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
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
import com.lornevia.utils.retrofit.requestModels.StartTaskRequestModel;
import com.lornevia.utils.retrofit.responseModels.GetTasksResponseBean;
import com.lornevia.utils.retrofit.responseModels.StartTaskResponseBean;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class PendingGameActivity extends LMTBaseActivity {

    @BindView(R.id.tvPath)
    TextView tvPath;
    @BindView(R.id.tvReward)
    TextView tvReward;
    @BindView(R.id.tvTask)
    TextView tvTask;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.imgLevel)
    ImageView imgLevel;
    @BindView(R.id.tvYouHaveOneWeek)
    TextView tvYouHaveOneWeek;
    @BindView(R.id.tvStart)
    TextView tvStart;
    /**
     * Task shown here; it is cast from the "Details" extra and later forwarded unchanged.
     */
    private GetTasksResponseBean.DataBean dataEntity;
    private String pathName;
    private String json = "";
    /**
     * Request code handed to each alert and matched in retryApiCall.
     */
    private static final int START_TASK_API = 100;
    /**
     * Both defaults are replaced in onCreate by intent extras, and getStringExtra gives null for a
     * missing one.
     */
    private String isLastTask = "false";
    private String nextPathId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_game);

        ButterKnife.bind(this);
        // getExtras() is null when the intent carries no extras, so this screen needs the
        // "Details" extra in order to open.
        dataEntity = (GetTasksResponseBean.DataBean) getIntent().getExtras().get("Details");
        pathName = getIntent().getStringExtra("PathName");
        isLastTask = getIntent().getStringExtra("isLastTask");
        nextPathId = getIntent().getStringExtra("nextPathId");
        tvPath.setText(pathName);

        // For an xp of 50 this shows "XP: 50".
        tvReward.setText("XP: " + dataEntity.getXp());
        tvTask.setText(dataEntity.getTask());
        tvDescription.setText(dataEntity.getDescription());

        Picasso.with(this).load(dataEntity.getTodo_icon())
                .placeholder(R.mipmap.logo_gray).error(R.mipmap.logo_gray).into(imgLevel);

        Localize();
    }

    private void Localize() {

        // DBFlow is initialized here, before the queries that follow.
        FlowManager.init(new FlowConfig.Builder(this).build());
        List<Languages> languagesList = SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Login - Username")).queryList();
        // The check runs only when a "Login - Username" row exists; a label row missing below
        // leaves the layout's text.
        if (languagesList.size() > 0) {
            // querySingle gives one row or null; each label is searched by its full description
            // text.
            Languages languages = SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Task details - You have 1 week to complete this task")).querySingle();
            if (languages != null)
                tvYouHaveOneWeek.setText(languages.label);

            languages = SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Task details - Close")).querySingle();
            if (languages != null)
                tvStart.setText(languages.label);
        }
    }

    /**
     * Only closes the screen; no request is sent from here.
     */
    @OnClick(R.id.tvStart)
    public void tvStartClick() {

        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with Calligraphy before the activity uses it, so its font
        // handling applies to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void retryApiCall(int requestCode) {
        // Base handling runs first; this screen adds only the START_TASK_API case.
        super.retryApiCall(requestCode);

        if (requestCode == START_TASK_API) {
            startTaskApi();
        }
    }

    private void startTaskApi() {
        // cd reports connectivity; when offline, the request is skipped and the no-internet alert
        // is shown.
        if (cd.isConnectingToInternet()) {
            try {
                StartTaskRequestModel requestModel = new StartTaskRequestModel();
                // Concatenating with "" gives the id's string form.
                requestModel.setTaskId(dataEntity.getId() + "");
                requestModel.setUserId(appPrefes.getData("userId"));

                // If serialization throws, json keeps its previous value, which is "" on the first
                // attempt.
                try {
                    Gson gson = new Gson();
                    json = gson.toJson(requestModel).trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                RequestBody body = null;
                try {
                    // UTF-8 is always supported in Java, so the catch that leaves body null is not
                    // reached in practice.
                    body = RequestBody.create(MediaType.parse("application/json"), json.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Every path below that follows this call also calls dismissProgress.
                myProgressDialog.setProgress(false);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                Call<StartTaskResponseBean> call = apiService.startTask(body);
                // enqueue runs the request off the main thread; Retrofit on Android delivers these
                // callbacks on the main thread, so UI calls here are allowed.
                call.enqueue(new retrofit2.Callback<StartTaskResponseBean>() {
                    @Override
                    public void onResponse(Call<StartTaskResponseBean> call, Response<StartTaskResponseBean> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (response.isSuccessful()) {
                                // HTTP success and the body's own code are separate checks: a 2xx
                                // reply whose body code is not 200 ends in the "Failed" toast.
                                if (response.body().getCode() == 200) {
                                    // Static flag on GameLevelActivity, set only after a code-200
                                    // reply.
                                    GameLevelActivity.isRefreshNeeded = true;
                                    // The same four extras are forwarded, and finish removes this
                                    // screen so that back skips it.
                                    Intent intent = new Intent(PendingGameActivity.this, CompleteGameActivity.class);
                                    intent.putExtra("Details", dataEntity);
                                    intent.putExtra("PathName", pathName);
                                    intent.putExtra("isLastTask", isLastTask);
                                    intent.putExtra("nextPathId", nextPathId);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Toast.makeText(PendingGameActivity.this.getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                showServerErrorAlert(START_TASK_API);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(START_TASK_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<StartTaskResponseBean> call, Throwable t) {
                        // Network or conversion failures also end in the server-error alert with
                        // the same request code.
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(START_TASK_API);
                    }
                });

            } catch (Exception e) {
                // Covers exceptions thrown before the request is queued, when no callback will run
                // to dismiss the dialog.
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(START_TASK_API);

            }
        } else {
            // The same request code is passed here, so retryApiCall can run startTaskApi again,
            // connectivity check included.
            showNoInternetAlert(START_TASK_API);
        }
    }
}
