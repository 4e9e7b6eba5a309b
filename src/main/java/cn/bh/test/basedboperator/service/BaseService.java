/*
 * Thin generic service that forwards each call unchanged to a BaseDao built from the given
 * Context, so it inherits that DAO's per-call database opening and its null or zero results on
 * failure.
 */
package cn.bh.test.basedboperator.service;

import android.content.Context;

import cn.bh.test.basedboperator.dao.BaseDao;

import java.util.List;

public class BaseService<T>{
	private BaseDao<T> dao;
	
	public BaseService(Context ctx){
		dao = new BaseDao<T>(ctx);
	}
	
	public void save(T t){
		dao.save(t);
	}
	
	public void update(T t){
		dao.update(t);
	}
	
	public List<T> getListByClass(Class<T> c){
		return dao.getListByClass(c);
	}
	
	public T getOneById(Class<T> c,String key,String value){
		return dao.getOneById(c, key,value);
	}

	public Long getCount(Class<T> c) {
		return dao.getCount(c);
	}
}
