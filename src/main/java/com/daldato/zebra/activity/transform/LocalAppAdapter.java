/*
 * Shows the activity's list of local APK files in a RecyclerView, one row per ApkFile with its
 * name, icon, a permission summary and install and delete buttons. The adapter reads and changes
 * the activity's apkFiles list directly, so rows and list stay in step only through the notify
 * call after a delete. The permission text comes from the package's AppSettings config entry when
 * there is one, and otherwise from bit flags on the file. Install hands the file back through
 * activity.returnSelectedApk, and some rows open LevelDescActivity with request code 1024.
 */
package com.daldato.zebra.activity.transform;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.zebra.R;
import com.daldato.zebra.settings.AppSettings;
import com.daldato.zebra.entity.ApkFile;
import com.daldato.zebra.utils.DensityUtils;
import com.daldato.zebra.utils.JsonUtils;
import com.daldato.zebra.utils.AnalyticsHelper;

import java.io.File;

import org.json.JSONObject;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder casts each holder to ApkViewHolder;
 * the cast holds only because onCreateViewHolder creates no other holder type.
 */
public class LocalAppAdapter extends RecyclerView.Adapter {

    /**
     * The one view type returned for every position; onCreateViewHolder's viewType parameter
     * shadows this field and is not used.
     */
    final int viewType = 1;
    /**
     * Owning activity: the inflater context, the apkFiles list that positions index into, and the
     * target of the result and transition calls.
     */
    LocalAppActivity activity;

    public LocalAppAdapter(LocalAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_be_transform_app, parent, false);
        return new ApkViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        final ApkFile apkFile = activity.apkFiles.get(i);
        ApkViewHolder viewHolder = (ApkViewHolder) holder;
        viewHolder.name.setText("" + apkFile.getName());
        viewHolder.icon.setImageDrawable(apkFile.getIconDrawble());
        // A config entry for the package replaces the bit-flag summary: its "t" text is shown as
        // given and the auto-start label is hidden.
        JSONObject object = AppSettings.getInstance().getConfigMap().get(apkFile.getPackageName());

        if (object != null) {
            String permission = JsonUtils.getString(object, "t");
            // A missing "d" counts as 1, which makes the row open LevelDescActivity.
            int needNotifyUser = JsonUtils.getIntOrDefault(object, "d", 1);

            viewHolder.permission.setText(permission + "");

            viewHolder.autoStart.setVisibility(View.GONE);
            if (needNotifyUser == 1) {
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsHelper.reportEvent(activity, "61");
                        Intent intent = new Intent(activity, LevelDescActivity.class);
                        intent.putExtra("entity", apkFile);
                        activity.startActivityForResult(intent, 1024);
                        activity.applyOpenTransition();
                    }
                });
            } else {
                // Clearing the listener matters because holders are recycled, so a row could
                // otherwise keep a listener from an earlier bind.
                viewHolder.container.setOnClickListener(null);
            }

        } else {
            // With no config entry, flags 0x1, 0x2 and 0x4 add the contacts, SMS and call-log
            // labels, 0x20 and 0x80 are checked only when none of those three matched, and 0x100
            // only toggles the auto-start label.
            int permissionHit = apkFile.getPermissionHit();
            if ((apkFile.getPermissionHit() & 0x100) == 0x100) {
                viewHolder.autoStart.setVisibility(View.VISIBLE);
            } else {
                viewHolder.autoStart.setVisibility(View.GONE);
            }
            String permission = "";
            permission += "涉及";
            if ((permissionHit & 0x1) == 0x1) {
                permission += "联系人、";
            }
            if ((permissionHit & 0x2) == 0x2) {
                permission += "短信、";
            }
            if ((permissionHit & 0x4) == 0x4) {
                permission += "通话记录、";
            }
            // Example: flags 0x21 give "涉及联系人权限", because the contacts label already changed the
            // string, while 0x20 alone gives "涉及录音权限" once the trailing separator is trimmed.
            if ("涉及".equals(permission)) {
                if ((permissionHit & 0x20) == 0x20) {
                    permission += "录音、";
                }
                if ((permissionHit & 0x80) == 0x80) {
                    permission += "拍照、";
                }
            }
            if (permission.endsWith("、")) {
                permission = permission.substring(0, permission.length() - 1);
            }
            permission += "权限";
            // No label matched (for example flags 0, or only 0x100), so the fixed no-privacy text
            // is shown. Only these rows open LevelDescActivity; rows with a label get no row
            // listener.
            if ("涉及权限".equals(permission)) {
                permission = "不涉及隐私权限，无敏感操作项";
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsHelper.reportEvent(activity, "61");
                        Intent intent = new Intent(activity, LevelDescActivity.class);
                        intent.putExtra("entity", apkFile);
                        activity.startActivityForResult(intent, 1024);
                        activity.applyOpenTransition();
                    }
                });
            } else {
                viewHolder.container.setOnClickListener(null);
            }
            viewHolder.permission.setText(permission);

        }

        // Widens the install button's hit area by 10 dp on each side; the change is posted to the
        // parent and applied after layout.
        int padding = DensityUtils.dpToPx(activity.getApplicationContext(), 10);
        TransformAppActivity.expandTouchArea(viewHolder.transferButton, padding, padding, padding, padding);

        viewHolder.transferButton.setText("安装");

        viewHolder.transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps the position it was bound with; after a delete,
                // notifyDataSetChanged rebinds the rows so their listeners get the shifted
                // positions.
                installApk(i);
            }
        });
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteApk(i);
            }
        });
    }

    /**
     * Deletes the file on disk first and removes the list entry only if File.delete reports
     * success, so a failed delete leaves both the file and its row. Any exception, such as an
     * out-of-range position, is printed and ignored.
     */
    private void deleteApk(int i) {
        try {
            ApkFile apkFile = activity.apkFiles.get(i);
            File f = new File(apkFile.getFilePath());
            boolean deleteResult = f.delete();
            if (deleteResult) {
                activity.apkFiles.remove(i);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void installApk(int i) {
        try {
            ApkFile apkFile = activity.apkFiles.get(i);
            activity.returnSelectedApk(apkFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return activity.apkFiles.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    class ApkViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView icon;
        public TextView permission;
        public TextView transferButton;
        public TextView deleteButton;
        public LinearLayout container;
        public TextView autoStart;

        public ApkViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            autoStart = (TextView) itemView.findViewById(R.id.tv_auto_start);
            permission = (TextView) itemView.findViewById(R.id.tv_permission);
            transferButton = (TextView) itemView.findViewById(R.id.tv_btn_transform);
            deleteButton = (TextView) itemView.findViewById(R.id.tv_btn_del);
            container = (LinearLayout) itemView.findViewById(R.id.ll_main);
        }
    }
}
