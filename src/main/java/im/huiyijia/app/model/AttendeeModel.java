/*
 * Fetches attendee info for a user and conference through AttendeeService and hands the
 * Gson-parsed AttendeeEntry to the OnGetAttendeeInfoCallback registered in BaseModel's shared map.
 * The callback is looked up when the request's JsonCallback is built, so it must be registered
 * before getAttendeeInfo is called. Errors and failures both lead to whenGetAttendeeInfoFailed,
 * and without a registered callback the outcome is silently dropped.
 */
package im.huiyijia.app.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import im.huiyijia.app.model.entry.AttendeeEntry;
import im.huiyijia.app.service.AttendeeService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;

public class AttendeeModel extends BaseModel {
    private AttendeeService mRequst;

    public AttendeeModel() {
        mRequst = RestAdapterHelper.create(AttendeeService.class);
    }

    public void getAttendeeInfo(String userId, long confId) {
        mRequst.getAttendee(userId, confId, new JsonCallback() {
            OnGetAttendeeInfoCallback callback = getCallback(OnGetAttendeeInfoCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                Gson gson = new Gson();
                // The whole response is mapped onto AttendeeEntry, not a nested member.
                AttendeeEntry attendeeEntry = gson.fromJson(json, AttendeeEntry.class);
                if (callback != null) {
                    callback.whenGetAttendeeInfoSuccess(attendeeEntry);
                }
            }

            @Override
            protected void onError(String code, String message) {
                // Default handling runs first; the code and message are not passed on.
                super.onError(code, message);
                if (callback != null) {
                    callback.whenGetAttendeeInfoFailed();
                }
            }

            @Override
            protected void onFailure(String message) {
                if (callback != null) {
                    callback.whenGetAttendeeInfoFailed();
                }
            }
        });
    }

    /**
     * 获取会议信息之后回调
     */
    public interface OnGetAttendeeInfoCallback {
        void whenGetAttendeeInfoSuccess(AttendeeEntry entry);

        void whenGetAttendeeInfoFailed();
    }
}
