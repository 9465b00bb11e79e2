package com.syvazo.dssupport.msctlib.queue;

import com.syvazo.dssupport.msctlib.msct.IMsg;

/** Life of one sent MSCT request: start, resend, ack, result, timeout or failure, then finish. */
public interface IRequestCallBack {
    void onStart();

    void onReStart();

    void onTimeOut();

    void onAckEvent(IMsg msg);

    void onResultEvent(IMsg msg);

    void onFail();

    void onFinish();
}
