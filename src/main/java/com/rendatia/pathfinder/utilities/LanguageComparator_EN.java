/*
 * Orders strings alphabetically while ignoring case, so "apple" sorts before "Banana".
 */
package com.rendatia.pathfinder.utilities;

import java.util.Comparator;

public class LanguageComparator_EN implements Comparator<String> {
    @Override
    public int compare(String ostr1, String ostr2) {

            return ostr1.compareToIgnoreCase(ostr2);

    }

}
