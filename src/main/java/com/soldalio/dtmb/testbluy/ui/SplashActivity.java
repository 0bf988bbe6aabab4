/*
 * Decides at startup whether to show a privacy consent dialog before moving on to SplashActivity2.
 * After a 200 ms delay it reads the "splash" flag from the default MMKV store. If that flag says
 * first launch, it waits another 200 ms and shows a dialog that cannot be closed by touching
 * outside it or pressing back. Accepting stores false and continues, declining only finishes, and
 * later launches skip the dialog.
 */
package com.soldalio.dtmb.testbluy.ui;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.soldalio.dtmb.testbluy.view.Privacy_Dialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tencent.mmkv.MMKV;

public class SplashActivity extends AppCompatActivity {
    /**
     * Holds the last value read from MMKV; the initial true is overwritten before it is tested.
     */
    boolean firstLaunch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The default true means a store with no "splash" key yet is treated as a first
                // launch.
                firstLaunch = MMKV.defaultMMKV().getBoolean("splash", true);
                if (firstLaunch) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showDialog();
                        }
                    }, 200);
                } else {
                    SplashActivity2.action(SplashActivity.this);
                    SplashActivity.this.finish();
                }
            }
        }, 200);
    }

    public void showDialog() {
        Privacy_Dialog privacyDialog = new Privacy_Dialog(this);
        BasePopupView basePopupView = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false).asCustom(privacyDialog);
        basePopupView.show();
        privacyDialog.setOnItemClickListener(new Privacy_Dialog.OnItemClickListener() {
            @Override
            public void onItemEnter() {
                basePopupView.dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is written only on accept, so a user who declines sees the
                        // dialog again on the next launch.
                        MMKV.defaultMMKV().putBoolean("splash", false);
                        SplashActivity2.action(SplashActivity.this);
                        SplashActivity.this.finish();
                    }
                });
            }

            @Override
            public void onItemExit() {
                basePopupView.dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        SplashActivity.this.finish();
                    }
                });
            }
        });
    }
}
