/*
 * Tests the downloads screen against documents stored with a given status. The downloading and
 * downloaded pages are found among the screen's fragments, and rows are matched by the file name
 * shown. Start requests from the screens are handed to one DownloadService, built on the first
 * command. A paused file is resumed, then opened through a view intent and deleted from storage
 * and disk. A file left waiting starts when the list opens and ends complete.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.loadDocuments;
import static im.huiyijia.app.TestSteps.storeDocument;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.fragment.DownloadedFragment;
import im.huiyijia.app.fragment.DownloadingFragment;
import im.huiyijia.app.manage.DataManager;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.system.service.DownloadService;
import im.huiyijia.app.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 62: my downloads, in progress and done; resume, open and delete. */
@RunWith(RobolectricTestRunner.class)
public class MyDataActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Null until the first command; after that, every command goes to the same service instance.
	 */
	private ServiceController<DownloadService> service;

	@Test
	public void pausedDownloadIsResumedThenOpenedAndDeleted() throws Exception {
		TestSupport.login("13850000401");
		// loadDocuments and storeDocument set up document 103 as a stored entry in the paused
		// state before the screen opens.
		loadDocuments();
		DataEntry paused = storeDocument(103L, DataEntry.Status.PAUSE.value());

		MyDataActivity mine = Robolectric.buildActivity(MyDataActivity.class).setup().get();
		// The screen opens on the first tab, the in-progress list.
		assertEquals(0, ((ViewPager) mine.findViewById(R.id.vp_tab)).getCurrentItem());
		RecyclerView downloading = list(mine, DownloadingFragment.class);
		TestSupport.await(() -> row(downloading, "金融风控实践") != null);
		TextView pause = (TextView) row(downloading, "金融风控实践").findViewById(R.id.tv_pause);
		// A paused row offers to start, not to pause.
		assertEquals("开始", pause.getText().toString());

		pause.performClick();
		// The start tap only requests the service; nothing downloads until the test delivers that
		// request.
		deliverCommands();
		RecyclerView downloaded = list(mine, DownloadedFragment.class);
		TestSupport.await(() -> row(downloaded, "金融风控实践") != null);
		// Once the file is complete it has left the in-progress list entirely.
		assertEquals(0, downloading.getAdapter().getItemCount());
		// The toast for a file already in the download list must not have appeared, so the file
		// was not queued twice.
		assertNotEquals("文件已经在下载列表中", ShadowToast.getTextOfLatestToast());

		row(downloaded, "金融风控实践").performClick();
		Intent viewer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		// The view intent must point at the same path StringUtils.getDatePath builds for the
		// stored entry.
		File file = new File(StringUtils.getDatePath(paused));
		assertEquals(file.getPath(), viewer.getData().getPath());

		mine.findViewById(R.id.tv_edit).performClick();
		// Edit mode reveals the row checkboxes asynchronously, so the test waits before clicking
		// one.
		TestSupport.await(() -> row(downloaded, "金融风控实践").findViewById(R.id.ckb_data_downloaded).getVisibility() == View.VISIBLE);
		row(downloaded, "金融风控实践").findViewById(R.id.ckb_data_downloaded).performClick();
		mine.findViewById(R.id.tv_delete).performClick();
		// Idling also runs ButterKnife's re-enabling of clicks, a static flag later tests need.
		TestSupport.await(() -> downloaded.getAdapter().getItemCount() == 0);
		// Deleting removes both the stored entry and the file on disk.
		assertNull(new DataManager(app).queryData(103L));
		assertFalse(file.exists());
	}

	@Test
	public void waitingDownloadLeftFromAnEarlierRunContinuesWhenTheListOpens() throws Exception {
		TestSupport.login("13850000402");
		loadDocuments();
		// A WAITING entry stored before the screen opens stands for a download left unfinished by
		// an earlier run.
		storeDocument(101L, DataEntry.Status.WAITING.value());

		MyDataActivity mine = Robolectric.buildActivity(MyDataActivity.class).setup().get();
		RecyclerView downloading = list(mine, DownloadingFragment.class);
		TestSupport.await(() -> row(downloading, "智能工厂白皮书") != null);
		assertEquals("等待中", ((TextView) row(downloading, "智能工厂白皮书").findViewById(R.id.tv_pause)).getText().toString());

		// Opening the list has requested the service for the waiting file, so delivering those
		// commands runs it.
		deliverCommands();
		RecyclerView downloaded = list(mine, DownloadedFragment.class);
		TestSupport.await(() -> row(downloaded, "智能工厂白皮书") != null);
		assertNotEquals("文件已经在下载列表中", ShadowToast.getTextOfLatestToast());
		// The stored status ends as COMPELETE.
		assertEquals(DataEntry.Status.COMPELETE.value(), new DataManager(app).queryData(101L).getStatus());
	}

	/** The system hands every command the screens started so far to the one DownloadService. */
	private void deliverCommands() {
		// The loop drains the queue of started services, including ones queued since the last
		// call.
		for (Intent command = shadowOf(app).getNextStartedService(); command != null; command = shadowOf(app).getNextStartedService()) {
			if (service == null) {
				service = Robolectric.buildService(DownloadService.class, command).create();
			}
			// withIntent makes each command reach the existing instance with its own intent.
			service.withIntent(command).startCommand(0, 1);
		}
	}

	private static RecyclerView list(MyDataActivity mine, Class<? extends Fragment> page) {
		for (Fragment fragment : mine.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(fragment)) {
				return (RecyclerView) fragment.getView().findViewById(R.id.recycler_view_downloading);
			}
		}
		// An AssertionError names the missing page instead of returning null.
		throw new AssertionError("no page " + page.getSimpleName());
	}

	/** The row of a download list that shows the file name, or null while none does. */
	private static View row(RecyclerView list, String name) {
		// Only laid-out children are checked, so a row that is not bound yet counts as missing and
		// the awaits keep polling.
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (name.equals(((TextView) child.findViewById(R.id.tv_data_name)).getText().toString())) {
				return child;
			}
		}
		return null;
	}
}
