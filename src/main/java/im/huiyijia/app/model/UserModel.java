/*
 * Wraps the user-related REST calls and local storage behind callback-driven methods. Each method
 * takes the listener registered for its callback interface through getCallback and sends an
 * asynchronous request through UserService. On success it parses the JSON with Gson, writes the
 * result through LoginManager, UserManager or RegistrationManager, and then notifies the listener.
 * Except for check-in, which reports each outcome separately, server errors and transport failures
 * both end in the listener's onFailure, and the two login methods also clear stored account data.
 * Many methods do nothing when no listener is registered, so callers must register first.
 */
package im.huiyijia.app.model;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import im.huiyijia.app.common.LocalDataManager.LoginManager;
import im.huiyijia.app.manage.RegistrationManager;
import im.huiyijia.app.manage.UnReadManager;
import im.huiyijia.app.manage.UserManager;
import im.huiyijia.app.model.entry.LoginInfoEntry;
import im.huiyijia.app.model.entry.RegistrationEntry;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.model.entry.gson.RegistrationList;
import im.huiyijia.app.service.UserService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;
import im.huiyijia.app.util.DateUtils;

import java.io.File;
import java.util.List;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.mime.TypedFile;

public class UserModel extends BaseModel {
	/**
	 * Kinds of SMS code request; toString yields the word sent as the type parameter, so forget
	 * sends "forget".
	 */
	public enum SmsSendType {

		regist("regist"), forget("forget"), login("login");

		private String type;

		private SmsSendType(String type) {
			this.type = type;
		}

		public String toString() {
			return this.type;
		}

	}

	/**
	 * Chooses where getUser reads from: FROM_LOCATION (0) answers synchronously from local
	 * storage, FROM_SERVICE (1) fetches from the server and stores the result.
	 */
	public enum QueryType {

		FROM_LOCATION(0), FROM_SERVICE(1);

		private Integer value;

		private QueryType(Integer value) {
			this.value = value;
		}

		public int value() {
			return value;
		}

	}

	public interface LoginCallBack {
		public void onSuccess(LoginInfoEntry loginInfo);

		public void onFailure(String message);
	}

	public interface SmsSendCodeCallBack {
		public void onSuccess();

		public void onFailure(String message);
	}

	public interface GetUserInfoCallBack {
		public void onSuccess(UserEntry user);

		public void onFailure(String message);
	}

	public interface UpdateUserInfoCallBack {
		public void onSuccess();

		public void onFailure(String message);
	}

	public interface UploadAvatarCallBack {
		public void onSuccess(String avatarPath);

		public void onFailure(String message);
	}

	public interface UploadTagsCallBack {
		public void onSuccess();

		public void onFailure(String message);
	}

	public interface UploadSignatrueCallBack {
		public void onSuccess();

		public void onFailure(String message);
	}

	public interface GetRegistrationsCallBack {
		public void onSuccess(List<RegistrationEntry> registrations);

		public void onFailure(String message);
	}

	public interface GetRegistrationCallBack {
		public void onSuccess(RegistrationEntry registration);

		public void onFailure(String message);
	}

	public interface UpdateRegistrationCallBack {
		public void onSuccess();

		public void onFailure(String message);
	}

	/**
	 * REST proxy built once per model by RestAdapterHelper; every request except signConference
	 * goes through it.
	 */
	private UserService mRequest;
	/**
	 * Needed to build the local managers and to read or clear login state, so it must outlive the
	 * pending requests.
	 */
	private Context mContext;

	public UserModel(Context context) {
		mRequest = RestAdapterHelper.create(UserService.class);
		mContext = context;
	}

