/*
 * Shows one channel's programme schedule. The channel name and a logo resource id arrive as intent
 * extras, and the schedule is looked up by that name in a JSON asset. action packs the extras and
 * starts the activity. initView reads them, parses the asset with GsonUtils into DataNewBean, and
 * hands the first matching channel's schedule list to StringAdapter. StringAdapter shows each
 * entry's start string as a colon-separated time next to the programme name.
 */
package com.soldalio.dtmb.testbluy.test;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.BaseActivity;
import com.soldalio.dtmb.testbluy.bean.DataNewBean;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class JieMuListActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_channel_name)
    TextView tv_channel_name;
    @BindView(R.id.iv_channel_logo)
    ImageView iv_channel_logo;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    StringAdapter stringAdapter;
    public String name;
    public int drawableIndex;

    /**
     * drawableIndex is a drawable resource id, which initView later passes straight to
     * setImageResource.
     */
    public static void action(Context context, String name, int drawableIndex) {
        Intent intent = new Intent(context, JieMuListActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("drawableIndex", drawableIndex);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiemu_list);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)  // 这里要改成 true 不然状态栏的文字颜色是白色的 看不见
                .init();  // 不要漏掉这行代码
    }

    @Override
    protected void initView() {
        // If an extra is missing, name is null and the drawable id falls back to 0.
        name = getIntent().getStringExtra("name");
        drawableIndex = getIntent().getIntExtra("drawableIndex", 0);
        tv_channel_name.setText(name);
        iv_channel_logo.setImageResource(drawableIndex);
        stringAdapter = new StringAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        rv_list.setAdapter(stringAdapter);
        // The whole asset is read and parsed on the calling thread.
        String json = getJson(context, "1.json");
        DataNewBean dataNewBean = GsonUtils.fromJson(json, DataNewBean.class);
        List<DataNewBean.ResultDTO> result = dataNewBean.getResult();
        // Linear search by channel name; only the first match is shown, and if nothing matches the
        // adapter keeps its empty initial data.
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).getName().equals(name)) {
                stringAdapter.setNewData(result.get(i).getSchedulelist());
                break;
            }
        }
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });
    }

    class StringAdapter extends BaseQuickAdapter<DataNewBean.ResultDTO.SchedulelistDTO, BaseViewHolder> {
        public StringAdapter() {
            super(R.layout.item_string_jiemu);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataNewBean.ResultDTO.SchedulelistDTO item) {
            // startDate is split by position, so "203000" becomes "20:30:00". Anything past index
            // 4 stays in the last part, and a string shorter than 4 characters throws.
            helper.setText(R.id.tv_playbill_time, item.getStartDate().substring(0, 2) + ":" +
                    item.getStartDate().substring(2, 4) + ":" + item.getStartDate().substring(4))
                    .setText(R.id.tv_name, item.getName());
        }
    }

    /**
     * Reads an asset as UTF-8 and joins its lines with no separator, which keeps JSON parseable
     * because line breaks there are only whitespace between tokens. On IOException it prints the
     * stack trace and returns whatever was read so far.
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;

        try {
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName), "utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();

        }
        return stringBuilder.toString();
    }
}
