// Replaces the swipe-menu list library's SwipeMenuCreator: fills the menu of a row (by view type).
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
