/*
 * Orders map keys by the integer id of the first sub-model in each key's list, parsed with
 * Integer.valueOf, so a non-numeric id throws NumberFormatException. A key missing from the map
 * sorts before present ones.
 */
package com.rendatia.pathfinder.model.encyclopedia;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AdvancedSearchModelComparator implements Comparator<String> {
	private Map<String, List<AdvancedSearchSubModel>> models;
	
	public AdvancedSearchModelComparator(Map<String, List<AdvancedSearchSubModel>> models){
		this.models = models;
	}
	
	@Override
	public int compare(String object1, String object2) {
		// -1 when object1 is absent; 1 when only object1 is present; an empty first list gives -1
		// whatever the second list holds.
		int m1k = -1;
		if(models.containsKey(object1)){
			List<AdvancedSearchSubModel> m1l = models.get(object1);
			m1k = 1;
			if(models.containsKey(object2)){
				List<AdvancedSearchSubModel> m2l = models.get(object2);
				m1k = 0;
				if(m1l.size() > 0){
					AdvancedSearchSubModel m1sm = m1l.get(0);
					if(m2l.size() > 0){
						AdvancedSearchSubModel m2sm = m2l.get(0);
						Integer i1 = Integer.valueOf(m1sm.getId());
						Integer j = Integer.valueOf(m2sm.getId());
						if(i1 > j)
							m1k = 1;
						else if(i1 < j)
							m1k = -1;
					}
					else
						m1k = 1;
				}
				else
					m1k = -1;
			}
		}
		
		return m1k;
	}

}
