/*
 * Holds string keys for Intent extras and a block of int codes, grouped in nested classes by
 * screen or feature so sender and receiver name the same constant. Each key is only a name, so the
 * put and get sides must use the same constant and the same value type. The nested classes are
 * inner rather than static, but their compile-time constants are still read as
 * MyIntents.Chat.CHAT_ID and so on.
 */
package im.huiyijia.app.common;

public class MyIntents {
	
	public class Ticket{
		public static final String TICKET = "ticketEntey";
		public static final String TICKET_ID = "ticketId";
	}
	
	public class Chat{
		public static final String CHAT_ID = "chat_id";
		public static final String FOR_MSG_ID = "for_msg_id";
		
		public static final String CHATTYPE = "chatType";
		public static final String USERID = "userId";
		public static final String CHATNAME = "chatName";
		public static final String CHAT_ACATAR_PATH = "chatAvatarPath";
		
		public static final String IS_HIS_FRIEND = "isHisFriend";
		public static final String IS_MY_FRIEND = "isMyFriend";
	}
	
	public class EditTextIntents {
		/**
		 * TITLE and TYPE here hold the same strings as the top-level MyIntents.TITLE and
		 * MyIntents.TYPE, so either constant reads and writes the same extra.
		 */
		public static final String TITLE = "title";
		public static final String TYPE = "type";
		public static final String HINT = "hint";
		public static final String VAL = "value";
	}
	
	public class Card {
		public static final String CARD = "card";
		public static final String CARD_MESSAGE = "cardMessage";
	}
	
	public class Party {
		public static final String PARTY_ID = "partyId";
		public static final String PARTY_ENTRY = "partyEntry";
	}
	
	public class Data {
		public static final String DATA_ID = "dataId";
		public static final String DATA_ENTRY = "dataEntry";
	}
	
	public class Seminar {
		public static final String SEMINAR = "seminar";
	}
	
	public class CareAbout{
		public static final String FROM = "from";
	}
	
	public class Conference{
		public static final String CONFERENCE = "conference";
		public static final String CONF_ID = "confId";
		public static final String CONF_NAME = "confName";
		public static final String IS_OVER = "isOver";
		public static final String ATTENDEE_ENTRY = "attendeeEntry";
		public static final String TRADE_ENTRY = "tradeEntry";
	}
	
	public class BooleanIntents{
		public static final String NEED_AUDIT = "needAudit";
		public static final String TO_ATTENDEE = "toAttendee";
		public static final String FROM_ABOUT = "fromAbout";
		public static final String SEE_MORE_CONF = "seeMoreConf";
	}
	
	/**
	 * These general keys are shared across screens; because their strings equal some nested keys,
	 * an intent that puts both forms under one key keeps only the later value.
	 */
	public static final String TYPE = "type";
	public static final String LIST = "list";
	public static final String ENTRY = "entry";
	public static final String FEED_BACK = "feedback";
	public static final String TITLE = "title";
	public static final String DATA_ENTRY = "data_entry";
	public static final String TIME = "time";
	public static final String URL = "url";

	public static final String PROCESS_PROGRESS = "process_progress";
	public static final String PROCESS_SPEED = "process_speed";
	public static final String ERROR_CODE = "error_code";
	public static final String ERROR_INFO = "error_info";
	public static final String IS_PAUSED = "is_paused";
	public static final String ADD_NUM = "add_num";

	public class Types {
		/**
		 * 8 is not assigned, so ERROR is 9 and REDOWNLOAD is 10; code that compares these values
		 * should use the constants rather than assume a contiguous range.
		 */
		public static final int PROCESS = 0;
		public static final int COMPLETE = 1;
		public static final int START = 2;
		public static final int PAUSE = 3;
		public static final int DELETE = 4;
		public static final int CONTINUE = 5;
		public static final int ADD = 6;
		public static final int STOP = 7;
		public static final int ERROR = 9;
		public static final int REDOWNLOAD = 10;
	}
	
	public class User{
		
		/**
		 * USER_ID is snake case while the other user keys are camel case; extras match by exact
		 * string, so both sides must use the constant.
		 */
		public static final String USER_ID = "user_id";
		public static final String USERTYPE = "userType";
		
		
		public static final String USER_NAME = "userName";
		public static final String SEX = "sex";
		public static final String AVATAE = "avatar";
		public static final String COMPANY = "company";
		public static final String POSITION = "position";
		public static final String MARK = "mark";
		public static final String MOBILE = "mobile";
	}
	
	public class ShowBigImage {
		public static final String REMOTEPATH = "remotepath";
		public static final String SECRET = "secret";
		public static final String URI = "uri";
		public static final String DEFAULT_IMAGE = "default_image";
		public static final String THUMBNAILPATH = "thumbnailPath";
	}
}
