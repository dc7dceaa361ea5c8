/*
 * Turns a list of friend entries into rows that show an avatar, a name, and either a challenge
 * button or both sides' XP in an ongoing challenge. Rows reuse inflated views through a ViewHolder
 * stored as the row's tag. Tapping the challenge button passes the row position to
 * ChallengeInterface. The button text comes from the Languages table when a row matches, while the
 * XP labels follow the selectedLanguage preference.
 */
package com.lornevia.main.findFriends;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornevia.R;
import com.lornevia.db.Languages;
import com.lornevia.db.Languages_Table;
import com.lornevia.utils.AppPreferences;
import com.lornevia.utils.retrofit.responseModels.ViewFriendsResponseBean;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FriendsListAdapter extends ArrayAdapter<ViewFriendsResponseBean.DataEntity> {

    private LayoutInflater mInflater;
    private Context context;

    public AppPreferences appPrefes;

    private ChallengeInterface challengeInterface;

    /**
     * Keeps the child views of one row once they are found, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public final LinearLayout linearLayout;
        public final ImageView imgUser ;
        public final TextView tvUserName ;
        public final TextView tvUserXP ;
        public final TextView tvMyXP ;
        public final TextView tvChallenge ;
        public final TextView tvChallengeOngoing ;

        private ViewHolder(LinearLayout linearLayout, ImageView imgUser, TextView tvUserName, TextView tvUserXP, TextView tvMyXP, TextView tvChallenge, TextView tvChallengeOngoing) {
            this.linearLayout = linearLayout;
            this.imgUser = imgUser;
            this.tvUserName = tvUserName;
            this.tvUserXP = tvUserXP;
            this.tvMyXP = tvMyXP;
            this.tvChallenge = tvChallenge;
            this.tvChallengeOngoing = tvChallengeOngoing;
        }

        public static ViewHolder create(LinearLayout linearLayout) {
            ImageView imgUser = (ImageView) linearLayout.findViewById(R.id.imgUser);
            TextView tvUserName = (TextView) linearLayout.findViewById(R.id.tvUserName);
            TextView tvUserXP = (TextView) linearLayout.findViewById(R.id.tvUserXP);
            TextView tvMyXP = (TextView) linearLayout.findViewById(R.id.tvMyXP);
            TextView tvChallenge = (TextView) linearLayout.findViewById(R.id.tvChallenge);
            TextView tvChallengeOngoing = (TextView) linearLayout.findViewById(R.id.tvChallengeOngoing);

            return new ViewHolder(linearLayout, imgUser, tvUserName, tvUserXP, tvMyXP, tvChallenge, tvChallengeOngoing);
        }
    }

    /**
     * addStr is the text placed on tvChallenge; the list constructor replaces its default with the
     * localized "Find Friends - Challenge" label when that row exists.
     */
    private String addStr = "Add";
    private String ongoingStr = "Challenge ongoing";

    /**
     * Builds the adapter from an array and keeps the default addStr text; with no
     * ChallengeInterface the challenge button does nothing.
     */
    public FriendsListAdapter(Context context, ViewFriendsResponseBean.DataEntity[] objects) {
        super(context, 0, objects);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        appPrefes = new AppPreferences(context, context.getResources().getString(R.string.app_name));
    }

    /**
     * Resource id 0 is passed because getView inflates its own row layout instead of relying on
     * ArrayAdapter's.
     */
    public FriendsListAdapter(Context context, List<ViewFriendsResponseBean.DataEntity> objects, ChallengeInterface challengeInterface) {
        super(context, 0, objects);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.challengeInterface = challengeInterface;
        FlowManager.init(new FlowConfig.Builder(getContext()).build());
        if(SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Find Friends - Challenge")).queryList().size()>0){
            addStr = SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Find Friends - Challenge")).querySingle().label;
        }
        // The preferences are opened under the app_name string, and getView reads selectedLanguage
        // from them.
        appPrefes = new AppPreferences(context, context.getResources().getString(R.string.app_name));
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;

        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder is stored as the tag; otherwise the stored holder is reused.
        if (convertView == null) {
            final LinearLayout itemView = (LinearLayout) mInflater.inflate(R.layout.list_view_item_friend, parent, false);

            viewHolder = ViewHolder.create(itemView);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ViewFriendsResponseBean.DataEntity data = getItem(position);



        // Picasso shows the base avatar while the image loads and keeps it if the load fails.
        Picasso.with(context)
                .load(data.getFriend_avatar())
                .error(R.mipmap.avatar_base_1)
                .placeholder(R.mipmap.avatar_base_1)
                .into(viewHolder.imgUser);


        viewHolder.tvUserName.setText(data.getFriend_name());
        viewHolder.tvChallenge.setText(addStr);

        // No challenge yet: show the challenge button, otherwise the running XP of both sides
        if(data.getInserted() == null){

            viewHolder.tvChallenge.setVisibility(View.VISIBLE);

            viewHolder.tvMyXP.setVisibility(View.GONE);
            viewHolder.tvUserXP.setVisibility(View.GONE);
            viewHolder.tvChallengeOngoing.setVisibility(View.GONE);

            // The listener captures this row's position; in the other branch tvChallenge is
            // hidden, so a listener left over from a recycled row cannot be tapped there.
            viewHolder.tvChallenge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (challengeInterface != null)
                        challengeInterface.onChallenge(position);
                }
            });

        }else {

            viewHolder.tvChallenge.setVisibility(View.GONE);

            viewHolder.tvMyXP.setVisibility(View.VISIBLE);
            viewHolder.tvUserXP.setVisibility(View.VISIBLE);
            viewHolder.tvChallengeOngoing.setVisibility(View.VISIBLE);

            if(appPrefes.getData("selectedLanguage").equalsIgnoreCase("es-MX")){
                // Shows the XP gained since the challenge started: a current XP of 175 and a start
                // XP of 120 give "Your XP: 55".
                viewHolder.tvMyXP.setText("Tu XP: " + (data.getUser_current_xp() - data.getUser_start_xp()));
                viewHolder.tvChallengeOngoing.setText("Desafío en curso");
            }else{
                viewHolder.tvMyXP.setText("Your XP: " + (data.getUser_current_xp() - data.getUser_start_xp()));
                viewHolder.tvChallengeOngoing.setText("Challenge ongoing");
            }

            // The friend's gain is computed the same way: 300 current minus 260 at start shows
            // "XP: 40".
            viewHolder.tvUserXP.setText("XP: " + (data.getFriend_current_xp() - data.getFriend_start_xp()));
        }

        return viewHolder.linearLayout;
    }

    /**
     * Starts OthersProfileActivity with an intent that carries no extras.
     */
    private void showGamePopup(){
        Intent intent = new Intent(context, OthersProfileActivity.class);
        context.startActivity(intent);
    }

    /**
     * Parses a "yyyy-MM-dd" string and builds a dotted day, month and year string; if parsing
     * fails, the Date created above still holds the current time and is used instead.
     */
    private String getDate(String value){

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = inputFormat.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println(date);
        return (date.getDate()+"."+date.getMonth()+"."+(date.getYear()+1900));
    }


}
