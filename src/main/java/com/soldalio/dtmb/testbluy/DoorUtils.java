/*
 * Opens a door either through the server or through the SIP stack. httpOpenDoor posts the device
 * serial number, shows a toast for the outcome and, once the server has answered, refreshes the
 * stored record for that device. openDoor goes straight to offlineOpenDoor, which waits briefly
 * and then sends a one-key unlock command through LinphoneManager.
 */
package com.soldalio.dtmb.testbluy;

import android.content.Context;

import com.blankj.utilcode.util.ObjectUtils;
import com.soldalio.dtmb.testbluy.app.RestClient;
import com.soldalio.dtmb.testbluy.app.Squ;
import com.soldalio.dtmb.testbluy.app.SquLogger;
import com.soldalio.dtmb.testbluy.app.SquToasty;
import com.soldalio.dtmb.testbluy.app.net.IError;
import com.soldalio.dtmb.testbluy.app.net.IFailure;
import com.soldalio.dtmb.testbluy.app.net.ISuccess;
import com.soldalio.dtmb.testbluy.db.DeviceSize_DB;
import com.soldalio.dtmb.testbluy.db.deviceSize;
import com.tencent.mmkv.MMKV;

import org.linphone.squirrel.LinphoneManager;

import java.util.List;

public class DoorUtils {

    /**
     * Takes the offline path only; the HTTP request in httpOpenDoor is not made from here.
     */
    public static void openDoor(String serialNo) {
        offlineOpenDoor(serialNo);
    }

    /**
     * Asynchronous: the request is queued, and exactly one of the three callbacks below reports
     * the outcome later. The loader is bound to the given context.
     */
    public static void httpOpenDoor(Context context, final String serialNo) {
        RestClient.builder()
                .url("/face-app/api/v1/appOpenDoor")
                .loader(context)
                .params("serialNo", serialNo)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        SquLogger.d("@@" + response);
                        SquToasty.showSuccess("开门成功");
                        updateSize(serialNo);
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(String code, String msg) {
                        // For code "100000" the server's own message is shown; any other error
                        // code gets the generic open-failed text.
                        if (ObjectUtils.equals("100000", code)) {
                            SquToasty.showError(msg);
                        } else {
                            SquToasty.showError("开门失败");
                        }
                        // Runs after both a success and a server error, but not after a network
                        // failure, where no answer came back.
                        updateSize(serialNo);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        SquToasty.showError("网络访问失败");
                    }
                })
                .build()
                .post();
    }

    /**
     * Does nothing when no row exists for serialNo. Otherwise it hands the row to
     * DeviceSize_DB.updateSize and then writes every stored row to the debug log.
     */
    private static void updateSize(String serialNo) {
        deviceSize size = DeviceSize_DB.getInstance().selectOne(serialNo);
        if (size == null) {
            return;
        }
        DeviceSize_DB.getInstance().updateSize(size);

        List<deviceSize> sizes = DeviceSize_DB.getInstance().selectAll();
        for (deviceSize stored : sizes) {
            SquLogger.d(
                    "@@  getDeviceSerialNo ==  " + stored.getDeviceSerialNo()
                            + "@@  getSize ==  " + stored.getSize()
                            + "@@  getDeviceAddress ==  " + stored.getDeviceAddress()
                            + "@@  getDeviceStatus ==  " + stored.getDeviceStatus()
                            + "@@  getDeviceType ==  " + stored.getDeviceType()
            );
        }
    }

    public static void offlineOpenDoor(final String serialNo) {
        // The command is sent 500 ms later on Squ's handler, not on the caller's stack.
        Squ.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Falls back to a fixed account number when MMKV holds no "accountID" entry.
                String account = MMKV.defaultMMKV().getString("accountID", "07558006");
                // With account "123" this gives {"cmd":"onekeyunlock","params":{"type":
                // 1,"sipNo":"123"}}, sent to the device named by serialNo.
                String params = "{\"cmd\":\"onekeyunlock\",\"params\":{\"type\": 1,\"sipNo\":\"" + account + "\"}}";
                LinphoneManager.instance.scanopendoor(
                        serialNo,
                        params,
                        1000);
            }
        }, 500);
    }
}
