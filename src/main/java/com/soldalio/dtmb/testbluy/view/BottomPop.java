/*
 * Shows a bottom popup that lists UPnP renderer devices so the user can pick one and send a video
 * to it. The constructor copies the caller's device list. onCreate binds the views, registers on
 * the EventBus and calls showDevices, which picks one of three panels to show: searching, no data,
 * or the device list. Tapping a device row makes it the selected renderer in the ServiceController
 * singleton and stores its name in MainActivity2.deviceName. launchURIRenderer then sends the
 * item, and 200 ms later startPlay posts a ControlSuccessEvent and closes the popup. The re-find
 * label clears both lists and posts DeviceReFind; a later List<IUpnpDevice> event reaching
 * handleList refreshes the panels.
 */
package com.soldalio.dtmb.testbluy.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.bean.ChannelNewBean;
import com.soldalio.dtmb.testbluy.bean.DeviceReFind;
import com.soldalio.dtmb.testbluy.event.ControlSuccessEvent;
import com.soldalio.dtmb.testbluy.test.MainActivity2;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

import org.droidupnp.controller.cling.Factory;
import org.droidupnp.controller.cling.ServiceController;
import org.droidupnp.model.cling.didl.ClingVideoItem;
import org.droidupnp.model.upnp.IUpnpDevice;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.VideoItem;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.seamless.util.MimeType;

import xyz.doikki.videoplayer.util.PlayerUtils;

public class BottomPop extends BottomPopupView {
    private static final String TAG = "BottomPop";
    RecyclerView rvList;
    DeviceAdapter deviceAdapter;
    Context mContext;
    /**
     * Starts as a copy made in the constructor; handleList later replaces it with the posted list
     * object, and the re-find click empties it.
     */
    public List<IUpnpDevice> deviceList = new ArrayList<>();
    TextView tv_times;
    public TextView tv_refind;
    public LinearLayout ll_no_data;
    LinearLayout llDevice;
    LinearLayout llSearch;
    TextView tv_current;
    public String URL;
    public ChannelNewBean.ChannelListBean bean;
    /**
     * Read only by startPlay, which puts it into the ControlSuccessEvent it posts.
     */
    public int indexPage;

