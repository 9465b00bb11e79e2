/*
 * Decodes a QR code from an image URI in two steps: scanningImageByUri loads a downscaled bitmap
 * through the content resolver, then decode hands its pixels to ZXing's QRCodeReader. A failure in
 * either step gives null instead of an exception.
 */
package com.syvazo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/** Reads a QR code from a picture the user chose. */
public class ImageQrDecoder {

    private final Context context;

    public ImageQrDecoder(Context context) {
        this.context = context;
    }

    /** The decoded QR code, or null when the picture cannot be read or holds none. */
    public Result scanningImageByUri(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size, not the pixels. It consumes the stream, so the
            // stream is opened again for the real decode.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // The sample size comes from the longest side: 4000x3000 gives 4. BitmapFactory rounds
            // it down to a power of two, so 3000x2000 gives 3, used as 2, for 1500x1000.
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1000);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return decode(bitmap);
        } catch (Exception e) {
            return null;
        }
    }

    static Result decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // TRY_HARDER spends more time searching the still picture. When no code is found or a
        // found code fails its checks, decode throws and null is returned.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
        } catch (Exception e) {
            return null;
        }
    }
}
