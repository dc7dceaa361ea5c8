/*
 * Lets the user build an avatar from five stacked image layers (face, dress, expression, eyes,
 * hair), each offered in a horizontal RecyclerView whose adapter reports taps back through
 * onItemSelected with a type tag and a position. The chosen positions make up a colon-joined
 * selection code, and when the activity is opened with From=Profile an existing code is parsed to
 * restore the layers. On save, the avatar container is rendered to a bitmap, an AsyncTask writes
 * it to a private JPEG, and the image and code are then sent as a multipart upload. When opened
 * from the profile the activity closes after a successful upload; otherwise it goes on to fetch a
 * welcome message, offer a survey, show a two-page welcome dialog and fetch the profile, and only
 * then opens GameLevelActivity. Failed calls raise base-class alerts whose retry and button
 * callbacks send their request codes back to the matching method.
 */
package com.lornevia.preLogin.createAvatar;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornevia.R;
import com.lornevia.db.Languages;
import com.lornevia.db.Languages_Table;
import com.lornevia.main.GameLevelActivity;
import com.lornevia.main.profile.ProfileActivity;
import com.lornevia.main.survey.CreateSurveyActivity;
import com.lornevia.utils.LMTBaseActivity;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.lornevia.utils.retrofit.ApiClient;
import com.lornevia.utils.retrofit.ApiInterface;
import com.lornevia.utils.retrofit.responseModels.UploadAvatarResponseBean;
import com.lornevia.utils.retrofit.responseModels.ViewProfileResponseBean;
import com.lornevia.utils.retrofit.responseModels.WelcomeMessageResponseBean;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the ItemChooseListener for all five adapters, so every layer tap reaches
 * this class's onItemSelected.
 */
public class CreateAvatarActivity extends LMTBaseActivity implements ItemChooseListener {

    @BindView(R.id.tvFace)
    TextView tvFace;
    @BindView(R.id.tvCloths)
    TextView tvCloths;
    @BindView(R.id.tvExpressions)
    TextView tvExpressions;
    @BindView(R.id.tvEyes)
    TextView tvEyes;
    @BindView(R.id.tvHairStyles)
    TextView tvHairStyles;
    @BindView(R.id.recyclerViewFace)
    RecyclerView recyclerViewFace;
    @BindView(R.id.recyclerViewDress)
    RecyclerView recyclerViewDress;
    @BindView(R.id.recyclerViewExpression)
    RecyclerView recyclerViewExpression;
    @BindView(R.id.recyclerViewEyes)
    RecyclerView recyclerViewEyes;
    @BindView(R.id.recyclerViewHairstyle)
    RecyclerView recyclerViewHairstyle;
    @BindView(R.id.rlAvatar)
    RelativeLayout rlAvatar;
    @BindView(R.id.imgFace)
    ImageView imgFace;
    @BindView(R.id.imgDress)
    ImageView imgDress;
    @BindView(R.id.imgExpression)
    ImageView imgExpression;
    @BindView(R.id.imgEyes)
    ImageView imgEyes;
    @BindView(R.id.imgHair)
    ImageView imgHair;
    @BindView(R.id.imgBg)
    ImageView imgBg;
    @BindView(R.id.imgDone)
    TextView imgDone;
    @BindView(R.id.tvCreateAvatar)
    TextView tvCreateAvatar;

    /**
     * Type tags given to each adapter and handed back to onItemSelected, whose switch matches on
     * them to find the tapped layer; they must stay distinct.
     */
    private final String ITEM_FACE = "face";
    private final String ITEM_DRESS = "dress";
    private final String ITEM_EXPRESSION = "expression";
    private final String ITEM_EYES = "eyes";
    private final String ITEM_HAIR = "hair";
    /**
     * Request codes passed to the base class's alert helpers; retryApiCall and the alert button
     * callbacks receive them back and use them to pick which call to repeat or which flow to
     * continue.
     */
    private static final int UPDATE_AVATAR_API = 100;
    private static final int GET_WELCOME_MESSAGE_API = 101;
    private static final int VIEW_PROFILE_API = 102;
    /**
     * Marks the survey prompt, so only that alert's OK and cancel buttons open the survey or the
     * welcome dialog.
     */
    private static final int SURVEY_DIALOG = 200;
    /**
     * Set by the background task once the capture is written; apiUpdateAvatar attaches it as the
     * image part only when it is non-null.
     */
    private File imageFile;
    private ItemChooseListener itemChooseListener;
    private ItemsRecyclerAdapter faceAdapter, dressAdapter, expressionAdapter, eyesAdapter, hairAdapter;
    private ArrayList<Integer> faceList = new ArrayList<>();
    private ArrayList<Integer> dressList = new ArrayList<>();
    private ArrayList<Integer> expressionsList = new ArrayList<>();
    private ArrayList<Integer> eyesList = new ArrayList<>();
    private ArrayList<Integer> hairList = new ArrayList<>();
    private WelcomeMessageResponseBean welcomeMessageResponseBean;

