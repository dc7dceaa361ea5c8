/*
 * Adapts TaskModel rows for a list; each row shows one, two or three task slots taken from the
 * item's taskPath. A slot's icon border color comes from its active status, and Picasso loads its
 * icon. Tapping a slot reports the row position, slot index and that task's isLastTask to the
 * LevelSelectionListener. ViewHolder caches each inflated row's child views in the row's tag.
 */
package com.lornevia.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornevia.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends ArrayAdapter<TaskModel> {

    private Context context;
    private LayoutInflater mInflater;
    private LevelSelectionListener levelSelectionListener;
    /**
     * Set only by the four-argument constructor.
     */
    private int activeTaskPosition = 0;


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated with attachToRoot false, so the ListView attaches it later; the
        // holder is stored as the tag for reuse.
        if (convertView == null) {
            RelativeLayout convertViewLayout = (RelativeLayout) mInflater.inflate(
                    R.layout.list_item_game_level_new, parent, false);
            convertView = convertViewLayout;
            holder = ViewHolder.create(convertViewLayout);
            convertViewLayout.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TaskModel item = getItem(position);
        // Status 0 gives gray, 1 sky blue, 2 colorGrade2, and any other value green (for example 3
        // gives green); a taskPath with zero or more than three entries matches no branch, so a
        // recycled row keeps its old content.
        if (item.taskPath.size()==1){
            if (item.taskPath.get(0).getActiveStatus() == 0) {
                holder.imgLevel1.setBorderColor(context.getResources().getColor(R.color.gray));
            }else if (item.taskPath.get(0).getActiveStatus() == 1) {
                holder.imgLevel1.setBorderColor(context.getResources().getColor(R.color.skyBlue));
            }else if (item.taskPath.get(0).getActiveStatus() == 2) {
                holder.imgLevel1.setBorderColor(context.getResources().getColor(R.color.colorGrade2));
            } else {
                holder.imgLevel1.setBorderColor(context.getResources().getColor(R.color.green));
            }
            Picasso.with(context).load(item.taskPath.get(0).getTodo_icon()).error(R.mipmap.logo_gray).placeholder(R.mipmap.logo_gray).into(holder.imgLevel1);
            holder.llLevel1.setVisibility(View.VISIBLE);
            // Unused slots must be hidden explicitly, because a recycled row that showed three
            // tasks would otherwise still show slots two and three.
            holder.llLevel2.setVisibility(View.GONE);
            holder.llLevel3.setVisibility(View.GONE);
            holder.tvLevel1.setText(item.taskPath.get(0).getTask());
        }else if (item.taskPath.size()==2){
            if (item.taskPath.get(0).getActiveStatus() == 0) {
                holder.imgLevel1.setBorderColor(context.getResources().getColor(R.color.gray));
            }else if (item.taskPath.get(0).getActiveStatus() == 1) {
                holder.imgLevel1.setBorderColor(context.getResources().getColor(R.color.skyBlue));
            }else if (item.taskPath.get(0).getActiveStatus() == 2) {
                holder.imgLevel1.setBorderColor(context.getResources().getColor(R.color.colorGrade2));
            }
            else {
                holder.imgLevel1.setBorderColor(context.getResources().getColor(R.color.green));
            }
            if (item.taskPath.get(1).getActiveStatus() == 0) {
                holder.imgLevel2.setBorderColor(context.getResources().getColor(R.color.gray));
            } else if (item.taskPath.get(1).getActiveStatus() == 1) {
                holder.imgLevel2.setBorderColor(context.getResources().getColor(R.color.skyBlue));
            } else if (item.taskPath.get(1).getActiveStatus() == 2) {
                holder.imgLevel2.setBorderColor(context.getResources().getColor(R.color.colorGrade2));
            } else {
                holder.imgLevel2.setBorderColor(context.getResources().getColor(R.color.green));
            }
            Picasso.with(context).load(item.taskPath.get(0).getTodo_icon()).error(R.mipmap.logo_gray).placeholder(R.mipmap.logo_gray).into(holder.imgLevel1);
            Picasso.with(context).load(item.taskPath.get(1).getTodo_icon()).error(R.mipmap.logo_gray).placeholder(R.mipmap.logo_gray).into(holder.imgLevel2);
            holder.llLevel1.setVisibility(View.VISIBLE);
            holder.llLevel2.setVisibility(View.VISIBLE);
            holder.llLevel3.setVisibility(View.GONE);
            holder.tvLevel1.setText(item.taskPath.get(0).getTask());
            holder.tvLevel2.setText(item.taskPath.get(1).getTask());
        }else if (item.taskPath.size()==3){
            if (item.taskPath.get(0).getActiveStatus() == 0) {
                holder.imgLevel1.setBorderColor(context.getResources().getColor(R.color.gray));
            }else if (item.taskPath.get(0).getActiveStatus() == 1) {
                holder.imgLevel1.setBorderColor(context.getResources().getColor(R.color.skyBlue));
            }else if (item.taskPath.get(0).getActiveStatus() == 2) {
                holder.imgLevel1.setBorderColor(context.getResources().getColor(R.color.colorGrade2));
            }
            else {
                holder.imgLevel1.setBorderColor(context.getResources().getColor(R.color.green));
            }
            if (item.taskPath.get(1).getActiveStatus() == 0) {
                holder.imgLevel2.setBorderColor(context.getResources().getColor(R.color.gray));
            } else if (item.taskPath.get(1).getActiveStatus() == 1) {
                holder.imgLevel2.setBorderColor(context.getResources().getColor(R.color.skyBlue));
            } else if (item.taskPath.get(1).getActiveStatus() == 2) {
                holder.imgLevel2.setBorderColor(context.getResources().getColor(R.color.colorGrade2));
            } else {
                holder.imgLevel2.setBorderColor(context.getResources().getColor(R.color.green));
            }
            if (item.taskPath.get(2).getActiveStatus() == 0) {
                holder.imgLevel3.setBorderColor(context.getResources().getColor(R.color.gray));
            } else if (item.taskPath.get(2).getActiveStatus() == 1) {
                holder.imgLevel3.setBorderColor(context.getResources().getColor(R.color.skyBlue));
            } else if (item.taskPath.get(2).getActiveStatus() == 2) {
                holder.imgLevel3.setBorderColor(context.getResources().getColor(R.color.colorGrade2));
            } else {
                holder.imgLevel3.setBorderColor(context.getResources().getColor(R.color.green));
            }
            Picasso.with(context).load(item.taskPath.get(0).getTodo_icon()).error(R.mipmap.logo_gray).placeholder(R.mipmap.logo_gray).into(holder.imgLevel1);
            Picasso.with(context).load(item.taskPath.get(1).getTodo_icon()).error(R.mipmap.logo_gray).placeholder(R.mipmap.logo_gray).into(holder.imgLevel2);
            Picasso.with(context).load(item.taskPath.get(2).getTodo_icon()).error(R.mipmap.logo_gray).placeholder(R.mipmap.logo_gray).into(holder.imgLevel3);
            holder.llLevel1.setVisibility(View.VISIBLE);
            holder.llLevel2.setVisibility(View.VISIBLE);
            holder.llLevel3.setVisibility(View.VISIBLE);
            holder.tvLevel1.setText(item.taskPath.get(0).getTask());
            holder.tvLevel2.setText(item.taskPath.get(1).getTask());
            holder.tvLevel3.setText(item.taskPath.get(2).getTask());
        }

        // Listeners are set on every bind so that they capture this call's position and item; a
        // recycled row therefore never reports an earlier row's data.
        holder.llLevel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelSelectionListener.onTaskClick(position, 0, item.taskPath.get(0).isLastTask());
            }
        });

        holder.llLevel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden slot is GONE and cannot receive clicks, so get(1) and get(2) are
                // reached only when those slots exist.
                levelSelectionListener.onTaskClick(position, 1, item.taskPath.get(1).isLastTask());
            }
        });

        holder.llLevel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelSelectionListener.onTaskClick(position, 2, item.taskPath.get(2).isLastTask());
            }
        });
        // This is the same view as convertView, the root stored in the holder.
        return holder.relativeLayout;
    }

    public TaskListAdapter(Context context, List<TaskModel> levelList, LevelSelectionListener levelSelectionListener) {
        // Resource id 0 is passed because getView inflates list_item_game_level_new itself.
        super(context, 0, levelList);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.levelSelectionListener = levelSelectionListener;
    }

    /**
     * Same as the three-argument constructor, except that it also stores the given position in
     * activeTaskPosition.
     */
    public TaskListAdapter(Context context, ArrayList<TaskModel> levelList, LevelSelectionListener levelSelectionListener, int position) {
        super(context, 0, levelList);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.levelSelectionListener = levelSelectionListener;
        this.activeTaskPosition = position;
    }

    /**
     * Caches the view lookups of list_item_game_level_new so recycled rows avoid findViewById.
     */
    private static class ViewHolder {
        public final RelativeLayout relativeLayout;
        public final CircleImageView imgLevel1;
        public final CircleImageView imgLevel2;
        public final CircleImageView imgLevel3;

        public final LinearLayout llLevel1;
        public final LinearLayout llLevel2;
        public final LinearLayout llLevel3;

        public final TextView tvLevel1;
        public final TextView tvLevel2;
        public final TextView tvLevel3;


        private ViewHolder(RelativeLayout relativeLayout, CircleImageView imgLevel1, CircleImageView imgLevel2, CircleImageView imgLevel3, LinearLayout llLevel1, LinearLayout llLevel2, LinearLayout llLevel3, TextView tvLevel1, TextView tvLevel2, TextView tvLevel3) {
            this.relativeLayout = relativeLayout;
            this.imgLevel1 = imgLevel1;
            this.imgLevel2 = imgLevel2;
            this.imgLevel3 = imgLevel3;
            this.llLevel1 = llLevel1;
            this.llLevel2 = llLevel2;
            this.llLevel3 = llLevel3;
            this.tvLevel1 = tvLevel1;
            this.tvLevel2 = tvLevel2;
            this.tvLevel3 = tvLevel3;
        }

        /**
         * Runs findViewById once per inflated row; the casts assume the layout uses these view
         * types for these ids.
         */
        public static ViewHolder create(RelativeLayout relativeLayout) {
            CircleImageView imgLevel1 = (CircleImageView) relativeLayout.findViewById(R.id.imgLevel1);
            CircleImageView imgLevel2 = (CircleImageView) relativeLayout.findViewById(R.id.imgLevel2);
            CircleImageView imgLevel3 = (CircleImageView) relativeLayout.findViewById(R.id.imgLevel3);
            LinearLayout llLevel1 = (LinearLayout) relativeLayout.findViewById(R.id.llLevel1);
            LinearLayout llLevel2 = (LinearLayout) relativeLayout.findViewById(R.id.llLevel2);
            LinearLayout llLevel3 = (LinearLayout) relativeLayout.findViewById(R.id.llLevel3);
            TextView tvLevel1 = (TextView) relativeLayout.findViewById(R.id.tvLevel1);
            TextView tvLevel2 = (TextView) relativeLayout.findViewById(R.id.tvLevel2);
            TextView tvLevel3 = (TextView) relativeLayout.findViewById(R.id.tvLevel3);
            return new ViewHolder(relativeLayout, imgLevel1, imgLevel2, imgLevel3, llLevel1, llLevel2, llLevel3, tvLevel1, tvLevel2, tvLevel3);
        }
    }
}
