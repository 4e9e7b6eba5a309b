/*
 * Reads and writes news rows through ORMLite DAOs taken from a shared BaseOpenHelper. NewsContent
 * records are looked up by id and upserted one at a time. News lists are looked up by type and
 * replaced per type inside a transaction. Every SQLException is printed and swallowed, so reads
 * then return null and writes report no error.
 */
package com.rendatia.pathfinder.model.news.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.rendatia.pathfinder.model.news.entity.News;
import com.rendatia.pathfinder.model.news.entity.NewsContent;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.loopj.android.db.BaseOpenHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressLint("SimpleDateFormat")
public class NewsOperator {

	/**
	 * Static, so every NewsOperator uses the helper passed to the most recent constructor call.
	 */
	static BaseOpenHelper helper;

	public NewsOperator(BaseOpenHelper helper) {
		NewsOperator.helper = helper;
	}

	public List<NewsContent> getNewsContent(Context mContext, String newsID) {
		List<NewsContent> ret = null;
		try {
			Dao<NewsContent, Integer> dao = helper.getDao(NewsContent.class);
			// Returns an empty list when no row matches, and null only when the query throws.
			ret = dao.queryBuilder().where().eq("id", newsID).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void saveNewsContent(Context mContext, NewsContent info) {
		try {
			Dao<NewsContent, Integer> templateDao = helper
					.getDao(NewsContent.class);
			templateDao.createOrUpdate(info);
			// Counts every stored row just for this log line, which reads the whole table on each
			// save.
			Log.v("mzc", "all size = " + templateDao.queryForAll().size());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<News> getNews(Context mContext, String type) {
		List<News> ret = null;
		try {
			Dao<News, Integer> dao = helper.getDao(News.class);
			ret = dao.queryBuilder().where().eq("type", type).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void saveNewsInfos(Context mContext, List<News> infors) {
		try {
			final Dao<News, Integer> templateDao = helper.getDao(News.class);
			// The list is copied before the transaction starts. A null list throws a
			// NullPointerException here, which is not caught.
			final List<News> temp = clone(infors);
			// ORMLite rolls the transaction back if the callable throws, so the delete and the
			// upserts are kept or lost together.
			TransactionManager.callInTransaction(templateDao.getConnectionSource(),
					new Callable<Void>() {
						@Override
						public Void call() throws Exception {
							// Only the first item's type is cleared. Saving three items of type 2
							// deletes every stored type-2 row and then upserts the three. Items of
							// other types in the same list are upserted without their type being
							// cleared. An empty list deletes and writes nothing.
							if (templateDao.countOf() > 0 && temp.size() > 0) {
								DeleteBuilder<News, Integer> builder = templateDao
										.deleteBuilder();
								builder.where().eq("type", temp.get(0).getType());
								builder.delete();
							}
							for (News info : temp) {
								templateDao.createOrUpdate(info);
							}
							return null;
						}
					});
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only category, date, icon URL, id, title and type are carried into the new objects.
	 */
	private List<News> clone(List<News> data) {
		List<News> ret = new ArrayList<News>();
		for (News templateInfo : data) {
			News temp = new News();

			temp.setCategory(templateInfo.getCategory());
			temp.setDate(templateInfo.getDate());
			temp.setIconUrl(templateInfo.getIconUrl());
			temp.setId(templateInfo.getId());
			temp.setTitle(templateInfo.getTitle());
			temp.setType(templateInfo.getType());

			ret.add(temp);
		}
		return ret;
	}
}
