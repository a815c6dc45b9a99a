// Stand-in for the Easemob chat SDK's EMMessage: one chat message with its body and attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VOICE, VIDEO, LOCATION, FILE, CMD
    }

    public enum ChatType {
        Chat, GroupChat
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    public Direct direct;
    public Status status;

    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    /** Set by EMRelay on a received message to the id and time the server gives. */
    String msgId = UUID.randomUUID().toString();
    long msgTime = System.currentTimeMillis();
    private MessageBody body;
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    /** Set on a received message until its conversation's unread count is reset. */
    boolean unread;

    private EMMessage(Type type, Direct direct, Status status) {
        this.type = type;
        this.direct = direct;
        this.status = status;
    }

    /** A message from the logged-in user; its receiver is set with setReceipt. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND, Status.CREATE);
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    /** A message that arrived from another user, to be handed in through EMRelay.receive. */
    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE, Status.SUCCESS);
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /** The receiver: a user id for a single chat, the group id for a group chat. */
    public String getTo() {
        return to;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public MessageBody getBody() {
        return body;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    /** For EMRelay: the attributes it sends. */
    Map<String, Object> attributes() {
        return attributes;
    }

    // An attribute stored with another type than the one asked for throws ClassCastException.

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value == null ? defaultValue : (String) value;
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object value = attributes.get(key);
        return value == null ? defaultValue : (Integer) value;
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value == null ? defaultValue : (Boolean) value;
    }
}
