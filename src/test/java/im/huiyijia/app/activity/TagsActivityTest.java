/*
 * Drives the tag screen with Robolectric against the test server. One test seeds two tags through
 * UserModel, removes the first by long press and confirmation, adds one through the input dialog,
 * saves, and then reads the stored local user. The other test types invalid tags and checks the
 * toasts. The helpers addTag and shown both act on the same tags group, so each expected string is
 * the tag texts joined by single spaces in child order.
 */
package im.huiyijia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Job 69: personal tags are deleted, added and saved; a tag with a space or over ten characters is refused. */
@RunWith(RobolectricTestRunner.class)
public class TagsActivityTest {

	@Test
	public void deleteAddAndSave() throws Exception {
		TestSupport.login("13860000060");
		// The seeded tags are a space-separated string, the same form shown() produces, so the
		// screen is expected to show them as two children in this order.
		saveTags("制造 金融");
		TagsActivity activity = Robolectric.buildActivity(TagsActivity.class, new Intent()).setup().get();
		ViewGroup group = (ViewGroup) activity.findViewById(R.id.tags_group);
		assertEquals("制造 金融", shown(group));

		// Long-pressing the first child opens a confirmation dialog, and its enter button removes
		// that child, leaving only the second tag.
		group.getChildAt(0).performLongClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.common_btn_enter).performClick();
		assertEquals("金融", shown(group));

		Dialog input = addTag(activity, "区块链");
		// A valid tag closes the input dialog; the refusal test below checks that a refused tag
		// leaves it open.
		assertTrue(!input.isShowing());
		assertEquals("金融 区块链", shown(group));

		activity.findViewById(R.id.iv_edit).performClick();
		// The local user is read only after the activity finishes, so getTags reflects what the
		// save stored.
		TestSupport.await(activity::isFinishing);
		assertEquals("金融 区块链", new UserModel(activity).getLocalUser().getTags());
	}

	@Test
	public void tagWithSpaceOrTooLongIsRefused() throws Exception {
		TestSupport.login("13860000061");
		TagsActivity activity = Robolectric.buildActivity(TagsActivity.class, new Intent()).setup().get();
		ViewGroup group = (ViewGroup) activity.findViewById(R.id.tags_group);
		Dialog input = addTag(activity, "大 数据");
		assertEquals("标签不能含有空格", ShadowToast.getTextOfLatestToast());
		// The dialog stays open after a refusal, so the same dialog's edit field can be retyped
		// below.
		assertTrue(input.isShowing());
		((EditText) input.findViewById(R.id.dialog_edit)).setText("一二三四五六七八九十壹");
		// The retyped tag has eleven characters, one more than the ten the toast allows.
		input.findViewById(R.id.common_btn_enter).performClick();
		assertEquals("标签过长，请控制在10个字以内", ShadowToast.getTextOfLatestToast());
		// Neither refused tag reached the group, which starts empty for this new account.
		assertEquals(0, group.getChildCount());
	}

	/** Taps the add row, types the tag and confirms; returns the input dialog. */
	private static Dialog addTag(TagsActivity activity, String tag) {
		activity.findViewById(R.id.item_add).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.dialog_edit)).setText(tag);
		input.findViewById(R.id.common_btn_enter).performClick();
		return input;
	}

	/**
	 * Reads each child's R.id.text view in order, adding a space before every one but the first;
	 * an empty group gives "".
	 */
	private static String shown(ViewGroup group) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(((TextView) group.getChildAt(i).findViewById(R.id.text)).getText());
		}
		return sb.toString();
	}

	/** Gives the account its first tags through the app's UserModel. */
	private static void saveTags(String tags) throws Exception {
		// Set from the callback and polled by await; null means no answer yet, so either success
		// or failure ends the wait.
		final AtomicReference<Object> result = new AtomicReference<>();
		UserModel model = new UserModel(MyApplication.app);
		model.putCallback(UserModel.UploadTagsCallBack.class, new UserModel.UploadTagsCallBack() {
			public void onSuccess() {
				result.set("ok");
			}

			public void onFailure(String message) {
				result.set(message);
			}
		});
		model.uploadTags(tags);
		TestSupport.await(() -> result.get() != null);
		// A failure message would stand here instead of "ok", failing the test before the activity
		// opens.
		assertEquals("ok", result.get());
	}
}
