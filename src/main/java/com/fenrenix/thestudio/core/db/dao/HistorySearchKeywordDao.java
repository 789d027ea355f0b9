/*
 * Maps HistorySearchKeyword entities to the HISTORY_SEARCH_KEYWORD table through greenDAO. The
 * keyword text is the primary key in the first column, and the date is stored in the second column
 * as epoch milliseconds. The static methods create and drop the table, and the bind methods write
 * an entity into an insert or update statement. The read methods rebuild entities from a cursor at
 * a given column offset, in the same column order as the Properties constants.
 */
package com.fenrenix.thestudio.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fenrenix.thestudio.core.db.table.HistorySearchKeyword;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 搜索关键字DAO
 */
public class HistorySearchKeywordDao extends AbstractDao<HistorySearchKeyword, String> {

    public static final String TABLENAME = "HISTORY_SEARCH_KEYWORD";

    public HistorySearchKeywordDao(DaoConfig config) {
        super(config);
    }

    public HistorySearchKeywordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_SEARCH_KEYWORD\" (" +
                "\"TEXT\" TEXT PRIMARY KEY NOT NULL UNIQUE ," +
                "\"DATE\" INTEGER);");
        // The unique index on DATE rejects two rows with the same non-null millisecond value; rows
        // whose date is NULL are not constrained by it.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_HISTORY_SEARCH_KEYWORD_DATE_DESC" +
                " ON HISTORY_SEARCH_KEYWORD" +
                " (\"DATE\" DESC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_SEARCH_KEYWORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistorySearchKeyword entity) {
        // Clearing first matters because statements are reused. When the date is null, column 2
        // stays unbound and stores NULL instead of the previous entity's value.
        stmt.clearBindings();

        stmt.bindString(1, entity.getText());

        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(2, date.getTime());
        }
    }

    /**
     * Same binding as the method above, for a raw SQLiteStatement instead of greenDAO's statement
     * wrapper.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HistorySearchKeyword entity) {
        stmt.clearBindings();

        stmt.bindString(1, entity.getText());

        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(2, date.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    @Override
    public HistorySearchKeyword readEntity(Cursor cursor, int offset) {
        // offset is the column where this entity's data starts in the row. A NULL DATE becomes a
        // null Date; otherwise the stored milliseconds are used, so 1000 gives one second after
        // the epoch.
        HistorySearchKeyword entity = new HistorySearchKeyword(
                cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1))
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HistorySearchKeyword entity, int offset) {
        entity.setText(cursor.getString(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
    }

    /**
     * The key is the text itself, so the SQLite rowId is ignored.
     */
    @Override
    protected final String updateKeyAfterInsert(HistorySearchKeyword entity, long rowId) {
        return entity.getText();
    }

    @Override
    public String getKey(HistorySearchKeyword entity) {
        return entity != null ? entity.getText() : null;
    }

    @Override
    public boolean hasKey(HistorySearchKeyword entity) {
        // Always throws, so hasKey cannot be used with this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Each Property gives the column's index, Java type, field name, primary-key flag and column
     * name. The indices must match the offsets read in readEntity.
     */
    public static class Properties {

        public final static Property Text = new Property(0, String.class, "text", true, "TEXT");
        public final static Property Date = new Property(1, Date.class, "date", false, "DATE");
    }

}
