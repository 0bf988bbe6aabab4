/*
 * Maps WatchHistory objects to the WATCH_HISTORY table for greenDAO. createTable and dropTable
 * manage the schema, the two bindValues methods write an entity's fields into a statement by
 * position, and the readEntity methods rebuild entities from a cursor row. Bind positions 1 to 8,
 * cursor offsets 0 to 7 and the Properties ordinals all describe the same column order. Adding or
 * moving a column means changing all of them together with createTable.
 */
package com.soldalio.dtmb.testbluy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO data access for WatchHistory rows keyed by a Long "_id"; the column order here must match
 * the bind indexes and cursor offsets below.
 */
public class WatchHistoryDao extends AbstractDao<WatchHistory, Long> {
    public static final String TABLENAME = "WATCH_HISTORY";

    public WatchHistoryDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public WatchHistoryDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    public static void createTable(Database database, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "WATCH_HISTORY". A
        // second call on an existing table then does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id takes SQLite's row id. DRAWABLE_INDEX and IS_CHECKED are NOT NULL because they come
        // from a primitive int and a primitive boolean; the text columns may hold NULL.
        database.execSQL("CREATE TABLE " + constraint + "\"WATCH_HISTORY\" (" + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"DRAWABLE_INDEX\" INTEGER NOT NULL ," +
                "\"NAME\" TEXT," +
                "\"PROGRAM_NAME\" TEXT," +
                "\"DATE\" TEXT," +
                "\"INDEXID\" TEXT," +
                "\"IS_CHECKED\" INTEGER NOT NULL ," +
                "\"URL_VOD\" TEXT);");
    }

    public static void dropTable(Database database, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WATCH_HISTORY\"";
        database.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WatchHistory entity) {
        // The statement is reused across entities, so old bindings are cleared first. A null field
        // then leaves its index unbound, which SQLite reads as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // An unsaved entity has no id, so _id stays NULL and SQLite assigns the next row id.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDrawableIndex());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String programName = entity.getProgramName();
        if (programName != null) {
            stmt.bindString(4, programName);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }

        String indexid = entity.getIndexid();
        if (indexid != null) {
            stmt.bindString(6, indexid);
        }
        // The boolean goes in as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(7, entity.getIsChecked() ? 1L : 0L);

        String url_vod = entity.getUrl_vod();
        if (url_vod != null) {
            stmt.bindString(8, url_vod);
        }
    }

    /**
     * Same bindings for a raw Android statement. Both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WatchHistory entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDrawableIndex());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String programName = entity.getProgramName();
        if (programName != null) {
            stmt.bindString(4, programName);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }

        String indexid = entity.getIndexid();
        if (indexid != null) {
            stmt.bindString(6, indexid);
        }
        stmt.bindLong(7, entity.getIsChecked() ? 1L : 0L);

        String url_vod = entity.getUrl_vod();
        if (url_vod != null) {
            stmt.bindString(8, url_vod);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so offset + 0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WatchHistory readEntity(Cursor cursor, int offset) {
        // Arguments follow the WatchHistory constructor order. getInt and getShort are used
        // without a null check only for the two NOT NULL columns.
        WatchHistory entity = new WatchHistory(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.getShort(offset + 6) != 0,
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)
        );
        return entity;
    }

    /**
     * Refills an existing object from the row instead of creating a new one, using the same
     * offsets as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, WatchHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDrawableIndex(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProgramName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIndexid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsChecked(cursor.getShort(offset + 6) != 0);
        entity.setUrl_vod(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * After an insert, the new row id is written into the entity, so a later insertOrReplace or
     * delete of that same object targets this row.
     */
    @Override
    protected final Long updateKeyAfterInsert(WatchHistory entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WatchHistory entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity without an id counts as not yet saved.
     */
    @Override
    public boolean hasKey(WatchHistory entity) {
        return entity.getId() != null;
    }

    /**
     * Allows update() on these entities by their key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Ordinals match column positions. Only Id is marked as the primary key and maps to "_id";
     * WatchHistory_DB sorts on it.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property DrawableIndex = new Property(1, int.class, "drawableIndex", false, "DRAWABLE_INDEX");
        public static final Property Name = new Property(2, String.class, "name", false, "NAME");
        public static final Property ProgramName = new Property(3, String.class, "programName", false, "PROGRAM_NAME");
        public static final Property Date = new Property(4, String.class, "date", false, "DATE");
        public static final Property Indexid = new Property(5, String.class, "Indexid", false, "INDEXID");
        public static final Property IsChecked = new Property(6, boolean.class, "isChecked", false, "IS_CHECKED");
        public static final Property Url_vod = new Property(7, String.class, "url_vod", false, "URL_VOD");
    }

}
