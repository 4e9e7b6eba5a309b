package com.rendatia.pathfinder.model.curecenter.service;

import android.content.Context;

import cn.bh.test.basedboperator.service.BaseService;

/**
 * The templates the user collected, kept in the local database (CHCureFavoriteEntity rows).
 */
public class CureFavoriteService<T> extends BaseService<T> {

	public CureFavoriteService(Context ctx) {
		super(ctx);
	}
}
