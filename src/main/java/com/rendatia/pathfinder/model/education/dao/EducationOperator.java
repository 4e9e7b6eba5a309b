/*
 * Reads and writes health education records through ORMLite DAOs taken from a BaseOpenHelper held
 * in a static field, so the helper given to the latest constructor call serves every instance.
 * Each method catches SQLException and prints its stack trace; queries then return null and writes
 * stop where they failed. Saves replace rows rather than merging: content is deleted by id and
 * type before createOrUpdate, and a list deletes every row of its first item's type.
 */
package com.rendatia.pathfinder.model.education.dao;

import android.annotation.SuppressLint;
import android.content.Context;

import com.rendatia.pathfinder.model.education.entity.HealthEducation;
import com.rendatia.pathfinder.model.education.entity.HealthEducationContent;
import com.rendatia.pathfinder.model.observation.entity.TEMPTemplateInfo;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.loopj.android.db.BaseOpenHelper;

import java.sql.SQLException;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class EducationOperator {
	/**
	 * Static, so constructing another EducationOperator swaps the helper for all instances; calls
	 * before any construction fail with NullPointerException.
	 */
	static BaseOpenHelper helper;
	@SuppressWarnings("unused")
	private Context mContext;
	
	public EducationOperator(BaseOpenHelper helper){
		EducationOperator.helper=helper;
	}
	
	public List<HealthEducationContent> getHealthEducationContent(Context mContext,String id,String type){
		List<HealthEducationContent> info = null;
		try {
			Dao<HealthEducationContent, Integer> dao=helper.getDao(HealthEducationContent.class);
			// Null if the DAO lookup or query throws, an empty list when no row matches both id
			// and type.
			info=dao.queryBuilder().where().eq("id", id).and().eq("type", type).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return info;
	}
	public void saveHealthEducationContent(Context mContext,HealthEducationContent educationContent){
		try {
			Dao<HealthEducationContent, Integer> templateDao=helper.getDao(HealthEducationContent.class);
			// Deleting every row with the same id and type first leaves only the given record for
			// that pair once createOrUpdate runs.
			DeleteBuilder<HealthEducationContent, Integer> delete=templateDao.deleteBuilder();
			delete.where().eq("id",educationContent.getId()).and().eq("type", educationContent.getType());
			delete.delete();
			templateDao.createOrUpdate(educationContent);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public List<TEMPTemplateInfo> getTemplates(Context mContext,String uid) {
		List<TEMPTemplateInfo> info = null;
		try {
			Dao<TEMPTemplateInfo, Integer> dao=helper.getDao(TEMPTemplateInfo.class);
			info=dao.queryBuilder().where().eq("uid", GlobalParams.getInstance().getUser().account).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return info;
	}
	public List<HealthEducation> getHealthEducation(Context mContext, String type,String keyString) {
		List<HealthEducation> info = null;
		try {
			Dao<HealthEducation, Integer> dao=helper.getDao(HealthEducation.class);
			// keyString is wrapped in % so any title containing it matches, e.g. "diet" becomes
			// the pattern %diet%.
			info=dao.queryBuilder().where().eq("type", type).and().like("title", "%"+keyString+"%").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return info;
	}
	public void saveHealthEducationInfos(Context mContext, List<HealthEducation> infors) {
		try {
			Dao<HealthEducation, Integer> templateDao=helper.getDao(HealthEducation.class);
			// The delete runs only when the table has rows and the list is non-empty, and it
			// removes every row of the first item's type, so a list is expected to hold one type;
			// an empty list deletes and writes nothing.
			if(templateDao.countOf()>0 && infors.size()>0){
				DeleteBuilder<HealthEducation, Integer> delete=templateDao.deleteBuilder();
				delete.where().eq("type", infors.get(0).getType());
				delete.delete();
			}
			// A failure here ends the loop, leaving earlier items written and the old rows of that
			// type already deleted.
			for(HealthEducation templateInfo:infors){
				templateDao.createOrUpdate(templateInfo);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
