// Stand-in for the HiChip P2P camera SDK: HiChipDefines, the IO-control structures.
// Layouts are this stand-in's own (little-endian ints); each structure reads back what it writes.
package com.hichip.content;

import com.hichip.tools.Packet;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class HiChipDefines {

    static int i32(byte[] b, int off) {
        return b != null && b.length >= off + 4 ? Packet.byteArrayToInt_Little(b, off) : 0;
    }

    static byte[] ints(int... v) {
        byte[] b = new byte[v.length * 4];
        for (int i = 0; i < v.length; i++) {
            Packet.intToByteArray_Little(v[i], b, i * 4);
        }
        return b;
    }

    static byte[] text(String s, int len) {
        byte[] b = new byte[len];
        if (s != null) {
            byte[] t = s.getBytes(Charset.forName("UTF-8"));
            System.arraycopy(t, 0, b, 0, Math.min(t.length, len - 1));
        }
        return b;
    }

    static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) {
            n += p == null ? 0 : p.length;
        }
        byte[] out = new byte[n];
        int o = 0;
        for (byte[] p : parts) {
            if (p != null) {
                System.arraycopy(p, 0, out, o, p.length);
                o += p.length;
            }
        }
        return out;
    }

    public static class HI_P2P_S_DISPLAY {
        public int u32Channel;
        public int u32Mirror;
        public int u32Flip;

        public HI_P2P_S_DISPLAY(byte[] data) {
            u32Channel = i32(data, 0);
            u32Mirror = i32(data, 4);
            u32Flip = i32(data, 8);
        }

        public byte[] parseContent() {
            return ints(u32Channel, u32Mirror, u32Flip);
        }
    }

    public static class HI_P2P_S_PTZ_CTRL {
        public static byte[] parseContent(int channel, int ctrl, int mode, short speed, short turnTime) {
            return concat(ints(channel, ctrl, mode), new byte[]{(byte) speed, (byte) (speed >> 8), (byte) turnTime, (byte) (turnTime >> 8)});
        }
    }

    public static class HI_P2P_S_AUTH {
        public static final int SIZE = 4 + 64 + 64;

        public static byte[] parseContent(int type, String user, String password) {
            return concat(ints(type), text(user, 64), text(password, 64));
        }

        public static String password(byte[] auth, int off) {
            return Packet.getString(Arrays.copyOfRange(auth, off + 68, off + SIZE));
        }
    }

    public static class HI_P2P_SET_AUTH {
        /** The new account first, then the old one. */
        public static byte[] parseContent(byte[] newAuth, byte[] oldAuth) {
            return concat(newAuth, oldAuth);
        }
    }

    public static class HI_P2P_S_WIFI_PARAM {
        public static byte[] parseContent(int channel, int enable, byte mode, byte encType, byte[] ssid, byte[] key) {
            byte[] s = new byte[32];
            byte[] k = new byte[64];
            if (ssid != null) {
                System.arraycopy(ssid, 0, s, 0, Math.min(32, ssid.length));
            }
            if (key != null) {
                System.arraycopy(key, 0, k, 0, Math.min(64, key.length));
            }
            return concat(ints(channel, enable), new byte[]{mode, encType, 0, 0}, s, k);
        }
    }

    public static class SWifiAp {
        public byte[] strSSID;
        public byte EncType;
        public byte Mode;
        public byte Channel;
        public byte Signal;

        public SWifiAp(byte[] strSSID, byte encType, byte mode, byte channel, byte signal) {
            this.strSSID = strSSID;
            this.EncType = encType;
            this.Mode = mode;
            this.Channel = channel;
            this.Signal = signal;
        }

        public static int getTotalSize() {
            return 36;
        }
    }

    public static class HI_P2P_S_MD_AREA {
        public int u32Area;
        public int u32Enable;
        public int u32X;
        public int u32Y;
        public int u32Width;
        public int u32Height;
        public int u32Sensi;

        public HI_P2P_S_MD_AREA(int area, int enable, int x, int y, int width, int height, int sensi) {
            u32Area = area;
            u32Enable = enable;
            u32X = x;
            u32Y = y;
            u32Width = width;
            u32Height = height;
            u32Sensi = sensi;
        }
    }

    public static class HI_P2P_S_MD_PARAM {
        public int u32Channel;
        public HI_P2P_S_MD_AREA struArea;

        public HI_P2P_S_MD_PARAM(int channel, HI_P2P_S_MD_AREA area) {
            u32Channel = channel;
            struArea = area;
        }

        public HI_P2P_S_MD_PARAM(byte[] data) {
            u32Channel = i32(data, 0);
            struArea = new HI_P2P_S_MD_AREA(i32(data, 4), i32(data, 8), i32(data, 12), i32(data, 16), i32(data, 20), i32(data, 24), i32(data, 28));
        }

        public byte[] parseContent() {
            HI_P2P_S_MD_AREA a = struArea;
            return ints(u32Channel, a.u32Area, a.u32Enable, a.u32X, a.u32Y, a.u32Width, a.u32Height, a.u32Sensi);
        }
    }

    public static class HI_P2P_S_ALARM_PARAM {
        public int u32Channel;
        public int u32SDRec;
        public int u32Snap;

        public HI_P2P_S_ALARM_PARAM(byte[] data) {
            u32Channel = i32(data, 0);
            u32SDRec = i32(data, 4);
            u32Snap = i32(data, 8);
        }

        public byte[] parseContent() {
            return ints(u32Channel, u32SDRec, u32Snap);
        }
    }

    public static class SD_STATE {
        public int u32Status;
        public int u32Space;
        public int u32LeftSpace;

        public SD_STATE(byte[] data) {
            u32Status = i32(data, 0);
            u32Space = i32(data, 4);
            u32LeftSpace = i32(data, 8);
        }
    }

    public static class HI_P2P_S_TIME_ZONE {
        public int s32GMTDiff;
        public int u32DstMode;

        public HI_P2P_S_TIME_ZONE(byte[] data) {
            s32GMTDiff = i32(data, 4);
            u32DstMode = i32(data, 8);
        }

        public static byte[] parseContent(int channel, int gmtDiff, int dstMode) {
            return ints(channel, gmtDiff, dstMode);
        }
    }

    /** A calendar time: year (2 bytes), month, day, weekday, hour, minute, second. */
    public static class STimeDay {
        public short year;
        public byte month;
        public byte day;
        public byte wday;
        public byte hour;
        public byte minute;
        public byte second;

        public STimeDay(byte[] data, int off) {
            year = (short) ((data[off] & 0xff) | (data[off + 1] & 0xff) << 8);
            month = data[off + 2];
            day = data[off + 3];
            wday = data[off + 4];
            hour = data[off + 5];
            minute = data[off + 6];
            second = data[off + 7];
        }

        public static byte[] parseContent(long millis) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(millis);
            return new byte[]{(byte) c.get(Calendar.YEAR), (byte) (c.get(Calendar.YEAR) >> 8), (byte) (c.get(Calendar.MONTH) + 1),
                    (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.DAY_OF_WEEK), (byte) c.get(Calendar.HOUR_OF_DAY),
                    (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)};
        }

        public byte[] parseContent() {
            return new byte[]{(byte) year, (byte) (year >> 8), month, day, wday, hour, minute, second};
        }

        /** Moves the time by the given hours (summer time correction). */
        public void resetData(int hours) {
            byte[] b = parseContent(getTimeInMillis() + hours * 3600000L);
            STimeDay t = new STimeDay(b, 0);
            year = t.year;
            month = t.month;
            day = t.day;
            wday = t.wday;
            hour = t.hour;
            minute = t.minute;
            second = t.second;
        }

        public long getTimeInMillis() {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, day, hour, minute, second);
            return c.getTimeInMillis();
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
        }
    }

    /** One recording: channel, start time, end time, size. */
    public static class HI_P2P_FILE_INFO {
        public int u32Channel;
        public STimeDay sStartTime;
        public STimeDay sEndTime;
        public int u32Len;

        public HI_P2P_FILE_INFO(byte[] data) {
            u32Channel = i32(data, 0);
            sStartTime = new STimeDay(data, 4);
            sEndTime = new STimeDay(data, 12);
            u32Len = i32(data, 20);
        }

        public static byte[] parseContent(int channel, long start, long end, int len) {
            return concat(ints(channel), STimeDay.parseContent(start), STimeDay.parseContent(end), ints(len));
        }

        public static int sizeof() {
            return 24;
        }
    }

    public static class HI_P2P_S_PB_LIST_REQ {
        public static byte[] parseContent(int channel, long start, long end, byte type, int count) {
            return concat(ints(channel), STimeDay.parseContent(start), STimeDay.parseContent(end), new byte[]{type, 0, 0, 0}, ints(count));
        }
    }

    public static class HI_P2P_S_PB_PLAY_REQ {
        public static byte[] parseContent(int channel, short command, byte[] startTime) {
            return concat(ints(channel), new byte[]{(byte) command, (byte) (command >> 8), 0, 0}, startTime);
        }
    }
}
