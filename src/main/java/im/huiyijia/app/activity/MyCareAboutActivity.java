/*
 * Lets the user pick industries from a four-column grid and subscribe to them through TradeModel.
 * onCreate builds the views first, then initVal labels the button by the "from" extra, registers
 * two callbacks and requests the user's trade list. MyCallBack turns the loaded list into the
 * adapter. The button then sends the adapter's chosen trade ids for subscription. When that
 * succeeds, MyDoSubscribeCallBack either goes to MainActivity or finishes, then sends a
 * LOCATION_CHANGE broadcast. Both callbacks ignore results that arrive once the activity is
 * finishing.
 */
package im.huiyijia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.MyCareAboutAdapter;
import im.huiyijia.app.decoration.TradeItemDecoration;
import im.huiyijia.app.model.TradeModel;
import im.huiyijia.app.model.entry.MyTradeEntry;

import java.util.List;

public class MyCareAboutActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Page name reported to the analytics SDK in onResume and onPause.
     */
    private static final String NAME_ACTIVITY = "我关心的行业";
    /**
     * 0 means the screen leads on into MainActivity; any other value means it closes back to the
     * caller.
     */
    private int from;
    private RecyclerView recycler_view;
    private TextView btn;
    private TradeModel model;
    private MyCareAboutAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_care_about);
        initView();
        // initVal sets btn's text, so it must run after initView has found btn.
        initVal();
    }

    private void initView() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        btn = (TextView) findViewById(R.id.btn);
        btn.setOnClickListener(this);
        recycler_view.setLayoutManager(new GridLayoutManager(this, 4));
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
        // The launching Intent must carry extras, or getExtras() returns null and this throws. A
        // missing "from" key reads as 0.
        from = getIntent().getExtras().getInt("from");
        //0="进入会议家"1="保存"；
        switch (from) {
            case 0:
                btn.setText("进入会议家");
                break;
            case 1:
                btn.setText("保存");
                break;
        }
        model = new TradeModel(this);
        model.putCallback(TradeModel.GetMyTradeListCallback.class, new MyCallBack());
        model.putCallback(TradeModel.DoSubscribeCallBack.class, new MyDoSubscribeCallBack());
        // The callbacks are registered before the request so the result has a handler when it
        // arrives.
        model.getMyTradeList();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // mAdapter stays null until the list loads, for example while the request is
                // pending or after it failed. The button then skips subscribing and only
                // navigates.
                if (mAdapter != null) {
                    model.tradeSubscribe(mAdapter.getTradeIds());
                    showPd();
                } else {
                    if (from == 0) {
                        toActivity(MainActivity.class, true);
                        toActivityAnimal();
                    } else {
                        finish();
                        baceActivityAnimal();
                    }
                }
                break;
        }
    }

    private class MyCallBack implements TradeModel.GetMyTradeListCallback {

        @Override
        public void success(List<MyTradeEntry> tradeEntries) {
            // The list can arrive after the user has left, so finishing activities do not touch
            // views.
            if (!isFinishing()) {
                mAdapter = new MyCareAboutAdapter(MyCareAboutActivity.this, tradeEntries);
                recycler_view.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void failed(String message) {
            if (!isFinishing()) {
                toastShort(message);
            }
        }
    }

    private class MyDoSubscribeCallBack implements TradeModel.DoSubscribeCallBack {

        @Override
        public void success() {
            if (!isFinishing()) {
                cancelPd();
                if (from == 0) {
                    toActivity(MainActivity.class, true);
                    toActivityAnimal();
                } else {
                    finish();
                    baceActivityAnimal();
                }
                // The broadcast is sent after navigation starts, and it is only sent when
                // subscribing succeeds.
                Intent intent = new Intent();
                intent.setAction("im.huiyijia.app.LOCATION_CHANGE");
                sendBroadcast(intent);
            }
        }

        @Override
        public void failed(String message) {
            if (!isFinishing()) {
                cancelPd();
                toastShort(message);
            }
        }
    }

}
