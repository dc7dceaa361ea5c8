/*
 * Fills a ListView with friend-search results, one row per ViewFriendsResponseBean.DataEntity,
 * showing the avatar, the name and an add button while hiding the XP and challenge fields. getView
 * inflates or reuses a row, keeps its child views in a ViewHolder stored as the row's tag, and
 * rebinds them from getItem. The three-argument constructor reads a localized caption for the add
 * button from the Languages table through DBFlow. A tap on that button hands the row position to
 * ChallengeInterface.onAddFriend.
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
import com.lornevia.utils.retrofit.responseModels.ViewFriendsResponseBean;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FriendsSearchListAdapter extends ArrayAdapter<ViewFriendsResponseBean.DataEntity> {

    private LayoutInflater mInflater;
    /**
     * Receives add-button taps; it is assigned only by the three-argument constructor.
     */
    private ChallengeInterface challengeInterface;
    private Context context;
    /**
     * Caption set on every add button; it stays "Add" unless the constructor finds a Languages row
     * for it.
     */
    private String addStr="Add";

    /**
     * Holds a row's child views so a reused row skips repeated findViewById lookups; one holder is
     * attached to each inflated row as its tag.
     */
    private static class ViewHolder {
        public final LinearLayout linearLayout;

        public final ImageView imgUser;
        public final TextView tvUserName;
        public final TextView tvUserXP;
        public final TextView tvMyXP;
        public final TextView tvAdd;
        public final TextView tvChallengeOngoing;

        private ViewHolder(LinearLayout rootView, ImageView imgUser, TextView tvUserName, TextView tvUserXP, TextView tvMyXP, TextView tvAdd, TextView tvChallengeOngoing) {
            this.linearLayout = rootView;
            this.imgUser = imgUser;
            this.tvUserName = tvUserName;
            this.tvUserXP = tvUserXP;
            this.tvMyXP = tvMyXP;
            this.tvAdd = tvAdd;
            this.tvChallengeOngoing = tvChallengeOngoing;
        }

        /**
         * Expects the inflated row root to be a LinearLayout holding all six ids, and each cast
         * assumes the id is the widget type shown.
         */
        public static FriendsSearchListAdapter.ViewHolder create(LinearLayout rootView) {
            // For each field do findViewById similar to what would be
            // done in an Activity or Fragment.
            ImageView imgUser = (ImageView) rootView.findViewById(R.id.imgUser);
            TextView tvUserName = (TextView) rootView.findViewById(R.id.tvUserName);
            TextView tvUserXP = (TextView) rootView.findViewById(R.id.tvUserXP);
            TextView tvMyXP = (TextView) rootView.findViewById(R.id.tvMyXP);
            TextView tvAdd = (TextView) rootView.findViewById(R.id.tvAdd);
            TextView tvChallengeOngoing = (TextView) rootView.findViewById(R.id.tvChallengeOngoing);
            return new FriendsSearchListAdapter.ViewHolder(rootView, imgUser, tvUserName, tvUserXP, tvMyXP, tvAdd, tvChallengeOngoing);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FriendsSearchListAdapter.ViewHolder holder;
        // A null convertView means there is no row to reuse, so a new one is inflated with
        // attachToRoot false because the ListView adds it to itself.
        if (convertView == null) {
            // Inflate the custom row layout from your XML.
            convertView = mInflater.inflate(R.layout.list_view_item_add_friend, parent, false);
            holder = FriendsSearchListAdapter.ViewHolder.create((LinearLayout) convertView);
            // cache the holder in the view for later recall.
            convertView.setTag(holder);
        } else {
            // Recall the holder from the recycled view.
            holder = (FriendsSearchListAdapter.ViewHolder) convertView.getTag();
        }

        final ViewFriendsResponseBean.DataEntity item = getItem(position);

        // Picasso cancels any pending load into the same ImageView, so a reused row is not
        // overwritten by the earlier user's image; the default avatar shows while loading and also
        // when the load fails.
        Picasso.with(context).load(item.getFriend_avatar()).error(R.mipmap.avatar_base_1).placeholder(R.mipmap.avatar_base_1).into(holder.imgUser);
        holder.tvUserName.setText(item.getFriend_name());
        holder.tvAdd.setText(addStr);
        // Visibility is set on every bind, not only at inflation, so each row shows the same
        // add-only layout whatever the reused view showed before.
        holder.tvAdd.setVisibility(View.VISIBLE);
        holder.tvMyXP.setVisibility(View.GONE);
        holder.tvUserXP.setVisibility(View.GONE);
        holder.tvChallengeOngoing.setVisibility(View.GONE);

        // A new listener is set on each bind so the captured position matches the item now shown
        // in this row, not the one the reused view first held.
        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two-argument constructor gives no callback, so the tap does nothing there.
                if (challengeInterface != null)
                    challengeInterface.onAddFriend(position);
            }
        });

        return holder.linearLayout;
    }

    private void showGamePopup() {
        Intent mIntent = new Intent(context, OthersProfileActivity.class);
        context.startActivity(mIntent);
    }

    private String getDate(String time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate = new Date();
        try {
            startDate = dateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println(startDate);
        int dd = startDate.getDate();
        // Date.getMonth() is zero-based
        int mm = startDate.getMonth() + 1;
        int yy = startDate.getYear() + 1900;
        return dd + "." + mm + "." + yy;
    }

    public FriendsSearchListAdapter(Context context, List<ViewFriendsResponseBean.DataEntity> pojos, ChallengeInterface challengeInterface) {
        // Resource id 0 is passed because getView inflates list_view_item_add_friend itself and
        // never uses ArrayAdapter's default layout.
        super(context, 0, pojos);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.challengeInterface = challengeInterface;

        // DBFlow is initialized here, before the Languages query runs.
        FlowManager.init(new FlowConfig.Builder(getContext()).build());
        // The size check guards the querySingle that follows; with no matching row addStr keeps
        // its default, and with several matches querySingle supplies one of them.
        if (SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Alert buttons - Add")).queryList().size() > 0) {
            Languages lang = SQLite.select().from(Languages.class).where(Languages_Table.description.eq("Alert buttons - Add")).querySingle();
            addStr = lang.label;
        }
    }

    public FriendsSearchListAdapter(Context context, ViewFriendsResponseBean.DataEntity[] pojos) {
        // ArrayAdapter wraps the array as a fixed-size list, so add or remove on this adapter
        // throws UnsupportedOperationException.
        super(context, 0, pojos);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }
}
