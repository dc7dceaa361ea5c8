/*
 * Shows a list of ongoing tasks, each row with the task text and its icon loaded from a URL.
 * getView builds or reuses a row, and a ViewHolder kept in the row's tag caches the child views. A
 * private helper can open StartGameActivity, and another turns a "yyyy-MM-dd" string into a
 * day.month.year text.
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
import com.lornevia.utils.retrofit.responseModels.OnGoingTasks;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OngoingTasksListAdapter extends ArrayAdapter<OnGoingTasks.DataBean> {

    private Context context;
    private LayoutInflater mInflater;

    // jego klasa to kontener widoków
    private static class ViewHolder {

        /**
         * These references are looked up once per inflated row, so recycled rows skip the
         * findViewById calls.
         */
        public final TextView tvTitle;
        public final ImageView img;
        public final LinearLayout linearLayout;

        private ViewHolder(LinearLayout ll, ImageView img, TextView tvTitle) {

            this.linearLayout = ll;
            this.img = img;
            this.tvTitle = tvTitle;
        }

        // metoda fabrykująca
        public static ViewHolder create(LinearLayout ll) {

            ImageView img = (ImageView) ll.findViewById(R.id.img);
            TextView tvTitle = (TextView) ll.findViewById(R.id.tvTitle);


            return new ViewHolder(ll, img, tvTitle);
        }
    }

    public OngoingTasksListAdapter(Context context, OnGoingTasks.DataBean[] files) {
        // Layout resource 0 is passed because getView below inflates its own row layout.
        super(context, 0, files);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public OngoingTasksListAdapter(Context context, List<OnGoingTasks.DataBean> files) {
        super(context, 0, files);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // New rows are inflated with attachToRoot false so the ListView can attach them itself.
        if (convertView == null) {

            LinearLayout itemLayout = (LinearLayout) mInflater
                    .inflate(R.layout.list_item_trophies, parent, false);

            holder = ViewHolder.create(itemLayout);
            itemLayout.setTag(holder);

        } else {
            // wykorzystujemy ponownie
            holder = (ViewHolder) convertView.getTag();
        }

        OnGoingTasks.DataBean task = getItem(position);
        holder.tvTitle.setText(task.getTask());
        // The gray logo shows while the icon loads and stays there if loading fails.
        Picasso.with(context).load(task.getTodo_icon()).error(R.mipmap.logo_gray).placeholder(R.mipmap.logo_gray).into(holder.img);



        // When a row is reused, this layout is convertView itself.
        return holder.linearLayout;
    }

    private void showGamePopup() {

        // Starts StartGameActivity from the adapter's context.
        Intent intent = new Intent(context, StartGameActivity.class);
        context.startActivity(intent);
    }

    private String getDate(String realDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // The current time stays as the result if parsing fails.
        Date convertedDate = new Date();

        try {
            convertedDate = sdf.parse(realDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        System.out.println(convertedDate);
        // Date months start at 0 and years count from 1900, so a month value of 2 prints as 3 and
        // a year value of 100 prints as 2000. Numbers are not padded, so day 5 prints "5".
        return convertedDate.getDate() + "." + (convertedDate.getMonth() + 1) + "." + (convertedDate.getYear() + 1900);

    }
}
