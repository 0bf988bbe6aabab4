package com.soldalio.dtmb.testbluy.db;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.List;

/**
 * Process-wide holder for the YuYueDBDao, with upsert-like helpers keyed on the Indexid column.
 */
public class YuYue_DB {
    private static volatile YuYue_DB yuYue_db = null;
    private static volatile YuYueDBDao mYuYue_dao;

    public static YuYue_DB getInstance() {
        // The lock makes sure the instance is created once; the DAO is taken from the current
        // session each time, so callers never see the instance without its DAO.
        synchronized (YuYue_DB.class) {
            if (null == yuYue_db) {
                yuYue_db = new YuYue_DB();
            }
            mYuYue_dao = DaoManager.getInstance().getDaoSession().getYuYueDBDao();
        }
        return yuYue_db;
    }

    public void insert(List<YuYueDB> list) {
        for (YuYueDB item : list) {
            // Rows are matched by Indexid rather than by primary key; without one there is no match.
            YuYueDB stored = item.getIndexid() == null ? null : selectOne(item.getIndexid());
            if (ObjectUtils.isEmpty(stored)) {
                // New rows are stored only when Indexid is non-empty and not the literal text
                // "null".
                if (!ObjectUtils.isEmpty(item.getIndexid()) && !ObjectUtils.equals("null", item.getIndexid())) {
                    mYuYue_dao.insertOrReplace(item);
                }
            } else {
                // An existing row keeps its id, Indexid, IsChecked and url_vod; only these four
                // fields are overwritten.
                stored.setDrawableIndex(item.getDrawableIndex());
                stored.setDate(item.getDate());
                stored.setName(item.getName());
                stored.setProgramName(item.getProgramName());
                mYuYue_dao.update(stored);
            }
        }
    }

    public void insert(YuYueDB yuYue) {
        mYuYue_dao.insertOrReplace(yuYue);
    }

    public List<YuYueDB> selectAll() {
        // Clearing the session cache forces fresh entities from the database instead of cached
        // ones.
        DaoManager.getInstance().getDaoSession().clear();
        // Newest rows first, since ids only grow under AUTOINCREMENT.
        return mYuYue_dao.queryBuilder().orderDesc(YuYueDBDao.Properties.Id).list();

    }

    public YuYueDB selectOne(String indexid) {
        DaoManager.getInstance().getDaoSession().clear();
        // unique() throws if more than one row has this Indexid and returns null if none does.
        YuYueDB yuYue = mYuYue_dao.queryBuilder().where(YuYueDBDao.Properties.Indexid.eq(indexid)).unique();
        return yuYue;
    }

    public void deleteOne(YuYueDB yuYue) {
        mYuYue_dao.delete(yuYue);
    }

}
