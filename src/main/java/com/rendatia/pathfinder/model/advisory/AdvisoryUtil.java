/*
 * Picks the advice text whose suitable list contains a given key.
 */
package com.rendatia.pathfinder.model.advisory;

import com.rendatia.pathfinder.model.advisory.questiondetail.AdviceList;

import java.util.List;

public class AdvisoryUtil {

    /**
     * 问题回复建议处理 有多个建议值，则显示 相对于的值的建议
     */
    public static String getAdvice(String key, List<AdviceList> mlist) {
        // An empty key or empty list returns an empty string. A null key or list throws
        // NullPointerException.
        if (key.equals("") || mlist.size() == 0) return "";
        String rec = "";
        String[] separators = {" ", ",", "，"};
        // Separators are tried in order, space first, each across the whole list. For example,
        // with suitable "1,2" and key "2", the space split gives ["1,2"] with no match. The comma
        // split then gives ["1","2"] and matches. The first match wins, and break loop leaves all
        // three loops; no match returns an empty string.
        loop:
        {
            for (int i = 0; i < separators.length; i++) {
                String separator = separators[i];
                for (AdviceList al : mlist) {
                    String[] no = al.getSuitable().split(separator);
                    for (String k : no) {
                        if (key.equals(k)) { // 找到了
                            rec = al.getContent();
                            break loop;
                        }
                    }
                }
            }
        }
        return rec;
    }

}
