/*
 * Shows a fixed list of team entries as a three-column grid. onCreate looks up the RecyclerView,
 * builds the entries and the adapter, and then attaches the adapter, a grid layout manager and an
 * item decoration. initData must run before setData, because setData hands the adapter created
 * there to the view. The page name is reported to MobclickAgent in onResume and onPause.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.CreditCookieAdapter;
import im.huiyijia.app.decoration.DataItemDecoration;
import im.huiyijia.app.model.entry.CreditEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩蛋
 */

public class CreditCookie extends BaseFragmentActivity {

    /**
     * 用于umeng 统计
     */
    private static final String NAME_UMENG = "彩蛋";
    private RecyclerView rv_our_team;

    private List<CreditEntry> entryList = new ArrayList<>();

    private CreditCookieAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_cookie);
        initView();
        initData();
        setData();
    }

    private void setData() {
        rv_our_team.setAdapter(adapter);
        // With three columns, the three entries added in initData fill exactly one row.
        rv_our_team.setLayoutManager(new GridLayoutManager(this.getBaseContext(),3));
        rv_our_team.addItemDecoration(new DataItemDecoration(this.getBaseContext()));
    }

    private void initData() {
        setTitle("会议家团队");

        // Each CreditEntry is built from a name string and a drawable resource id.
        entryList.add(new CreditEntry("张三", R.drawable.head_huaye));
        entryList.add(new CreditEntry("李四", R.drawable.head_xq));
        entryList.add(new CreditEntry("王五", R.drawable.head_aq));

        adapter = new CreditCookieAdapter(this.getBaseContext(),entryList);
    }

    private void initView() {
        rv_our_team = (RecyclerView) findViewById(R.id.rv_our_team);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(NAME_UMENG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(NAME_UMENG);
    }
}
