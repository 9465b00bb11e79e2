/*
 * Describes one outgoing request and turns it into a frame. The Builder collects the message type,
 * channel, option values keyed by id, a payload string and an IConvert. It also collects delivery
 * settings such as selector mode, callback, ack flag, result timeout and conv, which this class
 * only stores for its callers. getMsctContext builds a fresh MsctContext on every call by encoding
 * the payload with the converter and turning each option value into a byte array. getData
 * serializes that context with Bytes, and getMsctContextData hands it to MsctPacker.pack, which
 * yields an array of contexts.
 */
package com.syvazo.dssupport.msctlib.msct;

import com.syvazo.dssupport.msctlib.msct.MsctException;
import com.syvazo.dssupport.msctlib.msct.MsctOption;

import androidx.annotation.Keep;

import com.syvazo.dssupport.msctlib.queue.IRequestCallBack;
import com.syvazo.dssupport.msctlib.selector.SelectorMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.syvazo.dssupport.msctlib.msct.MsctPacker;

@Keep
public class MsctDataFactory {
    public final MsctContext.ChannelType channelID;
    public final int msgType;
    /**
     * The builder's own map, not a copy, so options added to the builder after build() also show
     * up here.
     */
    public final Map<Integer, Object> optionHeaderMap;
    public String payload;
    public SelectorMode selectorMode = SelectorMode.AUTO;
    public IRequestCallBack callBack;
    public boolean isAck = false;
    public long resultTimeout = -1;
    public long ackTimeout = -1;
    public IConvert convert;
    public boolean isNeedResult;
    /**
     * Stays -1 unless the builder's setConv was called.
     */
    private int conv = -1;

    public MsctDataFactory(Builder builder) {
        this.channelID = builder.channelID;
        this.msgType = builder.msgType;
        this.optionHeaderMap = builder.optionHeaderMap;
        this.payload = builder.payload;
        this.selectorMode = builder.type;
        this.callBack = builder.callBack;
        this.isAck = builder.isAck;
        this.convert = builder.convert;
        this.isNeedResult = builder.isNeedResult;
        this.resultTimeout = builder.resultTimeout;
        this.conv = builder.conv;
    }

