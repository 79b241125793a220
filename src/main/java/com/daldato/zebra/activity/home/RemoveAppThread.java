/*
 * Removes an app on a background thread. It first removes the app's shortcut and logs the result,
 * then uninstalls the package through ChaosCore. Finally it broadcasts DELETED_APP so the home
 * screen updates its notify icon.
 */
package com.daldato.zebra.activity.home;

import android.content.Intent;

import com.welrovex.chaos.core.ChaosCore;
import com.daldato.zebra.application.Application;
import com.daldato.zebra.entity.AppEntity;
import com.daldato.zebra.utils.LogUtils;

public class RemoveAppThread extends Thread {
	AppEntity app;

	public RemoveAppThread(AppEntity app) {
		this.app = app;
	}

	@Override
	public void run()
	{
		// An exception in either step skips the broadcast and is only printed.
		try {
			LogUtils.logDebug("shortcut_test", "remove shortcut -> " + ChaosCore.getInstance().removeShortcut(app.getPackageName(),
					null, new ChaosCore.ShortcutNameProvider() {
						@Override
						public String provideName(String name) {
							return name;
						}
					}));

			ChaosCore.getInstance().uninstallPackage2(app.getPackageName());
			// 删除插件的时候发出广播
			Intent broadcast = new Intent();
			broadcast.setAction("com.daldato.zebra.DELETED_APP");
			// The extra key is spelled "pckageName"; the home receiver reads no extras for this
			// action.
			broadcast.putExtra("pckageName", app.getPackageName());
			Application.getInstance().sendBroadcast(broadcast);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
