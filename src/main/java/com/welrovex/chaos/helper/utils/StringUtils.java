/*
 * Static string helpers: removing HTML markup and whitespace, appending a suffix only when it is
 * absent, null-or-empty checks, and left padding with zeros.
 */
package com.welrovex.chaos.helper.utils;

import java.util.regex.Pattern;

public class StringUtils {
    private static String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static String stripHtml(String source) {
        // Flag 2 is Pattern.CASE_INSENSITIVE. Whole w-prefixed, script and style elements go
        // first, including their content, then any remaining tags. Finally all whitespace is
        // removed, since \s* also matches everywhere. For example, "<p>Hi <b>there</b></p>"
        // becomes "Hithere".
        Pattern compile = Pattern.compile("<w[^>]*?>[\\s\\S]*?<\\/w[^>]*?>", 2);
        Pattern compile2 = Pattern.compile("<script[^>]*?>[\\s\\S]*?<\\/script>", 2);
        Pattern compile3 = Pattern.compile("<style[^>]*?>[\\s\\S]*?<\\/style>", 2);
        Pattern compile4 = Pattern.compile("<[^>]+>", 2);
        Pattern compile5 = Pattern.compile("\\s*|\t|\r|\n", 2);
        String replaceAll = compile.matcher(source).replaceAll("");
        String replaceAll2 = compile2.matcher(replaceAll).replaceAll("");
        String replaceAll3 = compile3.matcher(replaceAll2).replaceAll("");
        return compile5.matcher(compile4.matcher(replaceAll3).replaceAll("")).replaceAll("").replaceAll(" ", "").trim();
    }

    public static String ensureSuffix(String str, String str2) {
        return !str.endsWith(str2) ? str + str2 : str;
    }

    public static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * padNumber(42, 5) gives "00042"; a value already as long as length is returned unchanged, and
     * -5 with length 4 gives "00-5".
     */
    public static String padNumber(int number, int length) {
        return padLeft(String.valueOf(number), length);
    }

    public static String padLeft(String text, int length) {
        StringBuffer stringBuffer  = new StringBuffer(length);
        // A null text yields length zeros, while an empty string gives the same through the loop
        // below.
        if(text == null) {
            for (int i = 0; i < length; i++) {
                stringBuffer.append('0');
            }
        }
        else {
            for (int i = 0; i < length - text.length(); i++){
                stringBuffer.append('0');
            }
            stringBuffer.append(text);
        }

        return stringBuffer.toString();
    }
}
