/*
 * Local SQLite cache for many screens, built on one shared BHOpenHelper. Most methods get an
 * ORMLite Dao for an entity class, while a few tables (children, vaccine, pregnancy, marriage and
 * health-forecast tables) are read and written with raw SQLiteDatabase calls. Save methods mostly
 * follow a replace pattern: they delete the rows of one scope (a doctor, a side flag, a type, a
 * name) and then insert the new rows, and the matching getters read that scope back, often
 * reshaped into HashMaps for list screens. No method opens a transaction, so a failure partway
 * leaves earlier deletes and inserts in place. Errors are mostly printed and swallowed, so getters
 * signal failure by returning null or an empty list, depending on the method.
 */
package com.rendatia.pathfinder.model.healthforecast.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendatia.pathfinder.db.BHOpenHelper;
import com.rendatia.pathfinder.model.Expert.entity.DepartmentEntity;
import com.rendatia.pathfinder.model.Expert.entity.ExpertDetailEntity;
import com.rendatia.pathfinder.model.Expert.entity.ExpertEntity;
import com.rendatia.pathfinder.model.Treatment.entity.MarryEntity;
import com.rendatia.pathfinder.model.Treatment.entity.PregnancyEntity;
import com.rendatia.pathfinder.model.Treatment.entity.SubPregnancyEntity;
import com.rendatia.pathfinder.model.Treatment.entity.VaccineEntity;
import com.rendatia.pathfinder.model.appointment.TableDuty;
import com.rendatia.pathfinder.model.community.PostDetailsMode;
import com.rendatia.pathfinder.model.community.TopicListModel;
import com.rendatia.pathfinder.model.encyclopedia.Encyclopedia;
import com.rendatia.pathfinder.model.eryuan.SpecialtyIntroductionEntity;
import com.rendatia.pathfinder.model.eryuan.SpecialtyNewsEntity;
import com.rendatia.pathfinder.model.healthchannel.EssayList;
import com.rendatia.pathfinder.model.healthforecast.entity.HFHealthforecast;
import com.rendatia.pathfinder.model.healthforecast.entity.HFItemInfo;
import com.rendatia.pathfinder.model.healthforecast.entity.HFProgramInfo;
import com.rendatia.pathfinder.model.healthforecast.entity.HFTemplateInfo;
import com.rendatia.pathfinder.model.observation.entity.CureTEMPDepartment;
import com.rendatia.pathfinder.model.sbnk.Answer;
import com.rendatia.pathfinder.model.sbnk.ProgramInfo;
import com.rendatia.pathfinder.model.sbnk.QuestionInfo;
import com.rendatia.pathfinder.model.sbnk.SBNKSymptom;
import com.rendatia.pathfinder.model.sbnk.TypeInfo;
import com.rendatia.pathfinder.model.target.CheckList;
import com.rendatia.pathfinder.model.target.Items;
import com.rendatia.pathfinder.model.target.ListData;
import com.rendatia.pathfinder.model.target.TPntType;
import com.rendatia.pathfinder.model.target.TargetFkjbSearchEntity;
import com.rendatia.pathfinder.model.target.TargetWomanDetailEntity;
import com.rendatia.pathfinder.model.target.TargetWomanEntity;
import com.rendatia.pathfinder.model.target.TypeList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 评估的本地数据库
 * @ClassName: AssessDao
 */
public class AssessDao {
	
	/**
	 * Shared by every instance and by the static getters. Each constructor call replaces it, so
	 * the static methods need at least one AssessDao built first; otherwise they dereference a
	 * null helper.
	 */
	static BHOpenHelper helper;
	
