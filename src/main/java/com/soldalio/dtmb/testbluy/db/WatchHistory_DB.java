/*
 * Uses the same pattern as ShouCang_DB. getInstance refreshes the shared static DAO from
 * DaoManager's session on each call, and selectAll clears the session cache first so every listed
 * row is a new object.
 */
package com.soldalio.dtmb.testbluy.db;

import java.util.List;

/**
 * Process-wide holder for the WatchHistoryDao: one row per programme watched, newest first.
 */
public class WatchHistory_DB {
    private static volatile WatchHistory_DB watchHistory_db = null;
    private static volatile WatchHistoryDao mWatchHistory_dao;

    public static WatchHistory_DB getInstance() {
        synchronized (WatchHistory_DB.class) {
            if (null == watchHistory_db) {
                watchHistory_db = new WatchHistory_DB();
            }
            mWatchHistory_dao = DaoManager.getInstance().getDaoSession().getWatchHistoryDao();
        }
        return watchHistory_db;
    }

    public void insert(WatchHistory watchHistory) {
        // A null id adds a new row; an id already present replaces that row.
        mWatchHistory_dao.insertOrReplace(watchHistory);
    }

    public List<WatchHistory> selectAll() {
        DaoManager.getInstance().getDaoSession().clear();
        return mWatchHistory_dao.queryBuilder().orderDesc(WatchHistoryDao.Properties.Id).list();
    }

    public void deleteOne(WatchHistory watchHistory) {
        mWatchHistory_dao.delete(watchHistory);
    }

}
