/*
 * Feeds synthetic camera frames to the QR scan screen and checks how it reacts to a sign-in code,
 * to text that is not an address and to a refused check-in. It also covers the path where camera
 * permission is denied. openScanner grants the camera permission, builds the activity and calls
 * surfaceCreated by hand. camera reads the activity's private camera field by reflection, and show
 * draws a ZXing-encoded QR code into an NV21 frame and passes it to the shadow camera's preview
 * callback. A receiver registered before each test records the sign-success broadcast, and
 * ticketCount asks TicketModel for the ticket list of a given type to show where the ticket ended
 * up.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.model.TicketModel;
import im.huiyijia.app.model.entry.gson.TicketList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** Job 27: checking in by scanning the conference's sign-in QR code with the camera. */
@RunWith(RobolectricTestRunner.class)
public class QRScanActivityTest {

	/**
	 * JUnit creates a new test instance for each test method, so this flag starts false every
	 * time.
	 */
	private final AtomicBoolean signSuccess = new AtomicBoolean();

	@Before
	public void listen() {
		// Registered on the application, so it hears the broadcast whichever component sends it.
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				signSuccess.set(true);
			}
		}, new IntentFilter("im.huiyijia.app.ACTION_SIGN_SUCCESS"));
	}

	/** The scan screen with camera permission, its preview surface made, so its camera runs. */
	private QRScanActivity openScanner() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		QRScanActivity activity = Robolectric.buildActivity(QRScanActivity.class).setup().get();
		// The surface callback is called by hand so the activity opens its camera, which show
		// needs.
		activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.sv_preview)).getHolder());
		return activity;
	}

	private Camera camera(QRScanActivity activity) throws Exception {
		// The field is private, so reflection reads it; renaming the field breaks this with
		// NoSuchFieldException.
		Field field = QRScanActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		return (Camera) field.get(activity);
	}

	/** Shows the QR code of text to the camera: one NV21 preview frame of the preview size. */
	private void show(QRScanActivity activity, String text) throws Exception {
		Camera camera = camera(activity);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code is encoded at the preview size, so each matrix cell maps to one luma byte.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		// NV21 is a full-size Y plane followed by an interleaved VU plane at quarter resolution,
		// width × height × 3/2 bytes in all. For example, 640 × 480 gives 460800.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 128 is neutral chroma, so the VU plane adds no colour; the Y plane is overwritten below.
		java.util.Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Set modules become luma 0 and unset ones 255, giving a black-on-white code.
				frame[y * size.width + x] = matrix.get(x, y) ? 0 : (byte) 255;
			}
		}
		// Delivers the frame to whatever preview callback the activity registered on this camera.
		shadowOf(camera).invokePreviewCallback(frame);
	}

	private int ticketCount(int type) throws Exception {
		// The callback sets the result while await polls it, so it is held in an atomic reference.
		final AtomicReference<TicketList> result = new AtomicReference<>();
		TicketModel model = new TicketModel();
		model.putCallback(TicketModel.OnGetUserTicketListCallback.class, new TicketModel.OnGetUserTicketListCallback() {
			public void whenGetUserTicketListSuccess(TicketList ticketList) {
				result.set(ticketList);
			}

			public void whenGetUserTicketListFailed() {
				// A failed request fails the test at once instead of leaving the await waiting.
				fail();
			}
		});
		model.getUserTicketList(type, 0);
		TestSupport.await(() -> result.get() != null);
		return result.get().getTickets().size();
	}

	@Test
	public void scanningSignInCodeChecksIn() throws Exception {
		TestSupport.login("13830000040");
		signUp(3, "13830000040", "卫六");
		final QRScanActivity activity = openScanner();
		// signUrl(3) gives the address the test server accepts as the sign-in code for conference
		// 3.
		show(activity, TestSupport.server().signUrl(3));
		TestSupport.await(activity::isFinishing);
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		assertTrue(signSuccess.get());
		// After the check-in the ticket is counted under type 2 and no longer under type 1.
		assertEquals(1, ticketCount(2));
		assertEquals(0, ticketCount(1));
	}

	@Test
	public void codeThatIsNoAddressIsRejectedAndScanningGoesOn() throws Exception {
		TestSupport.login("13830000041");
		QRScanActivity activity = openScanner();
		show(activity, "会议签到");
		// The toast comes after decoding, so the test polls for it.
		TestSupport.await(() -> "不是签到二维码".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		// the next frame is asked for: another code is read
		show(activity, "still no address");
		// A second toast shows that the scanner took another frame after the rejection.
		TestSupport.await(() -> ShadowToast.shownToastCount() == 2);
	}

	/** The server refuses: no ticket for that conference, or signed in already. */
	@Test
	public void refusedCheckInKeepsScanning() throws Exception {
		TestSupport.login("13830000042");
		QRScanActivity activity = openScanner();
		// This user has not signed up for conference 6, so the server refuses the check-in.
		show(activity, TestSupport.server().signUrl(6));
		TestSupport.await(() -> "签到失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertFalse(signSuccess.get());

		signUp(3, "13830000042", "卫六");
		show(activity, TestSupport.server().signUrl(3));
		TestSupport.await(activity::isFinishing);
		QRScanActivity again = openScanner();
		show(again, TestSupport.server().signUrl(3));
		// The toasts so far are the refusal for conference 6, the success for conference 3, and
		// now a refusal for scanning conference 3 a second time, which makes three.
		TestSupport.await(() -> ShadowToast.shownToastCount() == 3);
		assertEquals("签到失败", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
	}

	@Test
	public void withoutCameraPermissionTheScreenCloses() {
		ActivityController<QRScanActivity> controller = Robolectric.buildActivity(QRScanActivity.class).setup();
		QRScanActivity activity = controller.get();
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		// The permission result is delivered by hand with a denied grant, as the system would
		// answer a refused request.
		activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals("没有相机权限，无法扫描", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
