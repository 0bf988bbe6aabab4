/*
 * Builds a two-column grid of entries parsed from the bundled asset 1.json, gives each entry a
 * drawable resource picked by its name, and opens a detail activity when an item is tapped.
 * initView drives the whole flow in order: it wires the RecyclerView to the inner Adapter, reads
 * the asset through getJson, parses it into DataNewBean with GsonUtils, fills each entry's
 * drawable index, hands the list to the adapter and registers the click listener. The Adapter's
 * convert both draws an entry and registers the child view whose clicks reach that listener.
 */
package com.soldalio.dtmb.testbluy.test;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.bean.DataNewBean;
import com.soldalio.dtmb.testbluy.util.FrescoLoader;
import com.soldalio.dtmb.testbluy.view.GridSectionAverageGapItemDecoration;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * initView dereferences rv_list, so the ButterKnife binding of the fragment's layout (getLayoutId)
 * has to be in place before initView is called.
 */
public class NewHome2Fragment extends BaseFragment2 {

    /**
     * Attaches an empty argument Bundle; none of this class's methods read arguments, so every
     * instance starts out the same.
     */
    public static NewHome2Fragment newInstance() {
        Bundle args = new Bundle();
        NewHome2Fragment fragment = new NewHome2Fragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void initImmersionBar() {
        // Runs the base setup first, then gives the status bar a white background with dark icons
        // so the icons stay visible against the white.
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_4;
    }
    /**
     * Filled by NewHome2Fragment_ViewBinding from the view with id rv_list and set back to null
     * when that binding is unbound.
     */
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Created in initView; the click listener reads entries back out of it by position, so it must
     * hold the same list the grid shows.
     */
    Adapter mAdapter;
    @Override
    protected void initView() {
        mAdapter=new Adapter();
        // A span count of 2 puts two cells on each row, filled left to right.
        rv_list.setLayoutManager(new GridLayoutManager(mContext,2));
        rv_list.addItemDecoration(new GridSectionAverageGapItemDecoration(8,4,8,4));
        rv_list.setAdapter(mAdapter);
        // The whole asset arrives as one string; if reading fails, getJson returns only what was
        // read before the failure, possibly nothing.
        String json = getJson(mContext,"1.json");
        DataNewBean bean = GsonUtils.fromJson(json, DataNewBean.class);
        // Neither bean nor its result list is checked for null, so the asset must parse into an
        // object that carries a result list.
        List<DataNewBean.ResultDTO> result = bean.getResult();
        for (int i=0;i<result.size();i++){
            String name=result.get(i).getName();
            // A switch on a String compares with equals, so a null name throws
            // NullPointerException here. Names with no case leave the drawable index as parsing
            // set it. Example: an entry named "CCTV-1" gets R.drawable.cctv1_b, which convert
            // later passes to FrescoLoader.loadResPic. Several names can share one drawable, as
            // the three cases from "河北经济" to "河北卫视" all set hebei_b.
            switch (name){
                case "安徽高清":
                    result.get(i).setDrawableIndex(R.drawable.anhui_b);
                    break;
                case "北京高清":
                    result.get(i).setDrawableIndex(R.drawable.beijing_b);
                    break;
                case "兵团卫视":
                    result.get(i).setDrawableIndex(R.drawable.bingtuan_b);
                    break;
                case "东方高清":
                    result.get(i).setDrawableIndex(R.drawable.dongfang_b);
                    break;
                case "东南高清":
                    result.get(i).setDrawableIndex(R.drawable.dongnan_b);
                    break;
                case "甘肃卫视":
                    result.get(i).setDrawableIndex(R.drawable.gansu_b);
                    break;
                case "广东高清":
                    result.get(i).setDrawableIndex(R.drawable.guangdong_b);
                    break;
                case "广西卫视":
                    result.get(i).setDrawableIndex(R.drawable.guangxi_b);
                    break;
                case "海南高清":
                    result.get(i).setDrawableIndex(R.drawable.hainan_b);
                    break;
                case "河北经济":
                    result.get(i).setDrawableIndex(R.drawable.hebei_b);
                    break;
                case "河北少儿科教":
                    result.get(i).setDrawableIndex(R.drawable.hebei_b);
                    break;
                case "河北卫视":
                    result.get(i).setDrawableIndex(R.drawable.hebei_b);
                    break;
                case "河北都市":
                    result.get(i).setDrawableIndex(R.drawable.hebeidushi);
                    break;
                case "河北影视":
                    result.get(i).setDrawableIndex(R.drawable.hebeiyingshi);
                    break;
                case "河北农民":
                    result.get(i).setDrawableIndex(R.drawable.nongmin);
                    break;
                case "河南高清":
                    result.get(i).setDrawableIndex(R.drawable.henan_b);
                    break;
                case "黑龙江高清":
                    result.get(i).setDrawableIndex(R.drawable.heilongjiang_b);
                    break;
                case "湖北高清":
                    result.get(i).setDrawableIndex(R.drawable.hubei_b);
                    break;
                case "湖南高清":
                    result.get(i).setDrawableIndex(R.drawable.hunan_b);
                    break;
                case "江苏高清":
                    result.get(i).setDrawableIndex(R.drawable.jiangsu_b);
                    break;
                case "江西高清":
                    result.get(i).setDrawableIndex(R.drawable.jiangxi_b);
                    break;
                case "吉林高清":
                    result.get(i).setDrawableIndex(R.drawable.jilin_b);
                    break;
                case "辽宁高清":
                    result.get(i).setDrawableIndex(R.drawable.liaoning_b);
                    break;
                case "内蒙古卫视":
                    result.get(i).setDrawableIndex(R.drawable.neimenggu_b);
                    break;
                case "宁夏卫视":
                    result.get(i).setDrawableIndex(R.drawable.ningxia_b);
                    break;
                case "青海卫视":
                    result.get(i).setDrawableIndex(R.drawable.qinghai_b);
                    break;
                case "深圳高清":
                    result.get(i).setDrawableIndex(R.drawable.shenzhen_b);
                    break;
                case "陕西高清":
                    result.get(i).setDrawableIndex(R.drawable.shanxi3_b);
                    break;
                case "山东高清":
                    result.get(i).setDrawableIndex(R.drawable.shandong_b);
                    break;
                case "山西卫视":
                    result.get(i).setDrawableIndex(R.drawable.shanxi_b);
                    break;
                case "四川高清":
                    result.get(i).setDrawableIndex(R.drawable.sichaun_b);
                    break;
                case "天津高清":
                    result.get(i).setDrawableIndex(R.drawable.tianjin_b);
                    break;
                case "卡酷动画":
                    result.get(i).setDrawableIndex(R.drawable.kaku_b);
                    break;
                case "新疆卫视":
                    result.get(i).setDrawableIndex(R.drawable.xinjiang_b);
                    break;
                case "西藏卫视":
                    result.get(i).setDrawableIndex(R.drawable.xizang_b);
                    break;
                case "云南高清":
                    result.get(i).setDrawableIndex(R.drawable.yunnan_b);
                    break;
                case "浙江高清":
                    result.get(i).setDrawableIndex(R.drawable.zhejiang_b);
                    break;
                case "CCTV-1":
                    result.get(i).setDrawableIndex(R.drawable.cctv1_b);
                    break;
                case "CCTV-2":
                    result.get(i).setDrawableIndex(R.drawable.cctv2_b);
                    break;
                case "CCTV-3":
                    result.get(i).setDrawableIndex(R.drawable.cctv3_b);
                    break;
                case "CCTV-4":
                    result.get(i).setDrawableIndex(R.drawable.cctv4_b);
                    break;
                case "CCTV-5":
                    result.get(i).setDrawableIndex(R.drawable.cctv5_b);
                    break;
                case "CCTV-6":
                    result.get(i).setDrawableIndex(R.drawable.cctv6_b);
                    break;
                case "CCTV-7":
                    result.get(i).setDrawableIndex(R.drawable.cctv7_b);
                    break;
                case "CCTV-8":
                    result.get(i).setDrawableIndex(R.drawable.cctv8_b);
                    break;
                case "CCTV-9":
                    result.get(i).setDrawableIndex(R.drawable.cctv9_b);
                    break;
                case "CCTV-10":
                    result.get(i).setDrawableIndex(R.drawable.cctv10_b);
                    break;
                case "CCTV-11":
                    result.get(i).setDrawableIndex(R.drawable.cctv5_b);
                    break;
                case "CCTV-12":
                    result.get(i).setDrawableIndex(R.drawable.cctv12_b);
                    break;
                case "CCTV-新闻":
                    result.get(i).setDrawableIndex(R.drawable.cctv13_b);
                    break;
                case "CCTV-少儿":
                    result.get(i).setDrawableIndex(R.drawable.cctv14_b);
                    break;
                case "CCTV-音乐":
                    result.get(i).setDrawableIndex(R.drawable.cctv15_b);
                    break;
                case "CCTV-16":
                    result.get(i).setDrawableIndex(R.drawable.cctv16_b);
                    break;
                case "CCTV-17":
                    result.get(i).setDrawableIndex(R.drawable.cctv17_b);
                    break;
                case "CCTV-5+":
                    result.get(i).setDrawableIndex(R.drawable.cctv5_2_b);
                    break;
            }
        }
        // The list is handed over only after every entry has its drawable index, so the first
        // layout of the grid already shows the images.
        mAdapter.setNewData(result);
        // Fires only for child views registered with addOnClickListener in convert, here
        // R.id.rl_item, with position being that row's index in the adapter's data.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Sends the tapped entry's name and drawable resource to the list activity,
                // reading both from the adapter's current data rather than the local result list.
                JieMuListActivity.action(mContext,mAdapter.getData().get(position).getName(),mAdapter.getData().get(position).getDrawableIndex());
            }
        });
    }
    /**
     * Reads a text file from the app's assets and returns its contents as one string. Lines are
     * appended without separators, so line breaks vanish: a file holding the lines { and "a":1}
     * comes back as {"a":1}. An IOException is printed and swallowed, so callers get partial or
     * empty text instead of an exception. It is static and works with any Context that can reach
     * the assets.
     */
    public static String getJson(Context context, String fileName){
        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
       //使用IO流读取json文件内容
        try {
            // Decodes the asset bytes as UTF-8, so the channel names in 1.json come back exactly
            // as the switch cases spell them.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(fileName), "utf-8"));
            String line;
            // readLine strips the line terminator and returns null at end of stream, which ends
            // the loop.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
    /**
     * Binds each ResultDTO to one item_home2 cell; one instance is created per initView call.
     */
    class Adapter extends BaseQuickAdapter<DataNewBean.ResultDTO, BaseViewHolder> {
        public Adapter() {
            super(R.layout.item_home2);
        }
        @Override
        protected void convert(BaseViewHolder helper, DataNewBean.ResultDTO item) {
            // Shows the image named by the entry's drawable index through FrescoLoader; an entry
            // whose name matched no case keeps whatever index parsing left it with.
            SimpleDraweeView sd_one=helper.getView(R.id.sd_one);
            FrescoLoader.loadResPic(mContext,sd_one,item.getDrawableIndex());
            // Registering R.id.rl_item here is what lets taps on that view reach the
            // OnItemChildClickListener set in initView.
            helper.setText(R.id.tv_title,item.getName()).addOnClickListener(R.id.rl_item);
        }
    }

}
