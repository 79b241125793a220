package com.daldato.zebra.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.welrovex.chaos.core.ChaosCore;
import com.daldato.zebra.settings.AppSettings;
import com.daldato.zebra.entity.ApkFile;
import com.daldato.zebra.entity.TransformAppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class AppScanUtil {
    static Set<String> whitePackages = new HashSet<>();
    static Set<String> contactPermissions;
    static Set<String> smsPermissions;
    static Set<String> storagePermissions;
    static Set<String> locationPermissions;
    static Set<String> phoneStatePermissions;
    static Set<String> cameraPermissions;
    static Set<String> calendarPermissions;
    static Set<String> audioPermissions;
    static Set<String> bootPermissions;
    static Set<String> callLogPermissions;

    static {
        whitePackages.add("com.tencent.mm");
        whitePackages.add("com.tencent.mobileqq");
        whitePackages.add("com.sina.weibo");
        whitePackages.add("");
        whitePackages.add("com.eg.android.AlipayGphone");

        callLogPermissions = new HashSet<>();
        contactPermissions = new HashSet<>();
        smsPermissions = new HashSet<>();
        storagePermissions = new HashSet<>();
        locationPermissions = new HashSet<>();
        phoneStatePermissions = new HashSet<>();
        cameraPermissions = new HashSet<>();
        calendarPermissions = new HashSet<>();
        audioPermissions = new HashSet<>();
        bootPermissions = new HashSet<>();

        contactPermissions.add("android.permission.READ_CONTACTS");
        contactPermissions.add("android.permission.WRITE_CONTACTS");

        smsPermissions.add("android.permission.SEND_SMS");
        smsPermissions.add("android.permission.READ_SMS");
        smsPermissions.add("android.permission.WRITE_SMS");
        smsPermissions.add("android.permission.RECEIVE_SMS");
        storagePermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        storagePermissions.add("android.permission.READ_EXTERNAL_STORAGE");
        locationPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
        locationPermissions.add("android.permission.ACCESS_FINE_LOCATION");
        locationPermissions.add("android.permission.ACCESS_WIFI_STATE");
        locationPermissions.add("android.permission.ACCESS_NETWORK_STATE");
        phoneStatePermissions.add("android.permission.READ_PHONE_STATE");
        callLogPermissions.add("android.permission.READ_CALL_LOG");
        callLogPermissions.add("android.permission.WRITE_CALL_LOG");
        cameraPermissions.add("android.permission.CAMERA");
        calendarPermissions.add("android.permission.WRITE_CALENDAR");
        calendarPermissions.add("android.permission.READ_CALENDAR");
        audioPermissions.add("android.permission.RECORD_AUDIO");
        bootPermissions.add("android.permission.RECEIVE_BOOT_COMPLETED");
    }


    public static Drawable getAppIcon(Context context, String pkgName) {
        Drawable icon = null;
        try {
            // Get information about target package.
            PackageManager pm = context.getPackageManager();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                // Try to load high-res icon
                try {
                    PackageInfo pi = pm.getPackageInfo(pkgName, 0);
                    Context otherContext = context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
                    int[] densities = new int[]{};

                    for (int i = 0; i < densities.length; i++) {
                        try {
                            Drawable drawable = otherContext.getResources().getDrawableForDensity(pi.applicationInfo.icon, densities[i]);
                            if (drawable != null) {
                                // Yay, we have it!
                                icon = drawable;
                                break;
                            }
                        } catch (Resources.NotFoundException e) {
                            continue;
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                } catch (Exception e) {
                }
            }

            // Otherwise just use the default
            if (icon == null) {
                try {
                    ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);
                    icon = appInfo.loadIcon(pm);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return icon;
    }


    public static TransformAppInfo pickAppWithPermissions(Context context) {
        PackageManager pm = context.getPackageManager();
        List<TransformAppInfo> transformAppInfos = new ArrayList<>();
        boolean isBigApp = false;
        List<PackageInfo> installedPackages = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        if (installedPackages != null) {
            for (PackageInfo packageInfo : installedPackages) {
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                    continue;
                }
                try {
                    if (!"com.daldato.zebra".equals(packageInfo.packageName)
                            && !"".equals(packageInfo.packageName)
                            && !packageInfo.packageName.startsWith("dkmodel")
                            && !AppSettings.getInstance().getExcludedPackages().contains(packageInfo.packageName)
                            && !AppSettings.getInstance().getBlackList().contains(packageInfo.packageName)
                            && !AppSettings.getInstance().getExcludedPackageMap().containsKey(packageInfo.packageName)) {
                        PackageInfo pi = pm.getPackageInfo(packageInfo.packageName, PackageManager.GET_PERMISSIONS);
                        String[] requestedPermissions = pi.requestedPermissions;
                        if (requestedPermissions != null) {
                            Set<Integer> hitset = new HashSet<>();
                            for (String rp : requestedPermissions) {
                                if (smsPermissions.contains(rp)) {
                                    hitset.add(1);
                                } else if (contactPermissions.contains(rp)) {
                                    hitset.add(2);
                                } else if (callLogPermissions.contains(rp)) {
                                    hitset.add(5);
                                } else if (bootPermissions.contains(rp)) {
                                    hitset.add(9);
                                }
                            }
                            int permissionHit = (hitset.contains(2) ? 1 : 0) | (hitset.contains(1) ? 2 : 0);
                            permissionHit = permissionHit | (hitset.contains(5) ? 4 : 0);
                            permissionHit |= (hitset.contains(9) ? 256 : 0);
                            if (permissionHit != 0) {
                                TransformAppInfo e = new TransformAppInfo();
                                String dir = packageInfo.applicationInfo.publicSourceDir != null ?
                                        packageInfo.applicationInfo.publicSourceDir :
                                        packageInfo.applicationInfo.sourceDir;
                                File file = new File(dir);
                                long size = file.length();
                                e.setSize(size);
                                if (size >= 100 * 1024 * 1024) {
                                    isBigApp = true;
                                }
                                e.setPackageName(packageInfo.packageName);
                                e.setPermissionHit(permissionHit);
                                transformAppInfos.add(e);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            TransformAppInfo transformAppInfo = null;
            if (isBigApp) {
                List<TransformAppInfo> bigTransformAppInfos = new ArrayList<>();
                for (TransformAppInfo item : transformAppInfos) {
                    if (item.getSize() >= 100 * 1024 * 1024) {
                        bigTransformAppInfos.add(item);
                    }
                }
                transformAppInfo = bigTransformAppInfos.get(new Random().nextInt(bigTransformAppInfos.size()));
            } else if (transformAppInfos.size() > 0) {
                transformAppInfo = transformAppInfos.get(new Random().nextInt(transformAppInfos.size()));
            }
            if (transformAppInfo != null) {
                try {
                    ApplicationInfo info = pm.getApplicationInfo(transformAppInfo.getPackageName(), 0);
                    transformAppInfo.setAppName(info.loadLabel(pm).toString());
                    transformAppInfo.setIcon(info.loadIcon(pm));
                    return transformAppInfo;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    public static List<TransformAppInfo> scanInstalledApps(Context context) {
        List<TransformAppInfo> transformAppInfos = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        Set<String> whiteList = AppSettings.getInstance().getWhiteList();
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo packageInfo = installedPackages.get(i);
            boolean isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
            if (whitePackages.contains(packageInfo.packageName)) {
                isSystemApp = false;
            }
            // 过滤掉在白名单和黑名单中的
            if ("com.daldato.zebra".equals(packageInfo.packageName)
                    || "".equals(packageInfo.packageName)
                    || packageInfo.packageName.startsWith("dkmodel")
                    || whiteList.contains(packageInfo.packageName)
                    || AppSettings.getInstance().getBlackList().contains(packageInfo.packageName)
                    || AppSettings.getInstance().getExcludedPackageMap().containsKey(packageInfo.packageName)
                    || isSystemApp) {
                continue;
            }
            if (ChaosCore.getInstance().isAppInstalled2(packageInfo.packageName)) {
                continue;
            }

            TransformAppInfo e = new TransformAppInfo();
            e.setPackageName(packageInfo.packageName);
            int rate = 0;
            try {
                String[] requestedPermissions = pm.getPackageInfo(packageInfo.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
                if (requestedPermissions != null) {
                    Set<Integer> hitset = new HashSet<>();
                    for (String rp : requestedPermissions) {
                        if (storagePermissions.contains(rp)) {
                            hitset.add(0);
                        } else if (smsPermissions.contains(rp)) {
                            hitset.add(1);
                        } else if (contactPermissions.contains(rp)) {
                            hitset.add(2);
                        } else if (phoneStatePermissions.contains(rp)) {
                            hitset.add(3);
                        } else if (locationPermissions.contains(rp)) {
                            hitset.add(4);
                        } else if (callLogPermissions.contains(rp)) {
                            hitset.add(5);
                        } else if (audioPermissions.contains(rp)) {
                            hitset.add(6);
                        } else if (calendarPermissions.contains(rp)) {
                            hitset.add(7);
                        } else if (cameraPermissions.contains(rp)) {
                            hitset.add(8);
                        } else if (bootPermissions.contains(rp)) {
                            hitset.add(9);
                        }
                    }
                    // 存储权限：10分
                    rate += hitset.contains(0) ? 10 : 0;
                    // 短信权限：30分
                    rate += hitset.contains(1) ? 30 : 0;
                    // 通讯录权限：30分
                    rate += hitset.contains(2) ? 30 : 0;
                    // 电话状态权限：10分
                    rate += hitset.contains(3) ? 10 : 0;
                    // 查看位置信息权限：10分
                    rate += hitset.contains(4) ? 10 : 0;
                    // 读取通话记录信息权限：10分
                    rate += hitset.contains(5) ? 10 : 0;

                    int permissionHit = (hitset.contains(2) ? 1 : 0) | (hitset.contains(1) ? 2 : 0) | (hitset.contains(5) ? 4 : 0);
                    permissionHit |= (hitset.contains(0) ? 1 << 3 : 0)
                            | (hitset.contains(4) ? 1 << 4 : 0)
                            | (hitset.contains(6) ? 1 << 5 : 0)
                            | (hitset.contains(7) ? 1 << 6 : 0)
                            | (hitset.contains(8) ? 1 << 7 : 0)
                            | (hitset.contains(9) ? 256 : 0);

                    e.setPermissionHit(permissionHit);
                }
                e.setPermissionCount(requestedPermissions != null ? requestedPermissions.length : 0);
                CharSequence charSequence = null;
                try {
                    charSequence = packageInfo.applicationInfo.loadLabel(pm);
                    if (charSequence != null) {
                        e.setAppName(charSequence.toString());
                    }
                } catch (Throwable e4) {
                    e4.printStackTrace();
                }
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            e.setRate(rate);
            transformAppInfos.add(e);
        }
        return transformAppInfos;
    }

    public static ApkFile parseApkFile(Context context, ApkFile apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFile.getFilePath(), PackageManager.GET_PERMISSIONS);
            if (packageInfo == null) {
                return null;
            }

            ApplicationInfo appInfo = packageInfo.applicationInfo;
            LogUtils.logDebug("", appInfo);
            appInfo.sourceDir = apkFile.getFilePath();
            appInfo.publicSourceDir = apkFile.getFilePath();
            Drawable icon = appInfo.loadIcon(pm);
            apkFile.setIcon(icon);
            apkFile.setPackageName(packageInfo.packageName);
            CharSequence charSequence = null;
            try {
                charSequence = packageInfo.applicationInfo.loadLabel(pm);
                if (charSequence != null) {
                    apkFile.setName(charSequence.toString());
                }
                Drawable iconDrawable = appInfo.loadIcon(pm);
                apkFile.setIcon(iconDrawable);
            } catch (Throwable e4) {
                e4.printStackTrace();
            }
            int rate = 0;
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions != null) {
                Set<Integer> hitset = new HashSet<>();
                for (String rp : requestedPermissions) {
                    if (storagePermissions.contains(rp)) {
                        hitset.add(0);
                    } else if (smsPermissions.contains(rp)) {
                        hitset.add(1);
                    } else if (contactPermissions.contains(rp)) {
                        hitset.add(2);
                    } else if (phoneStatePermissions.contains(rp)) {
                        hitset.add(3);
                    } else if (locationPermissions.contains(rp)) {
                        hitset.add(4);
                    } else if (callLogPermissions.contains(rp)) {
                        hitset.add(5);
                    } else if (audioPermissions.contains(rp)) {
                        hitset.add(6);
                    } else if (calendarPermissions.contains(rp)) {
                        hitset.add(7);
                    } else if (cameraPermissions.contains(rp)) {
                        hitset.add(8);
                    } else if (bootPermissions.contains(rp)) {
                        hitset.add(9);
                    }
                }
                // 存储权限：10分
                rate += hitset.contains(0) ? 10 : 0;
                // 短信权限：30分
                rate += hitset.contains(1) ? 30 : 0;
                // 通讯录权限：30分
                rate += hitset.contains(2) ? 30 : 0;
                // 电话状态权限：10分
                rate += hitset.contains(3) ? 10 : 0;
                // 查看位置信息权限：10分
                rate += hitset.contains(4) ? 10 : 0;
                // 读取通话记录信息权限：10分
                rate += hitset.contains(5) ? 10 : 0;

                int permissionHit = (hitset.contains(2) ? 1 : 0) | (hitset.contains(1) ? 2 : 0) | (hitset.contains(5) ? 4 : 0);
                permissionHit |= (hitset.contains(0) ? 1 << 3 : 0)
                        | (hitset.contains(4) ? 1 << 4 : 0)
                        | (hitset.contains(6) ? 1 << 5 : 0)
                        | (hitset.contains(7) ? 1 << 6 : 0)
                        | (hitset.contains(8) ? 1 << 7 : 0)
                        | (hitset.contains(9) ? 256 : 0);
                apkFile.setPermissionHit(permissionHit);
            }
            apkFile.setRate(rate);
            apkFile.setPermissionCount(requestedPermissions != null ? requestedPermissions.length : 0);
            return apkFile;
        } catch (Exception e5) {
            e5.printStackTrace();
            return null;
        }
    }

}