	/**
	 * Logs in with a mobile number and SMS code; nothing is sent unless a LoginCallBack is
	 * registered when this is called.
	 */
	public void loginNoPassword(final String mobile, final String code) {
		final LoginCallBack callBack = this.getCallback(LoginCallBack.class);
		if (callBack != null) {
			mRequest.loginNoPassword(mobile, code, new JsonCallback() {
				@Override
				protected void onSuccess(JsonElement json) {
					Gson gson = new Gson();
					LoginInfoEntry entry = gson
							.fromJson(json, LoginInfoEntry.class);
					entry.setLoginTime(DateUtils
							.getTime("yyyy-MM-dd HH:mm:ss"));
					// The mobile comes from the argument rather than the response, and is later
					// read back by getUser.
					entry.setMobile(mobile);
					entry.setLoginType(LoginInfoEntry.LoginType.MOBILE.value());
					// The session is saved before the listener runs, so a listener reading
					// LoginManager already sees the new login.
					LoginManager.login(entry, mContext);
					if (callBack != null) {
						callBack.onSuccess(entry);
					}
				}

				@Override
				protected void onError(String code, String message) {
					// The base handling runs first, then stored account data is cleared before the
					// listener is told.
					super.onError(code, message);
					LoginManager.loginOut(mContext);// 确定登陆失败则将帐户数据清空
					if (callBack != null) {
						callBack.onFailure(message);
					}
				}

				@Override
				protected void onFailure(String message) {
					LoginManager.loginOut(mContext);// 确定登陆失败则将帐户数据清空
					if (callBack != null) {
						callBack.onFailure(message);
					}
				}
			});
		}
	}

	/**
	 * Unlike loginNoPassword, the request is sent even without a registered LoginCallBack; the
	 * login is still stored and only the notification is skipped.
	 */
	public void doWechatLogin(String code) {
		mRequest.weChatLogin(code, "huimaiApp", new JsonCallback() {
			LoginCallBack callBack = UserModel.this
					.getCallback(LoginCallBack.class);

			@Override
			protected void onSuccess(JsonElement json) {
				Gson gson = new Gson();
				LoginInfoEntry entry = gson
						.fromJson(json, LoginInfoEntry.class);
				// No mobile is set here, unlike the SMS login, and the login type is WEIXIN
				// instead of MOBILE.
				entry.setLoginTime(DateUtils.getTime("yyyy-MM-dd HH:mm:ss"));
				// 标记登陆类型
				entry.setLoginType(LoginInfoEntry.LoginType.WEIXIN.value());
				LoginManager.login(entry, mContext);
				if (callBack != null) {
					callBack.onSuccess(entry);
				}
			}

			@Override
			protected void onError(String code, String message) {
				super.onError(code, message);
				LoginManager.loginOut(mContext);// 确定登陆失败则将帐户数据清空
				if (callBack != null) {
					callBack.onFailure(message);
				}
			}

			@Override
			protected void onFailure(String message) {
				LoginManager.loginOut(mContext);// 确定登陆失败则将帐户数据清空
				if (callBack != null) {
					callBack.onFailure(message);
				}
			}
		});
	}

	/**
	 * Sends whether or not a listener is registered; the listener is looked up once, when the
	 * request is made.
	 */
	public void smsSendCode(SmsSendType type, String mobile) {
		mRequest.sendSmsCode(type.toString(), mobile, new JsonCallback() {
			SmsSendCodeCallBack callBack = UserModel.this
					.getCallback(SmsSendCodeCallBack.class);

			@Override
			protected void onSuccess(JsonElement json) {
				if (callBack != null) {
					callBack.onSuccess();
				}
			}

			@Override
			protected void onError(String code, String message) {
				super.onError(code, message);
				if (callBack != null) {
					callBack.onFailure(message);
				}
			}

			@Override
			protected void onFailure(String message) {
				if (callBack != null) {
					callBack.onFailure(message);
				}
			}
		});
	}

	/**
	 * Clears the stored login first, then the unread-count state.
	 */
	public void logOut() {
		LoginManager.loginOut(mContext);
		UnReadManager unReadManager = new UnReadManager(mContext);
		unReadManager.logOut();
	}

