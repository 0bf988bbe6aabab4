/*
 * Schema root for seven entity DAOs. It creates or drops all their tables and registers each DAO
 * class so its config is built once. Sessions take their own copies of those configs. OpenHelper
 * creates every table on a new database. DevOpenHelper drops and recreates them on upgrade,
 * whereas DaoManager uses MySQLiteOpenHelper, which migrates the data.
 */
package com.soldalio.dtmb.testbluy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 12): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers compare this with the database's stored version. Raising it, for example
     * from 12 to 13, makes the next open call onUpgrade with 12 and 13.
     */
    public static final int SCHEMA_VERSION = 12;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A true ifNotExists lets this run on a database that already holds some tables; onCreate
        // passes false.
        ChangYongDao.createTable(db, ifNotExists);
        ShouCangDao.createTable(db, ifNotExists);
        WatchHistoryDao.createTable(db, ifNotExists);
        YuYueDBDao.createTable(db, ifNotExists);
        buildingDao.createTable(db, ifNotExists);
        deviceDao.createTable(db, ifNotExists);
        deviceSizeDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // A true ifExists avoids errors for tables that are absent.
        ChangYongDao.dropTable(db, ifExists);
        ShouCangDao.dropTable(db, ifExists);
        WatchHistoryDao.dropTable(db, ifExists);
        YuYueDBDao.dropTable(db, ifExists);
        buildingDao.dropTable(db, ifExists);
        deviceDao.dropTable(db, ifExists);
        deviceSizeDao.dropTable(db, ifExists);
    }
    
    public static DaoSession newDevSession(Context context, String name) {
        // Uses DevOpenHelper, so a schema version change deletes all stored rows.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each DAO class must be registered here. Otherwise DaoSession's daoConfigMap lookup for
        // it returns null and its clone call fails.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChangYongDao.class);
        registerDaoClass(ShouCangDao.class);
        registerDaoClass(WatchHistoryDao.class);
        registerDaoClass(YuYueDBDao.class);
        registerDaoClass(buildingDao.class);
        registerDaoClass(deviceDao.class);
        registerDaoClass(deviceSizeDao.class);
    }
    
    public DaoSession newSession() {
        // A session-scoped identity scope caches loaded entities by key, so repeated loads return
        // the same object until the scope is cleared.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets a caller choose the scope type, for example IdentityScopeType.None to turn off caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because the database is new, so none of the tables can already exist.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops and recreates every table, so all rows are lost on a version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
