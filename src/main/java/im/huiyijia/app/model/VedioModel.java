/*
 * Loads videos a page at a time: getVideoList asks VideoService for LIST_NUM (10) videos after
 * lastId. The reply is parsed into a VideoList with Gson and handed to the registered
 * OnGetVideoListCallback. Errors and transport failures both reach the listener as
 * whenGetVedioListFailed, without a message.
 */
package im.huiyijia.app.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import im.huiyijia.app.model.entry.gson.VideoList;
import im.huiyijia.app.service.VideoService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;

/**
 * Model for vedio list
 * 
 */
public class VedioModel extends BaseModel {
	/**
	 * 请求视频的个数
	 */
	private static final int LIST_NUM = 10;

	private VideoService mVedioService;

	public interface OnGetVideoListCallback {
		void whenGetVedioListSuccess(VideoList list);

		void whenGetVedioListFailed();

	}

	public VedioModel() {
		mVedioService = RestAdapterHelper.create(VideoService.class);
	}

	public void getVideoList(String lastId) {
		// lastId marks where the requested page of LIST_NUM items starts.
		mVedioService.getVideoList(lastId, LIST_NUM, new JsonCallback() {
			OnGetVideoListCallback callback = VedioModel.this.getCallback(OnGetVideoListCallback.class);

			@Override
			protected void onSuccess(JsonElement json) {
				VideoList videoList;
				Gson gson = new Gson();
				videoList = gson.fromJson(json, VideoList.class);
				// A reply that parses to null produces no callback at all.
				if (callback != null && videoList != null) {
					callback.whenGetVedioListSuccess(videoList);
				}
			}

			@Override
			protected void onFailure(String message) {
				if (callback != null) {
					callback.whenGetVedioListFailed();
				}
			}

			@Override
			protected void onError(String code, String message) {
				// Here the listener is told before the base error handling runs.
				if (callback != null) {
					callback.whenGetVedioListFailed();
				}
				super.onError(code, message);
			}
		});
	}
}
