/*
 * Shows news items in a horizontal RecyclerView that snaps one item at a time, loaded from the
 * news endpoint for the language stored in preferences. onCreate binds the views, sets up the
 * snapping list, starts the request and then localizes the heading. The Retrofit callback builds a
 * NewsRecyclerAdapter from the response list. Any failure shows an alert carrying
 * GET_NEWS_MESSAGE_API, and retryApiCall reruns the request when it receives that code.
 */
package com.lornevia.main.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.widget.TextView;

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
import com.lornevia.utils.retrofit.responseModels.NewsResponseBean;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsActivity extends LMTBaseActivity {

    /**
     * Request code for the news call; it is passed to the alert methods and matched in
     * retryApiCall to pick the request to rerun.
     */
    private static final int GET_NEWS_MESSAGE_API = 101;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.tvNews)
    TextView tvNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);

        LinearLayoutManager lm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recycler.setLayoutManager(lm);

        // PagerSnapHelper settles the scroll on the nearest item after a fling or drag, so each
        // swipe moves one news card, like a pager.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recycler);

        // The request is asynchronous, so Localize runs before the response arrives.
        getNewsApi();
        Localize();
    }

    private void Localize(){
        FlowManager.init(new FlowConfig.Builder(this).build());
        if(SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Login - Username")).queryList().size()>0){
            Languages lang = SQLite.select().from(Languages.class).where(Languages_Table.description.eq("News - News")).querySingle();
            tvNews.setText(lang.label);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Both the back image and the heading close the screen.
     */
    @OnClick(R.id.imgBack)
    public void imgBackClick() {
        finish();
    }

    @OnClick(R.id.tvNews)
    public void tvNewsClick() {
        finish();
    }

    private void getNewsApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                // The path is "news/" followed by the stored selectedLanguage value; for example,
                // a stored "en" requests "news/en".
                Call<List<NewsResponseBean>> call = apiService.getNews("news/"+appPrefes.getData("selectedLanguage"));
                call.enqueue(new Callback<List<NewsResponseBean>>() {
                    // Retrofit on Android delivers this callback on the main thread, which is why
                    // the adapter can be set on the RecyclerView directly.
                    @Override
                    public void onResponse(Call<List<NewsResponseBean>> call, Response<List<NewsResponseBean>> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (response.isSuccessful()) {
                                List<NewsResponseBean> message = response.body();

                                // Each successful response installs a new adapter, so a retried
                                // call replaces the earlier list rather than adding to it.
                                NewsRecyclerAdapter adapter = new NewsRecyclerAdapter(getApplicationContext(), message);
                                recycler.setAdapter(adapter);
                            } else {
                                showServerErrorAlert(GET_NEWS_MESSAGE_API);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(GET_NEWS_MESSAGE_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<NewsResponseBean>> call, Throwable t) {
                        // Log error here since request failed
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
            // Without connectivity no request is made; the code is passed on so that a retry comes
            // back to getNewsApi.
            showNoInternetAlert(GET_NEWS_MESSAGE_API);
        }
    }

    @Override
    public void retryApiCall(int requestCode) {
        super.retryApiCall(requestCode);
        // Codes other than GET_NEWS_MESSAGE_API are left to the base class call above.
        switch (requestCode) {
            case GET_NEWS_MESSAGE_API:
                getNewsApi();
                break;
        }
    }
}