    /**
     * Drawable resource ids of the chosen layer images, where 0 means that layer has not been
     * chosen yet. onItemSelected relies on that 0 to count a layer only on its first choice.
     * selectedItemsCount is the number of counted layers, and the save button needs more than one.
     */
    private int selectedFace = 0, selectedDress = 0, selectedExpressions = 0, selectedEyes = 0, selectedHair = 0, selectedItemsCount = 0;
    /**
     * Positions of the chosen images in their lists, -1 meaning none. apiUpdateAvatar joins them
     * in the order face:dress:expression:eyes:hair, so a face at 3, no dress, expression 0, no
     * eyes and hair 7 gives "3:-1:0:-1:7".
     */
    private int selectedFaceToIdentify = -1, selectedDressToIdentify = -1, selectedExpressionsToIdentify = -1, selectedEyesToIdentify = -1, selectedHairToIdentify = -1;
    /**
     * Set when the user accepts the survey, so that onResume shows the welcome dialog after the
     * survey screen returns.
     */
    private boolean isSurveyStarted = false;
    /**
     * True only when the intent extra From is "Profile"; it then makes a successful upload finish
     * this screen instead of continuing to the welcome flow.
     */
    private boolean isFromProfile = false;
    private String selectionCode = "";
    /**
     * Tracks which page of the welcome dialog is showing: true for the welcome text, false for the
     * instructions page.
     */
    boolean isFirstPopup = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_avatar);
        // Binding has to happen first, because initItems and setAvatar both use the bound views.
        ButterKnife.bind(this);
        itemChooseListener = this;
        // The database must be set up before Localize runs its queries.
        FlowManager.init(new FlowConfig.Builder(this).build());
        // The lists are filled here, before setAvatar indexes into them.
        initItems();

        try {
            // When the From extra is missing, getStringExtra returns null and equals throws. The
            // catch swallows it and the screen stays in create mode with every layer empty.
            String from = getIntent().getStringExtra("From");
            if (from.equals("Profile")) {
                isFromProfile = true;
                selectionCode = getIntent().getStringExtra("selectionCode");
                setAvatar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Localize();
    }

    /**
     * The "Login - Username" row serves as a check that the label table holds data. Only if it is
     * found are the headings and the save button relabelled from their own rows.
     */
    private void Localize() {
        List<Languages> languageses =
                SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Login - Username")).queryList();
        if (languageses.size() > 0) {
            Languages languageses1 = SQLite.select()
                    .from(Languages.class)
                    .where(Languages_Table.description.eq("Create avatar - Create your avatar")).querySingle();
            tvCreateAvatar.setText(languageses1.label);

            Languages languageses2 = SQLite.select()
                    .from(Languages.class)
                    .where(Languages_Table.description.eq("Create avatar - Face")).querySingle();
            tvFace.setText(languageses2.label);
            Languages languageses3 = SQLite.select()
                    .from(Languages.class)
                    .where(Languages_Table.description.eq("Create avatar - Clothes")).querySingle();
            tvCloths.setText(languageses3.label);
            Languages languageses4 = SQLite.select()
                    .from(Languages.class)
                    .where(Languages_Table.description.eq("Create avatar - Expressions")).querySingle();
            tvExpressions.setText(languageses4.label);
            Languages languageses5 = SQLite.select()
                    .from(Languages.class)
                    .where(Languages_Table.description.eq("Create avatar - Eyes")).querySingle();
            tvEyes.setText(languageses5.label);
            Languages languageses6 = SQLite.select()
                    .from(Languages.class)
                    .where(Languages_Table.description.eq("Create avatar - Hair Style")).querySingle();
            tvHairStyles.setText(languageses6.label);
            Languages languageses7 = SQLite.select()
                    .from(Languages.class)
                    .where(Languages_Table.description.eq("Create avatar - Save")).querySingle();
            imgDone.setText(languageses7.label);
        }
    }

    /**
     * Splits the code on ":" and, for each part that is not "-1", looks up that position in its
     * list to set both the stored resource id and the shown image. With "3:-1:0:-1:7", the face,
     * expression and hair layers are set, and dress and eyes keep 0. A short code or a part that
     * is not a number jumps to the catch, so the layers already applied stay and the rest stay
     * unset.
     */
    private void setAvatar() {
        try {
            String[] codeSplit = selectionCode.split(":");
            if (!codeSplit[0].equals("-1")) {
                selectedFace = faceList.get(Integer.parseInt(codeSplit[0]));
                imgFace.setImageResource(faceList.get(Integer.parseInt(codeSplit[0])));
            }

            if (!codeSplit[1].equals("-1")) {
                selectedDress = dressList.get(Integer.parseInt(codeSplit[1]));
                imgDress.setImageResource(dressList.get(Integer.parseInt(codeSplit[1])));
            }

            if (!codeSplit[2].equals("-1")) {
                selectedExpressions = expressionsList.get(Integer.parseInt(codeSplit[2]));
                imgExpression.setImageResource(expressionsList.get(Integer.parseInt(codeSplit[2])));
            }

            if (!codeSplit[3].equals("-1")) {
                selectedEyes = eyesList.get(Integer.parseInt(codeSplit[3]));
                imgEyes.setImageResource(eyesList.get(Integer.parseInt(codeSplit[3])));
            }

            if (!codeSplit[4].equals("-1")) {
                selectedHair = hairList.get(Integer.parseInt(codeSplit[4]));
                imgHair.setImageResource(hairList.get(Integer.parseInt(codeSplit[4])));
            }

            // The positions are stored even when they are -1, so saving again without changes
            // sends the same code back.
            selectedFaceToIdentify = Integer.parseInt(codeSplit[0]);
            selectedDressToIdentify = Integer.parseInt(codeSplit[1]);
            selectedExpressionsToIdentify = Integer.parseInt(codeSplit[2]);
            selectedEyesToIdentify = Integer.parseInt(codeSplit[3]);
            selectedHairToIdentify = Integer.parseInt(codeSplit[4]);

            // Counts every part that is not -1, the face included, which taps in onItemSelected
            // never count. "3:-1:0:-1:7" gives a count of 3.
            for (int i = 0; i < codeSplit.length; i++) {
                if (Integer.parseInt(codeSplit[i]) != -1)
                    selectedItemsCount++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only true after the survey prompt was accepted, so the dialog shows on returning from
        // CreateSurveyActivity and not on the first resume.
        if (isSurveyStarted) {
            showWelcomeMessage();
        }
    }

    /**
     * True from API 23 (Marshmallow) onwards, the levels that use runtime permissions.
     */
    private boolean shouldAskPermission() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @OnClick(R.id.imgDone)
    public void imgDoneClick() {
        // Needs at least two counted layers. Taps never count the face, so a new user must pick
        // two of dress, expression, eyes and hair, while a restored code with a face and one other
        // layer already passes.
        if (selectedItemsCount > 1) {
            // The background is hidden so it is left out of the captured image.
            imgBg.setVisibility(View.GONE);
            rlAvatar.setDrawingCacheEnabled(true);
            // Measuring with UNSPECIFIED and laying out at the measured size makes the drawing
            // cache match the avatar's own content size rather than the screen's layout.
            rlAvatar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            rlAvatar.layout(0, 0, rlAvatar.getMeasuredWidth(), rlAvatar.getMeasuredHeight());
            rlAvatar.buildDrawingCache(true);
            // The copy is taken before the cache is turned off, because disabling the cache
            // discards its bitmap.
            Bitmap b = Bitmap.createBitmap(rlAvatar.getDrawingCache());
            rlAvatar.setDrawingCacheEnabled(false);
            // The progress shown here stays up through the file write and the upload; only the
            // failure path in onPostExecute or the upload callbacks dismiss it.
            myProgressDialog.setProgress(false);
            new fileFromBitmap(b, getApplicationContext()).execute();

        } else {
            Languages languageses9 = SQLite.select()
                    .from(Languages.class)
                    .where(Languages_Table.description.eq("Edit Avatar - Select two traits")).querySingle();
            // With the labels not loaded yet the English text is shown.
            Toast.makeText(CreateAvatarActivity.this, languageses9 != null ? languageses9.label : "Select two traits", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the captured bitmap to a private JPEG file off the UI thread, then, once it is
     * written, starts the upload on the UI thread.
     */
    public class fileFromBitmap extends AsyncTask<Void, Integer, String> {
        /**
         * The captured avatar to write; the context field is stored but the shown methods use the
         * activity's own context.
         */
        Bitmap bitmap;
        Context context;

        public fileFromBitmap(Bitmap bmp, Context context) {
            this.bitmap = bmp;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the UI thread. getDir prefixes the name with "app_", so the file lands in a
         * private "app_files" folder inside the app's data directory.
         */
        @Override
        protected String doInBackground(Void... arg0) {
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            File directory = cw.getDir(getFilesDir().getName(), Context.MODE_PRIVATE);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The image is fully encoded in memory at top JPEG quality before anything touches the
            // file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // Always the same file name, so each save overwrites the previous capture. The
            // file's path is returned once it is written and closed, null if the write fails.
            imageFile = new File(directory, "temporary_file.jpg");
            try (FileOutputStream fo = new FileOutputStream(imageFile)) {
                fo.write(bytes.toByteArray());
                fo.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return imageFile.getPath();
        }

        /**
         * Runs on the UI thread, so it can start the upload and show the toast directly.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A failed write is not uploaded.
            if (result == null) {
                myProgressDialog.dismissProgress();
                Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            apiUpdateAvatar();
        }
    }

    /**
     * Each adapter gets its own list, the activity as listener, and the tag that identifies its
     * layer. Every list scrolls sideways with its own horizontal layout manager.
     */
    private void initItems() {
        initArrayList();
        faceAdapter = new ItemsRecyclerAdapter(faceList, CreateAvatarActivity.this, itemChooseListener, ITEM_FACE);
        dressAdapter = new ItemsRecyclerAdapter(dressList, CreateAvatarActivity.this, itemChooseListener, ITEM_DRESS);
        expressionAdapter = new ItemsRecyclerAdapter(expressionsList, CreateAvatarActivity.this, itemChooseListener, ITEM_EXPRESSION);
        eyesAdapter = new ItemsRecyclerAdapter(eyesList, CreateAvatarActivity.this, itemChooseListener, ITEM_EYES);
        hairAdapter = new ItemsRecyclerAdapter(hairList, CreateAvatarActivity.this, itemChooseListener, ITEM_HAIR);

        recyclerViewFace.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewDress.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewExpression.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewEyes.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewHairstyle.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        recyclerViewFace.setAdapter(faceAdapter);
        recyclerViewDress.setAdapter(dressAdapter);
        recyclerViewExpression.setAdapter(expressionAdapter);
        recyclerViewEyes.setAdapter(eyesAdapter);
        recyclerViewHairstyle.setAdapter(hairAdapter);
    }

    /**
     * Positions in these lists are the numbers stored in selection codes, so reordering or
     * removing entries would make saved codes restore different images. The sizes are 17 faces, 20
     * dresses, 15 expressions, 11 eyes and 19 hairstyles.
     */
    private void initArrayList() {
        faceList.add(R.mipmap.avatar_base_1);
        faceList.add(R.mipmap.avatar_base_2);
        faceList.add(R.mipmap.avatar_base_3);
        faceList.add(R.mipmap.avatar_base_4);
        faceList.add(R.mipmap.avatar_base_5);
        faceList.add(R.mipmap.avatar_base_6);
        faceList.add(R.mipmap.avatar_base_7);
        faceList.add(R.mipmap.avatar_base_8);
        faceList.add(R.mipmap.avatar_base_9);
        faceList.add(R.mipmap.avatar_base_10);
        faceList.add(R.mipmap.avatar_base_11);
        faceList.add(R.mipmap.avatar_base_12);
        faceList.add(R.mipmap.avatar_base_13);
        faceList.add(R.mipmap.avatar_base_14);
        faceList.add(R.mipmap.avatar_base_15);
        faceList.add(R.mipmap.avatar_base_16);
        faceList.add(R.mipmap.avatar_base_17);

        dressList.add(R.mipmap.avatar_dress_1);
        dressList.add(R.mipmap.avatar_dress_2);
        dressList.add(R.mipmap.avatar_dress_3);
        dressList.add(R.mipmap.avatar_dress_4);
        dressList.add(R.mipmap.avatar_dress_5);
        dressList.add(R.mipmap.avatar_dress_6);
        dressList.add(R.mipmap.avatar_dress_7);
        dressList.add(R.mipmap.avatar_dress_8);
        dressList.add(R.mipmap.avatar_dress_9);
        dressList.add(R.mipmap.avatar_dress_10);
        dressList.add(R.mipmap.avatar_dress_11);
        dressList.add(R.mipmap.avatar_dress_12);
        dressList.add(R.mipmap.avatar_dress_13);
        dressList.add(R.mipmap.avatar_dress_14);
        dressList.add(R.mipmap.avatar_dress_15);
        dressList.add(R.mipmap.avatar_dress_16);
        dressList.add(R.mipmap.avatar_dress_17);
        dressList.add(R.mipmap.avatar_dress_18);
        dressList.add(R.mipmap.avatar_dress_19);
        dressList.add(R.mipmap.avatar_dress_20);

        expressionsList.add(R.mipmap.avatar_expression_1);
        expressionsList.add(R.mipmap.avatar_expression_2);
        expressionsList.add(R.mipmap.avatar_expression_3);
        expressionsList.add(R.mipmap.avatar_expression_4);
        expressionsList.add(R.mipmap.avatar_expression_5);
        expressionsList.add(R.mipmap.avatar_expression_6);
        expressionsList.add(R.mipmap.avatar_expression_7);
        expressionsList.add(R.mipmap.avatar_expression_8);
        expressionsList.add(R.mipmap.avatar_expression_9);
        expressionsList.add(R.mipmap.avatar_expression_10);
        expressionsList.add(R.mipmap.avatar_expression_11);
        expressionsList.add(R.mipmap.avatar_expression_12);
        expressionsList.add(R.mipmap.avatar_expression_13);
        expressionsList.add(R.mipmap.avatar_expression_14);
        expressionsList.add(R.mipmap.avatar_expression_15);

        eyesList.add(R.mipmap.avatar_eyes_1);
        eyesList.add(R.mipmap.avatar_eyes_2);
        eyesList.add(R.mipmap.avatar_eyes_3);
        eyesList.add(R.mipmap.avatar_eyes_4);
        eyesList.add(R.mipmap.avatar_eyes_5);
        eyesList.add(R.mipmap.avatar_eyes_6);
        eyesList.add(R.mipmap.avatar_eyes_7);
        eyesList.add(R.mipmap.avatar_eyes_8);
        eyesList.add(R.mipmap.avatar_eyes_9);
        eyesList.add(R.mipmap.avatar_eyes_10);
        eyesList.add(R.mipmap.avatar_eyes_11);

        hairList.add(R.mipmap.avatar_hair_1);
        hairList.add(R.mipmap.avatar_hair_2);
        hairList.add(R.mipmap.avatar_hair_3);
        hairList.add(R.mipmap.avatar_hair_4);
        hairList.add(R.mipmap.avatar_hair_5);
        hairList.add(R.mipmap.avatar_hair_6);
        hairList.add(R.mipmap.avatar_hair_7);
        hairList.add(R.mipmap.avatar_hair_8);
        hairList.add(R.mipmap.avatar_hair_9);
        hairList.add(R.mipmap.avatar_hair_10);
        hairList.add(R.mipmap.avatar_hair_11);
        hairList.add(R.mipmap.avatar_hair_12);
        hairList.add(R.mipmap.avatar_hair_13);
        hairList.add(R.mipmap.avatar_hair_14);
        hairList.add(R.mipmap.avatar_hair_15);
        hairList.add(R.mipmap.avatar_hair_16);
        hairList.add(R.mipmap.avatar_hair_17);
        hairList.add(R.mipmap.avatar_hair_18);
        hairList.add(R.mipmap.avatar_hair_19);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its custom font settings apply to this
        // screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Records both the resource id, which drives the shown layer and the counting, and the
     * position, which goes into the selection code, then swaps the layer's image.
     */
    @Override
    public void onItemSelected(String itemType, int position) {
        switch (itemType) {
            // Choosing a face never changes selectedItemsCount.
            case ITEM_FACE:
                selectedFace = faceList.get(position);
                selectedFaceToIdentify = position;
                imgFace.setImageResource(faceList.get(position));
                break;

            case ITEM_DRESS:
                // The count rises only on the first choice for this layer, while the id is still
                // 0. Changing the dress later replaces the image without counting it again.
                if (selectedDress == 0) {
                    selectedItemsCount++;
                }
                selectedDress = dressList.get(position);
                selectedDressToIdentify = position;
                imgDress.setImageResource(dressList.get(position));
                break;

            case ITEM_EXPRESSION:
                if (selectedExpressions == 0) {
                    selectedItemsCount++;
                }
                selectedExpressions = expressionsList.get(position);
                selectedExpressionsToIdentify = position;
                imgExpression.setImageResource(expressionsList.get(position));
                break;

            case ITEM_EYES:
                if (selectedEyes == 0) {
                    selectedItemsCount++;
                }
                selectedEyes = eyesList.get(position);
                selectedEyesToIdentify = position;
                imgEyes.setImageResource(eyesList.get(position));
                break;

            case ITEM_HAIR:
                if (selectedHair == 0) {
                    selectedItemsCount++;
                }
                selectedHair = hairList.get(position);
                selectedHairToIdentify = position;
                imgHair.setImageResource(hairList.get(position));
                break;

        }
    }

    /**
     * Builds a dialog that cannot be cancelled and has two pages on one button. The first page
     * shows the welcome HTML with "Continue" (or "Seguir" for es-MX). The first tap switches to
     * the instructions HTML and "Login", and the second tap closes the dialog and calls
     * viewProfileApi. It reads welcomeMessageResponseBean, which getWelcomeMessageApi fills.
     */
    private void showWelcomeMessage() {
        // Reset so that every showing starts on the welcome page, even if an earlier dialog ended
        // on the instructions page.
        isFirstPopup = true;
        final Dialog dialog = new Dialog(CreateAvatarActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_welcome);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        final TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        final TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        tvTitle.setText("Health Path");
        // From Android N the two-argument fromHtml with compact mode is used; older versions only
        // have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvMessage.setText(Html.fromHtml(welcomeMessageResponseBean.getWelcome(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvMessage.setText(Html.fromHtml(welcomeMessageResponseBean.getWelcome()));
        }
        // Only the es-MX language gets Spanish button text; every other language setting gets
        // English.
        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("es-MX")) {
            tvCancel.setText("Seguir");
        } else {
            tvCancel.setText("Continue");
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFirstPopup) {
                    if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("es-MX")) {
                        tvCancel.setText("Iniciar sesión");
                    } else {
                        tvCancel.setText("Login");
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tvMessage.setText(Html.fromHtml(welcomeMessageResponseBean.getInstructions(), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        tvMessage.setText(Html.fromHtml(welcomeMessageResponseBean.getInstructions()));
                    }
                    isFirstPopup = false;
                } else {
                    dialog.dismiss();
                    viewProfileApi();
                }
            }
        });

        dialog.show();
    }


    /**
     * Sends the user id and the selection code as text parts, plus the captured image when
     * imageFile is set. A 200 code in the body either finishes back to the profile or continues
     * the new-user flow. Failures and offline cases dismiss the progress from imgDoneClick and
     * raise an alert with UPDATE_AVATAR_API for retry.
     */
    private void apiUpdateAvatar() {
        if (cd.isConnectingToInternet()) {
            try {
                // The positions are joined in the same order that setAvatar splits them, for
                // example "3:-1:0:-1:7".
                String selectionCode = selectedFaceToIdentify + ":" +
                        selectedDressToIdentify + ":" + selectedExpressionsToIdentify + ":" + selectedEyesToIdentify + ":" + selectedHairToIdentify;
                Random rand = new Random();
                // The random number, from 0 to 999,999,998, only shapes the uploaded file's name,
                // for example USERPIC42.jpg.
                int x = rand.nextInt(999999999);
                ApiInterface apiService =
                        ApiClient.getClient().create(ApiInterface.class);
                Map<String, RequestBody> objectMap = new HashMap<>();
                RequestBody userId =
                        RequestBody.create(MediaType.parse("text/plain"), appPrefes.getData("userId") + "");

                RequestBody codeSelection =
                        RequestBody.create(MediaType.parse("text/plain"), selectionCode);

                objectMap.put("userId", userId);
                objectMap.put("selectionCode", codeSelection);
                if (imageFile != null) {
                    RequestBody requestFile =
                            RequestBody.create(MediaType.parse("image/*"), imageFile);
                    // The part key also carries the multipart filename of the uploaded image
                    objectMap.put("avatar\"; filename=\"" + "USERPIC" + x + ".jpg\" ", requestFile);
                } else {
                    // Without a captured file an empty text part is still sent under the "avatar"
                    // key.
                    objectMap.put("avatar", RequestBody.create(MediaType.parse("text/plain"), ""));
                }

                Call<UploadAvatarResponseBean> callService = apiService.uploadAvatar(objectMap);

                callService.enqueue(new Callback<UploadAvatarResponseBean>() {
                    @Override
                    public void onResponse(Call<UploadAvatarResponseBean> call, Response<UploadAvatarResponseBean> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (!response.isSuccessful()) {
                                String error = "Failed";
                                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                            } else {
                                // An HTTP success alone is not enough; the body's own code must
                                // also be 200.
                                if (response.body().getCode() == 200) {
                                    if (isFromProfile) {
                                        Languages languageses9 = SQLite.select()
                                                .from(Languages.class)
                                                .where(Languages_Table.description.eq("Alert messages - Avatar updated successfully")).querySingle();
                                        Toast.makeText(getApplicationContext(), languageses9.label, Toast.LENGTH_SHORT).show();
                                        // Sets ProfileActivity's static updateRequired flag before
                                        // this screen closes.
                                        ProfileActivity.updateRequired = true;
                                        finish();
                                    } else {
                                        if (appPrefes.getData("selectedLanguage").equalsIgnoreCase("es-MX")) {
                                            Toast.makeText(getApplicationContext(), "Éxito", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                                        }
                                        // New users continue to the welcome message request, which
                                        // shows its own progress.
                                        getWelcomeMessageApi();
                                    }
                                } else {
                                    // A retry from this alert calls apiUpdateAvatar again and
                                    // sends the same imageFile without recapturing it.
                                    showServerErrorAlert(UPDATE_AVATAR_API);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(UPDATE_AVATAR_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadAvatarResponseBean> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(UPDATE_AVATAR_API);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(UPDATE_AVATAR_API);
            }
        } else {
            // The progress must be dismissed here, because imgDoneClick showed it before this
            // method ran. The other two calls show their progress only after the connectivity
            // check.
            myProgressDialog.dismissProgress();
            showNoInternetAlert(UPDATE_AVATAR_API);
        }
    }

    /**
     * Requests "welcome/<language>" and keeps the body for showWelcomeMessage. It then asks,
     * through the base showAlertDialog, whether the user wants the survey, with title, message and
     * button labels from the label table and SURVEY_DIALOG as the request code.
     */
    private void getWelcomeMessageApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService =
                        ApiClient.getClient().create(ApiInterface.class);
                Call<WelcomeMessageResponseBean> callService = apiService.getWelcomeMessage("welcome/" + appPrefes.getData("selectedLanguage"));
                callService.enqueue(new Callback<WelcomeMessageResponseBean>() {
                    @Override
                    public void onResponse(Call<WelcomeMessageResponseBean> call, Response<WelcomeMessageResponseBean> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (!response.isSuccessful()) {
                                showServerErrorAlert(GET_WELCOME_MESSAGE_API);
                            } else {
                                if (response.body() != null) {
                                    // Stored before the prompt, because both answers end in
                                    // showWelcomeMessage: skipping shows it at once, and accepting
                                    // shows it on return in onResume.
                                    welcomeMessageResponseBean = response.body();
                                    Languages languageses20 = SQLite.select()
                                            .from(Languages.class)
                                            .where(Languages_Table.description.eq("Take Survey - Take Survey")).querySingle();

                                    Languages languageses21 = SQLite.select()
                                            .from(Languages.class)
                                            .where(Languages_Table.description.eq("Would you like to take a survey?")).querySingle();

                                    Languages languageses22 = SQLite.select()
                                            .from(Languages.class)
                                            .where(Languages_Table.description.eq("Yes")).querySingle();

                                    Languages languageses23 = SQLite.select()
                                            .from(Languages.class)
                                            .where(Languages_Table.description.eq("Skip")).querySingle();

                                    showAlertDialog(languageses20.label, languageses21.label,
                                            languageses22.label, languageses23.label, SURVEY_DIALOG);
                                } else {
                                    showServerErrorAlert(GET_WELCOME_MESSAGE_API);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(GET_WELCOME_MESSAGE_API);
                        }
                    }

                    @Override
                    public void onFailure(Call<WelcomeMessageResponseBean> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(GET_WELCOME_MESSAGE_API);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(GET_WELCOME_MESSAGE_API);
            }
        } else {
            showNoInternetAlert(GET_WELCOME_MESSAGE_API);
        }
    }

    /**
     * Requests "users/<userId>/<language>". With a 200 body code it marks the user logged in,
     * stores the returned name and avatar in preferences, opens GameLevelActivity and finishes
     * this screen.
     */
    private void viewProfileApi() {
        if (cd.isConnectingToInternet()) {
            try {
                myProgressDialog.setProgress(false);
                ApiInterface apiService =
                        ApiClient.getClient().create(ApiInterface.class);
                Call<ViewProfileResponseBean> callService = apiService.viewProfile("users/" + appPrefes.getData("userId") + "/" + appPrefes.getData("selectedLanguage"));
                callService.enqueue(new Callback<ViewProfileResponseBean>() {
                    @Override
                    public void onResponse(Call<ViewProfileResponseBean> call, Response<ViewProfileResponseBean> response) {
                        myProgressDialog.dismissProgress();
                        try {
                            if (!response.isSuccessful()) {
                                showServerErrorAlert(VIEW_PROFILE_API);
                            } else {
                                if (response.body().getCode() == 200) {
                                    appPrefes.SaveDataBoolean("isUserLogged", true);
                                    appPrefes.SaveData("userName", response.body().getData().getName());
                                    appPrefes.SaveData("userProfilePic", response.body().getData().getAvatar());
                                    Intent intent = new Intent(CreateAvatarActivity.this, GameLevelActivity.class);
                                    startActivity(intent);
                                    finish();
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

    /**
     * Sends each retry back to the call that raised its alert; request codes not listed here do
     * nothing in this class.
     */
    @Override
    public void retryApiCall(int requestCode) {
        super.retryApiCall(requestCode);
        switch (requestCode) {
            case UPDATE_AVATAR_API:
                apiUpdateAvatar();
                break;

            case GET_WELCOME_MESSAGE_API:
                getWelcomeMessageApi();
                break;

            case VIEW_PROFILE_API:
                viewProfileApi();
                break;
        }
    }

    /**
     * Accepting the survey sets the flag that makes onResume show the welcome dialog once the
     * survey screen returns.
     */
    @Override
    public void onClickAlertOkButton(int requestCode) {
        super.onClickAlertOkButton(requestCode);
        if (requestCode == SURVEY_DIALOG) {
            isSurveyStarted = true;
            startActivity(new Intent(this, CreateSurveyActivity.class));
        }
    }

    /**
     * Skipping the survey shows the welcome dialog at once.
     */
    @Override
    public void onClickAlertCancelButton(int requestCode) {
        super.onClickAlertCancelButton(requestCode);
        if (requestCode == SURVEY_DIALOG) {
            showWelcomeMessage();
        }
    }
}