	/**
	 * Nothing happens at all when no GetUserInfoCallBack is registered, for either query type.
	 */
	public void getUser(QueryType type) {
		final GetUserInfoCallBack callBack = this
				.getCallback(GetUserInfoCallBack.class);
		if (callBack != null) {
			// The local branch calls the listener synchronously, before this method returns.
			if (type.value() == QueryType.FROM_LOCATION.value()) {
				UserManager manager = new UserManager(mContext);
				callBack.onSuccess(manager.queryUser());
			} else {
				mRequest.getInfo(new JsonCallback() {
					// Shadows the outer callBack with a fresh lookup of the same listener type.
					GetUserInfoCallBack callBack = UserModel.this
							.getCallback(GetUserInfoCallBack.class);

					@Override
					protected void onSuccess(JsonElement json) {
						Gson gson = new Gson();
						UserEntry user = gson
								.fromJson(json, UserEntry.class);
						// The mobile is copied from the login info saved at login time, so this
						// path needs a stored login.
						user.setMobile(LoginManager.getLoginInfo(mContext).getMobile());
						UserManager manager = new UserManager(mContext);
						manager.insert(user);
						new UserManager(mContext).insert(user);
						if (callBack != null) {
							callBack.onSuccess(user);
						}
					}

					@Override
					protected void onError(String code, String message) {
						super.onError(code, message);
						if (callBack != null) {
							callBack.onFailure(message);
						}
					}

					@Override
					protected void onFailure(String message) {
						if (callBack != null) {
							callBack.onFailure(message);
						}
					}
				});
			}
		}
	}

	/**
	 * Sends six profile fields; on success the passed entry, not a server reply, becomes the local
	 * copy of the user.
	 */
	public void doUpdate(final UserEntry user) {
		final UpdateUserInfoCallBack callback = this
				.getCallback(UpdateUserInfoCallBack.class);
		if (callback != null) {
			mRequest.update(user.getName(), user.getBirthday(),
					user.getSex(), user.getTel(), user.getCompanyName(),
					user.getTitle(), new JsonCallback() {

						@Override
						protected void onSuccess(JsonElement json) {
							// The chat nickname update runs on its own thread so onSuccess does
							// not wait on the chat SDK.
							new Thread(new MyUpdateNickName(user.getName()))
									.start();
							UserManager manager = new UserManager(mContext);
							manager.insert(user);
							new UserManager(mContext).insert(user);
							// callback was checked non-null before the request, so it is called
							// without a check here.
							callback.onSuccess();
						}

						@Override
						protected void onFailure(String message) {
							callback.onFailure(message);
						}

						@Override
						protected void onError(String code, String message) {
							super.onError(code, message);
							callback.onFailure(message);
						}

					});
		}
	}

	/**
	 * Uploads the file as the user's avatar, with the MIME type taken from its extension.
	 */
	public void uploadAvatar(File mFile) {
		String fileName = mFile.getName();
		// For "face.jpg" the last dot is at 4, so the prefix is "jpg"; with no dot, lastIndexOf
		// gives -1 and the whole name is used.
		String prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				prefix);

