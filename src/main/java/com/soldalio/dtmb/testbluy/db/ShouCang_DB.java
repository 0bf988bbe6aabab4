/*
 * getInstance creates the single instance once while holding the class lock, but it fetches the
 * DAO from DaoManager's current session on every call and overwrites the static field. The
 * instance methods therefore work only after some getInstance call has run. Both read methods
 * clear the session cache first, so they return new objects built from the rows.
 */
package com.soldalio.dtmb.testbluy.db;

import java.util.List;

/**
 * Process-wide holder for the ShouCangDao: the favourite programmes, found again by their Indexid.
 */
public class ShouCang_DB {
    private static volatile ShouCang_DB shouCang_db = null;
    private static volatile ShouCangDao mShouCang_dao;

    public static ShouCang_DB getInstance() {
        synchronized (ShouCang_DB.class) {
            if (null == shouCang_db) {
                shouCang_db = new ShouCang_DB();
            }
            mShouCang_dao = DaoManager.getInstance().getDaoSession().getShouCangDao();
        }
        return shouCang_db;
    }

    public void insert(ShouCang shouCang) {
        mShouCang_dao.insertOrReplace(shouCang);
    }

    public List<ShouCang> selectAll() {
        DaoManager.getInstance().getDaoSession().clear();
        return mShouCang_dao.queryBuilder().orderDesc(ShouCangDao.Properties.Id).list();
    }

    public ShouCang selectOne(String indexid) {
        DaoManager.getInstance().getDaoSession().clear();
        // unique() returns null when no row matches and throws when several rows match.
        return mShouCang_dao.queryBuilder().where(ShouCangDao.Properties.Indexid.eq(indexid)).unique();
    }

    public void deleteOne(ShouCang shouCang) {
        mShouCang_dao.delete(shouCang);
    }

}
