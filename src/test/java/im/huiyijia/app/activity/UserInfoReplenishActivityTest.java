/*
 * Covers the profile-completion screen shown after a first login. Each test logs in a fresh mobile
 * number on the test server, opens the screen and drives it through its rows, dialogs and the
 * results of the activities it starts. Edits go through EditTextActivity, and the test hands its
 * result back with receiveResult, because Robolectric does not deliver results between activities
 * by itself. The avatar path handles the picker and crop steps the same way, and the test writes
 * the cropped file itself. Saving and skipping must both start CareAboutActivity with from=0 and
 * finish the screen, while skipping leaves the server name empty.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.serverUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.ui.SexPickDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Arrays;

/** Job 5: completing the profile after the first login (name, sex, avatar), or skipping it. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoReplenishActivityTest {

	/**
	 * Every helper reads started intents from the application's shadow, which records the starts
	 * made by the screen and the editor alike.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by open; each test opens its own screen before any helper touches it.
	 */
	private UserInfoReplenishActivity screen;

	/** A new user logs in and the profile screen opens, as LoginActivity opens it. */
	private void open(String mobile) throws Exception {
		TestSupport.login(mobile);
		screen = Robolectric.buildActivity(UserInfoReplenishActivity.class).setup().get();
	}

	/** Taps a row, types the value in the EditTextActivity it opens, saves, and hands the result back. */
	private void edit(int row, String value) {
		screen.findViewById(row).performClick();
		// Removes the intent the row started; it serves both as the editor's launch intent and as
		// the request that receiveResult matches.
		Intent request = shadowOf(app).getNextStartedActivity();
		assertEquals(EditTextActivity.class.getName(), request.getComponent().getClassName());
		EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, request).setup().get();
		((EditText) editor.findViewById(R.id.et_info)).setText(value);
		// rl_edit is the editor's save button; the editor finishing shows the value passed
		// validation before its result is forwarded.
		editor.findViewById(R.id.rl_edit).performClick();
		assertTrue(editor.isFinishing());
		// Gives the editor's result code and intent to the screen as the answer to that request,
		// which drives its onActivityResult.
		shadowOf(screen).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	private void assertCareAboutOpensFromOnboarding() {
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(CareAboutActivity.class.getName(), next.getComponent().getClassName());
		// The default of -1 separates a missing extra from the onboarding value 0.
		assertEquals(0, next.getIntExtra("from", -1));
		assertTrue(screen.isFinishing());
	}

	@Before
	public void setUp() throws Exception {
		// The test server has to be running before open logs in.
		TestSupport.server();
	}

	@Test
	public void filledProfileIsSavedAndIndustriesOpen() throws Exception {
		open("13810000301");
		edit(R.id.ll_name, "林一");
		edit(R.id.ll_position, "经理");
		edit(R.id.ll_company, "会展公司");
		assertEquals("林一", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
		screen.findViewById(R.id.ll_sex).performClick();
		Dialog sexPick = ShadowDialog.getLatestDialog();
		// The choice is checked twice: the sex icon becomes visible, and later the saved sex
		// equals SexPickDialog.WOMAN.
		sexPick.findViewById(R.id.woman).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_sex).getVisibility());
		screen.findViewById(R.id.btn_next).performClick();
		// Saving waits on the server, so the test polls with peekNextStartedActivity, which leaves
		// the intent for assertCareAboutOpensFromOnboarding to remove.
		TestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertCareAboutOpensFromOnboarding();
		UserEntry saved = serverUser();
		assertEquals("林一", saved.getName());
		assertEquals("经理", saved.getTitle());
		assertEquals("会展公司", saved.getCompanyName());
		assertEquals(SexPickDialog.WOMAN, saved.getSex());
		assertEquals("林一", new UserModel(app).getLocalUser().getName());
	}

	@Test
	public void albumPhotoIsCroppedAndUploadedAsAvatar() throws Exception {
		open("13810000302");
		// Granted here so the album choice is not held up by a permission request, unlike the
		// camera test below.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		screen.findViewById(R.id.ll_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
		Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returns a picked image URI as a picker would; the screen answers it by starting the crop
		// intent.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(app).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop app writes the square picture where it was told to.
		try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra("output")).getPath())) {
			// Writes a few bytes at the path of the crop intent's output URI; the upload that
			// follows sends whatever file is there.
			out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
		}
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
		// The upload is asynchronous, so the test waits until the local avatar path takes the
		// server's upload prefix, then requires it to match the server copy.
		TestSupport.await(() -> new UserModel(app).getLocalUser().getAvatarPath().startsWith("/upload/avatar/"));
		assertEquals(new UserModel(app).getLocalUser().getAvatarPath(), serverUser().getAvatarPath());
	}

	@Test
	public void deniedCameraOpensNoCamera() throws Exception {
		open("13810000306");
		screen.findViewById(R.id.ll_head).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.camera).performClick();
		ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
		// Answers every requested permission with PERMISSION_DENIED, using an array as long as the
		// request, as the callback expects.
		int[] denied = new int[request.requestedPermissions.length];
		Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
		screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
		// Runs posted work so the toast and any started activity are recorded before they are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("权限已禁止,请在应用设置开启权限", ShadowToast.getTextOfLatestToast());
		// Drains every started intent; none may be a camera capture, whatever else the screen
		// started.
		for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
			assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction()));
		}
		assertFalse(sheet.isShowing());
	}

	@Test
	public void emptyNameIsRefused() throws Exception {
		open("13810000303");
		screen.findViewById(R.id.btn_next).performClick();
		assertEquals(app.getString(R.string.message_user_name_isnull), ShadowToast.getTextOfLatestToast());
		// Null means the refusal started nothing, CareAboutActivity included.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void editorRefusesANameOverTwentyCharacters() throws Exception {
		open("13810000305");
		screen.findViewById(R.id.ll_name).performClick();
		EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		EditText field = (EditText) editor.findViewById(R.id.et_info);
		// A Chinese character counts as two.
		field.setText("一二三四五六七八九十壹");
		// Eleven characters counting two each make 22, over the limit of twenty, so the editor
		// refuses and stays open.
		editor.findViewById(R.id.rl_edit).performClick();
		assertEquals(app.getString(R.string.message_user_name_lengtherror), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		// Ten characters make exactly 20, the most that is accepted, and the editor returns the
		// text in its "value" extra.
		field.setText("一二三四五六七八九十");
		editor.findViewById(R.id.rl_edit).performClick();
		assertTrue(editor.isFinishing());
		assertEquals("一二三四五六七八九十", shadowOf(editor).getResultIntent().getStringExtra("value"));
	}

	@Test
	public void skipOpensIndustriesWithoutSaving() throws Exception {
		open("13810000304");
		edit(R.id.ll_name, "林四");
		// On this screen rl_edit is the skip button; the name typed just before is not sent.
		screen.findViewById(R.id.rl_edit).performClick();
		assertCareAboutOpensFromOnboarding();
		// The server name is still empty, so skipping saved nothing.
		assertEquals("", serverUser().getName());
	}
}
