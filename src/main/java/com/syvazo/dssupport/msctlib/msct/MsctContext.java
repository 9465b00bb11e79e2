/*
 * Models one protocol frame and converts it to and from an int array holding one frame byte per
 * element. The first byte packs msgType into bits 7 to 4, channelType into bits 3 to 1 and, in bit
 * 0, whether option headers follow. Each option is a length byte whose 0x80 bit means another
 * option follows, then an id byte and up to 127 value bytes; the remaining bytes are the payload.
 * NewCtxWithBytes parses a frame and Bytes builds one. Options are kept in a map keyed by id, so a
 * repeated id keeps only its last value.
 */
package com.syvazo.dssupport.msctlib.msct;

import com.syvazo.dssupport.msctlib.msct.MsctException;
import com.syvazo.dssupport.msctlib.msct.MsctOption;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;

public class MsctContext {
    public MsctHeader header;
    public int[] payloadData;
    /**
     * Keyed by option id, so a later option with the same id replaces the earlier one; NewCtx
     * always creates it.
     */
    public HashMap<Integer, MsctOption> options;
    public String payloadString;

    @Keep
    public static MsctContext NewCtx(MsctHeader header, int[] payload, MsctOption... options) {
        MsctContext context = new MsctContext();
        context.header = header;
        context.payloadData = payload;

        context.options = new HashMap<Integer, MsctOption>();

        if (options != null)
            for (MsctOption option : options) {
                if (option != null) {
                    context.SetOption(option);
                }

            }

        return context;
    }

    @Keep
    public static MsctHeader NewHeader(int msgType, int channelType) {

        MsctHeader result = new MsctHeader();
        result.msgType = msgType;
        result.channelType = channelType;
        return result;
    }

    @Keep
    public static MsctHeader NewHeaderWithBytes(int[] data) throws MsctException {
        if (null == data)
            throw new MsctException("Parameters is nil");
        MsctHeader result = new MsctHeader();

        result.msgType = (data[0] & 0xf0) >> 4;
        result.channelType = (data[0] & 0xe) >> 1;

        return result;
    }

    @Keep
    public static MsctContext NewCtxWithBytes(int[] roughData) throws MsctException {
        if (Utils.byteLen(roughData) < 1)
            throw new MsctException("MsctContext is illegal");
        MsctHeader header = NewHeaderWithBytes(roughData);
        ArrayList<MsctOption> options = new ArrayList<>();
        int offsetkey;

        if ((roughData[0] & 1) == 1) {

            EnumMap<MsctOption.Part, Object> optionsBytesepxand = et_optionsBytesepxand(roughData, 0);

            // May be null when the parser rejected short input; the -1 check below throws before
            // the list is used.
            options = (ArrayList<MsctOption>) optionsBytesepxand.get(MsctOption.Part.OPTIONHEADER);

            int temp = (int) optionsBytesepxand.get(MsctOption.Part.LENGTH);
            if (temp == -1) {
                throw new MsctException("MsctContext is illegal");
            }


            offsetkey = 1 + temp;

        } else {
            offsetkey = 1;
        }


        int[] payData = new int[Utils.byteLen(roughData) - offsetkey];
        if (offsetkey != Utils.byteLen(roughData)) {
            for (int i = 0; i < (Utils.byteLen(roughData) - offsetkey); i++) {
                payData[i] = roughData[offsetkey + i];
            }
        }


        // Options pass back through NewCtx, so repeated ids collapse to the last one parsed.
        MsctOption[] optionsDtr = new MsctOption[options.size()];

        options.toArray(optionsDtr);

        return NewCtx(header, payData, optionsDtr);
    }


    @Keep
    public MsctContext AddOptions(MsctOption... options) {
        for (MsctOption option : options) {
            if (option != null) {
                this.options.put(option.id, option);
            }

        }


        return this;
    }


    @Keep
    public int[] Bytes() throws MsctException {
        ArrayList<Integer> barr = new ArrayList<>();
        //        header
        barr.add(((header.msgType << 4) & 0xf0) | ((header.channelType << 1) & 0x0e) | (options.size() > 0 ? 1 : 0));
        //        options
        ArrayList<MsctOption> arr = new ArrayList<>();
        // Options are written in HashMap iteration order, not the order they were added.
        for (MsctOption option : options.values()) {
            arr.add(option);
        }


        for (int i = 0; i < arr.size(); i++) {
            MsctOption option = arr.get(i);

            boolean withinLimit = Utils.byteLen(option.value) <= 0x7f;

            if (!withinLimit) {
                throw new MsctException("Over option header total size");
            }


            int len = Utils.byteLen(option.value) & 0x7f;
            int[] element = new int[Utils.byteLen(option.value) + 2];
            element[0] = len;
            element[1] = option.id;

            for (int k = 0; k < Utils.byteLen(option.value); k++) {
                element[k + 2] = option.value[k];
            }

            // Every element but the last gets 0x80, which keeps the parser reading; the last one
            // stops it.
            if (i < (arr.size() - 1)) {
                element[0] = element[0] | 0x80;
            }


            for (int k = 0; k < element.length; k++) {
                barr.add(element[k]);
            }


        }


        // Checked after all options are appended, so the limit covers the header byte plus every
        // option element.
        if (barr.size() > 256) {
            throw new MsctException("Over option header total size");
        }

        int[] ir = new int[Utils.byteLen(payloadData) + barr.size()];

        for (int i = 0; i < barr.size(); i++) {
            ir[i] = barr.get(i);
        }

        for (int i = 0; i < Utils.byteLen(payloadData); i++) {
            ir[i + barr.size()] = payloadData[i];
        }

        return ir;
    }

