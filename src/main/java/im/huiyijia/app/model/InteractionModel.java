/*
 * Sends a collect-related mark for a target through InteractionService and reports the result to
 * an OnSquareInteractionCallback listener, which is looked up through getCallback when the request
 * is made.
 */
package im.huiyijia.app.model;

import com.google.gson.JsonElement;

import im.huiyijia.app.service.InteractionService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;

/**
 * 广场简历资料交互操作
 */
public class InteractionModel extends BaseModel {
	
	/**
	 * Package-private service proxy created once per model through RestAdapterHelper.
	 */
	InteractionService mRequest = RestAdapterHelper.create(InteractionService.class);

	/**
	 * @param type 收藏相关标识
	 * @param status 收藏相关状态
	 * @param targetId 收藏目标值
	 * @param tType 收藏目标类型
	 */
	public void mark(final int type, final int status, long targetId, int tType) {
		// type and status are final so the callback can echo them back, letting the listener match
		// the result to its request; targetId and tType are not echoed, and the success body is
		// ignored.
		mRequest.mark(type, status, targetId, tType, new JsonCallback() {

			OnSquareInteractionCallback callBack = getCallback(OnSquareInteractionCallback.class);

			@Override
			protected void onSuccess(JsonElement json) {
				if (callBack != null) {
                    callBack.onSquareCollectSuccess(type, status);
                }
			}

			@Override
			protected void onError(String code, String message) {
				super.onError(code, message);
				if (callBack != null) {
					// The error code is dropped; the listener gets the message plus the echoed
					// type and status.
					callBack.onSquareInteractionFailed(message,type, status);
				}
			}

			@Override
			protected void onFailure(String message) {
				if (callBack != null) {
					callBack.onSquareInteractionFailed(message,type, status);
				}
			}
		});
	}

	/**
	 * 收藏简历和资料的接口的回调
	 */
	public interface OnSquareInteractionCallback {
		// 广场收藏成功
		void onSquareCollectSuccess(int type, int status);

		// 广场收藏失败
		void onSquareInteractionFailed(String msg,int type, int status);
	}

}
