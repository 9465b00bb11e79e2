/*
 * Converts between signed Java bytes, int arrays that hold unsigned byte values 0 to 255, strings,
 * and big- or little-endian integers, so that option data kept as int arrays can be built and read
 * back. It also joins and slices arrays and masks a session value down to its channel id. Every
 * method is static and no state is kept.
 */
package com.syvazo.dssupport.msctlib.msct;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.syvazo.dssupport.msctlib.kcp.KcpClientImpl;

import java.util.Arrays;

@Keep
public class Utils {

    /**
     * Keeps only the bits set in KcpClientImpl.CHANNELID_MASK. MultipleSender uses this on a conv
     * value to build the channel white list it sends.
     */
    public static int getChannelID(int session)
    {
        return ((session) & KcpClientImpl.CHANNELID_MASK);
    }


    /**
     * Keeps the low 8 bits, so 300 becomes 44 and 255 becomes -1.
     */
    public static byte intTobyte(int value){
        return  (byte)(value & 0xff);
    }

    /**
     * A String gives its unsigned encoded bytes and an Integer gives four big-endian unsigned
     * bytes, so 258 becomes {0, 0, 1, 2}. Any other type, including null, gives an empty array.
     */
    public static int[] objectToSignByte(Object object)
    {
        int[] signByte = new int[0];

        if(object instanceof java.lang.String)
        {

            signByte = stringTounSignByte((String) object);
        }else if(object instanceof Integer)
        {
            signByte = intArrayToByteArray((int)object);
        }

        return signByte;
    }


    /**
     * Each cast keeps the low 8 bits, so 255 becomes -1. A null input gives an empty array, not
     * null.
     */
    public static byte[] unSignByteToByte(int[] unSignBytes)
    {
        if(unSignBytes == null)
        {
            return new byte[0];
        }

        byte[] byteStr = new byte[unSignBytes.length];

        for(int i = 0; i < unSignBytes.length; i++){
            byteStr[i] = (byte) unSignBytes[i];
        }

        return byteStr;
    }

    /**
     * Decodes with the platform default charset. A null or empty input gives "".
     */
    public static String unSignByteToString(int[] unSignBytes)
    {
        if(unSignBytes == null)
        {
            return "";
        }
        byte[] byteStr = new byte[unSignBytes.length];

        for(int i = 0; i < unSignBytes.length; i++){
            byteStr[i] = (byte) unSignBytes[i];
        }

        if(unSignBytes.length <= 0)
        {
            return "";
        }

        return new String(byteStr);
    }

    /**
     * Encodes with the platform default charset and adds 256 to each negative byte, so -1 becomes
     * 255. A null or empty string gives an empty array.
     */
    public static int[] stringTounSignByte(String str)
    {
        if(TextUtils.isEmpty(str))
        {
            return new int[0];
        }
        byte[] byteStr = str.getBytes();

        int[] unsignByteStr = new int[byteStr.length];

        for(int i = 0; i < byteStr.length; i++){
            if(byteStr[i]<0)
            {
                unsignByteStr[i] = byteStr[i] + 256;
            }else
            {
                unsignByteStr[i] = (int)byteStr[i];
            }
        }

        return unsignByteStr;
    }


    public static byte[] intArrayToByteArray(int[] value)
    {
    	byte[] b = new byte[value.length];
		for (int i = 0; i < value.length; i++) {
			b[i] = intTobyte(value[i]);
		}
		return b;
    }
    
	/**
	 * Big-endian, with the most significant byte first: 258 gives {0, 0, 1, 2}.
	 */
	public static final byte[] intToByteArray(final int i) {
		return new byte[] { (byte) (i >>> 24), (byte) (i >>> 16 & 0xFF),
				(byte) (i >>> 8 & 0xFF), (byte) (i & 0xFF) };
	}
	
	public static int[] intArrayToByteArray(int i) {
		return byteArrayToIntArray(intToByteArray(i));
	}

	/**
	 * Little-endian over data[0..3]: {1, 0, 0, 0} gives 1. Needs at least four bytes.
	 */
	public static int byteArrayToLeInt(byte[] data) {
		return (0xff & data[3]) << 24 | (0xff & data[2]) << 16 | (0xff & data[1]) << 8
                | (0xff & data[0]);
	}

	public static int byteLen(int[] src) {
		if (null == src) {
			return 0;
		} else {
			return src.length;
		}
	}

	
	/**
	 * After the reversal the result is data[n-2] << 8 | data[n-1], which is the last two bytes
	 * read big-endian. For example {0x01, 0xF4} gives 500. Needs at least two bytes.
	 */
	public static int byteArrayToUnInt(byte[] data) {
		byte[] byteArray = new byte[data.length];
		for (int i = 0; i < byteArray.length; i++) {
			byteArray[byteArray.length-i-1] = data[i];
		}
        return (0xff & byteArray[1]) << 8
                | (0xff & byteArray[0]);
	}
	
	public static int byte2Int(byte data)
	{
		return data & 0xff;
	}
	
	public static int[] byteArrayToIntArray(byte[] value) {
		int[] b = new int[value.length];
		for (int i = 0; i < value.length; i++) {
			b[i] = value[i] & 0xff;
		}
		return b;
	}

	/**
	 * Copies first with Arrays.copyOf to the total length, then appends each rest array in order.
	 * A null in rest throws NullPointerException.
	 */
	public static int[] concatAll(final int[] first, final int[]... rest) {
		int totalLength = first.length;
		for (final int[] array : rest) {
			totalLength += array.length;
		}
		final int[] result = Arrays.copyOf(first, totalLength);
		int offset = first.length;
		for (final int[] array : rest) {
			System.arraycopy(array, 0, result, offset, array.length);
			offset += array.length;
		}
		return result;
	}

	/**
	 * Same as the int version. The result has the runtime array type of first.
	 */
	public static <T> T[] concatAll(final T[] first, final T[]... rest) {
		int totalLength = first.length;
		for (final T[] array : rest) {
			totalLength += array.length;
		}
		final T[] result = Arrays.copyOf(first, totalLength);
		int offset = first.length;
		for (final T[] array : rest) {
			System.arraycopy(array, 0, result, offset, array.length);
			offset += array.length;
		}
		return result;
	}

	/**
	 * Returns the elements from index start up to, but not including, index length: {a, b, c, d,
	 * e} with 1 and 4 gives {b, c, d}. When the bounds fail the checks, the input array itself is
	 * returned.
	 */
	public static int[] SubByte(int[] datas, int start, int length) {
		if (datas == null || start < 0 || length > datas.length || length < start) {
			return datas;
		}
		int ln = length - start;
		int[] indexs = new int[ln];
		for (int i = 0; i < ln; i++) {
			indexs[i] = datas[i + start];
		}
		return indexs;
	}

}
