/*
 * Generic ORMLite access to guidepatient.db for any mapped entity class. Each method creates a
 * TreatmentOpenHelper at version 1, gets that class's Dao, runs one query or insert and closes the
 * helper in finally. Nothing stays open between calls, and calls need no order. Read errors are
 * printed and give null; save wraps its SQLException in a RuntimeException.
 */
package com.rendatia.pathfinder.model.Treatment.dao;

import android.content.Context;

import cn.bh.test.cure3.BaseEntity;

import com.rendatia.pathfinder.utilities.DateUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class VaccineDao<T> {
	private Context mContext;

	public VaccineDao(Context context) {
		mContext = context;
	}

	/**
	 * Gives the first row whose username column equals id with outer spaces removed. Gives null
	 * when nothing matches or the query fails.
	 */
	public T getOneById(Class<T> tClass, String id) {
		T t = null;
		TreatmentOpenHelper helper = new TreatmentOpenHelper(mContext,
				"guidepatient.db", null, 1);
		try {
			Dao<T, Integer> dao = (Dao<T, Integer>) helper.getDao(tClass);
			t = dao.queryBuilder().where()
					.eq("username", id.trim())
					.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
		return t;
	}

	public void save(T t) {
		TreatmentOpenHelper helper = new TreatmentOpenHelper(mContext,
				"guidepatient.db", null, 1);
		try {
			@SuppressWarnings("unchecked")
			Dao<T, Integer> dao = (Dao<T, Integer>) helper.getDao(t.getClass());
			dao.create(t);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			helper.close();
		}
	}

    /**
     * Returns the records dated within the last three months.
     */
	public List<T> getListByClass(Class<? extends BaseEntity> tClass) {
		List<T> tList = null;
		TreatmentOpenHelper helper = new TreatmentOpenHelper(mContext,
				"guidepatient.db", null, 1);

		try {
			@SuppressWarnings("unchecked")
			Dao<T, Integer> dao = (Dao<T, Integer>) helper.getDao(tClass);
			// Called now, this keeps rows dated between now minus three months and now, both ends
			// included.
			tList = dao.queryBuilder()
					.where()
					.between("date", DateUtil.minusMonths(new Date(), 3),
							new Date()).query();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
		return tList;
	}
}
