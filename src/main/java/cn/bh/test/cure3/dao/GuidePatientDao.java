/*
 * Persists per-user search conditions through an ORMLite helper. Rows are found by trimmed
 * username, inserted with save, rewritten column by column with bound SQL in update, read for the
 * last three months by a date column, or all deleted. The helper is a static field shared by every
 * instance. On a query failure a stack trace is printed; the readers then return null and the
 * writers return nothing.
 */
package cn.bh.test.cure3.dao;

import android.database.sqlite.SQLiteDatabase;

import cn.bh.test.cure3.BaseEntity;
import cn.bh.test.cure3.entity.GuidePatient;

import com.rendatia.pathfinder.utilities.DateUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.loopj.android.db.BaseOpenHelper;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * 导诊查询条件数据访问
 * 
 * @param <T>
 */
public class GuidePatientDao<T> {

	 static BaseOpenHelper helper;
	
	public GuidePatientDao(BaseOpenHelper helper) {
		// Writes the shared static field, so constructing a second instance with another helper
		// redirects all existing instances to it.
		this.helper = helper;
	}

	/**
	 * 根据用户名获取某对象
	 */
	public T getOneById(Class<T> clazz, String userName) {
		try {
			Dao<T, Integer> dao = (Dao<T, Integer>) helper.getDao(clazz);
			// A null userName throws NullPointerException from trim(), which the SQLException
			// catch does not handle. With several matching rows only the first is returned.
			return dao.queryBuilder().where().eq("username", userName.trim())
					.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 保存数据
	 */
	public void save(T entity) {
		try {
			Dao<T, Integer> dao = (Dao<T, Integer>) helper.getDao(entity
					.getClass());
			dao.create(entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新数据（参数绑定，避免拼接SQL）
	 */
	public void update(GuidePatient guidePatient) {
		SQLiteDatabase	db = helper.getWritableDatabase();
		// The fourteen placeholders before WHERE must stay in the same order as the values array
		// below, and the fifteenth binds the username. If no row has that username, nothing
		// changes and no row is inserted.
		String sql="UPDATE bh_guid_patient_table SET ageIds = ?, agestring = ?,cities = ?,citystring = ?,departments = ?"
		+",departmentstring = ?,expertName = ?,hospitalNames = ?,hospitalstring = ?,provinces = ?"
		+",provincestring = ?,searchText = ?,sexIds = ?,sexstring = ?"
		+" WHERE username = ?";
		db.execSQL(sql, new Object[] { guidePatient.getAgeIds(), guidePatient.getAgestring(), guidePatient.getCities(),
				guidePatient.getCitystring(), guidePatient.getDepartments(), guidePatient.getDepartmentstring(),
				guidePatient.getExpertName(), guidePatient.getHospitalNames(), guidePatient.getHospitalstring(),
				guidePatient.getProvinces(), guidePatient.getProvincestring(), guidePatient.getSearchText(),
				guidePatient.getSexIds(), guidePatient.getSexstring(), guidePatient.getUsername() });
	}
	/**
	 * 获取列表数据
	 */
	public List<T> getListByClass(Class<? extends BaseEntity> clazz) {
		try {
			Dao<T, Integer> dao = (Dao<T, Integer>) helper.getDao(clazz);
			// Matches rows whose date column lies between three months ago and now.
			return dao.queryBuilder()
					.where()
					.between("date", DateUtil.minusMonths(new Date(), 3),
							new Date()).query();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
	
	/**
	 * 清除数据表中的全部数据
	 */
	public void delete() {
		try {
			Dao<GuidePatient, Integer> dao = (Dao<GuidePatient, Integer>) helper.getDao(GuidePatient.class);
			 DeleteBuilder<GuidePatient, Integer> deletesql = dao.deleteBuilder();
			  deletesql.delete();  
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
