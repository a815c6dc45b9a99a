/*
 * Drives the profile editor and the signature editor through their views. It checks both the
 * locally stored user, read through UserModel, and the server copy from TestSteps.serverUser. One
 * test fills the name, company and position fields, picks a birthday in the date dialog and saves.
 * Another checks that a name that is too long is refused with a toast and that nothing is saved.
 * The third edits the signature in SingnatrueActivity, built from the intent the profile started,
 * then pauses and resumes the profile so it shows the new value.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.serverUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.UserEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 67 and 68: editing the profile and the signature; the name length rule. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

	@Test
	public void savedProfileReachesTheServer() throws Exception {
		TestSupport.login("13860000050");
		PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class, new Intent()).setup().get();
		((EditText) personal.findViewById(R.id.personal_name)).setText("赵敏");
		((EditText) personal.findViewById(R.id.personal_company_name)).setText("星河科技");
		((EditText) personal.findViewById(R.id.personal_company_position)).setText("架构师");
		personal.findViewById(R.id.personal_birthday).performClick();
		// Clicking the birthday field shows a DatePickerDialog, taken here as the latest dialog
		// Robolectric recorded.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 2 is March, which is why the expected text
		// below reads 1990-03-05.
		picker.updateDate(1990, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.await(() -> !picker.isShowing());
		// endsWith lets the field carry text in front of the date.
		assertTrue(((TextView) personal.findViewById(R.id.personal_birthday)).getText().toString().endsWith("1990-03-05"));
		personal.findViewById(R.id.rl_edit).performClick();
		// The test waits for the activity to finish before reading the local and server copies.
		TestSupport.await(personal::isFinishing);

		// A new UserModel reads back what the save wrote locally.
		UserEntry local = new UserModel(personal).getLocalUser();
		assertEquals("赵敏", local.getName());
		assertEquals("1990-03-05", local.getBirthday());
		UserEntry remote = serverUser();
		assertEquals("赵敏", remote.getName());
		assertEquals("星河科技", remote.getCompanyName());
		assertEquals("架构师", remote.getTitle());
		assertEquals("1990-03-05", remote.getBirthday());
	}

	@Test
	public void tooLongNameIsRefused() throws Exception {
		TestSupport.login("13860000051");
		PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class, new Intent()).setup().get();
		// Each Chinese character counts two: eleven make 22, over the limit of 20.
		((EditText) personal.findViewById(R.id.personal_name)).setText("一二三四五六七八九十壹");
		personal.findViewById(R.id.rl_edit).performClick();
		assertEquals("姓名不能超过20个字符", ShadowToast.getTextOfLatestToast());
		assertFalse(personal.isFinishing());
		assertEquals("", serverUser().getName());
	}

	@Test
	public void signatureIsSavedAndShownOnTheProfile() throws Exception {
		TestSupport.login("13860000052");
		ActivityController<PersonalActivity> controller = Robolectric.buildActivity(PersonalActivity.class, new Intent()).setup();
		PersonalActivity personal = controller.get();
		personal.findViewById(R.id.personal_signatrue_edit).performClick();
		Intent intent = shadowOf(personal).getNextStartedActivity();
		assertEquals(SingnatrueActivity.class.getName(), intent.getComponent().getClassName());

		// The signature screen is built from the intent the profile started, so it receives
		// whatever extras the profile put there.
		SingnatrueActivity signatrue = Robolectric.buildActivity(SingnatrueActivity.class, intent).setup().get();
		EditText edit = (EditText) signatrue.findViewById(R.id.signatrue_edit);
		edit.setText("你好");
		// Unlike the name rule, the signature counter counts the two characters as 2, not 4.
		assertEquals("2字", ((TextView) signatrue.findViewById(R.id.signatrue_text_length)).getText().toString());
		signatrue.findViewById(R.id.rl_edit).performClick();
		TestSupport.await(signatrue::isFinishing);
		// Back on the profile, onResume shows the new signature.
		controller.pause().resume();
		assertEquals("你好", ((TextView) personal.findViewById(R.id.personal_signatrue)).getText().toString());
		// The server copy must hold the same signature as the profile view.
		assertEquals("你好", serverUser().getSignatrue());
	}
}
