/*
 * Drives the settings hub screen: a set of entries that each open a sub-screen, two status lines
 * reporting whether a custom location and a custom device record is enabled for this app's own
 * package, a one-time tip banner, and a red dot for unread feedback or an available update.
 * onCreate binds the views, shows or hides the tip from ConfigPrefs, registers a receiver for two
 * broadcast actions, creates the two DAOs and then runs refreshStatus. The receiver re-runs
 * refreshStatus or refreshRedDot when those broadcasts arrive, and it is unregistered in
 * onDestroy. Clicks pass a per-view one-second throttle in onClick before being dispatched to
 * small helpers that start the matching activity.
 */
package com.daldato.zebra.activity.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldato.zebra.R;
import com.daldato.zebra.settings.AppSettings;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.activity.config.ablum.AblumVirtualActivity;
import com.daldato.zebra.activity.config.about.AboutActivity;
import com.daldato.zebra.activity.config.addressbook.AddressBookVirtualActivity;
import com.daldato.zebra.activity.config.calllog.CallLogActivity;
import com.daldato.zebra.activity.config.device.DeviceActivity;
import com.daldato.zebra.activity.config.location.DefualtLocationActivity;
import com.daldato.zebra.activity.config.pwd.PwdConfigActivity;
import com.daldato.zebra.activity.config.silence.SlienceActivity;
import com.daldato.zebra.activity.config.sms.SmsVirtualActivity;
import com.daldato.zebra.activity.config.space.SpaceActivity;
import com.daldato.zebra.entity.DeviceCustom;
import com.daldato.zebra.entity.LocationCustom;
import com.daldato.zebra.sqlite.dao.DeviceCustomManager;
import com.daldato.zebra.sqlite.dao.LocationCustomManager;
import com.daldato.zebra.utils.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

public class ConfigActivity extends BaseActivity {
	LocationCustomManager locationDao;
	DeviceCustomManager deviceDao;
	@Bind(R.id.tv_device_status)
	TextView tv_device_status;
	@Bind(R.id.tv_location_status)
	TextView tv_location_status;
	@Bind(R.id.ll_tip)
	LinearLayout llTip;
	@Bind(R.id.v_red_dot)
	View vRedDot;

