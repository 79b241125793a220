/*
 * Lists notification items, held as JSONObjects in the activity's items. Each row uses one of
 * three layouts, chosen by how many image URLs the comma-separated "imgs" field holds. A trailing
 * load-more row is added while the activity's hasMore is true. The activity owns the data and the
 * paging flags (hasMore, refreshing); the adapter only reads them on each bind. Tapping a row
 * opens NotificationActivity with the item's fields and then plays the activity's open transition.
 */
package com.daldato.zebra.activity.home;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovex.chaos.helper.utils.StringUtils;
import com.welrovex.chaos.helper.utils.Logger;
import com.bumptech.glide.Glide;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.notification.NotificationActivity;
import com.daldato.zebra.utils.DateUtil;
import com.daldato.zebra.utils.DensityUtils;
import com.daldato.zebra.utils.JsonUtils;

import java.util.Date;

import org.json.JSONObject;

public class PrivateSafeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids; any type other than the three image kinds inflates the load-more row.
     */
    private int typeOneImage = 2;
    private int typeMoreImage = 3;
    private int typeNoImage = 4;
    private int typeLoadMore = 5;
    private PrivateSafeActivity activity;
    final int requestCode = 111;
    int timeoutMillis = 7000;
    int errorCount = 0;
    /**
     * Spinner of the most recently created load-more holder, started in that holder's constructor.
     */
    AnimationDrawable loadingAnimation;

    public PrivateSafeAdapter(PrivateSafeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the load-more row and exists only while more pages may be available.
        if (activity.hasMore) {
            return activity.items.size() + 1;
        }
        return activity.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last slot is load-more only when hasMore is true; otherwise every position is a data
        // item.
        if (activity.hasMore && position == this.getItemCount() - 1) {
            return typeLoadMore;
        }

        JSONObject item = null;

        if (activity.items.size() > position) {
            item = activity.items.get(position);
            // Entries from splitting "imgs" on commas pick the row: three or more give the
            // multi-image row, one or two the single-image row, and an empty or missing field the
            // text-only row. For "a.jpg,b.jpg" the count is 2, so the single-image row is used.
            String imgurl = JsonUtils.getString(item, "imgs");
            String[] imgList = null;
            if (StringUtils.isNotEmpty(imgurl))
            {
                // String.split drops trailing empty strings, so "a," counts as one entry; a
                // leading comma still yields an empty first entry, which bind shows as the empty
                // icon.
                imgList = imgurl.split(",");
            }

            int imgCount = 0;
            if (imgList != null) {
                imgCount = imgList.length;
                if (imgCount >= 3)
                {
                    return typeMoreImage;
                }
                else if (imgCount > 0)
                {
                    return typeOneImage;
                }
            }
        }



        // Also the fallback for any position past the end of the item list.
        return typeNoImage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflated against the parent but not attached, so the row gets layout params suited to
        // the RecyclerView.
        if (viewType == typeMoreImage) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_private_safe_more_image, parent, false);
            return new MoreImageViewHolder(view);
        } else if (viewType == typeOneImage) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_private_safe_one_image, parent, false);
            return new OneImageViewHolder(view);
        } else if (viewType == typeNoImage) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_private_safe_no_image, parent, false);
            return new NoImageViewHolder(view);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.item_result_load_more, parent, false);
            return new PrivateSafeAdapter.LoadMoreViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Exact class checks; the one-image and multi-image holders extend NoImageViewHolder, so
        // the cast below covers all three and binds their shared text fields.
        if (holder.getClass().equals(OneImageViewHolder.class) ||
                holder.getClass().equals(MoreImageViewHolder.class) ||
                holder.getClass().equals(NoImageViewHolder.class)) {
            try {
                NoImageViewHolder viewHolder = (NoImageViewHolder) holder;
                // The divider is hidden above the first row only.
                if (position == 0) {
                    viewHolder.splitView.setVisibility(View.GONE);
                } else {
                    viewHolder.splitView.setVisibility(View.VISIBLE);
                }
                final JSONObject item = activity.items.get(position);

                String source = JsonUtils.getString(item, "source");
                String title = JsonUtils.getString(item, "title");
                // createTime is read as epoch milliseconds and shown as a yyyy-MM-dd date.
                long createTime = JsonUtils.getLong(item, "createTime");

                String imgs = JsonUtils.getString(item, "imgs");
                String[] imgList = null;
                if (StringUtils.isNotEmpty(imgs))
                {
                    imgList = imgs.split(",");
                }



                // Concatenating with an empty string makes sure setText always receives a String.
                viewHolder.sourceView.setText("" + source);
                viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openNotification(item);
                    }
                });

                viewHolder.titleView.setText(title);

                viewHolder.timeView.setText(DateUtil.formatDate(new Date(createTime), "yyyy-MM-dd"));

                if (holder.getClass().equals(OneImageViewHolder.class)) {
                    OneImageViewHolder oneImageViewHolder = (OneImageViewHolder) holder;
                    // Only the first URL is used; an empty URL shows the placeholder directly, and
                    // a failed load falls back to the same placeholder.
                    if (imgList != null && imgList.length > 0) {
                        String url = imgList[0];

                        if (url.isEmpty()) {
                            oneImageViewHolder.imageView.setImageResource(R.drawable.icon_empty);
                        } else {
                            Glide.with(activity).load(url).error(R.drawable.icon_empty).into(oneImageViewHolder.imageView);
                        }
                    }
                } else if (holder.getClass().equals(MoreImageViewHolder.class)) {
                    MoreImageViewHolder moreImageViewHolder = (MoreImageViewHolder) holder;
                    // Recycled holders still hold the previous row's image views, so the container
                    // is emptied first.
                    moreImageViewHolder.imageContainer.removeAllViews();

                    int screenWidth = DensityUtils.getScreenWidth(activity);

                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each image is a third of the screen width minus 33dp, and its height is two
                    // thirds of that width; on a 1080px screen at density 3, (1080 - 99) / 3 =
                    // 327px wide and 218px high.
                    int iw = screenWidth - DensityUtils.dpToPx(activity, 33.0F);

                    params.width = iw / 3;
                    params.height = params.width * 2 / 3;

                    // imgList is non-null here because this row type needs at least three entries;
                    // at most three images are added, with a divider before each one after the
                    // first, and all share one params object.
                    for (int i = 0; i < imgList.length && i < 3; i++) {
                        if (i > 0) {
                            View splitView = LayoutInflater.from(activity).inflate(R.layout.item_list_thread_one_image_split, moreImageViewHolder.imageContainer, false);
                            moreImageViewHolder.imageContainer.addView(splitView);
                        }
                        ImageView imageView = (ImageView) LayoutInflater.from(activity).inflate(R.layout.item_list_thread_one_image, moreImageViewHolder.imageContainer, false);
                        imageView.setLayoutParams(params);

                        // A failure on one image is printed and the loop goes on, so the remaining
                        // images are still added.
                        try {
                            String url = imgList[i];

                            if (url.isEmpty()) {
                                imageView.setImageResource(R.drawable.icon_empty);
                            } else {
                                Glide.with(activity).load(url).error(R.drawable.icon_empty).centerCrop().into(imageView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        moreImageViewHolder.imageContainer.addView(imageView);
                    }
                }
            } catch (Exception e) {
                // Any failure while binding is only logged, so the row may be left partly filled.
                Logger.error("eceptoin", "" + e);
            }
        } else if (holder.getClass().equals(LoadMoreViewHolder.class)) {
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
            // With ten or fewer items, the load-more row stays hidden.
            if (activity.items.size() <= 10) {
                loadMoreViewHolder.container.setVisibility(View.GONE);
            } else {
                loadMoreViewHolder.container.setVisibility(View.VISIBLE);
                //如果还有更多数据，添加加载更多
                if (!activity.hasMore) {
                    loadMoreViewHolder.container.setVisibility(View.GONE);
                    loadMoreViewHolder.tipView.setText("没有更多了");
                    loadMoreViewHolder.loadIcon.setVisibility(View.GONE);
                } else {
                    loadMoreViewHolder.container.setVisibility(View.VISIBLE);

                    // While the activity's refreshing flag is set, the row shows a tap-to-reload
                    // tip and sends taps to the activity, which implements OnClickListener;
                    // otherwise it shows the loading text and spinner and ignores taps.
                    if (activity.refreshing) {

                        loadMoreViewHolder.tipView.setText("网络不给力，点击重新加载");

                        loadMoreViewHolder.loadIcon.setVisibility(View.GONE);

                        loadMoreViewHolder.container.setOnClickListener(activity);
                    } else {
                        loadMoreViewHolder.tipView.setText("正在加载，请稍后...");
                        loadMoreViewHolder.loadIcon.setVisibility(View.VISIBLE);

                        loadMoreViewHolder.container.setOnClickListener(null);
                    }
                }
            }
        }
    }

    /**
     * Passes id, title, source and createTime as extras; the transition is applied right after
     * startActivity so it governs this launch.
     */
    private void openNotification(JSONObject item) {
        Intent intent = new Intent(activity, NotificationActivity.class);
        intent.putExtra("notifyId", JsonUtils.getInt(item, "id"));
        intent.putExtra("title", JsonUtils.getString(item, "title"));
        intent.putExtra("source", JsonUtils.getString(item, "source"));
        intent.putExtra("createTime", JsonUtils.getLong(item, "createTime"));
        activity.startActivity(intent);

        activity.applyOpenTransition();
    }

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView tipView;
        ImageView loadIcon;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.result_load_more_main);
            tipView = (TextView) itemView.findViewById(R.id.result_load_more_tip);
            loadIcon = (ImageView) itemView.findViewById(R.id.result_load_iv);
            // The load icon's drawable must be an AnimationDrawable or this cast throws; the
            // animation starts as soon as the holder is created.
            loadingAnimation = (AnimationDrawable) loadIcon.getDrawable();
            loadingAnimation.start();
        }
    }

    class NoImageViewHolder extends RecyclerView.ViewHolder {
        public TextView sourceView;
        public TextView timeView;
        public TextView titleView;
        public LinearLayout contentLayout;
        public View splitView;

        public NoImageViewHolder(View itemView) {
            super(itemView);

            sourceView = (TextView) itemView.findViewById(R.id.tv_source);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_main);
            splitView = itemView.findViewById(R.id.view_split);
        }
    }

    /**
     * Adds the single image view to the text-only fields, so the one-image layout must contain
     * every id that NoImageViewHolder looks up.
     */
    class OneImageViewHolder extends NoImageViewHolder {
        public ImageView imageView;

        public OneImageViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }

    /**
     * Holds the container that bind fills with up to three images.
     */
    class MoreImageViewHolder extends NoImageViewHolder {
        public LinearLayout imageContainer;

        public MoreImageViewHolder(View itemView) {
            super(itemView);

            imageContainer = (LinearLayout) itemView.findViewById(R.id.ll_image);
        }
    }
}
