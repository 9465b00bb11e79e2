/*
 * Common envelope of a server reply: the action it answers, a numeric status, an error message and
 * a message id, each with a plain getter and setter.
 */
package com.syvazo.dincore.http;

import androidx.annotation.Keep;

@Keep
public class BaseHttpEntry {

    private String Action;
    /**
     * Stays 0 until set because it is a primitive int, while the string fields stay null.
     */
    private int Status;
    private String ErrorMessage;
    private String MessageId;

    public String getAction() {
        return Action;
    }

    public void setAction(String Action) {
        this.Action = Action;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    public String getMessageId() {
        return MessageId;
    }

    public void setMessageId(String MessageId) {
        this.MessageId = MessageId;
    }
}
