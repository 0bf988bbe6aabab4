/*
 * Singleton front for ChangYongDao: saves entries, lists them in id order and finds one by channel
 * id. getInstance reloads the DAO from the current session. Reads clear the identity scopes first.
 */
package com.soldalio.dtmb.testbluy.db;

import java.util.List;

public class ChangYong_DB {
    private static volatile ChangYong_DB instance;
    private static volatile ChangYongDao mChangYong_dao;

    public static ChangYong_DB getInstance() {
        synchronized (ChangYong_DB.class) {
            if (instance == null) {
                instance = new ChangYong_DB();
            }
            mChangYong_dao = DaoManager.getInstance().getDaoSession().getChangYongDao();
        }
        return instance;
    }

    public void insert2(ChangYong changYong) {
        // With a null id this always adds a new row. CHANNEL_ID has no unique constraint, so one
        // channel can be stored twice.
        mChangYong_dao.insertOrReplace(changYong);
    }

    public List<ChangYong> selectAll() {
        DaoManager.getInstance().getDaoSession().clear();
        return mChangYong_dao.queryBuilder().orderAsc(ChangYongDao.Properties.Id).list();
    }

    public ChangYong selectOne(String channelId) {
        DaoManager.getInstance().getDaoSession().clear();
        // Returns null when nothing matches. unique() throws when two rows share the channel id.
        return mChangYong_dao.queryBuilder().where(ChangYongDao.Properties.ChannelId.eq(channelId)).unique();
    }

    public void deleteAll() {
        mChangYong_dao.deleteAll();
    }

}
