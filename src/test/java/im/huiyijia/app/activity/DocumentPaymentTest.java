/*
 * Exercises the pay centre and the order list. An Alipay order for a paid document is created but
 * the payment attempt ends in a failure toast, and the WeChat choice only toasts. An unknown
 * document id is refused, and an unpaid order is listed and reopens the pay centre. The shared
 * Application field lets shadowOf(app) collect activities started from any screen, and
 * awaitStarted polls those until the wanted screen appears. loadDocuments runs before payCenter in
 * every test that pays for document 102; the unknown-id test skips it.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.loadDocuments;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.alipay.PayDemoActivity;
import im.huiyijia.app.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Jobs 60-61: pay for a document with Alipay (the stand-in never pays) and the document orders. */
@RunWith(RobolectricTestRunner.class)
public class DocumentPaymentTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void alipayOrderIsMadeButThePaymentDoesNotComplete() throws Exception {
		TestSupport.login("13850000301");
		loadDocuments();
		PayCenterActivity pay = payCenter(102L);
		// The pay centre shows the bare price, while the Alipay screen below shows it with a
		// currency sign.
		assertEquals("9.90", ((TextView) pay.findViewById(R.id.tv_pay_price)).getText().toString());
		pay.findViewById(R.id.ll_pay).performClick();
		// The Alipay screen is awaited because it starts only after the order request returns; its
		// intent carries the order as "aliPayEntry".
		Intent alipay = awaitStarted(PayDemoActivity.class);
		assertNotNull(alipay.getSerializableExtra("aliPayEntry"));

		PayDemoActivity demo = Robolectric.buildActivity(PayDemoActivity.class, alipay).setup().get();
		assertEquals("产线数字化案例", ((TextView) demo.findViewById(R.id.tv_product_subject)).getText().toString());
		assertEquals("￥9.90", ((TextView) demo.findViewById(R.id.tv_product_price)).getText().toString());
		demo.findViewById(R.id.pay).performClick();
		// The failed payment is signalled by a toast, and the screen stays open rather than
		// finishing.
		TestSupport.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(demo.isFinishing());

		// Reloading refreshes MyApplication.DataMapEntries, whose entry for 102 still has order
		// state "0" after the failed attempt.
		loadDocuments();
		assertEquals("0", MyApplication.DataMapEntries.get(102L).getOrderStaters());
	}

	@Test
	public void wechatPayIsNotOfferedYet() throws Exception {
		TestSupport.login("13850000302");
		loadDocuments();
		PayCenterActivity pay = payCenter(102L);
		pay.findViewById(R.id.ll_wx_pay).performClick();
		// Choosing WeChat moves the check mark: its icon becomes visible and the Alipay one
		// invisible.
		assertEquals(View.VISIBLE, pay.findViewById(R.id.iv_wechat_choice).getVisibility());
		assertEquals(View.INVISIBLE, pay.findViewById(R.id.iv_alipay_choice).getVisibility());
		pay.findViewById(R.id.ll_pay).performClick();
		// Paying with WeChat selected only toasts and starts no screen.
		assertEquals("开发中...", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void unknownDocumentCannotBeOrdered() throws Exception {
		TestSupport.login("13850000303");
		// Document 999 was never loaded, so the pay centre has no order details for it.
		PayCenterActivity pay = payCenter(999L);
		pay.findViewById(R.id.ll_pay).performClick();
		assertEquals("获取订单信息失败...", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void unpaidOrderIsListedAndLeadsBackToPayment() throws Exception {
		TestSupport.login("13850000304");
		loadDocuments();
		// Paying for 102 and waiting for the Alipay screen makes sure the order exists before the
		// order list loads.
		payCenter(102L).findViewById(R.id.ll_pay).performClick();
		awaitStarted(PayDemoActivity.class);

		OrderMangerActivity orders = Robolectric.buildActivity(OrderMangerActivity.class).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.lv_order_list);
		TestSupport.await(() -> list.getAdapter().getCount() == 1);
		// The row is built straight from the adapter, so it does not depend on the ListView having
		// laid out children.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("产线数字化案例", ((TextView) row.findViewById(R.id.tv_order_data_name)).getText().toString());
		assertEquals("待支付", ((TextView) row.findViewById(R.id.tv_order_data_wait_pay)).getText().toString());

		// Tapping an unpaid order reopens the pay centre for the same document id.
		list.performItemClick(row, 0, 0);
		Intent pay = shadowOf(orders).getNextStartedActivity();
		assertEquals(PayCenterActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(102L, pay.getLongExtra("dataId", 0));
	}

	@Test
	public void noOrdersSaysSo() throws Exception {
		TestSupport.login("13850000305");
		Robolectric.buildActivity(OrderMangerActivity.class).setup();
		// With no orders the list screen only reports it by toast, which arrives after the load,
		// hence the polling.
		TestSupport.await(() -> "您还没有订单".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The pay screen as a paid document row opens it. */
	private PayCenterActivity payCenter(long dataId) {
		// Builds the pay centre with a dataId extra, the same extra a paid document row passes.
		Intent intent = new Intent(app, PayCenterActivity.class);
		intent.putExtra("dataId", dataId);
		return Robolectric.buildActivity(PayCenterActivity.class, intent).setup().get();
	}

	/**
	 * Each poll pops one started intent and keeps it only if it targets the wanted screen, so
	 * intents for other screens are discarded while waiting. The first match ends the wait and is
	 * returned.
	 */
	private Intent awaitStarted(Class<?> screen) throws Exception {
		AtomicReference<Intent> started = new AtomicReference<>();
		TestSupport.await(() -> {
			Intent next = shadowOf(app).getNextStartedActivity();
			// Intents without a component are skipped, since only explicit screen starts are
			// compared by class name.
			if (next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
				started.set(next);
			}
			return started.get() != null;
		});
		return started.get();
	}
}
