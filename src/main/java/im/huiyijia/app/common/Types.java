/*
 * Int constants for parties in two groups: list types 0 and 1, and relation statuses 1 to 3. Both
 * groups use the value 1.
 */
package im.huiyijia.app.common;

public class Types {

	public class Party {
		public static final int TYPE_PART_MY = 0;
		public static final int TYPE_PART_JOIN = 1;
		/**
		 * 想去某聚会
		 */
		public static final int WANT_JOIN_PARTY = 1;
		/**
		 * 我已经参加了聚会
		 */
		public static final int JOIN_PARTY_ALREADY = 2;
		/**
		 * 我创建的聚会
		 */
		public static final int MY_PARTY = 3;
	}
}
