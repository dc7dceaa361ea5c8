/*
 * Shows one row per path from a paths response: the row's text is the path name and its round
 * image is the path icon. The selected row's border is sky blue and the others are white. Tapping
 * a row reports its position to a LevelSelectionListener and marks it selected.
 */
package com.lornevia.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornevia.R;
import com.lornevia.utils.retrofit.responseModels.GetPathsResponseBean;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PathRecyclerAdapter extends RecyclerView.Adapter<PathRecyclerAdapter.ViewHolder> {
    List<GetPathsResponseBean.DataEntity> listData;
    Context context;
    private LevelSelectionListener levelSelectionListener;
    private int activePathPosition;
    /**
     * Position whose image gets the sky-blue border; it starts at whatever the caller passes, for
     * example 0 for the first path.
     */
    private int selectedPosition = 0;

    public PathRecyclerAdapter(List<GetPathsResponseBean.DataEntity> listData, Context context, LevelSelectionListener levelSelectionListener, int activePathPosition, int selectedPosition) {
        this.listData = listData;
        this.context = context;
        this.levelSelectionListener = levelSelectionListener;
        this.activePathPosition = activePathPosition;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public PathRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_game_path, parent, false);

        // create ViewHolder
        return new PathRecyclerAdapter.ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(PathRecyclerAdapter.ViewHolder holder, final int position) {
        holder.tvLevel1.setText(listData.get(position).getPath());

        // A new listener is set on each bind, capturing that bind's position.
        holder.llPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelSelectionListener.onPathClick(position);
                // selectedPosition changes with no notify call here, so the borders shift only
                // once rows are bound again.
                selectedPosition = position;
            }
        });
        // With selectedPosition 2, row 2 gets skyBlue and rows 0, 1 and 3 get white; both branches
        // set a colour, so a recycled holder never keeps an old border.
        if (selectedPosition == position) {
            holder.imgPath.setBorderColor(context.getResources().getColor(R.color.skyBlue));
        } else {
            holder.imgPath.setBorderColor(context.getResources().getColor(R.color.white));
        }
        // logo_gray shows while the icon loads and stays if loading fails.
        Picasso.with(context).load(listData.get(position).getIcon()).error(R.mipmap.logo_gray).placeholder(R.mipmap.logo_gray).into(holder.imgPath);
        holder.llPath.setAlpha(1);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llPath;
        TextView tvLevel1;
        CircleImageView imgPath;

        public ViewHolder(View itemView) {
            super(itemView);
            // Lookups happen once per holder, and onBindViewHolder reuses them on every bind.
            llPath = (LinearLayout) itemView.findViewById(R.id.llPath);
            tvLevel1 = (TextView) itemView.findViewById(R.id.tvLevel1);
            imgPath = (CircleImageView) itemView.findViewById(R.id.imgPath);
        }
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the count follows the caller's list.
        return listData.size();
    }
}
