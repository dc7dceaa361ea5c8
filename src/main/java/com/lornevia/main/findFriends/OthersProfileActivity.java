/*
 * Shows the activity_others_profile layout with ButterKnife binding, and wraps its base context
 * with CalligraphyContextWrapper so the Calligraphy font settings apply to the views it inflates.
 */
package com.lornevia.main.findFriends;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.lornevia.R;
import com.lornevia.utils.LMTBaseActivity;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OthersProfileActivity extends LMTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_profile);
        ButterKnife.bind(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
