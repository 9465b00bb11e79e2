package com.syvazo.dssupport.msctlib.msct;

/** A frame that cannot be built or parsed. */
public class MsctException extends Exception {
    public MsctException(String message) {
        super(message);
    }
}
