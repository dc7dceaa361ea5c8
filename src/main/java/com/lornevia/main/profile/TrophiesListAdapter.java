/*
 * Adapts a profile's trophy entries to rows of list_item_trophies, each showing the trophy name
 * and an image that Picasso loads from the entry's trophy value. Rows are recycled: getView
 * inflates a row only when none is offered, caches its child views in a ViewHolder stored as the
 * row's tag, and rebinds that holder to the current item.
 */
package com.lornevia.main.profile;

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
import com.lornevia.main.StartGameActivity;
import com.lornevia.utils.retrofit.responseModels.ViewProfileResponseBean;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TrophiesListAdapter extends ArrayAdapter<ViewProfileResponseBean.DataBean.TrophiesBean> {
    private LayoutInflater mInflater;
    private Context context;


    /**
     * Passes 0 as the layout resource because getView inflates its own layout.
     */
    public TrophiesListAdapter(Context context, ViewProfileResponseBean.DataBean.TrophiesBean[] objects) {
        super(context, 0, objects);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public TrophiesListAdapter(Context context, List<ViewProfileResponseBean.DataBean.TrophiesBean> objects) {
        super(context, 0, objects);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            // The inflated root must be a LinearLayout, since ViewHolder.create casts it.
            final View view = mInflater.inflate(R.layout.list_item_trophies, parent, false);
            holder = ViewHolder.create((LinearLayout) view);
            view.setTag(holder);
        } else {
            // A recycled row still carries the holder that was set when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        final ViewProfileResponseBean.DataBean.TrophiesBean item = getItem(position);

        holder.tvTitle.setText(item.getName());


        // The sample image is shown while loading and if the load fails. Each call retargets the
        // recycled ImageView, so a reused row does not keep the earlier trophy's picture.
        Picasso.with(context).load(item.getTrophy())
                .error(R.mipmap.trophies_sample)
                .placeholder(R.mipmap.trophies_sample)
                .into(holder.img);

        // Returns the same row view that was inflated or recycled.
        return holder.linearLayout;
    }

    private void showGamePopup() {
        Intent intent = new Intent(context, StartGameActivity.class);
        context.startActivity(intent);
    }

    private String getDate(String inputString) {
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date = new Date();
        try {
            date = myFormat.parse(inputString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        System.out.println(date);

        return date.getDate() + "." + (date.getMonth()) + "." + (date.getYear() + 1900);
    }

    /**
     * Caches the image and title views of one row; unlike the holder in TasksListAdapter, it has
     * no XP view.
     */
    private static class ViewHolder {

        public final LinearLayout linearLayout;
        public final ImageView img;
        public final TextView tvTitle;

        private ViewHolder(LinearLayout linearLayout, ImageView img, TextView tvTitle) {
            this.linearLayout = linearLayout;
            this.img = img;
            this.tvTitle = tvTitle;
        }


        /**
         * Finds both children by id within the row. If either id is missing from the layout,
         * getView throws when it uses the null field, through setText or Picasso's into.
         */
        public static ViewHolder create(LinearLayout linearLayout) {

            ImageView img = (ImageView) linearLayout.findViewById(R.id.img);
            TextView tvTitle = (TextView) linearLayout.findViewById(R.id.tvTitle);


            return new ViewHolder(linearLayout, img, tvTitle);
        }
    }

}
