// Replaces the AOP library's RLog: the app's "log points" are kept one a line in a file of the
// app's files folder; getLogPointFile reads the oldest ones (for upload) and detLogPoint deletes them.
package com.rinfonchan.rinfon_annotations.uitls;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RLog {
    private static final RLog LOG = new RLog();
    private File file;

    public static void init(Context context) {
        synchronized (LOG) {
            LOG.file = new File(context.getFilesDir(), "rlog_points.txt");
        }
    }

    public static RLog getLog() {
        return LOG;
    }

    /** The oldest count log points, one a line ("" when there are none). */
    public synchronized String getLogPointFile(int count) {
        List<String> points = read();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < Math.min(count, points.size()); i++) {
            result.append(points.get(i)).append('\n');
        }
        return result.toString();
    }

    /** Deletes the oldest count log points. */
    public synchronized void detLogPoint(int count) {
        List<String> points = read();
        if (file == null || points.isEmpty()) {
            return;
        }
        List<String> rest = points.subList(Math.min(count, points.size()), points.size());
        StringBuilder text = new StringBuilder();
        for (String point : rest) {
            text.append(point).append('\n');
        }
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    private List<String> read() {
        if (file == null || !file.exists()) {
            return new ArrayList<>();
        }
        List<String> points = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isEmpty()) {
                    points.add(line);
                }
            }
        } catch (IOException ignored) {
        }
        return points;
    }
}
