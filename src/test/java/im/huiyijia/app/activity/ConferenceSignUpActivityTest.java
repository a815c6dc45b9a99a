package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.conference;
import static im.huiyijia.app.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.model.ConferenceListModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.RegistrationEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 21: signing up for a conference with the dynamic form, and the answers the sign-up button handles. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceSignUpActivityTest {

	/** Opens the sign-up screen and waits until the ticket and the form are shown. */
	private ConferenceSignUpActivity open(long confId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConferenceSignUpActivity.class);
		intent.putExtra("conference", conference(confId));
		final ConferenceSignUpActivity activity = Robolectric.buildActivity(ConferenceSignUpActivity.class, intent).setup().get();
		TestSupport.await(() -> form(activity).getChildCount() > 0
				&& ((TextView) activity.findViewById(R.id.tv_conf_name)).getText().length() > 0);
		return activity;
	}

	private LinearLayout form(ConferenceSignUpActivity activity) {
		return (LinearLayout) activity.findViewById(R.id.ll_sign_up_form);
	}

	/** The field of the form row at index (姓名, 手机, 公司, 职位, 邮箱). */
	private EditText field(ConferenceSignUpActivity activity, int index) {
		return (EditText) form(activity).getChildAt(index).findViewById(R.id.edt_body);
	}

	private void fillRequired(ConferenceSignUpActivity activity, String name) {
		field(activity, 0).setText(name);
		field(activity, 2).setText("测试公司");
	}

	/** Submits and waits for the answer: the screen finishes or the button is consumed. */
	private void submit(final ConferenceSignUpActivity activity) throws Exception {
		final TextView ok = (TextView) activity.findViewById(R.id.tv_ok);
		ok.performClick();
		TestSupport.await(() -> activity.isFinishing() || !ok.isClickable());
	}

	private RegistrationEntry localRegistration(long confId) {
		return new UserModel(RuntimeEnvironment.getApplication()).queryRegistrationLocForreturn(confId);
	}

	@Test
	public void signUpOpensSuccessPageAndStoresRegistration() throws Exception {
		TestSupport.login("13830000001");
		ConferenceSignUpActivity activity = open(1);
		assertEquals("智能制造峰会", ((TextView) activity.findViewById(R.id.tv_conf_name)).getText().toString());
		assertEquals("普通票", ((TextView) activity.findViewById(R.id.tv_ticket_name)).getText().toString());
		// a new account has an incomplete profile: offered to sync the form into it; the mobile is prefilled
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_sys).getVisibility());
		assertEquals("13830000001", field(activity, 1).getText().toString());
		fillRequired(activity, "周八");
		submit(activity);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SignUpSuccessActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1L, ((ConferenceEntry) next.getSerializableExtra("conference")).getConfId());
		assertEquals(0, next.getIntExtra("needAudit", -1));
		assertEquals("周八", localRegistration(1).getName());
		// "sync" was ticked: the profile the server returned is the local user now
		assertEquals("周八", new UserModel(RuntimeEnvironment.getApplication()).getLocalUser().getName());
	}

	@Test
	public void requiredFieldAndMobileAreCheckedBeforeSending() throws Exception {
		TestSupport.login("13830000002");
		ConferenceSignUpActivity activity = open(6);
		tap(activity.findViewById(R.id.tv_ok));
		assertEquals("姓名未输入，请重新输入", ShadowToast.getTextOfLatestToast());
		fillRequired(activity, "吴九");
		field(activity, 1).setText("12345");
		tap(activity.findViewById(R.id.tv_ok));
		assertEquals("手机号输入不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		field(activity, 1).setText("13830000002");
		field(activity, 4).setText("not-an-email");
		tap(activity.findViewById(R.id.tv_ok));
		assertEquals("邮箱输入不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(localRegistration(6));
	}

	/** The server refuses (3 already registered, 5 ended): the button says why and stays consumed. */
	@Test
	public void refusedSignUpRelabelsTheButton() throws Exception {
		TestSupport.login("13830000003");
		ConferenceSignUpActivity first = open(6);
		fillRequired(first, "郑十");
		submit(first);
		assertTrue(first.isFinishing());
		ConferenceSignUpActivity again = open(6);
		fillRequired(again, "郑十");
		submit(again);
		assertEquals("已报名", ((TextView) again.findViewById(R.id.tv_ok)).getText().toString());
		assertEquals("报名失败", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());

		ConferenceSignUpActivity ended = open(4);
		fillRequired(ended, "郑十");
		submit(ended);
		assertEquals("报名已结束", ((TextView) ended.findViewById(R.id.tv_ok)).getText().toString());
		assertNull(localRegistration(4));
	}

	/** A ticket under review: the notice shows, the success page gets needAudit 1, and a second try (313) goes there too. */
	@Test
	public void auditTicketGoesToSuccessPageWithAuditFlag() throws Exception {
		TestSupport.login("13830000005");
		ConferenceSignUpActivity activity = open(5);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_need_audit).getVisibility());
		fillRequired(activity, "孙二");
		submit(activity);
		assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("needAudit", -1));
		ConferenceSignUpActivity again = open(5);
		fillRequired(again, "孙二");
		submit(again);
		assertTrue(again.isFinishing());
		Intent next = shadowOf(again).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(SignUpSuccessActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, ConferenceListModel.mConferenceEntryHashMap.get(5L).getUserAttend());
	}
}
