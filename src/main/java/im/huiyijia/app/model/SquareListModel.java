/*
 * Wraps three square-related calls of SquareService: fetching a square list, uploading an image
 * and publishing a record. Each call runs asynchronously with an anonymous JsonCallback that
 * forwards the outcome to a listener interface obtained from getCallback. Success handlers turn
 * the JSON body into plain values before calling the listener, and failure and error paths both
 * pass the message to the matching failed method. The list fetch is always sent, while the upload
 * and the record post are sent only when their listener is registered.
 */
package im.huiyijia.app.model;

import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import im.huiyijia.app.model.entry.gson.SquareListNew;
import im.huiyijia.app.service.SquareService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;

import java.io.File;

import retrofit.mime.TypedFile;

public class SquareListModel extends BaseModel {

    /**
     * Service instance created once in the constructor and reused by every request method below.
     */
    private SquareService mRequest;

    public SquareListModel() {
        mRequest = RestAdapterHelper.create(SquareService.class);
    }

    // 获取广场列表
    public void getSquaresList(int pattern, String seminarId, String tradeId, String location, int listNum) {
        mRequest.getSquaresList(pattern, seminarId, tradeId, location, listNum, new JsonCallback() {

            // Field initializer, so it is resolved when this handler object is built, just before
            // the request is sent; when it is null every handler below skips the listener.
            OnGetSquaresListCallback callback = getCallback(OnGetSquaresListCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                SquareListNew entry = new Gson().fromJson(json, SquareListNew.class);
                // A null parse result or a missing listener means neither success nor failure is
                // reported for this request.
                if (entry != null && callback != null) {
                    callback.whenGetSquaresListSuccess(entry.getPattern(), entry.getSeminarId(), entry.getTradeId(), entry.getLocation(), entry.getListNum());
                }
            }

            @Override
            protected void onFailure(String message) {

                if (callback != null) {
                    callback.whenGetSquaresListFailed(message);
                }
            }

            @Override
            protected void onError(String errorCode, String message) {

                // Base error handling runs first, then the listener gets the same
                // whenGetSquaresListFailed call as for a failure, so it sees only the message and
                // cannot tell the two cases apart.
                super.onError(errorCode, message);
                if (callback != null) {
                    callback.whenGetSquaresListFailed(message);
                }
            }
        });
    }

    // 上传图片
    public void uploadImg(File mFile) {

        String filename = mFile.getName();
        // Takes the text after the last dot: "photo.jpg" has its dot at index 5, so substring(6)
        // gives "jpg"; "a.tar.gz" gives "gz"; a name with no dot gives -1 + 1 = 0, so the whole
        // name becomes the extension.
        String extension = filename.substring(filename.lastIndexOf(".") + 1);
        // getMimeTypeFromExtension returns null for an extension it has no mapping for, and that
        // null goes into the TypedFile as is.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        TypedFile mTypedFile = new TypedFile(mimeType, mFile);

        final OnUploadImgCallBack callBack = getCallback(OnUploadImgCallBack.class);
        // Without an upload listener the file is never sent.
        if (callBack != null) {
            mRequest.uploadImg(mTypedFile, new JsonCallback() {
                @Override
                protected void onSuccess(JsonElement json) {

                    JsonObject jsonObject = json.getAsJsonObject();
                    // The uploaded file's path is read from the avatar_path field of the response
                    // object and handed to success unchanged.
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
        // The record is posted only when a listener is registered.
        if (callBack != null) {
            mRequest.record(recordId, recordContent, recordType, recordTypeExtra, tags, recordVisibleRange, new JsonCallback() {
                @Override
                protected void onSuccess(JsonElement json) {

                    // The response body is not read; success carries no data.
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

    public interface OnGetSquaresListCallback {
        void whenGetSquaresListSuccess(int pattern, String seminarId, String tradeId, String location, int listNum);

        void whenGetSquaresListFailed(String errMsg);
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
