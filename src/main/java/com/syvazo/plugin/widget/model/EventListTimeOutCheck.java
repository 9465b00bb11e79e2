/*
 * Holds a raw ArrayList that the constructor and setter store by reference, so later changes the
 * caller makes to that list show through here.
 */
package com.syvazo.plugin.widget.model;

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
