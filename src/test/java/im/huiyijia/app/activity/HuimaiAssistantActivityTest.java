/*
 * Logs in and looks up, in the friend list stored on the device, the friend whose type is 1, then
 * opens its profile screen with that friend's id and entry as extras. Once the profile fields have
 * filled in, it checks the texts shown. It then drives the phone row's choice dialog through to a
 * dial intent. Last, it taps the bottom bar and checks the private chat intent, which carries the
 * friend's id, user type 1 and the friend flag.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSupport.tap;
import static im.huiyijia.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.model.FriendModel;
import im.huiyijia.app.model.entry.FriendEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 49: the assistant's page from the friend list: its profile, a call, and a chat. */
@RunWith(RobolectricTestRunner.class)
public class HuimaiAssistantActivityTest {

	@Test
	public void assistantProfileCallAndChat() throws Exception {
		TestSupport.login("13840000901");
		FriendEntry assistant = null;
		// Every type-1 entry overwrites the previous one, so the last one wins; if the list has
		// none, assistant stays null and the getFriendId call below throws.
		for (FriendEntry entry : new FriendModel(MyApplication.app).getFriendListFromLocal()) {
			if (entry.getFriendType() == 1) assistant = entry;
		}
		Intent intent = new Intent(MyApplication.app, HuimaiAssistantActivity.class);
		intent.putExtra("user_id", String.valueOf(assistant.getFriendId()));
		intent.putExtra("entry", assistant);
		HuimaiAssistantActivity page = Robolectric.buildActivity(HuimaiAssistantActivity.class, intent).setup().get();
		// The profile texts arrive asynchronously, so the test waits until the phone field is
		// non-empty before checking any field.
		TestSupport.await(() -> text(page, R.id.tv_phone).length() > 0);
		assertEquals("会议小助手", text(page, R.id.tv_name));
		assertEquals("有问题随时找我", text(page, R.id.tv_position));
		assertEquals("会议小助手为您解答报名、签到、门票和资料的各种问题。", text(page, R.id.tv_introduce));
		assertEquals("客服电话", text(page, R.id.tv_contact_name));
		assertEquals("400-000-0000", text(page, R.id.tv_phone));

		// 拨号 opens the dialer with the number.
		tap(page.findViewById(R.id.tv_phone));
		// Tapping the phone shows a dialog with a list; item 0 is the dial choice, clicked through
		// the adapter's own view.
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		// Idling the main looper runs the work the click posted, so the dial intent has been
		// started before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());

		// 发消息 opens the private chat with the assistant as a mutual friend of user type 1.
		tap(page.findViewById(R.id.ll_bottom));
		// The chat screen is started straight from the tap, so no idling is needed before reading
		// it.
		Intent chat = shadowOf(page).getNextStartedActivity();
		assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(String.valueOf(assistant.getFriendId()), chat.getStringExtra("userId"));
		assertEquals(1, chat.getIntExtra("userType", 0));
		assertEquals(true, chat.getBooleanExtra("isHisFriend", false));
	}
}
