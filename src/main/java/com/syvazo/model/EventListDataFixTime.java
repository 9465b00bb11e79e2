/*
 * Holds one EventlistBean, set in the constructor and replaceable through setEvent; the
 * package-private field is not null-checked.
 */
package com.syvazo.model;

public class EventListDataFixTime {
    MultiDataEntry.ResultBean.EventlistBean event;

    public EventListDataFixTime(MultiDataEntry.ResultBean.EventlistBean event) {
        this.event = event;
    }

    public MultiDataEntry.ResultBean.EventlistBean getEvent() {
        return event;
    }

    public void setEvent(MultiDataEntry.ResultBean.EventlistBean event) {
        this.event = event;
    }
}
