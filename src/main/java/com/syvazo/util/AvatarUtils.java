package com.syvazo.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.syvazo.ui.BaseTextDrawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** The user's avatar: picking and shrinking a picture, saving it, and the initial-letter avatar. */
public class AvatarUtils {

    /** Longest side of a decoded picture. */
    private static final int MAX_SIDE = 1024;
    /** Size limit of a compressed avatar. */
    private static final int MAX_BYTES = 100 * 1024;

    /** A letter avatar for a member: the first character of uid, in the accent colour when it is the signed-in user. */
    public static BaseTextDrawable getBaseTextDrawable(Context context, String uid, boolean self) {
        String text = uid == null || uid.isEmpty() ? "?" : uid.substring(0, 1).toUpperCase();
        int background = self ? Color.rgb(0xF0, 0x5A, 0x8C) : Color.rgb(0x8E, 0x9A, 0xAF);
        return new BaseTextDrawable(text, background, Color.WHITE);
    }

    /** The picked image, scaled down; null when it can no longer be read. */
    public static Bitmap decodeUri(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = sampleSize(options);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap decodeFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = sampleSize(options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private static int sampleSize(BitmapFactory.Options options) {
        int size = 1;
        while (Math.max(options.outWidth, options.outHeight) / size > MAX_SIDE) {
            size *= 2;
        }
        return size;
    }

    /** The file path of a gallery picture, or the URI's own path for a file URI. */
    public static String getRealPathFromURI(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    /** Re-encodes as JPEG at falling quality until it fits the size limit. */
    public static Bitmap compressImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }

    /** Writes bitmap to path; recycles it afterwards when asked. */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                return bitmap.compress(format, 100, out);
            } finally {
                out.close();
                if (recycle) bitmap.recycle();
            }
        } catch (Exception e) {
            Logger.e("AvatarUtils", "saveBitmap: " + e.getMessage());
            return false;
        }
    }
}
