/*
 * Carries a raw, untyped ArrayList of message ids by reference; the getter returns the same list
 * object that was passed in.
 */
package com.syvazo.model;

import java.util.ArrayList;

public class EventListTimeOutCheck {
    ArrayList messageIdList;

    public EventListTimeOutCheck(ArrayList messageIdList) {
        this.messageIdList = messageIdList;
    }

    public ArrayList getMessageIdList() {
        return messageIdList;
    }

    public void setMessageIdList(ArrayList messageIdList) {
        this.messageIdList = messageIdList;
    }
}
