/*
 * Maps deviceSize entities to the DEVICE_SIZE SQLite table for greenDAO, with the device serial
 * number string as the primary key. Four things must agree on the same six-column order: the
 * Properties ordinals, the CREATE TABLE column list, the statement bind indexes (one higher, 1 to
 * 6) and the cursor offsets (offset+0 to offset+5). createTable and dropTable are static and take
 * a Database directly, so they run on their own, outside any DAO instance. A null field is left
 * unbound on write and comes back as null on read.
 */
package com.soldalio.dtmb.testbluy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class deviceSizeDao extends AbstractDao<deviceSize, String> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "DEVICE_SIZE";
    public deviceSizeDao(DaoConfig config) {
        super(config);
    }
    
    public deviceSizeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Properties of entity deviceSize.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position, and true marks the primary key. Position n is
         * bound at statement index n+1 and read at cursor offset+n.
         */
        public final static Property DeviceSerialNo = new Property(0, String.class, "deviceSerialNo", true, "DEVICE_SERIAL_NO");
        public final static Property DeviceAddress = new Property(1, String.class, "deviceAddress", false, "DEVICE_ADDRESS");
        public final static Property DeviceStatus = new Property(2, Integer.class, "deviceStatus", false, "DEVICE_STATUS");
        public final static Property DeviceType = new Property(3, String.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property Size = new Property(4, Integer.class, "size", false, "SIZE");
        public final static Property Remarks = new Property(5, String.class, "Remarks", false, "REMARKS");
    }


    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "DEVICE_SIZE"
        // (...), so a second call does not fail on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_SIZE\" (" + //
                "\"DEVICE_SERIAL_NO\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: deviceSerialNo
                "\"DEVICE_ADDRESS\" TEXT," + // 1: deviceAddress
                "\"DEVICE_STATUS\" INTEGER," + // 2: deviceStatus
                "\"DEVICE_TYPE\" TEXT," + // 3: deviceType
                "\"SIZE\" INTEGER," + // 4: size
                "\"REMARKS\" TEXT);"); // 5: Remarks
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_SIZE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, deviceSize entity) {
        // Resets every parameter to NULL. A field that is skipped below because it is null is then
        // written as NULL, not as a value left over from an earlier entity on a reused statement.
        stmt.clearBindings();
 
        // There is no null check here, unlike the columns below, so the serial number must be set
        // before an insert or update.
        stmt.bindString(1, entity.getDeviceSerialNo());
 
        String deviceAddress = entity.getDeviceAddress();
        if (deviceAddress != null) {
            stmt.bindString(2, deviceAddress);
        }
 
        Integer deviceStatus = entity.getDeviceStatus();
        if (deviceStatus != null) {
            // The Integer is unboxed and widened to long for bindLong. For example, status 3 is
            // stored as INTEGER 3.
            stmt.bindLong(3, deviceStatus);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(4, deviceType);
        }
 
        Integer size = entity.getSize();
        if (size != null) {
            stmt.bindLong(5, size);
        }
 
        String Remarks = entity.getRemarks();
        if (Remarks != null) {
            stmt.bindString(6, Remarks);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, deviceSize entity) {
        // Mirrors the DatabaseStatement overload for a raw SQLiteStatement, so the two bind orders
        // must be changed together.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getDeviceSerialNo());
 
        String deviceAddress = entity.getDeviceAddress();
        if (deviceAddress != null) {
            stmt.bindString(2, deviceAddress);
        }
 
        Integer deviceStatus = entity.getDeviceStatus();
        if (deviceStatus != null) {
            stmt.bindLong(3, deviceStatus);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(4, deviceType);
        }
 
        Integer size = entity.getSize();
        if (size != null) {
            stmt.bindLong(5, size);
        }
 
        String Remarks = entity.getRemarks();
        if (Remarks != null) {
            stmt.bindString(6, Remarks);
        }
    }

    /**
     * The key is the serial number, not the SQLite rowid, so rowId is ignored and the key already
     * on the entity is returned.
     */
    @Override
    protected final String updateKeyAfterInsert(deviceSize entity, long rowId) {
        return entity.getDeviceSerialNo();
    }

    /** @inheritdoc */
    @Override
    public String getKey(deviceSize entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getDeviceSerialNo();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(deviceSize entity) {
        // Always throws UnsupportedOperationException, so callers must use getKey to read this
        // DAO's key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows for this entity.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public deviceSize readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. For example, offset 0 reads
        // columns 0 to 5. The isNull checks map SQL NULL to Java null, because getInt alone would
        // return 0. The serial number is read without a check because its column is NOT NULL.
        deviceSize entity = new deviceSize( //
            cursor.getString(offset + 0), // deviceSerialNo
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceAddress
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // deviceStatus
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceType
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // size
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // Remarks
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, deviceSize entity, int offset) {
        // Overwrites every field of an existing instance, using the same column order as the
        // constructing readEntity.
        entity.setDeviceSerialNo(cursor.getString(offset + 0));
        entity.setDeviceAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDeviceType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSize(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRemarks(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, DEVICE_SERIAL_NO, at offset+0.
        return cursor.getString(offset + 0);
    }    
}
