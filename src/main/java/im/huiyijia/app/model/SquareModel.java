/*
 * Fetches pages of square entries, uploads an image file and publishes a record through
 * SquareService, each asynchronously with a JsonCallback that forwards the outcome to a listener
 * obtained from getCallback. Fetched entries are written into the shared
 * MyApplication.SquareMapEntries under their record ids, and the listener receives only the ids,
 * so the entries themselves are reached through that shared store. The upload and the record post
 * are skipped entirely when no listener is registered, whereas the page fetch is always sent.
 */
package im.huiyijia.app.model;

import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.model.entry.SquareEntry;
import im.huiyijia.app.model.entry.gson.SquareList;
import im.huiyijia.app.service.SquareService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.mime.TypedFile;

public class SquareModel extends BaseModel {

    /**
     * Number of entries requested by every getSquares call; callers cannot change it per call.
     */
    public static final int LIST_NUM = 10;

    private SquareService mRequest;

    public SquareModel() {
        mRequest = RestAdapterHelper.create(SquareService.class);
    }

    // 获取广场列表
    public void getSquares(String lastId, long tagId, long modifyTime) {
        // lastId, tagId and modifyTime go to the server as given; modifyTime is also captured here
        // and echoed back to the listener unchanged rather than read from the response.
        mRequest.getSquares(LIST_NUM, lastId, tagId, modifyTime, new JsonCallback() {

            // Evaluated when this handler object is built, before the request is sent; a null
            // listener only silences the callbacks, not the storing below.
            OnGetSquaresCallback callback = getCallback(OnGetSquaresCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                SquareList entry = new Gson().fromJson(json, SquareList.class);
                // Nothing is stored or reported when the body parses to null or carries no entry
                // list.
                if (entry != null && entry.getSquareEntries() != null) {

                    List<Long> recordIds = new ArrayList<Long>();
                    List<SquareEntry> squareEntries = entry.getSquareEntries();
                    // Entries are stored before and regardless of the listener check, so the
                    // shared store fills even when nobody is listening.
                    for (SquareEntry squareEntry : squareEntries) {
                        MyApplication.SquareMapEntries.put(squareEntry.getRecordId(), squareEntry); // put to Map
                        // recordIds keeps the response order, so the i-th id belongs to the i-th
                        // entry stored above.
                        recordIds.add(Long.valueOf(squareEntry.getRecordId()));
                    }

                    if (callback != null) {
                        // The response's lastId is passed back so a caller can use it as the
                        // lastId of its next page request.
                        callback.whenGetSquaresSuccess(entry.getLastId(), recordIds, modifyTime);
                    }
                }
            }

            @Override
            protected void onFailure(String message) {

                if (callback != null) {
                    callback.whenGetSquaresFailed(message);
                }
            }

            @Override
            protected void onError(String errorCode, String message) {

                // Base handling runs first; the listener then gets the same whenGetSquaresFailed
                // call as for a failure, carrying only the message.
                super.onError(errorCode, message);
                if (callback != null) {
                    callback.whenGetSquaresFailed(message);
                }
            }
        });
    }

    // 上传图片
    public void uploadImg(File mFile) {

        String filename = mFile.getName();
        // Text after the last dot: "photo.jpg" gives index 5, then substring(6) is "jpg"; with no
        // dot the index is -1, +1 gives 0, and the whole name is used.
        String extension = filename.substring(filename.lastIndexOf(".") + 1);
        // getMimeTypeFromExtension returns null for an unmapped extension, and that null is passed
        // on to the TypedFile.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        TypedFile mTypedFile = new TypedFile(mimeType, mFile);

        final OnUploadImgCallBack callBack = getCallback(OnUploadImgCallBack.class);
        // No listener means the upload request is never made.
        if (callBack != null) {
            mRequest.uploadImg(mTypedFile, new JsonCallback() {
                @Override
                protected void onSuccess(JsonElement json) {

                    JsonObject jsonObject = json.getAsJsonObject();
                    // The avatar_path field of the response object is the only value handed to
                    // success.
                    String avatarPath = jsonObject.get("avatar_path").getAsString();
                    callBack.success(avatarPath);
                }

                @Override
                protected void onError(String errorCode, String message) {
                    super.onError(errorCode, message);
                    callBack.failed(message);
                }

                @Override
                protected void onFailure(String message) {
                    callBack.failed(message);
                }
            });
        }
    }

    // 发布记录
    public void record(String recordId, String recordContent, int recordType, String recordTypeExtra, String tags, int recordVisibleRange) {

        final OnRecordCallBack callBack = getCallback(OnRecordCallBack.class);
        // The record is posted only when a listener is registered; its response body is not read.
        if (callBack != null) {
            mRequest.record(recordId, recordContent, recordType, recordTypeExtra, tags, recordVisibleRange, new JsonCallback() {
                @Override
                protected void onSuccess(JsonElement json) {

                    callBack.success();
                }

                @Override
                protected void onError(String errorCode, String message) {
                    super.onError(errorCode, message);
                    callBack.failed(message);
                }

                @Override
                protected void onFailure(String message) {
                    callBack.failed(message);
                }
            });
        }
    }

    public interface OnGetSquaresCallback {
        void whenGetSquaresSuccess(String lastId, List<Long> recordIds, long modifyTime);

        void whenGetSquaresFailed(String errMsg);
    }

    public interface OnUploadImgCallBack {
        void success(String answerImg);

        void failed(String errMsg);
    }

    public interface OnRecordCallBack {

        void success();

        void failed(String errMsg);
    }


}
