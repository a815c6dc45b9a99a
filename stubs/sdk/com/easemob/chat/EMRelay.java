// Stand-in for the Easemob chat server connection: the one place where messages leave this client and
// arrive in it. It speaks plain HTTP and JSON with the chat routes (/chat/...) of the backend
// replacement, found at the app's setting, the system property "huiyijia.host" (as common/Constant
// reads it). While a user is logged in, a background thread fetches the user's new messages.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EMRelay {

    /** The pause between two fetches of new messages, in milliseconds. */
    private static final long POLL_INTERVAL = 200;
    /** The code of a session that a login of its user on another client ended (the SDK's EMError.CONNECTION_CONFLICT). */
    private static final int CONNECTION_CONFLICT = -1014;

    /** The session of the logged-in user; null while nobody is logged in. */
    private static volatile String chatToken;

    /**
     * Logs the user in with the chat password and starts fetching the user's messages; those that
     * arrived while the user was offline come first. The session this client replaces is named, so
     * the server does not count it as a login on another client.
     */
    static void login(String username, String password) throws EaseMobException {
        JsonObject data = call("POST", "/chat/login", "username", username, "password", password, "chat_token", chatToken).getAsJsonObject();
        final String session = data.get("chat_token").getAsString();
        final long since = data.get("since").getAsLong();
        final long offlineUntil = data.get("now").getAsLong();
        chatToken = session;
        Thread poller = new Thread(new Runnable() {
            @Override
            public void run() {
                poll(session, since, offlineUntil);
            }
        }, "EMRelay poll");
        poller.setDaemon(true);
        poller.start();
    }

    /** Ends the session; the fetching stops. */
    static void logout() throws EaseMobException {
        String session = chatToken;
        chatToken = null;
        if (session != null) {
            call("POST", "/chat/logout", "chat_token", session);
        }
    }

    /** Stops fetching, without a word to the server (a new process starts). */
    static void stop() {
        chatToken = null;
    }

    /** Passes a message to the server; answers whether it was taken. */
    static boolean send(EMMessage message) {
        MessageBody body = message.getBody();
        String content = body instanceof CmdMessageBody ? ((CmdMessageBody) body).action : ((TextMessageBody) body).getMessage();
        try {
            call("POST", "/chat/send", "chat_token", chatToken, "msg_id", message.getMsgId(), "to", message.getTo(),
                    "chat_type", message.getChatType().name(), "type", message.getType().name(), "body", content,
                    "attributes", new Gson().toJson(message.attributes()));
            return true;
        } catch (EaseMobException e) {
            return false;
        }
    }

    /** Hands in a message that arrived for the logged-in user (any thread). */
    public static void receive(EMMessage message) {
        EMChatManager.getInstance().receive(message, false);
    }

    /** Asks the server for a group with its members. */
    static EMGroup getGroup(String groupId) throws EaseMobException {
        JsonObject data = call("GET", "/chat/groups/" + encode(groupId) + "?chat_token=" + encode(chatToken)).getAsJsonObject();
        List<String> members = new ArrayList<String>();
        for (JsonElement member : data.getAsJsonArray("members")) {
            members.add(member.getAsString());
        }
        EMGroup group = new EMGroup(groupId, members);
        group.setMsgBlocked(data.get("msg_blocked").getAsBoolean());
        return group;
    }

    /** Tells the server to stop (or go on) sending the group's messages to the user. */
    static void blockGroup(String groupId, boolean blocked) throws EaseMobException {
        call("PUT", "/chat/groups/" + encode(groupId) + "/block", "chat_token", chatToken, "blocked", blocked ? "1" : "0");
    }

    /**
     * Fetches the session's new messages until the session ends; a failed fetch is tried again. A
     * session that a login on another client ended stops, and the connection listeners hear of it.
     */
    private static void poll(String session, long since, long offlineUntil) {
        while (session.equals(chatToken)) {
            try {
                JsonArray messages = call("GET", "/chat/poll?chat_token=" + encode(session) + "&since=" + since)
                        .getAsJsonObject().getAsJsonArray("messages");
                for (JsonElement element : messages) {
                    JsonObject m = element.getAsJsonObject();
                    since = m.get("time").getAsLong();
                    if (session.equals(chatToken)) {
                        EMChatManager.getInstance().receive(message(m), since <= offlineUntil);
                    }
                }
            } catch (EaseMobException e) {
                if (e.getErrorCode() == CONNECTION_CONFLICT && session.equals(chatToken)) {
                    chatToken = null;
                    EMChatManager.getInstance().disconnected(CONNECTION_CONFLICT);
                    return;
                }
                // the server is not reachable now; the next round asks again
            }
            try {
                Thread.sleep(POLL_INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The EMMessage of a message as the server sends it; numbers and booleans stay attributes of their type. */
    private static EMMessage message(JsonObject m) {
        EMMessage.Type type = EMMessage.Type.valueOf(m.get("type").getAsString());
        EMMessage message = EMMessage.createReceiveMessage(type);
        message.msgId = m.get("msg_id").getAsString();
        message.msgTime = m.get("time").getAsLong();
        message.setFrom(m.get("from").getAsString());
        message.setReceipt(m.get("receipt").getAsString());
        message.setChatType(EMMessage.ChatType.valueOf(m.get("chat_type").getAsString()));
        String body = m.get("body").getAsString();
        message.addBody(type == EMMessage.Type.CMD ? new CmdMessageBody(body) : new TextMessageBody(body));
        for (Map.Entry<String, JsonElement> attribute : m.getAsJsonObject("attributes").entrySet()) {
            JsonPrimitive value = attribute.getValue().getAsJsonPrimitive();
            if (value.isBoolean()) {
                message.setAttribute(attribute.getKey(), value.getAsBoolean());
            } else if (value.isNumber()) {
                message.setAttribute(attribute.getKey(), value.getAsInt());
            } else {
                message.setAttribute(attribute.getKey(), value.getAsString());
            }
        }
        return message;
    }

    /**
     * One call of a chat route with form parameters (name, value, ...); answers RS_DATA, or throws
     * with RS_MSG when the server refuses, or when it cannot be reached.
     */
    private static JsonElement call(String method, String path, String... form) throws EaseMobException {
        String host = System.getProperty("huiyijia.host", "http://localhost:8080");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(host + path).openConnection();
            connection.setRequestMethod(method);
            if (form.length > 0) {
                StringBuilder body = new StringBuilder();
                for (int i = 0; i < form.length; i += 2) {
                    body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(encode(form[i + 1]));
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new EaseMobException("chat server answered " + connection.getResponseCode());
            }
            Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
            JsonObject answer = new JsonParser().parse(in).getAsJsonObject();
            in.close();
            if (!"0".equals(answer.get("RS_CODE").getAsString())) {
                throw new EaseMobException(Integer.parseInt(answer.get("RS_CODE").getAsString()), answer.get("RS_MSG").getAsString());
            }
            return answer.get("RS_DATA");
        } catch (IOException e) {
            throw new EaseMobException("chat server not reachable: " + e.getMessage());
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
