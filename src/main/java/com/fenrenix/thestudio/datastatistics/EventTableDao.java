/*
 * Maps EventRecord objects to rows of the EVENT_TABLE SQLite table for greenDAO. Properties lists
 * the twelve columns with ordinals 0 to 11, and createTable and dropTable run the table's DDL. The
 * bindValues overloads copy an entity into a statement, and the readEntity overloads rebuild an
 * entity from a cursor. Statement parameters are 1-based while cursor columns are read at offset
 * plus ordinal, so a field is bound at ordinal+1 and read at offset+ordinal. The row id doubles as
 * the entity key and is filled in after insert.
 */
package com.fenrenix.thestudio.datastatistics;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import java.util.Date;

public class EventTableDao extends AbstractDao<EventRecord, Long> {

    /**
     * Must match the quoted table name in the DDL strings below, which repeat it as a literal.
     */
    public static final String TABLENAME = "EVENT_TABLE";

    /**
     * Properties of entity EventRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. It must agree with the constructor order in
         * readEntity and, plus one, with the bind index in bindValues.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property event = new Property(1, String.class, "event", false, "EVENT");
        public final static Property status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property value = new Property(3, String.class, "value", false, "VALUE");
        public final static Property duration = new Property(4, Long.class, "duration", false, "DURATION");
        public final static Property version = new Property(5, Integer.class, "version", false, "VERSION");
        public final static Property num = new Property(6, Integer.class, "num", false, "NUM");
        public final static Property date = new Property(7, Date.class, "date", false, "DATE");
        /**
         * The Java-side names here are lower case (statetime, userid, devicekey), unlike the
         * entity's camel-case fields; SQL queries use the column names in the last argument.
         */
        public final static Property stateTime = new Property(8, String.class, "statetime", false, "STATETIME");
        public final static Property platform = new Property(9, String.class, "platform", false, "PLATFORM");        
        public final static Property userId = new Property(10, String.class, "userid", false, "USERID");
        public final static Property deviceKey = new Property(11, String.class, "devicekey", false, "DEVICEKEY");
    }


    /**
     * Session-less form: a DAO made this way has no DaoSession attached.
     */
    public EventTableDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public EventTableDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
    	// With true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on a database
    	// that already has the table does nothing instead of failing.
    	String ifNotExistsStr = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, which in SQLite is the row id, so inserting a NULL id
        // makes SQLite pick the next id.
        db.execSQL("CREATE TABLE " + ifNotExistsStr + "\"EVENT_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT\" TEXT," + // 1: event
                "\"STATUS\" INTEGER," + // 2: status
                "\"VALUE\" TEXT," + // 3: value
                "\"DURATION\" INTEGER," + // 4: duration
                "\"VERSION\" INTEGER," + // 5: version
                "\"NUM\" INTEGER," + // 6: num
                "\"DATE\" INTEGER," + // 7: date
                "\"STATETIME\" TEXT," + // 8: stateTime
                "\"PLATFORM\" TEXT," + // 9: platform
                "\"USERID\" TEXT," + // 10: userId
                "\"DEVICEKEY\" TEXT);"); // 11: deviceKey
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
    	// With ifExists false, dropping a table that does not exist makes execSQL fail.
    	String sql = new StringBuilder().append("DROP TABLE ")
    			.append(ifExists ? "IF EXISTS " : "")
    			.append("\"EVENT_TABLE\"").toString();
        db.execSQL(sql);
    }

    /**
     * Used with greenDAO's Database abstraction; its body matches the SQLiteStatement overload
     * below, so a column change must be made in both.
     */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, EventRecord entity) {
        // Statements are reused, so clearing comes first: a field that is null now would otherwise
        // keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so NULL goes in and SQLite assigns the key; a set
        // id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(2, event);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // Integer fields go through bindLong and widen, so status 3 is bound as 3L.
            stmt.bindLong(3, status);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(5, duration);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(6, version);
        }
 
        Integer num = entity.getNum();
        if (num != null) {
            stmt.bindLong(7, num);
        }
 
        Date date = entity.getDate();
        if (date != null) {
            // The date is bound as epoch milliseconds; one second after the epoch becomes 1000.
            stmt.bindLong(8, date.getTime());
        }
 
        String statetime = entity.getStateTime();
        if (statetime != null) {
            stmt.bindString(9, statetime);
        }
        
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(10, platform);
        }

        String userid = entity.getUserId();
        if (userid != null) {
            stmt.bindString(11, userid);
        }
        
        String devicekey = entity.getDeviceKey();
        if (devicekey != null) {
            stmt.bindString(12, devicekey);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EventRecord entity) {
        // Same binding as the overload above, for Android's SQLiteStatement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(2, event);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(3, status);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(5, duration);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(6, version);
        }
 
        Integer num = entity.getNum();
        if (num != null) {
            stmt.bindLong(7, num);
        }
 
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(8, date.getTime());
        }
 
        String statetime = entity.getStateTime();
        if (statetime != null) {
            stmt.bindString(9, statetime);
        }
        
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(10, platform);
        }

        String userid = entity.getUserId();
        if (userid != null) {
            stmt.bindString(11, userid);
        }
        
        String devicekey = entity.getDeviceKey();
        if (devicekey != null) {
            stmt.bindString(12, devicekey);
        }
    }
    

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads column 0 at offset+0; a NULL key returns null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    

    /** @inheritdoc */
    @Override
    public EventRecord readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. With offset 0 stateTime
        // is column 8; with offset 12, as when another table's twelve columns come first, it is
        // column 20.
        EventRecord entity = new EventRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // event
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // duration
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // version
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // num
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // date
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // stateTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // platform
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // deviceKey
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventRecord entity, int offset) {
        // Overwrites every field of an existing object, writing null for each NULL column, rather
        // than creating a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDuration(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setVersion(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setNum(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // Same millisecond conversion as bindValues, in reverse.
        entity.setDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setStateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlatform(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeviceKey(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EventRecord entity, long rowId) {
        // Copies the SQLite row id into the entity so that later updates and deletes can find it
        // by key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(EventRecord entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(EventRecord entity) {
        // Unlike getKey, this dereferences entity, so a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for this entity.
        return true;
    }
}
