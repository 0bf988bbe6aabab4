/*
 * Holds one DAO per entity for a single session. The constructor clones each config from
 * DaoMaster, gives each clone its own identity scope of the requested type, and builds the DAOs on
 * those clones. It then registers each DAO by entity class so the session's generic calls reach
 * the right DAO. clear empties every scope; the *_DB wrappers call it before reads so they get
 * rows from the database rather than cached objects.
 */
package com.soldalio.dtmb.testbluy.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies. They hold the identity-scope caches that clear() empties.
     */
    private final DaoConfig changYongDaoConfig;
    private final DaoConfig shouCangDaoConfig;
    private final DaoConfig watchHistoryDaoConfig;
    private final DaoConfig yuYueDBDaoConfig;
    private final DaoConfig buildingDaoConfig;
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig deviceSizeDaoConfig;

    private final ChangYongDao changYongDao;
    private final ShouCangDao shouCangDao;
    private final WatchHistoryDao watchHistoryDao;
    private final YuYueDBDao yuYueDBDao;
    private final buildingDao buildingDao;
    private final deviceDao deviceDao;
    private final deviceSizeDao deviceSizeDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched, so sessions don't share one cache. If the
        // DAO class is missing from DaoMaster's registrations, get returns null and clone throws a
        // NullPointerException.
        changYongDaoConfig = daoConfigMap.get(ChangYongDao.class).clone();
        // With Session scope, loaded entities are cached by key; with None, nothing is cached.
        changYongDaoConfig.initIdentityScope(type);

        shouCangDaoConfig = daoConfigMap.get(ShouCangDao.class).clone();
        shouCangDaoConfig.initIdentityScope(type);

        watchHistoryDaoConfig = daoConfigMap.get(WatchHistoryDao.class).clone();
        watchHistoryDaoConfig.initIdentityScope(type);

        yuYueDBDaoConfig = daoConfigMap.get(YuYueDBDao.class).clone();
        yuYueDBDaoConfig.initIdentityScope(type);

        buildingDaoConfig = daoConfigMap.get(buildingDao.class).clone();
        buildingDaoConfig.initIdentityScope(type);

        deviceDaoConfig = daoConfigMap.get(deviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        deviceSizeDaoConfig = daoConfigMap.get(deviceSizeDao.class).clone();
        deviceSizeDaoConfig.initIdentityScope(type);

        // The DAOs are built after the scopes are set up, so each one uses its session-scoped
        // config. Passing this links the DAO back to its session.
        changYongDao = new ChangYongDao(changYongDaoConfig, this);
        shouCangDao = new ShouCangDao(shouCangDaoConfig, this);
        watchHistoryDao = new WatchHistoryDao(watchHistoryDaoConfig, this);
        yuYueDBDao = new YuYueDBDao(yuYueDBDaoConfig, this);
        buildingDao = new buildingDao(buildingDaoConfig, this);
        deviceDao = new deviceDao(deviceDaoConfig, this);
        deviceSizeDao = new deviceSizeDao(deviceSizeDaoConfig, this);

        // Maps entity classes to DAOs for AbstractDaoSession's generic insert, update, load and
        // delete calls.
        registerDao(ChangYong.class, changYongDao);
        registerDao(ShouCang.class, shouCangDao);
        registerDao(WatchHistory.class, watchHistoryDao);
        registerDao(YuYueDB.class, yuYueDBDao);
        registerDao(building.class, buildingDao);
        registerDao(device.class, deviceDao);
        registerDao(deviceSize.class, deviceSizeDao);
    }
    
    /**
     * Removes only cached objects; database rows are not touched. The next load builds fresh
     * objects, and objects callers already hold keep their old values.
     */
    public void clear() {
        changYongDaoConfig.clearIdentityScope();
        shouCangDaoConfig.clearIdentityScope();
        watchHistoryDaoConfig.clearIdentityScope();
        yuYueDBDaoConfig.clearIdentityScope();
        buildingDaoConfig.clearIdentityScope();
        deviceDaoConfig.clearIdentityScope();
        deviceSizeDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO for the life of this session. After
     * DaoManager.closeDataBase, a new session has new DAOs.
     */
    public ChangYongDao getChangYongDao() {
        return changYongDao;
    }

    public ShouCangDao getShouCangDao() {
        return shouCangDao;
    }

    public WatchHistoryDao getWatchHistoryDao() {
        return watchHistoryDao;
    }

    public YuYueDBDao getYuYueDBDao() {
        return yuYueDBDao;
    }

    public buildingDao getBuildingDao() {
        return buildingDao;
    }

    public deviceDao getDeviceDao() {
        return deviceDao;
    }

    public deviceSizeDao getDeviceSizeDao() {
        return deviceSizeDao;
    }

}
