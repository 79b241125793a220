package com.welrovex.dkplat;

import com.daldato.zebra.utils.StringUtils;

/**
 * The older name of com.daldato.zebra.utils.StringUtils.
 */
public class FormatUtil extends StringUtils {
    public static String formatSize(long size) {
        return formatFileSize(size);
    }
}
