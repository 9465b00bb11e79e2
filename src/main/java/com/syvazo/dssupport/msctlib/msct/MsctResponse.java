/*
 * Carries the outcome of one request: a message id, six status flags, the parsed MsctContext, and
 * the source address, port and conv. Instances come from the full constructor, which leaves srcIP
 * null and srcPort and conv at 0 until their setters run. The nested builder only holds a few
 * fields and prints them. equals and hashCode use the message id, the six flags and the context,
 * but not the address, port or conv.
 */
package com.syvazo.dssupport.msctlib.msct;

import androidx.annotation.Keep;

@Keep
public class MsctResponse implements IMsg {

    private String messageId;
    private boolean isFail;
    private boolean isTimeOut;
    private boolean isReStart;
    private boolean isStart;
    private boolean isAck;
    private boolean isResult;
    private MsctContext msctContext;
    private String srcIP;
    private int srcPort;
    private int conv;

    /**
     * Returns a fresh MsctResponseBuilder; nothing here turns it into a response.
     */
    public static MsctResponseBuilder builder() {
        return new MsctResponseBuilder();
    }

    public MsctResponse(String messageId, boolean isFail, boolean isTimeOut, boolean isReStart, boolean isStart, boolean isAck, boolean isResult, MsctContext msctContext) {
        this.messageId = messageId;
        this.isFail = isFail;
        this.isTimeOut = isTimeOut;
        this.isReStart = isReStart;
        this.isStart = isStart;
        this.isAck = isAck;
        this.isResult = isResult;
        this.msctContext = msctContext;
    }

    /**
     * Has no build method; its toString prints the four flags it lacks as fixed false.
     */
    public static class MsctResponseBuilder {
        public String messageId;
        public MsctContext msctContext;
        public boolean isAck = false;
        public boolean isResult = false;

        @Override
        public String toString() {
            return "MsctReponseBuilder{" +
                    "messageId='" + messageId + '\'' +
                    ", isFail=false" +
                    ", isTimeOut=false" +
                    ", isReStart=false" +
                    ", isStart=false" +
                    ", isAck=" + isAck +
                    ", isResult=" + isResult +
                    ", msctContext=" + msctContext +
                    '}';
        }
    }


    public int getConv() {
        return conv;
    }

    public void setConv(int conv) {
        this.conv = conv;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public boolean isFail() {
        return isFail;
    }

    public void setFail(boolean fail) {
        isFail = fail;
    }

    public boolean isTimeOut() {
        return isTimeOut;
    }

    public void setTimeOut(boolean timeOut) {
        isTimeOut = timeOut;
    }

    public boolean isReStart() {
        return isReStart;
    }

    public void setReStart(boolean reStart) {
        isReStart = reStart;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public boolean isAck() {
        return isAck;
    }

    public void setAck(boolean ack) {
        isAck = ack;
    }

    public boolean isResult() {
        return isResult;
    }

    public void setResult(boolean result) {
        isResult = result;
    }

    public MsctContext getMsctContext() {
        return msctContext;
    }

    public void setMsctContext(MsctContext msctContext) {
        this.msctContext = msctContext;
    }





    @Override
    public String toString() {
        // The method name is shown only when the context holds OPTION_METHOD, decoded with
        // Utils.unSignByteToString; otherwise it stays empty.
        String method = "";
        if (this.msctContext != null && this.msctContext.hasOptionHeader(Exoption.OPTION_METHOD)) {
            int[] data = this.msctContext.ShouldGetOptionHeader(Exoption.OPTION_METHOD);
            if (data != null) {
                method = Utils.unSignByteToString(data);
            }
        }
        return "MsctReponse{" +
                "messageId='" + messageId + '\'' +
                ", isFail=" + isFail +
                ", isTimeOut=" + isTimeOut +
                ", method=" + method +
                ", isReStart=" + isReStart +
                ", isStart=" + isStart +
                ", isAck=" + isAck +
                ", isResult=" + isResult +
                ", msctContext=" + msctContext +
                '}';
    }

    public String getSrcIP() {
        return srcIP;
    }

    public void setSrcIP(String srcIP) {
        this.srcIP = srcIP;
    }

    public int getSrcPort() {
        return srcPort;
    }

    public void setSrcPort(int srcPort) {
        this.srcPort = srcPort;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MsctResponse that = (MsctResponse) o;

        if (isFail != that.isFail) return false;
        if (isTimeOut != that.isTimeOut) return false;
        if (isReStart != that.isReStart) return false;
        if (isStart != that.isStart) return false;
        if (isAck != that.isAck) return false;
        if (isResult != that.isResult) return false;
        // A null messageId matches only another null one.
        if (messageId != null ? !messageId.equals(that.messageId) : that.messageId != null)
            return false;
        // MsctContext does not override equals, so this compares context identity: two responses
        // match only if they share the same context object or both have none.
        return msctContext != null ? msctContext.equals(that.msctContext) : that.msctContext == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals using the usual multiply-by-31 step, so equal responses
        // hash alike; the context contributes its identity hash.
        int result = messageId != null ? messageId.hashCode() : 0;
        result = 31 * result + (isFail ? 1 : 0);
        result = 31 * result + (isTimeOut ? 1 : 0);
        result = 31 * result + (isReStart ? 1 : 0);
        result = 31 * result + (isStart ? 1 : 0);
        result = 31 * result + (isAck ? 1 : 0);
        result = 31 * result + (isResult ? 1 : 0);
        result = 31 * result + (msctContext != null ? msctContext.hashCode() : 0);
        return result;
    }

}
