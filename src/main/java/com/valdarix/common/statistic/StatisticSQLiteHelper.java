package com.valdarix.common.statistic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Local store of DBTStatisticsAgent's event rows (one table, see StatisticsDao). Rows without an
 * upid wait for their first upload; a row taken into an upload is saved with that upload's upid
 * and is deleted once the upload succeeds, so a stored row with an upid is one whose upload
 * failed. Oldest rows (by tstamp) come first.
 */
public class StatisticSQLiteHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "dbt_statistics.db";
    private static final int DB_VERSION = 1;

    /**
     * A row counts as not uploaded when its upid is null or empty, so both forms must be kept
     * equivalent wherever a row is saved back.
     */
    private static final String NOT_UPLOADED = "(" + StatisticsDao.UPID + " IS NULL OR " + StatisticsDao.UPID + " = '')";

    private SQLiteDatabase db;
    private StatisticsDao dao;

    public StatisticSQLiteHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DB_NAME, factory, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StatisticsDao.createTable(db, false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored row, pending and failed uploads alike.
        StatisticsDao.dropTable(db);
        onCreate(db);
    }

    /**
     * Binds the store to an open database and the table mapping.
     */
    public void init(SQLiteDatabase db, StatisticsDao dao) {
        // init may get a database not opened through this helper, where onCreate never ran; IF NOT
        // EXISTS keeps an existing table and its rows.
        StatisticsDao.createTable(db, true);
        this.db = db;
        this.dao = dao;
    }

    /**
     * Falls back to the helper's own database when init was never called.
     */
    private SQLiteDatabase db() {
        if (db == null) {
            db = getWritableDatabase();
        }
        return db;
    }

    private StatisticsDao dao() {
        if (dao == null) {
            dao = new StatisticsDao();
        }
        return dao;
    }

    /**
     * @return up to limit rows with this status not yet taken into an upload
     */
    public List<StatisticsBean> queryBuilder(int status, int limit) {
        // Oldest first, so a limited batch takes the earliest events. The limit is bound as text,
        // as rawQuery binds every argument.
        return query(StatisticsDao.STATUS + " = ? AND " + NOT_UPLOADED
                        + " ORDER BY " + StatisticsDao.TSTAMP + " LIMIT ?",
                String.valueOf(status), String.valueOf(limit));
    }

    /**
     * @return all rows with this status whose upload failed, ordered by upid so each upload's rows
     * stay together
     */
    public List<StatisticsBean> queryBuilderUpFail(int status) {
        return query(StatisticsDao.STATUS + " = ? AND NOT " + NOT_UPLOADED
                        + " ORDER BY " + StatisticsDao.UPID + ", " + StatisticsDao.TSTAMP,
                String.valueOf(status));
    }

    /**
     * @return up to limit rows with this status, not yet taken into an upload, recorded by an app
     * version other than curVer (a null version counts as "")
     */
    public List<StatisticsBean> queryBuilderLastVer(int status, int limit, String curVer) {
        // IFNULL makes a row without a version compare as "" instead of being dropped by the NULL
        // comparison; with curVer null, rows with ver null or "" are left out.
        return query(StatisticsDao.STATUS + " = ? AND " + NOT_UPLOADED
                        + " AND IFNULL(" + StatisticsDao.VER + ", '') <> ?"
                        + " ORDER BY " + StatisticsDao.TSTAMP + " LIMIT ?",
                String.valueOf(status), curVer == null ? "" : curVer, String.valueOf(limit));
    }

    /**
     * Saves the beans in one transaction; a row with the same uuid is replaced.
     */
    public void insertOrReplaceInTx(Collection<StatisticsBean> beans) {
        SQLiteDatabase database = db();
        // One transaction: either every bean is saved or, on an exception, none is.
        database.beginTransaction();
        try {
            for (StatisticsBean bean : beans) {
                // The uuid primary key makes CONFLICT_REPLACE update a stored row, for example
                // writing an upload's upid onto rows already saved.
                database.insertWithOnConflict(StatisticsDao.TABLENAME, null, dao().toValues(bean),
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes the beans' rows (by uuid) in one transaction.
     */
    public void deleteInTx(Collection<StatisticsBean> beans) {
        SQLiteDatabase database = db();
        database.beginTransaction();
        try {
            for (StatisticsBean bean : beans) {
                // A uuid that is not in the table deletes nothing and raises no error.
                database.delete(StatisticsDao.TABLENAME, StatisticsDao.UUID + " = ?", new String[]{bean.getUuid()});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    private List<StatisticsBean> query(String where, String... args) {
        List<StatisticsBean> list = new ArrayList<StatisticsBean>();
        StringBuilder sql = new StringBuilder("SELECT ");
        // Columns are named explicitly in getColumns order because readEntity reads them by
        // position.
        String[] columns = dao().getColumns();
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(columns[i]);
        }
        sql.append(" FROM ").append(StatisticsDao.TABLENAME).append(" WHERE ").append(where);
        Cursor cursor = db().rawQuery(sql.toString(), args);
        try {
            while (cursor.moveToNext()) {
                list.add(dao().readEntity(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
