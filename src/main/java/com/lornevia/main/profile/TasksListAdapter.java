/*
 * Adapts a profile's task entries to rows of list_item_tasks_completed, each showing the task text
 * and its XP. getView inflates a row only when no recycled row is offered. Otherwise it reads the
 * ViewHolder cached in the row's tag, so the child views are looked up once per row and then only
 * rebound to the current item.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TasksListAdapter extends ArrayAdapter<ViewProfileResponseBean.DataBean.TasksBean> {
    private LayoutInflater mInflater;
    private Context context;


    /**
     * Passes 0 as the layout resource because getView inflates its own layout.
     */
    public TasksListAdapter(Context context, ViewProfileResponseBean.DataBean.TasksBean[] objects) {
        super(context, 0, objects);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public TasksListAdapter(Context context, List<ViewProfileResponseBean.DataBean.TasksBean> objects) {
        super(context, 0, objects);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            // Passing parent with false gives the row layout params from the list without adding
            // it. The root must be a LinearLayout for the holder cast.
            final View view = mInflater.inflate(R.layout.list_item_tasks_completed, parent, false);
            holder = ViewHolder.create((LinearLayout) view);
            view.setTag(holder);
        } else {
            // Assumes every recycled row came from this adapter, since only those rows carry a
            // ViewHolder tag.
            holder = (ViewHolder) convertView.getTag();
        }

        final ViewProfileResponseBean.DataBean.TasksBean item = getItem(position);

        holder.tvTitle.setText(item.getTask());
        // For example, an XP of 40 is shown as "40 XP".
        holder.tvXp.setText(item.getXp() + " XP");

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
     * Holds one row's child views so a recycled row needs no new lookups. The fields are final
     * because a holder stays with its row for the row's whole life.
     */
    private static class ViewHolder {

        public final LinearLayout linearLayout;
        public final ImageView img;
        public final TextView tvTitle;
        public final TextView tvXp;

        private ViewHolder(LinearLayout linearLayout, ImageView img, TextView tvTitle, TextView tvXp) {
            this.linearLayout = linearLayout;
            this.img = img;
            this.tvTitle = tvTitle;
            this.tvXp = tvXp;
        }


        /**
         * Looks up the children by id inside the given row. If the tvTitle or tvXp id is missing
         * from the layout, the field is null and getView throws when it sets the text.
         */
        public static ViewHolder create(LinearLayout linearLayout) {

            ImageView img = (ImageView) linearLayout.findViewById(R.id.img);
            TextView tvTitle = (TextView) linearLayout.findViewById(R.id.tvTitle);
            TextView tvXp = (TextView) linearLayout.findViewById(R.id.tvXp);


            return new ViewHolder(linearLayout, img, tvTitle, tvXp);
        }
    }

}
