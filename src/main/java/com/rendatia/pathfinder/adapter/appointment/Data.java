/*
 * Turns a list of experts into the group and child maps an expandable list needs, storing both in
 * static collections shared by every instance. initGroup and initChild each clear their collection
 * and refill it, keying entries by 1-based position so group "id" values match childMap keys.
 */
package com.rendatia.pathfinder.adapter.appointment;

import com.rendatia.pathfinder.model.appointment.Expert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  class Data{  
	  
    /**
     * Static, so all instances share these; each init call returns the same collection object, and
     * any list a caller kept from an earlier call is cleared and refilled by the next one.
     */
    public static Map<String, List<Map<String,Object>>> childMap = new HashMap<String, List<Map<String,Object>>>();
    public static List<Map<String,Object>> groupList = new ArrayList<Map<String,Object>>();
    public List<Map<String,Object>> initGroup(ArrayList<Expert> data){
    	groupList.clear();     
        int k = data.size();  
        for (int i = 0; i < k; i++) {  
            Map<String,Object> map=new HashMap<String, Object>();            
            // Ids are 1-based strings: three experts give "1", "2" and "3", the same keys
            // initChild uses in childMap.
            map.put("id", String.valueOf(i+1));  
            map.put("name", data.get(i).getName());
            map.put("title", data.get(i).getTitle());
            map.put("department", data.get(i).getDepartment());
            groupList.add(map);  
        }  
        return groupList;
    }
    
      
    public Map<String,List<Map<String,Object>>> initChild(ArrayList<Expert> expertList,ArrayList<String> batchTimeList){  
        // Each key gets its own list holding one entry per batch time.
        // With 3 experts and 14 times, each of the 3 keys maps to a 14-entry list.
        childMap.clear();
        int k = expertList.size();
        for(int j=0; j<k; j++) {
            List<Map<String,Object>> child = new ArrayList<Map<String,Object>>(); 
            for (int i = 0; i < batchTimeList.size(); i++) {  
                Map<String,Object> map=new HashMap<String, Object>(); 
                // Every expert's list holds the same batch times in the same order under the key
                // "isOnduty".
                map.put("isOnduty", batchTimeList.get(i));  
                child.add(map);  
            }
            childMap.put(String.valueOf(j+1), child);   
        }
         
        return childMap;   
    }  
}
