/*
 * Shows the activity's saved location history as a list, reading rows straight from
 * activity.histories instead of keeping its own copy, so the item count and each bound row reflect
 * that list as it stands. Each row shows the place and its address, plus an optional remark, and
 * passes delete, select and edit taps back to the activity along with the tapped entry.
 */
package com.daldato.zebra.activity.config.location.user;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.zebra.R;
import com.daldato.zebra.entity.LocationHistory;
import com.welrovex.chaos.helper.utils.StringUtils;

public class LocationHistoryAdapter extends RecyclerView.Adapter {
    // 当前活动上下文
    LocationHistoryActivity activity;
    int position = 0;

    /**
     * The activity supplies the data list and the handlers that row taps call, and it is also the
     * context used for inflating rows.
     */
    public LocationHistoryAdapter(LocationHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 生产界面显示的对应的ViewHolder
        LocationHistoryViewHolder holder = new LocationHistoryViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.item_location_history_one, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, int position) {
        // 每一行内容的自定义装配,当同屏的item变化的时候调用
        final LocationHistory history = activity.histories.get(position);
        LocationHistoryViewHolder holder = ((LocationHistoryViewHolder) holders);
        // For example, poi "Park" and address "Main St" display as "Park(Main St)".
        holder.addressText.setText(history.getPoi() + "(" + history.getAddress() + ")");
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.deleteHistory(history);
            }
        });
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.selectHistory(history);
            }
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showEditPopup(history);
            }
        });

        String bz = history.getBeizhu();
        // Holders are recycled, so both branches set the visibility explicitly; otherwise a row
        // reused after one without a remark would keep its remark hidden.
        if(StringUtils.isEmpty(bz)){
            holder.remarkText.setVisibility(View.GONE);
        }else{
            holder.remarkText.setVisibility(View.VISIBLE);
            holder.remarkText.setText(bz);
        }
    }

    @Override
    public int getItemCount() {
        return activity.histories.size();
    }

    class LocationHistoryViewHolder extends RecyclerView.ViewHolder {
        // 自定义的ViewHolder，持有每个Item的的所有界面元素
        public TextView addressText;

        public TextView remarkText;

        public Button deleteButton;

        public LinearLayout mainLayout;

        public ImageView editButton;

        /**
         * Each child view is looked up once, when the holder is created, so binding only has to
         * set text and listeners.
         */
        public LocationHistoryViewHolder(View view) {
            super(view);
            addressText = (TextView) view.findViewById(R.id.tv_address);
            deleteButton = (Button) view.findViewById(R.id.btnDelete);
            mainLayout = (LinearLayout) view.findViewById(R.id.ll_main);
            remarkText = (TextView) view.findViewById(R.id.tv_bz);
            editButton = (ImageView) view.findViewById(R.id.iv_edit);
        }
    }
}
