/*
 * Robolectric tests of a conference document screen and the screens it leads to: comment list,
 * comment publishing and share. On open, the screen asks for storage permission, and answer()
 * replies as the user would. When permission is granted, the screen queues a command for
 * DownloadService, which download() runs. awaitViewer() then polls the application's started
 * activities until a view intent for the saved file appears. Document metadata is read from
 * MyApplication.DataMapEntries, and download status from DataManager.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.loadDocuments;
import static im.huiyijia.app.TestSteps.storeDocument;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.manage.DataManager;
import im.huiyijia.app.model.entry.CommentEntry;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.system.service.DownloadService;
import im.huiyijia.app.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** Jobs 57-59: open, download and read a document; comment on it; share it to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceDataSeeActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void pdfDownloadsOnOpenAndOpensInAViewer() throws Exception {
		TestSupport.login("13850000201");
		loadDocuments();
		// Nothing starts before the permission answer: no toast and no service yet.
		ConferenceDataSeeActivity see = open(101L);
		assertEquals("智能工厂白皮书", ((TextView) see.findViewById(R.id.tv_data_name)).getText().toString());
		assertNull(ShadowToast.getLatestToast());
		assertNull(shadowOf(app).getNextStartedService());
		answer(see, true);

		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(6, start.getIntExtra("type", -1));
		// The download service is run by hand with the screen's own command.
		download(start);
		Intent viewer = awaitViewer();
		File file = new File(viewer.getData().getPath());
		// The viewer receives the local path that StringUtils.getDatePath derives for this
		// document.
		assertEquals(StringUtils.getDatePath(MyApplication.DataMapEntries.get(101L)), file.getPath());
		assertEquals("application/pdf", viewer.getType());
		// The file must begin with the PDF header, so it holds downloaded content rather than an
		// empty placeholder.
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF-"));
		// The stored status is set to complete once the download finishes.
		assertEquals(DataEntry.Status.COMPELETE.value(), new DataManager(app).queryData(101L).getStatus());
	}

	@Test
	public void withoutStoragePermissionNothingDownloads() throws Exception {
		TestSupport.login("13850000202");
		loadDocuments();
		answer(open(101L), false);
		// A denial yields exactly one toast, and no download command is queued.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("权限已禁止,请在应用设置开启权限", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void pausedDownloadResumesWhenTheDocumentIsOpenedAgain() throws Exception {
		TestSupport.login("13850000203");
		loadDocuments();
		// Permission is granted up front, so opening the screen queues the download with no
		// permission dialog to answer.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// A paused record for this document exists before the screen opens.
		DataEntry paused = storeDocument(103L, DataEntry.Status.PAUSE.value());

		ConferenceDataSeeActivity see = open(103L);
		download(shadowOf(app).getNextStartedService());
		Intent viewer = awaitViewer();
		// The resumed download writes to the path derived from the paused record.
		assertEquals(StringUtils.getDatePath(paused), viewer.getData().getPath());
		assertEquals(DataEntry.Status.COMPELETE.value(), new DataManager(app).queryData(103L).getStatus());
	}

	@Test
	public void commentIsPublishedListedAndCounted() throws Exception {
		TestSupport.login("13850000204");
		loadDocuments();
		ConferenceDataSeeActivity see = open(103L);
		// The document's comment count is the number of rows the list must load first.
		int before = MyApplication.DataMapEntries.get(103L).getStateCommentCount();
		see.findViewById(R.id.fl_data_comment).performClick();
		Intent listIntent = shadowOf(see).getNextStartedActivity();
		assertEquals(103L, listIntent.getLongExtra("dataId", 0));
		DataCommentListActivity list = Robolectric.buildActivity(DataCommentListActivity.class, listIntent).setup().get();
		ListView comments = (ListView) list.findViewById(R.id.lv_comment_list);
		TestSupport.await(() -> comments.getAdapter().getCount() == before);

		list.findViewById(R.id.tv_comment).performClick();
		Intent publishIntent = shadowOf(list).getNextStartedActivity();
		DataCommentPublishActivity publish = Robolectric.buildActivity(DataCommentPublishActivity.class, publishIntent).setup().get();
		// An empty comment is rejected with a toast and the screen stays open.
		publish.findViewById(R.id.tv_send).performClick();
		assertEquals("填写评论内容", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.et_input_comment)).setText("案例很实用");
		publish.findViewById(R.id.tv_send).performClick();
		TestSupport.await(publish::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		// Passing the publish screen's result to the list puts the new comment at the top.
		shadowOf(list).receiveResult(publishIntent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
		assertEquals("案例很实用", ((CommentEntry) comments.getAdapter().getItem(0)).getCommentMsg());
		// The list's result code makes the document screen raise its comment count by one.
		shadowOf(see).receiveResult(listIntent, shadowOf(list).getResultCode(), null);
		assertEquals(String.valueOf(before + 1), ((TextView) see.findViewById(R.id.tv_comment_num)).getText().toString());

		// A fresh list loads from the server and shows the published comment first, so the comment
		// was stored, not only shown locally.
		DataCommentListActivity again = Robolectric.buildActivity(DataCommentListActivity.class, listIntent).setup().get();
		ListView stored = (ListView) again.findViewById(R.id.lv_comment_list);
		TestSupport.await(() -> stored.getAdapter().getCount() == before + 1);
		assertEquals("案例很实用", ((CommentEntry) stored.getAdapter().getItem(0)).getCommentMsg());
	}

	@Test
	public void sharingToWeChatReportsItWasNotShared() throws Exception {
		TestSupport.login("13850000205");
		loadDocuments();
		ConferenceDataSeeActivity see = open(103L);
		see.findViewById(R.id.iv_data_share).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.weixin_chat).performClick();
		// Choosing the chat target closes the share dialog at once.
		assertFalse(dialog.isShowing());
		TestSupport.await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
		// An unsuccessful share leaves the document's share counter at 0.
		assertEquals(0, MyApplication.DataMapEntries.get(103L).getStateShare());
	}

	/** The document screen as a list row opens it. */
	private ConferenceDataSeeActivity open(long dataId) {
		Intent intent = new Intent(app, ConferenceDataSeeActivity.class);
		intent.putExtra("dataId", dataId);
		return Robolectric.buildActivity(ConferenceDataSeeActivity.class, intent).setup().get();
	}

	/** The user answers the storage request that the screen shows. */
	private void answer(ConferenceDataSeeActivity see, boolean allow) {
		// The test reads back the last permission request the screen made and requires both
		// storage permissions in that order.
		ShadowActivity.PermissionsRequest request = shadowOf(see).getLastRequestedPermission();
		assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
				Arrays.asList(request.requestedPermissions));
		// A new int array is all zeros, and zero equals PERMISSION_GRANTED, so the allow path
		// reports every permission granted.
		int[] results = new int[request.requestedPermissions.length];
		if (allow) {
			// Granting in the shadow application also makes later permission checks by the screen
			// pass.
			shadowOf(app).grantPermissions(request.requestedPermissions);
		} else {
			Arrays.fill(results, PackageManager.PERMISSION_DENIED);
		}
		see.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		// Idling runs the work the screen posts after the answer, such as queuing the download.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The system hands the screen's command to DownloadService. */
	private void download(Intent command) {
		// Runs one start command with flags 0 and start id 1.
		Robolectric.buildService(DownloadService.class, command).create().startCommand(0, 1);
	}

	/** Waits for the screen to hand the downloaded file to a viewer (FileUtils.openFile). */
	private Intent awaitViewer() throws Exception {
		AtomicReference<Intent> viewer = new AtomicReference<>();
		TestSupport.await(() -> {
			// Each poll removes one intent from the queue, so intents started before the view
			// intent are skipped and consumed.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
				viewer.set(next);
			}
			return viewer.get() != null;
		});
		return viewer.get();
	}
}
