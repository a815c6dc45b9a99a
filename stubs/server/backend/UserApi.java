/*
 * Replacement for the app's server, for runs and tests: the handlers of UserService,
 * TicketService, TradeService and FeedbackService, on the shared Store.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.Store.Reg;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class UserApi {
    private final Store s;

    UserApi(Store s) {
        this.s = s;
    }

    void register(BackendServer b) {
        b.route("GET", "/user/send_sms_code/{}", false, this::sendSmsCode);
        b.route("POST", "/user/login", false, this::login);
        b.route("GET", "/thethirdplatform/callback/wechat", false, this::wechat);
        b.route("GET", "/user/info", true, r -> s.user(r.user, null));
        b.route("PUT", "/user/info", true, this::updateInfo);
        b.route("POST", "/user/avatar", true, this::avatar);
        b.route("POST", "/user/img", true, this::img);
        b.route("PUT", "/user/tag", true, r -> set(r, "tags"));
        b.route("PUT", "/user/signatrue", true, r -> set(r, "signatrue"));
        b.route("GET", "/user/orders", true, this::orders);
        b.route("PUT", "/sign/{}", true, this::sign);
        b.route("GET", "/conference/orderform_ticket_info", true, this::ticketInfo);
        b.route("GET", "/user/ticketInfo", true, this::issuedTicket);
        b.route("GET", "/user/ticketList", true, this::ticketList);
        b.route("GET", "/user/ticketTips", true, r -> object("tips", s.tips));
        b.route("GET", "/user/tickets/num", true, this::ticketNum);
        b.route("GET", "/conference/conftradeList", true, this::tradeList);
        b.route("GET", "/conference/myTradeList", true, this::myTradeList);
        b.route("POST", "/conference/subscribe", true, this::subscribe);
        b.route("GET", "/user/feedback/defaultOptions", true, r -> object("feedback_options", s.feedbackOptions));
        b.route("POST", "/user/feedback/submit", true, this::feedback);
    }

    static JsonObject object(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else o.addProperty(key, String.valueOf(value));
        return o;
    }

    // ---------------------------------------------------------------- UserService

    /** Stands in for the SMS gateway: a fresh code for the mobile, written to the log. */
    private JsonElement sendSmsCode(Req r) {
        String mobile = r.str("user_mobile");
        if (!mobile.matches("1\\d{10}")) throw new ApiError("1", "请输入正确的手机号");
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.smsCodes.put(mobile, code);
        Store.log("SMS code for " + mobile + " (" + r.path.get(0) + "): " + code);
        return null;
    }

    private JsonElement login(Req r) {
        String mobile = r.str("user_mobile");
        String code = s.smsCodes.get(mobile);
        if (code == null || !code.equals(r.str("sms_code"))) throw new ApiError("2", "验证码错误或已失效");
        s.smsCodes.remove(mobile);
        Long id = s.byMobile.get(mobile);
        boolean isNew = id == null;
        if (isNew) id = s.createUser(mobile);
        return s.login(id, isNew);
    }

    /** The WeChat code exchange: the user that belongs to the code, created on its first use. */
    private JsonElement wechat(Req r) {
        String code = r.str("code");
        if (code.isEmpty()) throw new ApiError("1", "微信授权失败");
        // The stub never contacts WeChat and treats the code itself as the user's identity, so
        // sending the same code again logs in the same user. Under WeChat's OAuth, a code is
        // single-use and short-lived, and the server exchanges it through WeChat's API for the
        // account's openid.
        Long id = s.byWechat.get(code);
        boolean isNew = id == null;
        if (isNew) {
            id = s.createUser("");
            s.byWechat.put(code, id);
        }
        return s.login(id, isNew);
    }

    private JsonElement updateInfo(Req r) {
        JsonObject u = s.users.get(r.user);
        for (String k : new String[]{"name", "birthday", "tel", "company_name", "title"}) if (r.has(k)) u.addProperty(k, r.str(k));
        if (r.has("sex")) u.addProperty("sex", r.integer("sex"));
        return null;
    }

    private String upload(String kind, long user) {
        String path = "/upload/" + kind + "/" + user + "_" + s.newId() + ".png";
        s.images.add(path);
        return path;
    }

    private JsonElement avatar(Req r) {
        String path = upload("avatar", r.user);
        s.users.get(r.user).addProperty("avatar_path", path);
        return object("avatar_path", path);
    }

    private JsonElement img(Req r) {
        return object("avatar_path", upload("img", r.user));
    }

    private JsonElement set(Req r, String key) {
        s.users.get(r.user).addProperty(key, r.str(key));
        return null;
    }

    /** The user's registrations changed since update_times ("" = all). */
    private JsonElement orders(Req r) {
        long since = r.lng("update_times");
        JsonArray list = new JsonArray();
        for (Reg g : s.regs) {
            if (g.userId != r.user || g.utime <= since) continue;
            JsonObject o = new JsonObject();
            o.addProperty("conf_id", g.confId);
            o.addProperty("name", g.name);
            o.addProperty("company_name", g.company);
            o.addProperty("mobile", g.mobile);
            o.addProperty("title", g.title);
            o.add("user_type", s.users.get(g.userId).get("user_type"));
            list.add(o);
        }
        JsonObject o = object("orders", list);
        o.addProperty("update_times", s.tick());
        return o;
    }

    /**
     * PUT on a conference's sign-in address: the user with a ticket signs in and joins its chat group;
     * the organiser's vote reaches the user.
     */
    private JsonElement sign(Req r) {
        long confId = r.pathLong(0);
        if (!s.conferences.containsKey(confId)) throw new ApiError("1", "无效的签到二维码");
        Reg g = s.reg(r.user, confId);
        if (g == null || g.ticketId == 0) throw new ApiError("2", "您还没有这个会议的门票");
        if (g.signed == 1) throw new ApiError("3", "您已签到");
        if (s.ended(s.conferences.get(confId))) throw new ApiError("4", "会议已结束");
        g.signed = 1;
        g.utime = s.tick();
        s.push(r.user, "ADD_CHATGROUP", s.chatGroup(confId), null, null);
        s.push(r.user, "SEND_INTER_MSG", s.vote(confId), null, null);
        Store.log("user " + r.user + " signed in to conference " + confId);
        return null;
    }

    // ---------------------------------------------------------------- TicketService

    private JsonElement ticketInfo(Req r) {
        JsonObject c = s.conferences.get(r.lng("conf_id"));
        if (c == null) throw new ApiError("1", "会议不存在");
        JsonArray tickets = new JsonArray();
        for (JsonElement t : c.getAsJsonArray("tickets")) {
            JsonObject o = t.getAsJsonObject().deepCopy();
            o.addProperty("ticket_type", "0.00".equals(o.get("price").getAsString()) ? 0 : 1);
            o.addProperty("ticket_left", Math.max(0, s.ticketLeft(c, t.getAsJsonObject())));
            tickets.add(o);
        }
        JsonObject o = object("ticket_info", tickets);
        o.add("custom_order_form", orderForm());
        JsonObject u = s.users.get(r.user);
        boolean complete = true;
        for (String k : new String[]{"name", "company_name", "title", "mobile"}) complete &= !Store.str(u, k).isEmpty();
        o.addProperty("is_complete", complete);
        return o;
    }

    /** The registration form: dynprop_index is the form key the app sends back. */
    static JsonArray orderForm() {
        JsonArray form = new JsonArray();
        String[][] fields = {{"姓名", "1", "1"}, {"手机", "1", "2"}, {"公司", "1", "3"}, {"职位", "0", "4"}, {"邮箱", "0", "5"}};
        for (String[] f : fields) {
            JsonObject o = new JsonObject();
            o.addProperty("dynprop_name", f[0]);
            o.addProperty("dynprop_index", f[0]);
            o.addProperty("dynprop_req", Integer.parseInt(f[1]));
            o.addProperty("dynprop_type", Integer.parseInt(f[2]));
            form.add(o);
        }
        return form;
    }

    private JsonElement issuedTicket(Req r) {
        long id = r.lng("ticket_id");
        for (Reg g : s.regs) if (g.userId == r.user && g.ticketId == id && id != 0) return s.ticket(g);
        throw new ApiError("1", "门票不存在");
    }

    /** type 1 not signed in, 2 signed in, 3 expired (not signed in and the conference ended). */
    private JsonElement ticketList(Req r) {
        int type = r.integer("type");
        List<Reg> list = new ArrayList<>();
        for (Reg g : s.regs) {
            if (g.userId != r.user || g.ticketId == 0 || g.status == 3) continue;
            boolean ended = s.ended(s.conferences.get(g.confId));
            int t = g.signed == 1 ? 2 : ended ? 3 : 1;
            if (t == type) list.add(0, g);
        }
        return Store.page(list, g -> g.ticketId, s::ticket, r.str("last_id"), r.integer("list_num"), "tickets");
    }

    private JsonElement ticketNum(Req r) {
        int n = 0;
        for (Reg g : s.regs) if (g.userId == r.user && g.ticketId != 0 && g.status != 3) n++;
        return object("ticket_num", n);
    }

    // ---------------------------------------------------------------- TradeService

    /** tradeHeat "1" marks a trade the user follows (CareAboutAdapter shows it checked), else "0". */
    private JsonElement tradeList(Req r) {
        Set<Long> mine = s.subscriptions.getOrDefault(r.user, new LinkedHashSet<>());
        JsonArray list = new JsonArray();
        for (JsonObject t : s.trades.values()) {
            long id = t.get("trade_id").getAsLong();
            JsonObject o = new JsonObject();
            o.addProperty("tradeId", String.valueOf(id));
            o.add("tradeName", t.get("trade_name"));
            o.addProperty("defaultLogoPath", s.base + "/img" + t.get("logo").getAsString());
            o.addProperty("tradeHeat", mine.contains(id) ? "1" : "0");
            list.add(o);
        }
        JsonObject o = object("tradeMap", list);
        o.addProperty("updateTimestamp", String.valueOf(s.tick()));
        return o;
    }

    private JsonElement myTradeList(Req r) {
        Set<Long> mine = s.subscriptions.getOrDefault(r.user, new LinkedHashSet<>());
        JsonArray list = new JsonArray();
        for (JsonObject t : s.trades.values()) {
            JsonObject o = new JsonObject();
            o.add("trade_id", t.get("trade_id"));
            o.add("trade_name", t.get("trade_name"));
            o.addProperty("is_subscribe", mine.contains(t.get("trade_id").getAsLong()) ? 1 : 0);
            list.add(o);
        }
        JsonObject o = object("my_trade", list);
        o.addProperty("update_time", String.valueOf(s.tick()));
        return o;
    }

    private JsonElement subscribe(Req r) {
        Set<Long> set = new LinkedHashSet<>();
        for (String id : r.str("trade_id_list").split(",")) {
            if (id.trim().isEmpty()) continue;
            long t;
            try {
                t = Long.parseLong(id.trim());
            } catch (NumberFormatException e) {
                throw new ApiError("1", "行业不存在");
            }
            if (!s.trades.containsKey(t)) throw new ApiError("1", "行业不存在");
            set.add(t);
        }
        s.subscriptions.put(r.user, set);
        return null;
    }

    // ---------------------------------------------------------------- FeedbackService

    private JsonElement feedback(Req r) {
        if (r.str("commentMsg").trim().isEmpty()) throw new ApiError("1", "请输入反馈内容");
        JsonObject o = object("commentMsg", r.str("commentMsg"));
        o.addProperty("user_id", r.user);
        o.addProperty("time", s.tick());
        s.feedback.add(o);
        Store.log("feedback from " + r.user + ": " + r.str("commentMsg"));
        return null;
    }
}
