/*
 * File system helpers for permission changes, symlink detection, recursive delete and copy,
 * channel-based copy, and whole-file reads and writes. Most helpers catch and print their own
 * exceptions, so callers get a partial result rather than an error. copyFile, isSymlink,
 * writeParcelToFile and readStream throw IOException instead. closeQuietly is the shared cleanup
 * step for the copy helpers, and deletions are logged through Logger, which prints only when
 * logging is enabled.
 */
package com.welrovex.chaos.helper.utils;

import android.os.Build;
import android.os.Parcel;
import android.system.Os;

import com.daldato.zebra.utils.DesUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    /**
     * Fixed list of data subdirectory names, filled once when the class loads.
     */
    static final List<String> APP_DATA_DIRS = new ArrayList<>();

    static {
        APP_DATA_DIRS.add("lib");
        APP_DATA_DIRS.add("databases");
        APP_DATA_DIRS.add("MicroMsg");
        APP_DATA_DIRS.add("files");
        APP_DATA_DIRS.add("shared_prefs");
    }

    public static void chmod(String path, int mode) {

        // Os.chmod is used from Lollipop on; if it throws, the error is logged and the shell
        // fallback below still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Os.chmod(path, mode);
                return;
            } catch (Exception e) {
                Logger.logError("chmod", e);
            }
        }

        try {
            boolean isDir = new File(path).isDirectory();
            String m = "chmod ";
            if (isDir) {
                // Only the shell path changes directories recursively; Os.chmod above affects the
                // given path alone.
                m += " -R ";
            }
            // The mode is printed in octal for the shell, e.g. 493 becomes "755".
            String modestr = String.format("%o", mode);
            // waitFor blocks until the shell command finishes. Its exit status is not checked, so
            // the success line is logged either way.
            Runtime.getRuntime().exec(m + modestr + " " + path).waitFor();
            Logger.errorFormatted("chmod", "chmod -R %s,%o ok", path, mode);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("chmod", e);
        }
    }

    public static boolean isSymlink(File file) throws IOException {
        if (file == null) {
            throw new NullPointerException("File must not be null");
        }
        File canon;
        // Resolving only the parent canonically keeps links higher in the path from counting, so
        // any difference means the final name itself is a link.
        if (file.getParent() == null) {
            canon = file;
        } else {
            File canonDir = file.getParentFile().getCanonicalFile();
            canon = new File(canonDir, file.getName());
        }

        return !canon.getCanonicalFile().equals(canon.getAbsoluteFile());
    }

    public static void writeParcelToFile(Parcel p, File file) throws IOException {
        FileOutputStream fout = new FileOutputStream(file);
        try {
            // marshall yields the parcel's raw bytes; an existing file is overwritten.
            byte[] data = p.marshall();
            fout.write(data);
        } finally {
            fout.close();
        }
    }

    /**
     * Reads until read returns 0 or -1; the stream is left open for the caller to close.
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[100];
        int len = 0;
        while ((len = inStream.read(buffer, 0, buffer.length)) > 0) {
            outStream.write(buffer, 0, len);
        }
        return outStream.toByteArray();
    }

    public static boolean deleteRecursively(File f) {
        if (!f.exists()) {
            return false;
        }
        if (f.isDirectory()) {
            // Children are removed depth first. The first failure stops the walk and leaves the
            // remaining entries in place.
            for (String name : f.list()) {
                boolean deleted = deleteRecursively(new File(f, name));
                Logger.error("清理", "删除目录 " + new File(f, name).getAbsolutePath() + "," + deleted);
                if (!deleted) {
                    return false;
                }
            }
        }
        boolean deleted = f.delete();
        Logger.error("清理", "删除文件 " + f.getAbsolutePath() + "," + deleted);
        return deleted;
    }

    /**
     * Only a direct child named keepName is spared. If that child exists, the directory is not
     * empty, so the final delete fails and false is returned even though every other child was
     * removed.
     */
    public static boolean deleteExcept(File f, String keepName) {
        if (!f.exists()) {
            return false;
        }
        if (f.isDirectory()) {
            for (String name : f.list()) {
                if (!keepName.equals(name)) {
                    if (!deleteRecursively(new File(f, name))) {
                        return false;
                    }
                }

            }
        }
        return f.delete();
    }


    public static void writeStringToFile(String s, File f) {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(f));
            // The string is encrypted with DesUtil before it is written, replacing any previous
            // content; errors are printed and swallowed.
            writer.write(DesUtil.encrypt(s));
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each nested call catches its own errors, so a file that fails to copy does not stop its
     * siblings, and nothing is reported to the caller.
     */
    public static void copyRecursively(File from, File to) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            if (from.isDirectory()) {
                if (!to.exists())
                    to.mkdirs();
                for (String name : from.list()) {
                    copyRecursively(new File(from, name), new File(to, name));
                }
            } else {
                // A file copied to a new location gets its parent directories created first.
                File parentDir = to.getParentFile();
                if (null != parentDir) {
                    if (!parentDir.exists()) {
                        parentDir.mkdirs();
                    }
                }
                in = new FileInputStream(from);
                out = new FileOutputStream(to);

                byte[] bytes = new byte[1024];
                int c;
                while ((c = in.read(bytes)) > 0) {
                    out.write(bytes, 0, c);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static void copyFile(File srcFile, File desFile) throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(desFile);

            // Unlike copyRecursively, errors here propagate to the caller, while the finally block
            // still closes both streams.
            FileChannel fci = fis.getChannel();
            FileChannel fco = fos.getChannel();

            ByteBuffer buffer = ByteBuffer.allocate(1024);
            // Each pass clears the 1 KB buffer and fills it. It then sets the limit to the bytes
            // read and the position to 0, so write sends exactly those bytes. The Buffer casts
            // call the base-class methods.
            while (true) {
                ((Buffer) buffer).clear();
                if (fci.read(buffer) == -1) {
                    break;
                }
                ((Buffer) buffer).limit(buffer.position());
                ((Buffer) buffer).position(0);
                fco.write(buffer);
            }

        } finally {
            closeQuietly(fis);
            closeQuietly(fos);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the file as UTF-8 and appends "\r\n" to every line, the last included, so "a\nb" comes
     * back as "a\r\nb\r\n". On an error the text read so far is returned, possibly empty.
     */
    public static String readFileToString(File f) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
            String line;

            line = bufferedReader.readLine();
            while (line != null) {
                stringBuilder.append(line + "\r\n");
                line = bufferedReader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }
}
