/*
 * Publishes a dynamic through SendDynamicActivity with a picked photo and a tag, and checks the
 * refusals when the tag, the photo file or the text is missing. The open helper waits for the tag
 * list to load. pickPhoto answers the album request as the album screen would, then lays the image
 * grid out so its child views exist for later taps. Submitting is done by tapping rl_edit, and
 * success is judged by the screen finishing and by its toast.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.model.entry.LocalImageFileEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** Job 65: a dynamic with a photo and a tag is published; the checks before and after the uploads. */
@RunWith(RobolectricTestRunner.class)
public class SendDynamicActivityTest {

	private static SendDynamicActivity open(String mobile) throws Exception {
		TestSupport.login(mobile);
		SendDynamicActivity activity = Robolectric.buildActivity(SendDynamicActivity.class, new Intent()).setup().get();
		ViewGroup tags = (ViewGroup) activity.findViewById(R.id.fl_tags);
		// Tags load asynchronously, and both tests tap the first tag's checkbox, so neither can
		// start until at least one tag view is there.
		TestSupport.await(() -> tags.getChildCount() > 0);
		return activity;
	}

	@Test
	public void photoAndTagArePublished() throws Exception {
		SendDynamicActivity activity = open("13860000080");
		// A real, non-empty file is written so the upload can read it; the other test points at
		// gone.jpg, which is never created, to make the upload fail.
		File photo = new File(activity.getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
		}
		pickPhoto(activity, Uri.fromFile(photo).toString());
		RecyclerView images = (RecyclerView) activity.findViewById(R.id.rv_images);
		// The photo and the "add more" tile.
		assertEquals(2, images.getAdapter().getItemCount());
		CheckBox tag = (CheckBox) ((ViewGroup) activity.findViewById(R.id.fl_tags)).getChildAt(0).findViewById(R.id.cb_tag);
		tag.performClick();
		// Checking a tag appends its text plus one trailing space to the selected-tags label.
		assertEquals(tag.getText() + " ", ((TextView) activity.findViewById(R.id.tv_tags)).getText().toString());
		((EditText) activity.findViewById(R.id.et_val)).setText("第一次发动态");
		tap(activity.findViewById(R.id.rl_edit));
		TestSupport.await(activity::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noTagMissingPhotoOrNoTextIsNotPublished() throws Exception {
		SendDynamicActivity activity = open("13860000081");
		((EditText) activity.findViewById(R.id.et_val)).setText("内容");
		tap(activity.findViewById(R.id.rl_edit));
		assertEquals("请先选择标签", ShadowToast.getTextOfLatestToast());

		((ViewGroup) activity.findViewById(R.id.fl_tags)).getChildAt(0).findViewById(R.id.cb_tag).performClick();
		// With a tag now chosen, the next refusal comes from the upload of the missing file.
		pickPhoto(activity, Uri.fromFile(new File(activity.getCacheDir(), "gone.jpg")).toString());
		tap(activity.findViewById(R.id.rl_edit));
		assertEquals("上传图片失败!", ShadowToast.getTextOfLatestToast());

		// Without photos and text the post is refused as well.
		RecyclerView images = (RecyclerView) activity.findViewById(R.id.rv_images);
		// Tapping the photo removes it and leaves only the add tile, so the count drops from 2 to
		// 1; this child exists only because pickPhoto measured and laid out the grid.
		images.getChildAt(0).findViewById(R.id.iv_image).performClick();
		assertEquals(1, images.getAdapter().getItemCount());
		((EditText) activity.findViewById(R.id.et_val)).setText("");
		tap(activity.findViewById(R.id.rl_edit));
		assertEquals("请先编辑", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	/** Opens the album from the "add pictures" row and hands back one picture, as the album screen answers. */
	private static void pickPhoto(SendDynamicActivity activity, String uri) {
		tap(activity.findViewById(R.id.ll_new_images));
		Intent album = shadowOf(activity).getNextStartedActivity();
		assertEquals(LocalAlbumActivity.class.getName(), album.getComponent().getClassName());
		// The album request is expected to carry 9 in add_num when no photo has been picked yet.
		assertEquals(9, album.getIntExtra("add_num", 0));
		LocalImageFileEntry entry = new LocalImageFileEntry();
		entry.setOriginalUri(uri);
		entry.setThumbnailUri(uri);
		// The album answers with a JSON array of LocalImageFileEntry under the list extra; here it
		// holds one entry whose original and thumbnail URIs are the same.
		Intent result = new Intent().putExtra("list", new Gson().toJson(Collections.singletonList(entry)));
		shadowOf(activity).receiveResult(album, LocalAlbumActivity.ADD_MORE_IMAGE, result);
		RecyclerView images = (RecyclerView) activity.findViewById(R.id.rv_images);
		// A RecyclerView creates no child views until it is measured and laid out, so a
		// 480-pixel-wide pass is run by hand.
		images.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		images.layout(0, 0, 480, images.getMeasuredHeight());
	}
}
