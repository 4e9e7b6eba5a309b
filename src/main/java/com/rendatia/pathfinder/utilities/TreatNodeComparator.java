/*
 * Orders TreatChildNodes by ascending sortIndex and places nodes with a null index after all
 * indexed ones; two nulls compare as equal.
 */
package com.rendatia.pathfinder.utilities;

import com.rendatia.pathfinder.model.target.TreatChildNodes;

import java.util.Comparator;

public class TreatNodeComparator implements Comparator<TreatChildNodes> {

    @Override
    public int compare(TreatChildNodes lhs, TreatChildNodes rhs) {

        // For example, indexes 3, null, 1 sort to 1, 3, null.
        if (lhs.getSortIndex() == null) {
            return rhs.getSortIndex() == null ? 0 : 1;
        } else if (rhs.getSortIndex() == null) {
            return -1;
        } else if (lhs.getSortIndex() < rhs.getSortIndex()) {
            return -1;
        } else if (rhs.getSortIndex() < lhs.getSortIndex()) {
            return 1;
        }

        return 0;
    }

}