	/**
	 * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
	 */
	ConfigReceiver configReceiver;
	// last click time per view id, used to ignore repeated clicks within one second
	Map<Integer, Long> clickTimes = new HashMap<Integer, Long>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config);
		afterSetContentView();
		// Binding has to happen before the tip check below, because llTip is null until
		// ButterKnife assigns it.
		ButterKnife.bind(this);

		if (ConfigPrefs.isConfigTipIknownClicked()) {
			llTip.setVisibility(View.GONE);
		} else {
			llTip.setVisibility(View.VISIBLE);
		}

		configReceiver = new ConfigReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.daldato.zebra.CONFIG_CHANGED");
		intentFilter.addAction("com.daldato.zebra.FEEDBACK_VIEWED");
		registerReceiver(configReceiver, intentFilter);

		// Both DAOs must exist before refreshStatus runs, since it queries each of them.
		locationDao = new LocationCustomManager(this);
		deviceDao = new DeviceCustomManager(this);
		refreshStatus();
	}

	/**
	 * Each status line shows its enabled text only when a record for this package exists and its
	 * flag equals exactly 1; a missing record or any other flag value falls back to the second
	 * text.
	 */
	private void refreshStatus() {
		// refresh location status
		LocationCustom locationCustom = locationDao
				.getByPackage(getPackageName());
		if (locationCustom != null && locationCustom.getIsEnabel() == 1) {
			tv_location_status.setText("虚拟地理位置");
		} else {
			tv_location_status.setText("本机真实位置");
		}

		// refresh device status
		DeviceCustom deviceCustom = deviceDao.getByPackage(getPackageName());
		if (deviceCustom != null && deviceCustom.getIsEnable() == 1) {
			tv_device_status.setText("虚拟设备信息");
		} else {
			tv_device_status.setText("本机设备信息");
		}

		refreshRedDot();
	}

	/**
	 * The dot is shown when either AppSettings flag is true and hidden only when both are false.
	 */
	public void refreshRedDot() {
		if (AppSettings.getInstance().hasUnreadFeedback() || AppSettings.getInstance().isUpdateAvailable()) {
			vRedDot.setVisibility(View.VISIBLE);
		} else {
			vRedDot.setVisibility(View.GONE);
		}
	}

	@OnClick({ R.id.iv_back, R.id.ll_bg_silence, R.id.ll_ablum, R.id.ll_sms,
			R.id.ll_address_book, R.id.ll_locatoin, R.id.ll_device,
			R.id.tv_btn_iknown, R.id.fl_btn_about, R.id.ll_space,
			R.id.ll_call_log, R.id.ll_password })
	public void onClick(View v) {
		// Worked example: a tap on ll_sms at t=5000 stores 5000; a second tap at 5600 gives 4600 <
		// 5000 and is ignored; a tap at 6100 gives 5100, not less than 5000, so it proceeds. Only
		// accepted taps update the stored time, so ignored taps do not extend the window, and each
		// view id has its own window.
		int id = v.getId();
		if (clickTimes.get(id) != null
				&& System.currentTimeMillis() - 1000 < clickTimes.get(id)) {
			return;
		}

		clickTimes.put(v.getId(), System.currentTimeMillis());

		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.ll_bg_silence:
			openSilence();
			break;
		case R.id.ll_address_book:// 通讯录
			openAddressBook();
			break;
		case R.id.ll_sms:// 短信
			openSms();
			break;
		case R.id.ll_locatoin:// 位置信息
			openLocation();
			break;
		case R.id.ll_device:// 设备信息
			openDevice();
			// This entry reports its event after opening the screen, while most other entries
			// report inside their helper before startActivity.
			AnalyticsHelper.reportEvent(this, "36");
			break;
		case R.id.ll_ablum:// 相册
			openAlbum();
			break;
		case R.id.tv_btn_iknown:
			dismissTip();
			break;
		case R.id.fl_btn_about:
			openAbout();
			break;
		case R.id.ll_space:// 多重空间
			openSpace();
			break;
		case R.id.ll_call_log:
			openCallLog();
			break;
		case R.id.ll_password:
			openPwdConfig();
			break;
		}

	}

	/**
	 * Each open helper starts its target activity and then calls applyOpenTransition from
	 * BaseActivity; openCallLog and openDevice report no analytics event of their own.
	 */
	private void openSilence(){
		AnalyticsHelper.reportEvent(this, "59");
		startActivity(new Intent(this, SlienceActivity.class));
		applyOpenTransition();
	}
	private void openPwdConfig() {
		AnalyticsHelper.reportEvent(this, "56");
		startActivity(new Intent(this, PwdConfigActivity.class));
		applyOpenTransition();
	}

	private void openCallLog() {
		startActivity(new Intent(this, CallLogActivity.class));
		applyOpenTransition();
	}

	private void openSpace() {
		AnalyticsHelper.reportEvent(this, "54");
		startActivity(new Intent(this, SpaceActivity.class));
		applyOpenTransition();
	}

	/**
	 * Hiding the banner is persisted so that onCreate keeps it hidden on later launches.
	 */
	private void dismissTip() {
		llTip.setVisibility(View.GONE);
		ConfigPrefs.setConfigTipIknownClicked(true);
	}

	private void openAbout() {
		// Unlike the other helpers, this one passes the application context to the analytics call.
		AnalyticsHelper.reportEvent(getApplicationContext(), "44");
		startActivity(new Intent(this, AboutActivity.class));
		applyOpenTransition();
	}

	private void openDevice() {
		Intent intent = new Intent(this, DeviceActivity.class);
		startActivity(intent);
		applyOpenTransition();
	}

	private void openLocation() {
		AnalyticsHelper.reportEvent(this, "21");
		Intent intent = new Intent(this, DefualtLocationActivity.class);
		startActivity(intent);
		applyOpenTransition();
	}

	/**
	 * Declared as an inner class so onReceive can call the enclosing activity's refresh methods
	 * directly; broadcasts with any other action are ignored.
	 */
	class ConfigReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.daldato.zebra.CONFIG_CHANGED".equals(intent.getAction())) {
				refreshStatus();
			} else if ("com.daldato.zebra.FEEDBACK_VIEWED".equals(intent
					.getAction())) {
				refreshRedDot();
			}
		}

	}

	private void openAddressBook() {
		AnalyticsHelper.reportEvent(this, "20");
		Intent intent = new Intent(this, AddressBookVirtualActivity.class);
		startActivity(intent);
		applyOpenTransition();
	}

	private void openSms() {
		AnalyticsHelper.reportEvent(this, "19");
		Intent intent = new Intent(this, SmsVirtualActivity.class);
		startActivity(intent);
		applyOpenTransition();
	}

	private void openAlbum() {
		AnalyticsHelper.reportEvent(this, "13");
		Intent intent = new Intent(this, AblumVirtualActivity.class);
		startActivity(intent);
		applyOpenTransition();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the registration in onCreate; without it the registration
		// would outlive the destroyed activity.
		unregisterReceiver(configReceiver);
	}

}
