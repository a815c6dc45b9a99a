package im.huiyijia.app.chat;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.GroupChangeListener;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.LoginActivity;
import im.huiyijia.app.activity.SceneActivity;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.chat.notifier.Notifier;
import im.huiyijia.app.common.LocalDataManager;
import im.huiyijia.app.manage.CardMessageManager;
import im.huiyijia.app.manage.InteractionManager;
import im.huiyijia.app.model.ChatGroupModel;
import im.huiyijia.app.model.ChatModel;
import im.huiyijia.app.model.ConferenceListModel;
import im.huiyijia.app.model.FriendModel;
import im.huiyijia.app.model.NewFriendMessageModel;
import im.huiyijia.app.model.SceneModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.CardMessageEntry;
import im.huiyijia.app.model.entry.ChatGroupEntry;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.EnterSceneEntry;
import im.huiyijia.app.model.entry.FriendEntry;
import im.huiyijia.app.model.entry.InteractionEntry;
import im.huiyijia.app.model.entry.NewFriendMessageEntry;
import im.huiyijia.app.model.entry.SceneMessageEntry;
import im.huiyijia.app.system.service.LuckDrawService;
import im.huiyijia.app.util.StringUtils;

import java.util.Iterator;
import java.util.List;

public class HuiMaiHXSDKHelper {
	
