/*
 * Static file helpers that take a path or a File. A null path gives false instead of an exception,
 * and getFileContents reads a whole file as UTF-8 text.
 */
package com.syvazo.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Small file helpers (the online log upload, captured photos). */
public class FileUtils {

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static String getFileContents(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // The bytes are gathered first and decoded once, so a multi-byte character split
            // across two reads stays intact.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
