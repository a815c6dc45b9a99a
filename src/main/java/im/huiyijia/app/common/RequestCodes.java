/*
 * Distinct int codes 1 through 4, one for each screen in creating or editing a party, so each
 * screen's result can be told apart.
 */
package im.huiyijia.app.common;

public class RequestCodes {
	public class StartDinnerPart {
		/**
		 * 创建聚会输入主题界面
		 */
		public static final int PART_NAME = 1;
		/**
		 * 创建聚会获取位置界面
		 */
		public static final int PART_LOCATION = 2;
		/**
		 * 创建参会选择邀请参加的人界面
		 */
		public static final int PART_INVITE = 3;
		/**
		 * 创建或修改聚会编辑聚会详情界面
		 */
		public static final int PART_DETAIL = 4;
	}
}
