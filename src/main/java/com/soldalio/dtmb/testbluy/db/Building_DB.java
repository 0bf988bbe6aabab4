/*
 * Keeps the building table in step with lists from callers and tracks which single building is
 * checked. Every use goes through getInstance, which reloads the static DAO from DaoManager's
 * current session. The read methods clear the session's identity scopes first, so they return rows
 * as stored rather than cached objects.
 */
package com.soldalio.dtmb.testbluy.db;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.List;

public class Building_DB {
    private static volatile Building_DB instance;
    private static volatile buildingDao mBuildingDao;

    public static Building_DB getInstance() {
        synchronized (Building_DB.class) {
            if (instance == null) {
                instance = new Building_DB();
            }
            mBuildingDao = DaoManager.getInstance().getDaoSession().getBuildingDao();
        }
        return instance;
    }

    /**
     * Wipes the table before inserting, so an empty list leaves it empty. Entries whose id is
     * empty per ObjectUtils, or equals the text "null", are skipped.
     */
    public void insert(List<building> list) {
        mBuildingDao.deleteAll();
        for (building b : list) {
            if (!ObjectUtils.isEmpty(b.getId()) && !ObjectUtils.equals("null", b.getId())) {
                mBuildingDao.insertOrReplace(b);
            }
        }

    }

    /**
     * Marks the matching row checked and every other row unchecked, one update per row. An id that
     * matches nothing leaves all rows unchecked.
     */
    public void updateCheck(long id) {
        List<building> list = select();
        for (building b : list) {
            if (b.getId() == id) {
                b.setIsCheck(true);
            } else {
                b.setIsCheck(false);
            }
            mBuildingDao.update(b);
        }
    }

    public void clear() {
        mBuildingDao.deleteAll();
    }

    public building selectIsCheck() {
        DaoManager.getInstance().getDaoSession().clear();
        // Returns null when no row is checked. greenDAO's unique() throws if more than one row is
        // checked.
        return mBuildingDao.queryBuilder().where(buildingDao.Properties.IsCheck.eq(true)).unique();
    }

    public building selectOne(long id) {
        DaoManager.getInstance().getDaoSession().clear();
        return mBuildingDao.queryBuilder().where(buildingDao.Properties.Id.eq(id)).unique();
    }

    public List<building> select() {
        DaoManager.getInstance().getDaoSession().clear();
        // Descending on IsCheck puts the checked row first, because SQLite stores true as 1 and
        // false as 0.
        return mBuildingDao.queryBuilder().orderDesc(buildingDao.Properties.IsCheck).list();
    }

}
