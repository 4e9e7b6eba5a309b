/*
 * Generic ORMLite access to treatment_db.db through one TreatmentOpenHelper built in the
 * constructor and reused by every call. None of the methods closes it, so it stays open for the
 * object's life. Lookups print SQL errors and return null, while save rethrows them as
 * RuntimeException.
 */
package com.rendatia.pathfinder.model.Treatment.dao;

import android.content.Context;

import cn.bh.test.cure3.BaseEntity;

import com.rendatia.pathfinder.utilities.DateUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class MarryDao<T> {

	private Context mContext;
	private TreatmentOpenHelper helper;

	public MarryDao(Context context) {
		mContext = context;
		helper = new TreatmentOpenHelper(mContext, "treatment_db.db", null, 1);
	}

	/**
	 * Matches the username column against id after trimming spaces, and returns the first hit or
	 * null.
	 */
	public T getOneById(Class<T> tClass, String id) {
		T t = null;
		try {
			Dao<T, Integer> dao = (Dao<T, Integer>) helper.getDao(tClass);
			t = dao.queryBuilder().where()
					.eq("username", id.trim())
					.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return t;
	}

	public void save(T t) {
		try {
			@SuppressWarnings("unchecked")
			Dao<T, Integer> dao = (Dao<T, Integer>) helper.getDao(t.getClass());
			dao.create(t);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

    /**
     * Returns the records dated within the last three months.
     */
	public List<T> getListByClass(Class<? extends BaseEntity> tClass) {
		List<T> tList = null;
		try {
			@SuppressWarnings("unchecked")
			Dao<T, Integer> dao = (Dao<T, Integer>) helper.getDao(tClass);
			// The range runs from three months before now up to now, both ends included.
			tList = dao.queryBuilder()
					.where()
					.between("date", DateUtil.minusMonths(new Date(), 3),
							new Date()).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tList;
	}
}
