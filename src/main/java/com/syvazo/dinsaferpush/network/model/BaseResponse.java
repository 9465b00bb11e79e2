/*
 * Generic response holder with a status, action, command, error message, message id and a typed
 * result, each with a getter and setter pair. The no-argument constructor leaves the strings and
 * the result null and Status at zero. A fresh instance therefore reports failure from isSuccess
 * until Status is set.
 */
package com.syvazo.dinsaferpush.network.model;

import com.syvazo.dinsaferpush.annotation.DontProguard;

@DontProguard
public class BaseResponse<T> {

    private String Action;
    private String Cmd;
    private String ErrorMessage;
    private String MessageId;
    private T Result;
    private int Status;


    public BaseResponse() {
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String action) {
        Action = action;
    }

    public String getCmd() {
        return Cmd;
    }

    public void setCmd(String cmd) {
        Cmd = cmd;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public String getMessageId() {
        return MessageId;
    }

    public void setMessageId(String messageId) {
        MessageId = messageId;
    }

    public T getResult() {
        return Result;
    }

    public void setResult(T result) {
        Result = result;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * Only a Status of 1 counts as success; for example, 0 or 200 gives false.
     */
    public boolean isSuccess() {
        return getStatus() == 1;
    }
}
