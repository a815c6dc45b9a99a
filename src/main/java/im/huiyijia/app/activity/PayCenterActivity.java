/*
 * Payment screen for one order: it finds the order's DataEntry in MyApplication.DataMapEntries by
 * the dataId extra, shows its price and lets the user pick between two payment options.
 * ButterKnife injects the views, one click listener built in initData serves all four clickable
 * views, and payType holds the current choice. Paying with choice 0 checks that the user, price,
 * receiver and file ids are all present, then requests payment info from AlipayModel and, on
 * success, opens PayDemoActivity with that info and the DataEntry; choice 1 only shows a toast.
 */
package im.huiyijia.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import im.huiyijia.app.R;
import im.huiyijia.app.alipay.PayDemoActivity;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.model.AlipayModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.AliPayEntry;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.model.entry.UserEntry;

public class PayCenterActivity extends Activity {

    private View.OnClickListener listener;

    @Bind(R.id.tv_back)
    TextView tvBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_pay_price)
    TextView tvPayPrice;
    @Bind(R.id.iv_alipay_choice)
    ImageView ivAlipayChoice;
    @Bind(R.id.ll_alipay)
    LinearLayout llAlipay;
    @Bind(R.id.iv_wechat_choice)
    ImageView ivWechatChoice;
    @Bind(R.id.ll_wx_pay)
    LinearLayout llWxPay;
    @Bind(R.id.ll_pay)
    TextView llPay;

    /**
     * Shown while payment info is requested and dismissed on every outcome: empty fields, success
     * or failure.
     */
    private ProgressDialog dialog;
    private DataEntry dataEntry;
    private int payType = 0;//0-使用支付宝付款，1-使用微信付款
    private String receiverId;
    private String fileId;
    private String userId;
    private String filePrice;
    /**
     * -1 when the starting intent carried no dataId extra.
     */
    private long dataId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_center);

        // Must run before setListener and setData, which use the injected views.
        ButterKnife.bind(this);

        // initData must come before setListener, which hands out the listener built there.
        initView();
        initData();
        setListener();
        setData();
    }

    private void initView() {

    }

    private void initData() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...");

        dataId = getIntent().getLongExtra("dataId", -1);
        // With no extra, or an id absent from the map, dataEntry stays null; filePrice, fileId and
        // receiverId then stay null and tapping pay shows the failure toast.
        if (dataId != -1) {
            dataEntry = MyApplication.DataMapEntries.get(dataId);
        }

        if (dataEntry != null) {
            filePrice = dataEntry.getFilePrice();
            fileId = String.valueOf(dataEntry.getId());
            receiverId = dataEntry.getUserId();
        }
        UserModel userModel = new UserModel(this);
        UserEntry userEntry = userModel.getLocalUser();
        // Converted to text so all four payment arguments are strings.
        userId = String.valueOf(userEntry.getUserId());

        listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_back:
                        finish();
                        break;
                    case R.id.ll_alipay:
                        payType = 0;
                        setPayType(payType);
                        break;
                    case R.id.ll_wx_pay:
                        payType = 1;
                        setPayType(payType);
                        break;
                    case R.id.ll_pay:
                        switch (payType) {
                            case 0:
                                dialog.show();
                                // The dialog is shown first and dismissed again if any field is
                                // empty, so a failed check never leaves it on screen.
                                if (TextUtils.isEmpty(userId) ||
                                        TextUtils.isEmpty(filePrice) ||
                                        TextUtils.isEmpty(receiverId) ||
                                        TextUtils.isEmpty(fileId)) {
                                    Toast.makeText(PayCenterActivity.this, "获取订单信息失败...", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                    return;
                                }
                                getAlipayInfo();
                                break;
                            case 1:
                                // Choice 1 neither shows the dialog nor sends a request.
                                Toast.makeText(PayCenterActivity.this, "开发中...", Toast.LENGTH_SHORT).show();
                                break;
                        }
                        break;
                }
            }
        };
    }

    private void getAlipayInfo() {
        AlipayModel alipayModel = new AlipayModel();
        alipayModel.putCallback(AlipayModel.OnGetAlipayInfoCallback.class, new AlipayModel.OnGetAlipayInfoCallback() {
            @Override
            public void whenGetAlipayInfoSuccess(AliPayEntry aliPayEntry) {
                // The dialog closes before the next activity starts; the payment info and the
                // order's DataEntry travel as intent extras.
                dialog.dismiss();
                Intent intent = new Intent(PayCenterActivity.this, PayDemoActivity.class);
                intent.putExtra("aliPayEntry", aliPayEntry);
                intent.putExtra("dataEntry", dataEntry);
                startActivity(intent);
            }

            @Override
            public void whenGetAlipayInfoFailed() {
                dialog.dismiss();
            }
        });
        alipayModel.getAlipayInfo(userId, filePrice, receiverId, fileId);
    }

    /**
     * Shows the check icon of the chosen option and hides the other; values other than 0 and 1
     * leave both icons as they are.
     */
    private void setPayType(int type) {
        if (type == 0) {
            ivAlipayChoice.setVisibility(View.VISIBLE);
            ivWechatChoice.setVisibility(View.INVISIBLE);
        } else if (type == 1) {
            ivAlipayChoice.setVisibility(View.INVISIBLE);
            ivWechatChoice.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        tvBack.setOnClickListener(listener);
        llAlipay.setOnClickListener(listener);
        llWxPay.setOnClickListener(listener);
        llPay.setOnClickListener(listener);
    }

    private void setData() {
        tvTitle.setText("支付中心");
        // When no entry was found, the price text keeps whatever the layout set.
        if (dataEntry != null) {
            tvPayPrice.setText(dataEntry.getFilePrice());
        }
    }
}
