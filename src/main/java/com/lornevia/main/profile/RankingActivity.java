/*
 * Shows a list of user ranks fetched from the server. onCreate binds the views, starts the
 * asynchronous rank request, and then sets the back label from the local language table. The reply
 * fills listView through RankingListAdapter. Network and server failures go to the inherited alert
 * methods with VIEW_RANK_API, and retryApiCall uses that code to run the request again.
 */
package com.lornevia.main.profile;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornevia.R;
import com.lornevia.db.Languages;
import com.lornevia.db.Languages_Table;
import com.lornevia.utils.LMTBaseActivity;
import com.lornevia.utils.retrofit.ApiClient;
import com.lornevia.utils.retrofit.ApiInterface;
import com.lornevia.utils.retrofit.responseModels.UserRankResponseBean;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankingActivity extends LMTBaseActivity {

    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Request code passed to the alert helpers and matched in retryApiCall to pick the call to
     * repeat.
     */
    private static final int VIEW_RANK_API = 101;

    private void Localize()
    {
        // DBFlow has to be initialized before the SQLite queries below run, so this step comes
        // first on every call.
        FlowConfig config = new FlowConfig.Builder(this).build();
        FlowManager.init(config);
        // Language
        if(SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Ranking - User ranking")).queryList().size()>0)
        {
            Languages languages = SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Ranking - User ranking")).querySingle();
            tvBack.setText(languages.label);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ranking);
        // Binding must come before getRanksApi and Localize, because both use listView or tvBack.
        ButterKnife.bind(this);
        // This only enqueues the request; Localize runs straight after without waiting for the
        // reply.
        getRanksApi();
        Localize();

    }

    @OnClick(R.id.imgBack)
    public void imgBackClick() {
        finish();
    }

    @OnClick(R.id.tvBack)
    public void tvBackClick() {
        finish();
    }

    private void getRanksApi() {
        // cd and myProgressDialog come from LMTBaseActivity. With no connection the request is
        // skipped and the no-internet alert receives VIEW_RANK_API.
        if (cd.isConnectingToInternet())
        {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService =
                        ApiClient.getClient().create(ApiInterface.class);
                Call<List<UserRankResponseBean>> call = apiService.viewUserRank();
                call.enqueue(new Callback<List<UserRankResponseBean>>() {
                    @Override
                    public void onResponse(Call<List<UserRankResponseBean>> call, Response<List<UserRankResponseBean>> response) {
                        // Retrofit delivers callbacks on the Android main thread, so the dialog
                        // and adapter can be handled here directly.
                        myProgressDialog.dismissProgress();
                        try {
                            if (response.isSuccessful()) {
                                // Only a null body leads to the toast and finish. An empty but
                                // non-null list still gets an adapter and simply shows no rows.
                                if (response.body() != null) {
                                    RankingListAdapter adapter = new RankingListAdapter(getApplicationContext(),
                                            response.body());
                                    listView.setAdapter(adapter);
                                }else {
                                    Toast.makeText(RankingActivity.this, "Rank list is empty!", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            } else {
                                showServerErrorAlert(VIEW_RANK_API);
                            }
                        } catch (Exception e) {
                            // Any exception while building or setting the adapter is reported as a
                            // server error instead of crashing the activity.
                            e.printStackTrace();
                            showServerErrorAlert(VIEW_RANK_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<UserRankResponseBean>> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(VIEW_RANK_API);
                    }
                });
            } catch (Exception e) {
                // Catches failures while creating the client or enqueuing. Those happen before any
                // callback runs, so the dialog has to be dismissed here.
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(VIEW_RANK_API);
            }
        } else {
            showNoInternetAlert(VIEW_RANK_API);
        }
    }

    @Override
    public void retryApiCall(int requestCode) {
        super.retryApiCall(requestCode);

        // Any other request code gets only the superclass handling.
        switch (requestCode) {
            case VIEW_RANK_API:
                getRanksApi();
                break;
        }
    }
}
