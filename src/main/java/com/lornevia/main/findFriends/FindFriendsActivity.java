/*
 * Shows the user's friends and lets them search for other users, add a friend or start a
 * challenge, all through asynchronous HTTP calls. onCreate loads the friend list and wires the
 * keyboard search action. Every call checks connectivity first, and on success stores the response
 * in dataEntity and rebuilds the list adapter. Row buttons report a position through
 * ChallengeInterface, which is kept in selectedPosition and confirmed through an alert dialog. The
 * add and challenge calls then use that position to read the friend id out of dataEntity. Each
 * request passes its own tag to the error alerts, and retryApiCall matches the same tags, while
 * confirmed dialogs come back through onClickAlertOkButton.
 */
package com.lornevia.main.findFriends;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lornevia.R;
import com.lornevia.db.Languages;
import com.lornevia.db.Languages_Table;
import com.lornevia.utils.LMTBaseActivity;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.lornevia.utils.retrofit.ApiClient;
import com.lornevia.utils.retrofit.ApiInterface;
import com.lornevia.utils.retrofit.requestModels.SearchFriendRequestBean;
import com.lornevia.utils.retrofit.responseModels.ChallengeResponseBean;
import com.lornevia.utils.retrofit.responseModels.ViewFriendsResponseBean;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.UnsupportedEncodingException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ChallengeInterface itself, so both adapters call back into this activity when a row
 * button is tapped.
 */
public class FindFriendsActivity extends LMTBaseActivity implements ChallengeInterface{


    /**
     * Request tags, passed to showServerErrorAlert and showNoInternetAlert and matched again in
     * retryApiCall; they must stay distinct from the dialog tags below.
     */
    private static final int VIEW_FRIENDS_API = 100;
    private static final int ADD_CHALLENGE_POST_API = 101;
    private static final int ADD_CHALLENGE_PUT_API = 102;
    private static final int SEARCH_FRIENDS_API = 103;
    private static final int ADD_FRIEND_API = 104;

    /**
     * Dialog tags handed to showAlertDialog and matched in onClickAlertOkButton to decide which
     * request the OK button starts.
     */
    private static final int CHALLENGE_FRIENDS_DIALOG = 200;
    private static final int ADD_FRIENDS_DIALOG = 201;

    /**
     * Index into dataEntity.getData() of the row last tapped; it is -1 until onChallenge or
     * onAddFriend sets it, and the add and challenge calls read it only after the dialog is
     * confirmed.
     */
    int selectedPosition = -1;

