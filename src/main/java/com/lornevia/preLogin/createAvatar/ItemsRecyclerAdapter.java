/*
 * Shows a list of drawable resource ids as tappable images and passes each tap to the
 * ItemChooseListener it was built with. onCreateViewHolder inflates a row whose ViewHolder finds
 * its image once. onBindViewHolder then sets the drawable and a fresh click listener for the bound
 * position. The type string tags every tap, so one listener can serve several rows of items.
 */
package com.lornevia.preLogin.createAvatar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lornevia.R;

import java.util.List;

/**
 * One row of avatar items: shows each drawable id of the list in an image, and reports a tap as
 * onItemSelected(type, position), with the type this adapter was built with.
 */
public class ItemsRecyclerAdapter extends RecyclerView.Adapter<ItemsRecyclerAdapter.ViewHolder> {
    private List<Integer> listData;
    private ItemChooseListener itemChooseListener;
    private String type;

    /**
     * The list is kept by reference and must hold valid drawable ids, since each is passed
     * straight to setImageResource.
     */
    public ItemsRecyclerAdapter(List<Integer> listData, Context context, ItemChooseListener itemChooseListener, String type) {
        this.listData = listData;
        this.itemChooseListener = itemChooseListener;
        this.type = type;
    }

    @Override
    public ItemsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_avatar, parent, false);
        return new ItemsRecyclerAdapter.ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ItemsRecyclerAdapter.ViewHolder holder, final int position) {
        holder.imgItem.setImageResource(listData.get(position));
        // A new listener is set on each bind and replaces the one from the holder's previous
        // position. A recycled view therefore reports its current position: a view rebound from
        // position 7 to 2 reports 2.
        holder.imgItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemChooseListener.onItemSelected(type, position);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgItem;

        public ViewHolder(View itemView) {
            super(itemView);
            imgItem = (ImageView) itemView.findViewById(R.id.imgItem);
        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }
}
