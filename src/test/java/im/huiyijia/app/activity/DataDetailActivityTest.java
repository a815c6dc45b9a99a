/*
 * Exercises DataDetailActivity for document 103. Each test logs in with its own number, fills
 * MyApplication.DataMapEntries through TestSteps.loadDocuments, and opens the screen through
 * open(), which waits until preview images appear. Server state is checked apart from the screen:
 * info() asks DataModel for the document and blocks until its success callback fires. mark()
 * records a share through DataModel before the screen opens, which unlocks the download button.
 * Fragment views are found by scanning the support fragment manager. Downloads run by starting
 * DownloadService by hand from the intent the shadow application captured.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.loadDocuments;
import static im.huiyijia.app.TestSteps.storeDocument;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.processbutton.iml.SubmitProcessButton;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.fragment.DataCommentFragment;
import im.huiyijia.app.fragment.DataDetailFragment;
import im.huiyijia.app.manage.DataManager;
import im.huiyijia.app.model.DataModel;
import im.huiyijia.app.model.entry.CommentEntry;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.system.service.DownloadService;
import im.huiyijia.app.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Job 63: the older document detail screen: like, collect, inline comments and the share-gated download. */
@RunWith(RobolectricTestRunner.class)
public class DataDetailActivityTest {

	/**
	 * JUnit creates a new instance for each test method, so each test reads the application that
	 * Robolectric set up for it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void likeAndCollectAreMarkedAndUnmarked() throws Exception {
		TestSupport.login("13850000501");
		loadDocuments();
		DataDetailActivity detail = open(103L);
		CheckBox like = (CheckBox) detail.findViewById(R.id.chb_like);
		CheckBox collect = (CheckBox) detail.findViewById(R.id.chb_collect);
		// The counts are parsed from the checkbox texts, so the expectations are relative: a like
		// on 4 must show 5, and the second like click must bring it back to 4.
		int likes = Integer.parseInt(like.getText().toString());
		int collects = Integer.parseInt(collect.getText().toString());

		like.performClick();
		// The wait also requires the box to be clickable again, so the next click is not sent
		// while the box is still unclickable.
		TestSupport.await(() -> String.valueOf(likes + 1).equals(like.getText().toString()) && like.isClickable());
		collect.performClick();
		TestSupport.await(() -> String.valueOf(collects + 1).equals(collect.getText().toString()) && collect.isClickable());
		DataEntry marked = info(103L);
		// Both states are 1 when marked and 0 when not, as info() reports them for the logged-in
		// user.
		assertEquals(1, marked.getStateLike());
		assertEquals(1, marked.getStateCollect());

		like.performClick();
		TestSupport.await(() -> String.valueOf(likes).equals(like.getText().toString()) && like.isClickable());
		assertEquals(0, info(103L).getStateLike());
	}

	@Test
	public void commentTabPostsAndCountsAComment() throws Exception {
		TestSupport.login("13850000502");
		loadDocuments();
		DataDetailActivity detail = open(103L);
		// The baseline comes from the cached entry that loadDocuments put in DataMapEntries, not
		// from a new server call.
		int before = MyApplication.DataMapEntries.get(103L).getStateCommentCount();
		// The comment fragment's view may not exist yet when open() returns, so the test waits for
		// it before typing.
		TestSupport.await(() -> comments(detail) != null);
		((EditText) comments(detail).findViewById(R.id.et_sendmessage)).setText("想要完整版");
		comments(detail).findViewById(R.id.btn_send).performClick();
		TestSupport.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		ListView list = (ListView) comments(detail).findViewById(R.id.recycler_view);
		// The new comment is expected as the adapter's first item.
		assertEquals("想要完整版", ((CommentEntry) list.getAdapter().getItem(0)).getCommentMsg());
		// The second tab's label carries the comment count, one more than the cached baseline; for
		// example, 3 becomes 评论(4).
		assertEquals("评论(" + (before + 1) + ")", ((TextView) detail.findViewById(R.id.rb_second)).getText().toString());
	}

	@Test
	public void detailTabPostsACommentToo() throws Exception {
		TestSupport.login("13850000505");
		loadDocuments();
		DataDetailActivity detail = open(103L);
		int before = info(103L).getStateCommentCount();
		android.view.View page = page(detail, DataDetailFragment.class);
		((EditText) page.findViewById(R.id.et_sendmessage)).setText("讲得好");
		page.findViewById(R.id.btn_send).performClick();
		// The input is cleared at once on send, before the server answers; the new count is then
		// confirmed through info().
		assertEquals("", ((EditText) page.findViewById(R.id.et_sendmessage)).getText().toString());
		TestSupport.await(() -> info(103L).getStateCommentCount() == before + 1);
	}

	@Test
	public void downloadAsksToShareFirst() throws Exception {
		TestSupport.login("13850000503");
		loadDocuments();
		DataDetailActivity detail = open(103L);
		detail.findViewById(R.id.btn_download).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("请先分享再下载！", ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
		// Without a prior share only the dialog appears and no DownloadService is started.
		assertEquals(null, shadowOf(app).getNextStartedService());
	}

	@Test
	public void pausedDownloadContinuesAndThenOpens() throws Exception {
		TestSupport.login("13850000504");
		loadDocuments();
		// A share (mark type 0) opens this screen's download; the WeChat stand-in never completes one.
		mark(MyApplication.DataMapEntries.get(103L));
		// storeDocument writes a local record with PAUSE status, which the button shows as 继续.
		// paused is kept so the expected file path can be computed later.
		DataEntry paused = storeDocument(103L, DataEntry.Status.PAUSE.value());

		DataDetailActivity detail = open(103L);
		SubmitProcessButton download = (SubmitProcessButton) detail.findViewById(R.id.btn_download);
		assertEquals("继续", download.getText().toString());
		download.performClick();
		// Robolectric records started services without running them, so the captured intent is
		// used to create the service and deliver one start command.
		Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// The button reaches progress 100 when the download ends, and the local DataManager record
		// must then be COMPELETE.
		TestSupport.await(() -> download.getProgress() == 100);
		assertEquals(DataEntry.Status.COMPELETE.value(), new DataManager(app).queryData(103L).getStatus());

		// A click on a completed download opens the file: an ACTION_VIEW intent whose path is
		// StringUtils.getDatePath of the stored entry.
		download.performClick();
		Intent viewer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(StringUtils.getDatePath(paused), viewer.getData().getPath());
	}

	/** A download is marked as one (mark type 1): the download count rises, the share count stays. */
	@Test
	public void downloadIsCountedAsADownload() throws Exception {
		TestSupport.login("13850000506");
		loadDocuments();
		mark(MyApplication.DataMapEntries.get(103L));
		DataDetailActivity detail = open(103L);
		TextView shares = (TextView) detail.findViewById(R.id.tv_share);
		TextView downloads = (TextView) detail.findViewById(R.id.tv_num);
		String shared = shares.getText().toString();
		int downloaded = Integer.parseInt(downloads.getText().toString());
		// The download click reports a download mark of its own, so only the download counter
		// grows by one, while the share text must stay the same.
		detail.findViewById(R.id.btn_download).performClick();
		TestSupport.await(() -> downloads.getText().toString().equals(String.valueOf(downloaded + 1)));
		assertEquals(shared, shares.getText().toString());
	}

