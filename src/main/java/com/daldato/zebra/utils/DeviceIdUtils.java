/*
 * Returns a per-device identifier that stays the same across calls and restarts. getImei checks
 * sources in order: the static cache, then an encrypted file on external storage, then the
 * telephony device ID, then the ANDROID_ID setting, and last a UUID built from Build fields. The
 * winning value is kept in cachedImei. Every source except the file itself is also written back to
 * the file through DesUtil and FileUtils, so later runs read it from there.
 */
package com.daldato.zebra.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.welrovex.chaos.helper.utils.StringUtils;

import java.io.File;
import java.util.UUID;

public class DeviceIdUtils {
    /**
     * Empty means not loaded yet; getImei treats an empty value as a cache miss and re-resolves
     * it.
     */
    private static String cachedImei = "";

    /**
     * Returns the decrypted identifier from the .uuid file, or null when the file is absent or
     * reads as empty. If decryption yields null, the file is deleted before null is returned, so
     * the next resolution falls through to the live sources. The context parameter is not read.
     */
    private static String readStoredImei(Context context) {
        File uuidFile = new File(Environment.getExternalStorageDirectory(), "/zebra/.uuid");
        if (uuidFile.exists()) {
            String content = FileUtils.readFile(uuidFile);
            if (StringUtils.isNotEmpty(content)) {
                String uuid = DesUtil.decrypt(content);
                if (uuid == null) {
                    uuidFile.delete();
                }
                return uuid;
            }
        }

        return null;
    }


    /**
     * Creates the directory if needed, replaces any existing .uuid file with the DES-encrypted
     * value and returns FileUtils.writeFile's result. Returns false if any step throws.
     */
    private static boolean writeStoredImei(Context context, String uuid) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "/zebra");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File f = new File(dir, ".uuid");
            if (f.exists())
                f.delete();

            return FileUtils.writeFile(f, DesUtil.encrypt(uuid));


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Any exception from the lookup, such as a missing service or permission, is printed and
     * turned into an empty string, which getImei treats as unavailable.
     */
    private static String getPhoneImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getImei(Context context) {
        if (StringUtils.isEmpty(cachedImei)) {
            LogUtils.logDebug("imei", "内存中IMEI为空");
            // A stored value wins over the live device ID, so the identifier stays fixed even if
            // the telephony value later changes or disappears.
            String imeiInFile = readStoredImei(context);
            if (StringUtils.isEmpty(imeiInFile)) {
                LogUtils.logDebug("imei", "文件中IMEI为空");
                String deviceId = getPhoneImei(context);
                if (StringUtils.isNotEmpty(deviceId)) {
                    LogUtils.logDebug("imei", "获得手机IMEI不为空");
                    // The cache assignment and the file write happen together under the class
                    // lock, so two callers in this branch cannot interleave them.
                    synchronized (DeviceIdUtils.class) {
                        cachedImei = deviceId;
                        writeStoredImei(context, cachedImei);
                    }
                    LogUtils.logDebug("imei", "写文件");
                } else {
                    // Fallback when no telephony ID is available.
                    String androidId = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    if (StringUtils.isNotEmpty(androidId)) {
                        synchronized (DeviceIdUtils.class) {
                            cachedImei = androidId;
                            writeStoredImei(context, cachedImei);
                        }
                    } else {

                        // Last resort when ANDROID_ID is also empty.
                        androidId = generateUniqueId();
                        synchronized (DeviceIdUtils.class) {
                            cachedImei = androidId;
                            writeStoredImei(context, cachedImei);
                            LogUtils.logDebug("imei", "uniquePsuedoID 写文件");
                        }

                    }
                }
            } else {
                LogUtils.logDebug("imei", "文件中IMEI不为空");
                synchronized (DeviceIdUtils.class) {
                    cachedImei = imeiInFile;
                }
            }
        }

        return cachedImei;
    }

    /**
     * Builds a UUID from two int hashes widened to long. The first is the hash of "35" followed by
     * seven digits, each being a Build field's length modulo 10; for example, a 6-character BOARD
     * gives digit 6 and a 12-character BRAND gives digit 2. The second is the hash of
     * Build.SERIAL, read by reflection. If that read throws, the literal "serial" is hashed
     * instead. Devices with the same field-length digits then get the same UUID.
     */
    public static String generateUniqueId() {
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build
                .CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build
                .MODEL.length() % 10) + (Build.PRODUCT.length() % 10);


        String serial = "serial";
        try {
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {

            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();

        }
    }
}
