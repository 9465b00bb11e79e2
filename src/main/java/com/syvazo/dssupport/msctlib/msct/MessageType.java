/*
 * Message type codes from 12 to 15; each fits the four high bits of MsctContext's header byte.
 */
package com.syvazo.dssupport.msctlib.msct;

import androidx.annotation.Keep;

@Keep
public class MessageType {
    public static final int NOCON = 0xc;
    public static final int CON = 0xd;
    public static final int ACK = 0xe;
    public static final int QOS = 0xf;

}
