/*
 * Drawer popup with six text entries. Tapping an entry closes the drawer and then posts a
 * RouterToEvent carrying that entry's index, from 0 to 5. onCreate looks up the six views and sets
 * this class as the click listener for all of them. onClick maps the clicked view's id to its
 * index, and the popup keeps no other state.
 */
package com.soldalio.dtmb.testbluy.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.event.RouterToEvent;
import com.lxj.xpopup.core.DrawerPopupView;

import org.greenrobot.eventbus.EventBus;

public class DaoHangPop extends DrawerPopupView implements View.OnClickListener {
    public DaoHangPop(@NonNull Context context) {
        super(context);
    }

    TextView tv_tuijian;
    TextView tv_yangshi;
    TextView tv_weishi;
    TextView tv_hebei;
    TextView tv_gouwu;
    TextView tv_changyong;

    @Override
    protected void onCreate() {
        super.onCreate();
        // The lookups use ids from the layout returned by getImplLayoutId.
        tv_tuijian=findViewById(R.id.tv_tuijian);
        tv_yangshi=findViewById(R.id.tv_yangshi);
        tv_weishi=findViewById(R.id.tv_weishi);
        tv_hebei=findViewById(R.id.tv_hebei);
        tv_gouwu=findViewById(R.id.tv_gouwu);
        tv_changyong=findViewById(R.id.tv_changyong);
       // All six entries share one listener, so a new entry needs both a setOnClickListener call
       // here and a branch in onClick.
       tv_tuijian.setOnClickListener(this);
        tv_yangshi.setOnClickListener(this);
        tv_weishi.setOnClickListener(this);
        tv_hebei.setOnClickListener(this);
        tv_gouwu.setOnClickListener(this);
        tv_changyong.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        // The index order is tv_tuijian 0, tv_yangshi 1, tv_weishi 2, tv_hebei 3, tv_gouwu 4,
        // tv_changyong 5; any other id does nothing and leaves the drawer open.
        if (v.getId() == R.id.tv_tuijian) {
            // dismissWith runs the Runnable after the dismiss finishes, so the event is posted
            // only once the drawer has closed.
            dismissWith(new Runnable() {
                @Override
                public void run() {

                    EventBus.getDefault().post(new RouterToEvent(0));
                }
            });
        } else if (v.getId() == R.id.tv_yangshi) {
               dismissWith(new Runnable() {
                   @Override
                   public void run() {

                       EventBus.getDefault().post(new RouterToEvent(1));
                   }
               });
        }else if (v.getId() == R.id.tv_weishi) {
            dismissWith(new Runnable() {
                @Override
                public void run() {

                    EventBus.getDefault().post(new RouterToEvent(2));
                }
            });
        }else if (v.getId() == R.id.tv_hebei) {
            dismissWith(new Runnable() {
                @Override
                public void run() {

                    EventBus.getDefault().post(new RouterToEvent(3));
                }
            });
        }else if (v.getId() == R.id.tv_gouwu) {
            dismissWith(new Runnable() {
                @Override
                public void run() {

                    EventBus.getDefault().post(new RouterToEvent(4));
                }
            });
        }else if (v.getId() == R.id.tv_changyong) {
            dismissWith(new Runnable() {
                @Override
                public void run() {

                    EventBus.getDefault().post(new RouterToEvent(5));
                }
            });
        }

    }

    @Override
    protected int getImplLayoutId() {
        // Supplies the layout that holds the six ids looked up in onCreate.
        return R.layout.pop_daohang;
    }

}