    public BottomPop(@NonNull Context context, String url, ChannelNewBean.ChannelListBean b, int index, List<IUpnpDevice> list) {
        super(context);
        mContext = context;
        URL = url;
        bean = b;
        indexPage = index;
        // addAll copies the elements, so later changes to the caller's list are not seen here, and
        // a null list throws.
        deviceList.addAll(list);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Registering here lets handleList receive device lists; onDestroy removes the
        // registration, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        llSearch = findViewById(R.id.ll_search);
        tv_times = findViewById(R.id.tv_times);
        tv_refind = findViewById(R.id.tv_refind);
        ll_no_data = findViewById(R.id.ll_no_data);
        llDevice = findViewById(R.id.ll_device);
        tv_current = findViewById(R.id.tv_current);
        // 4 = mobile data, 3 = Wi-Fi
        if (PlayerUtils.getNetworkType(getContext()) == PlayerUtils.NETWORK_MOBILE) {
            tv_current.setText("当前是手机流量网络");
        } else if (PlayerUtils.getNetworkType(getContext()) == PlayerUtils.NETWORK_WIFI) {
            tv_current.setText("当前是Wi-Fi网络");
        }
        rvList = findViewById(R.id.rv_list);

        findViewById(R.id.iv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        deviceAdapter = new DeviceAdapter();
        rvList.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                //选择了某个连接上的设备，进行播放
                if (ServiceController.getInstance().getSelectedRenderer() != null) {
                    //判断当前选中的和连接的一样否
                    if (ServiceController.getInstance().getSelectedRenderer().getFriendlyName().equals(deviceAdapter.getData().get(position).getFriendlyName())) {

                        // Devices are matched by friendly name only, so a different device with
                        // the same name counts as already selected and is not switched to.
                        launchURIRenderer();
                    } else {
                        // For a different device, the singleton's selected renderer is replaced
                        // and its name is stored where startPlay reads it.
                        ServiceController.getInstance()
                                .setSelectedRenderer(deviceAdapter.getData().get(position));
                        MainActivity2.deviceName = deviceAdapter.getData().get(position).getFriendlyName();
                        launchURIRenderer();
                    }

                } else {
                    ServiceController.getInstance()
                            .setSelectedRenderer(deviceAdapter.getData().get(position));
                    MainActivity2.deviceName = deviceAdapter.getData().get(position).getFriendlyName();
                    // The selection is read back after setting it, so the launch happens only when
                    // the controller now reports a renderer.
                    if (ServiceController.getInstance().getSelectedRenderer() != null) {
                        launchURIRenderer();
                    }
                }
            }
        });
        tv_refind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the search panel while the old results are dropped; handleList is the
                // method here that takes in the next list.
                ll_no_data.setVisibility(GONE);
                llSearch.setVisibility(VISIBLE);
                if (PlayerUtils.getNetworkType(getContext()) == PlayerUtils.NETWORK_MOBILE) {
                    tv_current.setText("当前是手机流量网络");
                } else if (PlayerUtils.getNetworkType(getContext()) == PlayerUtils.NETWORK_WIFI) {
                    tv_current.setText("当前是Wi-Fi网络");
                }
                // Empties both the static list in MainActivity2 and this popup's list, so a stale
                // device cannot be picked before new results arrive.
                MainActivity2.deviceList = new ArrayList<>();
                deviceList.clear();
                llDevice.setVisibility(GONE);
                EventBus.getDefault().post(new DeviceReFind());
            }
        });
        // Fills the adapter from the constructor's list at once; an empty list goes straight to
        // the no-data panel.
        showDevices();
    }

    private void launchURIRenderer() {
        // Uses MyApplication.videoOne as the media address, with an m3u8 video MIME type and 1L as
        // the resource size.
        Res res = new Res(new MimeType("video", "m3u8"), 1L, MyApplication.videoOne);
        // Empty id, parent id and title with a null creator; only the resource carries the media.
        VideoItem item = new VideoItem("", "", "", null, res);
        // Creates a fresh renderer state for each launch and hands it to a renderer command, which
        // launches the item on the selected renderer.
        Factory.getInstance().createRendererCommand(Factory.getInstance().createRendererState()).launchItem(new ClingVideoItem(item));
        // notify playback after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startPlay();
            }
        }, 200);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the views can be changed here whichever
     * thread posted the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleList(List<IUpnpDevice> list) {
        // Assigns the posted list object itself rather than a copy.
        deviceList = list;
        deviceAdapter.setNewData(deviceList);
        if (deviceList.size() > 0) {
            llSearch.setVisibility(GONE);
            ll_no_data.setVisibility(GONE);
            llDevice.setVisibility(VISIBLE);
        } else {
            //空判断
            llSearch.setVisibility(GONE);
            ll_no_data.setVisibility(VISIBLE);
            llDevice.setVisibility(GONE);
            // When the list is empty, the adapter is given null rather than the empty list.
            deviceAdapter.setNewData(null);
        }
    }

    /**
     * Posts the tab index given to the constructor with the last chosen device name, then closes
     * the popup.
     */
    private void startPlay() {
        ControlSuccessEvent event = new ControlSuccessEvent(indexPage);
        event.deviceName = MainActivity2.deviceName;
        EventBus.getDefault().post(event);
        dismiss();
    }

    /**
     * Makes the same panel choice as handleList, but for the current deviceList; the search panel
     * is hidden either way.
     */
    public void showDevices() {
        deviceAdapter.setNewData(deviceList);
        if (deviceList.size() > 0) {
            llSearch.setVisibility(GONE);
            ll_no_data.setVisibility(GONE);
            llDevice.setVisibility(VISIBLE);
        } else {
            //空判断
            llSearch.setVisibility(GONE);
            ll_no_data.setVisibility(VISIBLE);
            llDevice.setVisibility(GONE);
            deviceAdapter.setNewData(null);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.bottom_popup;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    class DeviceAdapter extends BaseQuickAdapter<IUpnpDevice, BaseViewHolder> {

        public DeviceAdapter() {
            super(R.layout.item_tv_device);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, IUpnpDevice item) {
            // Only the row view R.id.ll_device is a child click target, and a click on it fires
            // the onItemChildClick handler set in onCreate.
            helper.setText(R.id.tv_device_name, item.getFriendlyName())
                    .addOnClickListener(R.id.ll_device);
        }
    }
}