    /**
     * Returns null if building or packing throws anything, after printing the stack trace.
     */
    public MsctContext[] getMsctContextData() {
        try {
            MsctContext msctContext = this.getMsctContext();
            if (msctContext == null)
                return null;
            // NewCtx always creates the option map, so this array matches its size.
            MsctOption[] msctOptions = new MsctOption[msctContext.options == null ? 0 : msctContext.options.size()];
            int i = 0;
            for (Integer integer : msctContext.options.keySet()) {
                MsctOption msctOption = msctContext.options.get(integer);
                msctOptions[i] = msctOption;
                i++;
            }
            return new MsctPacker().pack(msctContext.header,
                    msctOptions
                    , msctContext.payloadData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Returns null when Bytes rejects the context, e.g. for an option value over 127 bytes.
     */
    public static byte[] getData(MsctContext msctContext) {
        try {
            return Utils.intArrayToByteArray(msctContext.Bytes());
        } catch (MsctException e) {
            e.printStackTrace();
            return null;
        }
    }

    public MsctContext getMsctContext() {
        // The channel is sent as the enum's ordinal, so NORCHAN1 becomes 4.
        MsctContext.MsctHeader header = MsctContext.NewHeader(this.msgType, this.channelID.ordinal());
        ArrayList<MsctOption> list = new ArrayList<>();

        if (optionHeaderMap != null && optionHeaderMap.size() > 0) {
            for (Map.Entry<Integer, Object> entrry : optionHeaderMap.entrySet()) {
                // Each value, whatever its type, goes through Utils.objectToSignByte to become the
                // option's byte array.
                MsctOption option = MsctOption.of(entrry.getKey().intValue(), Utils.objectToSignByte(entrry.getValue()));
                list.add(option);
            }
        }

        byte[] returnData = null;
        // Needs a non-null payload and convert, or this throws NullPointerException; getBytes uses
        // the platform default charset.
        returnData = convert.encode(payload.getBytes());
        int[] d = Utils.byteArrayToIntArray(returnData);
        MsctContext msctContext = MsctContext.NewCtx(header, d);
        for (MsctOption o : list) {
            msctContext.AddOptions(o);
        }
        return msctContext;
    }

    public byte[] getData() {
        try {
            return Utils.intArrayToByteArray(this.getMsctContext().Bytes());
        } catch (MsctException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an empty string when there is no message id. A value stored under OPTION_MSGID that
     * is not a String makes the cast throw ClassCastException.
     */
    public String getMessageID() {

        if (optionHeaderMap != null) {
            if (optionHeaderMap.containsKey(Exoption.OPTION_MSGID)) {
                return (String) optionHeaderMap.get(Exoption.OPTION_MSGID);
            }
        }
        return "";
    }

    public int getConv() {
        return conv;
    }

    @Keep
    public static class Builder {

        private final int msgType;
        private final MsctContext.ChannelType channelID;

        /**
         * Starts empty, so build() without options gives an empty map rather than null.
         */
        private Map<Integer, Object> optionHeaderMap = new HashMap<Integer, Object>();
        private String payload;
        private SelectorMode type = SelectorMode.AUTO;
        private IRequestCallBack callBack;
        private boolean isAck = false;
        private IConvert convert;
        /**
         * Defaults to true; the factory's own field starts false but the constructor overwrites it
         * with this value.
         */
        private boolean isNeedResult = true;
        private long resultTimeout = -1;
        private long ackTimeout = -1;
        private int conv = -1;

        public int getConv() {
            return conv;
        }

        public Builder setConv(int conv) {
            this.conv = conv;
            return this;
        }

        public Builder setCallBack(IRequestCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder(int msgType, MsctContext.ChannelType channelID, IConvert convert) {
            this.msgType = msgType;
            this.channelID = channelID;
            this.convert = convert;
        }

        /**
         * Adding the same id twice keeps only the last value.
         */
        public Builder addOptionHeader(int headerID, Object headerValue) {
            optionHeaderMap.put(headerID, headerValue);
            return this;
        }



        public Builder addPayload(JSONObject jsonObject) {
            return addPayload(jsonObject.toString());
        }

        /**
         * Each addPayload overload ends in the String version, so the last call replaces any
         * earlier payload; the map is serialized through JSONObject.
         */
        public Builder addPayload(Map<String, Object> map) {
            return addPayload(new JSONObject(map));
        }

        public Builder addPayload(String payloadString) {
            this.payload = payloadString;
            return this;
        }

        public Builder setSelectorType(SelectorMode selectorType) {
            this.type = selectorType;
            return this;
        }

        public Builder setAck(boolean ack) {
            isAck = ack;
            return this;
        }

        /**
         * Replaces the converter given to the constructor.
         */
        public Builder setConvert(IConvert convert) {
            this.convert = convert;return this;
        }

        public Builder setIsNeedResult(boolean isNeedResult)
        {
            this.isNeedResult = isNeedResult;
            return this;
        }

        public Builder setResultTimeout(long reusltTimeout)
        {
            this.resultTimeout = reusltTimeout;
            return this;
        }

        public MsctDataFactory build() {
            return new MsctDataFactory(this);
        }


    }

    public Map<Integer, Object> getOptionHeaderMap() {
        return optionHeaderMap;
    }

    public String getPayload() {
        return payload;
    }

    /**
     * Takes effect on the next getMsctContext or getData call, since the context is rebuilt each
     * time.
     */
    public void setPayload(String payload) {
        this.payload = payload;
    }

    public SelectorMode getSelectorMode() {
        return selectorMode;
    }


    public IRequestCallBack getCallBack() {
        return callBack;
    }

    public boolean isAck() {
        return isAck;
    }


    public boolean isNeedResult() {
        return isNeedResult;
    }

    public long getResultTimeout() {
        return resultTimeout;
    }

    public void setResultTimeout(long resultTimeout) {
        this.resultTimeout = resultTimeout;
    }

    @Override
    public String toString() {
        // Leaves out conv and both timeouts.
        return "MsctDataFactory{" +
                "msgType=" + msgType +
                ", channelID=" + channelID +
                ", optionHeaderMap=" + optionHeaderMap +
                ", payload='" + payload + '\'' +
                ", selectorMode=" + selectorMode +
                ", callBack=" + callBack +
                ", isAck=" + isAck +
                ", convert=" + convert +
                ", isNeedResult=" + isNeedResult +
                '}';
    }
}
