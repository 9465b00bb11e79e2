package com.syvazo.dssupport.msctlib.msct;

/**
 * One option header of an MSCT frame: an ID (0..255) and its value bytes as ints 0..255. The value
 * is reachable as both {@code value} and {@code data}, the two names the callers read it by.
 */
public class MsctOption {
    public final int id;
    public final int[] value;
    public final int[] data;

    public MsctOption(int id, int[] value) {
        this.id = id;
        this.value = value == null ? new int[0] : value;
        this.data = this.value;
    }

    public static MsctOption of(int id, int[] value) {
        return new MsctOption(id, value);
    }

    /** Parts of a parsed option run: the options, their total length and the continuation bit. */
    public enum Part {OPTIONHEADER, LENGTH, EXPAND}
}
