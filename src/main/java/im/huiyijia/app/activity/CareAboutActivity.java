/*
 * Shows a three-column grid of trades fetched by TradeModel. Both the confirm button and the skip
 * link store a default trade selection and then open MainActivity. onCreate binds the views,
 * builds the adapter around the shared tradeList, then requests the list. The success callback
 * refills that same list and only then attaches the adapter. addDefaultTrade writes to the
 * TradeManager store only when it holds no selected trade, combining three fixed entries with the
 * trades marked chosen in tradeList.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.CareAboutAdapter;
import im.huiyijia.app.decoration.TradeItemDecoration;
import im.huiyijia.app.manage.TradeManager;
import im.huiyijia.app.model.TradeModel;
import im.huiyijia.app.model.entry.TradeEntry;
import im.huiyijia.app.model.entry.TradeListEntry;

import java.util.ArrayList;
import java.util.List;

public class CareAboutActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String NAME_ACTIVITY = "我关心的行业";
    private CareAboutAdapter mAdapter;
    /**
     * Refilled in place by the list callback; mAdapter was constructed with this same list object.
     */
    private List<TradeListEntry> tradeList = new ArrayList<>();
    private RecyclerView recycler_view;
    private TextView btn_ok;
    private int from;
    private TradeModel model;
    /**
     * Entries that addDefaultTrade assembles and hands to insertOrReplaceTradeEntrys.
     */
    private List<TradeEntry> tradeEntries = new ArrayList<TradeEntry>();
    private TradeManager tradeManager;
    private TextView seeTheMeeting;
    private TextView mTextViewJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_about);
        tradeManager = new TradeManager(this);
        initView();
        initData();
        getTradeList();
    }

    private void initData() {
        // The adapter receives the still-empty tradeList; it is attached to the RecyclerView only
        // after data arrives in getTradeList.
        mAdapter = new CareAboutAdapter(this, tradeList);
    }

    private void initView() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        seeTheMeeting = (TextView) findViewById(R.id.tv_SeeTheMeeting);
        mTextViewJump = (TextView) findViewById(R.id.tv_jump);
        btn_ok.setOnClickListener(this);
        mTextViewJump.setOnClickListener(this);

        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        recycler_view.addItemDecoration(new TradeItemDecoration(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(NAME_ACTIVITY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(NAME_ACTIVITY);
    }

    private void initVal() {
        from = getIntent().getExtras().getInt("from");
        // A from of 0 labels the button "选好了" and 1 labels it "保存"; any other value keeps the
        // layout's text.
        switch (from) {
            case 0:

                btn_ok.setText("选好了");
                break;

            case 1:
                btn_ok.setText("保存");
                break;
        }
        model = new TradeModel(this);
        model.getMyTradeList();
    }

    @Override
    public void onClick(View v) {
        // Both clicks take the same path: store defaults if none are selected, then open
        // MainActivity.
        switch (v.getId()) {
            case R.id.btn_ok:

                addDefaultTrade();
                toActivity(MainActivity.class, true);
                toActivityAnimal();
                break;
            case R.id.tv_jump:

                //添加默认行业
                addDefaultTrade();
                toActivity(MainActivity.class, true);
                toActivityAnimal();
                break;
        }
    }

    private void addDefaultTrade() {
        List<TradeEntry> selTrade = tradeManager.getSelTrade();
        // Defaults are written only when the store has no selected trade; otherwise the existing
        // selection is kept as is.
        if (selTrade.size() == 0) {
            // Three fixed entries come first, at positions 0, 1 and 2, with trade ids 0, 1 and 45
            // and patterns 1, 2 and 9. Only the first is marked checked.
            TradeEntry entry = new TradeEntry();
            entry.setTradeName("最新");
            entry.setTradeId((long) 0);
            entry.setPattern(1);
            entry.setPosition(0);
            entry.setIsChecked(true);
            tradeEntries.add(entry);

            entry = new TradeEntry();
            entry.setTradeName("热门");
            entry.setPattern(2);
            entry.setPosition(1);
            entry.setTradeId((long) 1);
            tradeEntries.add(entry);

            entry = new TradeEntry();
            entry.setTradeName("往期");
            entry.setPattern(9);
            entry.setPosition(2);
            entry.setTradeId((long) 45);
            tradeEntries.add(entry);
            // Clears the stored trades first, then writes the fixed entries followed by each trade
            // chosen in the grid.
            tradeManager.deleteAllTrade();
            for (final TradeListEntry tradeListEntry : tradeList) {
                if (tradeListEntry.getIsChoice()) {
                    // Chosen trades carry only a name and an id; their position, pattern and
                    // checked flag keep TradeEntry's defaults.
                    TradeEntry tradeListEntryData = new TradeEntry();
                    tradeListEntryData.setTradeName(tradeListEntry.getTradeName());
                    tradeListEntryData.setTradeId(Long.valueOf(tradeListEntry.getTradeId()));
                    tradeEntries.add(tradeListEntryData);
                }
            }
            tradeManager.insertOrReplaceTradeEntrys(tradeEntries);
        }
    }

    private void getTradeList() {
        // A local TradeModel on the base context, separate from the model field.
        TradeModel model = new TradeModel(getBaseContext());
        model.putCallback(TradeModel.GetTradeListsCallback.class, new TradeModel.GetTradeListsCallback() {

            @Override
            public void success(List<TradeListEntry> tradeEntries) {
                tradeList.clear();
                tradeList.addAll(tradeEntries);
                // Because the adapter is attached only here, the grid stays empty until the first
                // successful load; a failure only shows a toast.
                recycler_view.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(String message) {
                toastShort(message);
            }
        });
        model.getTradeLists(TradeModel.TradeListEnum.SERVICE_FIRST);
    }
}
