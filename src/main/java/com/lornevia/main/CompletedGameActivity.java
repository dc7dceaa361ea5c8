/*
 * Read-only screen for a task that is already done. It shows the path name, xp, task text and done
 * icon taken from the intent extras. Tapping tvComplete just closes it; no dialogs open and no
 * requests are sent.
 */
package com.lornevia.main;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornevia.R;
import com.lornevia.utils.LMTBaseActivity;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.lornevia.utils.retrofit.responseModels.GetTasksResponseBean;
import com.squareup.picasso.Picasso;

public class CompletedGameActivity extends LMTBaseActivity {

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


    private GetTasksResponseBean.DataBean dataEntity;
    private String pathName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_game);
        ButterKnife.bind(this);

        // The launching intent must carry a "Details" extra of type GetTasksResponseBean.DataBean;
        // without any extras, getExtras() gives null and this line throws.
        dataEntity = (GetTasksResponseBean.DataBean) getIntent().getExtras().get("Details");
        pathName = getIntent().getStringExtra("PathName");

        tvPath.setText(pathName);
        tvReward.setText("XP: " + dataEntity.getXp());
        tvTask.setText(dataEntity.getTask());
        tvDescription.setText(dataEntity.getDescription());
        Picasso.with(this).load(dataEntity.getDone_icon()).placeholder(R.mipmap.logo_gray).error(R.mipmap.logo_gray).into(imgLevel);
    }


    /**
     * Unlike CompleteGameActivity, the button here only finishes the activity.
     */
    @OnClick(R.id.tvComplete)
    public void tvCompleteClick() {
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
