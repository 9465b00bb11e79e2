/*
 * Declares a client contract covering several areas: sending requests described by
 * MsctDataFactory, registering IResult and IMsctClientStatusCallback listeners, and creating and
 * removing KCP connections keyed by an int conv. It also declares connect, disconnect and release
 * calls, plus accessors for the converter, device, selector manager and connection state.
 */
package com.syvazo.dssupport.msctlib.msct;

import androidx.annotation.Keep;

import com.syvazo.dssupport.msctlib.kcp.KcpClientImpl;
import com.syvazo.dssupport.msctlib.selector.SelectorManager;
import com.syvazo.dssupport.msctlib.selector.SelectorType;

import device.Device;

@Keep
public interface IMsctClient {
    void send(MsctDataFactory msctFactory);

    void addReceiveListener(IResult result);

    void removeReceiveListener(IResult result);

    KcpClientImpl createKcpConnect(int conv);

    void removeKcpConnect(int conv);

    void addStatusListener(IMsctClientStatusCallback statusCallback);

    void removedStatusListener(IMsctClientStatusCallback statusCallback);

    IConvert getConvert();

    boolean isConnect();

    int getConnectStatus();

    void connect();

    void disConnect();

    void release();

    void stopAndRelease();

    String getUniqueId();

    Device getDevice();

    SelectorManager getSelectorManager();

    void updataSelector(SelectorType selectorType, String host, int port);

}
