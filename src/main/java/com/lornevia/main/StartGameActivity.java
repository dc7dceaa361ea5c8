/*
 * Shows one task's details, taken from the launching Intent, and lets the user start it after
 * typing a commitment note; on success it opens PendingGameActivity. onCreate fills the views,
 * then sends an asynchronous ongoing-tasks request whose result decides whether tvStart is shown
 * and whether tvStartClick enforces the five-task limit. Localize and showCommentPopup replace UI
 * text with labels from the DBFlow Languages table, looked up by their description column. The
 * dialog's OK button stores the note in reviewText and only then calls startTaskApi, which posts
 * it as JSON. retryApiCall reruns the start request after a base-class alert.
 */
package com.lornevia.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.lornevia.utils.retrofit.requestModels.StartTaskRequestModel;
import com.lornevia.utils.retrofit.responseModels.GetTasksResponseBean;
import com.lornevia.utils.retrofit.responseModels.OnGoingTasks;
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
import retrofit2.Callback;
import retrofit2.Response;

public class StartGameActivity extends LMTBaseActivity {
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
    @BindView(R.id.tvStart)
    TextView tvStart;


    /**
     * Request code passed to the base class's alert helpers; retryApiCall matches it to rerun
     * startTaskApi.
     */
    private static final int START_TASK_API = 100;
    private static final int ONGOING_TASK_API = 105;

