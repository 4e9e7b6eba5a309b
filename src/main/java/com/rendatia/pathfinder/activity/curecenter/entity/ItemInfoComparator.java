/*
 * Sorts ItemInfo objects in ascending order of show order; for example, items with orders 3, 1 and
 * 2 come out as 1, 2, 3, and equal orders compare as 0.
 */
package com.rendatia.pathfinder.activity.curecenter.entity;

import com.rendatia.pathfinder.model.observation.bean.ItemInfo;

import java.util.Comparator;

public class ItemInfoComparator implements Comparator<ItemInfo>{

    @Override
    public int compare(ItemInfo item1, ItemInfo item2) {
        return item1.getShowOrder() > item2.getShowOrder() ? 1
                : (item1.getShowOrder() < item2.getShowOrder() ? -1 : 0);
    }
}
