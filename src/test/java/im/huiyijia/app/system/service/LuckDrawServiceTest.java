/*
 * Tests that a lucky-draw chat message reaches LuckDrawService. receiveLuckyDraw builds a received
 * text message with a text_type attribute and a JSON text_data naming an ia_id, and pushes it in
 * through EMRelay as if the chat server sent it. stored re-reads what InteractionManager holds.
 * The first test follows one message through to an ADD start of the service, a stored entry, a
 * timer keyed by the ia_id, and the removal of timers on destroy. The second drives the service
 * with CHECK, once with nothing stored and once with two stored draws.
 */
package im.huiyijia.app.system.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMRelay;
import com.easemob.chat.TextMessageBody;

import im.huiyijia.app.TestSupport;
import im.huiyijia.app.manage.InteractionManager;
import im.huiyijia.app.model.entry.InteractionEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

/** Job 31: a lucky-draw message is stored and its countdown runs on the server's clock. */
@RunWith(RobolectricTestRunner.class)
public class LuckDrawServiceTest {

	/** The sponsor's lucky-draw text message (text_type 3) as the chat server delivers it. */
	private void receiveLuckyDraw(long iaId) {
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody("抽奖即将开始"));
		message.setFrom("10000");
		// The text_data ia_id becomes the stored entry's IaId and the key of the service's timer,
		// so 401 shows up in both checks.
		message.setAttribute("text_type", 3);
		message.setAttribute("text_data", "{\"ia_id\":" + iaId + ",\"conf_id\":3,\"group_id\":\"group3\",\"link\":\"/html/conf/3/descript.html\"}");
		EMRelay.receive(message);
	}

	/**
	 * Each call makes a new InteractionManager, so the list is read fresh after the message has
	 * been handled.
	 */
	private List<InteractionEntry> stored() {
		return new InteractionManager(RuntimeEnvironment.getApplication()).queryAllInteractions();
	}

	@Test
	public void luckyDrawMessageStartsItsCountdown() throws Exception {
		TestSupport.login("13830000120");
		receiveLuckyDraw(401);
		// Handling is asynchronous, so poll first. Peek leaves the intent queued, and
		// getNextStartedService then takes it.
		TestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LuckDrawService.class.getName(), started.getComponent().getClassName());
		assertEquals(LuckDrawService.ADD, started.getIntExtra("type", 0));
		assertEquals(1, stored().size());
		assertEquals(401L, (long) stored().get(0).getIaId());
		// the message itself is not kept in the chat
		assertEquals(0, EMChatManager.getInstance().getConversation("10000").getMsgCount());

		// The service is started with the intent the app sent, so it sees type ADD. The arguments
		// are flags 0 and start id 1.
		final ServiceController<LuckDrawService> service = Robolectric.buildService(LuckDrawService.class, started).create().startCommand(0, 1);
		// The timer appears asynchronously. The key is a long, hence 401L.
		TestSupport.await(() -> service.get().timerHashMap.containsKey(401L));
		service.destroy();
		// An empty map after destroy shows that timers are dropped when the service ends.
		assertTrue(service.get().timerHashMap.isEmpty());
	}

	/** The periodic check (type CHECK) resyncs every stored draw; an unknown one keeps no timer, none stored stops it. */
	@Test
	public void checkResyncsStoredDrawsOrStops() throws Exception {
		TestSupport.login("13830000121");
		Intent check = new Intent(RuntimeEnvironment.getApplication(), LuckDrawService.class).putExtra("type", LuckDrawService.CHECK);
		ServiceController<LuckDrawService> idle = Robolectric.buildService(LuckDrawService.class, check).create().startCommand(0, 1);
		// With no stored draws, the CHECK run ends with stopSelf.
		assertTrue(shadowOf(idle.get()).isStoppedBySelf());

		// 499 plays the unknown draw and 401 the known one. Both belong to conference 3.
		InteractionEntry unknown = new InteractionEntry();
		unknown.setIaId(499L);
		unknown.setConfId(3L);
		InteractionEntry known = new InteractionEntry();
		known.setIaId(401L);
		known.setConfId(3L);
		InteractionManager manager = new InteractionManager(RuntimeEnvironment.getApplication());
		manager.insertInteraction(unknown);
		manager.insertInteraction(known);
		final ServiceController<LuckDrawService> service = Robolectric.buildService(LuckDrawService.class, check).create().startCommand(0, 1);
		TestSupport.await(() -> service.get().timerHashMap.containsKey(401L));
		// Only the known draw keeps a timer.
		assertEquals(1, service.get().timerHashMap.size());
		// The unknown draw is still stored: the check drops its timer but not its entry.
		assertEquals(2, stored().size());
		service.destroy();
	}
}
