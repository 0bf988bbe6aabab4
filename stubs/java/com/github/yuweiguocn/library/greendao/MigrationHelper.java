package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GreenDaoUpgradeHelper's MigrationHelper, which no registry here serves: a schema
 * upgrade that keeps the rows of the given DAOs' tables. Their rows are copied aside, all tables
 * are dropped and created anew through the listener, and the rows are copied back into the columns
 * that both schemas share; a new NOT NULL column without a default gets 0 or ''. Tables of DAOs not
 * given come back empty.
 */
public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
            boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
            cursor.close();
            if (exists) {
                db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
                db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
                saved.add(table);
            }
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : saved) {
            List<String> oldColumns = new ArrayList<>();
            Cursor old = db.rawQuery("PRAGMA table_info(\"" + table + "_TEMP\")", null);
            while (old.moveToNext()) {
                oldColumns.add(old.getString(old.getColumnIndex("name")));
            }
            old.close();
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            Cursor now = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
            while (now.moveToNext()) {
                String name = now.getString(now.getColumnIndex("name"));
                String value;
                if (oldColumns.contains(name)) {
                    value = "\"" + name + "\"";
                } else if (now.getInt(now.getColumnIndex("notnull")) != 0 && now.isNull(now.getColumnIndex("dflt_value"))) {
                    String type = now.getString(now.getColumnIndex("type")).toUpperCase();
                    value = type.contains("INT") || type.contains("REAL") ? "0" : "''";
                } else {
                    continue;
                }
                into.append(into.length() == 0 ? "" : ", ").append('"').append(name).append('"');
                select.append(select.length() == 0 ? "" : ", ").append(value);
            }
            now.close();
            if (into.length() > 0) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + table + "_TEMP\"");
            }
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }
}
