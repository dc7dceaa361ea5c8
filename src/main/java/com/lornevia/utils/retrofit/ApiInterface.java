/*
 * Declares the HTTP endpoints as a Retrofit interface. Callers get an implementation from
 * ApiClient.getClient().create or getClientSurvey().create and enqueue or execute the returned
 * Call. Bodies come in three shapes: a RequestBody the caller serializes itself, form fields for
 * the form-encoded methods, and a multipart map for the avatar upload. The Gson converter the
 * clients are built with reads each response into the declared bean type, so a bean's field names
 * must match the server's JSON keys. An @Url string without a leading slash resolves under the
 * base URL's path.
 */
package com.lornevia.utils.retrofit;

import com.google.gson.JsonObject;
import com.lornevia.utils.retrofit.responseModels.ChallengeResponseBean;
import com.lornevia.utils.retrofit.responseModels.ChangePasswordResponseBean;
import com.lornevia.utils.retrofit.responseModels.CompleteTaskResponseBean;
import com.lornevia.utils.retrofit.responseModels.CountriesResponseBean;
import com.lornevia.utils.retrofit.responseModels.CreateSurveyResponseBean;
import com.lornevia.utils.retrofit.responseModels.GetActivePathsResponseBean;
import com.lornevia.utils.retrofit.responseModels.GetActiveTaskResponseBean;
import com.lornevia.utils.retrofit.responseModels.GetPathsResponseBean;
import com.lornevia.utils.retrofit.responseModels.GetTasksResponseBean;
import com.lornevia.utils.retrofit.responseModels.LanguageBean;
import com.lornevia.utils.retrofit.responseModels.LoginResponseBean;
import com.lornevia.utils.retrofit.responseModels.NewsResponseBean;
import com.lornevia.utils.retrofit.responseModels.OnGoingTasks;
import com.lornevia.utils.retrofit.responseModels.OrganizationsResponseBean;
import com.lornevia.utils.retrofit.responseModels.PlantsResponseBean;
import com.lornevia.utils.retrofit.responseModels.RegisterPathResponseBean;
import com.lornevia.utils.retrofit.responseModels.SaveResponseBean;
import com.lornevia.utils.retrofit.responseModels.StartTaskResponseBean;
import com.lornevia.utils.retrofit.responseModels.SurveyQuestions;
import com.lornevia.utils.retrofit.responseModels.SurveyResultResponseBean;
import com.lornevia.utils.retrofit.responseModels.UpdateProfileResponseBean;
import com.lornevia.utils.retrofit.responseModels.UploadAvatarResponseBean;
import com.lornevia.utils.retrofit.responseModels.UserRankResponseBean;
import com.lornevia.utils.retrofit.responseModels.ViewFriendsResponseBean;
import com.lornevia.utils.retrofit.responseModels.ViewProfileResponseBean;
import com.lornevia.utils.retrofit.responseModels.WelcomeMessageResponseBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * Every call the screens make. Paths given as @Url are built whole by the callers and are relative
 * to the client's base URL; the others are fixed here. Survey calls (organizations, countries,
 * plants, createSurvey, questions, saveSurvey, result) are made through ApiClient.getClientSurvey(),
 * all others through ApiClient.getClient().
 */
public interface ApiInterface {

    // ---- App API (ApiClient.getClient()) ----

    /** "labels/{lang}" */
    @GET
    Call<List<LanguageBean>> getLanguage(@Url String url);

    /** JSON body of LoginRequestModel. */
    @POST("users/login")
    Call<LoginResponseBean> login(@Body RequestBody body);

    /** JSON body {name, email, password, token}; creates an account. */
    @POST("users")
    Call<LoginResponseBean> signUp(@Body RequestBody body);

    /** "users/recovery/{email}" */
    @GET
    Call<JsonObject> forgotPassword(@Url String url);

    /** Multipart parts "userId", "selectionCode" and "avatar" (an image file or an empty text part). */
    @Multipart
    @POST("users/avatar")
    Call<UploadAvatarResponseBean> uploadAvatar(@PartMap Map<String, RequestBody> params);

    /** "welcome/{lang}" */
    @GET
    Call<WelcomeMessageResponseBean> getWelcomeMessage(@Url String url);

    /** "users/{userId}/{lang}" */
    @GET
    Call<ViewProfileResponseBean> viewProfile(@Url String url);

    /** "users/ongoingTasks/{userId}/{lang}" */
    @GET
    Call<OnGoingTasks> getOngoingTask(@Url String url);

