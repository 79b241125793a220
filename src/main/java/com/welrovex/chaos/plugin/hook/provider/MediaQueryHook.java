/*
 * Confines media queries to two folders. The constructor resolves the DCIM directory and the
 * current plugin's storage directory. query wraps the caller's selection in a LIKE filter on _data
 * for both folders, writes the result back into the raw arguments and forwards it. isSelfContained
 * rejects selections that could close the added parentheses.
 */
package com.welrovex.chaos.plugin.hook.provider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.welrovex.chaos.env.StoragePaths;
import com.welrovex.chaos.helper.utils.StringUtils;
import com.welrovex.chaos.plugin.PluginServiceImpl;
import com.welrovex.chaos.plugin.hook.base.HookParam;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

class MediaQueryHook extends HostPackageHook {

    /**
     * Offset of the raw query arguments, one higher from JELLY_BEAN_MR2; the selection slot is
     * argIndex + 2, so slot 3 on those devices and slot 2 before.
     */
    static final int argIndex = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? 1 : 0;

    private String dcimPath;
    private String pluginPath;

    MediaQueryHook(Object base) {
        super(base);

        dcimPath = new File(StoragePaths.getStorageRoot(), "DCIM").getAbsolutePath();
        pluginPath = StoragePaths.getPluginStorageDir(PluginServiceImpl.getInstance().pluginPkgName).getAbsolutePath();
    }

    @Override
    public Cursor query(HookParam param, final Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) throws InvocationTargetException {
        // Limit results to the DCIM folder and the plugin's own folder
        String newSelection;
        if (StringUtils.isNotEmpty(selection)) {
            if (!isSelfContained(selection)) {
                throw new IllegalArgumentException("Invalid selection: " + selection);
            }
            // The caller's selection is parenthesised so an OR inside it cannot escape the folder
            // filter, e.g. "mime_type=?" becomes "(_data LIKE '<dcim>%' or _data LIKE '<plugin>%')
            // AND (mime_type=?)".
            newSelection = "(_data LIKE '" + dcimPath + "%' or _data LIKE '" + pluginPath + "%') AND (" + selection + ")";
        } else {
            newSelection = "_data LIKE '" + dcimPath + "%' or _data LIKE '" + pluginPath + "%'";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O the slot holds a Bundle of query arguments; a null one is replaced by a new
            // Bundle stored back into args so the selection still reaches the provider.
            Bundle bundle = (Bundle) param.args[argIndex + 2];
            if (bundle == null) {
                bundle = new Bundle();
                param.args[argIndex + 2] = bundle;
            }
            bundle.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, newSelection);
        } else {
            param.args[argIndex + 2] = newSelection;
        }
        return super.query(param, uri, projection, newSelection, selectionArgs, sortOrder);
    }

    private static boolean isSelfContained(String selection) {
        int depth = 0;
        int length = selection.length();
        for (int i = 0; i < length; i++) {
            char c = selection.charAt(i);
            int end;
            if (c == '\'' || c == '"' || c == '`') {
                end = selection.indexOf(c, i + 1);
            } else if (c == '[') {
                end = selection.indexOf(']', i + 1);
            } else if (c == '-' && i + 1 < length && selection.charAt(i + 1) == '-') {
                end = selection.indexOf('\n', i + 2);
            } else if (c == '/' && i + 1 < length && selection.charAt(i + 1) == '*') {
                end = selection.indexOf("*/", i + 2);
                if (end >= 0) {
                    // Moves end onto the closing '/' so the loop's i++ resumes after the comment.
                    end++;
                }
            } else {
                if (c == '(') {
                    depth++;
                } else if (c == ')' && --depth < 0) {
                    return false;
                }
                continue;
            }
            if (end < 0) {
                return false;
            }
            i = end;
        }
        return depth == 0;
    }

}
