/*
 * Keeps cure-center and health-center reference data (departments, experts, offline bookmarks) and
 * observation templates with their items, answers and programs in the local database, through
 * ORMLite DAOs taken from one open helper. Save methods clear a table and then insert each entity,
 * search methods load a whole table and filter it in memory by substring, and the offline getters
 * run raw SQL joins against the offline table, keyed by a type string. Every method catches and
 * prints its exceptions instead of throwing, so callers see null, empty, false or partial results.
 * The helper is a static field that the constructor sets, shared by all instances and by the
 * static getTemplateInfos, so an operator must be constructed before any call.
 */
package com.rendatia.pathfinder.activity.curecenter.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.rendatia.pathfinder.model.curecenter.entity.CHOfflineHealthCureCenterEntity;
import com.rendatia.pathfinder.model.observation.bean.AnswerInfo;
import com.rendatia.pathfinder.model.observation.bean.CureDepartmentEntity;
import com.rendatia.pathfinder.model.observation.bean.CureExpertsEntity;
import com.rendatia.pathfinder.model.observation.bean.HealthCenterDepartmentEntity;
import com.rendatia.pathfinder.model.observation.bean.HealthCenterExpertsEntity;
import com.rendatia.pathfinder.model.observation.bean.ItemInfo;
import com.rendatia.pathfinder.model.observation.bean.ProgramInfo;
import com.rendatia.pathfinder.model.observation.bean.TemplateInfo;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.loopj.android.db.BaseOpenHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CureHealthDaoOperator {
	
	/**
	 * Static, so each new operator replaces the helper for every existing instance and for the
	 * static getTemplateInfos; it stays null until the first constructor call.
	 */
	static BaseOpenHelper helper;
	
	public CureHealthDaoOperator(BaseOpenHelper helper){
		this.helper = helper;
	}

	/**
	 * True when at least one ItemInfo row has this template_id; false when there are none, and
	 * also when any exception occurs, so a database error reads the same as "no template".
	 */
	public boolean hasCureTemplate(Context mContext, String templateID) {
		try {
			@SuppressWarnings("unchecked")
			Dao<ItemInfo, Integer> dao = helper.getDao(ItemInfo.class);
			QueryBuilder<ItemInfo, Integer> builder  = dao.queryBuilder();
			// Loads every matching row only to test whether the list is empty.
			List<ItemInfo> info = builder.where().eq("template_id", templateID).query();
			if(info != null && info.size()!=0){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			
		}
		return false;
		
	}
	
	/**
	 * Returns every stored row, or null when the DAO throws, so callers such as
	 * searchHealthDepartmentInfo must expect null.
	 */
	public List<HealthCenterDepartmentEntity> getHealthCenterDepartmentInfor(Context mContext) {
		
		List<HealthCenterDepartmentEntity> list = null;
		
		try {
			Dao<HealthCenterDepartmentEntity, Integer> dao = helper.getDao(HealthCenterDepartmentEntity.class);
			list = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Replaces the whole table: it deletes all rows first, then createOrUpdate inserts or
	 * overwrites each entity by id. The list must be non-null, because only SQLException is
	 * caught. A failure part-way leaves the table cleared and holding only the rows written so
	 * far.
	 */
	public void saveHealthCenterDepartmentInfor(Context mContext, List<HealthCenterDepartmentEntity> cureListEntities) {
		
		try {
			Dao<HealthCenterDepartmentEntity, Integer> templateDao = helper.getDao(HealthCenterDepartmentEntity.class);
			templateDao.deleteBuilder().delete();
			for (HealthCenterDepartmentEntity templateInfo : cureListEntities) {
				templateDao.createOrUpdate(templateInfo);
			}
			// Reads the full table again just to log its row count after the save.
			Log.v("mzc", "all size = " + templateDao.queryForAll().size());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public List<HealthCenterExpertsEntity> getHealthCenterExpertsInfor(Context mContext) {
		
		List<HealthCenterExpertsEntity> list = null;
		
		try {
			Dao<HealthCenterExpertsEntity, Integer> dao = helper.getDao(HealthCenterExpertsEntity.class);
			list = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Same clear-then-insert replacement as the department save, applied to the expert table.
	 */
	public void saveHealthCenterExpertsInfor(Context mContext, List<HealthCenterExpertsEntity> cureListEntities) {
		
		try {
			Dao<HealthCenterExpertsEntity, Integer> templateDao = helper.getDao(HealthCenterExpertsEntity.class);
			templateDao.deleteBuilder().delete();
			for (HealthCenterExpertsEntity templateInfo : cureListEntities) {
				templateDao.createOrUpdate(templateInfo);
			}
			Log.v("mzc", "all size = " + templateDao.queryForAll().size());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds one bookmark without clearing anything: an entity whose id already exists overwrites
	 * that row, and any other id adds a row. The offline getters below join against this table by
	 * template_id and type.
	 */
	public void saveOfflineHealthCureCenterInfor(Context mContext, CHOfflineHealthCureCenterEntity cureListEntities) {
		
		try {
			Dao<CHOfflineHealthCureCenterEntity, Integer> templateDao = helper.getDao(CHOfflineHealthCureCenterEntity.class);
			templateDao.createOrUpdate(cureListEntities);
			
			Log.v("mzc", "all size = " + templateDao.queryForAll().size());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Filters the full department table in memory, keeping rows whose name or doctor name contains
	 * the keyword. Returns null only when getDao throws SQLException; other errors, such as a null
	 * table list or a null name, propagate to the caller.
	 */
	public List<HealthCenterDepartmentEntity> searchHealthDepartmentInfo(Context mContext, String keyword) {
		try {
			helper.getDao(HealthCenterDepartmentEntity.class);
			List<HealthCenterDepartmentEntity> res = getHealthCenterDepartmentInfor(mContext);
			List<HealthCenterDepartmentEntity> list = new ArrayList<HealthCenterDepartmentEntity>();
			for (HealthCenterDepartmentEntity ent : res) {
				// contains is case-sensitive and literal: keyword "card" does not match
				// "Cardiology", and an empty keyword matches every row.
				if(ent.getName().contains(keyword) || ent.getDoctorName().contains(keyword))
					list.add(ent);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
		}
		return null;
	}
	
	/**
	 * Same in-memory filter as the department search, but an expert row also matches on its doctor
	 * department, so a keyword found only in the department still selects the row.
	 */
	public List<HealthCenterExpertsEntity> searchHealthExpertInfo(Context mContext, String keyword) {
		try {
			helper.getDao(HealthCenterExpertsEntity.class);
			List<HealthCenterExpertsEntity> res = getHealthCenterExpertsInfor(mContext);
			List<HealthCenterExpertsEntity> list = new ArrayList<HealthCenterExpertsEntity>();
			for (HealthCenterExpertsEntity ent : res) {
				if(ent.getName().contains(keyword) || ent.getDoctorName().contains(keyword)
						|| ent.getDoctorDepartment().contains(keyword))
					list.add(ent);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
		}
		return null;
	}
	
	/**
	 * Returns the health experts that have a 'health_expert' bookmark. It copies each joined row
	 * by hand into a new entity instead of mapping it through the DAO. The result is null only if
	 * a getDao call throws before the list exists; otherwise it is a list, and that list is empty
	 * when the database is not writable or the query fails.
	 */
	public List<HealthCenterExpertsEntity> getOfflineHealthCenterExpertInfors(Context mContext) {
		List<HealthCenterExpertsEntity> datas = null;
		try {
			Dao<HealthCenterExpertsEntity, Integer> dao = helper.getDao(HealthCenterExpertsEntity.class);
			Dao<CHOfflineHealthCureCenterEntity, Integer> offLineDao = helper.getDao(CHOfflineHealthCureCenterEntity.class);
			QueryBuilder<HealthCenterExpertsEntity, Integer> builder = dao.queryBuilder();
			QueryBuilder<CHOfflineHealthCureCenterEntity, Integer> offLineBuilder = offLineDao.queryBuilder();
			datas = new ArrayList<HealthCenterExpertsEntity>();
			
			// The writable handle is needed because of the check below: a database that is
			// read-only or closed skips the query and leaves the list empty.
			SQLiteDatabase db = helper.getWritableDatabase();
		    try {
		        if (db != null && db.isOpen() && !db.isReadOnly()) {
		            // Implicit inner join: each bookmark row of this type whose template_id equals
		            // an expert id yields that expert once, so two bookmarks with the same
		            // template_id produce the expert twice.
		            String sql = "select a.* from health_center_experts_entity a, bh_cure_offline_health_cure_center_table b where a.id=b.template_id and b.type='health_expert'";
		            
		            // No placeholders in the SQL, so no selection arguments are passed.
		            Cursor c = db.rawQuery(sql, null);
		            if (c != null) {
		            	try {
		            	HealthCenterExpertsEntity entity = null;
		                // A new cursor sits before its first row, so moveToNext both advances the
		                // cursor and ends the loop after the last row.
		                while (c.moveToNext()) {
		                	entity = new HealthCenterExpertsEntity();
		                	// Columns are looked up by name on every row. If a name is not in the
		                	// result, getColumnIndex gives -1, the read fails, and the outer inner
		                	// catch ends the loop, keeping only the rows copied before that point.
		                	String bigTemplateId = c.getString(c.getColumnIndex("bigTemplate_id"));
		                	String classification = c.getString(c.getColumnIndex("classification"));
		                	String collectCount = c.getString(c.getColumnIndex("collect_ount"));
		                	String doctorDepartment = c.getString(c.getColumnIndex("doctor_department"));
		                	String doctorId = c.getString(c.getColumnIndex("doctor_id"));
		                	String doctorLevel = c.getString(c.getColumnIndex("doctor_level"));
		                	String doctorName = c.getString(c.getColumnIndex("doctor_name"));
		                	String downCount = c.getString(c.getColumnIndex("down_count"));
		                	// The id is read as a long, unlike the other columns, which are read
		                	// as strings.
		                	long id = c.getLong(c.getColumnIndex("id"));
		                	String ill = c.getString(c.getColumnIndex("ill"));
		                	String imagepath = c.getString(c.getColumnIndex("image_path"));
		                	String name = c.getString(c.getColumnIndex("name"));
		                	String upCount = c.getString(c.getColumnIndex("up_count"));
		                	String leftOrRight = c.getString(c.getColumnIndex("left_or_right"));
		                	
		                	entity.setBigTemplateId(bigTemplateId);
		                	entity.setClassification(classification);
		                	entity.setCollectCount(collectCount);
		                	entity.setDoctorDepartment(doctorDepartment);
		                	entity.setDoctorId(doctorId);
		                	entity.setDoctorLevel(doctorLevel);
		                	entity.setDoctorName(doctorName);
		                	entity.setDownCount(downCount);
		                	entity.setId(id);
		                	entity.setIll(ill);
		                	entity.setImagepath(imagepath);
		                	entity.setName(name);
		                	entity.setUpCount(upCount);
		                	entity.setLeftOrRight(leftOrRight);
		                	
		                	datas.add(entity);
		                }
		            	} finally {
		            		// Closes the cursor even when a column read throws part-way through
		            		// the loop.
		            		c.close();
		            	}
		            }
		        }
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return datas;
	}
	/**
	 * Same join-and-copy pattern as the health experts, against the cure department table,
	 * filtered on the bookmark type 'cure_dapartment'. The literal must match the type stored in
	 * the offline table exactly, or no rows join.
	 */
	public List<CureDepartmentEntity> getOfflineCureCenterDepartmentInfors(Context mContext) {
		List<CureDepartmentEntity> datas = null;
		try {
			Dao<CureDepartmentEntity, Integer> dao = helper.getDao(CureDepartmentEntity.class);
			Dao<CHOfflineHealthCureCenterEntity, Integer> offLineDao = helper.getDao(CHOfflineHealthCureCenterEntity.class);
			QueryBuilder<CureDepartmentEntity, Integer> builder = dao.queryBuilder();
			QueryBuilder<CHOfflineHealthCureCenterEntity, Integer> offLineBuilder = offLineDao.queryBuilder();
			datas = new ArrayList<CureDepartmentEntity>();
			
			SQLiteDatabase db = helper.getWritableDatabase();
		    try {
		        if (db != null && db.isOpen() && !db.isReadOnly()) {
		            String sql = "select a.* from bh_ad_observation_department_table a, bh_cure_offline_health_cure_center_table b where a.id=b.template_id and b.type='cure_dapartment'";
		            
		            Cursor c = db.rawQuery(sql, null);
		            if (c != null) {
		            	try {
		            	CureDepartmentEntity entity = null;
		            	while (c.moveToNext()) {
		            		entity = new CureDepartmentEntity();
		                	String bigTemplateId = c.getString(c.getColumnIndex("bigTemplate_id"));
		                	String classification = c.getString(c.getColumnIndex("classification"));
		                	String collectCount = c.getString(c.getColumnIndex("collect_ount"));
		                	String doctorDepartment = c.getString(c.getColumnIndex("doctor_department"));
		                	String doctorId = c.getString(c.getColumnIndex("doctor_id"));
		                	String doctorLevel = c.getString(c.getColumnIndex("doctor_level"));
		                	String doctorName = c.getString(c.getColumnIndex("doctor_name"));
		                	String downCount = c.getString(c.getColumnIndex("down_count"));
		                	long id = c.getLong(c.getColumnIndex("id"));
		                	String ill = c.getString(c.getColumnIndex("ill"));
		                	String imagepath = c.getString(c.getColumnIndex("image_path"));
		                	String name = c.getString(c.getColumnIndex("name"));
		                	String upCount = c.getString(c.getColumnIndex("up_count"));
		                	String leftOrRight = c.getString(c.getColumnIndex("left_or_right"));
		                	
		                	entity.setBigTemplateId(bigTemplateId);
		                	entity.setClassification(classification);
		                	entity.setCollectCount(collectCount);
		                	entity.setDoctorDepartment(doctorDepartment);
		                	entity.setDoctorId(doctorId);
		                	entity.setDoctorLevel(doctorLevel);
		                	entity.setDoctorName(doctorName);
		                	entity.setDownCount(downCount);
		                	entity.setId(id);
		                	entity.setIll(ill);
		                	entity.setImagepath(imagepath);
		                	entity.setName(name);
		                	entity.setUpCount(upCount);
		                	entity.setLeftOrRight(leftOrRight);
		                	
		                	datas.add(entity);
		                }
		            	} finally {
		            		c.close();
		            	}
		            }
		        }
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		    // The list is non-null here, because it was created before the inner try could fail.
		    Log.v("mzc", "size = " + datas.size());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return datas;
	}
	/**
	 * Same pattern for cure experts, joined on bookmark type 'cure_expert'; any error ends in a
	 * partial or empty list rather than an exception.
	 */
	public List<CureExpertsEntity> getOfflineCureCenterExpertInfors(Context mContext) {
		List<CureExpertsEntity> datas = null;
		try {
			Dao<CureExpertsEntity, Integer> dao = helper.getDao(CureExpertsEntity.class);
			Dao<CHOfflineHealthCureCenterEntity, Integer> offLineDao = helper.getDao(CHOfflineHealthCureCenterEntity.class);
			QueryBuilder<CureExpertsEntity, Integer> builder = dao.queryBuilder();
			QueryBuilder<CHOfflineHealthCureCenterEntity, Integer> offLineBuilder = offLineDao.queryBuilder();
			datas = new ArrayList<CureExpertsEntity>();
			
			SQLiteDatabase db = helper.getWritableDatabase();
		    try {
		        if (db != null && db.isOpen() && !db.isReadOnly()) {
		            String sql = "select a.* from cure_experts_entity a, bh_cure_offline_health_cure_center_table b where a.id=b.template_id and b.type='cure_expert'";
		            
		            Cursor c = db.rawQuery(sql, null);
		            if (c != null) {
		            	try {
		            	CureExpertsEntity entity = null;
		            	while (c.moveToNext()) {
		            		entity = new CureExpertsEntity();
		                	String bigTemplateId = c.getString(c.getColumnIndex("bigTemplate_id"));
		                	String classification = c.getString(c.getColumnIndex("classification"));
		                	String collectCount = c.getString(c.getColumnIndex("collect_ount"));
		                	String doctorDepartment = c.getString(c.getColumnIndex("doctor_department"));
		                	String doctorId = c.getString(c.getColumnIndex("doctor_id"));
		                	String doctorLevel = c.getString(c.getColumnIndex("doctor_level"));
		                	String doctorName = c.getString(c.getColumnIndex("doctor_name"));
		                	String downCount = c.getString(c.getColumnIndex("down_count"));
		                	long id = c.getLong(c.getColumnIndex("id"));
		                	String ill = c.getString(c.getColumnIndex("ill"));
		                	String imagepath = c.getString(c.getColumnIndex("image_path"));
		                	String name = c.getString(c.getColumnIndex("name"));
		                	String upCount = c.getString(c.getColumnIndex("up_count"));
		                	String leftOrRight = c.getString(c.getColumnIndex("left_or_right"));
		                	
		                	entity.setBigTemplateId(bigTemplateId);
		                	entity.setClassification(classification);
		                	entity.setCollectCount(collectCount);
		                	entity.setDoctorDepartment(doctorDepartment);
		                	entity.setDoctorId(doctorId);
		                	entity.setDoctorLevel(doctorLevel);
		                	entity.setDoctorName(doctorName);
		                	entity.setDownCount(downCount);
		                	entity.setId(id);
		                	entity.setIll(ill);
		                	entity.setImagepath(imagepath);
		                	entity.setName(name);
		                	entity.setUpCount(upCount);
		                	entity.setLeftOrRight(leftOrRight);
		                	
		                	datas.add(entity);
		                }
		            	} finally {
		            		c.close();
		            	}
		            }
		        }
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		    Log.v("mzc", "size = " + datas.size());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return datas;
	}
	/**
	 * Same pattern for health-center departments, joined on bookmark type 'health_dapartment'.
	 */
	public List<HealthCenterDepartmentEntity> getOfflineHealthCenterDepartmentInfors(Context mContext) {
		List<HealthCenterDepartmentEntity> datas = null;
		try {
			Dao<HealthCenterDepartmentEntity, Integer> dao = helper.getDao(HealthCenterDepartmentEntity.class);
			Dao<CHOfflineHealthCureCenterEntity, Integer> offLineDao = helper.getDao(CHOfflineHealthCureCenterEntity.class);
			QueryBuilder<HealthCenterDepartmentEntity, Integer> builder = dao.queryBuilder();
			QueryBuilder<CHOfflineHealthCureCenterEntity, Integer> offLineBuilder = offLineDao.queryBuilder();
			datas = new ArrayList<HealthCenterDepartmentEntity>();
			
			SQLiteDatabase db = helper.getWritableDatabase();
		    try {
		        if (db != null && db.isOpen() && !db.isReadOnly()) {
		            String sql = "select a.* from bh_cure_health_center_department_table a, bh_cure_offline_health_cure_center_table b where a.id=b.template_id and b.type='health_dapartment'";
		            
		            Cursor c = db.rawQuery(sql, null);
		            if (c != null) {
		            	try {
		            	HealthCenterDepartmentEntity entity = null;
		            	while (c.moveToNext()) {
		            		entity = new HealthCenterDepartmentEntity();
		                	String bigTemplateId = c.getString(c.getColumnIndex("bigTemplate_id"));
		                	String classification = c.getString(c.getColumnIndex("classification"));
		                	String collectCount = c.getString(c.getColumnIndex("collect_ount"));
		                	String doctorDepartment = c.getString(c.getColumnIndex("doctor_department"));
		                	String doctorId = c.getString(c.getColumnIndex("doctor_id"));
		                	String doctorLevel = c.getString(c.getColumnIndex("doctor_level"));
		                	String doctorName = c.getString(c.getColumnIndex("doctor_name"));
		                	String downCount = c.getString(c.getColumnIndex("down_count"));
		                	long id = c.getLong(c.getColumnIndex("id"));
		                	String ill = c.getString(c.getColumnIndex("ill"));
		                	String imagepath = c.getString(c.getColumnIndex("image_path"));
		                	String name = c.getString(c.getColumnIndex("name"));
		                	String upCount = c.getString(c.getColumnIndex("up_count"));
		                	String leftOrRight = c.getString(c.getColumnIndex("left_or_right"));
		                	
		                	entity.setBigTemplateId(bigTemplateId);
		                	entity.setClassification(classification);
		                	entity.setCollectCount(collectCount);
		                	entity.setDoctorDepartment(doctorDepartment);
		                	entity.setDoctorId(doctorId);
		                	entity.setDoctorLevel(doctorLevel);
		                	entity.setDoctorName(doctorName);
		                	entity.setDownCount(downCount);
		                	entity.setId(id);
		                	entity.setIll(ill);
		                	entity.setImagepath(imagepath);
		                	entity.setName(name);
		                	entity.setUpCount(upCount);
		                	entity.setLeftOrRight(leftOrRight);
		                	
		                	datas.add(entity);
		                }
		            	} finally {
		            		c.close();
		            	}
		            }
		        }
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		    Log.v("mzc", "size = " + datas.size());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	/**
	 * All cure department rows, or null when the DAO throws SQLException.
	 */
	public List<CureDepartmentEntity> getCureDepartmentInfor(Context mContext) {
		
		List<CureDepartmentEntity> list = null;
		
		try {
			Dao<CureDepartmentEntity, Integer> dao = helper.getDao(CureDepartmentEntity.class);
			list = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * In-memory filter on name, doctor name or doctor department; returns null only when getDao
	 * throws, and a null table list or a null field throws out of the method.
	 */
	public List<CureDepartmentEntity> searchCureDepartmentInfo(Context mContext, String keyword) {
		try {
			helper.getDao(CureDepartmentEntity.class);
			List<CureDepartmentEntity> res = getCureDepartmentInfor(mContext);
			List<CureDepartmentEntity> list = new ArrayList<CureDepartmentEntity>();
			for (CureDepartmentEntity ent : res) {
				if(ent.getName().contains(keyword) || ent.getDoctorName().contains(keyword)
						|| ent.getDoctorDepartment().contains(keyword))
					list.add(ent);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
		}
		return null;
	}
	
	/**
	 * Same filter over the cure expert table, which it loads through getCureExpertsInfor.
	 */
	public List<CureExpertsEntity> searchCureExpertInfo(Context mContext, String keyword) {
		try {
			helper.getDao(CureExpertsEntity.class);
			List<CureExpertsEntity> res = getCureExpertsInfor(mContext);
			List<CureExpertsEntity> list = new ArrayList<CureExpertsEntity>();
			for (CureExpertsEntity ent : res) {
				if(ent.getName().contains(keyword) || ent.getDoctorName().contains(keyword)
						|| ent.getDoctorDepartment().contains(keyword))
					list.add(ent);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
		}
		return null;
	}
	
	/**
	 * 更新常用科室标识
	 */
	public void updateCureDepartUseCount(Context mContext,String id){
		// Increments the row's use count by one and writes it back, for example 3 becomes 4. A
		// missing id does nothing. A non-numeric id makes Integer.valueOf throw
		// NumberFormatException, which this catch does not handle.
		try {
			Dao<CureDepartmentEntity, Integer> dao = helper.getDao(CureDepartmentEntity.class);
			CureDepartmentEntity ent = dao.queryForId(Integer.valueOf(id));
			if(ent != null){
				// Unboxing a null use count on the next line throws a NullPointerException, which
				// escapes the SQLException catch.
				Integer newUseCount = ent.getUseCount();
				newUseCount = newUseCount+1;
				ent.setUseCount(newUseCount);
				dao.update(ent);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same read-increment-update as the department counter, for cure experts; two calls made at
	 * once could each read the same count and both write count+1.
	 */
	public void updateCureExpertUseCount(Context mContext,String id){
		try {
			Dao<CureExpertsEntity, Integer> dao = helper.getDao(CureExpertsEntity.class);
			CureExpertsEntity ent = dao.queryForId(Integer.valueOf(id));
			if(ent != null){
				Integer newUseCount = ent.getUseCount();
				newUseCount = newUseCount+1;
				ent.setUseCount(newUseCount);
				dao.update(ent);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same use-count increment for health-center departments.
	 */
	public void updateHealthDepartUseCount(Context mContext,String id){
		try {
			Dao<HealthCenterDepartmentEntity, Integer> dao = helper.getDao(HealthCenterDepartmentEntity.class);
			HealthCenterDepartmentEntity ent = dao.queryForId(Integer.valueOf(id));
			if(ent != null){
				Integer newUseCount = ent.getUseCount();
				newUseCount = newUseCount+1;
				ent.setUseCount(newUseCount);
				dao.update(ent);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same use-count increment for health-center experts.
	 */
	public void updateHealthExpertUseCount(Context mContext,String id){
		try {
			Dao<HealthCenterExpertsEntity, Integer> dao = helper.getDao(HealthCenterExpertsEntity.class);
			HealthCenterExpertsEntity ent = dao.queryForId(Integer.valueOf(id));
			if(ent != null){
				Integer newUseCount = ent.getUseCount();
				newUseCount = newUseCount+1;
				ent.setUseCount(newUseCount);
				dao.update(ent);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clear-then-insert replacement of the cure department table, with the same partial-state
	 * behaviour on failure as the other save methods.
	 */
	public void saveCureDepartmentInfor(Context mContext, List<CureDepartmentEntity> cureListEntities) {
		
		try {
			Dao<CureDepartmentEntity, Integer> templateDao = helper.getDao(CureDepartmentEntity.class);
			templateDao.deleteBuilder().delete();
			for (CureDepartmentEntity templateInfo : cureListEntities) {
				templateDao.createOrUpdate(templateInfo);
			}
			Log.v("mzc", "all size = " + templateDao.queryForAll().size());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * All cure expert rows, or null on SQLException; searchCureExpertInfo iterates this result.
	 */
	public List<CureExpertsEntity> getCureExpertsInfor(Context mContext) {
		List<CureExpertsEntity> list = null;
		
		try {
			Dao<CureExpertsEntity, Integer> dao = helper.getDao(CureExpertsEntity.class);
			list = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Clear-then-insert replacement of the cure expert table.
	 */
	public void saveCureExpertsInfor(Context mContext, List<CureExpertsEntity> cureListEntities) {
		
		try {
			Dao<CureExpertsEntity, Integer> templateDao = helper.getDao(CureExpertsEntity.class);
			templateDao.deleteBuilder().delete();
			for (CureExpertsEntity templateInfo : cureListEntities) {
				templateDao.createOrUpdate(templateInfo);
			}
			Log.v("mzc", "all size = " + templateDao.queryForAll().size());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes this doctor's template rows, then parses the JSON array and inserts each template.
	 * The delete runs before parsing, so malformed JSON leaves the doctor with no templates. Only
	 * TemplateInfo rows are removed; item, answer and program rows stay.
	 */
	public void saveCureTemplateBaseDataWithJSON(Context mContext, String mainData, String doctorUid) {
		try {
			Dao<TemplateInfo, Integer> dao = helper.getDao(TemplateInfo.class);
			QueryBuilder<TemplateInfo, Integer> queryBuilder = dao.queryBuilder();
			List<TemplateInfo> data = queryBuilder.where().eq("doctor_id", doctorUid).query();
			dao.delete(data);
			Gson gson = new Gson();
			List<TemplateInfo> info = gson.fromJson(mainData, new TypeToken<List<TemplateInfo>>(){}.getType());
			
			for(int i=0; i<info.size(); i++){
				TemplateInfo t = info.get(i);
				// createIfNotExists skips a template whose id is already stored, for example one
				// kept under another doctor, so that row is not overwritten.
				dao.createIfNotExists(t);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Lists this doctor's templates by raw SQL, binding the doctor id through the placeholder.
	 * Only id and name go into each map, although type is also selected. A read-only database or a
	 * query error yields an empty list.
	 */
	public List<HashMap<String,String>> getCureTemplateBaseData(Context mContext, String doctorUid) {
		
		List<HashMap<String,String>> data = new ArrayList<HashMap<String,String>>();
		
		SQLiteDatabase db = helper.getWritableDatabase();
	    try {
	        if (db != null && db.isOpen() && !db.isReadOnly()) {
	            String sql = "select id, name, type from template where doctor_id=?";
	            
	            Cursor c = db.rawQuery(sql, new String[]{doctorUid});
	            if (c != null) {
	            	try {
	            	HashMap<String, String> map;
	                while (c.moveToNext()) {
	                	map = new HashMap<String, String>();
	                	map.put("id", c.getString(c.getColumnIndex("id")));
	                	map.put("name", c.getString(c.getColumnIndex("name")));
	                	data.add(map);
	                }
	            	} finally {
	            		c.close();
	            	}
	            }
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }

		
		return data;
	}
	
	/**
	 * Builds a list of maps from the items of this doctor's first template. Each map holds "id"
	 * for the item id, "title" for the item name and "name" for the item type. With several
	 * templates, the one returned first decides the result. With no template, the null dereference
	 * below is caught and the list stays empty.
	 */
	public List<HashMap<String,String>> getCureBaseTemplate(Context mContext, String doctorUid) {
		
		List<HashMap<String,String>> data = new ArrayList<HashMap<String,String>>();
		try {
			Dao<TemplateInfo, Integer> dao = helper.getDao(TemplateInfo.class);
			QueryBuilder<TemplateInfo, Integer> builder = dao.queryBuilder();
			TemplateInfo template = builder.where().eq("doctor_id", doctorUid).queryForFirst();
			// Throws NullPointerException when the doctor has no template, and the broad catch
			// turns that into an empty result.
			long templateID = template.getId();
			@SuppressWarnings("unchecked")
			Dao<ItemInfo, Integer> itemDao = helper.getDao(ItemInfo.class);
			QueryBuilder<ItemInfo, Integer> itemBuilder = itemDao.queryBuilder();
			List<ItemInfo> itemInfos = itemBuilder.where().eq("template_id", templateID).query();

			for(int i=0; i<itemInfos.size(); i++){
				ItemInfo info = itemInfos.get(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", info.getId()+"");
				map.put("title", info.getName());
				map.put("name", info.getType());
				data.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Empties the template, item, program and answer tables for all doctors, in that order. An
	 * SQLException stops the sequence and leaves the tables already cleared empty.
	 */
	public void clearCureTemplateWithJSON(Context mContext) {
		try {
			Dao<TemplateInfo, Integer> dao = helper.getDao(TemplateInfo.class);
			Dao<ItemInfo, Integer> itemDao = helper.getDao(ItemInfo.class);
			Dao<AnswerInfo, Integer> answerDao = helper.getDao(AnswerInfo.class);
			Dao<ProgramInfo, Integer> programDao = helper.getDao(ProgramInfo.class);

			dao.deleteBuilder().delete();
			itemDao.deleteBuilder().delete();
			programDao.deleteBuilder().delete();
			answerDao.deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses one template from JSON and stores it, then its item, answer and program lists, in
	 * that order. create fails on an id that already exists, and a null child list throws. Either
	 * error is caught, and whatever was stored before it stays, with the rest skipped.
	 */
	public void saveCureTemplateWithJSON(Context mContext, String mainData, String doctorUid) {
		try {
			Gson gson = new Gson();
			Log.v("mzc", "mainData = " + mainData);
			TemplateInfo data = gson.fromJson(mainData, TemplateInfo.class);
			
			Dao<TemplateInfo, Integer> dao = helper.getDao(TemplateInfo.class);
			dao.create(data);
			
			@SuppressWarnings("unchecked")
			Dao<ItemInfo, Integer> itemDao = helper.getDao(ItemInfo.class);
			// The child entities are stored exactly as Gson built them from the JSON.
			List<ItemInfo> itemInfos = data.getItemList();
			for(int i=0; i<itemInfos.size(); i++){
				itemDao.create(itemInfos.get(i));
			}
			
			@SuppressWarnings("unchecked")
			Dao<AnswerInfo, Integer> answerDao = helper.getDao(AnswerInfo.class);
			List<AnswerInfo> orderRuleInfos = data.getAnswerList();
			for(int i=0; i<orderRuleInfos.size(); i++){
				answerDao.create(orderRuleInfos.get(i));
			}
			
			@SuppressWarnings("unchecked")
			Dao<ProgramInfo, Integer> programDao = helper.getDao(ProgramInfo.class);
			List<ProgramInfo> programInfos = data.getProgramList();
			for(int i=0; i<programInfos.size(); i++){
				programDao.create(programInfos.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Never returns null: no matching rows and any error both give an empty list, so callers can
	 * iterate the result directly.
	 */
	public List<ItemInfo> getItemInfos(Context mContext, String templateID) {
		
		List<ItemInfo> data = null;
		
		try {
			@SuppressWarnings("unchecked")
			Dao<ItemInfo, Integer> dao = helper.getDao(ItemInfo.class);
			QueryBuilder<ItemInfo, Integer> builder  = dao.queryBuilder();
			data = builder.where().eq("template_id", templateID).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(data == null){
			data = new ArrayList<ItemInfo>();
		}
		return data;
	}
	
	/**
	 * Answers for the template, with the same guarantee of an empty list instead of null.
	 */
	public List<AnswerInfo> getAnswerInfos(Context mContext, String templateID) {
		
		List<AnswerInfo> data = null;
		
		try {
			@SuppressWarnings("unchecked")
			Dao<AnswerInfo, Integer> dao = helper.getDao(AnswerInfo.class);
			QueryBuilder<AnswerInfo, Integer> builder  = dao.queryBuilder();
			data = builder.where().eq("template_id", templateID).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(data == null){
			data = new ArrayList<AnswerInfo>();
		}
		return data;
	}
	
	/**
	 * Programs for the template, with the same guarantee of an empty list instead of null.
	 */
	public List<ProgramInfo> getProgramInfos(Context mContext, String templateID) {
		
		List<ProgramInfo> data = null;
		
		try {
			@SuppressWarnings("unchecked")
			Dao<ProgramInfo, Integer> dao = helper.getDao(ProgramInfo.class);
			QueryBuilder<ProgramInfo, Integer> builder  = dao.queryBuilder();
			data = builder.where().eq("template_id", templateID).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(data == null){
			data = new ArrayList<ProgramInfo>();
		}
		return data;
	}
	
	/**
	 * Static, so it relies on the static helper set by an earlier constructor call. When no
	 * template has this id, or an error occurs, it returns a newly constructed TemplateInfo rather
	 * than null, so a missing template looks like a blank one.
	 */
	public static TemplateInfo getTemplateInfos(Context mContext, String templateID) {
		
		TemplateInfo data = null;
		
		try {
			Dao<TemplateInfo, Integer> dao = helper.getDao(TemplateInfo.class);
			QueryBuilder<TemplateInfo, Integer> builder  = dao.queryBuilder();
			data = builder.where().eq("id", templateID).queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(data == null){
			data = new TemplateInfo();
		}
		return data;
	}
	
	/**
	 * Inserts or overwrites the template by its id; returns false only when an exception is
	 * thrown.
	 */
	public boolean updateTemplateInfos(Context mContext, TemplateInfo info) {
		
		try {
			Dao<TemplateInfo, Integer> dao = helper.getDao(TemplateInfo.class);
			dao.createOrUpdate(info);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Returns one map per doctor_id for templates of the given type, holding "id" for the doctor
	 * id and "name" for the doctor name. Because of the grouping, the name comes from whichever
	 * row SQLite returns for that group.
	 */
	public List<? extends Map<String, ?>> getOfflineDoctor(Context mContext, String templateType) {
		List<HashMap<String,String>> data = new ArrayList<HashMap<String,String>>();
		try {
			
			Dao<TemplateInfo, Integer> dao = helper.getDao(TemplateInfo.class);
			QueryBuilder<TemplateInfo, Integer> builder = dao.queryBuilder();
			List<TemplateInfo> infos = 
					builder.distinct().groupBy("doctor_id").where().eq("type", templateType).query();
			for(int i=0; i<infos.size(); i++){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", infos.get(i).getDoctorId());
				map.put("name", infos.get(i).getDoctorName());
				data.add(map);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public List<HashMap<String,String>> getOfflineModule(Context mContext, String doctorUid) {
		// Reads the current template type from the GlobalParams singleton rather than from a
		// parameter, so the result depends on global state set elsewhere.
		String templateType = GlobalParams.getInstance().getTemplateType();
		
		// Map the global template type to the stored template type label
		String _type = null;
		if("201".equals(templateType)){
			_type = "5";
		}else if("202".equals(templateType)){
			_type = "6";
		}
		// Any template type other than "201" or "202" leaves _type null, and the method then ends
		// with an empty list.
		List<HashMap<String,String>> data = new ArrayList<HashMap<String,String>>();
		try {
			Dao<TemplateInfo, Integer> dao = helper.getDao(TemplateInfo.class);
			QueryBuilder<TemplateInfo, Integer> builder = dao.queryBuilder();
			
			List<TemplateInfo> infos = builder.where().eq("doctor_id", doctorUid).and().eq("type", _type).query();
			for(int i=0; i<infos.size(); i++){
				HashMap<String, String> map = new HashMap<String, String>();
				// Each map holds "id" for the template id, "title" for the template name and
				// "name" for its ill value.
				map.put("id", infos.get(i).getId()+"");
				map.put("title", infos.get(i).getName());
				map.put("name", infos.get(i).getIll());
				data.add(map);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
