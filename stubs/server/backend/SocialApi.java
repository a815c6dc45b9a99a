/*
 * Replacement for the app's server, for runs and tests: the handlers of SocialService,
 * FriendService, CardService, ChatGroupService, PartyService and SquareService, on the shared
 * Store. The pushes the real server sent through the chat service are recorded (Store.push).
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.Store.Card;
import backend.Store.Party;
import backend.Store.Reg;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SocialApi {
    private final Store s;

    SocialApi(Store s) {
        this.s = s;
    }

    void register(BackendServer b) {
        b.route("GET", "/user/helper", true, r -> s.assistant);
        b.route("GET", "/social/common/conf", true, this::together);
        b.route("PUT", "/social/add_friend", true, this::addFriend);
        b.route("PUT", "/social/agree_friend", true, this::agreeFriend);
        b.route("PUT", "/social/del_friend", true, this::deleteFriend);
        b.route("GET", "/social/list_friend", true, this::friendList);
        b.route("DELETE", "/social/cards/{}", true, this::deleteCard);
        b.route("POST", "/social/card", true, this::sendCard);
        b.route("GET", "/social/card", true, this::getCard);
        b.route("PUT", "/social/card", true, this::saveCard);
        b.route("GET", "/social/cards", true, this::cards);
        b.route("GET", "/social/chatgroups/base_infos", true, this::groups);
        b.route("GET", "/social/chatgroups/need_sign", true, this::needSign);
        b.route("GET", "/social/chatgroups/{}", true, this::group);
        b.route("GET", "/social/parties", true, this::parties);
        b.route("POST", "/social/parties/{}/sign", true, this::joinParty);
        b.route("GET", "/social/parties/{}/users", true, this::partyUsers);
        b.route("GET", "/social/parties/{}", true, r -> s.party(party(r), r.user));
        b.route("POST", "/social/parties/{}", true, this::startParty);
        b.route("POST", "/record/{}", true, this::record);
    }

    private long otherUser(long id) {
        if (!s.users.containsKey(id)) throw new ApiError("1", "用户不存在");
        return id;
    }

    // ---------------------------------------------------------------- SocialService

    /** Conferences that the viewer and friend_id both registered for. */
    private JsonElement together(Req r) {
        long other = otherUser(r.lng("friend_id"));
        JsonArray list = new JsonArray();
        for (long confId : s.conferences.keySet()) {
            if (s.reg(r.user, confId) != null && s.reg(other, confId) != null) list.add(s.conf(confId, r.user));
        }
        return UserApi.object("conference_list", list);
    }

    /** Codes: 2 request already sent, 3 already friends. A request the target had sent is accepted. */
    private JsonElement addFriend(Req r) {
        long target = otherUser(r.lng("id_num"));
        if (target == r.user) throw new ApiError("1", "不能添加自己为好友");
        if (s.isFriend(r.user, target)) throw new ApiError("3", "你们已经是好友");
        Map<Long, String> theirs = s.requests.get(r.user);
        if (theirs != null && theirs.containsKey(target)) {
            accept(target, r.user);
            return null;
        }
        Map<Long, String> asked = s.requests.computeIfAbsent(target, k -> new HashMap<>());
        if (asked.containsKey(r.user)) throw new ApiError("2", "添加好友请求已发送");
        asked.put(r.user, r.str("validmsg"));
        JsonObject me = s.users.get(r.user);
        JsonObject data = new JsonObject();
        data.addProperty("friend_id", r.user);
        data.addProperty("friend_name", Store.str(me, "name"));
        data.addProperty("avatar_path", Store.str(me, "avatar_path"));
        data.add("friend_sex", me.get("sex"));
        data.addProperty("friend_status", 0);
        data.addProperty("validmsg", r.str("validmsg"));
        data.addProperty("is_read", 0);
        s.push(target, "FRIEND_REQUEST", data, "msg", r.str("validmsg"));
        return null;
    }

    /**
     * The request of requester to accepter is granted: both become friends. Both are told, with
     * addedby the requester: the requester's client adds the friend of data, the accepter's marks
     * the requester a friend.
     */
    private void accept(long requester, long accepter) {
        s.requests.get(accepter).remove(requester);
        s.befriend(requester, accepter);
        s.push(requester, "AGREE_FRIEND_REQUEST", s.friend(requester, accepter), "addedby", String.valueOf(requester));
        s.push(accepter, "AGREE_FRIEND_REQUEST", s.friend(accepter, requester), "addedby", String.valueOf(requester));
    }

    private JsonElement agreeFriend(Req r) {
        long requester = otherUser(r.lng("user_id"));
        if (r.integer("opr_type") != 0) throw new ApiError("1", "不支持的操作");
        if (s.isFriend(r.user, requester)) return null;
        Map<Long, String> asked = s.requests.get(r.user);
        if (asked == null || !asked.containsKey(requester)) throw new ApiError("1", "好友请求不存在");
        accept(requester, r.user);
        return null;
    }

    private JsonElement deleteFriend(Req r) {
        long other = otherUser(r.lng("user_id"));
        if (!s.isFriend(r.user, other)) throw new ApiError("1", "对方不是你的好友");
        s.unfriend(r.user, other);
        s.push(other, "DELETE_FRIEND", s.friend(other, r.user), null, null);
        return null;
    }

    // ---------------------------------------------------------------- FriendService

    /** Friends changed since update_time ("" = all current friends) and the chat groups of signed-in conferences. */
    private JsonElement friendList(Req r) {
        long since = r.lng("update_time");
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Long> e : s.friendChanged.getOrDefault(r.user, Collections.emptyMap()).entrySet()) {
            boolean friend = s.isFriend(r.user, e.getKey());
            if (since == 0 ? friend : e.getValue() > since) list.add(s.friend(r.user, e.getKey()));
        }
        JsonObject o = new JsonObject();
        o.addProperty("update_time", String.valueOf(s.tick()));
        o.addProperty("last_id", "");
        o.add("friend_list", list);
        o.add("chatgroup_list", myGroups(r.user));
        return o;
    }

    private JsonArray myGroups(long user) {
        JsonArray list = new JsonArray();
        for (Reg g : s.regs) if (g.userId == user && g.signed == 1 && g.status != 3) list.add(s.chatGroup(g.confId));
        return list;
    }

    // ---------------------------------------------------------------- CardService

    private Card myCard(long sendId, long user) {
        Card c = s.cards.get(sendId);
        if (c == null || (c.holder != user && c.owner != user)) throw new ApiError("1", "名片不存在");
        return c;
    }

    /** The holder deletes a card: it leaves the folder and shows as revoked in the delta. */
    private JsonElement deleteCard(Req r) {
        Card c = myCard(r.pathLong(0), r.user);
        c.status = 0;
        c.type = 1;
        c.utime = s.tick();
        return null;
    }

    /** The viewer sends their card to send_user_id, who holds it unsaved until accepting. */
    private JsonElement sendCard(Req r) {
        long target = otherUser(r.lng("send_user_id"));
        if (target == r.user) throw new ApiError("1", "不能发送给自己");
        Card c = s.cardOf(r.user, target);
        if (c == null) c = s.newCard(r.user, target, r.str("send_msg"));
        c.msg = r.str("send_msg");
        c.type = 0;
        c.utime = s.tick();
        JsonObject card = s.card(c);
        JsonObject data = new JsonObject();
        for (String k : new String[]{"send_msg", "user_id", "name", "avatar_path", "send_id", "company_name", "title", "tel"}) data.add(k, card.get(k));
        data.addProperty("send_utime", Store.format(c.utime, "yyyy-MM-dd HH:mm:ss"));
        s.push(target, "CARD_SEND", data, null, null);
        return null;
    }

    /** A card record by send_id, or (send_id "0") the viewer's record of user_id's card. */
    private JsonElement getCard(Req r) {
        long sendId = r.lng("send_id");
        if (sendId != 0) return s.card(myCard(sendId, r.user));
        Card c = s.cardOf(r.lng("user_id"), r.user);
        if (c == null) throw new ApiError("1", "名片不存在");
        return s.card(c);
    }

    /** Saves a held card (by send_id, or by its owner user_id, creating the record), with an optional note. */
    private JsonElement saveCard(Req r) {
        Card c;
        if (r.lng("send_id") != 0) {
            c = myCard(r.lng("send_id"), r.user);
            if (c.holder != r.user) throw new ApiError("1", "名片不存在");
        } else {
            long owner = otherUser(r.lng("user_id"));
            if (owner == r.user) throw new ApiError("1", "不能保存自己的名片");
            c = s.cardOf(owner, r.user);
            if (c == null) c = s.newCard(owner, r.user, "");
        }
        c.status = 1;
        c.type = 0;
        c.source = r.integer("send_source");
        if (!r.str("send_mark").isEmpty()) c.mark = r.str("send_mark");
        c.utime = s.tick();
        return UserApi.object("send_id", c.sendId);
    }

    /** The viewer's card records changed since update_times ("" = all). */
    private JsonElement cards(Req r) {
        long since = r.lng("update_times");
        JsonArray list = new JsonArray();
        for (Card c : s.cards.values()) if (c.holder == r.user && c.utime > since) list.add(s.card(c));
        JsonObject o = UserApi.object("cards", list);
        o.addProperty("update_times", s.tick());
        return o;
    }

    // ---------------------------------------------------------------- ChatGroupService

    private JsonElement groups(Req r) {
        return UserApi.object("chatgroup_list", myGroups(r.user));
    }

    private JsonElement group(Req r) {
        for (long confId : s.conferences.keySet()) if (s.groupId(confId).equals(r.path.get(0))) return s.chatGroup(confId);
        throw new ApiError("1", "群组不存在");
    }

    /** Conferences the viewer holds a ticket for, not signed in yet and not over. */
    private JsonElement needSign(Req r) {
        JsonArray list = new JsonArray();
        for (Reg g : s.regs) {
            JsonObject c = s.conferences.get(g.confId);
            if (g.userId != r.user || g.ticketId == 0 || g.signed == 1 || g.status == 3 || s.ended(c)) continue;
            JsonObject group = s.chatGroup(g.confId);
            JsonObject o = new JsonObject();
            o.add("group_id", group.get("groupid"));
            o.add("group_name", group.get("group_name"));
            o.add("chatgroup_logo", group.get("chatgroup_logo"));
            o.addProperty("conf_id", String.valueOf(g.confId));
            o.add("start_time", c.get("start"));
            o.add("members_num", group.get("members_num"));
            o.addProperty("ticket_id", String.valueOf(g.ticketId));
            list.add(o);
        }
        return UserApi.object("chatgroup_list", list);
    }

    // ---------------------------------------------------------------- PartyService

    private Party party(Req r) {
        Party p = s.parties.get(r.pathLong(0));
        if (p == null) throw new ApiError("1", "聚会不存在");
        return p;
    }

    /**
     * type 0 parties the viewer started, 1 parties the viewer joined; newest first. update_times is
     * the cursor: the creation time of the last party of the previous page (0 = first page).
     */
    private JsonElement parties(Req r) {
        long cursor = r.lng("update_times");
        List<Party> list = new ArrayList<>();
        for (Party p : s.parties.values()) {
            boolean mine = r.integer("type") == 0 ? p.organizer == r.user : p.members.contains(r.user);
            if (mine && (cursor == 0 || p.created < cursor)) list.add(p);
        }
        list.sort((a, b) -> Long.compare(b.created, a.created));
        JsonArray out = new JsonArray();
        int size = r.integer("list_num") <= 0 ? list.size() : Math.min(list.size(), r.integer("list_num"));
        for (int i = 0; i < size; i++) out.add(s.party(list.get(i), r.user));
        JsonObject o = UserApi.object("parties", out);
        o.addProperty("update_times", size == 0 ? cursor : list.get(size - 1).created);
        return o;
    }

    private JsonElement joinParty(Req r) {
        Party p = party(r);
        if (p.organizer == r.user) throw new ApiError("1", "这是您发起的聚会");
        if (p.members.contains(r.user)) throw new ApiError("2", "您已报名");
        if (p.members.size() >= p.fields.get("party_num").getAsInt()) throw new ApiError("3", "人数已满");
        p.members.add(r.user);
        return null;
    }

    private JsonElement partyUsers(Req r) {
        Party p = party(r);
        JsonArray list = new JsonArray();
        for (long id : p.members) list.add(s.user(id, r.user));
        JsonObject o = UserApi.object("users", list);
        o.addProperty("update_times", s.tick());
        return o;
    }

    /** party_id 0 starts a new party; conf_id 0 is a party outside any conference (one started in a private chat). */
    private JsonElement startParty(Req r) {
        if (r.pathLong(0) != 0) throw new ApiError("1", "聚会不存在");
        if (r.lng("conf_id") != 0 && !s.conferences.containsKey(r.lng("conf_id"))) throw new ApiError("1", "会议不存在");
        if (r.str("party_name").trim().isEmpty()) throw new ApiError("1", "请填写聚会名称");
        if (r.integer("party_num") <= 0) throw new ApiError("1", "请填写人数");
        Party p = new Party();
        p.id = s.newId();
        p.organizer = r.user;
        p.confId = r.lng("conf_id");
        p.created = s.tick();
        p.fields = new JsonObject();
        for (String k : new String[]{"party_name", "party_location ", "party_address", "party_stime", "party_descript"}) {
            if (r.has(k)) p.fields.addProperty(k, r.str(k));
        }
        p.fields.addProperty("party_num", r.integer("party_num"));
        p.fields.addProperty("party_pay_type", r.integer("party_pay_type"));
        s.parties.put(p.id, p);
        return s.party(p, r.user);
    }

    // ---------------------------------------------------------------- SquareService

    /** record_id 0 publishes a new record on the square. */
    private JsonElement record(Req r) {
        if (!"0".equals(r.path.get(0))) throw new ApiError("1", "动态不存在");
        if (r.str("record_content").trim().isEmpty() && r.str("record_type_extra").replaceAll("[\\[\\]\\s\"]", "").isEmpty()) {
            throw new ApiError("1", "请输入内容");
        }
        JsonObject o = new JsonObject();
        o.addProperty("record_id", s.newId());
        o.addProperty("user_id", r.user);
        for (String k : new String[]{"record_content", "record_type", "record_type_extra", "tags", "record_visible_range"}) o.addProperty(k, r.str(k));
        o.addProperty("record_utime", s.tick());
        s.records.add(o);
        return null;
    }
}
