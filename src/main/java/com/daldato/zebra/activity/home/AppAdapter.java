/*
 * Renders the home screen grid: one tile per entry in the activity's appEntities, followed by a
 * single trailing "add" tile. Each bind builds the tile's icon, progress ring, label and shake
 * state from an AppEntity. It also wires click and long-click handlers that call back into
 * MainActivity. The fields editing and selectedPosition track the one tile currently in edit
 * (shaking) mode. A long-click sets them; a launch or a tap on the add tile clears them, unshaking
 * the old tile through setShakeAt and notifyItemChanged so its row rebinds without the animation.
 */
package com.daldato.zebra.activity.home;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldato.zebra.R;
import com.daldato.zebra.settings.AppSettings;
import com.daldato.zebra.entity.AppEntity;
import com.daldato.zebra.entity.RecommandApp;
import com.daldato.zebra.utils.AnalyticsHelper;
import com.daldato.zebra.utils.DensityUtils;
import com.daldato.zebra.widget.LauncherIconView;

public class AppAdapter extends RecyclerView.Adapter
{
    /**
     * View type for a tile backed by an AppEntity; typeAdd marks the extra last tile.
     */
    final int typeApp = 1;
    final int typeAdd = 2;
    MainActivity activity;
    /**
     * True while a tile is in edit mode; selectedPosition holds that tile's adapter position, or
     * -1 when none is selected.
     */
    public boolean editing = false;
    public int selectedPosition = -1;
    /**
     * Dot marker drawn left of the name for risk-tip entries, loaded once here rather than on
     * every bind.
     */
    Drawable dotIcon;

