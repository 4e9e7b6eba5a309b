/*
 * Holds one encyclopedia entry's fields and an insertion-ordered map of sections keyed by title.
 * Two setters also write sections: setPronenance replaces the "信息来源" section with one item holding
 * the text, and setDescription appends a "疾病描述" item only when the current name is non-empty. Call
 * order matters, since setName must precede setDescription, and each repeated setDescription call
 * adds another item.
 */
package com.rendatia.pathfinder.model.encyclopedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EncyclopediaDetailModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String mDepart;
	private String mID;
	private String mName;
	private String mProvenance;
	private String mDescription;
	private Map<String, List<EncyclopediaDetailSubModel>> models = null;
	private String mMap;

	public EncyclopediaDetailModel()
	{
		// String fields start empty, so getters return null only after a setter is given null.
		models = new LinkedHashMap<String, List<EncyclopediaDetailSubModel>>();
		mDepart = "";
		mID = "";
		mName = "";
		mProvenance = "";
		mDescription = "";
		mMap = "";
	}
	public String getmDepart() { return mDepart; }
	public void setDepart(String mDepart) { this.mDepart = mDepart; }

	public String getID() { return mID; }
	public void setID(String mID) { this.mID = mID; }

	public String getName() { return mName; }
	public void setName(String mName) { this.mName = mName; }

	public String getPronenance() { return mProvenance; }
	public void setPronenance(String mProvenance) {
		this.mProvenance = mProvenance;
		// Each call puts a fresh one-item list, replacing any earlier source section, unlike
		// insert which appends; the key keeps its first position in the LinkedHashMap.
		List<EncyclopediaDetailSubModel> listTemp = new ArrayList<EncyclopediaDetailSubModel>();
		EncyclopediaDetailSubModel temp = new EncyclopediaDetailSubModel();
		listTemp.add(temp);
		temp.setSubtitle("信息来源");
		temp.setContent(mProvenance);
		models.put("信息来源", listTemp);
	}

	public String getDescription() { return mDescription; }
	/**
	 * Passes the current mName, so with an empty or null name no description section is written.
	 */
	public void setDescription(String mDescription) { this.mDescription = mDescription; setBasics(mName,mDescription); }

	public String getMap() { return mMap; }
	public void setMap(String mMap) { this.mMap = mMap; }

	private void setBasics(String title,String content){
		// Title acts only as a gate; the stored subtitle is always the fixed label.
		if(title == null || content == null || title.equals("") || content.equals(""))
			return;
		EncyclopediaDetailSubModel info = new EncyclopediaDetailSubModel();
		info.setSubtitle("疾病描述");
		info.setContent(content);
		insert("疾病描述", info);
	}

	/**
	 * Same title appends to one list; a new title is added at the end of the key order.
	 */
	public void insert(String title,EncyclopediaDetailSubModel m){
		if(models.containsKey(title)){
			List<EncyclopediaDetailSubModel> temp = models.get(title);
			temp.add(m);
		}
		else{
			List<EncyclopediaDetailSubModel> temp = new ArrayList<EncyclopediaDetailSubModel>();
			temp.add(m);
			models.put(title,temp);
		}
	}

	/**
	 * Keys come back in first-insertion order, e.g. setName, setDescription then setPronenance
	 * gives the description key before the source key.
	 */
	public String[] getKeys(){
		String[] keys = new String[0];

		if(models != null){
			keys = new String[models.keySet().size()];
			keys = models.keySet().toArray(keys);
		}

		return keys;
	}

	public List<EncyclopediaDetailSubModel> getSubModel(String key){
		return models != null ? models.get(key) : null;
	}

}
