/*
 * Shows a ticket's QR code, type, number and check-in instructions, and reacts to a
 * registration-success broadcast. The ticket entry comes either from an intent extra or from a
 * TicketModel request by id. Both paths run findView, configViews and getTips in that order,
 * because the later two rely on mTicketEntry and on the views that findView sets. The receiver is
 * registered in onResume and removed in onPause, so the check-in dialog appears only while this
 * screen is in the foreground.
 */
package im.huiyijia.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.model.TicketModel;
import im.huiyijia.app.model.entry.TicketEntry;
import im.huiyijia.app.util.DipPxTransformUtil;
import im.huiyijia.app.util.ScreenUtils;
import im.huiyijia.app.util.StringUtils;

import java.io.Serializable;

public class TicketQRCodeActivity extends BaseFragmentActivity implements TicketModel.OnGetTipsCallback,
        TicketModel.OnGetTicketInfoCallback {
    private static final String TAG = TicketQRCodeActivity.class.getName();
    /**
     * 友盟常量
     */
    private static final String NAME_UMENG = "门票二维码";

    @Bind(R.id.tv_registrate_instruct)
    TextView tv_registrate_instruct;

    @Bind(R.id.tv_check_ticket_info)
    TextView tv_check_ticket_info;
    /**
     * Null until the intent extra or the ticket request supplies it; every view method assumes it
     * is set.
     */
    private TicketEntry mTicketEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ticket_qrcode);
        ButterKnife.bind(this);
        // The key "ticketEntey" is the same one TicketInfoActivity uses for its saved state.
        mTicketEntry = (TicketEntry) getIntent().getSerializableExtra("ticketEntey");
        if(mTicketEntry == null){
            TicketModel ticketModel = new TicketModel();
            ticketModel.putCallback(TicketModel.OnGetTicketInfoCallback.class, this);
            // The ticket id falls back to 0L when the extra is absent.
            ticketModel.getTicketInfo(getIntent().getLongExtra("ticketId", 0L));
        }else{
            findView();
            configViews();
            //获取签到说明
            getTips();
        }
    }

    private void findView() {
        final ImageView mImageView = (ImageView) findViewById(R.id.iv_scan_sign_in);
        mImageView.setVisibility(View.VISIBLE);
        setTitle("门票二维码");
        //设置会议名称
        ((TextView) findViewById(R.id.tv_conf_name)).setText(mTicketEntry
                .getConferenceEntry().getConfName());
        //设置门票种类
        if(mTicketEntry.getTicketType() == 0){
            ((TextView) findViewById(R.id.tv_ticket_kind_iv)).setText("免费票");
            findViewById(R.id.tv_ticket_kind_iv).setBackgroundColor(getResources().getColor(R.color.bg_free_ticket));
        }else{
            ((TextView) findViewById(R.id.tv_ticket_kind_iv)).setText("收费票");
            findViewById(R.id.tv_ticket_kind_iv).setBackgroundColor(getResources().getColor(R.color.bg_charge_ticket));
        }
        //设置门票序号
        ((TextView) findViewById(R.id.tv_ticket_num)).setText( String.valueOf(mTicketEntry.getTicketNo()) );
        tv_registrate_instruct = ((TextView) findViewById(R.id.tv_registrate_instruct));
        tv_check_ticket_info = ((TextView) findViewById(R.id.tv_check_ticket_info));
        // The QR image width is the screen width minus what dip2px returns for 100, and it is
        // passed to getQRUrl along with the ticket id.
        int imageWidth = ScreenUtils.getScreenWidth(this) - DipPxTransformUtil.dip2px(this, 100.0F);
        String imgUrl = StringUtils.getQRUrl(mTicketEntry.getTicketId(), imageWidth);
        Glide.with(this)
                .load(imgUrl)
                .into(((ImageView) findViewById(R.id.iv_qr)));
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toActivity(QRScanActivity.class);
            }
        });
    }

    /**
     * Passes "ticketId" and "confName", the two extras that TicketInfoActivity.onCreate reads.
     */
    private void configViews() {
        tv_check_ticket_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("ticketId", mTicketEntry.getTicketId());
                bundle.putString("confName", mTicketEntry.getConferenceEntry().getConfName());
                toActivity(TicketInfoActivity.class, bundle, false);
            }
        });
    }

    /**
     * A separate TicketModel instance is used, with only the tips callback registered on it.
     */
    private void getTips() {
        TicketModel ticketModel = new TicketModel();
        ticketModel.putCallback(TicketModel.OnGetTipsCallback.class, this);
        ticketModel.getTips();
    }

    @Override
    public void whenGetTipsSuccess(String result) {
        // The instructions text stays at its layout default until this success arrives.
        tv_registrate_instruct.setText("现场签到方法:" + result);
    }

    /**
     * A tips failure is ignored, so the instructions field keeps whatever text it already had.
     */
    @Override
    public void whenGetTipsFailed() {

    }

    @Override
    public void whenGetTicketInfoSuccess(TicketEntry ticketEntry) {
        mTicketEntry = ticketEntry;
        findView();
        configViews();
        getTips();
    }

    @Override
    public void whenGetTicketInfoFailed() {
        toastShort("获取门票信息失败");
        // The screen closes, since it has no ticket to render.
        finish();
    }

    /**
     * On the registration-success action, shows a modal dialog: cancel closes this screen, and
     * enter opens SceneActivity with the broadcast's conference and extras.
     */
    private BroadcastReceiver registrationSuccess = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            Log.i(TAG, "显示dialog");
            if (intent.getAction().equals("im.huiyijia.app.REGISTRATION_SUCCESS")) {
                Dialog dialog = new AlertDialog.Builder(TicketQRCodeActivity.this)
                        .setMessage("立即进入现场群聊?")
                        .setTitle("签到成功")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TicketQRCodeActivity.this.finish();
                            }
                        })
                        .setPositiveButton("进入", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
								Intent intent3 = new Intent(TicketQRCodeActivity.this, SceneActivity.class );
								intent3.putExtra("conference", ( Serializable )intent.getSerializableExtra("conference"));
								// All of the broadcast's extras are copied, including "conference"
								// again, so SceneActivity receives whatever the sender attached.
								intent3.putExtras(intent.getExtras());
								startActivity(intent3);
                                toActivityAnimal();
                            }
                        })
                        .create();
                // Touching outside the dialog does not dismiss it; the user must choose one of the
                // two buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

    };

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("im.huiyijia.app.REGISTRATION_SUCCESS");
        registerReceiver(registrationSuccess, intentFilter);
    }

    @Override
    protected void onResume() {
        // Registered on every resume and paired with the unregister call in onPause, so the
        // receiver is never registered twice.
        registerReceiver();
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(NAME_UMENG);
    }

    @Override
    protected void onPause() {
        // Removed before pausing, so broadcasts that arrive while the screen is hidden open no
        // dialog.
        unregisterReceiver(registrationSuccess);
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(NAME_UMENG);
    }
}