	/** The detail screen with its document loaded from the server (the preview images are in). */
	private DataDetailActivity open(long dataId) throws Exception {
		Intent intent = new Intent(app, DataDetailActivity.class);
		intent.putExtra("dataId", dataId);
		DataDetailActivity detail = Robolectric.buildActivity(DataDetailActivity.class, intent).setup().get();
		LinearLayout images = (LinearLayout) detail.findViewById(R.id.ll_image);
		// Child views in ll_image show that the server's answer has been applied to the screen.
		TestSupport.await(() -> images.getChildCount() > 0);
		return detail;
	}

	private static android.view.View page(DataDetailActivity detail, Class<?> type) {
		// getFragments holds the fragments of every tab. The first instance of the requested type
		// wins, and null comes back if none is attached.
		for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment.getView();
			}
		}
		return null;
	}

	private static android.view.View comments(DataDetailActivity detail) {
		for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof DataCommentFragment) {
				return fragment.getView();
			}
		}
		return null;
	}

	/** The document as GET /interaction/files/{id} answers it for the logged-in user. */
	private DataEntry info(long id) throws Exception {
		DataModel model = new DataModel(app);
		AtomicReference<DataEntry> entry = new AtomicReference<>();
		// The callback is registered under its interface class, and failed() sets nothing, so a
		// server failure leaves the wait below to time out in TestSupport.await.
		model.putCallback(DataModel.OnGetDataInfoCallBack.class, new DataModel.OnGetDataInfoCallBack() {
			public void failed(String msg) {
			}

			public void success(DataEntry dataEntry) {
				entry.set(dataEntry);
			}
		});
		model.getDataInfo(id, 360);
		TestSupport.await(() -> entry.get() != null);
		return entry.get();
	}

	private void mark(DataEntry entry) throws Exception {
		DataModel model = new DataModel(app);
		AtomicReference<Boolean> done = new AtomicReference<>();
		model.putCallback(DataModel.OnMarkCallBack.class, new DataModel.OnMarkCallBack() {
			public void failed(String msg, int type, int enable) {
				done.set(false);
			}

			public void success(int type, int enable) {
				done.set(true);
			}
		});
		model.mark(0, 1, entry.getId(), entry.getFileName(), 1);
		TestSupport.await(() -> done.get() != null);
		// A refused mark sets false, so the test stops here instead of going on with a document
		// that was never shared.
		assertTrue(done.get());
	}
}
