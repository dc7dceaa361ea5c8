/*
 * Adapts a list of UserRankResponseBean items to rows of list_view_item_rank, each showing a
 * user's name, XP and avatar. getView reuses recycled rows through a ViewHolder stored in the
 * row's tag, so findViewById runs once per inflated row. Picasso loads the avatar into the row's
 * image.
 */
package com.lornevia.main.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornevia.R;
import com.lornevia.utils.retrofit.responseModels.UserRankResponseBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RankingListAdapter extends ArrayAdapter<UserRankResponseBean> {
    private LayoutInflater mInflater;
    private Context context;

    /**
     * Passes resource id 0 because getView inflates its own layout instead of relying on
     * ArrayAdapter's default.
     */
    public RankingListAdapter(Context context, UserRankResponseBean[] objects) {
        super(context, 0, objects);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public RankingListAdapter(Context context, List<UserRankResponseBean> objects) {
        super(context, 0, objects);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A null convertView means there is no row to recycle. The new row's root must be a
        // LinearLayout, or the cast fails; a recycled row already carries its holder in its tag.
        if (convertView == null) {
            final View view = mInflater.inflate(R.layout.list_view_item_rank, parent, false);
            holder = ViewHolder.create((LinearLayout) view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserRankResponseBean item = getItem(position);

        holder.tvUserName.setText(item.getName());
        // Appending the empty string turns the value into text; for example, an XP of 250 shows as
        // 250.
        holder.tvUserXP.setText(item.getXp() + "");

        // Both branches start a Picasso request, so a recycled row never keeps the previous user's
        // picture, since Picasso replaces any earlier request aimed at the same ImageView.
        if (item.getAvatar() != null) {
            Picasso.with(context).load(item.getAvatar())
                    .error(R.mipmap.avatar_base_1)
                    .placeholder(R.mipmap.avatar_base_1)
                    .into(holder.imgUser);
        } else {
            Picasso.with(context).load(R.mipmap.avatar_base_1)
                    .error(R.mipmap.avatar_base_1)
                    .placeholder(R.mipmap.avatar_base_1)
                    .into(holder.imgUser);
        }
        // The holder's layout is the same view that was inflated or recycled above.
        return holder.linearLayout;
    }

    private static class ViewHolder {

        public final LinearLayout linearLayout;
        public final ImageView imgUser;
        public final TextView tvUserName;
        public final TextView tvUserXP;

        private ViewHolder(LinearLayout linearLayout, ImageView imgUser, TextView tvUserName, TextView tvUserXP) {
            this.linearLayout = linearLayout;
            this.imgUser = imgUser;
            this.tvUserName = tvUserName;
            this.tvUserXP = tvUserXP;
        }

        public static ViewHolder create(LinearLayout linearLayout) {

            ImageView imgUser = (ImageView) linearLayout.findViewById(R.id.imgUser);
            TextView tvUserName = (TextView) linearLayout.findViewById(R.id.tvUserName);
            TextView tvUserXP = (TextView) linearLayout.findViewById(R.id.tvUserXP);

            return new ViewHolder(linearLayout, imgUser, tvUserName, tvUserXP);
        }
    }

}
