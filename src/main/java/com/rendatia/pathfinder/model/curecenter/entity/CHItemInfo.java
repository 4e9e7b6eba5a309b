package com.rendatia.pathfinder.model.curecenter.entity;

import com.j256.ormlite.table.DatabaseTable;
import com.rendatia.pathfinder.model.observation.bean.ItemInfo;

/**
 * One question of a stored care template (cure-health database).
 */
@DatabaseTable(tableName = "bh_ch_item_table")
public class CHItemInfo extends ItemInfo {

	private static final long serialVersionUID = 1L;
}
