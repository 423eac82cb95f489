/*
 * Maps StatisticsBean to the STATISTICS table. The static methods create or drop the table,
 * toValues turns a bean into a row for inserts, and readEntity rebuilds a bean from a cursor. The
 * column order of COLUMNS, the CREATE statement and readEntity's cursor indexes must stay in step.
 */
package com.valdarix.common.statistic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Table and columns of StatisticsBean, and the mapping between a bean and a row.
 */
public class StatisticsDao {
    public static final String TABLENAME = "STATISTICS";

    public static final String UUID = "UUID";
    public static final String EVENT = "EVENT";
    public static final String LABEL = "LABEL";
    public static final String DATE = "DATE";
    public static final String TSTAMP = "TSTAMP";
    public static final String TIMES = "TIMES";
    public static final String DU = "DU";
    public static final String STATUS = "STATUS";
    public static final String VER = "VER";
    public static final String UPID = "UPID";

    /**
     * readEntity reads by position 0 to 9 in this order, so adding or moving a column means
     * changing both places.
     */
    private static final String[] COLUMNS = {UUID, EVENT, LABEL, DATE, TSTAMP, TIMES, DU, STATUS, VER, UPID};

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists is false in onCreate of a new database and true in the helper's init, where
        // the table may already exist. The UUID primary key makes a CONFLICT_REPLACE insert of a
        // known uuid replace that row.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + TABLENAME + " ("
                + UUID + " TEXT PRIMARY KEY NOT NULL,"
                + EVENT + " TEXT,"
                + LABEL + " TEXT,"
                + DATE + " TEXT,"
                + TSTAMP + " INTEGER,"
                + TIMES + " INTEGER,"
                + DU + " INTEGER,"
                + STATUS + " INTEGER,"
                + VER + " TEXT,"
                + UPID + " TEXT)");
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
    }

    public String[] getColumns() {
        return COLUMNS;
    }

    /**
     * A null field is stored as SQL NULL; the helper's queries treat a NULL or empty UPID as not
     * yet taken into an upload.
     */
    public ContentValues toValues(StatisticsBean bean) {
        ContentValues values = new ContentValues();
        values.put(UUID, bean.getUuid());
        values.put(EVENT, bean.getEvent());
        values.put(LABEL, bean.getLabel());
        values.put(DATE, bean.getDate());
        values.put(TSTAMP, bean.getTstamp());
        values.put(TIMES, bean.getTimes());
        values.put(DU, bean.getDu());
        values.put(STATUS, bean.getStatus());
        values.put(VER, bean.getVer());
        values.put(UPID, bean.getUpid());
        return values;
    }

    /**
     * Reads a row queried with getColumns(), in that column order.
     */
    public StatisticsBean readEntity(Cursor cursor) {
        StatisticsBean bean = new StatisticsBean();
        // UUID is the NOT NULL primary key, so it is read without an isNull check.
        bean.setUuid(cursor.getString(0));
        bean.setEvent(cursor.isNull(1) ? null : cursor.getString(1));
        bean.setLabel(cursor.isNull(2) ? null : cursor.getString(2));
        bean.setDate(cursor.isNull(3) ? null : cursor.getString(3));
        // The isNull checks keep SQL NULL as a null wrapper instead of the number getLong or
        // getInt would return.
        bean.setTstamp(cursor.isNull(4) ? null : cursor.getLong(4));
        bean.setTimes(cursor.isNull(5) ? null : cursor.getInt(5));
        bean.setDu(cursor.isNull(6) ? null : cursor.getLong(6));
        bean.setStatus(cursor.isNull(7) ? null : cursor.getInt(7));
        bean.setVer(cursor.isNull(8) ? null : cursor.getString(8));
        bean.setUpid(cursor.isNull(9) ? null : cursor.getString(9));
        return bean;
    }
}
