package com.welrovex.chaos.helper.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.net.Uri;
import android.os.IBinder;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.env.ActionMapper;
import com.welrovex.chaos.constants.ChaosConstants;
import com.welrovex.chaos.env.StoragePaths;
import com.welrovex.chaos.helper.common.EqualityUtils;
import com.welrovex.chaos.plugin.PluginServiceImpl;
import com.welrovex.chaos.plugin.common.ActivityManagerClient;
import com.welrovex.chaos.plugin.fake.FakePendingActivity;

public class IntentUtils {

    /**
     * singleInstance activities get a key unique to the component, e.g. "-SingleInstance-p/p.A".
     * Otherwise the activity's affinity, then the application's, then the package name decide the
     * task.
     */
    public static String getTaskKey(ActivityInfo info) {
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
            return "-SingleInstance-" + info.packageName + "/" + info.name;
        } else if (info.taskAffinity != null || info.applicationInfo.taskAffinity != null) {
            return info.taskAffinity != null ? info.taskAffinity : info.applicationInfo.taskAffinity;
        } else {
            return info.packageName;
        }
    }

    /**
     * Two intents match when action, data, type, effective package, component and categories are
     * all equal. If either intent is null the method returns true.
     */
    public static boolean isSameFilter(Intent src, Intent dest) {
        if (src != null && dest != null) {
            if (!EqualityUtils.isEqual(src.getAction(), dest.getAction())) {
                return false;
            }

            if (!EqualityUtils.isEqual(src.getData(), dest.getData())) {
                return false;
            }

            if (!EqualityUtils.isEqual(src.getType(), dest.getType())) {
                return false;
            }

            // An intent with only a component counts as targeting that component's package, so
            // explicit and package-scoped intents compare on the same footing.
            String s1 = src.getPackage();
            if (s1 == null && src.getComponent() != null) {
                s1 = src.getComponent().getPackageName();
            }

            String s2 = dest.getPackage();
            if (s2 == null && dest.getComponent() != null) {
                s2 = dest.getComponent().getPackageName();
            }

            if (!EqualityUtils.isEqual(s1, s2)) {
                return false;
            }

            if (!EqualityUtils.isEqual(src.getComponent(), dest.getComponent())) {
                return false;
            }

            return EqualityUtils.isEqual(src.getCategories(), dest.getCategories());
        } else {
            return true;
        }
    }

    public static String getProcessName(ComponentInfo ci) {
        String pi = ci.processName;
        if (pi == null) {
            // Writes the package name back into ci, so later reads of processName see it too.
            ci.processName = pi = ci.packageName;
        }
        return pi;
    }

    public static boolean isSameComponent(ComponentInfo src, ComponentInfo dest) {
        if (src == null || dest == null) {
            return false;
        }

        // Concatenating with "" turns null into "null", so two components with null names compare
        // equal instead of throwing.
        String srcPkgName = "" + src.packageName;
        String destPkgName = "" + dest.packageName;

        String srcName = "" + src.name;
        String destName = "" + dest.name;

        return srcPkgName.equals(destPkgName) && srcName.equals(destName);
    }

    public static ComponentName toComponentName(ComponentInfo componentInfo) {
        return new ComponentName(componentInfo.packageName, componentInfo.name);
    }
    public static boolean isHostComponent(Intent intent) {
        return intent != null && intent.getComponent() != null && ChaosCore.getInstance().getPackageName().equals(intent.getComponent().getPackageName());
    }

    // Wraps the intent into a host-side intent; media scan paths are redirected into the plugin's storage.
    public static Intent toProxyIntent(Intent intent) {
        // cloneFilter keeps action, data, type, categories, package and component but no extras.
        // Package and component are then cleared so the copy is implicit.
        Intent dest = intent.cloneFilter();
        dest.setComponent(null);
        dest.setPackage(null);

        ComponentName componentName = intent.getComponent();
        String pkg = intent.getPackage();
        if (componentName != null) {
            // The action encodes host package, target package and class, e.g. "_Chaos_h_p_p.A", so
            // each explicit target gets its own action string.
            dest.setAction(String.format("_Chaos_%s_%s_%s", ChaosCore.getInstance().getPackageName(), componentName.getPackageName(), componentName.getClassName()));
            dest.putExtra(ChaosConstants.EXTRA_COMPONENT, componentName);
            // A copy of the original intent travels in the extras so the receiving side can
            // rebuild the real call.
            dest.putExtra(ChaosConstants.EXTRA_INTENT, new Intent(intent));
        } else if (pkg != null) {
            dest.putExtra(ChaosConstants.EXTRA_PACKAGE_NAME, pkg);
            // When ActionMapper returns null, the clone keeps the original action.
            String replaced = ActionMapper.mapAction(intent.getAction());
            if (replaced != null) {
                dest.setAction(replaced);

                if ("android.intent.action.MEDIA_SCANNER_SCAN_FILE".equals(replaced)
                        || "android.intent.action.MEDIA_SCANNER_SCAN_DIR".equals(replaced)) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        String uriStr = uri.toString();
                        // Moves the primary storage path into the package's sdcard directory from
                        // StoragePaths and keeps the relative part, e.g. ".../0/DCIM/a.jpg" keeps
                        // "DCIM/a.jpg".
                        if (uriStr.startsWith("file:///" + "storage/emulated/0" + "/")) {
                            uriStr = "file://" + StoragePaths.getSdcardDir(pkg);
                            // URIs already under the redirected prefix are left as they are, so
                            // repeated calls don't nest the path.
                            if (!uri.toString().startsWith(uriStr)) {
                                uriStr += "/" + uri.toString().substring("file:///storage/emulated/0/".length());
                                uri = Uri.parse(uriStr);
                                // The source intent is changed too, so the copy stored as
                                // EXTRA_INTENT below carries the new URI.
                                intent.setData(uri);
                                dest.setData(uri);
                            }
                        } else if (uriStr.startsWith("file:///sdcard" + "/")) {
                            uriStr = "file://" + "/sdcard" + "/zebra_sdcard/" + pkg;
                            if (!uri.toString().startsWith(uriStr)) {
                                uriStr += "/" + uri.toString().substring(8 + "/sdcard".length());
                                uri = Uri.parse(uriStr);
                                dest.setData(uri);
                                intent.setData(uri);
                            }
                        }
                    }
                }
            }
            dest.putExtra(ChaosConstants.EXTRA_INTENT, new Intent(intent));
        } else {
            // With neither component nor package, only SCAN_FILE is redirected, using the running
            // plugin's package from PluginServiceImpl; nothing is rewritten when that name is
            // empty.
            String replaced = ActionMapper.mapAction(intent.getAction());
            if (replaced != null) {
                dest.setAction(replaced);
                if ("android.intent.action.MEDIA_SCANNER_SCAN_FILE".equals(replaced)
                ) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        String uriStr = uri.toString();
                        String appPkg = PluginServiceImpl.getInstance().pluginPkgName;
                        if (StringUtils.isNotEmpty(appPkg)) {
                            if (uriStr.startsWith("file:///" + "storage/emulated/0" + "/")) {
                                uriStr = "file://" + StoragePaths.getSdcardDir(appPkg);
                                if (!uri.toString().startsWith(uriStr)) {
                                    uriStr += "/" + uri.toString().substring("file:///storage/emulated/0/".length());
                                    uri = Uri.parse(uriStr);
                                    intent.setData(uri);
                                    dest.setData(uri);
                                }
                            } else if (uriStr.startsWith("file:///sdcard" + "/")) {
                                uriStr = "file://" + "/sdcard" + "/zebra_sdcard/" + appPkg;
                                if (!uri.toString().startsWith(uriStr)) {
                                    uriStr += "/" + uri.toString().substring(8 + "/sdcard".length());
                                    uri = Uri.parse(uriStr);
                                    dest.setData(uri);
                                    intent.setData(uri);
                                }
                            }
                        }
                    }
                }
            }
            dest.putExtra(ChaosConstants.EXTRA_INTENT, new Intent(intent));
        }
        return dest;
    }

    public static Intent buildProxyIntent(int type, String who, Intent intent, IBinder token) {
        // Unknown types return null. Types 2 and 4 are retargeted only when the host resolves the
        // intent; otherwise the clone keeps its original target but still gets the extras below.
        Intent target = intent.cloneFilter();
        switch (type) {
            case 2:
                if(ChaosCore.getInstance().resolveActivityInfo(intent)!=null) {
                    target.setClass(ChaosCore.getInstance().getContext(), FakePendingActivity.class);
                    target.setFlags(intent.getFlags());
                    // The caller's component is looked up from the token when possible; any
                    // failure just leaves that extra out.
                    if (token != null) {
                        try {
                            ComponentName component = ActivityManagerClient
                                    .getInstance()
                                    .getActivityClassForToken2(token);
                            if (component != null) {
                                target.putExtra(ChaosConstants.EXTRA_CALLER_COMPONENT, component);
                            }
                        } catch (Throwable e) {
                        }
                    }
                }
                break;
            case 4:
                if(ChaosCore.getInstance().resolveServiceInfo(intent)!=null) {
                    target.setClass(ChaosCore.getInstance().getContext(), FakePendingActivity.class);
                }
                break;
            case 1:
                target.setClass(ChaosCore.getInstance().getContext(), FakePendingActivity.class);
                break;
            default:
                return null;
        }
        // The original intent is stored as given, not copied, together with the package name and
        // the pending flag.
        target.putExtra(ChaosConstants.EXTRA_INTENT, intent);
        target.putExtra(ChaosConstants.EXTRA_PACKAGE_NAME, who);
        target.putExtra(ChaosConstants.EXTRA_PENDING_FLAG, true);
        return target;
    }
}
