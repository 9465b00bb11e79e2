/*
 * Listener given MsctMsgModel objects through two callbacks: results via onReuslt and
 * acknowledgements via onAck.
 */
package com.syvazo.dssupport.msctlib.msct;

import androidx.annotation.Keep;

import com.syvazo.dssupport.msctlib.queue.MsctMsgModel;

@Keep
public interface IResult {
    void onReuslt(MsctMsgModel result);

    void onAck(MsctMsgModel ack);
}
