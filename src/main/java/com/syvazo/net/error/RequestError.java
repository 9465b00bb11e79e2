package com.syvazo.net.error;

import com.syvazo.http.NetWorkException;

/**
 * A failed request as handed to RequestContract.Callback2.showError: the server status (0 when the
 * request failed before the server answered), its message, and the cause.
 */
public class RequestError {

    private int status;
    private String message;
    private Throwable cause;

    public RequestError(Throwable t) {
        this.cause = t;
        if (t instanceof NetWorkException) {
            status = ((NetWorkException) t).getStatus();
            message = ((NetWorkException) t).getMsgDes();
        } else if (t != null) {
            message = t.getMessage();
        }
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }
}
