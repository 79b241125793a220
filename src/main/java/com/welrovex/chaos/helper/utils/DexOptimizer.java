/*
 * Compiles a dex file into an oat file by running dex2oat as a child process and blocking until it
 * exits. The command line is built from the SDK level and the current instruction set. The child's
 * output is read on a background executor so it cannot stall on a full pipe. A non-zero exit
 * status or an interrupted wait is reported as an IOException.
 */
package com.welrovex.chaos.helper.utils;

import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import reflect.dalvik.system.VMRuntime;

public class DexOptimizer {
    public static void compileDex(String srcFn, String outputFn) throws IOException {
        File optFile = new File(outputFn);
        // Only the parent directory is created; dex2oat writes the output file itself.
        if (!optFile.exists()) {
            optFile.getParentFile().mkdirs();
        }
        List<String> commands = new ArrayList<>();
        commands.add("dex2oat");
        // From N on, the runtime classpath is passed to dex2oat through a pair of runtime
        // arguments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            commands.add("--runtime-arg");
            commands.add("-classpath");
            commands.add("--runtime-arg");
            commands.add("&");
        }
        commands.add("--dex-file=" + srcFn);
        commands.add("--oat-file=" + outputFn);
        commands.add("--instruction-set=" + VMRuntime.getCurrentInstructionSet.invoke());
        // Above N_MR1 the quicken filter is used; N_MR1 and older get interpret-only.
        if (Build.VERSION.SDK_INT >Build.VERSION_CODES.N_MR1) {
            commands.add("--compiler-filter=quicken");
        } else {
            commands.add("--compiler-filter=interpret-only");
        }

        ProcessBuilder processBuilder = new ProcessBuilder(commands);
        // stderr is merged into stdout, so the error stream drained below reaches end of stream at
        // once.
        processBuilder.redirectErrorStream(true);
        Process process = processBuilder.start();
        StreamDrainer.drain(process.getInputStream());
        StreamDrainer.drain(process.getErrorStream());
        try {
            int result = process.waitFor();
            if (result != 0) {
                throw new IOException("dex2oat works unsuccessfully, exit code: " + result);
            }
        } catch (InterruptedException e) {
            throw new IOException("dex2oat is interrupted, msg: " + e.getMessage(), e);
        }
    }

    private static class StreamDrainer {
        /**
         * One shared thread serves every drain task, so the two streams of a process are read one
         * after the other.
         */
        static final Executor executor = Executors.newSingleThreadExecutor();

        static void drain(final InputStream in) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (in == null) {
                        return;
                    }

                    byte[] buffer = new byte[256];
                    try {
                        // The output is discarded; reading to end of stream only keeps the child
                        // from blocking on its writes.
                        while (in.read(buffer) > 0) {
                        }
                    } catch (IOException e) {
                    } finally {
                        try {
                            in.close();
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }
}
