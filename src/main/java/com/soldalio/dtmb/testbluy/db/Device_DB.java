/*
 * Holds the current device list, which each list insert replaces entirely. Callers can pick a
 * device from it. select combines this table with DeviceSize_DB's usage counts to return the
 * most-used device still listed. getInstance reloads the static DAO from the current session.
 */
package com.soldalio.dtmb.testbluy.db;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.List;

public class Device_DB {
    private static volatile Device_DB instance;
    private static volatile deviceDao mDevice_dao;

    public static Device_DB getInstance() {
        synchronized (Device_DB.class) {
            if (instance == null) {
                instance = new Device_DB();
            }
            mDevice_dao = DaoManager.getInstance().getDaoSession().getDeviceDao();
        }
        return instance;
    }

    public void insert(List<device> list) {
        // Clearing first makes the table mirror the list; an empty list empties it. Entries whose
        // serial is empty, or the text "null", are dropped.
        mDevice_dao.deleteAll();
        for (device d : list) {
            if (!ObjectUtils.isEmpty(d.getDeviceSerialNo()) && !ObjectUtils.equals("null", d.getDeviceSerialNo())) {
                mDevice_dao.insertOrReplace(d);
            }
        }
    }

    /**
     * Stores the single device without any serial check.
     */
    public void insert(device device) {
        mDevice_dao.insertOrReplace(device);
    }

    public void updateSize(device device) {
        // Raises the count by one per call, so 2 becomes 3. The update finds the row by the
        // entity's key.
        device.setSize( (device.getSize())+ 1);
        mDevice_dao.update(device);
    }

    public List<device> selectAll() {
        DaoManager.getInstance().getDaoSession().clear();
        return mDevice_dao.queryBuilder().orderDesc(deviceDao.Properties.Size).list();
    }

    public device select() {
        DaoManager.getInstance().getDaoSession().clear();
        List<device> list = mDevice_dao.queryBuilder().orderDesc(deviceDao.Properties.Size).list();
        // This list is already sorted by count, highest first, and limited to serials present in
        // this table.
        List<deviceSize> listSize = DeviceSize_DB.getInstance().selectAll();
        // The outer loop follows the count order and returns the first device whose serial
        // matches. For example, with counts A=5 and B=3 and devices [B, A], it returns A.
        if (list.size() > 0 && listSize.size() > 0) {
            // 按连接次数从多到少，返回第一个仍在设备列表中的设备
            for (int i = 0; i < listSize.size(); i++) {
                deviceSize deviceSize = listSize.get(i);
                for (int j = 0; j < list.size(); j++) {
                    if (deviceSize.getDeviceSerialNo().equals(list.get(j).getDeviceSerialNo())) {
                        return list.get(j);
                    }
                }
            }
        }
        // Returns null when either table is empty or no serial matches.
        return null;
    }

    public device selectOne(String id) {
        DaoManager.getInstance().getDaoSession().clear();
        // Returns null when nothing matches. unique() throws if two rows share a serial.
        return mDevice_dao.queryBuilder().where(deviceDao.Properties.DeviceSerialNo.eq(id)).unique();
    }

    public void deleteOne(device device) {
        mDevice_dao.delete(device);
    }

    public void clear() {
        mDevice_dao.deleteAll();
    }
}
