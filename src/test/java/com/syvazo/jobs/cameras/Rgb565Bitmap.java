package com.syvazo.jobs.cameras;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLegacyBitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * The host's part: Robolectric's legacy bitmaps take pixels from a buffer only at 4 bytes a pixel
 * (and its native graphics has no Linux Arm build); the cameras hand their snapshots as RGB 565.
 */
@Implements(value = Bitmap.class, isInAndroidSdk = false)
public class Rgb565Bitmap extends ShadowLegacyBitmap {
    @RealObject
    Bitmap real;

    @Implementation
    @Override
    protected void copyPixelsFromBuffer(Buffer src) {
        if (real.getConfig() != Bitmap.Config.RGB_565) {
            super.copyPixelsFromBuffer(src);
            return;
        }
        int w = real.getWidth(), h = real.getHeight();
        ShortBuffer in = ((ByteBuffer) src).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            int p = in.get(i) & 0xffff;
            px[i] = 0xff000000 | ((p >> 11) * 255 / 31) << 16 | ((p >> 5 & 63) * 255 / 63) << 8 | (p & 31) * 255 / 31;
        }
        real.setPixels(px, 0, w, 0, 0, w, h);
    }
}
