package im.huiyijia.app.alipay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.BaseFragmentActivity;
import im.huiyijia.app.model.entry.AliPayEntry;
import im.huiyijia.app.model.entry.DataEntry;

/**
 * 支付宝支付: shows the document order ("dataEntry") and pays the order the server made
 * ("aliPayEntry") through the Alipay SDK.
 */
public class PayDemoActivity extends BaseFragmentActivity {

    private static final int SDK_PAY_FLAG = 1;

    private AliPayEntry aliPayEntry;

    /**
     * PayTask.pay blocks, so it runs on its own thread and its answer comes back here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                String resultStatus = getResultStatus((String) msg.obj);
                // 9000 paid; 8000 the payment is still being confirmed; anything else unpaid.
                if ("9000".equals(resultStatus)) {
                    toastShort("支付成功");
                    finish();
                } else if ("8000".equals(resultStatus)) {
                    toastShort("支付结果确认中");
                } else {
                    toastShort("支付失败");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main);
        setTitle("支付宝支付");
        aliPayEntry = (AliPayEntry) getIntent().getSerializableExtra("aliPayEntry");
        DataEntry dataEntry = (DataEntry) getIntent().getSerializableExtra("dataEntry");

        ((TextView) findViewById(R.id.tv_product_subject)).setText(dataEntry.getFileName());
        ((TextView) findViewById(R.id.tv_product_info)).setText(dataEntry.getConfName());
        ((TextView) findViewById(R.id.tv_product_price)).setText("￥" + dataEntry.getFilePrice());
        findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    private void pay() {
        // The order info is the order the server made, as it was sent.
        final String orderInfo = new Gson().toJson(aliPayEntry);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(PayDemoActivity.this);
                String result = payTask.pay(orderInfo, true);
                mHandler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
            }
        }).start();
    }

    /**
     * The value of resultStatus in "resultStatus={9000};memo={..};result={..}".
     */
    private static String getResultStatus(String result) {
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus={")) {
                return part.substring("resultStatus={".length(), part.lastIndexOf("}"));
            }
        }
        return "";
    }
}
