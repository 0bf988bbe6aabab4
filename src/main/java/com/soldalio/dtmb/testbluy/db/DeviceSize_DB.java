/*
 * Keeps a usage count for each device, keyed by serial number. The list insert merges incoming
 * entries with stored rows, and updateSize raises a count. selectAll returns counts from highest
 * to lowest, keeping only serials that Device_DB still holds. Device_DB.select relies on that
 * order to pick the most-used device.
 */
package com.soldalio.dtmb.testbluy.db;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceSize_DB {
    private static volatile DeviceSize_DB instance;
    private static volatile deviceSizeDao mDeviceSize_dao;

    public static DeviceSize_DB getInstance() {
        synchronized (DeviceSize_DB.class) {
            if (instance == null) {
                instance = new DeviceSize_DB();
            }
            mDeviceSize_dao = DaoManager.getInstance().getDaoSession().getDeviceSizeDao();
        }
        return instance;
    }

    public void insert(List<deviceSize> list) {
        for (deviceSize d : list) {
            // A null serial skips the lookup and reaches the insert branch, where the serial check
            // drops it.
            deviceSize stored = d.getDeviceSerialNo() == null ? null : selectOne(d.getDeviceSerialNo());
            if (ObjectUtils.isEmpty(stored)) {
                if (!ObjectUtils.isEmpty(d.getDeviceSerialNo()) && !ObjectUtils.equals("null", d.getDeviceSerialNo())) {
                    mDeviceSize_dao.insertOrReplace(d);
                }
            } else {
                // An existing row keeps its id and its count; only address, status and type come
                // from the incoming entry.
                stored.setDeviceAddress(d.getDeviceAddress());
                stored.setDeviceStatus(d.getDeviceStatus());
                stored.setDeviceType(d.getDeviceType());
                mDeviceSize_dao.update(stored);
            }
        }
    }

    /**
     * Unlike the list insert, this stores the entry without checking its serial or looking for an
     * existing row.
     */
    public void insert(deviceSize deviceSize) {
        mDeviceSize_dao.insertOrReplace(deviceSize);
    }

    public void updateSize(deviceSize deviceSize) {
        // A null size becomes 0; any other size rises by one, so 4 becomes 5.
        deviceSize.setSize(ObjectUtils.isEmpty(deviceSize.getSize()) ? 0 : (deviceSize.getSize() + 1));
        mDeviceSize_dao.update(deviceSize);
    }


    public List<deviceSize> selectAll() {
        DaoManager.getInstance().getDaoSession().clear();
        List<deviceSize> res = new ArrayList<>();
        // Highest count first, so the most-used device leads.
        List<deviceSize> list = mDeviceSize_dao.queryBuilder().orderDesc(deviceSizeDao.Properties.Size).list();
        for (deviceSize d : list) {
            // Runs one device lookup per row. Counts whose serial is no longer in the device table
            // are left out of the result but stay stored.
            if (!ObjectUtils.isEmpty(Device_DB.getInstance().selectOne(d.getDeviceSerialNo()))) {
                res.add(d);
            }
        }
        return res;
    }

    public deviceSize selectOne(String id) {
        DaoManager.getInstance().getDaoSession().clear();
        // Returns null when nothing matches. unique() throws if two rows share a serial; the list
        // insert looks up first to avoid that.
        return mDeviceSize_dao.queryBuilder().where(deviceSizeDao.Properties.DeviceSerialNo.eq(id)).unique();
    }

    public void deleteOne(deviceSize device) {
        // delete removes the row matching this entity's key.
        mDeviceSize_dao.delete(device);
    }
}
