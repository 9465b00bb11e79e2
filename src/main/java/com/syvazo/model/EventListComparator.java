/*
 * Orders EventlistBean items by getTime, largest first, so a sort puts the newest times at the
 * front.
 */
package com.syvazo.model;

import java.util.Comparator;

public class EventListComparator implements Comparator<MultiDataEntry.ResultBean.EventlistBean> {
    @Override
    public int compare(MultiDataEntry.ResultBean.EventlistBean o1, MultiDataEntry.ResultBean.EventlistBean o2) {
        // The larger time sorts earlier: comparing times 200 and 100 returns -1, which places 200
        // first.
        if (o1.getTime() > o2.getTime()) {
            return -1;
        } else if (o1.getTime() == o2.getTime()) {
            return 0;
        } else {
            return 1;
        }
    }
}
