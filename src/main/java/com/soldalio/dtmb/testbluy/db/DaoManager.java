/*
 * Lazily opens one database and hands out a single shared DaoSession. The first getDaoSession
 * builds the helper and master, which opens a writable database, and then the session.
 * closeDataBase closes the helper and drops the master and session, so the next getDaoSession
 * reopens everything. The constructor switches on greenDAO query logging.
 */
package com.soldalio.dtmb.testbluy.db;

import com.soldalio.dtmb.testbluy.MyApplication;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 封装数据库dao层的常用操作
 */
public class DaoManager {

    /**
     * File name given to the open helper; changing it opens a different, empty database.
     */
    public static final String DB_NAME = "Squ-PROPERTY-db";
    /**
     * 加密的key
     */
    private boolean encrypt = false;
    private String password = null;

    private static DaoManager mDaoManager;
    private MySQLiteOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    /**
     * The logging flags are static, so this affects every QueryBuilder in the process.
     */
    public DaoManager() {
        setDebug();
    }

    /**
     * 获取数据库管理类实例
     *
     * @return DaoManager
     */
    public static DaoManager getInstance() {
        // Double-checked creation, so only the first call takes the lock.
        if (mDaoManager == null) {
            synchronized (DaoManager.class) {
                if (mDaoManager == null) {
                    mDaoManager = new DaoManager();
                }
            }
        }
        return mDaoManager;
    }

    /**
     * One session is shared by every *_DB singleton; each takes its DAO from it again on
     * getInstance, so after closeDataBase they use the DAOs of the new session.
     */
    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            mDaoSession = getDaoMaster().newSession();
        }
        return mDaoSession;
    }

    /**
     * 开关日志
     */
    public void setDebug(boolean debug) {
        // Static flags: each setting holds for all queries until it is changed again.
        QueryBuilder.LOG_SQL = debug;
        QueryBuilder.LOG_VALUES = debug;
    }

    /**
     * 开启加密
     */
    public void encryptDatabase(String password) {
        this.encrypt = true;
        this.password = password;
    }

    /**
     * 关闭数据库
     */
    public synchronized void closeDataBase() {
        // Both the helper and the session are reset, so the next getDaoSession builds a new master
        // and session on a newly opened database.
        closeHelper();
        closeDaoSession();
    }

    private DaoMaster getDaoMaster() {
        if (mDaoMaster == null) {
            mHelper = new MySQLiteOpenHelper(MyApplication.getApplication(), DB_NAME, null);
            // The first getWritableDb creates or upgrades the file through MySQLiteOpenHelper's
            // onCreate or onUpgrade.
            mDaoMaster = new DaoMaster(mHelper.getWritableDb());
        }
        return mDaoMaster;
    }

    /**
     * 关闭DaoSession
     */
    private void closeDaoSession() {
        if (mDaoSession != null) {
            // Empties the cached entities before the session is discarded.
            mDaoSession.clear();
            mDaoSession = null;
        }
    }

    /**
     * 关闭数据库
     */
    private void closeHelper() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
            // The master wraps the closed database, so it is dropped too and rebuilt on the next
            // request.
            mDaoMaster = null;
        }
    }

    public void setDebug() {
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }
}
