/*
 * Feeds a RecyclerView with news cards from a list of NewsResponseBean. The RecyclerView asks
 * getItemCount for the size, onCreateViewHolder inflates a card whose ViewHolder finds its three
 * views once, and onBindViewHolder fills those views for a position. The list is held by
 * reference, not copied, so the caller owns it and must tell the adapter when it changes.
 */
package com.lornevia.main.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornevia.R;
import com.lornevia.utils.retrofit.responseModels.NewsResponseBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One card per news item: its image, title and description.
 */
public class NewsRecyclerAdapter extends RecyclerView.Adapter<NewsRecyclerAdapter.ViewHolder> {
    private Context context;
    private List<NewsResponseBean> listData;

    public NewsRecyclerAdapter(Context context, List<NewsResponseBean> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public NewsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_news, parent, false);
        return new NewsRecyclerAdapter.ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(NewsRecyclerAdapter.ViewHolder holder, int position) {
        // Position runs from 0 to getItemCount()-1. A recycled holder is bound again with new
        // text, and the new Picasso request into the same ImageView replaces the earlier one.
        NewsResponseBean item = listData.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvDescription.setText(item.getDescription());
        // The gray logo is shown while loading and when the image fails to load.
        Picasso.with(context).load(item.getImage()).error(R.mipmap.logo_gray).placeholder(R.mipmap.logo_gray).into(holder.imgNews);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgNews;
        TextView tvTitle;
        TextView tvDescription;

        public ViewHolder(View itemView) {
            super(itemView);
            imgNews = (ImageView) itemView.findViewById(R.id.imgNews);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }
}
