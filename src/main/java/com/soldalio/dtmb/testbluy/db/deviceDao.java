/*
 * Maps device objects to the DEVICE table and back for greenDAO, keyed by a text serial number
 * rather than a numeric id. The DDL, the two bindValues overloads, readKey and the two readEntity
 * overloads all follow the six-column order serial number, address, status, size, type and
 * remarks, which the Properties ordinals repeat. Because the key is text, the SQLite rowid
 * returned on insert plays no part in identifying a device.
 */
package com.soldalio.dtmb.testbluy.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class deviceDao extends AbstractDao<device, String> {
    public static final String TABLENAME = "DEVICE";

    public deviceDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public deviceDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    public static void createTable(Database database, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The serial number is the TEXT primary key, declared NOT NULL and UNIQUE, and the other
        // five columns accept NULL. With ifNotExists false, creating over an existing table fails.
        database.execSQL("CREATE TABLE " + constraint + "\"DEVICE\" (" + "\"DEVICE_SERIAL_NO\" TEXT PRIMARY KEY NOT NULL UNIQUE ," +
                "\"DEVICE_ADDRESS\" TEXT," +
                "\"DEVICE_STATUS\" INTEGER," +
                "\"SIZE\" INTEGER," +
                "\"DEVICE_TYPE\" TEXT," +
                "\"REMARKS\" TEXT);");
    }

    public static void dropTable(Database database, boolean ifExists) {
        // Dropping with ifExists false fails if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE\"";
        database.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, device entity) {
        // Statements are reused, so bindings are cleared to let a skipped null field store NULL
        // instead of the last device's value.
        stmt.clearBindings();
        // The serial number is bound without a null check, so every device needs one before insert
        // or update.
        stmt.bindString(1, entity.getDeviceSerialNo());

        String deviceAddress = entity.getDeviceAddress();
        if (deviceAddress != null) {
            stmt.bindString(2, deviceAddress);
        }

        Integer deviceStatus = entity.getDeviceStatus();
        // Status and size are Integer so that null can be stored as NULL; a non-null value is
        // bound as a long.
        if (deviceStatus != null) {
            stmt.bindLong(3, deviceStatus);
        }

        Integer size = entity.getSize();
        if (size != null) {
            stmt.bindLong(4, size);
        }

        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(5, deviceType);
        }

        String Remarks = entity.getRemarks();
        if (Remarks != null) {
            stmt.bindString(6, Remarks);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, device entity) {
        // Same bindings as the DatabaseStatement overload; the two have to stay in step.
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

        Integer size = entity.getSize();
        if (size != null) {
            stmt.bindLong(4, size);
        }

        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(5, deviceType);
        }

        String Remarks = entity.getRemarks();
        if (Remarks != null) {
            stmt.bindString(6, Remarks);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Read without isNull because the key column is NOT NULL.
        return cursor.getString(offset + 0);
    }

    @Override
    public device readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, and each nullable column becomes null when it holds
        // NULL; otherwise it takes the typed value.
        device entity = new device(
                cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, device entity, int offset) {
        // Overwrites every field of the given object, the key included, from the row at offset.
        entity.setDeviceSerialNo(cursor.getString(offset + 0));
        entity.setDeviceAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSize(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDeviceType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemarks(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(device entity, long rowId) {
        // The rowId is ignored because the key is the serial number already on the entity. For
        // example, inserting a device with serial "A1" returns "A1" whatever rowid SQLite chose.
        return entity.getDeviceSerialNo();
    }

    @Override
    public String getKey(device entity) {
        if (entity != null) {
            return entity.getDeviceSerialNo();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(device entity) {
        // Always throws, so this DAO cannot answer whether a device has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public static class Properties {
        /**
         * The boolean marks DeviceSerialNo as the primary key, and ordinals 0 to 5 match the
         * column order and the cursor offsets.
         */
        public static final Property DeviceSerialNo = new Property(0, String.class, "deviceSerialNo", true, "DEVICE_SERIAL_NO");
        public static final Property DeviceAddress = new Property(1, String.class, "deviceAddress", false, "DEVICE_ADDRESS");
        public static final Property DeviceStatus = new Property(2, Integer.class, "deviceStatus", false, "DEVICE_STATUS");
        public static final Property Size = new Property(3, Integer.class, "size", false, "SIZE");
        public static final Property DeviceType = new Property(4, String.class, "deviceType", false, "DEVICE_TYPE");
        public static final Property Remarks = new Property(5, String.class, "Remarks", false, "REMARKS");
    }

}
