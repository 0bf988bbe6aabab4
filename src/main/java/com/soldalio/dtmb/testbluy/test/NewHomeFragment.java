/*
 * Shows a home screen whose single image view starts a flow: request storage permissions, open a
 * gallery picker limited to one image, compress the pick, then hand the image to
 * EditImageActivity. If the permissions are denied, a toast is shown and the app's system settings
 * page opens instead of the picker. Compression runs through Luban, and each result is reported
 * back to the picker through its key-value callback. The status bar is set up again with a black
 * navigation bar and without fitting system windows.
 */
package com.soldalio.dtmb.testbluy.test;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.util.PictureImageEngine;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class NewHomeFragment extends BaseFragment2 {
    /**
     * ViewBinding binds this from R.id.iv_get, and it serves only as the trigger for the pick
     * flow.
     */
    @BindView(R.id.iv_get)
    public ImageView iv_get;
    public static NewHomeFragment newInstance() {
        Bundle args = new Bundle();
        NewHomeFragment fragment = new NewHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_3;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        //重新初始化状态栏
        ImmersionBar.with(this)
                .navigationBarColor(R.color.black)
                .fitsSystemWindows(false)
                .init();
    }

    @Override
    public void initData() {
        //照片选取点击事件
        iv_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestStoragePermission();
            }
        });
    }

    /**
     * Write and read storage are requested together, and the picker opens only from onGranted.
     */
    public void requestStoragePermission() {
        PermissionUtils.permission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions) {
                        openGalleryPicker();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {
                        ToastUtils.showShort("请前往设置打开存储权限");
                        PermissionUtils.launchAppDetailsSettings();
                    }
                }).request();
    }

    //打开相册
    public void openGalleryPicker() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())//全部图片
                .isDisplayCamera(false) // 是否在列表中显示相机入口
                .setImageEngine(PictureImageEngine.getInstance())//图片载入框架
                .setMaxSelectNum(1)//设置最多选择1张
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                        // ignoreBy(50) is in kilobytes, so files of 50 KB or less are returned as
                        // they are rather than compressed.
                        Luban.with(context)
                                .load(source)
                                .ignoreBy(50)
                                .setCompressListener(new OnNewCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(String source, File compressFile) {
                                        if (call != null) {
                                            call.onCallback(source, compressFile.getAbsolutePath());
                                        }
                                    }

                                    @Override
                                    public void onError(String source, Throwable e) {
                                        if (call != null) {
                                            call.onCallback(source, null);
                                        }
                                    }
                                }).launch();
                    }
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) { // 结果回调
                        Logger.d(result);
                        // With setMaxSelectNum(1) the list normally holds one item; any other
                        // size, such as an empty list, only shows a toast. The pick's real on-disk
                        // path is passed together with a fixed path under /sdcard/Download.
                        if(result.size()==1){
                            EditImageActivity.start(_mActivity,result.get(0).getRealPath(),"/sdcard/Download/one.png");
                        }else{
                            ToastUtils.showShort("请选择一张图片");
                        }
                    }

                    // Cancelling the picker does nothing.
                    @Override
                    public void onCancel() {
                    }
                });
    }
}
