/*
 * Shows one task passed in through the launching intent and lets the user report it as completed,
 * with feedback, or failed, each through a chain of non-cancelable dialogs. The status dialog
 * either opens the feedback popup, which calls completeTaskApi, or calls failedTaskApi directly.
 * Before each request the buttons set the shared fields isCOmpleted and reviewText, and the
 * request and result popups read them. A successful completion of the last task calls
 * registerPathApi and ends in the path popup; other successes end in the task popup. Every request
 * failure is tagged with an API id, and retryApiCall uses that id to send the same request again.
 */
package com.lornevia.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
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
import com.lornevia.utils.retrofit.requestModels.CompleteTaskRequestModel;
import com.lornevia.utils.retrofit.requestModels.RegisterPathRequestBean;
import com.lornevia.utils.retrofit.responseModels.CompleteTaskResponseBean;
import com.lornevia.utils.retrofit.responseModels.GetTasksResponseBean;
import com.lornevia.utils.retrofit.responseModels.RegisterPathResponseBean;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompleteGameActivity extends LMTBaseActivity {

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
    @BindView(R.id.tvComplete)
    TextView tvComplete;

    /**
     * These ids are passed to showServerErrorAlert and showNoInternetAlert and come back through
     * retryApiCall, which switches on them to pick the request to resend, so the three values must
     * stay distinct.
     */
    private static final int COMPLETE_TASK_API = 100;
    private static final int REGISTER_PATH_API = 104;
    private static final int FAILED_TASK_API = 105;

    /**
     * Read from the "Details" extra in onCreate; its id goes into both task requests, and its xp,
     * icons and feedback fill the screen and every popup.
     */
    private GetTasksResponseBean.DataBean dataEntity;

    /**
     * Holds the JSON of the most recent request; each API method overwrites it before building its
     * request body.
     */
    private String json = "";
    private String pathName;
    /**
     * onCreate overwrites this and nextPathId with getStringExtra, which yields null for a missing
     * extra; the "true".equals check in completeTaskApi treats null as not last.
     */
    private String isLastTask = "false";
    private String nextPathId = "0";
    /**
     * Feedback sent in the task requests: the feedback popup's Ok sets it to the typed text, and
     * the status dialog's fail button sets it to "".
     */
    private String reviewText = "";
    /**
     * true after a feedback submit and false after a fail; showCompletedTaskPopup uses it to pick
     * the background image and what the close button does.
     */
    boolean isCOmpleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_game);
        ButterKnife.bind(this);

        // The launching intent must carry extras with a "Details" entry of this type, or this line
        // throws before any view is filled.
        dataEntity = (GetTasksResponseBean.DataBean) getIntent().getExtras().get("Details");
        pathName = getIntent().getStringExtra("PathName");
        isLastTask = getIntent().getStringExtra("isLastTask");
        nextPathId = getIntent().getStringExtra("nextPathId");
        tvPath.setText(pathName);
        // The xp value is concatenated into the label; for example, an xp of 50 shows "XP: 50".
        tvReward.setText("XP: " + dataEntity.getXp());
        tvTask.setText(dataEntity.getTask());
        tvDescription.setText(dataEntity.getDescription());
        Picasso.with(this).load(dataEntity.getDone_icon()).placeholder(R.mipmap.logo_gray).error(R.mipmap.logo_gray).into(imgLevel);

        Localize();

    }


    // Applies the localized label to the complete button when translations are stored
    private void Localize() {
        // DBFlow is initialised here, before the SQLite queries below run against the Languages
        // table.
        FlowManager.init(new FlowConfig.Builder(this).build());
        // The "Login - Username" row serves only as a check that translations have been stored; a
        // missing button label row makes languages null here and leaves the layout's text.
        if(SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Login - Username")).queryList().size()>0){
            Languages languages=SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Task details - Complete")).querySingle();

            if(languages!=null)
                tvComplete.setText(languages.label);

        }


    }



    /**
     * A tap only opens the status dialog; no request is sent until the user picks an option there.
     */
    @OnClick(R.id.tvComplete)
    public void tvCompleteClick() {
        showGameStatus();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Asks whether the task succeeded. The dialog is non-cancelable, so the user must pick Ok,
     * which opens the feedback popup, or Cancel, which reports a failure at once.
     */
    public void showGameStatus(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_game_status);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        TextView tvOk = dialog.findViewById(R.id.tvOk);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        // Spanish labels are set in code only for "es-MX"; any other language keeps the texts from
        // the layout.
        if(appPrefes.getData("selectedLanguage").equalsIgnoreCase("es-MX")){
            tvTitle.setText("Tarea completa");
            tvMessage.setText("Estado de la obra");
            tvCancel.setText("Fallar");
            tvOk.setText("Completo");
        }

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // The feedback popup opens before this dialog closes, so the activity never shows
             // without a dialog in between.
             showSubmitFeedbackPopup();
                dialog.dismiss();
            }
        });


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are reset before the request: failedTaskApi sends reviewText, and
                // the popup shown on its success reads isCOmpleted to show the failed background.
                isCOmpleted=false;
                reviewText="";
                failedTaskApi();
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    private void showCompletedTaskPopup() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_task_completed);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvXp = dialog.findViewById(R.id.tvXp);
        ImageView imgBg = dialog.findViewById(R.id.imgBg);
        ImageView img1 = dialog.findViewById(R.id.img1);
        ImageView img2 = dialog.findViewById(R.id.img2);
        View btnClose = dialog.findViewById(R.id.viewButtonClose);


        if(isCOmpleted) {
            // Any language other than "en-US", including an unset one, gets the _sp image.
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("en-US"))
                Picasso.with(this).load(R.mipmap.task_dialog_bg).placeholder(R.mipmap.task_dialog_bg).error(R.mipmap.task_dialog_bg).into(imgBg);
            else
                Picasso.with(this).load(R.mipmap.task_dialog_bg_sp).placeholder(R.mipmap.task_dialog_bg_sp).error(R.mipmap.task_dialog_bg_sp).into(imgBg);

        }
        else {
            if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("en-US"))
                Picasso.with(this).load(R.mipmap.task_dialog_bg_failed).placeholder(R.mipmap.task_dialog_bg_failed).error(R.mipmap.task_dialog_bg_failed).into(imgBg);
            else
                Picasso.with(this).load(R.mipmap.task_dialog_bg_failed_sp).placeholder(R.mipmap.task_dialog_bg_failed_sp).error(R.mipmap.task_dialog_bg_failed_sp).into(imgBg);

        }
        Picasso.with(this).load(dataEntity.getTodo_icon()).placeholder(R.mipmap.logo_gray).error(R.mipmap.logo_gray).into(img1);
        Picasso.with(this).load(dataEntity.getDone_icon()).placeholder(R.mipmap.logo_gray).error(R.mipmap.logo_gray).into(img2);
        tvXp.setText(dataEntity.getXp() + " XP");

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A completed task just closes this screen.
                if(isCOmpleted) {
                    dialog.dismiss();
                    finish();
                }
                else{
                    // A failed task reopens StartGameActivity with the same four extras this
                    // activity received, then closes this screen, so the user returns to the task.
                    Intent intent = new Intent(CompleteGameActivity.this, StartGameActivity.class);
                    intent.putExtra("Details", dataEntity);
                    intent.putExtra("PathName", pathName);
                    intent.putExtra("isLastTask", isLastTask);
                    intent.putExtra("nextPathId", nextPathId);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();

                }
            }
        });

        dialog.show();
    }

    /**
     * Shown only after registerPathApi gets code 200; closing it just finishes the activity.
     */
    private void showCompletedPathPopup() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_path_completed);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvXp = dialog.findViewById(R.id.tvXp);
        ImageView img1 = dialog.findViewById(R.id.img1);
        ImageView img2 = dialog.findViewById(R.id.img2);
        View btnClose = dialog.findViewById(R.id.viewButtonClose);

        Picasso.with(this).load(dataEntity.getTodo_icon()).placeholder(R.mipmap.logo_gray).error(R.mipmap.logo_gray).into(img1);
        Picasso.with(this).load(dataEntity.getDone_icon()).placeholder(R.mipmap.logo_gray).error(R.mipmap.logo_gray).into(img2);
        tvXp.setText(dataEntity.getXp() + " XP");

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
    /**
     * Collects optional feedback. Ok marks the task completed, stores the typed text and sends
     * completeTaskApi. Cancel only closes this popup, which sends nothing and leaves the user on
     * the task screen.
     */
    private void showSubmitFeedbackPopup() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_submit_feedback);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvReview = dialog.findViewById(R.id.tvReview);
        final EditText edReviewSelf = dialog.findViewById(R.id.edReviewSelf);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvOk = dialog.findViewById(R.id.tvOk);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        if(appPrefes.getData("selectedLanguage").equalsIgnoreCase("es-MX")){
            tvTitle.setText("Retroalimentación");
            tvCancel.setText("Cancelar");
            edReviewSelf.setHint("Ingrese los comentarios");
            tvOk.setText("Completo");
        }

        // The task's own feedback text from the server is shown above the input field.
        tvReview.setText(dataEntity.getFeedback());

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             isCOmpleted=true;
             // The text is read before the dialog is dismissed; an empty field sends "".
             reviewText=edReviewSelf.getText().toString();
             completeTaskApi();
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Builds a JSON body holding the task id, the stored userId and reviewText, then posts it with
     * completeTask. Its callback sets the refresh flag only on body code 200 and then either
     * registers the next path or shows the task popup. A non-200 code shows a "Failed" toast. HTTP
     * errors, exceptions and network failures go to showServerErrorAlert with COMPLETE_TASK_API,
     * so a retry rebuilds the request from the current fields.
     */
    private void completeTaskApi() {
        if (cd.isConnectingToInternet()) {
            try {
                CompleteTaskRequestModel completeTaskRequestModel = new CompleteTaskRequestModel();
                // String concatenation turns the task id into the text form the request model
                // takes.
                completeTaskRequestModel.setTaskId("" + dataEntity.getId());
                completeTaskRequestModel.setUserId(appPrefes.getData("userId"));
                completeTaskRequestModel.setFeedback(reviewText);

                try {
                    json = new Gson().toJson(completeTaskRequestModel).trim();
                } catch (Exception ig) {
                    ig.printStackTrace();
                }
                RequestBody body = null;
                try {
                    // The JSON is sent as UTF-8 bytes under the application/json media type.
                    body = RequestBody.create(MediaType.parse("application/json"), json.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The progress dialog is shown before the enqueue; the outer catch and both
                // callback methods dismiss it.
                myProgressDialog.setProgress(false);
                Call<CompleteTaskResponseBean> task = ApiClient.getClient().create(ApiInterface.class).completeTask(body);
                task.enqueue(new Callback<CompleteTaskResponseBean>() {
                    @Override
                    public void onResponse(Call<CompleteTaskResponseBean> call, Response<CompleteTaskResponseBean> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            // A non-2xx HTTP status never reaches the body checks.
                            if (!(response.isSuccessful())) {
                                showServerErrorAlert(COMPLETE_TASK_API);
                            } else {
                                CompleteTaskResponseBean completeTaskResponseBean = response.body();
                                // The body code is checked apart from the HTTP status; a null body
                                // throws here and lands in the catch below, which shows the server
                                // error alert.
                                if (completeTaskResponseBean.getCode() == 200) {
                                    // Sets the static flag GameLevelActivity.isRefreshNeeded, and
                                    // only on code 200.
                                    GameLevelActivity.isRefreshNeeded = true;
                                    // The last task of a path also registers the next path, whose
                                    // popup replaces the task popup.
                                    if ("true".equals(isLastTask)) {
                                        registerPathApi();
                                    } else {
                                        showCompletedTaskPopup();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while the response is handled is reported as a server
                            // error with the same retry id.
                            showServerErrorAlert(COMPLETE_TASK_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<CompleteTaskResponseBean> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(COMPLETE_TASK_API);
                    }
                });
            } catch (Exception e) {
                // Catches errors thrown while the request is built or enqueued, hides the progress
                // dialog again and reports them with the same id.
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(COMPLETE_TASK_API);
            }
        } else {
            showNoInternetAlert(COMPLETE_TASK_API);
        }
    }

    /**
     * Sends the same request shape as completeTaskApi, with reviewText set to "" by the status
     * dialog, to the failedTask endpoint. On code 200 it sets the refresh flag and shows the task
     * popup with its failed background; it never registers a path. Its errors are tagged
     * FAILED_TASK_API.
     */
    private void failedTaskApi() {
        if (cd.isConnectingToInternet()) {
            try {
                CompleteTaskRequestModel completeTaskRequestModel = new CompleteTaskRequestModel();
                completeTaskRequestModel.setTaskId("" + dataEntity.getId());
                completeTaskRequestModel.setUserId(appPrefes.getData("userId"));
                completeTaskRequestModel.setFeedback(reviewText);

                try {
                    json = new Gson().toJson(completeTaskRequestModel).trim();
                } catch (Exception ig) {
                    ig.printStackTrace();
                }
                RequestBody body = null;
                try {
                    body = RequestBody.create(MediaType.parse("application/json"), json.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                myProgressDialog.setProgress(false);
                Call<CompleteTaskResponseBean> task = ApiClient.getClient().create(ApiInterface.class).failedTask(body);
                task.enqueue(new Callback<CompleteTaskResponseBean>() {
                    @Override
                    public void onResponse(Call<CompleteTaskResponseBean> call, Response<CompleteTaskResponseBean> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (!(response.isSuccessful())) {
                                showServerErrorAlert(FAILED_TASK_API);
                            } else {
                                CompleteTaskResponseBean completeTaskResponseBean = response.body();
                                if (completeTaskResponseBean.getCode() == 200) {
                                    GameLevelActivity.isRefreshNeeded = true;
                                    showCompletedTaskPopup();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(FAILED_TASK_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<CompleteTaskResponseBean> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(FAILED_TASK_API);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(FAILED_TASK_API);
            }
        } else {
            showNoInternetAlert(FAILED_TASK_API);
        }
    }

    /**
     * Registers the user on the path given by nextPathId from the launching intent. It runs only
     * after a last task has been completed. On code 200 it shows the path popup. Any other code
     * gives both a "Failed" toast and a server error alert tagged REGISTER_PATH_API, so the
     * registration can be retried without completing the task again.
     */
    private void registerPathApi() {
        if (cd.isConnectingToInternet()) {
            try {
                RegisterPathRequestBean registerPathRequestBean = new RegisterPathRequestBean();
                registerPathRequestBean.setPathId("" + nextPathId);
                registerPathRequestBean.setUserId(appPrefes.getData("userId"));
                try {
                    json = new Gson().toJson(registerPathRequestBean).trim();
                } catch (Exception ig) {
                    ig.printStackTrace();
                }
                RequestBody body = null;
                try {
                    body = RequestBody.create(MediaType.parse("application/json"), json.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                myProgressDialog.setProgress(false);
                Call<RegisterPathResponseBean> task = ApiClient.getClient().create(ApiInterface.class).registerPath(body);
                task.enqueue(new Callback<RegisterPathResponseBean>() {
                    @Override
                    public void onResponse(Call<RegisterPathResponseBean> call, Response<RegisterPathResponseBean> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (!(response.isSuccessful())) {
                                showServerErrorAlert(REGISTER_PATH_API);
                            } else {
                                RegisterPathResponseBean registerPathResponseBean = response.body();
                                // The refresh flag was already set by completeTaskApi before this
                                // request was sent.
                                if (registerPathResponseBean.getCode() == 200) {

                                    showCompletedPathPopup();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                                    showServerErrorAlert(REGISTER_PATH_API);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(REGISTER_PATH_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterPathResponseBean> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(REGISTER_PATH_API);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(REGISTER_PATH_API);
            }
        } else {
            showNoInternetAlert(REGISTER_PATH_API);
        }
    }


    @Override
    public void retryApiCall(int apiId) {
        super.retryApiCall(apiId);
        switch (apiId) {
            case COMPLETE_TASK_API:
                completeTaskApi();
                break;
            case REGISTER_PATH_API:
                registerPathApi();
                break;
            case FAILED_TASK_API:
                failedTaskApi();
                break;
        }
    }
}
