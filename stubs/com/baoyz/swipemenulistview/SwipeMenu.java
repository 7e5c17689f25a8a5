// Stand-in for the SwipeMenuListView library's com.baoyz.swipemenulistview.SwipeMenu:
// the menu items of one row, in the order they were added.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
