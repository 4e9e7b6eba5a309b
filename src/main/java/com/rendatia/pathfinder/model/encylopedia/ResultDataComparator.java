/*
 * Orders ResultData by sortLetter so sorting puts "@" first and "#" last, with others compared
 * lexically; a null sortLetter on lhs throws.
 */
package com.rendatia.pathfinder.model.encylopedia;

import com.rendatia.pathfinder.model.encyclopedia.ResultData;

import java.util.Comparator;

public class ResultDataComparator implements Comparator<ResultData> {
    @Override
    public int compare(ResultData lhs, ResultData rhs) {
        // "@" 排在最前，"#" 排在最后，其余按首字母比较
        if (lhs.sortLetter.equals(rhs.sortLetter)) {
            return 0;
        } else if (lhs.sortLetter.equals("@") || rhs.sortLetter.equals("#")) {
            return -1;
        }else if (lhs.sortLetter.equals("#") || rhs.sortLetter.equals("@")) {
            return 1;
        }else {
            return lhs.sortLetter.compareTo(rhs.sortLetter);
        }

    }
}
