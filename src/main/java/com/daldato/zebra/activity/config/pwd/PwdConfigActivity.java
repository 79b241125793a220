/*
 * Settings screen for turning the app password on or off and changing it. refreshMenus reads the
 * stored password, sets the switch label and enables or greys the change entry. Each action opens
 * SetPwdActivity with a type and request code 888: 0 when no password is stored, 1 when one is, 2
 * for change. A successful result re-reads the password so the menus match it.
 */
package com.daldato.zebra.activity.config.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.utils.AnalyticsHelper;

public class PwdConfigActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the last value read from PasswordStore; null means no password, which decides both the
     * menu state and the type sent by toggleSwitchPwd.
     */
    private String savedPwd;

    @Bind(R.id.tv_menu_change)
    TextView tvMenuChange;
    @Bind(R.id.tv_menu_switch)
    TextView tvMenuSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_config);

        afterSetContentView();

        // Binding must follow setContentView so the views exist, and precede refreshMenus, which
        // uses the bound fields.
        ButterKnife.bind(this);
        refreshMenus();
    }

    // tv_menu_change 的点击监听只在已设置密码时由 refreshMenus 设置
    @OnClick({ R.id.iv_back, R.id.tv_menu_switch })
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_menu_change:
                openChangePwd();
                break;
            case R.id.tv_menu_switch:
                toggleSwitchPwd();
                break;
            default:
                break;
        }
    }

    private void refreshMenus() {
        savedPwd = PasswordStore.readPassword();

        // With no password the change entry is greyed and its listener removed, so tapping it does
        // nothing; with one it takes the link colour and this activity as its listener.
        if (savedPwd == null) {
            tvMenuSwitch.setText("打开密码");
            tvMenuChange.setTextColor(getResources().getColor(R.color.textHint));
            tvMenuChange.setOnClickListener(null);
        } else {
            tvMenuSwitch.setText("关闭密码");
            tvMenuChange.setTextColor(getResources().getColor(R.color.linkBlue));
            tvMenuChange.setOnClickListener(this);
        }
    }

    private void openChangePwd() {
        Intent intent = new Intent(PwdConfigActivity.this, SetPwdActivity.class);
        intent.putExtra("type", 2);
        startActivityForResult(intent, 888);
        applyOpenTransition();

    }

    private void toggleSwitchPwd() {
        // For example, with no stored password type is 0 and event "57" is reported; otherwise
        // type is 1 and "58" is reported.
        int type = savedPwd == null ? 0 : 1;
        if ( type == 0 ) {
            AnalyticsHelper.reportEvent(PwdConfigActivity.this, "57");
        } else {
            AnalyticsHelper.reportEvent(PwdConfigActivity.this, "58");
        }
        Intent intent = new Intent(PwdConfigActivity.this, SetPwdActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, 888);
        applyOpenTransition();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 888 refreshes the menus; a cancelled SetPwdActivity leaves
        // them unchanged.
        if (resultCode == RESULT_OK) {
            if ( 888 == requestCode ) {
                refreshMenus();
            }
        }
    }
}
