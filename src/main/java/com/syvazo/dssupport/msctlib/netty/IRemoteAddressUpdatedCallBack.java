/*
 * Told the new remote socket address once an address update has been applied.
 */
package com.syvazo.dssupport.msctlib.netty;

import androidx.annotation.Keep;

import java.net.InetSocketAddress;

@Keep
public interface  IRemoteAddressUpdatedCallBack {
    void onRemoteAddressUpdated(InetSocketAddress inetSocketAddress);

}