	private static HuiMaiHXSDKHelper me;
	private HuiMaiHXSDKModel mModel;
	private Context appContext;
	private String chatUserName;
	private static final String TAG=HuiMaiHXSDKHelper.class.getName();
	public HuiMaiHXSDKHelper() {
		me=this;
	}
    public HuiMaiHXSDKModel getModel(){
    	return mModel;
    }
    public void setChatUserName(String name){
        this.chatUserName=name;
    }
    public static HuiMaiHXSDKHelper getInstance(){
    	return me;
    }
	public void onInit(Context context) {
		appContext = context;
		int pid = android.os.Process.myPid();
		String processAppName = getAppName(pid);
		mModel=new HuiMaiHXSDKModel(context);
		// 如果app启用了远程的service，此application:onCreate会被调用2次
		// 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
		// 默认的app会在以包名为默认的process name下运行，如果查到的process name不是app的process
		// name就立即返回
		if (processAppName == null
				|| !processAppName.equalsIgnoreCase(context.getPackageName())) {
			Log.e(TAG, "enter the service process!");
			return;
		} else {
			EMChat.getInstance().init(appContext);
			EMChat.getInstance().setDebugMode(false)		;	
			initOption();
			initNotifier();
			initEventListener();
		}
	}	
	public void initOption(){
		EMChatOptions options=EMChatManager.getInstance().getChatOptions();
		options.setAcceptInvitationAlways(mModel.getAcceptInvitationAlways());
		options.setUseRoster(mModel.getUseHXRoster());						
		options.setRequireAck(mModel.getRequireReadAck())	;					
		options.setRequireDeliveryAck(mModel.getRequireDeliveryAck())		;							
		options.setNumberOfMessagesLoaded(1);
		options.setNotifyBySoundAndVibrate(mModel.getSettingMsgNotification());
		options.setNumberOfMessagesLoaded(1)	;						
		options.setShowNotificationInBackgroud(LocalDataManager.isShowNotificationInBackgroud(appContext));
		options.setNoticedByVibrate(LocalDataManager.isNoticedByVibrate(appContext)); 
		options.setNoticeBySound(LocalDataManager.isNoticedBySound(appContext));			
	}
	public void initNotifier(){
		notifier=createNotifier();
		notifier.init(appContext);
	}
	protected void initEventListener() {
	    EMEventListener eventListener = new EMEventListener() {
			public void onEvent(EMNotifierEvent event) {
				EMMessage message = (EMMessage) event.getData();
				switch (event.getEvent()) {
				case EventNewMessage: // 普通消息
					newMessage(message);
					break;
				case EventOfflineMessage:  
					newMessage(message);
					break;
                case EventNewCMDMessage:
					Log.d(TAG,"收到透传消息");
					Intent i = new Intent();
					//获取透传消息
					CmdMessageBody cmdMsgBody= (CmdMessageBody) message.getBody();
					String aciton=cmdMsgBody.action;
					//判断透传消息的类型
					if(aciton.equals("FRIEND_REQUEST")){//是加好友请求
						cmdMessgaeFriendRequest(message);
						i.setAction("im.huiyijia.app.ACTION_NEW_FRIEND");
					}
					else if(aciton.equals("AGREE_FRIEND_REQUEST")){//同意加好友请求
						cmdMessageAgreeFriendRquest(message);
						i.setAction("im.huiyijia.app.AGREE_FRIEND_REQUEST");
					}
					else if(aciton.equals("DELETE_FRIEND")){//删除好友
						cmdMessageDeleteFriend(message);
						i.setAction("im.huiyijia.app.ACTION_DELETE_FRIEND");
					}
					else if(aciton.equals("SHOW_CONFERENCE_MSG")){//会议开始
                        cmdMessageConfStart(message);
                        i.setAction("im.huiyijia.app.SHOW_CONFERENCE_MSG");
					}
					else if(aciton.equals("HIDE_CONFERENCE_MSG")){//会议结束
						i.setAction("im.huiyijia.app.HIDE_CONFERENCE_MSG");
					}
					else if(aciton.equals("ADD_CHATGROUP")){//接收通知加入群聊
						newChatGroup(message);
						return ;
					}
					else if(aciton.equals("SEND_INTER_MSG")){//互动消息推送
						i.setAction("im.huiyijia.app.SEND_INTER_MSG");
						SceneMessageEntry sceneMessageEntry = cmdMessageShowLotteryWin(message);
						i.putExtra("sceneMessageEntry", sceneMessageEntry);
					}
					else if(aciton.equals("CARD_SEND")){//接收名片
						i.setAction("im.huiyijia.app.RECEIVE_CARD_MESSAGE");
						newCardMessage(message);
					}
					else if(aciton.equals("TICKET_CREATE")){//会议奖券创建成功
						i.setAction("im.huiyijia.app.TICKET_CREATED");
						newTicketCreate(message);
					}
					else if(aciton.equals("TICKET_CREATE_FAULT")){//会议奖券创建失败
						i.setAction("im.huiyijia.app.TICKET_CREATED_FAILED");
						newTicketCreateFailed(message);
					}
					//发送广播
					appContext.sendBroadcast(i);
					break;
				default:
					Log.d(TAG,"未知的消息类型：" + event.getEvent());
					break;
				}
			}
		};
		EMChatManager.getInstance().registerEventListener(eventListener);
	    
	    EMChatManager.getInstance().addConnectionListener(new MyConnectionListener());
        EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);
        EMChat.getInstance().setAppInited();
	}
	public void newMessage(EMMessage message) {
		// 判断是否包含比赛开始,抽奖活动
		if (message.getType() == EMMessage.Type.TXT
				&& message.getStringAttribute("action","").equals("SHOW_LOTTERY_WIN")) {
			Intent i = new Intent();
			SceneMessageEntry sceneMessageEntry = cmdMessageShowLotteryWin(message);
			i.putExtra("sceneMessageEntry", sceneMessageEntry);
			i.setAction("im.huiyijia.app.SHOW_LOTTERY_WIN");
			appContext.sendBroadcast(i);
			EMChatManager.getInstance().clearConversation(message.getFrom());
		}else if (message.getType() == EMMessage.Type.TXT
				&& message.getIntAttribute("text_type", 0)==3) {
			String content=message.getStringAttribute("text_data", "");
			Gson gson=new Gson();
			InteractionEntry interactionEntry= gson.fromJson(content, InteractionEntry.class);
			InteractionManager interactionManager=new InteractionManager(appContext);
			interactionManager.insertInteraction(interactionEntry);
			EMChatManager.getInstance().getConversation(message.getFrom()).removeMessage(message.getMsgId());
			
			//启动抽奖后台
			Intent intent=new Intent(appContext,LuckDrawService.class);
			intent.putExtra("type", 1);
			intent.putExtra("entry", interactionEntry);
			appContext.startService(intent);

		} else {
			// 收到每一条消息都增加对应的会话的未读数 本会话数加1
			ChatModel chatModel=new ChatModel(appContext);
			String user_id;							//用户id
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {//群聊
				user_id=message.getTo();
                //查看该群组是否是聊天列表中的群组
                if(!isGroup(user_id)){
                	EMChatManager.getInstance().clearConversation(user_id);
                	return;
                }
			} else {
				//判断是否为加好友消息
				user_id = message.getFrom();
				String data=message.getStringAttribute("data", "");
				//判断data是否为null
				if(StringUtils.isNotNull(data)){
					Gson gson=new Gson();
					FriendEntry friendEntry=gson.fromJson(data, FriendEntry.class);
					FriendModel friendModel=new FriendModel(appContext);
					friendEntry.setIsHisFriend(1);
                    friendEntry.setIsMyFriend(1);
                    friendModel.insertFriend(friendEntry);
                    Intent intent=new Intent("im.huiyijia.app.AGREE_FRIEND_REQUEST");
                    appContext.sendBroadcast(intent);
				}
				else{//不是加好友消息
					if(!isFriend(user_id)){
						EMChatManager.getInstance().clearConversation(user_id);
						return;
					}
				}
			}
			
			//获取环信的未读数
			int emchatUnread = EMChatManager.getInstance().getConversation(user_id).getUnreadMsgCount();				//未读数
			if(emchatUnread < 1){
				emchatUnread = 1;
			}
			//插入内存
			chatModel.addUnReadCount(user_id, emchatUnread);
			EMChatManager.getInstance().getConversation(user_id).resetUnreadMsgCount();		//重置未读数为0
			Intent[] chatIntent = {new Intent("im.huiyijia.app.REFRRESH_CHAT_NUM"),new Intent("im.huiyijia.app.REFRRESH_CHAT_LIST")};
			for(int i = 0; i <chatIntent.length; i ++){
				appContext.sendBroadcast(chatIntent[i]);
			}
				// 如果消息是群聊消息
				boolean isNotify=true;
				if (message.getChatType() != EMMessage.ChatType.Chat) {
					//如果消息接收者在禁止通知的黑名单里面
					List<String> list=EMChatManager.getInstance().getChatOptions().getUsersOfNotificationDisabled();
					if(list!=null){
						for(String id:list){
							if(id.equals(message.getTo()))
							{

								isNotify=false;
								break;
							}
						}
					}
				}
				if(isNotify){
					traverseFriends(message);
				}
		}


	}
	public boolean isFriend(String conversationIDStr){
		FriendModel friendModel=new FriendModel(appContext);
		FriendEntry friendEntry=friendModel.getFriendEntryFromLocal(Long.valueOf(conversationIDStr));
		if(friendEntry!=null){
			if(friendEntry.getIsMyFriend().intValue()==1)
				return true;
		}
		return false;
	}
	public boolean isGroup(String conversationIDStr){
		ChatGroupModel chatGroupModel=new ChatGroupModel(appContext);
		ChatGroupEntry chatGroupEntry=chatGroupModel.queryLocGroup(conversationIDStr);
		if(chatGroupEntry!=null){
			return true;
		}
		return false;
	}
	public void traverseFriends(EMMessage message){
		notifier.onNewMsg(message);
		if(message.getChatType()==EMMessage.ChatType.Chat){
			if(!message.getFrom().equals(chatUserName))
			{
				notifier.viberateAndPlayTone(message);
			}
		}
		else{
			if(!message.getTo().equals(chatUserName))
			{
				notifier.viberateAndPlayTone(message);
			}
		}
		return;

	}

	public SceneMessageEntry cmdMessageShowLotteryWin(EMMessage message){
		// 透传展示比赛抽奖活动
		String data = message.getStringAttribute("data", "");
		Gson gson = new Gson();
		SceneMessageEntry sceneMessageEntry = gson.fromJson(data,
				SceneMessageEntry.class);
		sceneMessageEntry.setType(SceneMessageEntry.Type.VOTE.value());
		sceneMessageEntry.setTime(System.currentTimeMillis());
		// 将消息记录到数据库
		SceneModel sceneModel = new SceneModel(appContext);
		sceneModel.insertSceneMessage(sceneMessageEntry);
		return sceneMessageEntry;
	}
	public void cmdMessageConfStart(EMMessage message){
		String data = message.getStringAttribute("data", "");
		Gson gson = new Gson();
		try{
			EnterSceneEntry enterSceneEntry = gson.fromJson(data, EnterSceneEntry.class);
			LocalDataManager.saveEnterScene(appContext, enterSceneEntry);
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	public void cmdMessageDeleteFriend(EMMessage message){
		String data=message.getStringAttribute("data", "");
		Gson gson=new Gson();
		FriendEntry friendEntry= gson.fromJson(data, FriendEntry.class);
		FriendModel friendModel=new FriendModel(appContext);
		List<FriendEntry> friendList=friendModel.getFriendListFromLocal();
		for(FriendEntry item:friendList){
			if(item.getFriendId().equals(friendEntry.getFriendId())){
				item.setIsMyFriend(2);
				friendModel.insertFriend(item);
				break;
			}
		}		
	}
	public void cmdMessageAgreeFriendRquest(EMMessage message){
		String from=message.getStringAttribute("addedby", "");
		if(!from.equals(message.getTo())){
			FriendModel friendModel =new FriendModel(appContext);
			List<FriendEntry> friendList=friendModel.getFriendListFromLocal();
			for(FriendEntry item:friendList){
				if(String.valueOf(item.getFriendId()).equals(from)){
					item.setIsMyFriend(1);
					item.setIsHisFriend(1);
					friendModel.insertFriend(item);
					break;
				}
			}
			return;
		}
		String data=message.getStringAttribute("data", "");
		Gson gson=new Gson();
		FriendEntry friendEntry= gson.fromJson(data, FriendEntry.class);
		friendEntry.setIsMyFriend(1);
		friendEntry.setIsHisFriend(1);
		FriendModel friendModel =new FriendModel(appContext);
		friendModel.insertFriend(friendEntry);
	}
	public void cmdMessgaeFriendRequest(EMMessage message){
		String data=message.getStringAttribute("data", "");
		String msg=message.getStringAttribute("msg", "");
		Gson gson= new Gson();
		NewFriendMessageEntry newFriendMessageEntry= gson.fromJson(data, NewFriendMessageEntry.class);
		newFriendMessageEntry.setFriendStatus(0);
		newFriendMessageEntry.setIsRead(0);
		newFriendMessageEntry.setValidmsg(msg);
		NewFriendMessageModel newFriendMessageModel=new NewFriendMessageModel(appContext);
		newFriendMessageModel.insertMessage(newFriendMessageEntry);
	}
	private void newChatGroup(EMMessage message){
		String data=message.getStringAttribute("data", "");
		Gson gson=new Gson();
		ChatGroupEntry chatGroupEntry=gson.fromJson(data, ChatGroupEntry.class);
		ChatGroupModel chatGroupModel= new ChatGroupModel(appContext);
		//修改签到状态
        EnterSceneEntry enterSceneEntry = LocalDataManager.getEnterScene(appContext);
        if(enterSceneEntry != null && enterSceneEntry.getConfId() == chatGroupEntry.getConf_id()){
            enterSceneEntry.setIsSign(1);
            LocalDataManager.saveEnterScene(appContext, enterSceneEntry);
        }
		chatGroupModel.insertOrReplace(chatGroupEntry);
        if(!MyApplication.isRunInBackground){
            //修改签到状态
            ConferenceEntry change = ConferenceListModel.mConferenceEntryHashMap.get(chatGroupEntry.getConf_id());
            if(change != null) {
                change.setIsSign(1);
                ConferenceListModel.changeTime = System.currentTimeMillis();
            }
            Intent intent = new Intent("im.huiyijia.app.REGISTRATION_SUCCESS");
            ConferenceEntry conferenceEntry=new ConferenceEntry();
            conferenceEntry.setConfId(chatGroupEntry.getConf_id());
            conferenceEntry.setConfName(chatGroupEntry.getGroup_name());
            intent.putExtra("conference", conferenceEntry);
            Bundle bundle = new Bundle();
            bundle.putInt("chatType", 2);
            bundle.putString("userId", chatGroupEntry.getGroupid());
            intent.putExtras(bundle);
            Intent[] intents = {intent, new Intent("im.huiyijia.app.REFRRESH_CHAT_NUM"), new Intent("im.huiyijia.app.REFRRESH_CHAT_LIST"), new Intent("im.huiyijia.app.REFRRESH_NEED_GROUP_LIST")};
            for(int i = 0; i < intents.length; i ++){
                appContext.sendBroadcast(intents[i]);
            }

        }
	}
	public void cmdInterMsg(EMMessage message){
		String data=message.getStringAttribute("data", "");
		Log.v("cmdInterMsg", "收到互动消息透传:"+data);
		Gson gson=new Gson();
		SceneMessageEntry sceneMessageEntry=gson.fromJson(data, SceneMessageEntry.class);
		sceneMessageEntry.setType(SceneMessageEntry.Type.VOTE.value());
		sceneMessageEntry.setTime(System.currentTimeMillis());
		//将消息记录到数据库
		SceneModel sceneModel=new SceneModel(appContext);
		sceneModel.insertSceneMessage(sceneMessageEntry);
	}
    /**
     * 自定义通知栏提示内容，可以自己重写
     */
    protected Notifier createNotifier(){
        return new Notifier();
    }
    public Notifier getNotifier(){
        return notifier;
    }

	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this.appContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.appContext.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				if (info.pid == pID) {
					CharSequence c = pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}
    
    public void initLocGroupList(){
    	ChatGroupModel chatGroupModel=new ChatGroupModel(appContext);
		Class callbackClass = ChatGroupModel.QueryChatGroupEntryAllCallBack.class;
		chatGroupModel.putCallback(callbackClass, new ChatGroupModel.QueryChatGroupEntryAllCallBack() {
			@Override
			public void queryAllSuccess(List<ChatGroupEntry> entrys) {
				for(ChatGroupEntry entry : entrys){
					//更新群组人数
					try {
						EMGroup	emGroup=EMGroupManager.getInstance().getGroupFromServer(entry.getGroupid());
						entry.setMembers_num(emGroup.getMembers().size());
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
								//插入群组列表
					chatGroupModel.insertOrReplace(entrys);
				}
                appContext.sendBroadcast(new Intent("im.huiyijia.app.REFRESH_GROUP_MEMBER_NUM"));
			}
			@Override
			public void queryAllError(String message) {

			}
		});
		chatGroupModel.queryLocGroupAll();
    }
	private void showNotification(long mId, String titile, String contentText, ConferenceEntry conferenceEntry, Bundle bundle) {
		Intent resultIntent = new Intent(appContext, SceneActivity.class);
		resultIntent.putExtra("conference", conferenceEntry);
		resultIntent.putExtras(bundle);
		/**
		 * TaskStackBuilder使用addParentStack保存Activity的路径。就保证了Activity的正常启动顺序。
		 */
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
		stackBuilder.addParentStack(SceneActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder
				.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(titile);
        builder.setContentText(contentText);
        builder.setContentIntent(resultPendingIntent);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        NotificationManager mNotificationManager =
        (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE); 
        mNotificationManager.notify((int)mId, builder.build());
	}
	private void newCardMessage(EMMessage message){
		//解析名片信息插入名片列表
		String data=message.getStringAttribute("data", "");
		Gson gson=new Gson();
		CardMessageEntry cardMessageEntry=gson.fromJson(data, CardMessageEntry.class);
		CardMessageManager cardMessageManager = new CardMessageManager(appContext);
		cardMessageManager.insertCardMessage(cardMessageEntry);
	}
	private void newTicketCreate(EMMessage message){
		//更新奖券状态
		LocalDataManager.saveTicketUnReadStatus(appContext, true);
		int ticketNum = LocalDataManager.getTicketNum(appContext);
		LocalDataManager.saveTicketNum(appContext, ticketNum + 1);
		int confId = Integer.valueOf(message.getStringAttribute("conf_id", "0"));
		//会议状态
		if(ConferenceListModel.mConferenceEntryHashMap != null){
			ConferenceEntry conferenceEntry = ConferenceListModel.mConferenceEntryHashMap.get((long)confId);
			if(conferenceEntry != null){
				conferenceEntry.setUserAttend(1);
				int num = conferenceEntry.getAttendCount();
				conferenceEntry.setAttendCount(num + 1);
				ConferenceListModel.changeTime = System.currentTimeMillis();
			}
		}
	}
	private void newTicketCreateFailed(EMMessage message){
		int confId = Integer.valueOf(message.getStringAttribute("conf_id", "0"));
		//会议状态
		if(ConferenceListModel.mConferenceEntryHashMap != null){
			ConferenceEntry conferenceEntry = ConferenceListModel.mConferenceEntryHashMap.get((long)confId);
			if(conferenceEntry != null){
				conferenceEntry.setUserAttend(3);
				ConferenceListModel.changeTime = System.currentTimeMillis();
			}
		}
	}

    protected Notifier notifier=null;
    private class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected(int error) {
            if (error == -1023) {// 显示帐号已经被移除
            	UserModel userModel=new UserModel(appContext);
				userModel.logOut();
				if(MyApplication.isRunInBackground){
                    MyApplication.finishAllSingle();
                }else{
                    MyApplication.finishAllSingle();
                    Intent intent = new Intent(appContext, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                }
            } else if (error == -1014){// 帐号在其他设备登录
            	UserModel userModel=new UserModel(appContext);
            	userModel.logOut();
            	//判断应用是否后台
            	if(MyApplication.isRunInBackground){
            		//结束应用所有的activity
            		MyApplication.finishAllSingle();
            	}else{
            		MyApplication.finishAllSingle();
            		Intent intent =new Intent(appContext,LoginActivity.class);
            		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					appContext.startActivity(intent);
            	}
            }
        }
    }
    /**
     * 群聊组改变监听器
     */
    private GroupChangeListener groupChangeListener=new GroupChangeListener() {
        
        @Override
        public void onUserRemoved(String groupId,String groupName) {
            //删除群聊列表数据
        	ChatGroupModel chatGroupModel=new ChatGroupModel(appContext);
        	chatGroupModel.deleteGroup(groupId);
        	EMChatManager.getInstance().clearConversation(groupId);
        	if(!MyApplication.isRunInBackground){
        		Intent[] chatIntent = {new Intent("im.huiyijia.app.REFRRESH_CHAT_NUM"),new Intent("im.huiyijia.app.REFRRESH_CHAT_LIST"),new Intent("im.huiyijia.app.REFRESH_GROUP_MEMBER_NUM")};
        		for(int i = 0; i <chatIntent.length; i ++){
        			appContext.sendBroadcast(chatIntent[i]);
        		}
        		ChatModel chatModel=new ChatModel(appContext);
        		chatModel.clearUnReadCount(groupId);
        		
        	}
        }
        
        @Override
        public void onInvitationReceived(final String groupId, final String groupName, String inviter, String reason) {
            // 没有群记录就插入

        			ChatGroupModel chatGroupModel =	new ChatGroupModel(appContext);
        			Class callbackClass = ChatGroupModel.QueryChatGroupEntryCallBack.class;
        			chatGroupModel.putCallback(callbackClass, new ChatGroupModel.QueryChatGroupEntryCallBack() {
						@Override
						public void querySuccess(ChatGroupEntry entry) {
							if(!MyApplication.isRunInBackground){
						        Intent[] chatIntent = {new Intent("im.huiyijia.app.REFRRESH_CHAT_NUM"),new Intent("im.huiyijia.app.REFRRESH_CHAT_LIST"),new Intent("im.huiyijia.app.REFRESH_GROUP_MEMBER_NUM")};
				        		for(int i = 0; i <chatIntent.length; i ++){
				        			appContext.sendBroadcast(chatIntent[i]);
				        		}
							}
						}
						
						@Override
						public void queryError(String message) {
							
						}
					});
        			chatGroupModel.updateGroupFromService(groupId);

        }
        
        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {

        }
        
        @Override
        public void onInvitationAccpted(String groupId, String inviter, String reason) {

        }
        
        @Override
        public void onGroupDestroy(String groupId,String groupName) {
        	// 群被解散
        	ChatGroupModel chatGroupModel=new ChatGroupModel(appContext);
        	chatGroupModel.deleteGroup(groupId);
        	EMChatManager.getInstance().clearConversation(groupId);
        	
        	if(!MyApplication.isRunInBackground){
        		Intent[] chatIntent = {new Intent("im.huiyijia.app.REFRRESH_CHAT_NUM"),new Intent("im.huiyijia.app.REFRRESH_CHAT_LIST"),new Intent("im.huiyijia.app.REFRESH_GROUP_MEMBER_NUM")};
        		for(int i = 0; i <chatIntent.length; i ++){
        			appContext.sendBroadcast(chatIntent[i]);
        		}
        		ChatModel chatModel=new ChatModel(appContext);
        		chatModel.clearUnReadCount(groupId);
        		
        	}
        }
        
        @Override
        public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {

        }
        
        @Override
        public void onApplicationAccept(String groupId, String groupName, String accepter) {

        	try {
					EMGroup	group=EMGroupManager.getInstance().getGroupFromServer(groupId);
					EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
        	if(!MyApplication.isRunInBackground){
        		Intent[] chatIntent = {new Intent("im.huiyijia.app.REFRRESH_CHAT_NUM"),new Intent("im.huiyijia.app.REFRRESH_CHAT_LIST"),new Intent("im.huiyijia.app.REFRESH_GROUP_MEMBER_NUM")};
        		for(int i = 0; i <chatIntent.length; i ++){
        			appContext.sendBroadcast(chatIntent[i]);
        		}
        	}
        }
        
        @Override
        public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {

        }

    };
}
