/*
 * Exercises the ticket QR page against the test server. After a sign-up through TestSteps, the
 * page is opened with a ticketId extra, and its text fields, its QR picture and the activities it
 * starts are checked. The QR picture is fetched from the URL StringUtils builds, decoded with
 * ZXing and compared with the shown ticket number, so the image and the label must agree. Two more
 * tests cover an unknown ticket, which closes the page with a toast, and a REGISTRATION_SUCCESS
 * broadcast, which raises a dialog whose positive button starts the scene chat with the
 * broadcast's extras.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.conference;
import static im.huiyijia.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSteps;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.util.StringUtils;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 26: the ticket's QR code page, its QR picture and the ticket details. */
@RunWith(RobolectricTestRunner.class)
public class TicketQRCodeActivityTest {

	/** Signs up for the conference's one ticket (seeded id 10 + confId); answers the ticket id the conference then shows. */
	private long signUp(long confId, String mobile, String name) throws Exception {
		TestSteps.signUp(confId, mobile, name, "工程师", false);
		// The ticket id is read back from the conference rather than taken from the sign-up step,
		// so the test uses whatever id the server assigned.
		return conference(confId).getTicketId();
	}

	private TicketQRCodeActivity open(long ticketId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketQRCodeActivity.class);
		// Put as a long extra; the details check below reads the forwarded id with getIntExtra, so
		// the page is expected to pass it on as an int.
		intent.putExtra("ticketId", ticketId);
		return Robolectric.buildActivity(TicketQRCodeActivity.class, intent).setup().get();
	}

	@Test
	public void ticketIdShowsTicketTipsAndLeadsToScanAndDetails() throws Exception {
		TestSupport.login("13830000060");
		long ticketId = signUp(1, "13830000060", "蒋七");
		final TicketQRCodeActivity activity = open(ticketId);
		// The tips text is filled only after the server answers, so the test waits for its prefix
		// before reading the other fields.
		TestSupport.await(() -> text(activity, R.id.tv_registrate_instruct).startsWith("现场签到方法:"));
		assertEquals("智能制造峰会", text(activity, R.id.tv_conf_name));
		assertEquals("免费票", text(activity, R.id.tv_ticket_kind_iv));
		assertTrue(text(activity, R.id.tv_ticket_num).endsWith(String.valueOf(ticketId)));
		// Downloads the picture for this ticket at size 300; the int cast matches the method's
		// parameter, so ticket ids are expected to fit in an int.
		BufferedImage qr = ImageIO.read(new URL(StringUtils.getQRUrl((int) ticketId, 300)));
		// Reads all pixels row by row, with the scan width equal to the image width, into one ARGB
		// array.
		int[] pixels = qr.getRGB(0, 0, qr.getWidth(), qr.getHeight(), null, 0, qr.getWidth());
		// HybridBinarizer turns the luminance values into the black-and-white bitmap that
		// QRCodeReader decodes.
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
		// The encoded text must equal the whole ticket-number label, not just the id it ends with.
		assertEquals(text(activity, R.id.tv_ticket_num), new QRCodeReader().decode(bitmap).getText());
		assertTrue(text(activity, R.id.tv_registrate_instruct).contains("扫描"));

		View scan = activity.findViewById(R.id.iv_scan_sign_in);
		assertEquals(View.VISIBLE, scan.getVisibility());
		scan.performClick();
		// getNextStartedActivity removes the intent it returns, so each click is checked right
		// after it is made.
		assertEquals(QRScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.tv_check_ticket_info).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(TicketInfoActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(ticketId, details.getIntExtra("ticketId", 0));

		// The details screen is built from the very intent the page sent, so the id reaches it
		// exactly as forwarded.
		final TicketInfoActivity info = Robolectric.buildActivity(TicketInfoActivity.class, details).setup().get();
		TestSupport.await(() -> text(info, R.id.tv_name).length() > 0);
		assertEquals("智能制造峰会", text(info, R.id.tv_conf_name));
		assertEquals("蒋七", text(info, R.id.tv_name));
		assertEquals("测试公司", text(info, R.id.tv_company));
		assertEquals("工程师", text(info, R.id.tv_position));
		assertEquals("华东制造联盟", text(info, R.id.tv_organizers));
		// Both screens must format the ticket number the same way.
		assertEquals(text(activity, R.id.tv_ticket_num), text(info, R.id.ticket_num));
		info.findViewById(R.id.rl_conf).performClick();
		Intent conference = shadowOf(info).getNextStartedActivity();
		assertEquals(ConferenceInfoActivity.class.getName(), conference.getComponent().getClassName());
		assertEquals(1L, ((ConferenceEntry) conference.getSerializableExtra("conference")).getConfId());
	}

	@Test
	public void unknownTicketClosesThePage() throws Exception {
		TestSupport.login("13830000061");
		// Id 1 is used as a ticket this fresh account does not hold, so loading it fails and the
		// page finishes.
		final TicketQRCodeActivity activity = open(1);
		TestSupport.await(activity::isFinishing);
		assertEquals("获取门票信息失败", ShadowToast.getTextOfLatestToast());
	}

	/** The check-in push (ADD_CHATGROUP) announces REGISTRATION_SUCCESS; "进入" opens the scene chat. */
	@Test
	public void checkInAnnouncedOffersTheSceneChat() throws Exception {
		TestSupport.login("13830000062");
		long ticketId = signUp(3, "13830000062", "沈八");
		final TicketQRCodeActivity activity = open(ticketId);
		// Waits for the first load to finish before the broadcast is sent.
		TestSupport.await(() -> text(activity, R.id.tv_conf_name).length() > 0);
		ConferenceEntry conference = new ConferenceEntry();
		conference.setConfId(3);
		conference.setConfName("新零售大会");
		// Mirrors the check-in push: the conference goes in as a Serializable extra, and the chat
		// type and group id go in a bundle; all three must reach SceneActivity unchanged.
		Intent announced = new Intent("im.huiyijia.app.REGISTRATION_SUCCESS");
		announced.putExtra("conference", conference);
		Bundle bundle = new Bundle();
		bundle.putInt("chatType", 2);
		bundle.putString("userId", "group3");
		announced.putExtras(bundle);
		activity.sendBroadcast(announced);
		TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("签到成功", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs pending main-looper work, so anything the button posted has run before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent scene = shadowOf(activity).getNextStartedActivity();
		assertEquals(SceneActivity.class.getName(), scene.getComponent().getClassName());
		assertEquals("group3", scene.getStringExtra("userId"));
		assertEquals(2, scene.getIntExtra("chatType", 0));
		assertEquals(3L, ((ConferenceEntry) scene.getSerializableExtra("conference")).getConfId());
	}
}
