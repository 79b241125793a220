/*
 * Provides helpers for files on external storage and the data partition: UTF-8 text read/write,
 * copying, folder and free-space sizes, and scans for APK files. The four scan methods report
 * progress to a Handler as message 1002, with arg1 holding a percentage. Each receives a
 * percentage range from its caller, so nested scans fill their parent's share. A parsed APK is
 * kept only if its package is absent from the settings' transform and excluded sets, is not one of
 * two fixed package names, lacks the dkmodel prefix and is not reported installed by ChaosCore.
 */
package com.daldato.zebra.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import com.welrovex.chaos.env.StoragePaths;
import com.welrovex.chaos.core.ChaosCore;
import com.daldato.zebra.settings.AppSettings;
import com.daldato.zebra.activity.transform.LocalAppActivity;
import com.daldato.zebra.entity.ApkFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class FileUtils {
    /**
     * Relative paths, resolved under /sdcard by scanPresetApkDirs. All but "BaiduAsa9103056" are
     * nested two or more levels deep, so scanAllApks's one-level pass never reaches them; that one
     * it does, so scanPresetApkDirs skips it.
     */
    private static final List<String> scanDirectories = Arrays.asList("wandoujia/app", "tencent/tassistant/apk",
            "BaiduAsa9103056", "wandoujia/downloader/apk", "pp/downloader", "pp/downloader/apk",
            "pp/downloader/silent/apk");

    public static File getZebraDir() {

        // A fixed absolute path, not derived from getExternalStorageDirectory.
        return new File("/sdcard/zebra_sdcard/");
    }

    public static long getDataTotalSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // The cast to long happens before the multiply, so the product of block size and block
        // count cannot overflow int.
        return (long) statFs.getBlockSize() * statFs.getBlockCount();
    }

    /**
     * Counts free blocks available to apps on the data partition. Because blockSize is already a
     * long, the multiply is done in long.
     */
    public static long getDataAvailableSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        return statFs.getAvailableBlocks() * blockSize;
    }

    /**
     * Does nothing when the path does not exist; the result of delete is ignored.
     */
    public static void deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists())
                file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the file (append is false) with content encoded as UTF-8. Returns true only if
     * both write and flush succeed; a failure while closing is printed but does not change the
     * result.
     */
    public static boolean writeFile(File file, String content) {
        BufferedWriter bufferedWriter = null;
        boolean result;
        try {
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(file, false), "UTF-8"));
            bufferedWriter.write(content);
            bufferedWriter.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Reads line by line and rejoins each line with \r\n, so line endings are normalised and
     * non-empty content always ends with \r\n. On any error it returns what was read so far, which
     * is an empty string for a missing file.
     */
    public static String readFile(File file) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line = br.readLine();
            while (line != null) {
                sb.append(line + "\r\n");
                line = br.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Like getFolderSize, but skips direct children whose name equals excludePath. The match is on
     * the bare name and only at the top level; deeper levels are summed in full by getFolderSize.
     * A plain file returns its own length.
     */
    public static long getSizeExcluding(File f, String excludePath) {
        long size = 0;
        try {
            if (f.isDirectory()) {
                // listFiles returns null for an unreadable directory; the resulting exception is
                // caught and the size summed so far is returned.
                File flist[] = f.listFiles();
                for (int i = 0; i < flist.length; i++) {
                    if (!flist[i].getName().equals(excludePath)) {// 除掉excludePath
                        if (flist[i].isDirectory()) {
                            size = size + getFolderSize(flist[i]);
                        } else {
                            size = size + flist[i].length();
                        }
                    }
                }
            } else {
                size = size + f.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Recursively sums file lengths in bytes; a plain file gives its own length.
     */
    public static long getFolderSize(File f) {
        long size = 0;
        try {
            if (f.isDirectory()) {
                File flist[] = f.listFiles();
                for (int i = 0; i < flist.length; i++) {
                    if (flist[i].isDirectory()) {
                        size = size + getFolderSize(flist[i]);
                    } else {
                        size = size + flist[i].length();
                    }
                }
            } else {
                size = size + f.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;

    }

    /**
     * Splits 0–100 into three phases. APKs directly in the storage root take 0–20. Each top-level
     * subdirectory, scanned one level deep only, takes an equal slice of 20–80. The preset nested
     * directories take 80–100.
     */
    public static List<ApkFile> scanAllApks(Handler hander, Context ctx) {
        List<ApkFile> ret = new ArrayList<ApkFile>();

        File rootDir = Environment.getExternalStorageDirectory();
        List<ApkFile> l = scanApkFilesInDir(ctx, rootDir, hander, 0, 20);
        if (l != null && l.size() > 0) {
            ret.addAll(l);
        }

        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        };

        File[] files = rootDir.listFiles(filter);
        if (files != null) {
            int fileCount = files.length;
            if (fileCount > 0) {
                // For example, 7 subdirectories give delta 60/7 = 8, so the slices are 20–28 up to
                // 68–76; integer division can leave the last slice ending before 80.
                int delta = 60 / fileCount;
                for (int i = 0; i < fileCount; ++i) {
                    File f = files[i];
                    l = scanApkFilesInDir(ctx, f, hander, 20 + delta * i, 20 + delta * (i + 1));
                    if (l != null && l.size() > 0) {
                        ret.addAll(l);
                    }
                }
            }
        }

        l = scanPresetApkDirs(hander, ctx, 80, 100);
        if (l != null && l.size() > 0) {
            ret.addAll(l);
        }

        return ret;
    }

    /**
     * Scans the whole tree under rootDir, reporting progress across 0–100.
     */
    public static List<ApkFile> scanApks(File rootDir, LocalAppActivity context, Handler mHandler) {
        int startPercentage = 0;
        int endPercentage = 100;
        return scanApksInRange(rootDir, context, mHandler, startPercentage, endPercentage);
    }

    /**
     * Static, so the 250 ms throttle below spans recursive calls and separate scans alike. It
     * starts at class-load time.
     */
    static long lastProgressTime = System.currentTimeMillis();

    /**
     * Walks depth-first: it recurses into every subdirectory before listing this directory's APKs.
     * It stops early once the activity is finishing or its scanning flag is cleared, returning
     * whatever was found so far.
     */
    public static List<ApkFile> scanApksInRange(File rootDir, LocalAppActivity context, Handler mHandler,
                                                int startPercentage, int endPercentage) {
        List<ApkFile> result = new ArrayList<>();

        FileFilter directoryFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        };

        FileFilter apkFileFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                String fileName = file.getName().toLowerCase();
                return fileName.endsWith(".apk");
            }
        };

        int gap = endPercentage - startPercentage;

        File[] childDirs = rootDir.listFiles(directoryFilter);
        if (childDirs != null) {
            int count = childDirs.length;
            int index = 0;
            for (File f : childDirs) {
                // The range is split into count + 1 slices, one per child, with the last left for
                // this directory's own files. Multiplying before dividing keeps precision: start
                // 0, end 100 and 3 children give 0–25, 25–50 and 50–75.
                int from = startPercentage + index * gap / (count + 1);
                int stop = startPercentage + (++index) * gap / (count + 1);
                if (context.isFinishing() || !context.scanning)
                    break;
                List<ApkFile> l = scanApksInRange(f, context, mHandler, from, stop);
                if (l != null && l.size() > 0) {
                    result.addAll(l);
                }
            }
        }

        File[] apkFiles = rootDir.listFiles(apkFileFilter);
        if (apkFiles != null) {
            int count = apkFiles.length;
            for (int i = 0; i < count; ++i) {
                if(context.isFinishing() || !context.scanning)
                    break;
                File f = apkFiles[i];
                String fileName = f.getName();
                ApkFile apkFile = new ApkFile();
                apkFile.setFileName(fileName);
                apkFile.setFilePath(f.getAbsolutePath());
                apkFile.setLastModify(f.lastModified());
                apkFile = AppScanUtil.parseApkFile(context, apkFile);
                if (apkFile != null && !AppSettings.getInstance().getTransformPackages().contains(apkFile.getPackageName())
                        && !AppSettings.getInstance().getExcludedPackages().contains(apkFile.getPackageName())
                        && !"com.daldato.zebra".equals(apkFile.getPackageName())
                        && !"com.welrovex.dkplat".equals(apkFile.getPackageName())
                        && !apkFile.getPackageName().startsWith("dkmodel")
                        && !ChaosCore.getInstance().isAppInstalled2(apkFile.getPackageName())
                        && !AppSettings.getInstance().getExcludedPackageMap().containsKey(apkFile.getPackageName())) {
                    result.add(apkFile);
                }
            }
        }

        // progress updates are throttled to one every 250 ms
        long currentTime = System.currentTimeMillis();
        if( lastProgressTime + 250L < currentTime ) {
            Message m = new Message();
            m.what = 1002;
            // Reports the end of this call's range, so progress advances as each subtree finishes,
            // unless the throttle drops the message.
            m.arg1 = endPercentage;
            mHandler.sendMessage(m);
            lastProgressTime = currentTime;
        }

        return result;
    }

    /**
     * Non-recursive: only regular files ending in .apk directly in rootDir are considered. Each
     * file sends a progress message before it is parsed, and a final message reports to. For
     * example, from 20, to 28 and 3 files give delta 2 and messages 22, 24, 26, then 28.
     */
    public static List<ApkFile> scanApkFilesInDir(Context ctx, File rootDir, Handler hander, int from, int to) {
        // Read once per call, whereas the other settings collections are fetched again for each
        // file.
        Set<String> installedPackages = AppSettings.getInstance().getTransformPackages();

        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && file.getName().toLowerCase().endsWith(".apk");
            }
        };

        File[] files = rootDir.listFiles(filter);
        List<ApkFile> l = new ArrayList<>();


        if (files != null) {
            int fileCount = files.length;
            if (fileCount > 0) {
                // With more files than the range is wide, delta is 0 and every per-file message
                // reports from.
                int delta = (to - from) / fileCount;
                int progress = 0;
                for (File f : files) {
                    Message m = new Message();
                    m.what = 1002;
                    m.arg1 = from + delta * (++progress);
                    hander.sendMessage(m);
                    String filename = f.getName();
                    ApkFile apkFile = new ApkFile();
                    apkFile.setFileName(filename);
                    apkFile.setFilePath(f.getAbsolutePath());
                    apkFile.setLastModify(f.lastModified());
                    apkFile = AppScanUtil.parseApkFile(ctx, apkFile);
                    if ((apkFile != null) && !installedPackages.contains(apkFile.getPackageName())
                            && !AppSettings.getInstance().getExcludedPackages().contains(apkFile.getPackageName())
                            && !"com.daldato.zebra".equals(apkFile.getPackageName())
                            && !"com.welrovex.dkplat".equals(apkFile.getPackageName()) &&
                            !apkFile.getPackageName().startsWith("dkmodel")
                            && !ChaosCore.getInstance().isAppInstalled2(apkFile.getPackageName())
                            && !AppSettings.getInstance().getExcludedPackageMap().containsKey(apkFile.getPackageName())) {
                        l.add(apkFile);
                    }
                }
            }
        }

        Message m = new Message();
        m.what = 1002;
        m.arg1 = to;
        hander.sendMessage(m);

        return l;
    }

    /**
     * Scans each nested preset directory under /sdcard, giving entry i the slice from
     * fromPercentage + i*gap to fromPercentage + (i+1)*gap. For example, 80–100 over 7 entries
     * gives gap 2, so index 1 covers 82–84. A skipped entry leaves its slice unreported, and a
     * final message reports toPercentage.
     */
    public static List<ApkFile> scanPresetApkDirs(Handler handler, Context context, int fromPercentage,
                                                  int toPercentage) {
        List<ApkFile> ret = new ArrayList<>();

        File rootDir = new File("/sdcard");

        int dirCount = scanDirectories.size();
        if (dirCount > 0) {
            int gap = (toPercentage - fromPercentage) / dirCount;

            for (int i = 0; i < dirCount; ++i) {
                if (!scanDirectories.get(i).contains("/"))
                    continue; // directly under the root: scanAllApks's one-level pass lists it
                List<ApkFile> l = scanApkFilesInDir(context, new File(rootDir, scanDirectories.get(i)),
                        handler, fromPercentage + i * gap, fromPercentage + (i + 1) * gap);
                if (l != null && l.size() > 0) {
                    ret.addAll(l);
                }
            }
        }
        Message m = new Message();
        m.what = 1002;
        m.arg1 = toPercentage;
        handler.sendMessage(m);

        return ret;
    }

    /**
     * Copies s to t in 1 KB chunks, creating or truncating t. Returns false if s does not exist or
     * any I/O error occurs, in which case t may be left partly written. The running byte total is
     * printed to standard output after every chunk.
     */
    public static boolean copyFile(String s, String t) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            File file = new File(s);
            if (!file.exists())
                return false;
            in = new FileInputStream(s);
            out = new FileOutputStream(t);
            byte[] buffer = new byte[1024];
            int i = 0;
            int count = 0;
            while ((count = in.read(buffer)) != -1) {
                i += count;
                System.out.println(i);
                out.write(buffer, 0, count);
            }

            return true;
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static boolean saveToGallery(Context context, String filePath) {
        File file = new File(StoragePaths.getStorageRoot(), "DCIM/Camera");
        if (!file.exists())
            file.mkdirs();

        File outFile = new File(file, filePath.replace("/", "@"));
        boolean copied = copyFile(filePath, outFile.getAbsolutePath());

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(outFile));
        context.sendBroadcast(intent);

        return copied;
    }

    /**
     * Returns absolute paths of .jpg, .jpeg and .png files (case-insensitive) directly in
     * DCIM/Camera, creating the folder if absent. Returns an empty list if listing fails.
     */
    public static ArrayList<String> listCameraImages(Context context) {
        File file = new File(StoragePaths.getStorageRoot(), "DCIM/Camera");
        if (!file.exists())
            file.mkdirs();

        File[] fileObjs = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                String fn = s.toLowerCase();
                if (fn.endsWith(".jpeg") || fn.endsWith(".png") || fn.endsWith(".jpg"))
                    return true;

                return false;
            }
        });
        ArrayList<String> result = new ArrayList<>();
        if (fileObjs != null) {
            for (File f : fileObjs) {
                result.add(f.getAbsolutePath());
            }
        }

        return result;
    }

    /**
     * Sums the package's data, external data and install directories. Any exception yields 0
     * rather than a partial sum.
     */
    public static long getAppDataSize(String packageName) {
        try {
            long size = FileUtils.getFolderSize(StoragePaths.getPackageDataDir(packageName));
            size += FileUtils.getFolderSize(StoragePaths.getPackageExternalDataDir(packageName));
            size += FileUtils.getFolderSize(StoragePaths.getPackageInstallDir(packageName));
            return size;
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Returns true only when free data-partition space strictly exceeds the file's length. A
     * missing file has length 0, so any free space passes.
     */
    public static boolean hasSpaceFor(String filePath) {
        File f = new File(filePath);
        long size = f.length();
        long freeSpace = getDataAvailableSize();
        if (freeSpace > size)
            return true;

        return false;
    }

    /**
     * Sums the APK sizes of installed packages, preferring publicSourceDir over sourceDir. Unknown
     * packages are printed and count as 0; a null list compares free space against 0.
     */
    public static boolean hasSpaceForPackages(Context context, List<String> packageNames) {
        PackageManager pm = context.getPackageManager();
        long size = 0L;
        if (packageNames != null) {
            for (String pkg : packageNames) {
                try {
                    ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
                    String file = appInfo.publicSourceDir != null ? appInfo.publicSourceDir : appInfo.sourceDir;
                    size += new File(file).length();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        long freeSpace = getDataAvailableSize();
        if (freeSpace > size)
            return true;

        return false;
    }
}
