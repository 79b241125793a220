/*
 * Fills a four-column grid of square photo cells from the host activity's state. The item count
 * and each cell's path come from activity.images, and the selection mark reads activity.editMode
 * and activity.selectedPaths. Clicks and long clicks are passed back to the activity. The adapter
 * holds no list of its own, so after changing those activity fields the activity has to notify the
 * adapter before the grid redraws.
 */
package com.daldato.zebra.activity.config.ablum;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daldato.zebra.R;
import com.daldato.zebra.utils.DensityUtils;

public class PhotoAdapter extends RecyclerView.Adapter {

    int itemSize = 0;
    AblumVirtualActivity activity;

    public PhotoAdapter(AblumVirtualActivity activity) {
        this.activity = activity;
        // Integer quarter of the screen width: a 1080 px screen gives 270 px cells, and 1081 px
        // also gives 270 because the remainder is dropped.
        itemSize = DensityUtils.getScreenWidth(this.activity)/4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View layoutView = LayoutInflater.from(activity).inflate(R.layout.item_ablum_photo_one, parent, false);
        return new PhotoViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The path and the position are captured by the listeners below, so a click reports the
        // values from this holder's latest bind.
        final String path = activity.images.get(position);

        PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        // The placeholder fills recycled cells until Glide finishes loading the new path, and
        // centerCrop fills the square cell without distortion.
        Glide.with(activity.getApplication()).load(path).placeholder(R.drawable.icon_empty_square).centerCrop().into(photoHolder.photo);

        photoHolder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onPhotoClicked(position, path);
            }
        });

        photoHolder.photo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                activity.enterEditMode();
                // Returning false leaves the long press unconsumed, so on release Android still
                // delivers the normal click, and onPhotoClicked runs after enterEditMode.
                return false;
            }
        });

        // The mark is shown only in edit mode and only for selected paths. Outside edit mode it is
        // always hidden, so a recycled holder never keeps a mark from an earlier item.
        if (activity.editMode) {
            photoHolder.selectMark.setVisibility(activity.selectedPaths.contains(path) ? View.VISIBLE : View.GONE);
        } else {
            photoHolder.selectMark.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return activity.images.size();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public ImageView selectMark;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            FrameLayout.LayoutParams lp;
            lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            // Equal width and height make each cell square. These params go on the photo view
            // only, not on the whole item view.
            lp.width = itemSize;
            lp.height = itemSize;
            selectMark = (ImageView) itemView.findViewById(R.id.iv_select);
            photo.setLayoutParams(lp);
        }
    }
}
