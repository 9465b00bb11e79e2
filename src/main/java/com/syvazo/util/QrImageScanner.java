package com.syvazo.util;

import android.content.Context;

/** ImageQrDecoder under the name QrImageScanner. */
public class QrImageScanner extends ImageQrDecoder {
    public QrImageScanner(Context context) {
        super(context);
    }
}