		TypedFile mTypedFile = new TypedFile(mimeType, mFile);
		mRequest.avatar(mTypedFile, new JsonCallback() {
			UploadAvatarCallBack callback = UserModel.this
					.getCallback(UploadAvatarCallBack.class);

			@Override
			protected void onSuccess(JsonElement json) {
				UserManager manager = new UserManager(mContext);
				// The new path is read from the "avatar_path" field of the response object.
				String path = json.getAsJsonObject().get("avatar_path")
						.getAsString();
				// Only the avatar path changes; the other fields of the stored user are kept.
				UserEntry entry = manager.queryUser();
				entry.setAvatarPath(path);
				manager.insert(entry);
				new UserManager(mContext).insert(entry);
				if (callback != null) {
					callback.onSuccess(path);
				}
			}

			@Override
			protected void onFailure(String message) {
				if (callback != null) {
					callback.onFailure(message);
				}
			}

			@Override
			protected void onError(String code, String message) {
				super.onError(code, message);
				if (callback != null) {
					callback.onFailure(message);
				}
			}

		});
	}

	/**
	 * The tags are written to the stored user only after the server accepts them.
	 */
	public void uploadTags(final String tags) {
		final UploadTagsCallBack callBack = this
				.getCallback(UploadTagsCallBack.class);
		if (callBack != null) {
			mRequest.tags(tags, new JsonCallback() {
				@Override
				protected void onSuccess(JsonElement json) {
					UserManager manager = new UserManager(mContext);
					UserEntry entry = manager.queryUser();
					entry.setTags(tags);
					manager.insert(entry);
					callBack.onSuccess();
				}

				@Override
				protected void onError(String code, String message) {
					super.onError(code, message);
					callBack.onFailure(message);
				}

				@Override
				protected void onFailure(String message) {
					callBack.onFailure(message);
				}
			});
		}
	}

	/**
	 * Same flow as uploadTags: the local signature changes only after the server accepts it.
	 */
	public void uploadSignatrue(final String signatrue) {
		final UploadSignatrueCallBack callBack = this
				.getCallback(UploadSignatrueCallBack.class);
		if (callBack != null) {
			mRequest.signatrue(signatrue,new JsonCallback() {
				@Override
				protected void onSuccess(JsonElement json) {
					UserManager manager = new UserManager(mContext);
					UserEntry entry = manager.queryUser();
					entry.setSignatrue(signatrue);
					manager.insert(entry);
					callBack.onSuccess();
				}

				@Override
				protected void onFailure(String message) {
					callBack.onFailure(message);
				}

				@Override
				protected void onError(String code, String message) {
					super.onError(code, message);
					callBack.onFailure(message);
				}

			});
		}
	}

	/**
	 * Syncs the registration list, using the stored update time to choose between a full and an
	 * incremental fetch.
	 */
	public void getRegistration() {
		final GetRegistrationsCallBack callBack = this
				.getCallback(GetRegistrationsCallBack.class);
		if (callBack != null) {
			final RegistrationManager registrationManager = new RegistrationManager(
					mContext);
			final long time = registrationManager.getUpdatTime();
			// -1 marks that no update time has been stored yet, so the request passes an empty
			// string for a full list.
			if (time == -1L) {
				mRequest.getRegistration("", new JsonCallback() {
					@Override
					protected void onSuccess(JsonElement json) {
						Gson gson = new Gson();
						RegistrationList registrationList = gson.fromJson(json,
								RegistrationList.class);
						// When the response carries no update time, the previous one is kept for
						// the next call.
						if (registrationList.getUpdateTimes() != null) {
							registrationManager.setUpdatTime(registrationList
									.getUpdateTimes());
						}
						if (registrationList.getList() != null) {
							registrationManager.updateAll(registrationList
									.getList());
						}
						// The listener receives the response list even when it is null.
						callBack.onSuccess(registrationList.getList());
					}

					@Override
					protected void onError(String code, String message) {
						super.onError(code, message);
						callBack.onFailure(message);
					}

					@Override
					protected void onFailure(String message) {
						callBack.onFailure(message);
					}
				});
			} else {
				// Asks only for changes since the stored time; the reply is handled exactly as in
				// the full fetch.
				mRequest.getRegistration(time, new JsonCallback() {
					@Override
					protected void onSuccess(JsonElement json) {
						Gson gson = new Gson();
						RegistrationList registrationList = gson.fromJson(json,
								RegistrationList.class);
						if (registrationList.getUpdateTimes() != null) {
							registrationManager.setUpdatTime(registrationList
									.getUpdateTimes());
						}
						if (registrationList.getList() != null) {
							registrationManager
									.updateAll(registrationList.getList());
						}
						callBack.onSuccess(registrationList.getList());
					}

					@Override
					protected void onError(String code, String message) {
						super.onError(code, message);
						callBack.onFailure(message);
					}

					@Override
					protected void onFailure(String message) {
						callBack.onFailure(message);
					}
				});
			}
		}
	}

	/**
	 * Reads the locally stored registrations without contacting the server.
	 */
	public void queryRegistrationLoc() {
		final GetRegistrationsCallBack callBack = this
				.getCallback(GetRegistrationsCallBack.class);
		if (callBack != null) {
			RegistrationManager registrationManager = new RegistrationManager(
					mContext);
			callBack.onSuccess(registrationManager.queryAll());
		}

	}

	public void queryRegistrationLoc(long confId) {
		final GetRegistrationCallBack callBack = this
				.getCallback(GetRegistrationCallBack.class);
		if (callBack != null) {
			RegistrationManager registrationManager = new RegistrationManager(
					mContext);
			callBack.onSuccess(registrationManager.queryByConfId(confId));
		}

	}

	/**
	 * Synchronous variant of queryRegistrationLoc(long) that returns the entry and needs no
	 * registered listener.
	 */
	public RegistrationEntry queryRegistrationLocForreturn(long confId) {

			RegistrationManager registrationManager = new RegistrationManager(
					mContext);
		
			return registrationManager.queryByConfId(confId);


	}
	/**
	 * Changes only the local copy; no request reaches the server.
	 */
	public void updateRegistrationLoc(RegistrationEntry entry) {
		final UpdateRegistrationCallBack callBack = this
				.getCallback(UpdateRegistrationCallBack.class);
		if (callBack != null) {
			RegistrationManager registrationManager = new RegistrationManager(
					mContext);
			registrationManager.update(entry);
			callBack.onSuccess();
		}
	}

	/**
	 * 取出本地的用户信息
	 */
	public UserEntry getLocalUser() {
		UserManager manager = new UserManager(mContext);
		return manager.queryUser();
	}

	/**
	 * 签到
	 */
	public void signConference(String host) {

		// 设置header
		RestAdapter mAdapter = new RestAdapter.Builder()
				.setRequestInterceptor(new RequestInterceptor() {
					@Override
					public void intercept(RequestFacade request) {
						// The token is read from LoginManager on each request, so the header
						// carries the token current at send time.
						request.addHeader(
								"access_token",
								LoginManager.getLoginInfo(mContext)
										.getAccessToken());
					}
				}).setServer(host).build();
		// A separate proxy bound to the given host, rather than the shared one from
		// RestAdapterHelper.
		UserService userService = mAdapter.create(UserService.class);

		userService.signConference(new JsonCallback() {
			// callBack is not null-checked below, so an OnSignConferenceCallBack must be
			// registered before calling signConference.
			OnSignConferenceCallBack callBack = UserModel.this
					.getCallback(OnSignConferenceCallBack.class);

			@Override
			protected void onSuccess(JsonElement json) {
				callBack.whenSignConferenceSuccess();

			}

			@Override
			protected void onError(String code, String message) {
				super.onError(code, message);
				// The listener receives the error code, not the message text.
				callBack.whenSignConferenceError(code);
			}

			@Override
			protected void onFailure(String message) {
				callBack.whenSignConferenceFailed();

			}
		});

	}

	/**
	 * 签到回调
	 */
	public interface OnSignConferenceCallBack {
		/**
		 * 签到成功时回调
		 */
		public void whenSignConferenceSuccess();

		/**
		 * 签到失败时回调，message为返回的错误代码
		 */
		public void whenSignConferenceError(String message);

		/**
		 * 网络请求签到失败，onFailure时回调
		 */
		public void whenSignConferenceFailed();
	}

	/**
	 * Pushes the new nickname to the chat SDK; used by doUpdate on a background thread.
	 */
	private class MyUpdateNickName implements Runnable {
		String name;

		public MyUpdateNickName(String name) {
			this.name = name;
		}

		@Override
		public void run() {
			EMChatManager.getInstance().updateCurrentUserNick(name);
		}
	}
}