    @Keep
    public MsctContext SetOption(MsctOption option) {
        options.put(option.id, option);
        return this;
    }


    @Keep
    public boolean hasOptionHeader(int optionHeaderID) {

        if (options == null) {
            return false;
        }

        return options.containsKey(optionHeaderID);
    }


    @Keep
    public boolean hasOptionHeader() {
        return options != null;
    }

    @Keep
    public int[] ShouldGetOptionHeader(int optionHeaderID) {
        return options.containsKey(optionHeaderID) ? options.get(optionHeaderID).value : null;
    }

    @Keep
    public int[] MustGetOptionHeader(int optionHeaderID) throws MsctException {
        // Throws with the id in the message, e.g. missing `246` option header.
        int[] data = ShouldGetOptionHeader(optionHeaderID);

        if (null == data)
            throw new MsctException("missing `" + optionHeaderID + "` option header");

        return data;

    }


    public static class MsctHeader {
        public int msgType;

        public int channelType;
    }


    @Keep
    public enum ChannelType {

        ASYNCCHAN1, ASYNCCHAN2, ASYNCCHAN3, ASYNCCHAN4, NORCHAN1, NORCHAN2, NORCHAN3, NORCHAN4, MEDCHAN1, MEDCHAN2, VOICECHAN1, VOICECHAN2, DATASCHAN1, DATASCHAN2, DATASCHAN3, EXTCHAN

    }


    //    Parses the option headers after the first byte; LENGTH holds their total size, or -1 if the data is malformed
    private static EnumMap<MsctOption.Part, Object> et_optionsBytesepxand(int[] data, int offset) {
        ArrayList<MsctOption> optionHeader = new ArrayList<MsctOption>();


        EnumMap<MsctOption.Part, Object> fliter = new EnumMap<MsctOption.Part, Object>(MsctOption.Part.class);

        // Fewer than three bytes cannot hold the header byte plus one length and id pair, so -1 is
        // reported at once.
        if (Utils.byteLen(data) < 3) {
            fliter.put(MsctOption.Part.OPTIONHEADER, null);
            fliter.put(MsctOption.Part.LENGTH, -1);
            return fliter;
        }

        int length = 0;

        boolean isfor;

        boolean tag;

        int tempLoc = offset;

        int[] temp = new int[(Utils.byteLen(data) - 1) - tempLoc];

        for (int k = 0; k < (data.length - tempLoc - 1); k++) {
            temp[k] = data[k + 1];
        }

        tag = true;
        isfor = true;

        while (isfor) {
            fliter = new EnumMap<MsctOption.Part, Object>(MsctOption.Part.class);
            // A leftover of fewer than two bytes cannot hold a length and an id, so LENGTH -1
            // makes the check below return.
            if (Utils.byteLen(temp) < 2) {
                fliter.put(MsctOption.Part.LENGTH, -1);
                fliter.put(MsctOption.Part.EXPAND, false);
            } else {
                int head = temp[0];
                fliter.put(MsctOption.Part.LENGTH, head & 0x7f);
                boolean expand = (head & 0x80) != 0;
                fliter.put(MsctOption.Part.EXPAND, expand);

            }


            int len = (int) fliter.get(MsctOption.Part.LENGTH);
            tag = (boolean) fliter.get(MsctOption.Part.EXPAND);

            // An element whose declared length runs past the remaining bytes also yields -1, along
            // with the options parsed so far.
            if (len < 0 || temp.length < len + 2) {
                fliter.put(MsctOption.Part.OPTIONHEADER, optionHeader);
                fliter.put(MsctOption.Part.LENGTH, -1);
                return fliter;
            }

            int id = Utils.byteLen(temp) < 2 ? 0 : temp[1];
            int[] value = new int[len];

            for (int k = 0; k < len; k++) {
                value[k] = temp[k + 2];
            }

            optionHeader.add(MsctOption.of(id, value));
            // Counts each element as 2 plus its value length, so the caller can find where the
            // payload starts.
            length = length + 2 + len;


            int[] tempCopy = new int[temp.length - 2 - len];

            for (int ss = 0; ss < temp.length - 2 - len; ss++) {
                tempCopy[ss] = temp[2 + len + ss];
            }

            temp = tempCopy;

            // Stops after the first element without the 0x80 flag; whatever is left in temp is the
            // payload.
            if (!tag)
                isfor = false;

        }

        fliter.put(MsctOption.Part.OPTIONHEADER, optionHeader);
        fliter.put(MsctOption.Part.LENGTH, length);

        return fliter;

    }


    @Keep
    public String getPayloadString() {
        return payloadString;
    }

    @Keep
    public void setPayloadString(String payloadString) {
        this.payloadString = payloadString;
    }
}
