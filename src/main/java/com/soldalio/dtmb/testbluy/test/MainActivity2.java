/*
 * Hosts MainFragment2 and runs a UPnP renderer search for screen casting, collecting found devices
 * in the static deviceList. onCreate registers for EventBus and observes discovery and the
 * selected renderer, then resumes ServiceController; onDestroy undoes those steps. Found devices
 * pass through addedDevice, are deduplicated by friendly name on the UI thread, and the whole list
 * is posted on EventBus. A DeviceReFind event empties the list and restarts the search.
 */
package com.soldalio.dtmb.testbluy.test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.bean.DeviceReFind;
import com.soldalio.dtmb.testbluy.event.BackVideoPLayEvent;
import com.soldalio.dtmb.testbluy.event.VideoNormalEvent;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.droidupnp.controller.cling.Factory;
import org.droidupnp.controller.cling.ServiceController;
import org.droidupnp.model.upnp.IDeviceDiscoveryObserver;
import org.droidupnp.model.upnp.IUpnpDevice;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity2 extends SupportActivity implements IDeviceDiscoveryObserver, Observer {


    Context context;

    /**
     * Static, so it outlives this activity and is shared with every caller of addDevice and
     * reFind.
     */
    public static List<IUpnpDevice> deviceList = new ArrayList<>();

    public static String deviceName;
    public static boolean isTouPing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragmentation);
        context = this;
        ImmersionBar.with(this)
                .init();
        // After recreation the fragment manager may already hold MainFragment2, so the root
        // fragment is loaded only when none is found.
        if (findFragment(MainFragment2.class) == null) {
            loadRootFragment(R.id.content, MainFragment2.newInstance());
        }
        // Observers are attached before resume starts the search, so devices found at once still
        // reach addedDevice.
        EventBus.getDefault().register(this);
        // 设备投屏搜索相关
        Factory.getInstance().createUpnpServiceController();
        ServiceController.getInstance().getRendererDiscovery().addObserver(this);
        ServiceController.getInstance().addSelectedRendererObserver(this);
        ServiceController.getInstance().resume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // upnp搜索服务器相关，解注册
        ServiceController.getInstance().getRendererDiscovery().removeObserver(this);
        ServiceController.getInstance().delSelectedRendererObserver(this);
        // ends the search that onCreate started, which holds this activity
        ServiceController.getInstance().pause();
    }


    /**
     * Starts true, so the double-press exit applies until a VideoNormalEvent reports otherwise.
     */
    boolean isVideoNormal = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handeleVideo(VideoNormalEvent videoNormalEvent) {
        if (videoNormalEvent.isNormal) {
            isVideoNormal = true;
        } else {
            isVideoNormal = false;
        }
    }

    /**
     * 清空设备列表并重新搜索投屏设备
     *
     * @param deviceReFind 刷新设备事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDevice(DeviceReFind deviceReFind) {
        reFind(this);
    }

    /**
     * Pause, then resume after 1000 ms, restarts discovery with an empty list. Also used by the
     * intercom's ui.MainActivity.
     */
    public static void reFind(final Context context) {
        deviceList.clear();
        ServiceController.getInstance().pause();
        // Handler() binds to the calling thread's Looper, so reFind needs a thread that has one,
        // such as the main thread; resume runs 1000 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ServiceController.getInstance().resume(context);
            }
        }, 1000);
    }


    @Override
    public void onBackPressedSupport() {
        // Only on the HOME tab does the video state matter; while video is not normal, the key
        // goes to the player instead of the exit logic.
        if (MyApplication.currentIndex == MainFragment2.HOME) {
            if (isVideoNormal) {
                long currentTime = System.currentTimeMillis();
                // Exit takes two presses less than 2000 ms apart: presses at t and t+1500 finish,
                // while t and t+2500 only show the tip again. lastBackPressTime starts at 0, so
                // the first press shows the tip.
                if ((currentTime - lastBackPressTime) < 2000
                        && lastBackPressTime != -1L) {
                    finish();
                } else {
                    showBackPressTip();
                    lastBackPressTime = currentTime;
                }
            } else {
                EventBus.getDefault().post(new BackVideoPLayEvent());//视频不在正常状态时回退键交给播放界面处理
            }
        } else {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastBackPressTime) < 2000
                    && lastBackPressTime != -1L) {
                finish();
            } else {
                showBackPressTip();
                lastBackPressTime = currentTime;
            }
        }
    }

    long lastBackPressTime;

    private void showBackPressTip() {
        ToastUtils.showShort("再按一次退出");
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向动画
        return new DefaultHorizontalAnimator();
    }

    // 投屏设置发现服务器相关代码
    @Override
    public void addedDevice(final IUpnpDevice device) {
        addDevice(this, device);
    }

    /** Adds a found renderer to deviceList; also used by the intercom's ui.MainActivity. */
    public static void addDevice(Activity activity, final IUpnpDevice device) {
        // The list check, add and post run inside runOnUiThread, so discovery callbacks change
        // deviceList one at a time on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Friendly name is the identity key: if "Living Room" is already listed, a second
                // device with that name is dropped and no event is posted.
                if (deviceList.size() > 0) {
                    boolean isunique = true;
                    for (IUpnpDevice iUpnpDevice : deviceList) {
                        if (iUpnpDevice.getFriendlyName().equals(device.getFriendlyName())) {
                            isunique = false;
                        }
                    }
                    if (isunique) {
                        deviceList.add(device);
                        // The posted object is the static list itself, so subscribers holding it
                        // also see later additions.
                        EventBus.getDefault().post(deviceList);//发现新设备
                    }
                } else {
                    deviceList.add(device);
                    EventBus.getDefault().post(deviceList);//发现新设备
                }
            }
        });
    }

    @Override
    public void removedDevice(IUpnpDevice iUpnpDevice) {

    }

    @Override
    public void update(Observable o, Object arg) {

    }
}
