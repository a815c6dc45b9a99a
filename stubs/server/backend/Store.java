/*
 * Replacement for the app's server, for runs and tests: the one in-memory store behind every
 * endpoint. It is seeded from backend/seed.json (on the class path) and every answer is computed
 * from this state and the request; what one call changes the next call shows.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class Store {

    /** A registration of a user for a conference, with the ticket it was given. */
    static class Reg {
        long userId, confId, ticketId, created, utime;
        int ticketType, status, signed;   // status: 1 registered, 2 under review, 3 rejected
        String name = "", company = "", mobile = "", title = "";
    }

    /** A card record: the card of owner, held by holder. */
    static class Card {
        long sendId, owner, holder, utime;
        String msg = "", mark = "";
        int status, type, source;   // status 1 saved; type 1 revoked
    }

    static class Party {
        long id, organizer, confId, created;
        JsonObject fields;
        final Set<Long> members = new LinkedHashSet<>();
    }

    static class Order {
        long id, buyer, fileId, receiver, created;
        String amount, status = "0";
    }

    final SecureRandom random = new SecureRandom();
    private long lastTick;
    private long nextId = 20000;
    String base = "";   // the server's own URL, set when it starts

    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Long> byMobile = new HashMap<>();
    final Map<String, Long> byWechat = new HashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<Long, String> chatPasswords = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    long assistantId;

    final Map<Long, JsonObject> conferences = new LinkedHashMap<>();
    final Map<String, JsonObject> speakers = new LinkedHashMap<>();
    final Map<Long, JsonObject> trades = new LinkedHashMap<>();
    final Map<Long, JsonObject> files = new LinkedHashMap<>();
    final Map<Long, JsonObject> videos = new LinkedHashMap<>();
    final Map<Long, JsonObject> interactions = new HashMap<>();
    final List<JsonObject> cities = new ArrayList<>();
    final List<JsonObject> banners = new ArrayList<>();
    final List<JsonObject> seminars = new ArrayList<>();
    JsonObject assistant;
    JsonArray feedbackOptions;
    String tips;

    final Map<Long, Set<Long>> collects = new HashMap<>();     // user -> conferences, in order of collecting
    final Map<Long, Set<Long>> upvotes = new HashMap<>();      // conference -> users
    final Map<Long, Integer> pageViews = new HashMap<>();
    final List<Reg> regs = new ArrayList<>();
    final Map<Long, Set<Long>> friends = new HashMap<>();
    final Map<Long, Map<Long, Long>> friendChanged = new HashMap<>();   // user -> other -> time of change
    final Map<Long, Map<Long, String>> requests = new HashMap<>();      // target -> requester -> message
    final Map<Long, Card> cards = new LinkedHashMap<>();
    final Map<Long, Party> parties = new LinkedHashMap<>();
    final Map<Long, Map<Integer, Set<Long>>> marks = new HashMap<>();   // file -> mark type -> users
    final Map<Long, List<JsonObject>> comments = new HashMap<>();       // file -> comments, newest first
    final List<Order> orders = new ArrayList<>();
    final Map<Long, Set<Long>> subscriptions = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> questions = new ArrayList<>();
    final List<JsonObject> records = new ArrayList<>();
    final Set<String> images = new HashSet<>();
    final Map<String, String[]> pages = new HashMap<>();   // html path -> {title, body}
    /** The chat service's mailboxes: every message to a user (chats and pushes), in order of time. */
    final List<JsonObject> events = new ArrayList<>();

    Store() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed(new JsonParser().parse(in).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void seed(JsonObject s) {
        collectImages(s);
        long hour = System.currentTimeMillis() / 3600000L * 3600000L;
        tips = s.get("tips").getAsString();
        feedbackOptions = s.getAsJsonArray("feedback_options");
        assistant = s.getAsJsonObject("assistant");
        assistantId = assistant.get("user_id").getAsLong();
        for (JsonElement e : s.getAsJsonArray("cities")) cities.add(e.getAsJsonObject());
        for (JsonElement e : s.getAsJsonArray("trades")) trades.put(id(e, "trade_id"), e.getAsJsonObject());
        for (JsonElement e : s.getAsJsonArray("speakers")) speakers.put(e.getAsJsonObject().get("speakerid").getAsString(), e.getAsJsonObject());
        for (JsonElement e : s.getAsJsonArray("conferences")) {
            JsonObject c = e.getAsJsonObject();
            long start = hour + c.get("start_hours").getAsLong() * 3600000L;
            c.addProperty("start", start);
            c.addProperty("end", start + c.get("hours").getAsLong() * 3600000L);
            long id = id(c, "conf_id");
            conferences.put(id, c);
            StringBuilder schedule = new StringBuilder();
            for (JsonElement line : c.getAsJsonArray("schedule")) schedule.append("<p>").append(line.getAsString()).append("</p>");
            StringBuilder tickets = new StringBuilder();
            for (JsonElement t : c.getAsJsonArray("tickets")) {
                JsonObject to = t.getAsJsonObject();
                tickets.append("<p>").append(to.get("ticket_name").getAsString()).append(" ￥").append(to.get("price").getAsString())
                        .append(" 共").append(to.get("ticket_num").getAsInt()).append("张</p>");
            }
            String name = c.get("name").getAsString();
            pages.put("/conf/" + id + "/descript.html", new String[]{name, "<p>" + c.get("descript").getAsString() + "</p><p>地点："
                    + c.get("address").getAsString() + "</p>"});
            pages.put("/conf/" + id + "/schedule.html", new String[]{name + " 日程", schedule.toString()});
            pages.put("/conf/" + id + "/ticket.html", new String[]{name + " 门票", tickets + "<p>现场签到地址：" + "{BASE}/sign/" + id + "</p>"});
            JsonObject vote = c.getAsJsonObject("vote");
            StringBuilder options = new StringBuilder();
            for (JsonElement option : vote.getAsJsonArray("options")) options.append("<p><input type=\"radio\" name=\"vote\">").append(option.getAsString()).append("</p>");
            pages.put("/vote/" + id(vote, "vote_id") + ".html", new String[]{vote.get("title").getAsString(), options.toString()});
        }
        for (JsonElement e : s.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            long id = id(u, "user_id");
            if (u.has("wechat")) byWechat.put(u.remove("wechat").getAsString(), id);
            users.put(id, u);
            if (!u.get("mobile").getAsString().isEmpty()) byMobile.put(u.get("mobile").getAsString(), id);
            chatPasswords.put(id, token());
            if (id != assistantId) befriend(id, assistantId);
        }
        for (JsonElement e : s.getAsJsonArray("friends")) befriend(e.getAsJsonArray().get(0).getAsLong(), e.getAsJsonArray().get(1).getAsLong());
        for (JsonElement e : s.getAsJsonArray("registrations")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject u = users.get(id(r, "user_id"));
            Reg reg = register(id(r, "user_id"), id(r, "conf_id"), r.get("ticket_id").getAsInt(), 1,
                    str(u, "name"), str(u, "company_name"), str(u, "mobile"), str(u, "title"));
            reg.signed = r.get("signed").getAsInt();
        }
        for (JsonElement e : s.getAsJsonArray("cards")) {
            JsonObject c = e.getAsJsonObject();
            Card card = newCard(id(c, "owner"), id(c, "holder"), c.get("msg").getAsString());
            card.mark = c.get("mark").getAsString();
            card.status = c.get("status").getAsInt();
        }
        for (JsonElement e : s.getAsJsonArray("parties")) {
            JsonObject p = e.getAsJsonObject();
            Party party = new Party();
            party.id = id(p, "party_id");
            party.organizer = id(p, "organizer");
            party.confId = id(p, "conf_id");
            party.created = tick();
            party.fields = new JsonObject();
            party.fields.add("party_name", p.get("party_name"));
            party.fields.add("party_address", p.get("party_address"));
            party.fields.addProperty("party_stime", format(hour + p.get("start_hours").getAsLong() * 3600000L, "yyyy-MM-dd HH:mm:ss"));
            party.fields.add("party_num", p.get("party_num"));
            party.fields.add("party_pay_type", p.get("party_pay_type"));
            party.fields.add("party_descript", p.get("party_descript"));
            for (JsonElement m : p.getAsJsonArray("members")) party.members.add(m.getAsLong());
            parties.put(party.id, party);
        }
        for (JsonElement e : s.getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            long id = id(f, "file_id");
            f.addProperty("ctime", format(conferences.get(id(f, "conf_id")).get("start").getAsLong(), "yyyy-MM-dd"));
            for (int i = 1; i <= f.get("pages").getAsInt(); i++) images.add("/file/" + id + "/" + i + ".png");
            images.add("/file/" + id + "/logo.png");
            files.put(id, f);
            pages.put("/file/" + id + ".html", new String[]{f.get("file_name").getAsString(), "<p>" + conferences.get(id(f, "conf_id")).get("name").getAsString() + " 会议资料</p>"});
        }
        int n = 0;
        for (JsonElement e : s.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            b.addProperty("order", String.valueOf(++n));
            b.addProperty("createTime", format(hour, "yyyy-MM-dd HH:mm:ss"));
            if (b.has("html")) pages.put("/banner/" + n + ".html", new String[]{b.get("bannerName").getAsString(), "<p>" + b.get("html").getAsString() + "</p>"});
            banners.add(b);
        }
        for (JsonElement e : s.getAsJsonArray("seminars")) {
            JsonObject m = e.getAsJsonObject();
            seminars.add(m);
            pages.put("/seminar/" + id(m, "seminar_id") + ".html", new String[]{m.get("seminar_name").getAsString(), "<p>" + m.get("html").getAsString() + "</p>"});
        }
        for (JsonElement e : s.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            long start = hour + v.get("start_hours").getAsLong() * 3600000L;
            v.addProperty("start", start);
            v.addProperty("end", start + v.get("hours").getAsLong() * 3600000L);
            videos.put(id(v, "video_id"), v);
            pages.put("/video/" + id(v, "video_id") + ".html", new String[]{v.get("video_name").getAsString(), "<p>" + v.get("html").getAsString() + "</p>"});
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : s.getAsJsonArray("interactions")) {
            JsonObject i = e.getAsJsonObject();
            i.addProperty("draw_at", now + i.get("draw_in_seconds").getAsLong() * 1000L);
            interactions.put(id(i, "ia_id"), i);
        }
    }

    /** Every string of the seed that names a picture is a path the image host holds. */
    private void collectImages(JsonElement e) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) collectImages(en.getValue());
        else if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) collectImages(x);
        else if (e.isJsonPrimitive() && e.getAsString().startsWith("/") && e.getAsString().endsWith(".png")) images.add(e.getAsString());
    }

    // ---------------------------------------------------------------- basics

    /** A strictly increasing clock: every change gets its own time, so delta cursors miss nothing. */
    long tick() {
        lastTick = Math.max(lastTick + 1, System.currentTimeMillis());
        return lastTick;
    }

    long newId() {
        return ++nextId;
    }

    String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    static long id(JsonElement e, String key) {
        return e.getAsJsonObject().get(key).getAsLong();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** Logs one line for a person or a test to read. */
    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    /**
     * One page of a list paged by a cursor id: the page starts after the item whose id is the cursor
     * (null, "" or "0" start at the top); the next cursor is the id of the page's last item while more
     * follow, and "" at the end.
     */
    static <T> JsonObject page(List<T> all, Function<T, Long> id, Function<T, JsonElement> json, String cursor,
                               int size, String listKey) {
        int from = 0;
        if (cursor != null && !cursor.isEmpty() && !cursor.equals("0")) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (String.valueOf(id.apply(all.get(i))).equals(cursor)) from = i + 1;
            }
        }
        int to = size <= 0 ? all.size() : Math.min(all.size(), from + size);
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) list.add(json.apply(all.get(i)));
        JsonObject o = new JsonObject();
        o.add(listKey, list);
        o.addProperty("last_id", to < all.size() && to > from ? String.valueOf(id.apply(all.get(to - 1))) : "");
        return o;
    }

    /**
     * Records a push the real server sends through the chat service: a CMD message to the user, with
     * the action and the attributes "data" (JSON as a string) and attrKey; the chat relay (ChatApi) delivers it.
     */
    void push(long to, String action, JsonElement data, String attrKey, String attrValue) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("data", data == null ? "" : data.toString());
        if (attrKey != null) attributes.addProperty(attrKey, attrValue);
        chatMessage(to, "admin", String.valueOf(to), "Chat", "CMD", action, attributes, token());
    }

    /**
     * Puts a message into the mailbox of user to (Store.events): from, receipt (a user id, or the group
     * id of a group chat), chat_type Chat/GroupChat, type TXT/CMD, body (the text, or the action of a
     * CMD message) and attributes; time orders the mailbox.
     */
    void chatMessage(long to, String from, String receipt, String chatType, String type, String body, JsonObject attributes, String msgId) {
        JsonObject e = new JsonObject();
        e.addProperty("to", to);
        e.addProperty("msg_id", msgId);
        e.addProperty("from", from);
        e.addProperty("receipt", receipt);
        e.addProperty("chat_type", chatType);
        e.addProperty("type", type);
        e.addProperty("body", body);
        e.add("attributes", attributes);
        e.addProperty("time", tick());
        events.add(e);
        log("message to " + to + ": " + type + " " + body);
    }

    // ---------------------------------------------------------------- users

    long createUser(String mobile) {
        long id = newId();
        JsonObject u = new JsonObject();
        u.addProperty("user_id", id);
        u.addProperty("mobile", mobile);
        for (String k : new String[]{"name", "company_name", "title", "avatar_path", "tags", "signatrue", "birthday", "tel"}) u.addProperty(k, "");
        u.addProperty("sex", 0);
        u.addProperty("user_type", 0);
        users.put(id, u);
        if (!mobile.isEmpty()) byMobile.put(mobile, id);
        chatPasswords.put(id, token());
        befriend(id, assistantId);
        return id;
    }

    /** The login answer (LoginInfoEntry): a new access token for the user; one session per user, so earlier tokens end. */
    JsonObject login(long userId, boolean isNew) {
        tokens.values().removeIf(u -> u == userId);
        String token = token();
        tokens.put(token, userId);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("rong_token", chatPasswords.get(userId));
        o.addProperty("user_id", userId);
        o.addProperty("app_key", "backend-replacement");
        o.addProperty("is_new", isNew);
        log("login of user " + userId + (isNew ? " (new)" : ""));
        return o;
    }

    /** UserEntry of a user as the viewer sees it. */
    JsonObject user(long id, Long viewer) {
        JsonObject o = users.get(id).deepCopy();
        o.addProperty("is_myfriend", viewer != null && isFriend(viewer, id) ? 1 : 0);
        return o;
    }

    // ---------------------------------------------------------------- friends

    boolean isFriend(long a, long b) {
        Set<Long> s = friends.get(a);
        return s != null && s.contains(b);
    }

    void befriend(long a, long b) {
        long t = tick();
        friends.computeIfAbsent(a, k -> new LinkedHashSet<>()).add(b);
        friends.computeIfAbsent(b, k -> new LinkedHashSet<>()).add(a);
        friendChanged.computeIfAbsent(a, k -> new HashMap<>()).put(b, t);
        friendChanged.computeIfAbsent(b, k -> new HashMap<>()).put(a, t);
    }

    void unfriend(long a, long b) {
        long t = tick();
        friends.getOrDefault(a, new HashSet<>()).remove(b);
        friends.getOrDefault(b, new HashSet<>()).remove(a);
        friendChanged.computeIfAbsent(a, k -> new HashMap<>()).put(b, t);
        friendChanged.computeIfAbsent(b, k -> new HashMap<>()).put(a, t);
    }

    /** FriendEntry of other as viewer sees it. */
    JsonObject friend(long viewer, long other) {
        JsonObject u = users.get(other);
        JsonObject o = new JsonObject();
        o.addProperty("friend_id", other);
        o.addProperty("friend_name", str(u, "name"));
        o.addProperty("avatar_path", str(u, "avatar_path"));
        o.add("friend_sex", u.get("sex"));
        o.addProperty("signatrue", str(u, "signatrue"));
        o.addProperty("companyName", str(u, "company_name"));
        o.addProperty("companyPosition", str(u, "title"));
        o.addProperty("tags", str(u, "tags"));
        Map<Long, String> asked = requests.get(viewer);
        o.addProperty("msg", asked != null && asked.containsKey(other) ? asked.get(other) : "");
        o.addProperty("is_myfriend", isFriend(viewer, other) ? 1 : 0);
        o.addProperty("is_hisfriend", isFriend(other, viewer) ? 1 : 0);
        o.addProperty("friend_type", other == assistantId ? 1 : 0);
        return o;
    }

    // ---------------------------------------------------------------- conferences and registrations

    boolean ended(JsonObject c) {
        return System.currentTimeMillis() > c.get("end").getAsLong();
    }

    Reg reg(long userId, long confId) {
        for (Reg r : regs) if (r.userId == userId && r.confId == confId && r.status != 3) return r;
        return null;
    }

    List<Reg> regsOf(long confId) {
        List<Reg> l = new ArrayList<>();
        for (Reg r : regs) if (r.confId == confId && r.status != 3) l.add(r);
        return l;
    }

    JsonObject ticketType(JsonObject conf, int ticketId) {
        for (JsonElement t : conf.getAsJsonArray("tickets")) if (t.getAsJsonObject().get("ticket_id").getAsInt() == ticketId) return t.getAsJsonObject();
        return null;
    }

    int ticketLeft(JsonObject conf, JsonObject type) {
        int used = 0;
        for (Reg r : regsOf(id(conf, "conf_id"))) if (r.ticketType == type.get("ticket_id").getAsInt()) used++;
        return type.get("ticket_num").getAsInt() - used;
    }

    /** Creates a registration; a registration that is not under review gets its ticket at once. */
    Reg register(long userId, long confId, int ticketType, int status, String name, String company, String mobile, String title) {
        Reg r = new Reg();
        r.userId = userId;
        r.confId = confId;
        r.ticketType = ticketType;
        r.status = status;
        r.name = name;
        r.company = company;
        r.mobile = mobile;
        r.title = title;
        r.created = r.utime = tick();
        if (status == 1) {
            r.ticketId = newId();
            images.add("/qrcode/" + r.ticketId);   // the ticket's QR picture, holding its ticketNo
        }
        regs.add(r);
        return r;
    }

    String groupId(long confId) {
        return "group" + confId;
    }

    /** ConferenceEntry as the viewer sees it (both key spellings the client reads). */
    JsonObject conf(long id, Long viewer) {
        JsonObject c = conferences.get(id);
        String start = format(c.get("start").getAsLong(), "yyyy/MM/dd HH:mm");
        String end = format(c.get("end").getAsLong(), "yyyy/MM/dd HH:mm");
        JsonObject o = new JsonObject();
        o.addProperty("confId", id);
        o.addProperty("conf_id", id);
        o.add("confName", c.get("name"));
        o.add("conf_name", c.get("name"));
        o.add("logo_path", c.get("logo_path"));
        o.add("fullAddress", c.get("address"));
        o.add("full_address", c.get("address"));
        o.addProperty("startTime", start);
        o.addProperty("start_time", start);
        o.addProperty("endTime", end);
        o.addProperty("end_time", end);
        int attend = regsOf(id).size();
        o.addProperty("attend_count", attend);
        o.addProperty("attend_max", c.get("attend_max").getAsInt());
        JsonArray speakerList = new JsonArray();
        for (JsonElement s : c.getAsJsonArray("speakers")) speakerList.add(speakers.get(s.getAsString()));
        o.addProperty("speakerCount", speakerList.size());
        o.add("speaker_list", speakerList);
        Set<Long> likes = upvotes.getOrDefault(id, new HashSet<>());
        o.addProperty("user_follow", viewer != null && collects.getOrDefault(viewer, new HashSet<>()).contains(id) ? 1 : 0);
        o.addProperty("is_upvote", viewer != null && likes.contains(viewer) ? 1 : 0);
        o.addProperty("upvote_num", likes.size());
        JsonObject sponsor = c.getAsJsonObject("sponsor");
        o.add("sponsor_name", sponsor.get("name"));
        o.add("sponsor_logo", sponsor.get("logo"));
        o.add("share_uri", c.get("logo_path"));
        o.add("conduct_city", c.get("city"));
        o.add("descript", c.get("descript"));
        o.add("conf_location", c.get("location"));
        o.add("charge", c.get("charge"));
        o.add("trade_name", trades.get(id(c, "trade_id")).get("trade_name"));
        o.add("conference_name", c.get("type"));
        o.add("mobile", c.get("mobile"));
        o.add("tags", c.get("tags"));
        o.addProperty("is_end", ended(c));
        o.addProperty("is_full", attend >= c.get("attend_max").getAsInt());
        o.addProperty("groupid", groupId(id));
        Reg r = viewer == null ? null : reg(viewer, id);
        Reg rejected = null;
        if (viewer != null && r == null) for (Reg x : regs) if (x.userId == viewer && x.confId == id) rejected = x;
        o.addProperty("user_attend", r != null ? r.status : rejected != null ? 3 : 0);
        o.addProperty("is_sign", r != null ? r.signed : 0);
        o.addProperty("ticket_id", r != null ? r.ticketId : 0);
        o.addProperty("conf_pv_count", pageViews.getOrDefault(id, 0));
        o.addProperty("confSchedule", "/conf/" + id + "/schedule.html");
        o.addProperty("confTicket", "/conf/" + id + "/ticket.html");
        o.addProperty("descript_new", "/conf/" + id + "/descript.html");
        o.addProperty("confSchedule_new", "/conf/" + id + "/schedule.html");
        o.addProperty("confTicket_new", "/conf/" + id + "/ticket.html");
        return o;
    }

    /** AttendeeEntry of a user, with the form values of the registration for confId. */
    JsonObject attendee(long userId, long confId, long viewer) {
        JsonObject u = users.get(userId);
        Reg r = reg(userId, confId);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", String.valueOf(userId));
        o.addProperty("name", str(u, "name"));
        o.addProperty("avatar_path", str(u, "avatar_path"));
        o.add("sex", u.get("sex"));
        o.addProperty("is_myfriend", isFriend(viewer, userId));
        o.addProperty("order_name", r == null ? "" : r.name);
        o.addProperty("order_company_name", r == null ? "" : r.company);
        o.addProperty("order_title", r == null ? "" : r.title);
        o.addProperty("company_name", str(u, "company_name"));
        o.addProperty("title", str(u, "title"));
        o.addProperty("signatrue", str(u, "signatrue"));
        o.addProperty("mobile", str(u, "mobile"));
        o.add("user_type", u.get("user_type"));
        return o;
    }

    /** ChatGroupEntry of a conference's group. */
    JsonObject chatGroup(long confId) {
        JsonObject c = conferences.get(confId);
        int signed = 0;
        for (Reg r : regsOf(confId)) signed += r.signed;
        JsonObject o = new JsonObject();
        o.addProperty("conf_id", confId);
        o.addProperty("createtime", format(c.get("start").getAsLong(), "yyyy-MM-dd HH:mm:ss"));
        o.add("chatgroup_logo", c.get("logo_path"));
        o.addProperty("group_public", true);
        o.addProperty("owner", assistantId);
        o.add("group_name", c.get("name"));
        o.addProperty("members_num", signed);
        o.add("maxusers", c.get("attend_max"));
        o.addProperty("groupid", groupId(confId));
        o.add("group_desc", c.get("descript"));
        o.addProperty("scene_id", confId);
        o.add("sponsor_name", c.getAsJsonObject("sponsor").get("name"));
        o.add("sponsor_email", c.getAsJsonObject("sponsor").get("email"));
        return o;
    }

    /** The number of an issued ticket. */
    static String ticketNo(Reg r) {
        return String.format("NO%04d%06d", r.confId, r.ticketId);
    }

    /** The SceneMessageEntry of a conference's vote, as the organiser pushes it (SEND_INTER_MSG). */
    JsonObject vote(long confId) {
        JsonObject c = conferences.get(confId);
        JsonObject vote = c.getAsJsonObject("vote");
        JsonObject o = new JsonObject();
        o.add("id", vote.get("vote_id"));
        o.addProperty("conf_id", confId);
        o.add("title", vote.get("title"));
        List<String> options = new ArrayList<>();
        for (JsonElement option : vote.getAsJsonArray("options")) options.add(option.getAsString());
        o.addProperty("descript", String.join(" / ", options));
        o.add("sponsor_name", c.getAsJsonObject("sponsor").get("name"));
        o.add("sponsor_logo", c.getAsJsonObject("sponsor").get("logo"));
        o.add("logo_uri", c.get("logo_path"));
        o.addProperty("link_uri", base + "/html/vote/" + vote.get("vote_id").getAsString() + ".html");
        return o;
    }

    /** TicketEntry of an issued ticket. */
    JsonObject ticket(Reg r) {
        JsonObject c = conferences.get(r.confId);
        JsonObject type = ticketType(c, r.ticketType);
        JsonObject o = new JsonObject();
        o.addProperty("ticket_no", ticketNo(r));
        o.addProperty("ticket_id", r.ticketId);
        o.addProperty("ticket_type", "0.00".equals(type.get("price").getAsString()) ? 0 : 1);
        o.add("ticket_name", type.get("ticket_name"));
        o.add("price", type.get("price"));
        o.addProperty("ticket_num", 1);
        o.addProperty("ticket_left", ticketLeft(c, type));
        o.addProperty("create_time", format(r.created, "yyyy/MM/dd HH:mm"));
        o.add("ticket_audit", type.get("ticket_audit"));
        o.add("conf_info", conf(r.confId, r.userId));
        JsonObject card = new JsonObject();
        card.addProperty("card_id", r.ticketId);
        card.addProperty("name", r.name);
        card.addProperty("company_position", r.title);
        card.addProperty("company_name", r.company);
        o.add("card_info", card);
        return o;
    }

    // ---------------------------------------------------------------- cards

    Card newCard(long owner, long holder, String msg) {
        Card c = new Card();
        c.sendId = newId();
        c.owner = owner;
        c.holder = holder;
        c.msg = msg;
        c.utime = tick();
        cards.put(c.sendId, c);
        return c;
    }

    Card cardOf(long owner, long holder) {
        for (Card c : cards.values()) if (c.owner == owner && c.holder == holder) return c;
        return null;
    }

    /** CardEntry of a card record. */
    JsonObject card(Card c) {
        JsonObject u = users.get(c.owner);
        JsonObject o = new JsonObject();
        o.addProperty("send_id", c.sendId);
        o.addProperty("send_msg", c.msg);
        o.addProperty("send_mark", c.mark);
        o.addProperty("user_id", c.owner);
        o.addProperty("name", str(u, "name"));
        o.addProperty("avatar_path", str(u, "avatar_path"));
        o.addProperty("send_status", c.status);
        o.addProperty("send_type", c.type);
        o.addProperty("send_source", c.source);
        o.addProperty("company_name", str(u, "company_name"));
        o.addProperty("title", str(u, "title"));
        o.addProperty("tel", str(u, "mobile"));
        return o;
    }

    // ---------------------------------------------------------------- parties and files

    /** PartyEntry as the viewer sees it. */
    JsonObject party(Party p, long viewer) {
        JsonObject o = p.fields.deepCopy();
        o.addProperty("party_id", p.id);
        o.addProperty("conf_id", p.confId);
        o.add("user", user(p.organizer, viewer));
        o.addProperty("party_sign_num", String.valueOf(p.members.size()));
        o.add("user_type", users.get(p.organizer).get("user_type"));
        o.addProperty("is_sign", p.members.contains(viewer) ? 1 : 0);
        return o;
    }

    Set<Long> marked(long fileId, int type) {
        return marks.computeIfAbsent(fileId, k -> new HashMap<>()).computeIfAbsent(type, k -> new HashSet<>());
    }

    Order order(long buyer, long fileId) {
        for (Order o : orders) if (o.buyer == buyer && o.fileId == fileId) return o;
        return null;
    }

    /** DataEntry as the viewer sees it. */
    JsonObject file(long id, long viewer) {
        JsonObject f = files.get(id);
        JsonObject c = conferences.get(id(f, "conf_id"));
        JsonObject sp = speakers.get(f.get("speaker").getAsString());
        String suffix = f.get("file_suffix").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("file_id", id);
        o.add("file_name", f.get("file_name"));
        o.addProperty("file_src", base + "/doc/" + id + "." + suffix);
        o.addProperty("file_suffix", suffix);
        o.add("conf_id", f.get("conf_id"));
        o.add("conf_name", c.get("name"));
        o.add("file_fsize", f.get("file_fsize"));
        o.addProperty("file_share_url", base + "/html/file/" + id + ".html");
        o.addProperty("file_share_url_new", base + "/html/file/" + id + ".html");
        o.addProperty("qiniu_host", base + "/img");
        o.addProperty("qiniu_host_new", base + "/doc");
        o.addProperty("preview_src", id + ".pdf");
        o.addProperty("user_id", f.get("owner").getAsString());
        Order order = order(viewer, id);
        o.addProperty("order_staters", order == null ? "" : order.status);
        o.add("file_price", f.get("file_price"));
        o.add("speaker_name", sp.get("name"));
        o.addProperty("is_audit", "1");
        o.add("speaker_company", sp.get("speakercompany"));
        o.add("speaker_office", sp.get("speakertitle"));
        o.addProperty("reject_reason", "");
        o.addProperty("confbean_cost", 0);
        o.add("file_ctime", f.get("ctime"));
        o.addProperty("file_power", 0);
        o.addProperty("file_power_status", 0);
        o.addProperty("stat_share_count", marked(id, 0).size());
        o.addProperty("stat_download_count", marked(id, 1).size());
        o.addProperty("stat_like_count", marked(id, 2).size());
        o.addProperty("stat_collect_count", marked(id, 3).size());
        o.addProperty("stat_comment_count", comments.getOrDefault(id, new ArrayList<>()).size());
        o.addProperty("stat_share", marked(id, 0).contains(viewer) ? 1 : 0);
        o.addProperty("stat_like", marked(id, 2).contains(viewer) ? 1 : 0);
        o.addProperty("stat_collect", marked(id, 3).contains(viewer) ? 1 : 0);
        o.addProperty("file_preview_state", 1);
        JsonArray preview = new JsonArray();
        for (int i = 1; i <= f.get("pages").getAsInt(); i++) preview.add(new JsonPrimitive("/file/" + id + "/" + i + ".png"));
        o.add("file_preview", preview);
        o.addProperty("file_share_logo_url", "/file/" + id + "/logo.png");
        return o;
    }

    // ---------------------------------------------------------------- for tests and runs

    /** The last SMS code sent to a mobile, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }
}
