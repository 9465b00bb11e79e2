package com.syvazo.dssupport.msctlib.selector;

/** Path a message takes; AUTO lets the transport pick its current remote address. */
public enum SelectorMode {
    AUTO
}
