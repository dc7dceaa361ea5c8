/*
 * Shows the signed-in user's profile screen: name and cached avatar from preferences, then XP,
 * trophies, completed tasks and ongoing tasks fetched from the server, with label text read from a
 * local table of localized strings. onCreate binds the views, starts the profile and ongoing-task
 * requests in parallel, and relabels the screen. Each request's callback fills its own card and
 * grid, and setProfile depends on dataEntity having been stored by the profile callback first.
 * Failed requests raise an alert tagged with one of the request codes, and retryApiCall maps that
 * code back to its request. The language dialog stores a language code, downloads that language's
 * labels into the table and closes the screen, while the logout confirmation returns the user to
 * login with a fresh task.
 */
package com.lornevia.main.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornevia.R;
import com.lornevia.db.Languages;
import com.lornevia.db.Languages_Table;
import com.lornevia.main.GameLevelActivity;
import com.lornevia.main.findFriends.FindFriendsActivity;
import com.lornevia.main.survey.CreateSurveyActivity;
import com.lornevia.preLogin.LoginActivity;
import com.lornevia.preLogin.createAvatar.CreateAvatarActivity;
import com.lornevia.utils.LMTBaseActivity;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.lornevia.utils.retrofit.ApiClient;
import com.lornevia.utils.retrofit.ApiInterface;
import com.lornevia.utils.retrofit.responseModels.LanguageBean;
import com.lornevia.utils.retrofit.responseModels.OnGoingTasks;
import com.lornevia.utils.retrofit.responseModels.ViewProfileResponseBean;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on members inherited from LMTBaseActivity (appPrefes, cd, myProgressDialog and the alert
 * helpers), since none of them are declared here.
 */
public class ProfileActivity extends LMTBaseActivity {

