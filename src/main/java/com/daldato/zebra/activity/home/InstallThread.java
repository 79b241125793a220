/*
 * Runs queued plugin installs on a background thread. Callers enqueue tasks and then call start().
 * The run method empties the queue, installs each task through ChaosCore, and after each one
 * broadcasts INSTALL_APP_RUN with the package name so the home screen can update that icon. A
 * successful install is also posted to the server with the package and name.
 */
package com.daldato.zebra.activity.home;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.helper.utils.Logger;
import com.welrovex.chaos.helper.utils.StringUtils;
import com.daldato.zebra.application.Application;
import com.daldato.zebra.callback.EmptyCallback;
import com.daldato.zebra.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

public class InstallThread extends Thread {
	/**
	 * A concurrent queue, so enqueue can be called from another thread while run polls it.
	 */
	ConcurrentLinkedQueue<InstallTask> taskQueue = new ConcurrentLinkedQueue<>();
	boolean running = false;

	public void enqueue(String pkg, String name, String apkPath)
	{
		InstallTask task = new InstallTask();
		task.setPackageName(pkg);
		task.setName(name);

		if (StringUtils.isNotEmpty(apkPath))
		{
			// A non-empty APK path means a downloaded file; otherwise install reads the APK of the
			// app already installed on the device.
			task.setMode(1);
			task.setApkPath(apkPath);
		}
		taskQueue.add(task);
	}

	/** Starts the thread once; tasks enqueued while it runs are taken by the same run. */
	@Override
	public synchronized void start() {
		// A Thread can only be started once, so after run has returned this call does nothing and
		// tasks added later stay in the queue.
		if (getState() == State.NEW) {
			super.start();
		}
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	public void run() {
		running = true;

		// Any exception ends the loop, leaving tasks not yet polled in the queue; finally always
		// resets running.
		try {
			while (!taskQueue.isEmpty()) {
				InstallTask task = taskQueue.poll();
				if (task != null) {
					// The broadcast is sent after every attempt, whether or not the install
					// succeeded.
					install(task.getPackageName(), task.getName(), task.getApkPath());
					//通知广播 更新icon
					Intent broadcast = new Intent();
					broadcast.setAction("com.daldato.zebra.INSTALL_APP_RUN");
					broadcast.putExtra("packageName", task.getPackageName());
					Application.getInstance().sendBroadcast(broadcast);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			running = false;
		}
	}


	private void install(String pkg, String name, String apkFile)
	{
		Logger.error("安装", "执行installApp apkFile=" + apkFile);
		PackageManager pm = Application.getInstance().getPackageManager();

		// With no file given, the installed package's source dir is used, preferring
		// publicSourceDir; if the lookup fails, apkFile stays empty and is passed on as it is.
		if (StringUtils.isEmpty(apkFile)) {
			try {
				ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
				apkFile = appInfo.publicSourceDir != null ? appInfo.publicSourceDir : appInfo.sourceDir;
				LogUtils.logDebug("安装", "主App apkPath-->" + apkFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Only a successful install is reported, and the empty callback ignores the response.
		if (ChaosCore.getInstance().installPlugin2(apkFile, 68).success) {
			LogUtils.logDebug("安装", pkg);
			//安装成功后上报服务器
			OkHttpUtils.post()
					.url("http://api.example/DataMobileApi?fn=installSApp")
					.addParams("p", pkg)
					.addParams("n", name)
					.build()
					.execute(new EmptyCallback());
		}
	}




	public class InstallTask
	{
		private String packageName;
		private String apkPath;
		private String name;
		private int mode = 0;		//安装模式  0 普通安装 1 下载安装

		public String getPackageName() {
			return packageName;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public void setMode(int mode)
		{
			this.mode = mode;
		}

		public String getApkPath() {
			return apkPath;
		}

		public void setApkPath(String apkPath) {
			this.apkPath = apkPath;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
