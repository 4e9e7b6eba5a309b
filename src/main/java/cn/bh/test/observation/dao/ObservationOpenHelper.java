/*
 * Creates and migrates the SQLite schema for the observation data through OrmLite. onCreate builds
 * one table per entity class, and onUpgrade picks the ALTER statements for the item table from the
 * exact old and new version pair, then hands them to executeSql, which runs them in order.
 */
package cn.bh.test.observation.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.bh.test.observation.entity.OBHealthLog;
import cn.bh.test.observation.entity.OBItemInfo;
import cn.bh.test.observation.entity.OBItemRecordInfo;
import cn.bh.test.observation.entity.OBObservationInfo;
import cn.bh.test.observation.entity.OBQuestionInfo;
import cn.bh.test.observation.entity.OBRestrictionInfo;
import cn.bh.test.observation.entity.OBRuleInfo;
import cn.bh.test.observation.entity.OBRuleRelationshipInfo;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.loopj.android.db.BaseOpenHelper;

import java.sql.SQLException;

@SuppressLint("NewApi") public class ObservationOpenHelper extends BaseOpenHelper {

    public ObservationOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // createTableIfNotExists leaves existing tables untouched; the first SQLException is
        // printed and the tables after it are not created.
        try {

            // 创建表
            TableUtils.createTableIfNotExists(connectionSource,
                    OBItemInfo.class);
            TableUtils.createTableIfNotExists(connectionSource,
                    OBItemRecordInfo.class);
            TableUtils.createTableIfNotExists(connectionSource,
                    OBObservationInfo.class);
            TableUtils.createTableIfNotExists(connectionSource,
                    OBQuestionInfo.class);
            TableUtils.createTableIfNotExists(connectionSource,
                    OBRestrictionInfo.class);
            TableUtils.createTableIfNotExists(connectionSource,
                    OBRuleInfo.class);
            TableUtils.createTableIfNotExists(connectionSource,
                    OBRuleRelationshipInfo.class);

            TableUtils.createTableIfNotExists(connectionSource,
                    OBHealthLog.class);

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        System.out.println("[ObservationOpenHelper -> onUpgrade] arg2 = "+oldVersion+"；arg3 = "+newVersion);
        // Only the pairs 1 to 2, 1 to 3 and 2 to 3 are handled; any other pair, such as 2 to 4,
        // changes nothing.
        if(oldVersion==1&&newVersion==2){
            System.out.println("数据库版本从1升级到2：在item表增加一个show_order字段");
            String[] sqls = new String[]{"alter table item add show_order INT; "};
            // 遍历执行SQL
            executeSql(database, sqls);
        }else if(oldVersion==1&&newVersion==3){
            System.out.println("数据库版本从1升级到3：在item表增加一个show_order字段、单位字段、取值范围高低值字段一共4个字段");
            // Version 3 adds unit and the two value-limit columns on top of version 2's
            // show_order, so from version 1 all four columns are added at once.
            String[] sqls = new String[]{"alter table item add unit VARCHAR(32); ","alter table item add low_value_limit DOUBLE; ","alter table item add high_value_limit DOUBLE; ","alter table item add show_order INT; "};
            // 遍历执行SQL
            executeSql(database, sqls);
        }
        else if(oldVersion==2&&newVersion==3){
            System.out.println("数据库版本从2升级到3：在item表增加单位字段、取值范围高低值字段");
            // Version 2 already has show_order, so only the three columns new in version 3 are
            // added.
            String[] sqls = new String[]{"alter table item add unit VARCHAR(32); ","alter table item add low_value_limit DOUBLE; ","alter table item add high_value_limit DOUBLE; "};
            // 遍历执行SQL
            executeSql(database, sqls);
        }
    }

    private void executeSql(SQLiteDatabase database,String[] sqls){
        // Holds the statement being run so the error message can name the one that failed.
        String sql = "";
        try {
            // Statements run in array order; an exception stops the loop, leaving the earlier
            // ALTERs applied and the later ones skipped, and it is printed rather than rethrown.
            for (int i = 0; i < sqls.length; i++) {
                sql = sqls[i];
                database.execSQL(sql);
                System.out.println("已执行SQL语句："+sql);
            }
        } catch (Exception e) {
            System.out.println("执行SQL语句（"+sql+"）时出错："+e.getMessage());
            e.printStackTrace();
        }
    }

}