    /**
     * Fixed path with no parameters. The whole ranking comes back as a JSON array read into a
     * list, unlike the other user calls, which put an id in the path.
     */
    @GET("users/rank")
    Call<List<UserRankResponseBean>> viewUserRank();

    @FormUrlEncoded
    @PUT("users/profile")
    Call<UpdateProfileResponseBean> updateProfile(@Field("userId") String userId,
                                                  @Field("email") String email,
                                                  @Field("password") String password);

    /**
     * Same form encoding on a different path. Both the old and the new password travel in the
     * body, and the response bean carries the server's answer.
     */
    @FormUrlEncoded
    @PUT("users/password")
    Call<ChangePasswordResponseBean> updatePassword(@Field("userId") String userId,
                                                    @Field("oldPassword") String oldPassword,
                                                    @Field("newPassword") String newPassword);

    /** "users/friends/{userId}" */
    @GET
    Call<ViewFriendsResponseBean> viewFriends(@Url String url);

    /** JSON body of SearchFriendRequestBean. */
    @POST("users/search")
    Call<ViewFriendsResponseBean> searchFriend(@Body RequestBody body);

    /**
     * Sends a pair of ids as form fields. It shares ChallengeResponseBean with the two challenge
     * calls below, so one response shape serves all three.
     */
    @FormUrlEncoded
    @POST("users/friends")
    Call<ChallengeResponseBean> addFriend(@Field("userId") String userId,
                                          @Field("friendId") String friendId);

    /**
     * challengePost and challengePut send the same fields to the same path and differ only in HTTP
     * method, so swapping them changes which server action runs.
     */
    @FormUrlEncoded
    @POST("challenges")
    Call<ChallengeResponseBean> challengePost(@Field("userId") String userId,
                                              @Field("friendId") String friendId);

    /**
     * PUT counterpart of challengePost, with the same userId and friendId form fields.
     */
    @FormUrlEncoded
    @PUT("challenges")
    Call<ChallengeResponseBean> challengePut(@Field("userId") String userId,
                                             @Field("friendId") String friendId);

    /** "news/{lang}" */
    @GET
    Call<List<NewsResponseBean>> getNews(@Url String url);

    /** "paths/{lang}" */
    @GET
    Call<GetPathsResponseBean> getPaths(@Url String url);

    /** "paths/tasks/{pathId}/{lang}" */
    @GET
    Call<GetTasksResponseBean> getTasks(@Url String url);

    /** "users/paths/{userId}" */
    @GET
    Call<GetActivePathsResponseBean> getActivePath(@Url String url);

    /** "users/tasks/{userId}/{pathId}" */
    @GET
    Call<GetActiveTaskResponseBean> getActiveTask(@Url String url);

    /** JSON body of RegisterPathRequestBean. */
    @POST("users/paths")
    Call<RegisterPathResponseBean> registerPath(@Body RequestBody body);

    /** JSON body of StartTaskRequestModel. */
    @POST("users/tasks/start")
    Call<StartTaskResponseBean> startTask(@Body RequestBody body);

    /** JSON body of CompleteTaskRequestModel. */
    @POST("users/tasks/complete")
    Call<CompleteTaskResponseBean> completeTask(@Body RequestBody body);

    /** JSON body of CompleteTaskRequestModel. */
    @POST("users/tasks/fail")
    Call<CompleteTaskResponseBean> failedTask(@Body RequestBody body);

    // ---- Survey API (ApiClient.getClientSurvey()) ----

    /** "Estructura/Organizaciones" */
    @GET
    Call<List<OrganizationsResponseBean>> getOrganizations(@Url String url);

    /** "Estructura/Paises/{organizationId}" */
    @GET
    Call<List<CountriesResponseBean>> getCountries(@Url String url);

    /** "Estructura/Plantas/{countryId}" */
    @GET
    Call<List<PlantsResponseBean>> getPlants(@Url String url);

    /** JSON body of CreateServeyRequestModel. */
    @POST("Encuestas")
    Call<CreateSurveyResponseBean> createSurvey(@Body RequestBody body);

    /** "Preguntas/{seccionId}/{lang}" */
    @GET
    Call<SurveyQuestions> getSurveyQuestions(@Url String url);

    /** JSON of FinalAnswerModel (encuestaId and respuestas). */
    @POST("Encuestas/Respuestas")
    Call<SaveResponseBean> saveSurvey(@Body RequestBody body);

    /** "Encuestas/Result/{encuestaId}/{lang}" */
    @GET
    Call<SurveyResultResponseBean> getSurveyResult(@Url String url);
}
