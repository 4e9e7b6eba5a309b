/*
 * Maps a fixed set of department names to drawable ids; any other name returns null, which throws
 * if unboxed to int.
 */
package com.rendatia.pathfinder.utilities;

import com.bh.sydey.R;

import java.util.HashMap;

public class OfficeIconMapper {

    private static HashMap<String, Integer> map = new HashMap<String, Integer>();

    static {
        map.put("内科", R.drawable.neike);
        map.put("外科", R.drawable.waike);
        map.put("耳鼻喉科", R.drawable.ermihouke);
        map.put("儿科", R.drawable.department_department_children);
        map.put("妇产科", R.drawable.fuchanke);
        map.put("男科", R.drawable.nanke);
    }

    public static Integer getIconIdByName(String name) {
        return map.get(name);
    }
}
