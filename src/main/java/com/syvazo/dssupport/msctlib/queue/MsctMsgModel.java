package com.syvazo.dssupport.msctlib.queue;

import com.syvazo.dssupport.msctlib.msct.MsctResponse;

/** A received message as handed to IResult listeners. */
public class MsctMsgModel {
    public final MsctResponse response;

    public MsctMsgModel(MsctResponse response) {
        this.response = response;
    }
}
