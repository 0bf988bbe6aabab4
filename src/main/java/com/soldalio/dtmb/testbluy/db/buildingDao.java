/*
 * Maps building objects to the BUILDING table and back for greenDAO. The DDL, both bindValues
 * overloads, readKey and both readEntity overloads share one ten-column order: _id, app id,
 * project, build, unit and room numbers, building name, unique number, check flag and remarks. The
 * Properties ordinals mirror this order, so a bind index is the ordinal plus one and a cursor
 * column is offset plus the ordinal. The id is always bound by the caller and read back without a
 * null check, so every building carries its key before it is written. All other columns are
 * nullable, including the check flag, which keeps three states.
 */
package com.soldalio.dtmb.testbluy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class buildingDao extends AbstractDao<building, Long> {
    public static final String TABLENAME = "BUILDING";

    public buildingDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public buildingDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    public static void createTable(Database database, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared NOT NULL and UNIQUE on top of PRIMARY KEY, and as an INTEGER PRIMARY KEY
        // it is also the rowid alias. Passing ifNotExists as false makes creation fail if the
        // table already exists.
        database.execSQL("CREATE TABLE " + constraint + "\"BUILDING\" (" + "\"_id\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," +
                "\"APP_ID\" INTEGER," +
                "\"PROJECT_NO\" TEXT," +
                "\"BUILD_NO\" TEXT," +
                "\"UNIT_NO\" TEXT," +
                "\"ROOM_NO\" TEXT," +
                "\"BUILDING_NAME\" TEXT," +
                "\"UNIQUE_NO\" TEXT," +
                "\"IS_CHECK\" INTEGER," +
                "\"REMARKS\" TEXT);");
    }

    public static void dropTable(Database database, boolean ifExists) {
        // With ifExists false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUILDING\"";
        database.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, building entity) {
        // Clearing first matters because statements are reused. A null field skips its bind and
        // must end up NULL, not the value left by the previous building.
        stmt.clearBindings();
        // The key is bound unconditionally, so the id has to be set before insert or update; there
        // is no path where SQLite picks it.
        stmt.bindLong(1, entity.getId());

        Integer app_id = entity.getApp_id();
        // A null app id leaves the parameter unbound, so the column stores NULL rather than 0.
        if (app_id != null) {
            stmt.bindLong(2, app_id);
        }

        String project_no = entity.getProject_no();
        if (project_no != null) {
            stmt.bindString(3, project_no);
        }

        String build_no = entity.getBuild_no();
        if (build_no != null) {
            stmt.bindString(4, build_no);
        }

        String unit_no = entity.getUnit_no();
        if (unit_no != null) {
            stmt.bindString(5, unit_no);
        }

        String room_no = entity.getRoom_no();
        if (room_no != null) {
            stmt.bindString(6, room_no);
        }

        String building_name = entity.getBuilding_name();
        if (building_name != null) {
            stmt.bindString(7, building_name);
        }

        String unique_no = entity.getUnique_no();
        if (unique_no != null) {
            stmt.bindString(8, unique_no);
        }

        Boolean IsCheck = entity.getIsCheck();
        // The nullable flag keeps three states: null stays unbound and becomes NULL, true is
        // stored as 1, and false as 0.
        if (IsCheck != null) {
            stmt.bindLong(9, IsCheck ? 1L : 0L);
        }

        String Remarks = entity.getRemarks();
        if (Remarks != null) {
            stmt.bindString(10, Remarks);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, building entity) {
        // Mirrors the DatabaseStatement overload binding for binding; both must change together
        // when the columns change.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        Integer app_id = entity.getApp_id();
        if (app_id != null) {
            stmt.bindLong(2, app_id);
        }

        String project_no = entity.getProject_no();
        if (project_no != null) {
            stmt.bindString(3, project_no);
        }

        String build_no = entity.getBuild_no();
        if (build_no != null) {
            stmt.bindString(4, build_no);
        }

        String unit_no = entity.getUnit_no();
        if (unit_no != null) {
            stmt.bindString(5, unit_no);
        }

        String room_no = entity.getRoom_no();
        if (room_no != null) {
            stmt.bindString(6, room_no);
        }

        String building_name = entity.getBuilding_name();
        if (building_name != null) {
            stmt.bindString(7, building_name);
        }

        String unique_no = entity.getUnique_no();
        if (unique_no != null) {
            stmt.bindString(8, unique_no);
        }

        Boolean IsCheck = entity.getIsCheck();
        if (IsCheck != null) {
            stmt.bindLong(9, IsCheck ? 1L : 0L);
        }

        String Remarks = entity.getRemarks();
        if (Remarks != null) {
            stmt.bindString(10, Remarks);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no NULL check because the key column is NOT NULL. The offset shifts every
        // column index so the row can sit inside a wider cursor.
        return cursor.getLong(offset + 0);
    }

    @Override
    public building readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. Each nullable numeric column is tested with isNull
        // first, because the primitive getters cannot return null and the difference between unset
        // and zero would be lost.
        building entity = new building(
                cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0,
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, building entity, int offset) {
        // Updates an existing object in place, using the same null rules as the constructor form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setApp_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setProject_no(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBuild_no(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnit_no(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRoom_no(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBuilding_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnique_no(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // For example, a stored 0 reads as false, 1 as true and NULL as null.
        entity.setIsCheck(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setRemarks(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(building entity, long rowId) {
        // Because _id is the rowid alias, rowId equals the id that was bound, so writing it back
        // leaves a bound id unchanged.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(building entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(building entity) {
        // Calling this always throws, so any code that must ask whether a building already has a
        // key cannot use this method.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public static class Properties {
        /**
         * Ordinals 0 to 9 match the column order in createTable and the offsets in readEntity, and
         * the boolean marks _id as the primary key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property App_id = new Property(1, Integer.class, "app_id", false, "APP_ID");
        public static final Property Project_no = new Property(2, String.class, "project_no", false, "PROJECT_NO");
        public static final Property Build_no = new Property(3, String.class, "build_no", false, "BUILD_NO");
        public static final Property Unit_no = new Property(4, String.class, "unit_no", false, "UNIT_NO");
        public static final Property Room_no = new Property(5, String.class, "room_no", false, "ROOM_NO");
        public static final Property Building_name = new Property(6, String.class, "building_name", false, "BUILDING_NAME");
        public static final Property Unique_no = new Property(7, String.class, "unique_no", false, "UNIQUE_NO");
        public static final Property IsCheck = new Property(8, Boolean.class, "IsCheck", false, "IS_CHECK");
        public static final Property Remarks = new Property(9, String.class, "Remarks", false, "REMARKS");
    }

}
