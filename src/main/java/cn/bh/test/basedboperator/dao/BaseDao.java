/*
 * Generic ORMLite data access for entities kept in one local SQLite database. Each method builds a
 * fresh BaseDaoOpenHelper, gets the Dao for the entity class, runs one insert, update, query or
 * count, and closes the helper in finally, so no connection is kept between calls. Failures are
 * printed and swallowed: lookups then return null and the count returns 0.
 */
package cn.bh.test.basedboperator.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class BaseDao<T>{
	private Context mContext;

	/**
	 * Every method passes this same file name and version to its helper, so all of them work on
	 * one database.
	 */
	private static final String DB = "bh_smart_medical.db";
	private static final int VERSION = 51;
	
	public BaseDao(Context ctx){
		mContext = ctx;
	}
	
	/**
	 * Returns the first row whose column key equals value with surrounding spaces trimmed, or null
	 * when nothing matches or the query fails; e.g. value " a " matches a stored "a".
	 */
	public T getOneById(Class<T> c,String key,String value){
		T t = null;
		BaseDaoOpenHelper helper = new BaseDaoOpenHelper(mContext,DB,null,VERSION);
		 try {
			Dao<T,Integer> dao = (Dao<T, Integer>) helper.getDao(c);
			t=dao.queryBuilder().where().eq(key, value.trim()).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
		return t;
	}
	
	public void save(T t){
		BaseDaoOpenHelper helper = new BaseDaoOpenHelper(mContext,DB,null,VERSION);
		 try {
			Dao<T,Integer> dao = (Dao<T, Integer>) helper.getDao(t.getClass());//获取的dao和table相关联是根据Dao<T, Integer>的泛型来确定的，根据传入的类名称来获取，传入的对象如果和泛型的类型不一致，会出异常提示
			dao.create(t);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
	}
	
	public void update(T t){
		BaseDaoOpenHelper helper = new BaseDaoOpenHelper(mContext,DB,null,VERSION);
		 try {
			Dao<T,Integer> dao = (Dao<T, Integer>) helper.getDao(t.getClass());
			// update writes over the row with the same id.
			dao.update(t);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
	}
	
	public List<T> getListByClass(Class<T> c){
		 BaseDaoOpenHelper helper = new BaseDaoOpenHelper(mContext,DB,null,VERSION);
		 List<T> list = null;
		 try {
			Dao<T,Integer> dao = (Dao<T, Integer>) helper.getDao(c);
			QueryBuilder<T,Integer> qb = dao.queryBuilder();
			list = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
		return list;
	}
	
	/**
	 * Returns the rows whose fields equal every column-value pair in map, since ORMLite's
	 * queryForFieldValues combines the pairs with AND; null on failure.
	 */
	@SuppressWarnings("unchecked")
	 public List<T> getList(Class<T> c,Map<String,Object> map){
		 BaseDaoOpenHelper helper = new BaseDaoOpenHelper(mContext,DB,null,VERSION);
		 List<T> list = null;
		 try {
			Dao<T,Integer> dao = (Dao<T, Integer>) helper.getDao(c);
			list = dao.queryForFieldValues(map);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
		return list;
	}
	 
	 /**
	  * Row count of c's table; it stays 0 when the count fails, so 0 does not tell an empty table
	  * apart from an error.
	  */
	 public Long getCount(Class<T> c){
		 BaseDaoOpenHelper helper = new BaseDaoOpenHelper(mContext,DB,null,VERSION);
		 Long count = 0L;
		 try {
				Dao<T,Integer> dao = (Dao<T, Integer>) helper.getDao(c);
				count = dao.countOf();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				helper.close();
			}
		 return count;
	 }
}