    public AppAdapter(MainActivity activity) {
        this.activity = activity;
        dotIcon = activity.getResources().getDrawable(R.drawable.icon_dot);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share one layout and one holder class; onBindViewHolder, not the holder,
        // decides what the tile shows.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_installed_app, null);

        return new AppViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 map to entities and the position after them is the add tile; with
        // 3 entities, positions 0-2 are apps and 3 is add.
        if (position < activity.appEntities.size()) {
            return typeApp;
        }
        return typeAdd;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        int viewType = getItemViewType(position);
        final AppViewHolder h = (AppViewHolder)holder;
        if (typeApp == viewType) {
            // The size is set again on every bind because recycled holders keep the layout params
            // of whatever tile they showed before.
            ViewGroup.LayoutParams params = h.iconView.getLayoutParams();
            params.width = DensityUtils.dpToPx(activity, 48.0F);
            params.height = DensityUtils.dpToPx(activity, 48.0F);
            h.iconView.setLayoutParams(params);
            // Clears state left by the previous bind before any icon or progress is set.
            h.iconView.reset();

            final AppEntity entity = activity.appEntities.get(position);
            h.nameView.setText(entity.getName());
            // Removes any dot left on this recycled view by an earlier risk-tip bind.
            h.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            h.nameView.setCompoundDrawablePadding(0);
            boolean isInstalled = entity.isInstalled();
            if (isInstalled) {
                h.iconView.setImageDrawable(entity.getIcon());
                // Installed apps show a full, finished progress ring; the launching label replaces
                // the name while a launch is in flight.
                h.iconView.setProgress(100, false);
                h.iconView.finishProgress();

                if (entity.isLaunching()) {
                    h.nameView.setText("正在启动...");
                }
            } else {
                // 没有安装
                if (entity.isRecommand()) {
                    // Recommended entries take their icon from the settings' recommended list by
                    // package name; if there is no match, nothing more is set and the tile keeps
                    // its reset state.
                    RecommandApp recommandApp = AppSettings.getInstance().getRecommandApps().get(entity.getPackageName());
                    if (recommandApp != null) {
                        Glide.with(activity.getApplicationContext()).load(recommandApp.getIcon()).into(h.iconView);

                        if (entity.isDownloading()) {
                            h.iconView.setProgress(0, false);
                            // A download in progress shows an empty ring, and isApk picks the
                            // installing or migrating label.
                            h.nameView.setText(entity.isApk() ? "正在安装..." : "正在迁移...");
                        } else {
                            h.iconView.setProgress(100, false);
                            h.iconView.finishProgress();
                        }
                    }
                } else {
                    h.iconView.setImageDrawable(entity.getIcon());
                    // Not installed and not recommended: a risk-tip entry shows as complete with a
                    // dot, and anything else shows an empty ring with the installing or migrating
                    // label.
                    if (entity.isRiskTip()) {
                        h.nameView.setCompoundDrawablesWithIntrinsicBounds(dotIcon, null, null, null);
                        h.nameView.setCompoundDrawablePadding(DensityUtils.dpToPx(activity, 3.0F));

                        h.iconView.setProgress(100, false);
                        h.iconView.finishProgress();
                    } else {
                        h.iconView.setProgress(0, false);
                        h.nameView.setText(entity.isApk() ? "正在安装..." : "正在迁移...");
                    }
                }
            }

            // The shake flag drives both the wobble animation and the delete button, so the two
            // always appear together.
            if (entity.isShake()) {
                // 左右晃动
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.icon_anim_left);
                h.iconContainer.startAnimation(anim);

                h.deleteView.setVisibility(View.VISIBLE);

            } else {
                h.iconContainer.clearAnimation();
                h.deleteView.setVisibility(View.GONE);
            }

            // The listeners capture the entity and position of this bind and keep them until the
            // row is bound again.
            h.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showUninstallConfirm(entity, position);
                }
            });

            h.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the tile that is already shaking does nothing.
                    if (editing) {
                        // 编辑状态下点击当前选中项不处理
                        if (selectedPosition == position) {
                            return;
                        }
                    }

                    if (entity.isInstalled()) {
                        // 启动App

                        if (editing) {
                            // Launching leaves edit mode first, unshaking and redrawing the
                            // previously selected tile.
                            if (selectedPosition != -1) {
                                editing = false;
                                activity.setShakeAt(selectedPosition, false);
                                notifyItemChanged(selectedPosition);
                                selectedPosition = -1;
                            }
                        }

                        activity.launchApp(entity);
                        activity.setShakeAt(position, false);
                    } else {
                        // For an uninstalled entry, a recommended app that is not downloading
                        // starts an install or download, a risk-tip entry is transformed, and in
                        // every other state the tap is ignored.
                        if (entity.isRecommand() && !entity.isDownloading()) {
                            // 去安装
                            activity.installOrDownloadAt(position);
                        } else if (entity.isRiskTip()) {
                            activity.transformAt(position);
                        }
                    }
                }
            });

            // Only installed apps can enter edit mode; other tiles get their long-click listener
            // removed so a recycled view cannot keep an old one.
            if (entity.isInstalled()) {
                h.iconView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // A different tile that was shaking is stopped and redrawn before this one
                        // becomes the selection.
                        if (selectedPosition != -1) {
                            if (selectedPosition != position) {
                                // 取消
                                activity.setShakeAt(selectedPosition, false);
                                notifyItemChanged(selectedPosition);
                            }
                        }

                        editing = true;
                        selectedPosition = position;

                        activity.setShakeAt(position, true);
                        notifyItemChanged(position);

                        // Returning true consumes the long press, so the click listener does not
                        // also fire.
                        return true;
                    }
                });
            } else {
                h.iconView.setOnLongClickListener(null);
            }
        } else {
            // Add tile: fixed icon and label with a finished ring, sized like the app tiles.
            h.iconView.reset();
            h.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_btn_install_add));
            h.iconView.setProgress(100, false);
            h.nameView.setText("添加");
            h.iconView.finishProgress();

            ViewGroup.LayoutParams params = h.iconView.getLayoutParams();
            params.width = DensityUtils.dpToPx(activity, 48.0F);
            params.height = DensityUtils.dpToPx(activity, 48.0F);
            h.iconView.setLayoutParams(params);

            h.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Leaves edit mode before opening the transform screen, the same way the
                    // launch path does.
                    if (editing) {
                        if (selectedPosition != -1) {
                            // 如果在抖动
                            editing = false;
                            activity.setShakeAt(selectedPosition, false);
                            notifyItemChanged(selectedPosition);
                            selectedPosition = -1;
                        }
                    }

                    AnalyticsHelper.reportEvent(activity, "7");
                    activity.openTransformActivity();
                }
            });

            h.iconView.setOnLongClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the entity count for the trailing add tile, so an empty list still shows
        // one tile.
        return activity.appEntities.size() + 1;
    }

    class AppViewHolder extends RecyclerView.ViewHolder
    {
        LauncherIconView iconView;
        TextView nameView;
        View deleteView;
        FrameLayout iconContainer;

        public AppViewHolder(View itemView) {
            super(itemView);
            iconView = (LauncherIconView)itemView.findViewById(R.id.iv_icon);
            nameView = (TextView)itemView.findViewById(R.id.tv_name);
            deleteView = itemView.findViewById(R.id.v_btn_del);
            iconContainer = (FrameLayout)itemView.findViewById(R.id.fl_icon);
        }
    }

}
