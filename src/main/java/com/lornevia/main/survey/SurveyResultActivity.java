/*
 * Fetches one survey's result in the user's selected language and shows it as a list whose rows
 * open a detail card. onCreate binds the views, queues the request, then relabels the header for
 * Spanish, French or Portuguese. When the response arrives, its results feed both the list adapter
 * and the row tap handler. A tap hides the list, lights one of three circles by the row's color,
 * and fills the section and comment text. The back label swaps the card for the list again and
 * close ends the screen. Network or server failures go through the base alerts to retryApiCall,
 * which repeats the whole fetch.
 */
package com.lornevia.main.survey;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornevia.R;
import com.lornevia.utils.LMTBaseActivity;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.lornevia.utils.retrofit.ApiClient;
import com.lornevia.utils.retrofit.ApiInterface;
import com.lornevia.utils.retrofit.responseModels.SurveyResultResponseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveyResultActivity extends LMTBaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.cvDetails)
    CardView cvDetails;
    @BindView(R.id.imgColor1)
    ImageView imgColor1;
    @BindView(R.id.imgColor2)
    ImageView imgColor2;
    @BindView(R.id.imgColor3)
    ImageView imgColor3;
    @BindView(R.id.tvTitleSub)
    TextView tvTitleSub;
    @BindView(R.id.tvComment)
    TextView tvComment;
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.tvClose)
    TextView tvClose;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_result);
        ButterKnife.bind(this);
        // The request is only queued here and its callback runs on the main thread after onCreate
        // returns, so changeLanguage has already set the header texts by the time results arrive.
        getResultsApi();
        changeLanguage();
    }

    /**
     * The three checks run independently and ignore case, so "ES-mx" also matches. Any other
     * language, such as en-US, keeps the texts from the layout.
     */
    private void changeLanguage() {
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("es-MX")) {
            tvBack.setText("Regresar");
            tvClose.setText("Cerrar");
            tvTitle.setText("Resultado");
        }
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("fr-CA")) {
            tvBack.setText("Rendre");
            tvClose.setText("Fermer");
            tvTitle.setText("Résultat");
        }

        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("pt-BR")) {
            tvBack.setText("Retornar");
            tvClose.setText("Fechar");
            tvTitle.setText("Resultado");
        }

    }

    /**
     * The context is wrapped here, before setContentView runs in onCreate, so the font library can
     * apply its fonts while the layout is inflated.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.tvClose)
    public void tvCloseClick(){
        finish();
    }

    /**
     * This only toggles visibility. The circles and texts of the last row stay set until another
     * row is tapped.
     */
    @OnClick(R.id.tvBack)
    public void tvBackClick() {
        listView.setVisibility(View.VISIBLE);
        cvDetails.setVisibility(View.GONE);
    }

    /**
     * The path is built from two saved values: with tempSurveyId "7" and language "es-MX" it asks
     * for Encuestas/Result/7/es-MX. Without a connection, the no-internet alert is shown and
     * nothing is queued.
     */
    private void getResultsApi() {
        if (cd.isConnectingToInternet()) {
            try {
                // The progress indicator shown here is dismissed on every outcome below: a
                // response, a transport failure, or an exception before queuing.
                myProgressDialog.setProgress(false);
                ApiInterface apiInterface = ApiClient.getClientSurvey().create(ApiInterface.class);

                Call<SurveyResultResponseBean> call = apiInterface.getSurveyResult("Encuestas/Result/" + appPrefes.getData("tempSurveyId") + "/" + appPrefes.getData("selectedLanguage"));
                call.enqueue(new Callback<SurveyResultResponseBean>() {
                    // A non-2xx status, or any exception while building the list (for example a
                    // missing body), ends in the same server error alert as a failed call.
                    @Override
                    public void onResponse(Call<SurveyResultResponseBean> call, final Response<SurveyResultResponseBean> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (response.isSuccessful()) {
                                ResultListAdapter listAdapter = new ResultListAdapter(getApplicationContext(), response.body().getResults());
                                listView.setAdapter(listAdapter);

                                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                View footer = inflater.inflate(R.layout.list_view_footer_next, null, false);
                                // A retry that succeeds adds another footer, because footers
                                // already added are never removed. The footer takes no taps.
                                listView.addFooterView(footer, null, false);

                                // The listener captures this response, so each tap reads its row
                                // from the same result list the adapter was given.
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The list is hidden before the card is shown, so only one
                                        // of them is visible at a time, which is the state
                                        // tvBackClick reverses.
                                        listView.setVisibility(View.GONE);
                                        cvDetails.setVisibility(View.VISIBLE);

                                        // The position indexes straight into the results. A color
                                        // not listed leaves the three circles as they were from the
                                        // last row shown.
                                        switch (response.body().getResults().get(position).getColor()) {
                                            // Exactly one circle gets a colored drawable and the
                                            // other two are reset to the plain circle. Red goes to
                                            // the first circle, yellow to the second, and both
                                            // green shades to the third.
                                            case "red":
                                                imgColor1.setBackgroundResource(R.drawable.circle_red);
                                                imgColor2.setBackgroundResource(R.drawable.circle);
                                                imgColor3.setBackgroundResource(R.drawable.circle);
                                                break;
                                            case "yellow":
                                                imgColor1.setBackgroundResource(R.drawable.circle);
                                                imgColor2.setBackgroundResource(R.drawable.circle_yellow);
                                                imgColor3.setBackgroundResource(R.drawable.circle);
                                                break;
                                            case "green":
                                                imgColor1.setBackgroundResource(R.drawable.circle);
                                                imgColor2.setBackgroundResource(R.drawable.circle);
                                                imgColor3.setBackgroundResource(R.drawable.circle_green);
                                                break;
                                            case "light_green":
                                                imgColor1.setBackgroundResource(R.drawable.circle);
                                                imgColor2.setBackgroundResource(R.drawable.circle);
                                                imgColor3.setBackgroundResource(R.drawable.circle_lite_green);
                                                break;
                                        }

                                        tvTitleSub.setText(response.body().getResults().get(position).getSeccion());
                                        tvComment.setText(response.body().getResults().get(position).getComment());
                                    }
                                });

                            } else {
                                // The code 100 only comes back to retryApiCall, which refetches
                                // whatever the code is.
                                showServerErrorAlert(100);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(100);
                        }
                    }

                    @Override
                    public void onFailure(Call<SurveyResultResponseBean> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(100);
                    }
                });
            } catch (Exception e) {
                // This covers failures while creating the client or the call, before anything is
                // queued. The indicator shown above is dismissed here too.
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(100);
            }
        } else {
            showNoInternetAlert(100);
        }
    }

    /**
     * The screen has a single request, so the code is not checked. The full fetch runs again,
     * including a fresh progress indicator and a new adapter and footer.
     */
    @Override
    public void retryApiCall(int requestCode) {
        super.retryApiCall(requestCode);
        getResultsApi();
    }
}
