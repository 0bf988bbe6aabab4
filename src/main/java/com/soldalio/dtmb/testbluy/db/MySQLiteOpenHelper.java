/*
 * Open helper used by DaoManager. A new database gets every table through the inherited onCreate.
 * A schema version increase runs MigrationHelper instead of dropping the data.
 */
package com.soldalio.dtmb.testbluy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

/**
 * On upgrade, migrates the listed tables and keeps their rows.
 */
public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The listener gives MigrationHelper the drop-all and create-all steps it runs while
        // saving and restoring rows of the listed DAO tables. Every table is dropped, so any DAO
        // left out of the list comes back empty.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, deviceDao.class, deviceSizeDao.class, buildingDao.class, WatchHistoryDao.class, YuYueDBDao.class, ChangYongDao.class, ShouCangDao.class);
    }
}
