/*
 * Fills a list with survey result rows, each showing a section title and an image loaded by
 * Picasso. getView inflates a row only when no recycled view is given. It caches the row's child
 * views in a ViewHolder stored in the view's tag, so recycled rows skip findViewById. Image
 * strings that fail the length check get a fixed placeholder in place of a network load.
 */
package com.lornevia.main.survey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornevia.R;
import com.lornevia.utils.retrofit.responseModels.SurveyResultResponseBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ResultListAdapter extends ArrayAdapter<SurveyResultResponseBean.ResultsBean> {
    private LayoutInflater mInflater;
    private Context context;

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A null view means the list has no recycled row to offer, so one is built and its holder
        // is attached once.
        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_result, parent, false);
            // The cast requires the root of list_item_result to be a LinearLayout.
            holder = ViewHolder.create((LinearLayout) view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The title is set before the try block, so it shows even when the image step throws.
        final SurveyResultResponseBean.ResultsBean item = getItem(i);
        holder.tvTitle.setText(item.getSeccion());
        try {
            // Only strings longer than two characters after trimming are loaded; otherwise the
            // row shows the placeholder in place of an image left by a recycled row.
            if (item.getImagen().trim().length() > 2) {
                Picasso.with(getContext())
                        .load(item.getImagen())
                        .placeholder(R.mipmap.logo_gray)
                        .error(R.mipmap.logo_gray)
                        .into(holder.img);
            } else {
                // Cancelling drops any load still pending from this row's previous item, which
                // could otherwise replace the placeholder when it finishes.
                Picasso.with(getContext()).cancelRequest(holder.img);
                holder.img.setImageResource(R.mipmap.logo_gray);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        // This is the same object as view, either freshly inflated or recycled.
        return holder.linearLayout;
    }

    private static class ViewHolder {
        public final LinearLayout linearLayout;
        public final TextView tvTitle;
        public final ImageView img;

        private ViewHolder(LinearLayout linearLayout, TextView tvTitle, ImageView img) {
            this.linearLayout = linearLayout;
            this.tvTitle = tvTitle;
            this.img = img;
        }

        public static ViewHolder create(LinearLayout linearLayout) {
            TextView tvTitle = (TextView) linearLayout.findViewById(R.id.tvTitle);
            ImageView img = (ImageView) linearLayout.findViewById(R.id.img);
            return new ViewHolder(linearLayout, tvTitle, img);
        }
    }

    public ResultListAdapter(Context context, SurveyResultResponseBean.ResultsBean[] resultsBeans) {
        // Resource id 0 is passed because getView inflates its own layout and never uses the
        // adapter's default row view.
        super(context, 0, resultsBeans);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public ResultListAdapter(Context context, List<SurveyResultResponseBean.ResultsBean> resultsBeans) {
        super(context, 0, resultsBeans);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

}
