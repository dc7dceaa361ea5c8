package com.lornevia.utils.retrofit;

import com.lornevia.utils.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients for the app's API and the survey API. The system properties
 * "lornevia.baseUrl" and "lornevia.surveyBaseUrl", when set, replace Constants.BASE_URL and
 * Constants.BASE_URL_SURVEY (for example to reach a server on this machine); they are read at every
 * call, and a client is rebuilt whenever its URL differs from the one it was built on. A base URL
 * must end with "/".
 */
public class ApiClient {

    private static Retrofit retrofit = null;
    private static String retrofitUrl = null;

    private static Retrofit retrofitSurvey = null;
    private static String retrofitSurveyUrl = null;

    public static synchronized Retrofit getClient() {
        String baseUrl = System.getProperty("lornevia.baseUrl", Constants.BASE_URL);
        if (retrofit == null || !baseUrl.equals(retrofitUrl)) {
            retrofit = build(baseUrl);
            retrofitUrl = baseUrl;
        }
        return retrofit;
    }

    public static synchronized Retrofit getClientSurvey() {
        String baseUrl = System.getProperty("lornevia.surveyBaseUrl", Constants.BASE_URL_SURVEY);
        if (retrofitSurvey == null || !baseUrl.equals(retrofitSurveyUrl)) {
            retrofitSurvey = build(baseUrl);
            retrofitSurveyUrl = baseUrl;
        }
        return retrofitSurvey;
    }

    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