    @BindView(R.id.imgProfile)
    CircleImageView imgProfile;
    @BindView(R.id.cvTrophies)
    CardView cvTrophies;
    @BindView(R.id.tvTrophies)
    TextView tvTrophies;
    @BindView(R.id.cvTasks)
    CardView cvTasks;
    @BindView(R.id.tvCompletedTasks)
    TextView tvCompletedTasks;
    @BindView(R.id.scrolView)
    ScrollView scrolView;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.gridViewTasks)
    GridView gridViewTasks;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvEdit)
    TextView tvEdit;
    @BindView(R.id.tvXp)
    TextView tvXp;
    @BindView(R.id.tvRank)
    TextView tvRank;
    @BindView(R.id.tvFriend)
    TextView tvFriend;
    @BindView(R.id.tvTakeSurvey)
    TextView tvTakeSurvey;
    @BindView(R.id.tvNoTrophies)
    TextView tvNoTrophies;
    @BindView(R.id.tvNoTasks)
    TextView tvNoTasks;
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.cvOngoing)
    CardView cvOngoing;
    @BindView(R.id.tvOngoingTasks)
    TextView tvOngoingTasks;
    @BindView(R.id.gridViewOngoing)
    GridView gridViewOngoing;
    @BindView(R.id.tvNoOngoing)
    TextView tvNoOngoing;
    /**
     * Static, so all instances share it; once set, the next onResume reloads the profile one time.
     */
    public static boolean updateRequired = false;
    /**
     * Request codes passed to the alert helpers and switched on in retryApiCall to repeat the
     * failed request; LOGOUT_DIALOG instead tags the logout confirmation for onClickAlertOkButton.
     */
    private static final int VIEW_PROFILE_API = 100;
    private static final int GET_NEWS_MESSAGE_API = 101;
    private static final int ONGOING_TASK_API = 105;
    private static final int LOGOUT_DIALOG = 200;
    /**
     * Holds the last ongoing-task response; reset to null before each response is handled and on
     * every failure path.
     */
    private OnGoingTasks onGoingTasks;
    /**
     * Profile data from the latest successful load; null until then, which tvEditClick checks
     * before opening the editor.
     */
    ViewProfileResponseBean.DataBean dataEntity;
    /**
     * Avatar code taken from the profile response and forwarded to the avatar editor; it stays
     * empty until a profile load succeeds.
     */
    public String selectionCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be inflated before ButterKnife binds them, and binding must come before any
        // view access below.
        setContentView(R.layout.activity_profile_new);
        ButterKnife.bind(this);
        // Shows the avatar URL cached from an earlier load right away; an empty value keeps the
        // layout's default image, and Picasso shows the base avatar while loading or on error.
        if (appPrefes.getData("userProfilePic").length() > 0)
            Picasso.with(ProfileActivity.this).load(appPrefes.getData("userProfilePic")).placeholder(R.mipmap.avatar_base_1).error(R.mipmap.avatar_base_1).into(imgProfile);
        tvName.setText(appPrefes.getData("userName"));
        // Both requests are asynchronous and may finish in either order, because each callback
        // updates only its own views.
        viewProfileApi();
        getOngoingTasksApi();
        // Runs at once, independent of the requests, so the labels are set before either callback
        // arrives.
        Localize();
    }


    private void Localize() {
        // DBFlow has to be initialised before the SQLite queries below can run.
        FlowManager.init(new FlowConfig.Builder(this).build());

        // The table counts as loaded only if it holds the login username label; otherwise every
        // view keeps the text from the layout. Each lookup below matches one description string
        // exactly and copies its label into one view.
        if (SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Login - Username")).queryList().size() > 0) {

            Languages languages = SQLite.select()
                    .from(Languages.class)
                    .where(Languages_Table.description.eq("Profile - Edit profile")).querySingle();
            tvEdit.setText(languages.label);


            Languages languages2 = SQLite.select()
                    .from(Languages.class)
                    .where(Languages_Table.description.eq("Profile - Find driends")).querySingle();
            tvFriend.setText(languages2.label);


            Languages languages3 = SQLite.select()
                    .from(Languages.class)
                    .where(Languages_Table.description.eq("Profile - Ranking")).querySingle();
            tvRank.setText(languages3.label);


            Languages languages4 = SQLite.select()
                    .from(Languages.class)
                    .where(Languages_Table.description.eq("Profile - Trophies")).querySingle();
            tvTrophies.setText(languages4.label);


            Languages languages5 = SQLite.select()
                    .from(Languages.class)
                    .where(Languages_Table.description.eq("Profile - Ongoing tasks")).querySingle();
            tvOngoingTasks.setText(languages5.label);


            Languages languages6 = SQLite.select()
                    .from(Languages.class)
                    .where(Languages_Table.description.eq("Profile - Completed tasks")).querySingle();
            tvCompletedTasks.setText(languages6.label);


            Languages languages7 = SQLite.select()
                    .from(Languages.class)
                    .where(Languages_Table.description.eq("Profile - Take a survey")).querySingle();
            tvTakeSurvey.setText(languages7.label);

            Languages languages8 = SQLite.select()
                    .from(Languages.class)
                    .where(Languages_Table.description.eq("Profile - User Profile")).querySingle();
            tvBack.setText(languages8.label);


            Languages languages9 = SQLite.select()
                    .from(Languages.class)
                    .where(Languages_Table.description.eq("Profile - No Trophies received yet")).querySingle();
            tvNoTrophies.setText(languages9.label);


            Languages languages10 = SQLite.select()
                    .from(Languages.class)
                    .where(Languages_Table.description.eq("Profile - No Ongoing Tasks")).querySingle();
            tvNoOngoing.setText(languages10.label);

            Languages languages11 = SQLite.select()
                    .from(Languages.class)
                    .where(Languages_Table.description.eq("Profile - No Tasks completed yet")).querySingle();
            tvNoTasks.setText(languages11.label);


        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before reloading, so one request to update causes one reload rather than a
        // reload on every later resume.
        if (updateRequired) {
            updateRequired = false;
            viewProfileApi();
        }
    }


    /**
     * The back image and the back text both simply close this screen.
     */
    @OnClick(R.id.imgBack)
    public void imgBackClick() {
        finish();
    }

    @OnClick(R.id.tvBack)
    public void tvBackClick() {
        finish();
    }

    @OnClick(R.id.imgLanguage)
    public void imgLanguageClick() {
        showLanguageSelectionPopup();
    }

    @OnClick(R.id.imgLogout)
    public void imgLogoutClick() {
        // The message and button texts come from the label table, and LOGOUT_DIALOG lets
        // onClickAlertOkButton recognise this confirmation when OK is pressed.
        showAlertDialog("Logout", SQLite.select()
                .from(Languages.class)
                .where(Languages_Table.description.eq("Alert messages - Do you really want to logout from Health Path"))
                .querySingle().label, SQLite.select()
                .from(Languages.class)
                .where(Languages_Table.description.eq("Alert buttons - Ok"))
                .querySingle().label, SQLite.select()
                .from(Languages.class)
                .where(Languages_Table.description.eq("Alert buttons - Cancel"))
                .querySingle().label, LOGOUT_DIALOG);

    }

    @OnClick(R.id.tvEdit)
    public void tvEditClick() {
        // The email and password come from the profile, so nothing opens until it has loaded.
        if (dataEntity == null)
            return;
        // The editor receives the loaded email and password under the keys Email and Password.
        Intent intent = new Intent(ProfileActivity.this, EditProfileActivity.class);
        intent.putExtra("Email", dataEntity.getEmail());
        intent.putExtra("Password", dataEntity.getPassword());
        startActivity(intent);
    }


    @OnClick(R.id.tvRank)
    public void tvRankClick() {
        Intent ii = new Intent(ProfileActivity.this, RankingActivity.class);
        startActivity(ii);
    }

    @OnClick(R.id.rlImg)
    public void rlImgClick() {
        Intent intent = new Intent(ProfileActivity.this, CreateAvatarActivity.class);
        // From tells the avatar screen it was opened from the profile; selectionCode is passed
        // even while still empty before the profile has loaded.
        intent.putExtra("From", "Profile");
        intent.putExtra("selectionCode", selectionCode);
        startActivity(intent);
    }

    @OnClick(R.id.imgAddFriend)
    public void imgAddFriendClick() {
        Intent intent = new Intent(ProfileActivity.this, FindFriendsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tvFriend)
    public void tvFriendClick() {
        Intent intent = new Intent(ProfileActivity.this, FindFriendsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tvTakeSurvey)
    public void tvTakeSurveyClick() {
        Intent intent = new Intent(ProfileActivity.this, CreateSurveyActivity.class);
        startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its fonts are applied to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Builds a dialog with four language radio buttons whose exit is tvCancel, which saves the
     * checked language and starts the label download. Checking a button relabels the dialog in
     * that language.
     */
    private void showLanguageSelectionPopup() {
        final Dialog dialog = new Dialog(ProfileActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancellable, so Back and outside taps do not close it; the button has to be used.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_select_language);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the layout's own background shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        final RadioButton rbEnglish = (RadioButton) dialog.findViewById(R.id.rbEnglish);
        final RadioButton rbSpanish = (RadioButton) dialog.findViewById(R.id.rbSpanish);
        RadioButton rbFrench = (RadioButton) dialog.findViewById(R.id.rbFrench);
        RadioButton rbPortuguese = (RadioButton) dialog.findViewById(R.id.rbPortuguese);
        final TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each checked button writes its code; with none checked, the stored language
                // stays as it was, yet labels are still fetched for it.
                if (rbEnglish.isChecked())
                    appPrefes.SaveData("selectedLanguage", "en-US");
                if (rbSpanish.isChecked())
                    appPrefes.SaveData("selectedLanguage", "es-MX");
                if (rbFrench.isChecked())
                    appPrefes.SaveData("selectedLanguage", "fr-CA");
                if (rbPortuguese.isChecked())
                    appPrefes.SaveData("selectedLanguage", "pt-BR");
                getLanguage();
                // Raised at once, while the label download started just above is still pending.
                GameLevelActivity.isRefreshNeeded = true;
                dialog.dismiss();
            }
        });


        // Each listener acts only when its button becomes checked (b true) and shows the title and
        // button text in the language that button stands for.
        rbEnglish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    tvTitle.setText("Select Language");
                    tvCancel.setText("Continue");
                }
            }
        });

        rbSpanish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    tvTitle.setText("Seleccione el idioma");
                    tvCancel.setText("Seguir");
                }
            }
        });

        rbFrench.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    tvTitle.setText("Choisir la langue");
                    tvCancel.setText("Continuer");
                }
            }
        });

        rbPortuguese.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    tvTitle.setText("Selecione o idioma");
                    tvCancel.setText("Continuar");
                }
            }
        });

        // These run after the listeners are attached, so checking the stored language fires its
        // listener and the dialog opens titled in that language; an unknown code leaves every
        // button unchecked and the layout's text in place.
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("en-US")) {
            rbEnglish.setChecked(true);
        }
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("es-MX")) {
            rbSpanish.setChecked(true);
        }
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("fr-CA")) {
            rbFrench.setChecked(true);
        }
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("pt-BR")) {
            rbPortuguese.setChecked(true);
        }

        dialog.show();
    }


    /**
     * Fills XP, trophies and completed tasks from dataEntity, so it must run only after the
     * profile callback has stored it. A non-empty list sizes its card to fit every grid row and
     * shows the grid; an empty one shows the placeholder text instead.
     */
    private void setProfile() {
        // Reloads the picture because the profile callback has just saved the server's avatar URL
        // to preferences.
        if (appPrefes.getData("userProfilePic").length() > 0)
            Picasso.with(ProfileActivity.this).load(appPrefes.getData("userProfilePic")).placeholder(R.mipmap.avatar_base_1).error(R.mipmap.avatar_base_1).into(imgProfile);
        // A failure while building the XP text is printed, and the trophies and tasks below are
        // still filled in.
        try {
            tvXp.setText("XP: " + dataEntity.getXp());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dataEntity.getTrophies().size() > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cvTrophies.getLayoutParams();
            // Trophies fill four per row, rounded up: 5 trophies give 5 / 4 = 1 row plus 1 for the
            // remainder, so 2 rows.
            int rows = dataEntity.getTrophies().size() / 4;
            if ((dataEntity.getTrophies().size()) % 4 > 0)
                rows = rows + 1;
            // Height is 120dp per row plus 45dp for the header, scaled by density to pixels; 2
            // rows at density 2.0 give 480 + 90 = 570 px, and intValue drops any fraction.
            Float f = 120 * getResources().getDisplayMetrics().density * rows + 45 * getResources().getDisplayMetrics().density;
            int i = f.intValue();
            layoutParams.height = i;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            cvTrophies.setLayoutParams(layoutParams);

            TrophiesListAdapter adapter = new TrophiesListAdapter(ProfileActivity.this, dataEntity.getTrophies());
            gridView.setAdapter(adapter);
            tvNoTrophies.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            // Scrolls back to the top after the card's height changes.
            scrolView.smoothScrollTo(0, 0);
        } else {
            tvNoTrophies.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }


        if (dataEntity.getTasks().size() > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cvTasks.getLayoutParams();
            // Tasks fill two per row: 3 tasks give 1 row plus 1 for the remainder, so 2 rows.
            int rows = dataEntity.getTasks().size() / 2;
            if ((dataEntity.getTasks().size()) % 2 > 0)
                rows = rows + 1;
            // Task rows are 100dp: at density 1.5 with 2 rows, 300 + 67.5 = 367.5, truncated to
            // 367 px.
            Float f = 100 * getResources().getDisplayMetrics().density * rows + 45 * getResources().getDisplayMetrics().density;
            int i = f.intValue();
            layoutParams.height = i;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            cvTasks.setLayoutParams(layoutParams);
            TasksListAdapter adapter = new TasksListAdapter(ProfileActivity.this, dataEntity.getTasks());
            gridViewTasks.setAdapter(adapter);
            tvNoTasks.setVisibility(View.GONE);
            gridViewTasks.setVisibility(View.VISIBLE);
            scrolView.smoothScrollTo(0, 0);
        } else {
            tvNoTasks.setVisibility(View.VISIBLE);
            gridViewTasks.setVisibility(View.GONE);
        }
    }

    //    VIEW PROFILE API
    private void viewProfileApi() {
        // With no connection nothing is sent, and the no-internet alert carries VIEW_PROFILE_API
        // so a retry can repeat this request.
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                // The path is users/<userId>/<language code>, so the server answers with text in
                // the stored language.
                Call<ViewProfileResponseBean> call = apiService.viewProfile("users/" + appPrefes.getData("userId") + "/" + appPrefes.getData("selectedLanguage"));
                call.enqueue(new Callback<ViewProfileResponseBean>() {
                    @Override
                    public void onResponse(Call<ViewProfileResponseBean> call, Response<ViewProfileResponseBean> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            // Both HTTP success and a body code of 200 are required; anything
                            // else, including an exception such as a missing body, shows the
                            // server error alert.
                            if (!response.isSuccessful()) {
                                showServerErrorAlert(VIEW_PROFILE_API);
                            } else {
                                if (response.body().getCode() == 200) {
                                    dataEntity = response.body().getData();
                                    // The avatar URL is saved before setProfile runs, because
                                    // setProfile reads it back from preferences to load the
                                    // picture.
                                    appPrefes.SaveData("userProfilePic", response.body().getData().getAvatar());
                                    selectionCode = response.body().getData().getAvatar_code();
                                    setProfile();
                                } else {
                                    showServerErrorAlert(VIEW_PROFILE_API);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(VIEW_PROFILE_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<ViewProfileResponseBean> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(VIEW_PROFILE_API);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(VIEW_PROFILE_API);
            }
        } else {
            showNoInternetAlert(VIEW_PROFILE_API);
        }
    }


    //    ONGOING TASK API
    private void getOngoingTasksApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                Call<OnGoingTasks> call = apiService.getOngoingTask("users/ongoingTasks/" + appPrefes.getData("userId") + "/" + appPrefes.getData("selectedLanguage"));
                call.enqueue(new Callback<OnGoingTasks>() {
                    @Override
                    public void onResponse(Call<OnGoingTasks> call, Response<OnGoingTasks> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            // Cleared first so a response that fails partway through leaves no
                            // data from an earlier response behind.
                            onGoingTasks = null;
                            if (!response.isSuccessful()) {
                                tvNoOngoing.setVisibility(View.VISIBLE);
                                gridViewOngoing.setVisibility(View.GONE);
                            } else {
                                if (response.body().getCode() == 200) {
                                    onGoingTasks = response.body();
                                    if (response.body().getData().size() > 0) {
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cvOngoing.getLayoutParams();
                                        // Ongoing tasks use the same sizing as trophies, four per
                                        // 120dp row: 8 tasks make exactly 2 rows, 9 make 3.
                                        int rows = onGoingTasks.getData().size() / 4;
                                        if ((onGoingTasks.getData().size()) % 4 > 0)
                                            rows = rows + 1;
                                        Float f = 120 * getResources().getDisplayMetrics().density * rows + 45 * getResources().getDisplayMetrics().density;
                                        int i = f.intValue();
                                        layoutParams.height = i;
                                        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                                        cvOngoing.setLayoutParams(layoutParams);

                                        // The adapter is given the application context rather than
                                        // this activity.
                                        OngoingTasksListAdapter adapter = new OngoingTasksListAdapter(getApplicationContext(), onGoingTasks.getData());
                                        gridViewOngoing.setAdapter(adapter);
                                        tvNoOngoing.setVisibility(View.GONE);
                                        gridViewOngoing.setVisibility(View.VISIBLE);
                                        scrolView.smoothScrollTo(0, 0);
                                    } else {
                                        tvNoOngoing.setVisibility(View.VISIBLE);
                                        gridViewOngoing.setVisibility(View.GONE);
                                    }
                                } else {
                                    tvNoOngoing.setVisibility(View.VISIBLE);
                                    gridViewOngoing.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions here only clear the field and print the trace; no alert
                            // is shown and the grid keeps its previous state.
                            onGoingTasks = null;
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<OnGoingTasks> call, Throwable t) {
                        onGoingTasks = null;
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(ONGOING_TASK_API);
                    }
                });
            } catch (Exception e) {
                onGoingTasks = null;
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(ONGOING_TASK_API);
            }
        } else {
            showNoInternetAlert(ONGOING_TASK_API);
        }
    }

    /**
     * Downloads every label for the stored language, replaces the Languages table with them and
     * closes this screen, so the new labels show only when Localize runs again in a new instance.
     */
    private void getLanguage() {
        if (cd.isConnectingToInternet()) {
            try {
                Locale current = getResources().getConfiguration().locale;
                myProgressDialog.setProgress(false);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                // The path is labels/<language code>, read after the dialog has saved the new
                // choice.
                Call<List<LanguageBean>> call = apiService.getLanguage("labels/" + appPrefes.getData("selectedLanguage"));
                call.enqueue(new Callback<List<LanguageBean>>() {
                    @Override
                    public void onResponse(Call<List<LanguageBean>> call, Response<List<LanguageBean>> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (!response.isSuccessful()) {
                                showServerErrorAlert(GET_NEWS_MESSAGE_API);
                            } else {
                                // Old rows are deleted first so labels of the previous language do
                                // not remain; a failed delete is printed and the inserts still
                                // run.
                                try {
                                    Delete.table(Languages.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Each item becomes one row keyed by its description, the string
                                // that Localize and the alert lookups match on.
                                for (int i = 0; i < response.body().size(); i++) {
                                    Languages languages = new Languages();
                                    languages.insertRow(response.body().get(i).getDescription(), response.body().get(i).getLabel());
                                    languages.save();

                                }
                                // Closes the profile only after every row has been saved; an
                                // exception while inserting goes to the outer catch, which shows
                                // the server error alert and leaves the screen open.
                                finish();
                            }
                        } catch (Exception e) {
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
            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(GET_NEWS_MESSAGE_API);
            }
        } else {
            showNoInternetAlert(GET_NEWS_MESSAGE_API);
        }
    }

    @Override
    public void retryApiCall(int retryCode) {
        super.retryApiCall(retryCode);
        switch (retryCode) {
            case GET_NEWS_MESSAGE_API:
                getLanguage();
                break;
            case VIEW_PROFILE_API:
                viewProfileApi();
                break;
            case ONGOING_TASK_API:
                getOngoingTasksApi();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickAlertOkButton(int onDialogOkTag) {
        super.onClickAlertOkButton(onDialogOkTag);
        switch (onDialogOkTag) {
            case LOGOUT_DIALOG:
                // The logged-in flag is cleared in preferences before login opens, so the stored
                // state already reads as signed out.
                appPrefes.SaveDataBoolean("isUserLogged", false);
                Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the back stack, so Back on the login
                // screen cannot return to this profile.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
