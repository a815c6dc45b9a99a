/*
 * Replacement for the chat service, for runs and tests: the routes /chat/... that the chat client
 * stand-in (com.easemob.chat.EMRelay) calls. A user logs in with the user id and the chat password
 * that /user/login returned (rong_token) and gets a chat_token for the other calls; messages to a
 * user or to a conference's chat group (whose members are the users signed in to it) go into the
 * receivers' mailboxes (Store.events) beside the pushes of Store.push, and the client polls its own.
 * A user has one session: a login on another client ends the earlier one, which then answers "-1014".
 * The timed pushes of the real server (conference start and end, interactions of a conference's group)
 * are sent when they fall due, checked at each poll.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.Store.Reg;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ChatApi {
    private final Store s;
    private final Map<String, Long> sessions = new HashMap<>();        // chat_token -> user
    private final Map<Long, Long> received = new HashMap<>();          // user -> time of the last message the user has
    private final Map<Long, Set<String>> blocked = new HashMap<>();    // user -> groups whose messages the user blocks
    private final Set<String> sent = new HashSet<>();                  // timed pushes already sent: "action/user/id"
    private final Set<String> replaced = new HashSet<>();              // sessions a login of their user on another client ended

    ChatApi(Store s) {
        this.s = s;
    }

    void register(BackendServer b) {
        b.route("POST", "/chat/login", false, this::login);
        b.route("POST", "/chat/logout", false, r -> {
            sessions.remove(r.str("chat_token"));
            return null;
        });
        b.route("POST", "/chat/send", false, this::send);
        b.route("GET", "/chat/poll", false, this::poll);
        b.route("GET", "/chat/groups/{}", false, this::group);
        b.route("PUT", "/chat/groups/{}/block", false, this::block);
    }

    private long user(Req r) {
        if (replaced.contains(r.str("chat_token"))) throw new ApiError("-1014", "账号在其他设备登录");
        Long user = sessions.get(r.str("chat_token"));
        if (user == null) throw new ApiError("98", "未登录聊天服务器");
        return user;
    }

    /**
     * since: the time of the last message the user has; messages up to now arrived while offline. One
     * session per user: the user's earlier sessions end, and those of other clients (all but the
     * chat_token the client replaces) answer "-1014" from then on.
     */
    private JsonElement login(Req r) {
        long user = r.lng("username");
        String password = s.chatPasswords.get(user);
        if (password == null || !password.equals(r.str("password"))) throw new ApiError("1", "用户名或密码错误");
        for (String old : new ArrayList<>(sessions.keySet())) {
            if (sessions.get(old) != user) continue;
            sessions.remove(old);
            if (!old.equals(r.str("chat_token"))) replaced.add(old);
        }
        String token = s.token();
        sessions.put(token, user);
        JsonObject o = new JsonObject();
        o.addProperty("chat_token", token);
        o.addProperty("since", received.getOrDefault(user, 0L));
        o.addProperty("now", s.tick());
        Store.log("chat login of user " + user);
        return o;
    }

    /** A message to a user, or to a group's members other than the sender; attributes is a JSON object. */
    private JsonElement send(Req r) {
        long user = user(r);
        String to = r.str("to");
        JsonObject attributes = new JsonParser().parse(r.str("attributes")).getAsJsonObject();
        String from = String.valueOf(user);
        if ("GroupChat".equals(r.str("chat_type"))) {
            List<Long> members = members(to);
            if (!members.contains(user)) throw new ApiError("1", "不是群组成员");
            for (long member : members) {
                if (member != user && !blocked.getOrDefault(member, new HashSet<>()).contains(to)) {
                    s.chatMessage(member, from, to, "GroupChat", r.str("type"), r.str("body"), attributes, r.str("msg_id"));
                }
            }
        } else {
            long receiver = r.lng("to");
            if (!s.users.containsKey(receiver)) throw new ApiError("1", "用户不存在");
            s.chatMessage(receiver, from, to, "Chat", r.str("type"), r.str("body"), attributes, r.str("msg_id"));
        }
        return null;
    }

    /** The user's messages after since (which the user now has), oldest first. */
    private JsonElement poll(Req r) {
        long user = user(r);
        long since = r.lng("since");
        received.put(user, since);
        sendDue(user);
        JsonArray list = new JsonArray();
        for (JsonObject e : s.events) {
            if (e.get("to").getAsLong() == user && e.get("time").getAsLong() > since) list.add(e);
        }
        return UserApi.object("messages", list);
    }

    /** A conference's chat group with its members, and whether the user blocks its messages. */
    private JsonElement group(Req r) {
        long user = user(r);
        String groupId = r.path.get(0);
        JsonArray members = new JsonArray();
        for (long member : members(groupId)) members.add(String.valueOf(member));
        JsonObject o = new JsonObject();
        o.addProperty("groupid", groupId);
        o.add("members", members);
        o.addProperty("msg_blocked", blocked.getOrDefault(user, new HashSet<>()).contains(groupId));
        return o;
    }

    /** blocked=1 stops the group's messages to the user, 0 lets them through again. */
    private JsonElement block(Req r) {
        long user = user(r);
        String groupId = r.path.get(0);
        if (!members(groupId).contains(user)) throw new ApiError("1", "不是群组成员");
        Set<String> groups = blocked.computeIfAbsent(user, k -> new HashSet<>());
        if (r.integer("blocked") == 1) groups.add(groupId);
        else groups.remove(groupId);
        return null;
    }

    private long conference(String groupId) {
        for (long confId : s.conferences.keySet()) if (s.groupId(confId).equals(groupId)) return confId;
        throw new ApiError("1", "群组不存在");
    }

    private List<Long> members(String groupId) {
        List<Long> members = new ArrayList<>();
        for (Reg g : s.regsOf(conference(groupId))) if (g.signed == 1) members.add(g.userId);
        return members;
    }

    /**
     * The timed pushes due to the user: SHOW_CONFERENCE_MSG once a conference the user has a ticket
     * for has started, HIDE_CONFERENCE_MSG after it ended; an interaction of a group the user is in
     * (a text with text_type 3 from the service) until its lucky draw is over.
     */
    private void sendDue(long user) {
        long now = System.currentTimeMillis();
        for (Reg g : new ArrayList<>(s.regs)) {
            if (g.userId != user || g.ticketId == 0 || g.status != 1) continue;
            JsonObject c = s.conferences.get(g.confId);
            String key = "/" + user + "/" + g.confId;
            if (s.ended(c)) {
                if (sent.contains("SHOW_CONFERENCE_MSG" + key) && sent.add("HIDE_CONFERENCE_MSG" + key)) {
                    s.push(user, "HIDE_CONFERENCE_MSG", scene(g), null, null);
                }
            } else if (now >= c.get("start").getAsLong() && sent.add("SHOW_CONFERENCE_MSG" + key)) {
                s.push(user, "SHOW_CONFERENCE_MSG", scene(g), null, null);
            }
        }
        for (JsonObject i : s.interactions.values()) {
            long confId = i.get("conf_id").getAsLong();
            Reg g = s.reg(user, confId);
            if (g == null || g.signed != 1 || now > i.get("draw_at").getAsLong() + 60000L) continue;
            if (!sent.add("INTERACTION/" + user + "/" + i.get("ia_id").getAsLong())) continue;
            JsonObject entry = new JsonObject();
            entry.add("ia_id", i.get("ia_id"));
            entry.add("link", i.get("link"));
            entry.addProperty("group_id", s.groupId(confId));
            entry.addProperty("conf_id", confId);
            JsonObject attributes = new JsonObject();
            attributes.addProperty("text_type", 3);
            attributes.addProperty("text_data", entry.toString());
            s.chatMessage(user, "admin", String.valueOf(user), "Chat", "TXT", "互动", attributes, s.token());
        }
    }

    /** EnterSceneEntry of a registration. */
    private JsonObject scene(Reg g) {
        JsonObject c = s.conf(g.confId, g.userId);
        JsonObject o = new JsonObject();
        o.addProperty("conf_id", g.confId);
        o.add("conf_name", c.get("conf_name"));
        o.add("start_time", c.get("start_time"));
        o.add("end_time", c.get("end_time"));
        o.add("groupid", c.get("groupid"));
        o.addProperty("is_sign", g.signed);
        o.addProperty("scene_id", g.confId);
        o.addProperty("ticket_id", g.ticketId);
        return o;
    }
}
