/*
 * Reads and writes the cure-center tables through ORMLite DAOs taken from one BaseOpenHelper held
 * in a static field. The department and expert tables are replaced whole: each save clears the
 * table and writes the given rows, and each get returns every row. Template data arrives as JSON
 * and is parsed with Gson. It is stored either as a doctor's template rows, or as one template
 * together with its items, answers and programs. The query methods read these back by doctor, type
 * or template ID, several of them as lists of string maps. Most errors are printed and swallowed,
 * so callers get null, an empty list, an empty object or a partial write instead of an exception.
 */
package com.rendatia.pathfinder.activity.curecenter.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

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

public class CureDao {
	/**
	 * Static, so every CureDao shares the helper passed to the most recent constructor call, and
	 * all methods use it.
	 */
	static BaseOpenHelper helper;

	public CureDao(BaseOpenHelper helper) {
		CureDao.helper = helper;
	}

	/**
	 * True only when at least one item row has this template ID; a failed query also gives false.
	 */
	public boolean hasCureTemplate(Context mContext, String templateID) {
		boolean result = false;
		try {
			Dao<ItemInfo, Integer> dao = helper.getDao(ItemInfo.class);
			List<ItemInfo> list = dao.queryBuilder().where()
					.eq("template_id", templateID).query();
			if (list == null || list.size() == 0) {
				result = false;
			} else {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public List<HealthCenterDepartmentEntity> getHealthCenterDepartmentInfor(
			Context mContext) {
		// Stays null if the query throws, so callers must handle null as well as an empty list.
		List<HealthCenterDepartmentEntity> list = null;
		try {
			Dao<HealthCenterDepartmentEntity, Integer> dao = helper
					.getDao(HealthCenterDepartmentEntity.class);
			list = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public void saveHealthCenterDepartmentInfor(Context mContext,
			List<HealthCenterDepartmentEntity> cureListEntities) {
		try {
			Dao<HealthCenterDepartmentEntity, Integer> templateDao = helper
					.getDao(HealthCenterDepartmentEntity.class);
			// Every row is deleted before the new rows are written, so the table ends up holding
			// only the given list. The steps do not run in one transaction, so a failure part way
			// leaves the table cleared or half filled. A null list throws NullPointerException to
			// the caller after the delete, because only SQLException is caught.
			templateDao.deleteBuilder().delete();
			for (HealthCenterDepartmentEntity templateInfo : cureListEntities) {
				templateDao.createOrUpdate(templateInfo);
			}
			Log.v("mzc", "all size = " + templateDao.queryForAll().size());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<HealthCenterExpertsEntity> getHealthCenterExpertsInfor(
			Context mContext) {
		// Returns null on a failed query, like the department getter.
		List<HealthCenterExpertsEntity> list = null;
		try {
			Dao<HealthCenterExpertsEntity, Integer> dao = helper
					.getDao(HealthCenterExpertsEntity.class);
			list = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public void saveHealthCenterExpertsInfor(Context mContext,
			List<HealthCenterExpertsEntity> cureListEntities) {
		try {
			Dao<HealthCenterExpertsEntity, Integer> templateDao = helper
					.getDao(HealthCenterExpertsEntity.class);
			// Same order as the department save: clear the whole table, then createOrUpdate each
			// given row.
			templateDao.deleteBuilder().delete();
			for (HealthCenterExpertsEntity templateInfo : cureListEntities) {
				templateDao.createOrUpdate(templateInfo);
			}
			Log.v("mzc", "all size = " + templateDao.queryForAll().size());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<CureDepartmentEntity> getCureDepartmentInfor(Context mContext) {
		// Returns null on a failed query, like the other table getters.
		List<CureDepartmentEntity> list = null;
		try {
			Dao<CureDepartmentEntity, Integer> dao = helper
					.getDao(CureDepartmentEntity.class);
			list = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public void saveCureDepartmentInfor(Context mContext,
			List<CureDepartmentEntity> cureListEntities) {
		try {
			Dao<CureDepartmentEntity, Integer> templateDao = helper
					.getDao(CureDepartmentEntity.class);
			// Clears the table before writing, so the stored departments are exactly the given
			// list.
			templateDao.deleteBuilder().delete();
			for (CureDepartmentEntity templateInfo : cureListEntities) {
				templateDao.createOrUpdate(templateInfo);
			}
			Log.v("mzc", "all size = " + templateDao.queryForAll().size());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<CureExpertsEntity> getCureExpertsInfor(Context mContext) {
		List<CureExpertsEntity> list = null;
		try {
			Dao<CureExpertsEntity, Integer> dao = helper
					.getDao(CureExpertsEntity.class);
			list = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public void saveCureExpertsInfor(Context mContext,
			List<CureExpertsEntity> cureListEntities) {
		try {
			Dao<CureExpertsEntity, Integer> templateDao = helper
					.getDao(CureExpertsEntity.class);
			// Clears the table before writing, so the stored experts are exactly the given list.
			templateDao.deleteBuilder().delete();
			for (CureExpertsEntity templateInfo : cureListEntities) {
				templateDao.createOrUpdate(templateInfo);
			}
			Log.v("mzc", "all size = " + templateDao.queryForAll().size());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/* -------------------------模板数据操作-------------------------- */

	public void saveCureTemplateBaseDataWithJSON(Context mContext,
			String mainData, String doctorUid) {
		try {
			Dao<TemplateInfo, Integer> dao = helper.getDao(TemplateInfo.class);
			// This doctor's existing templates are removed before the parsed list is inserted, so
			// the JSON replaces them. If parsing fails or yields null, the delete has already
			// happened and nothing is inserted.
			List<TemplateInfo> list = dao.queryBuilder().where()
					.eq("doctor_id", doctorUid).query();
			dao.delete(list);

			Gson gson = new Gson();
			List<TemplateInfo> infos = gson.fromJson(mainData,
					new TypeToken<List<TemplateInfo>>() {
					}.getType());
			for (int i = 0; i < infos.size(); i++) {
				TemplateInfo t = infos.get(i);
				// createIfNotExists skips a template whose ID already has a row and leaves that
				// row unchanged.
				dao.createIfNotExists(t);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询医生的模板列表（id、name）
	 */
	public List<HashMap<String, String>> getCureTemplateBaseData(
			Context mContext, String doctorUid) {
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

		SQLiteDatabase db = helper.getWritableDatabase();

		if (db != null) {
			Cursor c = null;
			try {
				// The query runs only on an open, writable database; otherwise the result is an
				// empty list.
				if (db.isOpen() && !db.isReadOnly()) {
					c = db.rawQuery(
							"select id, name, type from template where doctor_id=?",
							new String[] { doctorUid });
					if (c != null) {
						while (c.moveToNext()) {
							HashMap<String, String> map = new HashMap<String, String>();
							// The type column is selected but not put in the map, so each map
							// holds only id and name.
							map.put("id",
									c.getString(c.getColumnIndex("id")));
							map.put("name",
									c.getString(c.getColumnIndex("name")));
							data.add(map);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cursor is closed after every call, whether or not the query succeeded. The
				// shared database stays open.
				if (c != null) {
					c.close();
				}
			}
		}

		return data;
	}

	/**
	 * 获取基础模板
	 * 
	 * @param mContext
	 * @param doctorUid
	 * @return
	 */
	public List<HashMap<String, String>> getCureBaseTemplate(Context mContext,
			String doctorUid) {
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		try {
			Dao<TemplateInfo, Integer> dao = helper.getDao(TemplateInfo.class);
			// Only the doctor's first template is used. If the doctor has none, template is null,
			// the exception is caught and the result is an empty list.
			TemplateInfo template = dao.queryBuilder().where()
					.eq("doctor_id", doctorUid).queryForFirst();
			long templateID = template.getId();

			Dao<ItemInfo, Integer> infoDao = helper.getDao(ItemInfo.class);
			List<ItemInfo> infos = infoDao.queryBuilder().where()
					.eq("template_id", templateID).query();
			for (int i = 0; i < infos.size(); i++) {
				ItemInfo t = infos.get(i);
				HashMap<String, String> map = new HashMap<String, String>();
				// The keys differ from the field names: "title" holds the item name and "name"
				// holds its type.
				map.put("id", "" + t.getId());
				map.put("title", t.getName());
				map.put("name", t.getType());
				data.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	public void saveCureTemplateWithJSON(Context mContext, String data,
			String doctorUid) {
		try {
			Gson gson = new Gson();
			// Parses one template together with its nested item, answer and program lists.
			TemplateInfo template = gson.fromJson(data, TemplateInfo.class);
			Dao<TemplateInfo, Integer> dao = helper.getDao(TemplateInfo.class);
			// create inserts without checking for an existing row. If any insert fails, the
			// remaining inserts are skipped and the rows already written stay.
			dao.create(template);

			Dao<ItemInfo, Integer> itemDao = helper.getDao(ItemInfo.class);
			List<ItemInfo> list = template.getItemList();
			for (int i = 0; i < list.size(); i++) {
				itemDao.create(list.get(i));
			}

			Dao<AnswerInfo, Integer> answerDao = helper
					.getDao(AnswerInfo.class);
			List<AnswerInfo> answerList = template.getAnswerList();
			for (int i = 0; i < answerList.size(); i++) {
				answerDao.create(answerList.get(i));
			}

			Dao<ProgramInfo, Integer> programDao = helper
					.getDao(ProgramInfo.class);
			List<ProgramInfo> programList = template.getProgramList();
			for (int i = 0; i < programList.size(); i++) {
				programDao.create(programList.get(i));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<ItemInfo> getItemInfos(Context mContext, String templateID) {
		List<ItemInfo> result = null;
		try {
			Dao<ItemInfo, Integer> dao = helper.getDao(ItemInfo.class);
			QueryBuilder<ItemInfo, Integer> queryBuilder = dao.queryBuilder();
			result = queryBuilder.where().eq("template_id", templateID).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Never returns null: a failed query gives an empty list, the same as finding no matching
		// rows.
		if (result == null) {
			result = new ArrayList<ItemInfo>();
		}
		return result;
	}

	public List<AnswerInfo> getAnswerInfos(Context mContext, String templateID) {
		List<AnswerInfo> result = null;
		try {
			Dao<AnswerInfo, Integer> dao = helper.getDao(AnswerInfo.class);
			QueryBuilder<AnswerInfo, Integer> queryBuilder = dao.queryBuilder();
			result = queryBuilder.where().eq("template_id", templateID).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Same empty-list rule as getItemInfos.
		if (result == null) {
			result = new ArrayList<AnswerInfo>();
		}
		return result;
	}

	public List<ProgramInfo> getProgramInfos(Context mContext, String templateID) {
		List<ProgramInfo> result = null;
		try {
			Dao<ProgramInfo, Integer> dao = helper.getDao(ProgramInfo.class);
			QueryBuilder<ProgramInfo, Integer> queryBuilder = dao.queryBuilder();
			result = queryBuilder.where().eq("template_id", templateID).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Same empty-list rule as getItemInfos.
		if (result == null) {
			result = new ArrayList<ProgramInfo>();
		}
		return result;
	}

	public TemplateInfo getTemplateInfos(Context mContext, String templateID) {
		TemplateInfo result = null;
		try {
			Dao<TemplateInfo, Integer> dao = helper.getDao(TemplateInfo.class);
			QueryBuilder<TemplateInfo, Integer> queryBuilder = dao
					.queryBuilder();
			result = queryBuilder.where().eq("id", templateID).queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When no template has this ID, a new TemplateInfo with default fields is returned instead
		// of null.
		if (result == null) {
			result = new TemplateInfo();
		}
		return result;
	}

	public List<? extends Map<String, ?>> getOfflineDoctor(Context mContext,
			String templateType) {
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		try {
			Dao<TemplateInfo, Integer> dao = helper.getDao(TemplateInfo.class);
			// Grouping by doctor_id gives one template per doctor for the given type, so each
			// doctor appears once.
			List<TemplateInfo> infos = dao.queryBuilder().distinct()
					.groupBy("doctor_id").where().eq("type", templateType)
					.query();
			for (int i = 0; i < infos.size(); i++) {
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

	public List<HashMap<String, String>> getOfflineModule(Context mContext,
			String doctorUid) {
		// 全局模板类型 "201"/"202" 对应模板表的 type "5"/"6"
		String type = GlobalParams.getInstance().getTemplateType();
		String templateType = null;
		// Any other global type leaves templateType null for the type filter.
		if ("201".equals(type)) {
			templateType = "5";
		} else if ("202".equals(type)) {
			templateType = "6";
		}
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		try {
			Dao<TemplateInfo, Integer> dao = helper.getDao(TemplateInfo.class);
			List<TemplateInfo> infos = dao.queryBuilder().where()
					.eq("doctor_id", doctorUid).and().eq("type", templateType)
					.query();
			for (int i = 0; i < infos.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				// In each map, "id" is the template ID, "title" is its name and "name" is its ill
				// value.
				map.put("id", "" + infos.get(i).getId());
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