    private String pathName;
    /**
     * Holds the serialized start request; if Gson throws, it keeps its earlier value, which starts
     * as an empty string.
     */
    private String json = "";
    /**
     * Written by the dialog's OK handler just before startTaskApi reads it into the request's
     * comments.
     */
    String reviewText;
    private GetTasksResponseBean.DataBean dataEntity;
    /**
     * Null until an ongoing-tasks response arrives with body code 200; while it is null,
     * tvStartClick opens the dialog without checking the count.
     */
    private OnGoingTasks onGoingTasks;
    /**
     * These defaults are replaced in onCreate by getStringExtra, which yields null when the extra
     * is absent; the value is only forwarded to PendingGameActivity.
     */
    private String isLastTask="false";
    private String nextPathId="0";
    /**
     * Toast text for the five-task limit; it is assigned only when Localize finds the language
     * table populated, and stays null otherwise.
     */
    private String onlyFiveStrt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_game);

        ButterKnife.bind(this);
        // Requires a "Details" extra holding a GetTasksResponseBean.DataBean; the cast and every
        // later dataEntity call depend on it.
        dataEntity = (GetTasksResponseBean.DataBean) getIntent().getExtras().get("Details");
        pathName = getIntent().getStringExtra("PathName");
        isLastTask=getIntent().getStringExtra("isLastTask");
        nextPathId=getIntent().getStringExtra("nextPathId");
        tvPath.setText(pathName);
        tvReward.setText("XP: " +dataEntity.getXp());
        tvTask.setText(dataEntity.getTask());
        tvDescription.setText(dataEntity.getDescription());

        // The gray logo is shown while the icon loads and stays if the load fails.
        Picasso.with(this).load(dataEntity.getTodo_icon()).placeholder(R.mipmap.logo_gray).error(R.mipmap.logo_gray).into(imgLevel);
        // The request is enqueued, so its callback runs later on the main thread; it is what makes
        // tvStart visible when fewer than five tasks are ongoing.
        getOngoingTasksApi();

        Localize();
    }

    private void Localize() {
        // DBFlow must be initialized before the SQLite queries below can run.
        FlowManager.init(new FlowConfig.Builder(this).build());
        // A "Login - Username" row is taken as a sign that labels are loaded; with no such row,
        // nothing is relabeled here.
        List<Languages> languages = SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Login - Username")).queryList();
        if (languages.size() > 0) {
            // querySingle() returns null when this description is absent; the layout's text then
            // stays.
            Languages start = SQLite.select().from(Languages.class)
                    .where(Languages_Table.description.eq("Task details - Start")).querySingle();
            if (start != null)
                tvStart.setText(start.label);
            // Stored for the toast in tvStartClick rather than applied to a view.
            onlyFiveStrt =SQLite.select().from(Languages.class)
                    .where(Languages_Table.description.eq("Alert messages - Only 5 tasks are allowed at a time")).querySingle().label;
        }
    }

    @OnClick(R.id.tvStart)
    public void tvStartClick() {
        // Example: 4 ongoing tasks open the dialog, while 5 or more show the limit toast instead.
        if(onGoingTasks!=null) {
            if (onGoingTasks.getData().size() < 5)
                showCommentPopup();
            else
                Toast.makeText(this, onlyFiveStrt, Toast.LENGTH_SHORT).show();
        }else{
            showCommentPopup();
        }
    }

    /**
     * Builds a confirmation dialog whose title, message, buttons and hint are localized when
     * matching rows exist; otherwise the layout's own text stays.
     */
    private void showCommentPopup(){
        final Dialog dialog = new Dialog(StartGameActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps do not close it; only OK or Cancel
        // does.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_submit_feedback);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the layout's own background shape show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        final TextView tvReview = (TextView) dialog.findViewById(R.id.tvReview);
        final EditText edReviewSelf = (EditText) dialog.findViewById(R.id.edReviewSelf);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);
        // Each label is checked with queryList before querySingle reads it, so a missing row skips
        // the change instead of reading a null result.
        List<Languages> languages = SQLite.select().from(Languages.class).where(Languages_Table.description
                .eq("Alert messages - Are you sure want to start a task")).queryList();
        if(languages.size()>0)
        tvReview.setText(SQLite.select().from(Languages.class).where(Languages_Table.description
                .eq("Alert messages - Are you sure want to start a task")).querySingle().label);
        List<Languages> languages2 = SQLite.select().from(Languages.class).where(Languages_Table.description
                .eq("Alert buttons - Start")).queryList();
        // The same "Alert buttons - Start" label is used for both the dialog title and the OK
        // button.
        if(languages2.size()>0)
            tvTitle.setText(SQLite.select().from(Languages.class).where(Languages_Table.description
                    .eq("Alert buttons - Start")).querySingle().label);
        List<Languages> languages3 = SQLite.select().from(Languages.class).where(Languages_Table.description
                .eq("Alert buttons - Start")).queryList();
        if(languages3.size()>0)
            tvOk.setText(SQLite.select().from(Languages.class).where(Languages_Table.description
                    .eq("Alert buttons - Start")).querySingle().label);
        List<Languages> languages4 = SQLite.select().from(Languages.class).where(Languages_Table.description
                .eq("Alert buttons - Cancel")).queryList();
        if(languages4.size()>0)
            tvCancel.setText(SQLite.select().from(Languages.class).where(Languages_Table.description
                    .eq("Alert buttons - Cancel")).querySingle().label);
        List<Languages> languages5 = SQLite.select().from(Languages.class).where(Languages_Table.description
                .eq("Alert messages - Enter your commitments")).queryList();
        if(languages5.size()>0)
            edReviewSelf.setHint(SQLite.select().from(Languages.class).where(Languages_Table.description
                    .eq("Alert messages - Enter your commitments")).querySingle().label);
        // reviewText must be set before startTaskApi runs because that method reads the field, not
        // the EditText.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    reviewText = edReviewSelf.getText().toString();
                    startTaskApi();
                    dialog.dismiss();
            }
        });

        // Cancel only closes the dialog; no request is sent.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Sends the start-task request and, on body code 200, forwards the same four extras to
     * PendingGameActivity; cd, appPrefes and myProgressDialog come from LMTBaseActivity.
     */
    private void startTaskApi() {
        if (cd.isConnectingToInternet()) {
            try {
                StartTaskRequestModel startTaskRequestModel = new StartTaskRequestModel();
                // The task id is sent as a string, built by concatenating it with an empty string.
                startTaskRequestModel.setTaskId("" + dataEntity.getId());
                startTaskRequestModel.setUserId(appPrefes.getData("userId"));
                startTaskRequestModel.setComments(reviewText);
                try {
                    Gson gson = new Gson();
                    json = gson.toJson(startTaskRequestModel).trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RequestBody body = null;
                try {
                    // If UTF-8 encoding throws, body stays null and the call is still made with
                    // it.
                    body = RequestBody.create(MediaType.parse("application/json"), json.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                // The progress dialog is dismissed in onResponse, in onFailure, and in the outer
                // catch.
                myProgressDialog.setProgress(false);
                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                Call<StartTaskResponseBean> call = apiInterface.startTask(body);
                call.enqueue(new Callback<StartTaskResponseBean>() {
                    @Override
                    public void onResponse(Call<StartTaskResponseBean> call, Response<StartTaskResponseBean> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            // A response that is not successful shows the server alert with
                            // START_TASK_API, so its retry comes back through retryApiCall.
                            if (!response.isSuccessful()) {
                                showServerErrorAlert(START_TASK_API);
                                return;
                            }
                            // The server's own code inside the body decides success; any other
                            // code only shows a "Failed" toast and leaves this screen open.
                            if (response.body().getCode() == 200) {
                                // Tells GameLevelActivity to reload its data when it is shown
                                // again.
                                GameLevelActivity.isRefreshNeeded =true;
                                Intent intent = new Intent(StartGameActivity.this, PendingGameActivity.class);
                                intent.putExtra("Details", dataEntity);
                                intent.putExtra("PathName", pathName);
                                intent.putExtra("isLastTask", isLastTask);
                                intent.putExtra("nextPathId", nextPathId);
                                startActivity(intent);
                                // Finishing removes this screen, so going back from
                                // PendingGameActivity does not return to a task that has already
                                // started.
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(START_TASK_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<StartTaskResponseBean> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(START_TASK_API);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(START_TASK_API);
            }
        } else {
            // When offline, the no-internet alert carries START_TASK_API so a retry calls this
            // method again.
            showNoInternetAlert(START_TASK_API);
        }
    }

    /**
     * Loads the user's ongoing tasks for the selected language; the result gates tvStart and the
     * five-task check in tvStartClick.
     */
    private void getOngoingTasksApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);

                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                // The path is built as users/ongoingTasks/{userId}/{selectedLanguage} from stored
                // preferences.
                Call<OnGoingTasks> call = apiInterface.getOngoingTask("users/ongoingTasks/" + appPrefes.getData("userId")+"/"+appPrefes.getData("selectedLanguage"));
                call.enqueue(new Callback<OnGoingTasks>() {
                    @Override
                    public void onResponse(Call<OnGoingTasks> call, Response<OnGoingTasks> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            // Reset first, so an unsuccessful response or a non-200 code leaves it
                            // null.
                            onGoingTasks=null;
                            if (response.isSuccessful()) {
                                if (response.body().getCode() == 200) {
                                    onGoingTasks = response.body();
                                    // tvStart is made visible only under five; otherwise this code
                                    // leaves its visibility unchanged.
                                    if (onGoingTasks.getData().size() < 5) {
                                        tvStart.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                        } catch (Exception e) {
                            onGoingTasks=null;
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<OnGoingTasks> call, Throwable t) {
                        // A network failure closes the screen instead of offering a retry.
                        onGoingTasks=null;
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        Toast.makeText(StartGameActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            } catch (Exception ex) {
                onGoingTasks=null;
                ex.printStackTrace();
                myProgressDialog.dismissProgress();
                Toast.makeText(StartGameActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            // Without a connection, the screen shows a toast and closes at once.
            Toast.makeText(StartGameActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    /**
     * Only START_TASK_API is rerun here; other codes go only to the base implementation.
     */
    @Override
    public void retryApiCall(int requestCode)
    {
        super.retryApiCall(requestCode);
        if(requestCode ==START_TASK_API){
            startTaskApi();
        }

    }
}