	public AssessDao(BHOpenHelper helper){
		AssessDao.helper=helper;
	}
	/**
	 * 
	 *  判断所选的模板是否在本地已经保存
	  * @param mContext
	  * @param templateID
	  * @return
	 */
	public boolean hasTemplate(Context mContext, String templateID){
		// Answers by looking for item rows tagged with the template id, not for the template row
		// itself, so a template stored without items counts as absent.
		boolean flag = false;
		try {
			Dao<HFItemInfo, Integer> dao = helper.getDao(HFItemInfo.class);
			List<HFItemInfo> info= dao.queryBuilder().where().eq("template_id", templateID).query();
			if (info != null && info.size() != 0){
				flag = true;
			}else{
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Returning from finally discards any exception thrown in the try, so a failed lookup
			// comes back as false.
			return flag;
		}
	}
	
	/***
	*儿童体征保存至本地数据库
	* */
	public void saveChildrenEntity (Context mContext,List<ContentValues> mList){
		// Replaces the whole table: every old row is removed, then each ContentValues becomes one
		// row, and an empty list leaves the table empty. The insert result is not checked, so a
		// rejected row is skipped without notice.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("bh_assess_children_table", null, null);
		for(int k= 0;k<mList.size();k++){
			db.insert("bh_assess_children_table", null,mList.get(k));
		}
		
	}
	/**
	 * 从本地数据库获取儿童体征
	 */
	public List<HashMap<String, String>> getChildrenEntity(Context mContext){
		// Reads every row and keeps only its content column, dropping rows whose content is null.
		// The query runs only when the writable handle is open and not read-only; otherwise the
		// empty list is returned.
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = null;
		try {
			if (db != null && db.isOpen() && !db.isReadOnly()) {
				c = db.query("bh_assess_children_table", null, null, null, null, null, null);
				if (c != null){
					while (c.moveToNext()) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("content", c.getString(c.getColumnIndex("content")));
						if(map.get("content")!=null){
							data.add(map);	
						}
						
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (c != null) {
				c.close();
			}
		}
		return data;
		
	}
	/**
	 * Same replace pattern as saveChildrenEntity: every row of the vaccine table is deleted before
	 * each ContentValues is inserted.
	 */
	public void saveVaccineEntity (Context mContext,List<ContentValues> mList){
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("bh_assess_vaccine_table", null, null);
		for(int k= 0;k<mList.size();k++){
			db.insert("bh_assess_vaccine_table", null,mList.get(k));
		}
	}
	/***
	 * 	获取疫苗组里面的数据
	 * @param mContext
	 * 				上下文
	 * @return	疫苗组
	 */
	public List<HashMap<String, Object>> getVaccineEntity(Context mContext){
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = null;
		try {
			if (db != null && db.isOpen() && !db.isReadOnly()) {
				// Only rows with a null zuoyong are read, which are the group rows. Only the name
				// column is fetched, and null names are skipped.
				c = db.query("bh_assess_vaccine_table", new String[]{"name"}, "zuoyong is null", null, null, null, null);
				if (c != null){
					while (c.moveToNext()) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("name", c.getString(c.getColumnIndex("name")));
						if(map.get("name")!=null){
							data.add(map);	
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (c != null) {
				c.close();
			}
		}
		return data;
		
	}
	/**
	 * Replaces the stored detail of this vaccine; details of other vaccines stay. Detail rows are
	 * told apart from group rows by a non-null zuoyong.
	 */
	public void saveVaccineDetailEntity (Context mContext,VaccineEntity mList){
		try {
			Dao<VaccineEntity, Integer> dao = helper.getDao(VaccineEntity.class);
			DeleteBuilder<VaccineEntity, Integer> deleteBuilder = dao.deleteBuilder();
			// The name is bound through SelectArg as a query parameter. A null entity falls back
			// to matching an empty name.
			deleteBuilder.where().isNotNull("zuoyong").and().eq("name", new SelectArg(mList == null ? "" : mList.getName()));
			deleteBuilder.delete();
			// The new row is written only after the old detail rows of that name are gone, so
			// repeated saves of one vaccine do not pile up detail rows.
			dao.create(mList);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/***
	 * 获取所有疫苗里面对应名字的详细情况
	 * @param mContext
	 * 				上下文
	 * @param name
	 * 				疫苗名
	 * @return
	 */
	public List<VaccineEntity> getVaccineDetailEntity (Context mContext,String name){
		List<VaccineEntity> mList = null;
		try {
			Dao<VaccineEntity, Integer> dao = helper.getDao(VaccineEntity.class);
			// The query returns both group and detail rows with that name; the loop below keeps
			// only the detail rows.
			mList = dao.queryBuilder().where().eq("name", name).query();
			for(int j=0;j<mList.size();j++){
				// Rows whose zuoyong is null or empty are removed in place, and j steps back after
				// each removal so the element shifted into slot j is also checked. Example:
				// [A(null), B("x"), C("")] becomes [B, C] at j=0, then B is kept and C is removed,
				// leaving [B].
				if(mList.get(j).getZuoyong()==null||"".equals(mList.get(j).getZuoyong())){
					mList.remove(j);
					j--;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Null if the query throws.
		return mList;
	}
	/**
	 *	评估第一时候的数据请求回来后要先删除再保存
	 * @param mContext	上下文
	 * @param mainData	评估接口-项-基本数据 json数据
	 * @param doctorUid	医生id
	 */
	public void saveTemplateBaseDataWithJSON(Context mContext, String mainData,String doctorUid) {
		try {
			Dao<HFTemplateInfo , Integer> dao = helper.getDao(HFTemplateInfo.class);
			// The doctor's stored templates are removed before the JSON is parsed, so malformed
			// JSON leaves this doctor with no stored templates.
			List<HFTemplateInfo> data = dao.queryBuilder().where().eq("doctor_id",doctorUid).query();
			dao.delete(data);
			Gson gson = new Gson();
			// mainData must be a JSON array of template objects. If Gson yields null, info.size()
			// throws and the catch absorbs it.
			List<HFTemplateInfo> info = gson.fromJson(mainData, new TypeToken<List<HFTemplateInfo>>(){}.getType());
			for(int i=0;i<info.size();i++){
				HFTemplateInfo t=info.get(i);
				// createIfNotExists skips an object whose id is already stored, so a duplicate id
				// in the array keeps only the first copy.
				dao.createIfNotExists(t);	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 获取模板数据
	 */
	public List<HashMap<String, String>> getTemplateBaseData(Context mContext,String doctorUid) {
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = null;
		try {
			if (db != null && db.isOpen() && !db.isReadOnly()) {
				// Raw SQL against the template table with the doctor id bound. Both columns are
				// read with getString, so numeric ids arrive as text.
				c = db.rawQuery("select id, name from template where doctor_id=?", new String[] { doctorUid });
				if (c != null)
					while (c.moveToNext()) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", c.getString(c.getColumnIndex("id")));
						map.put("name", c.getString(c.getColumnIndex("name")));
						data.add(map);
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (c != null) {
				c.close();
			}
		}
		return data;
	}
	/**
	 * 获取模板数据
	 * @param mContext		上下文
	 * @param leftorRight	自定义标识
	 */
	public List<HashMap<String, Object>> getHealthForecastLocal(Context mContext, String leftorRight) {
		
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		try{
			Dao<HFTemplateInfo, Integer> dao = helper.getDao(HFTemplateInfo.class);
			// Rows are selected by the side flag that saveHealthForecastTest stamps on each
			// template.
			List<HFTemplateInfo> ret = dao.queryBuilder().where()
					.eq("leftOrRight", leftorRight).query();
			
		    for (int i = 0; i < ret.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Each template becomes one map keyed for the list screen. A null field makes
				// toString throw, and the catch then returns only the maps built before that row.
				map.put("id", ret.get(i).getId());//ID
				map.put("cureName", ret.get(i).getName().toString());//名称
				map.put("cureExpert", ret.get(i).getDoctorName().toString());//专家名称
				map.put("cureExpertTitle", ret.get(i).getDoctorLevel().toString());//专家等级
				map.put("cureExpertDepart", ret.get(i).getDoctorDepartment().toString());//专家科室
				map.put("cureUseAccount", ret.get(i).getCollectCount().toString());//使用数量
				map.put("cureGoodAmount", ret.get(i).getUpCount().toString());//点赞数量
				map.put("curePoorAmount", ret.get(i).getDownCount().toString());//点差量
				map.put("cureFavoriteAmount", ret.get(i).getCollectCount().toString());//收藏量
				map.put("imageView", ret.get(i).getImagepath().toString());//图片
				data.add(map);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return data;
		
	}
	
	/**
	 * 通过模板类型获取模板
	 * @param context		上下文
	 * @param doctorUid		
	 */
	public List<HashMap<String, String>> getBaseTemplate(
			Context context, String doctorUid) {
		List<HashMap<String, String>> data = new ArrayList<HashMap<String,String>>();
		try{
			Dao<HFTemplateInfo, Integer> dao = helper.getDao(HFTemplateInfo.class);
			// Only the doctor's first template is used. When the doctor has none, queryForFirst
			// gives null, getId throws, and the empty list is returned.
			long templateID = dao.queryBuilder().where().eq("doctor_id", doctorUid).queryForFirst().getId();
			Dao<HFItemInfo, Integer> itemDao = helper.getDao(HFItemInfo.class);
			List<HFItemInfo> itemInfos= itemDao.queryBuilder().where().eq("template_id", templateID).query();
			for (int i = 0; i < itemInfos.size(); i++) {
				HFItemInfo info = itemInfos.get(i);
				HashMap<String, String> map = new HashMap<String, String>();
				// The id is turned into text by concatenation, e.g. 12 becomes "12".
				map.put("id", ""+info.getId());
				map.put("title", info.getName());
				data.add(map);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * JSON 对象格式转换为模板数据
	 * @param mContext		上下文
	 * @param mainData		模板JSON对象
	 */
	public void saveTemplateWithJSON(Context mContext, String mainData) {
		try{
			List<HFItemInfo> itemInfos;	
			List<HFProgramInfo> programInfos;

			Gson gson = new Gson();
			// mainData is one template object whose item list and program list are nested inside
			// it.
			HFTemplateInfo data = gson.fromJson(mainData, HFTemplateInfo.class);
			Dao<HFTemplateInfo, Integer> dao = helper.getDao(HFTemplateInfo.class);
			// Nothing is deleted first. The template, its items and its programs are inserted in
			// that order, and an exception stops the later inserts while the earlier ones stay
			// stored.
			dao.create(data);
			Dao<HFItemInfo, Integer> itemdao = helper.getDao(HFItemInfo.class);
			itemInfos = data.getItemList();
			for (int i = 0; i < itemInfos.size(); i++) {
				itemdao.create(itemInfos.get(i));
			}
			Dao<HFProgramInfo, Integer> programdao = helper.getDao(HFProgramInfo.class);
			programInfos = data.getProgramList();
			for (int i = 0; i < programInfos.size(); i++) {
				programdao.create(programInfos.get(i));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 	评估后台获取后健康预测保存
	 * @param context		上下文
	 * @param ret			数据
	 * @param leftOrRight	自定义判断
	 */
	public void saveHealthForecast(Context context, List<HFHealthforecast> ret,String leftOrRight) {
		try{
			Dao<HFHealthforecast , Integer> dao=helper.getDao(HFHealthforecast.class);
			//清空表
			DeleteBuilder<HFHealthforecast,Integer> daoDeleteBuilder = dao.deleteBuilder();
			Where<HFHealthforecast,Integer> daoWhere = daoDeleteBuilder.where();
			daoWhere.eq("leftOrRight", leftOrRight);
			daoDeleteBuilder.delete();

			for (HFHealthforecast templateInfo : ret) {
				dao.create(templateInfo);
			}
			//清空表
			Dao<HFTemplateInfo , Integer> daoTemplate = helper.getDao(HFTemplateInfo.class);
			DeleteBuilder<HFTemplateInfo,Integer> templateDeleteBuilder = daoTemplate.deleteBuilder();
			templateDeleteBuilder.delete();

			Dao<HFItemInfo , Integer> itemdao = helper.getDao(HFItemInfo.class);
			DeleteBuilder<HFItemInfo,Integer> itemDeleteBuilder = itemdao.deleteBuilder();
			itemDeleteBuilder.delete();

			Dao<HFProgramInfo , Integer> programdao = helper.getDao(HFProgramInfo.class);
			DeleteBuilder<HFProgramInfo,Integer> programDeleteBuilder = programdao.deleteBuilder();
			programDeleteBuilder.delete();

		}catch (SQLException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Mirror of saveHealthForecast for the template table. Template rows of this side are
	 * replaced, and each incoming template is stamped with the side so getHealthforecastTest and
	 * getHealthForecastLocal can find it. The forecast, item and program tables are then cleared
	 * entirely.
	 */
	public void saveHealthForecastTest(Context context, List<HFTemplateInfo> ret,String leftOrRight) {
		try{
			Dao<HFTemplateInfo , Integer> dao=helper.getDao(HFTemplateInfo.class);
			DeleteBuilder<HFTemplateInfo,Integer> daoDeleteBuilder = dao.deleteBuilder();
			Where<HFTemplateInfo,Integer> daoWhere = daoDeleteBuilder.where();
			daoWhere.eq("leftOrRight", leftOrRight);
			daoDeleteBuilder.delete();

			for (HFTemplateInfo templateInfo : ret) {
				// Stamping happens before create, so the stored row carries the side even when the
				// server data had none.
				templateInfo.setLeftOrRight(leftOrRight);
				dao.create(templateInfo);
			}
			//清空表
			Dao<HFHealthforecast , Integer> forecastDao = helper.getDao(HFHealthforecast.class);
			DeleteBuilder<HFHealthforecast,Integer> forecastDeleteBuilder = forecastDao.deleteBuilder();
			forecastDeleteBuilder.delete();

			Dao<HFItemInfo , Integer> itemdao = helper.getDao(HFItemInfo.class);
			DeleteBuilder<HFItemInfo,Integer> itemDeleteBuilder = itemdao.deleteBuilder();
			itemDeleteBuilder.delete();

			Dao<HFProgramInfo , Integer> programdao = helper.getDao(HFProgramInfo.class);
			DeleteBuilder<HFProgramInfo,Integer> programDeleteBuilder = programdao.deleteBuilder();
			programDeleteBuilder.delete();

		}catch (SQLException e) {
			e.printStackTrace();
		}

	}
	
	/**同步到本地更新使用次数
	 * @param mContext
	 */
	public void updateCureExpertUseCount(Context mContext,String id){
		try{
			Dao<HFHealthforecast , Integer> dao=helper.getDao(HFHealthforecast.class);
			// Integer.valueOf throws NumberFormatException for a non-numeric id, and a missing row
			// comes back null. Only SQLException is caught, so both failures escape to the caller.
			HFHealthforecast ent = dao.queryForId(Integer.valueOf(id));
			// Read, increment and write back, e.g. a count of 4 is stored as 5. A null count fails
			// on unboxing at the increment.
			Integer newUseCount = ent.getUseCount();
			newUseCount++;
			ent.setUseCount(newUseCount);
			dao.update(ent);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}

	/**
	 * 更新点赞数量及点赞评估状态
	 * @param currentClickedID		行id
	 * @param mValues		
	 */
	public void updateHealthForeUp(Context context, String currentClickedID,ContentValues mValues) {
		// Writes whatever columns mValues holds to the row with the matching id; if no row
		// matches, nothing changes and nothing is reported. The up, down and favorite updates run
		// this same statement, so the caller's mValues decides which columns change.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.update("bh_assess_healthforcast_table", mValues, "id = ?", new String[] { currentClickedID });
	}

	/**
	 * 更新点差数量及点差评估状态
	 * @param currentClickedID		行id
	 * @param mValues		
	 */
	public void updateHealthForeDown(Context context, String currentClickedID,ContentValues mValues) {
		// Same statement as updateHealthForeUp; only the caller's mValues differ.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.update("bh_assess_healthforcast_table", mValues, "id = ?", new String[] { currentClickedID });
	}

	/**更新收藏数量点差评估状态
	 * @param currentClickedID		行id
	 * @param mValues		
	 */
	public void updateHealthForeFavorite(Context context, String currentClickedID,ContentValues mValues) {
		// Same statement as updateHealthForeUp; only the caller's mValues differ.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.update("bh_assess_healthforcast_table", mValues, "id = ?", new String[] { currentClickedID });
	}
	/**
	 * 	获取健康预测数据	
	 * @param context		  上下文
	 * @param leftorRight	自定义标识
	 */
	public List<HashMap<String, Object>> getHealthforecast(Context context,String leftorRight) {
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		try{
			Dao<HFHealthforecast, Integer> dao=helper.getDao(HFHealthforecast.class);
			// Reads the forecast rows of one side, as written by saveHealthForecast.
			List<HFHealthforecast>  ret=dao.queryBuilder().where().eq("leftOrRight", leftorRight)
					.query();
			for (int i = 0; i < ret.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", ret.get(i).getId());//ID
				map.put("cureName", ret.get(i).getName().toString());//名称
				map.put("cureExpert", ret.get(i).getDoctorName().toString());//专家名称
				map.put("cureExpertTitle", ret.get(i).getDoctorLevel().toString());//专家等级
				map.put("cureExpertDepart", ret.get(i).getDoctorDepartment().toString());//专家科室
				map.put("cureUseAccount", ret.get(i).getCollectCount().toString());//使用数量
				map.put("cureGoodAmount", ret.get(i).getUpCount().toString());//点赞数量
				map.put("curePoorAmount", ret.get(i).getDownCount().toString());//点差量
				map.put("cureFavoriteAmount", ret.get(i).getCollectCount().toString());//收藏量
				map.put("imageView", ret.get(i).getImagepath().toString());//图片
				// useCount is converted with String.valueOf here, while getHealthforecastTest
				// stores the raw value under the same key.
				map.put("useCount", String.valueOf(ret.get(i).getUseCount()));//使用量
				// doctorId is added only in this forecast-based map, not in the template-based
				// ones.
				map.put("doctorId", ret.get(i).getDoctorId().toString());//医生ID
				data.add(map);
			}
		}catch(SQLException e){
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * 获取模板表中的封装成评估健康预测
	 * @param context		上下文
	 * @param leftorRight	自定义标识
	 */
	public List<HashMap<String, Object>> getHealthforecastTest(Context context,String leftorRight) {
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		try{
			Dao<HFTemplateInfo, Integer> dao=helper.getDao(HFTemplateInfo.class);
			// Reads template rows of one side, as stamped by saveHealthForecastTest, into the same
			// map keys that getHealthforecast uses.
			List<HFTemplateInfo> ret = dao.queryBuilder().where().eq("leftOrRight", leftorRight)
					.query();
			for (int i = 0; i < ret.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", ret.get(i).getId());//ID
				map.put("cureName", ret.get(i).getName().toString());//名称
				map.put("cureExpert", ret.get(i).getDoctorName().toString());//专家名称
				map.put("cureExpertTitle", ret.get(i).getDoctorLevel().toString());//专家等级
				map.put("cureExpertDepart", ret.get(i).getDoctorDepartment().toString());//专家科室
				map.put("cureUseAccount", ret.get(i).getCollectCount().toString());//使用数量
				map.put("cureGoodAmount", ret.get(i).getUpCount().toString());//点赞数量
				map.put("curePoorAmount", ret.get(i).getDownCount().toString());//点差量
				map.put("cureFavoriteAmount", ret.get(i).getCollectCount().toString());//收藏量
				map.put("imageView", ret.get(i).getImagepath().toString());//图片
				// Stored as the raw object rather than as a string, so code reading this key must
				// handle both shapes across the two getters.
				map.put("useCount", ret.get(i).getUseCount());//使用量
				data.add(map);
			}
		}catch(Exception e){
			e.printStackTrace();
			// Any failure here, including a null field, returns null instead of a partial list.
			return null;
		}
		return data;

	}
	/**
	 *  值班表保存
	  * @param mContext
	  * @param infors
	 */
	public void saveTableDutyEntity(Context mContext, List<TableDuty> infors) {
		try {
			Dao<TableDuty, Integer> templateDao = helper.getDao(TableDuty.class);
			// The whole duty table is cleared, not only the hospital of this batch.
			templateDao.deleteBuilder().delete();
			Dao<ExpertDetailEntity, Integer> detailDao = helper.getDao(ExpertDetailEntity.class);
			// An empty list makes get(0) throw IndexOutOfBoundsException, which the SQLException
			// catch does not handle, after the duty table is already empty.
			detailDao.deleteBuilder().where().eq("hospitalName",infors.get(0).getHospitalName());
			for (TableDuty entityInfo : infors) {
				// createOrUpdate keeps one row per id if the batch repeats an id.
				templateDao.createOrUpdate(entityInfo);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	
	}
	/***
	 * 	专家保存
	  * @Title: saveExpertEntity
	  * @param mContext
	  * @param infors
	 */
	public void saveExpertEntity(Context mContext, List<ExpertEntity> infors) {
		try {
			Dao<ExpertEntity, Integer> templateDao = helper
					.getDao(ExpertEntity.class);
			DeleteBuilder<ExpertEntity, Integer> expertDeleteBuilder = templateDao.deleteBuilder();
			// The scope to replace comes from the first entity's department and hospital, so every
			// entity in the list is expected to share them. An empty list uses empty strings,
			// which match only rows stored with empty values.
			expertDeleteBuilder.where().eq("department", infors.size()>0?infors.get(0).getDepartment():"").and().eq("hospitalName", infors.size()>0?infors.get(0).getHospitalName():"");
			expertDeleteBuilder.delete();
			Dao<ExpertDetailEntity, Integer> detailDao = helper
					.getDao(ExpertDetailEntity.class);
			DeleteBuilder<ExpertDetailEntity, Integer> detailDeleteBuilder = detailDao.deleteBuilder();
			// Detail rows of the same department and hospital are removed too, keyed by
			// detail_department, so those details must be saved again.
			detailDeleteBuilder.where().eq("detail_department", infors.size()>0?infors.get(0).getDepartment():"").and().eq("hospitalName", infors.size()>0?infors.get(0).getHospitalName():"");
			detailDeleteBuilder.delete();
			for (ExpertEntity entityInfo : infors) {
				templateDao.createOrUpdate(entityInfo);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	  * @Title: getExpertEntity
	  * @Description: 根据医院获取专家列表
	  * @param mContext
	  * @param name
	  * @return
	 */
	public List<ExpertEntity> getExpertEntity(Context mContext,
			 String name) {
		List<ExpertEntity> infors =null;
		try {
			Dao<ExpertEntity, Integer> templateDao = helper
					.getDao(ExpertEntity.class);
			// Null when the query fails; an empty list when no expert matches.
			infors= templateDao.queryBuilder()
						.where().eq("hospitalName", name).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return infors;
			
	}
	/**
	  * @Title: getExpertDetailEntity
	  * @Description: 根据科室和医院获取专家列表
	  * @param mContext
	  * @param departName
	  * @param name
	  * @return
	 */
	public List<ExpertEntity> getExpertDetailEntity(Context mContext,
			String departName,	 String name) {
		List<ExpertEntity> infors =null;
		try {
			Dao<ExpertEntity, Integer> templateDao = helper
					.getDao(ExpertEntity.class);
			// Exact match on both department and hospital.
			infors= templateDao.queryBuilder()
						.where().eq("department", departName).and().eq("hospitalName", name).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return infors;
			
	}
	/**
	 *  根据科室和医院获取值班表
	  * @Title: getTableDutyEntity
	  * @param mContext
	  * @param name
	  * @return
	 */
	public List<TableDuty> getTableDutyEntity(Context mContext,
			String departName,	 String name) {
		List<TableDuty> infors =null;
		try {
			Dao<TableDuty, Integer> templateDao = helper
					.getDao(TableDuty.class);
			// Exact match on both department and hospital; null on failure.
			infors= templateDao.queryBuilder()
						.where().eq("department", departName).and().eq("hospitalName", name).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return infors;
			
	}
	/**
	 *  根据科室在本地搜索专家
	  * @Title: getExpertEntityforDep
	  * @param mContext
	  * @param name
	  * @return
	 */
	public List<ExpertEntity> getExpertEntityforDep(Context mContext,
			String department,	 String name) {
		List<ExpertEntity> infors =null;
		try {
			Dao<ExpertEntity, Integer> templateDao = helper
					.getDao(ExpertEntity.class);
			infors= templateDao.queryBuilder()
						.where().like("department", "%"+department+"%").and().eq("hospitalName", name).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return infors;
			
	}
	/**	 * 
	  * @Title: getExpertEntityforDoc
	  * @Description: 根据医生姓名搜索
	  * @param mContext
	  * @param name
	  * @return
	 */
	public List<ExpertEntity> getExpertEntityforDoc(Context mContext,
			String fullName,	 String name) {
		List<ExpertEntity> infors =null;
		try {
			Dao<ExpertEntity, Integer> templateDao = helper
					.getDao(ExpertEntity.class);
			infors= templateDao.queryBuilder()
						.where().like("fullname", "%"+fullName+"%").and().eq("hospitalName", name).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return infors;
			
	}
	/**
	 * 
	  * @Title: saveExpertDetailEntity
	  * @Description: 保存专家详细信息
	  * @param mContext
	  * @param infors
	 */
	public void saveExpertDetailEntity(Context mContext, ExpertDetailEntity infors) {
		try {
			Dao<ExpertDetailEntity, Integer> templateDao = helper.getDao(ExpertDetailEntity.class);
			DeleteBuilder<ExpertDetailEntity, Integer> deleteBuilder = templateDao.deleteBuilder();
			// Keeps one detail row per doctor name and hospital: the old one is deleted before the
			// new one is written. A null argument throws before any query, outside the catch.
			deleteBuilder.where().eq("detail_fullname", infors.getFullname()).and().eq("hospitalName", infors.getHospitalName());
			deleteBuilder.delete();
			templateDao.createOrUpdate(infors);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**获取值班表详情
	 * @param docName
	 * @param hosName
	 * @param mContext
	 * @return
	 */
	public static List<ExpertDetailEntity> getExpertDetailfordocId(Context mContext, String docName, String hosName) {
		List<ExpertDetailEntity> infors = null;
		try {
			// Static, so it uses whichever helper the latest constructor call stored.
			Dao<ExpertDetailEntity, Integer> templateDao = helper.getDao(ExpertDetailEntity.class);
			infors = templateDao.queryBuilder().where()
					.eq("detail_fullname", docName).and().eq("hospitalName", hosName).query(); 
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return infors;
	}
	
	/**
	  * @Title: getExpertDetailforName
	  * @Description:获取专家详情
	  * @param mContext
	  * @param degId
	  * @param hosName
	  * @return
	 */
	public static List<ExpertDetailEntity> getExpertDetailforName(Context mContext, String degId, String hosName) {
		List<ExpertDetailEntity> infors = null;
		try {
			Dao<ExpertEntity, Integer> templateDao = helper.getDao(ExpertEntity.class);
			// The expert id is resolved to a full name, and details are then matched by that name
			// rather than by id. An id with no expert gives null, and the name lookup throws a
			// NullPointerException that escapes the SQLException catch.
			ExpertEntity mexper = templateDao.queryBuilder().where()
					.eq("id", degId).queryForFirst(); 
			templateDao.queryBuilder().where().eq("id", degId).query();
			String name=mexper.getFullname();
			Dao<ExpertDetailEntity, Integer> detailDao = helper.getDao(ExpertDetailEntity.class);
			infors = detailDao.queryBuilder().where()
					.eq("detail_fullname", name).and().eq("hospitalName", hosName).query(); 
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return infors;
	}
	/**
	  * @Title: getTableDutyDetailfordocId
	  * @Description:获取值班表详情
	  * @param mContext
	  * @param docName
	  * @return
	 */
	public static List<ExpertDetailEntity> getTableDutyDetailfordocId(Context mContext, String docName) {
		List<ExpertDetailEntity> infors = null;
		try {
			Dao<ExpertDetailEntity, Integer> templateDao = helper.getDao(ExpertDetailEntity.class);
			// Matches the doctor name across all hospitals, so namesakes in different hospitals
			// all come back.
			infors = templateDao.queryBuilder().where()
					.eq("detail_fullname", docName).query(); 
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return infors;
	}
	/**
	 *	 获取评估子项
	 * @param context
	 * @param name
	 * @return
	 */
	public List<HFItemInfo> getItemInfos(Context context, String name) {
		List<HFItemInfo> data = null; 
		try {
			Dao<HFItemInfo, Integer> dao = helper.getDao(HFItemInfo.class);
			QueryBuilder<HFItemInfo, Integer> builder = dao
					.queryBuilder();
			// template_id is compared with the string argument.
			data = builder.where().eq("template_id", name).query();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Never null: a failed query yields an empty list.
		if (data == null) {
			data = new ArrayList<HFItemInfo>();
		}
		return data;
	}

	/**
	 * 孕期子项数据存储到本地
	 */
	public void saveSubPregnancyEntitywithJson(Context mContext, List<SubPregnancyEntity> subPregnancyEntities) {
		try {
			Dao<SubPregnancyEntity, Integer> dao = helper.getDao(SubPregnancyEntity.class);
			// Full replace: the table is cleared, then each entity is created in list order.
			dao.deleteBuilder().delete();
			for (SubPregnancyEntity subPregnancyEntity : subPregnancyEntities) {
				dao.create(subPregnancyEntity);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	/**
	 * 获取孕期子项
	 */
	public List<SubPregnancyEntity> getSubPregnancyDetailEntityInfo(Context context){
		List<SubPregnancyEntity> mList =null;
		try {
			Dao<SubPregnancyEntity, Integer> dao = helper.getDao(SubPregnancyEntity.class);
			// All rows; null if the query fails.
			mList = dao.queryBuilder().query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mList;
	}
	/**
	 * Clears the whole pregnancy table, including content rows from the detail savers, then
	 * inserts one header row per entry. Each row gets yqid, an id taken from the yjid key and a
	 * type taken from the name key. String.valueOf turns a missing key into the text "null", so an
	 * entry without yjid is stored under id "null".
	 */
	public void savePregnancyEntitywithJson(Context mContext,List<ContentValues> mContentValues,String yqid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("bh_assess_pregnancy_table", null, null);
		for(int k= 0;k<mContentValues.size();k++){
			db.execSQL("insert into bh_assess_pregnancy_table (yqid,id,type) values (?,?,?)", new Object[] { String.valueOf(yqid), String.valueOf(mContentValues.get(k).get("yjid")), String.valueOf(mContentValues.get(k).get("name")) });
		}
	}
	/**
	 * Replaces the content rows of one id under every yqid; header rows, whose content is null,
	 * stay. The new rows are tagged with the given yqid.
	 */
	public void savePregnancyDetailContent(Context mContext,List<ContentValues> mContentValues,String id,String yqid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("bh_assess_pregnancy_table", "id = ? and content is not null", new String[] { String.valueOf(id) });
		for(int k= 0;k<mContentValues.size();k++){
			// Each entry's content key is stored as text, and a missing key becomes the string
			// "null".
			db.execSQL("insert into bh_assess_pregnancy_table (yqid,id,content) values (?,?,?)", new Object[] { String.valueOf(yqid), String.valueOf(id), String.valueOf(mContentValues.get(k).get("content")) });
		}
	}
	/**
	 * 获取准妈妈子项
	 */
	public List<PregnancyEntity> getPregnancyDetailEntityInfo(Context context){
		List<PregnancyEntity> mList =null;
		try {
			Dao<PregnancyEntity, Integer> dao = helper.getDao(PregnancyEntity.class);
			// All rows; null on failure.
			mList = dao.queryBuilder().query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mList;
	}
	  /**
	 * 本地数据库保存婚育准备从后台获取到的值
	 */
	public void saveMarryEntitywithJson(Context mContext,
			List<MarryEntity> marryEntity) {
		try {
			Dao<MarryEntity, Integer> dao = helper.getDao(MarryEntity.class);
			// Full replace of the marriage entity table.
			dao.deleteBuilder().delete();
			for (MarryEntity marryEntity2 : marryEntity) {
				dao.create(marryEntity2);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	/***
	 *	获取婚前检查子项内容
	 * @param context
	 * 				上下文
	 * @param id
	 * 				婚前检查子项id
	 * @return
	 */
	public List<HashMap<String, String>> getMarryDetailEntityInfo(
			Context context,String id) {
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = null;
		try {
			if (db != null && db.isOpen() && !db.isReadOnly()) {
				// Only content rows of the given id are read, and null content is skipped.
				c = db.rawQuery("select content from bh_assess_marray_table where id=?", new String[] { id });
				if (c != null)
					while (c.moveToNext()) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("content", c.getString(c.getColumnIndex("content")));
						if(map.get("content")!=null){
							data.add(map);	
						}
						
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (c != null) {
				c.close();
			}
		}
		return data;
	}
	/***
	 * 获取产前检查孕期的查询结果
	 * */
	public List<HashMap<String, String>> getPregnancyContent(
			Context context,String yjid,String yqid) {
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = null;
		try {
			if (db != null && db.isOpen() && !db.isReadOnly()) {
				// Both id and yqid must match; getPregDetailEntityInfo is the variant that ignores
				// yqid.
				c = db.rawQuery("select content from bh_assess_pregnancy_table where id = ? and yqid = ?", new String[] { yjid,yqid });
				if (c != null)
					while (c.moveToNext()) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("content", c.getString(c.getColumnIndex("content")));
						if(map.get("content")!=null){
							data.add(map);	
						}
						
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (c != null) {
				c.close();
			}
		}
		return data;
	}
	/***
	 *	获取准妈妈子项内容
	 * @param context
	 * 				上下文
	 * @param id
	 * 				准妈妈子项id
	 * @return
	 */
	public List<HashMap<String, String>> getPregDetailEntityInfo(
			Context context,String id) {
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = null;
		try {
			if (db != null && db.isOpen() && !db.isReadOnly()) {
				// Matches on id only, across every yqid.
				c = db.rawQuery("select content from bh_assess_pregnancy_table where id=?", new String[] { id });
				if (c != null)
					while (c.moveToNext()) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("content", c.getString(c.getColumnIndex("content")));
						if(map.get("content")!=null){
							data.add(map);	
						}
						
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (c != null) {
				c.close();
			}
		}
		return data;
	}
	/***
	 *婚前检查子项保存
	 *@param mContext
	 * 		上下文
	 * @param mContentValues
	 * 		要保存的婚前检查
	 * @param id
	 * 		婚前检查子项id
	 * @param name
	 * 		婚前检查子项名称
	 */
	public void saveMarryDetailEntitywithJson(Context mContext,List<ContentValues> mContentValues,String id,String name) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Content rows of this id are replaced; rows with null content under the same id stay.
		db.delete("bh_assess_marray_table", "id = ? and content is not null", new String[] { String.valueOf(id) });
		for(int k= 0;k<mContentValues.size();k++){
			// content is bound first, then id, both as text; a missing content key becomes the
			// string "null".
			db.execSQL("insert into bh_assess_marray_table (content,id) values (?,?)", new Object[] { String.valueOf(mContentValues.get(k).get("content")), String.valueOf(id) });
		}
	}
	/**
	 * Appends content rows for an id without deleting anything, so calling it twice with one list
	 * stores each entry twice. The insert writes no yqid column.
	 */
	public void savePregDetailEntitywithJson(Context mContext,List<ContentValues> mContentValues,String id,String name) {
		SQLiteDatabase db = helper.getWritableDatabase();
		for(int k= 0;k<mContentValues.size();k++){
			db.execSQL("insert into bh_assess_pregnancy_table (content,id) values (?,?)", new Object[] { String.valueOf(mContentValues.get(k).get("content")), String.valueOf(id) });
		}
	}

	/**
	 * 本地获取所有婚前检查的信息
	 */
	public List<MarryEntity> getMarryEntityInfo(Context context){
		List<MarryEntity> mList =null;
		try {
			Dao<MarryEntity, Integer> dao = helper.getDao(MarryEntity.class);
			// All rows; null on failure.
			mList = dao.queryBuilder().query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * 获取系统组
	 * 
	 * @return
	 */
	public List<HFProgramInfo> getProgramInfos(Context context, String templateID) {
		List<HFProgramInfo> data = null; 
		try {
			Dao<HFProgramInfo, Integer> dao = helper.getDao(HFProgramInfo.class);
			QueryBuilder<HFProgramInfo, Integer> builder = dao
					.queryBuilder();
			// template_id is compared with the string argument.
			data = builder.where().eq("template_id", templateID).query();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Never null: a failed query yields an empty list.
		if (data == null) {
			data = new ArrayList<HFProgramInfo>();
		}

		return data;
	}

	/**
	 * 获取模板信息，找不到时返回空模板
	 */
	public HFTemplateInfo getTemplateInfos(Context mContext, String templateID) {
		HFTemplateInfo data = null;
		try {
			Dao<HFTemplateInfo, Integer> dao = helper.getDao(HFTemplateInfo.class);
			QueryBuilder<HFTemplateInfo, Integer> builder = dao.queryBuilder();
			// The id is compared with the string argument. queryForFirst gives null when nothing
			// matches, and that null is replaced below by an empty template so callers always
			// receive an object.
			data = builder.where().eq("id", templateID).queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (data == null) {
			data = new HFTemplateInfo();
		}
		return data;
	}

	/**
	 * 获取本地已保存模板的医生列表
	 */
	public List<? extends Map<String, ?>> getOfflineDoctor(Context mContext) {
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		try {
			Dao<HFTemplateInfo, Integer> dao = helper.getDao(HFTemplateInfo.class);
			// Grouping by doctor_id yields one row per doctor; SQLite decides which template row
			// in each group supplies the name.
			List<HFTemplateInfo> infos = dao.queryBuilder().distinct().groupBy("doctor_id").query();
			for (int i = 0; i < infos.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				// Keys are id and name, the same shape getTemplateBaseData returns for templates.
				map.put("id", infos.get(i).getDoctorId());
				map.put("name", infos.get(i).getDoctorName());
				data.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 获取本地保存的对应医生的模板
	 */
	public List<HashMap<String, String>> getOfflineModule(Context mContext, String doctorUid) {
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		try {
			Dao<HFTemplateInfo, Integer> dao = helper.getDao(HFTemplateInfo.class);
			// Same result shape as getTemplateBaseData but through the Dao instead of raw SQL; the
			// id becomes text by concatenation.
			List<HFTemplateInfo> infos = dao.queryBuilder().where().eq("doctor_id", doctorUid).query();
			for (int i = 0; i < infos.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", "" + infos.get(i).getId());
				map.put("name", infos.get(i).getName());
				data.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Every stored department, or null if the query fails.
	 */
	public List<DepartmentEntity> getDepartments(Context mContext) {
		List<DepartmentEntity> list = null;
		try {
			Dao<DepartmentEntity, Integer> dao = helper.getDao(DepartmentEntity.class);
			list = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Full replace: every department row is deleted before the new list is created row by row.
	 */
	public void saveDepartments(Context mContext, List<DepartmentEntity> infors) {
		try {
			Dao<DepartmentEntity, Integer> templateDao = helper.getDao(DepartmentEntity.class);
			templateDao.deleteBuilder().delete();
			for (DepartmentEntity templateInfo : infors) {
				templateDao.create(templateInfo);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses one symptom template, with nested type, question and answer lists plus a program
	 * list, and replaces the whole local copy. The symptom row is deleted and re-created, the
	 * type, question and answer tables are cleared and refilled by walking the tree, and the
	 * program table is cleared and refilled last. A failure partway leaves the tables partly
	 * refilled, and the exception is only printed.
	 */
	public void saveSBNKTemplateWithJSON(Context mContext, String mainData) {
		try{
			List<TypeInfo> itemInfos;	
			List<ProgramInfo> programInfos;
			Gson gson = new Gson();
			SBNKSymptom data = gson.fromJson(mainData, SBNKSymptom.class);
			Dao<SBNKSymptom, Integer> dao = helper.getDao(SBNKSymptom.class);
			// Only one symptom row is kept, which getSBNKTemplate reads back as the first row.
			dao.deleteBuilder().delete();
			dao.create(data);
			Dao<TypeInfo, Integer> itemdao = helper.getDao(TypeInfo.class);
			Dao<QuestionInfo, Integer> questiondao = helper.getDao(QuestionInfo.class);
			Dao<Answer, Integer> answerdao = helper.getDao(Answer.class);
			itemdao.deleteBuilder().delete();
			questiondao.deleteBuilder().delete();
			answerdao.deleteBuilder().delete();
			itemInfos = data.getTypeList();			
			for (int i = 0; i < itemInfos.size(); i++) {
				itemdao.create(itemInfos.get(i));
				// Questions and answers are created in the order they appear under their parent.
				// Nothing sets parent links here; getSBNKTypeList relinks them through the
				// question type and answer item id values carried in the JSON.
				for(int j=0;j<itemInfos.get(i).getQuestionList().size();j++){
					questiondao.create(itemInfos.get(i).getQuestionList().get(j));
					for(int k=0;k<itemInfos.get(i).getQuestionList().get(j).getAnswerList().size();k++){
						answerdao.create(itemInfos.get(i).getQuestionList().get(j).getAnswerList().get(k));
					}
				}				
			}
			Dao<ProgramInfo, Integer> programdao = helper.getDao(ProgramInfo.class);
			programdao.deleteBuilder().delete();
			programInfos = data.getProgramList();
			for (int i = 0; i < programInfos.size(); i++) {
				programdao.create(programInfos.get(i));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the single stored symptom, or an empty SBNKSymptom when the table has no rows or its
	 * first row is null.
	 */
	public SBNKSymptom getSBNKTemplate() {
		List<SBNKSymptom> data=null;
		try {
			Dao<SBNKSymptom, Integer> dao = helper.getDao(SBNKSymptom.class);
			data = dao.queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(data.size()>0){
			if(data.get(0)!=null){
				return data.get(0);
			}else{
				return new SBNKSymptom();
			}
		}else{
			return new SBNKSymptom();
		}	
	}
	/**
	 * Rebuilds the type, question and answer tree from three flat tables. A question belongs to a
	 * type when its type string equals the type id as text, and an answer belongs to a question
	 * when their ids match as text. Fresh copies are built instead of reusing the loaded objects,
	 * and the work grows as types times questions times answers.
	 */
	public List<TypeInfo> getSBNKTypeList() {
		List<TypeInfo> mData = null;
		try {
			Dao<TypeInfo, Integer> dao = helper.getDao(TypeInfo.class);
			List<TypeInfo> data = dao.queryForAll();
			List<QuestionInfo> questionData = getSBNKQuestionList();
			List<Answer> answerData = getSBNKAnswerList();
			mData = new ArrayList<TypeInfo>();
			for(int i=0;i<data.size();i++){
				TypeInfo tempType = new TypeInfo();
				List<QuestionInfo> questionList = new ArrayList<QuestionInfo>();
				tempType.setId(data.get(i).getId());
				tempType.setImagepath(data.get(i).getImagepath());
				tempType.setName(data.get(i).getName());
				for(int j=0;j<questionData.size();j++){
					// Example: a type with id 3 collects every question whose type is "3".
					if(questionData.get(j).getType().equals(String.valueOf(data.get(i).getId()))){
						List<Answer> answerList = new ArrayList<Answer>();
						QuestionInfo tempQuestion = new QuestionInfo();
						tempQuestion.setDescription(questionData.get(j).getDescription());
						tempQuestion.setId(questionData.get(j).getId());
						tempQuestion.setName(questionData.get(j).getName());
						tempQuestion.setShowOrder(questionData.get(j).getShowOrder());
						tempQuestion.setTemplateId(questionData.get(j).getTemplateId());
						tempQuestion.setType(questionData.get(j).getType());
						for(int k=0;k<answerData.size();k++){
							// Both sides pass through String.valueOf, so an itemId of 7 matches
							// question id 7 whatever the field types are.
							if(String.valueOf(answerData.get(k).getItemId()).equals(String.valueOf(questionData.get(j).getId()))){
								Answer answer = new Answer();
								answer.setId(answerData.get(k).getId());
								answer.setItemId(answerData.get(k).getItemId());
								answer.setNextItemNo(answerData.get(k).getNextItemNo());
								answer.setTemplateId(answerData.get(k).getTemplateId());
								answer.setAnswer(answerData.get(k).getAnswer());
								answer.setAnswerNo(answerData.get(k).getAnswerNo());
								answerList.add(answer);
							}
							// Called on every answer pass with the same list, so the question ends
							// up holding all of its answers. When no answers are stored at all,
							// this line is never reached.
							tempQuestion.setAnswerList(answerList);
						}
						questionList.add(tempQuestion);
					}					
				}
				tempType.setQuestionList(questionList);
			mData.add(tempType);
			}
		} catch (Exception e) {
			// An exception returns the types added so far, or null if it came before the list was
			// created.
			e.printStackTrace();
		}
		return mData;
	}
	/**
	 * All program rows; null on failure.
	 */
	public List<ProgramInfo> getSBNKProgramList() {
		List<ProgramInfo> data = null;
		try {			
			Dao<ProgramInfo, Integer> dao = helper.getDao(ProgramInfo.class);
			data = dao.queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * All questions as stored, without answers attached; null on failure, which makes
	 * getSBNKTypeList fail as well.
	 */
	public List<QuestionInfo> getSBNKQuestionList() {
		List<QuestionInfo> data = null;
		try {			
			Dao<QuestionInfo, Integer> dao = helper.getDao(QuestionInfo.class);
			data = dao.queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * All answers as stored; null on failure.
	 */
	public List<Answer> getSBNKAnswerList() {
		List<Answer> data = null;
		try {			
			Dao<Answer, Integer> dao = helper.getDao(Answer.class);
			data = dao.queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * Rows of one type; null if the query fails.
	 */
	public List<TargetFkjbSearchEntity> getFkjbForType(Context mContext,int type) {
		List<TargetFkjbSearchEntity> infors =null;
		try {
			Dao<TargetFkjbSearchEntity, Integer> templateDao = helper
					.getDao(TargetFkjbSearchEntity.class);
			infors= templateDao.queryBuilder().where().eq("type", type).query();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return infors;
	}
	/**
	 * Replaces the rows of the first entity's type, so the list should hold a single type. The
	 * delete is skipped when the table is empty; otherwise an empty list makes get(0) throw
	 * IndexOutOfBoundsException outside the catch.
	 */
	public void saveFkjbForType(Context mContext, List<TargetFkjbSearchEntity> infors) {
		try {
			Dao<TargetFkjbSearchEntity, Integer> templateDao = helper.getDao(TargetFkjbSearchEntity.class);
			long count = templateDao.countOf();
			if(count>0){
				DeleteBuilder<TargetFkjbSearchEntity, Integer> deleteBuilder = templateDao.deleteBuilder();
				deleteBuilder.where().eq("type", infors.get(0).getType());
				deleteBuilder.delete();
			}
			for (TargetFkjbSearchEntity entityInfo : infors) {
				// createOrUpdate keeps one row per id.
				templateDao.createOrUpdate(entityInfo);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Deletes the rows of this type in every depart.
	 */
	public void clearFkjbForType(Context mContext,int type) {
		try {
			Dao<TargetFkjbSearchEntity, Integer> templateDao = helper.getDao(TargetFkjbSearchEntity.class);
			DeleteBuilder<TargetFkjbSearchEntity, Integer> deleteBuilder = templateDao.deleteBuilder();
			deleteBuilder.where().eq("type", type);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Narrows getFkjbForType to one depart.
	 */
	public List<TargetFkjbSearchEntity> getFkjbCureForType(Context mContext,int type,String depart) {
		List<TargetFkjbSearchEntity> infors =null;
		try {
			Dao<TargetFkjbSearchEntity, Integer> templateDao = helper
					.getDao(TargetFkjbSearchEntity.class);
			infors= templateDao.queryBuilder().where().eq("type", type).and().eq("depart", depart).query();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return infors;
	}
	/**
	 * Deletes only the rows of this type and depart pair.
	 */
	public void clearFkjbCureForType(Context mContext,int type,String depart) {
		try {
			Dao<TargetFkjbSearchEntity, Integer> templateDao = helper.getDao(TargetFkjbSearchEntity.class);
			DeleteBuilder<TargetFkjbSearchEntity, Integer> deleteBuilder = templateDao.deleteBuilder();
			deleteBuilder.where().eq("type", type).and().eq("depart", depart);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same as saveFkjbForType, but the replaced scope is the first entity's type and depart pair;
	 * rows of that type in other departs stay.
	 */
	public void saveFkjbForCureType(Context mContext, List<TargetFkjbSearchEntity> infors) {
		try {
			Dao<TargetFkjbSearchEntity, Integer> templateDao = helper.getDao(TargetFkjbSearchEntity.class);
			long count = templateDao.countOf();
			if(count>0){
				DeleteBuilder<TargetFkjbSearchEntity, Integer> deleteBuilder = templateDao.deleteBuilder();
				deleteBuilder.where().eq("type", infors.get(0).getType()).and().eq("depart", infors.get(0).getDepart());
				deleteBuilder.delete();
			}
			for (TargetFkjbSearchEntity entityInfo : infors) {
				templateDao.createOrUpdate(entityInfo);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps one row per type name: the previous row with that name is deleted, then a new one
	 * holding str is written.
	 */
	public void saveTpntType(String str,String typeName) {
		try {
			Dao<TPntType, Integer> typeDao = helper.getDao(TPntType.class);
			TPntType type= new TPntType();
			type.setType(typeName);
			type.setStr(str);
			DeleteBuilder<TPntType, Integer> deleteBuilder = typeDao.deleteBuilder();
			deleteBuilder.where().eq("type", typeName);
			deleteBuilder.delete();
			typeDao.createOrUpdate(type);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the first stored row whatever its type, or an empty TPntType when the table is
	 * empty.
	 */
	public TPntType getTpntType(){
		List<TPntType> listData = null;
		try {
			Dao<TPntType, Integer> dao = helper.getDao(TPntType.class);
			listData = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(listData.size()>0){
			return listData.get(0);
		}else{
			return new TPntType();
		}
	}
	/**
	 * Reads the JSON stored for one type name and parses it into a TypeList. With no stored row
	 * the empty string is parsed, Gson returns null, and an empty TypeList is returned. Malformed
	 * JSON throws JsonSyntaxException past the SQLException catch.
	 */
	public TypeList getTPntType(String type) {
		TypeList list = null;
		try {
			Dao<TPntType, Integer> typeDao = helper.getDao(TPntType.class);
			Gson gson  = new Gson();
			List<TPntType> typeL = typeDao.queryForEq("type", type);
			list = gson.fromJson(typeL.size()>0?typeL.get(0).getStr():"", TypeList.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(list == null){
			list = new TypeList();
		}
		return list;
	}
	/**
	 * Deletes the detail row whose id equals the argument, then creates the parsed entity. The
	 * entity's own id is whatever the JSON holds, so the argument only chooses which old row is
	 * removed.
	 */
	public void saveTargetWomanDetail(String data,long id) {
		try{
		Gson gson = new Gson();
		TargetWomanDetailEntity entity = gson.fromJson(data,TargetWomanDetailEntity.class);
		Dao<TargetWomanDetailEntity, Integer> dao = helper.getDao(TargetWomanDetailEntity.class);
		DeleteBuilder<TargetWomanDetailEntity, Integer> deleteBuilder = dao.deleteBuilder();
		deleteBuilder.where().eq("id", id);
		deleteBuilder.delete();
		dao.create(entity);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	/**
	 * An empty entity is returned when no row has the id; null comes back only if the query
	 * throws. When a row exists, the lookup runs twice.
	 */
	public TargetWomanDetailEntity getTargetWomanDetail(long id){
		TargetWomanDetailEntity data = null;
		try {
			Dao<TargetWomanDetailEntity, Integer> dao = helper.getDao(TargetWomanDetailEntity.class);
			if(dao.queryForEq("id", id).size()>0){
				data = dao.queryForEq("id", id).get(0);
			}else{
				data = new TargetWomanDetailEntity();
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * Deletes every stored detail row.
	 */
	public void deletTargetWomanDetail() {
		try {
			Dao<TargetWomanDetailEntity, Integer> dao = helper.getDao(TargetWomanDetailEntity.class);
			DeleteBuilder<TargetWomanDetailEntity, Integer> deleteBuilder = dao.deleteBuilder();
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**目标女人列表存储
	 * @param mainData
	 * @param typeName总表
	 */
	public void saveListData(String mainData,String typeName) {
		try{
			Dao<ListData, Integer> dao = helper.getDao(ListData.class);
			DeleteBuilder<ListData, Integer> deleteBuilder = dao.deleteBuilder();
			// Clears the whole list table, not just typeName, so saving one list type drops every
			// other type.
			deleteBuilder.delete();

			Gson gson = new Gson();
			// Each array element is parsed separately and stamped with typeName, which getListData
			// filters on through the typ_name column.
			JSONArray jsonAraay = new JSONArray(mainData);
			for (int i = 0; i < jsonAraay.length(); i++) {
				ListData data = new ListData();
				data = gson.fromJson(jsonAraay.getString(i),ListData.class);
				data.setTypeName(typeName);
				dao.createOrUpdate(data);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**获取列表数据
	 * @param typeName 列表类型
	 */
	public List<ListData> getListData(String typeName) {
		// Returns null, not an empty list, when no row has this type name or the query fails.
		List<ListData> list = null;
		try {
			Dao<ListData, Integer> dao = helper.getDao(ListData.class);
			if(dao.queryBuilder().where().eq("typ_name", typeName).query().size()>0){
				list = dao.queryBuilder().where().eq("typ_name", typeName).query();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Rows whose hotornew column equals type; null on failure.
	 */
	public ArrayList<TopicListModel> getCommunityTopicList(Context mContext, String type) {
		ArrayList<TopicListModel> list;
		try {
			Dao<TopicListModel, Integer> dao = helper.getDao(TopicListModel.class);
			list = (ArrayList<TopicListModel>)dao.queryBuilder().where().eq("hotornew", type).query();

		} catch (SQLException e) {
			e.printStackTrace();
			list=null;
		}
		return list;
	}
	/**
	 * Replaces the rows of one hotornew value. The argument is not written onto the entities, so
	 * they must already hold it, or getCommunityTopicList will not return them.
	 */
	public void saveCommunityTopicList(Context mContext, List<TopicListModel> infors, String hotOrNew) {
		try {
			Dao<TopicListModel, Integer> templateDao = helper.getDao(TopicListModel.class);
			DeleteBuilder<TopicListModel, Integer> deleteBuilder = templateDao.deleteBuilder();
			deleteBuilder.where().eq("hotornew",hotOrNew);
			deleteBuilder.delete();
			for (TopicListModel entityInfo : infors) {
				templateDao.createOrUpdate(entityInfo);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Upserts by id without deleting anything, so existing topics stay.
	 */
	public void addCommunityTopicList(Context mContext, List<TopicListModel> infors, String hotOrNew) {
		try {
			Dao<TopicListModel, Integer> templateDao = helper.getDao(TopicListModel.class);
			for (TopicListModel entityInfo : infors) {
				templateDao.createOrUpdate(entityInfo);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 百科表保存全部数据
	 */
	public void saveEncyclopediaInfo (Encyclopedia encyclopedia){
		// createOrUpdate matches on the entity id, so an entity whose id is already stored
		// overwrites that row.
		try {
			Dao<Encyclopedia, Integer> templateDao = helper.getDao(Encyclopedia.class);
			templateDao.deleteBuilder().where().eq("introduce",encyclopedia.getIntroduce());
			templateDao.createOrUpdate(encyclopedia);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取百科全部数据内容
	 */
	public Encyclopedia getEncyclopediaInfo (int from,String methodName,String paramName,String id){
		Encyclopedia encyclopedia = null;
		try {
			Dao<Encyclopedia, Integer> templateDao = helper.getDao(Encyclopedia.class);
			// All four values must match; null when no row does or when the query fails.
			encyclopedia=templateDao.queryBuilder().where().eq("from",from).and().eq("methodName", methodName).and().eq("paramName", paramName).and().eq("id",id).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return encyclopedia;
	}
	/**保存帖子详情列表
	 * @param list
	 * @param title表
	 */
	public void savePostDetailsMode(List<PostDetailsMode> list,String title) {
		// Each post is stamped with the title before it is written so getPostDetailMode can read
		// it back by title; rows that share an id are replaced.
		try{
			Dao<PostDetailsMode, Integer> dao = helper.getDao(PostDetailsMode.class);
			dao.deleteBuilder().where().eq("title", title);
			for(PostDetailsMode postDetailsMode:list){
				postDetailsMode.setTitle(title);
				dao.createOrUpdate(postDetailsMode);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public List<PostDetailsMode>  getPostDetailMode( String title) {
		List<PostDetailsMode> list =null;
		try {
			Dao<PostDetailsMode, Integer> dao = helper.getDao(PostDetailsMode.class);
			list = 	dao.queryBuilder().where().eq("title", title).query();
			// If the query throws, list is still null and null is returned.
			if(list==null){
				list = new ArrayList<PostDetailsMode>();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 保存女人的生物学年龄表和子项
	 */
	public void saveCheckListAndItems(String mainData,String name) {
		// Replaces both tables' rows for one name, then writes each check list and its nested
		// items, stamped with that name.
		try{
			Dao<CheckList, Integer> checkDao = helper.getDao(CheckList.class);
			Dao<Items, Integer> itemsDao = helper.getDao(Items.class);
			DeleteBuilder<CheckList, Integer> checkDeleteBuilder = checkDao.deleteBuilder();
			checkDeleteBuilder.where().eq("name", name);
			checkDeleteBuilder.delete();
			DeleteBuilder<Items, Integer> itemsDeleteBuilder = itemsDao.deleteBuilder();
			itemsDeleteBuilder.where().eq("name", name);
			itemsDeleteBuilder.delete();
			Gson gson = new Gson();
			JSONArray arr = new JSONArray(mainData);
			// Starts at index 1, so the first array element is never stored; e.g. a four-element
			// array stores elements 1 to 3.
			for(int i=1;i<arr.length();i++){
				CheckList checkList = gson.fromJson(arr.getString(i), CheckList.class);
				checkList.setName(name);
				checkDao.createOrUpdate(checkList);
				List<Items> itemSet = checkList.getItemSet();
				for(int j=0;j<itemSet.size();j++){
					Items items = itemSet.get(j);
					items.setName(name);
					itemsDao.createOrUpdate(items);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	  * @Title: getItems
	  * @Description: 获取对应表名的子项内容
	  * @param name  表名
	  * @return
	 */
	public List<Items>  getItems( String name) {
		List<Items> list =new ArrayList<Items>();
		try {
			Dao<Items, Integer> dao = helper.getDao(Items.class);
			// Replaces the preset empty list with the query result; on failure the empty list is
			// returned.
			list = 	dao.queryBuilder().where().eq("name", name).query();	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**从本地获取生物学年龄列表
	  * @Title: getCheckList
	  * @param name表
	  * @return
	 */
	public List<CheckList> getCheckList( String name) {
		List<CheckList> list =new ArrayList<CheckList>();
		try {
			Dao<CheckList, Integer> dao = helper.getDao(CheckList.class);
			List<CheckList> checkLists =  dao.queryBuilder().where().eq("name", name).query();
			for(CheckList checkList:checkLists){
				// Each check list receives the full item list for the name, not only its own
				// items, and the items are queried again for every check list.
				checkList.setItemSet(getItems(name));
			}
			
			list = checkLists;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**保存专科介绍
	  * @Title: saveSpecialtyIntroductionEntity
	  * @param str 介绍内容
	  * @param id 
	 */
	public void saveSpecialtyIntroductionEntity(String str, long id) {
		// The row is keyed by the given id, so createOrUpdate overwrites the introduction already
		// stored under that id.
		try {
			Dao<SpecialtyIntroductionEntity, Integer> dao = helper.getDao(SpecialtyIntroductionEntity.class);			
			SpecialtyIntroductionEntity specialtyIntroductionEntity = new SpecialtyIntroductionEntity();
			specialtyIntroductionEntity.setContent(str);
			specialtyIntroductionEntity.setId(id);
			dao.deleteBuilder().where().eq("id", id);
			dao.createOrUpdate(specialtyIntroductionEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public SpecialtyIntroductionEntity getSpecialtyIntroductionEntity(long id) {
		SpecialtyIntroductionEntity entity =null;
		try {
			Dao<SpecialtyIntroductionEntity, Integer> dao = helper.getDao(SpecialtyIntroductionEntity.class);
			// get(0) throws when nothing matches, and the catch turns that into a null result.
			entity =dao.queryBuilder().where().eq("id", id).query().get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}
	/**
	 * Stamps name and subname on every entry so getSpecialtyNewsEntity can filter on the pair;
	 * rows are upserted by id.
	 */
	public void saveSpecialNewsEntity(List<SpecialtyNewsEntity> list,String name,String subname) {
		try {
			Dao<SpecialtyNewsEntity, Integer> dao= helper.getDao(SpecialtyNewsEntity.class);
			dao.deleteBuilder().where().eq("name",name).and().eq("subname", subname);
			
			for(SpecialtyNewsEntity specialtyNewsEntity:list ){
				specialtyNewsEntity.setName(name);
				specialtyNewsEntity.setSubname(subname);	
				dao.createOrUpdate(specialtyNewsEntity);
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	public List<SpecialtyNewsEntity> getSpecialtyNewsEntity( String name,String subname) {
		List<SpecialtyNewsEntity> list=null;
		try {
			Dao<SpecialtyNewsEntity, Integer> dao = helper.getDao(SpecialtyNewsEntity.class);
			// Null only when the query fails.
			list=dao.queryBuilder().where().eq("name",name).and().eq("subname", subname).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	  * @Title: saveZntjData
	  * @Description:  	 智能提醒
	  * @param listData智能提醒全部内容
	  * @param ebookType存储类型
	 */
	public void saveZntjData(List<TargetWomanEntity> listData,String ebookType) {
		// Replaces the rows of one ebook_type. Entities are not stamped, so their own ebook_type
		// decides whether getZntjData finds them.
		try {
			Dao<TargetWomanEntity, Integer> dao=helper.getDao(TargetWomanEntity.class);
			DeleteBuilder<TargetWomanEntity, Integer> deleteBuilder = dao.deleteBuilder();
			deleteBuilder.where().eq("ebook_type", ebookType);
			deleteBuilder.delete();
			for(TargetWomanEntity targetWomanEntity:listData){
			dao.createOrUpdate(targetWomanEntity);	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	  * @Title: getZntjData
	  * @Description:  获取全部智能提醒数据
	  * @param ebookType类型
	  * @param type
	  * @return
	 */
	public List<TargetWomanEntity> getZntjData(String ebookType, int type) {
		List<TargetWomanEntity> list = null;
		try {
			Dao<TargetWomanEntity, Integer> dao=helper.getDao(TargetWomanEntity.class);
			// typeString is compared with an int argument.
			list=dao.queryBuilder().where().eq("ebook_type", ebookType).and().eq("typeString", type).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	  * @Title: saveJqllData
	  * @Description: 保存紧急联络
	  * @param listData
	  * @param ebookType
	 */
	public void saveJqllData(List<TargetWomanEntity> listData,String ebookType) {
		// Clears the whole table shared with saveZntjData, so rows of every ebook type, reminder
		// rows included, are removed before the new list is written.
		try {
			Dao<TargetWomanEntity, Integer> dao=helper.getDao(TargetWomanEntity.class);
			dao.deleteBuilder().delete();
			for(TargetWomanEntity targetWomanEntity:listData){
				dao.createOrUpdate(targetWomanEntity);	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**从本地获取紧急联络
	  * @Title: getJqllData
	  * @param ebookType紧急联络子项类型
	  * @param typeString
	  * @return
	 */
	public List<TargetWomanEntity> getJqllData(String ebookType,int typeString) {
		List<TargetWomanEntity> list = null;
		try {
			Dao<TargetWomanEntity, Integer> dao=helper.getDao(TargetWomanEntity.class);
			// Same query as getZntjData, over the same table.
			list=dao.queryBuilder().where().eq("ebook_type", ebookType).and().eq("typeString", typeString).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	  * @Title: saveCureDepart
	  * @param departments
	 */
	public void saveCureDepart(List<CureTEMPDepartment> departments) {
		try{
			// Full replace: every department row is deleted before the new list is upserted.
			Dao<CureTEMPDepartment, Integer> dao=helper.getDao(CureTEMPDepartment.class);
			DeleteBuilder<CureTEMPDepartment, Integer> deleteBuilder = dao.deleteBuilder();
			deleteBuilder.delete();
			for(CureTEMPDepartment department:departments){
				dao.createOrUpdate(department);	
			}
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	/**
	  * @Title: getCureDepart
	  * @Description: 获取诊疗方案模板相关科室
	  * @param templateType
	  * @return
	 */
	public List<CureTEMPDepartment> getCureDepart(String templateType) {
		List<CureTEMPDepartment> list = null;
		try{
			Dao<CureTEMPDepartment, Integer> dao=helper.getDao(CureTEMPDepartment.class);
			// Filters by template type; null on failure.
			list=dao.queryBuilder().where().eq("templateType", templateType).query();
		}catch(SQLException e){
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 保存健康频道文章
	 */
	public void saveHealthChannelData(List<EssayList> list, String name) {
		try{
			 // Clears the articles of every name type before writing these, so only the last saved
			 // name type remains. Each article is stamped with name for getHealthChannelData.
			 Dao<EssayList, Integer> dao=helper.getDao(EssayList.class);
			dao.deleteBuilder().delete();


			for(EssayList essayList:list){
				essayList.setNameType(name);
				dao.createOrUpdate(essayList);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Upserts by id without clearing. An article sharing an id with a stored one overwrites it and
	 * takes this name type.
	 */
	public void addHealthChannelData(List<EssayList> list, String name) {
		try{
			 Dao<EssayList, Integer> dao=helper.getDao(EssayList.class);
			for(EssayList essayList:list){
				essayList.setNameType(name);
				dao.createOrUpdate(essayList);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public List<EssayList>  getHealthChannelData( String name) {
		List<EssayList> list =new ArrayList<EssayList>();
		try {
			Dao<EssayList, Integer> dao = helper.getDao(EssayList.class);
			// At most 20 rows; no ordering is set, so SQLite decides which 20 are returned.
			list = dao.queryBuilder().limit(20).where().eq("nametype", name).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