    /**
     * Holds the list on screen, whether friends or search results; both load paths overwrite it,
     * so a position from whichever adapter is showing indexes into this same list.
     */
    ViewFriendsResponseBean dataEntity;
    /**
     * Set to this in onCreate and passed to both adapters so their row buttons reach onChallenge
     * and onAddFriend.
     */
    ChallengeInterface challengeInterface;
    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.edSearch)  EditText edSearch;
    @BindView(R.id.tvFindFriends) TextView tvFindFriends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_friends);
        // Binding must come before the calls below, because they read listView and edSearch.
        ButterKnife.bind(this);
        challengeInterface = this;
        // The request is asynchronous, so the list stays empty until the response arrives.
        viewFriendsApi();
        setSearchListener();

        Localize();

    }

    /**
     * Replaces the title and the search hint with labels from the Languages table; when no row
     * matches the title description, the texts from the layout stay.
     */
    private void Localize() {

        // DBFlow is initialised here before any query, because the queries below need it.
        FlowManager.init(new FlowConfig.Builder(this).build());

        if(SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Find Friends -Find friends")).queryList().size()>0){

            tvFindFriends.setText(SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Find Friends -Find friends")).querySingle().label);
            edSearch.setHint(SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Find Friends - Search friends")).querySingle().label);
        }


    }

    private void setSearchListener(){
        // Only the keyboard's search action is handled and consumed by returning true; other
        // actions return false so their default handling still runs.
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty query shows the friends list again
                    if(edSearch.getText().toString().trim().length()==0){
                        viewFriendsApi();
                    }else {
                        searchFriendsApi();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font handling to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Builds a new FriendsListAdapter over dataEntity's list, with this activity as the row
     * callback.
     */
    private void setListView(){
        // With an empty list the adapter is removed, so no row from an earlier list stays to
        // index past the new one.
        if(dataEntity.getData().size()>0) {

            FriendsListAdapter adapter = new FriendsListAdapter(this, dataEntity.getData(), challengeInterface);
            listView.setAdapter(adapter);
        } else {
            listView.setAdapter(null);
        }

    }


    /**
     * Fetches the friends of the user id stored in preferences, by calling the path
     * "users/friends/" followed by that id; only a body code of 200 updates the screen.
     */
    private void viewFriendsApi(){


        // Without connectivity no request is made; the no-internet alert carries the tag so
        // retryApiCall can run this method again.
        if(cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);

                ApiClient.getClient().create(ApiInterface.class).viewFriends("users/friends/"+appPrefes.getData("userId")).enqueue(new Callback<ViewFriendsResponseBean>() {
                    @Override
                    public void onResponse(Call<ViewFriendsResponseBean> call, Response<ViewFriendsResponseBean> response)
                    {
                        // The progress dialog is dismissed first on every callback path, so it
                        // never stays open after an answer or a failure.
                        myProgressDialog.dismissProgress();

                        try {
                            if (response.isSuccessful() == false) {
                                showServerErrorAlert(VIEW_FRIENDS_API);
                            } else {
                                // A missing body makes this line throw, and the catch below then
                                // shows the server error alert; a successful response with any
                                // other code leaves the screen unchanged.
                                if (response.body().getCode() == 200) {
                                    dataEntity = response.body();
                                    setListView();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(VIEW_FRIENDS_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<ViewFriendsResponseBean> call, Throwable t)
                    {
                        myProgressDialog.dismissProgress();
                        System.out.println ("t.toString : "+t.toString ());
                        showServerErrorAlert(VIEW_FRIENDS_API);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(VIEW_FRIENDS_API);
            }
        }else{
            showNoInternetAlert(VIEW_FRIENDS_API);
        }

    }

    /**
     * Sends the typed name and the stored user id as a JSON body and shows the matches with the
     * search adapter.
     */
    private void searchFriendsApi(){

        if(cd.isConnectingToInternet()) {
            try {
                String str = "";

                final SearchFriendRequestBean searchFriendRequestBean = new SearchFriendRequestBean();
                // The name is sent as typed; only the emptiness check in the search listener trims
                // it.
                searchFriendRequestBean.setName(edSearch.getText().toString());
                searchFriendRequestBean.setUserId(appPrefes.getData("userId"));

                try {
                    Gson gson = new Gson();
                    // Gson turns the request bean into the JSON text that becomes the request
                    // body.
                    str = gson.toJson(searchFriendRequestBean).trim();
                } catch (Exception e) { e.printStackTrace(); }

                RequestBody body = null;
                try {
                    // UTF-8 is a charset that every Java platform must support, so this catch is
                    // not expected to run.
                    body = RequestBody.create(MediaType.parse("application/json"), str.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                myProgressDialog.setProgress(false);
                ApiClient.getClient().create(ApiInterface.class).searchFriend(body).enqueue(new Callback<ViewFriendsResponseBean>() {
                    @Override
                    public void onResponse(Call<ViewFriendsResponseBean> call, Response<ViewFriendsResponseBean> response)
                    {
                        myProgressDialog.dismissProgress();

                        try {
                            if (response.isSuccessful() == false) {
                                showServerErrorAlert(SEARCH_FRIENDS_API);
                            } else {
                                if (response.body().getCode() == 200) {


                                    // Storing the search result in dataEntity makes later row
                                    // positions index the search rows rather than the friend list.
                                    dataEntity = response.body();

                                    // Unlike setListView, this replaces the adapter even when the
                                    // result is empty; taps still go through the same
                                    // challengeInterface.
                                    FriendsSearchListAdapter adapter = new FriendsSearchListAdapter(getApplicationContext(),response.body().getData(),challengeInterface);
                                    listView.setAdapter(adapter);

                                }else {
                                    // Here a non-200 body code shows the error alert, whereas the
                                    // friend-list load ignores it.
                                    showServerErrorAlert(SEARCH_FRIENDS_API);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(SEARCH_FRIENDS_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<ViewFriendsResponseBean> call, Throwable t)
                    {
                        myProgressDialog.dismissProgress();
                        System.out.println ("t.toString : "+t.toString ());
                        showServerErrorAlert(SEARCH_FRIENDS_API);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(SEARCH_FRIENDS_API);
            }
        }else{
            showNoInternetAlert(SEARCH_FRIENDS_API);
        }

    }

    /**
     * Asks the server to create a challenge between the current user and the friend at
     * selectedPosition, sending the friend id as a string through +"".
     */
    private void challengePostApi(){

        if(cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                // get(selectedPosition) throws if the index is -1 or past the end of the list; the
                // outer catch then dismisses the progress dialog and shows the server error alert.
                ApiClient.getClient().create(ApiInterface.class).challengePost(appPrefes.getData("userId"),dataEntity.getData().get(selectedPosition).getFriend_id()+"").enqueue(new Callback<ChallengeResponseBean>() {
                    @Override
                    public void onResponse(Call<ChallengeResponseBean> call, Response<ChallengeResponseBean> response)
                    {
                        myProgressDialog.dismissProgress();

                        try {
                            if (response.isSuccessful() == false) {
                                showServerErrorAlert(ADD_CHALLENGE_POST_API);
                            } else {

                                // Any other code falls back to updating the challenge
                                if(response.body().getCode()==200) {
                                    // Reloading the friend list refreshes the rows, so a
                                    // challenged friend's row can switch from the button to the XP
                                    // view.
                                    viewFriendsApi();
                                } else {
                                    challengePutApi();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(ADD_CHALLENGE_POST_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<ChallengeResponseBean> call, Throwable t)
                    {
                        myProgressDialog.dismissProgress();
                        System.out.println ("t.toString : "+t.toString ());
                        showServerErrorAlert(ADD_CHALLENGE_POST_API);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(ADD_CHALLENGE_POST_API);
            }
        }else{
            showNoInternetAlert(ADD_CHALLENGE_POST_API);
        }

    }

    /**
     * Adds the friend at selectedPosition for the current user; any successful HTTP response
     * counts as success, and the body code is not checked.
     */
    private void addFriendApi(){

        if(cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiClient.getClient().create(ApiInterface.class).addFriend(appPrefes.getData("userId"),dataEntity.getData().get(selectedPosition).getFriend_id()+"").enqueue(new Callback<ChallengeResponseBean>() {
                    @Override
                    public void onResponse(Call<ChallengeResponseBean> call, Response<ChallengeResponseBean> response)
                    {
                        myProgressDialog.dismissProgress();

                        try {
                            if (response.isSuccessful() == false) {
                                showServerErrorAlert(ADD_FRIEND_API);
                            } else {

                                    // Clearing the search box and reloading puts the full friend
                                    // list back in place of search results, and dataEntity is
                                    // replaced with it.
                                    edSearch.setText("");
                                    viewFriendsApi();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(ADD_FRIEND_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<ChallengeResponseBean> call, Throwable t)
                    {
                        myProgressDialog.dismissProgress();
                        System.out.println ("t.toString : "+t.toString ());
                        showServerErrorAlert(ADD_FRIEND_API);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(ADD_FRIEND_API);
            }
        }else{
            showNoInternetAlert(ADD_FRIEND_API);
        }

    }

    /**
     * Reached from challengePostApi when the post answers with a non-200 code; it sends the same
     * user and friend ids, reloads the list on 200 and shows the server error alert on any other
     * code.
     */
    private void challengePutApi(){

        if(cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiClient.getClient().create(ApiInterface.class).challengePut(appPrefes.getData("userId"),dataEntity.getData().get(selectedPosition).getFriend_id()+"").enqueue(new Callback<ChallengeResponseBean>() {
                    @Override
                    public void onResponse(Call<ChallengeResponseBean> call, Response<ChallengeResponseBean> response)
                    {
                        myProgressDialog.dismissProgress();

                        try {
                            if (response.isSuccessful() == false) {
                                showServerErrorAlert(ADD_CHALLENGE_PUT_API);
                            } else {

                                if(response.body().getCode()==200) {
                                    viewFriendsApi();
                                }else {
                                    showServerErrorAlert(ADD_CHALLENGE_PUT_API);
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(ADD_CHALLENGE_PUT_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<ChallengeResponseBean> call, Throwable t)
                    {
                        myProgressDialog.dismissProgress();
                        System.out.println ("t.toString : "+t.toString ());
                        showServerErrorAlert(ADD_CHALLENGE_PUT_API);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(ADD_CHALLENGE_PUT_API);
            }
        }else{
            showNoInternetAlert(ADD_CHALLENGE_PUT_API);
        }

    }


    @Override
    public void retryApiCall(int tag) {
        super.retryApiCall(tag);

        switch (tag){
            case VIEW_FRIENDS_API:
                viewFriendsApi();
                break;
            case ADD_CHALLENGE_POST_API:
                challengePostApi();
                break;
            case ADD_CHALLENGE_PUT_API:
                challengePostApi();
                break;
            case SEARCH_FRIENDS_API:
                searchFriendsApi();
                break;
            case ADD_FRIEND_API:
                addFriendApi();
                break;
            default:
                break;
        }
    }

    @Override
    public void onChallenge(final int position) {

        selectedPosition = position;

        final String message = "Do you want to challenge "+dataEntity.getData().get(position).getFriend_name()+"?";
        String messageStr = "";
        // For a friend named Ana, es-MX gives "Quieres desafiar Ana?" and any other language gives
        // "Do you want to challenge Ana?".
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("es-MX")){
            messageStr = "Quieres desafiar "+dataEntity.getData().get(position).getFriend_name()+"?";
        }else{
            messageStr = message;
        }

        showAlertDialog(SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Find Friends - Challenge")).querySingle().label,messageStr,SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Alert buttons - Ok")).querySingle().label,SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Alert buttons - Cancel")).querySingle().label,CHALLENGE_FRIENDS_DIALOG);

    }

    @Override
    public void onAddFriend(int position) {

        selectedPosition = position;
        showAlertDialog(SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Alert buttons - Add")).querySingle().label,SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Alert messages - Do you want to add")).querySingle().label +" "+dataEntity.getData().get(position).getFriend_name()+" "+SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Alert messages - as a friend")).querySingle().label+"?",SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Alert buttons - Ok")).querySingle().label,SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Alert buttons - Cancel")).querySingle().label,ADD_FRIENDS_DIALOG);

    }

    @Override
    public void onClickAlertOkButton(int tag) {
        super.onClickAlertOkButton(tag);

        switch (tag){
            case CHALLENGE_FRIENDS_DIALOG:
                challengePostApi();
                break;
            case ADD_FRIENDS_DIALOG:
                addFriendApi();
                break;
            default:
                break;
        }

    }
}
