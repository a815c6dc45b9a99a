/*
 * Replacement for the app's server, for runs and tests: the handlers of ConferenceService,
 * SearchService, BannerService, SeminarService, HonoredGuestService, VideoService, SceneService and
 * AttendeeService, on the shared Store.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.Store.Reg;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class ConferenceApi {
    private final Store s;

    ConferenceApi(Store s) {
        this.s = s;
    }

    void register(BackendServer b) {
        b.route("GET", "/conference/list", true, this::list);
        b.route("GET", "/conference/conference", true, this::detail);
        b.route("PUT", "/conference/do_collect", true, this::collect);
        b.route("GET", "/conference/collectList", true, this::collectList);
        b.route("GET", "/conference/joinList", true, this::joinList);
        b.route("POST", "/conference/upvote", true, this::upvote);
        b.route("GET", "/conference/attendeeList", true, r -> attendees(r, false));
        b.route("GET", "/conference/scenesList", true, r -> attendees(r, true));
        b.route("GET", "/conference/speakerList", true, this::speakers);
        b.route("PUT", "/conference/do_dyn_attendee", true, this::join);
        b.route("GET", "/conference/sys_time", true, this::sysTime);
        b.route("GET", "/conference/searchList", true, this::search);
        b.route("GET", "/banner/listBanners", true, this::banners);
        b.route("GET", "/seminars", true, this::seminars);
        b.route("GET", "/conference/speakerInfo", true, this::speaker);
        b.route("GET", "/video", true, this::videos);
        b.route("POST", "/scenes/question_wall", true, this::question);
        b.route("GET", "/social/common/user", true, this::attendee);
    }

    private JsonObject conference(long id) {
        JsonObject c = s.conferences.get(id);
        if (c == null) throw new ApiError("1", "会议不存在");
        return c;
    }

    // ---------------------------------------------------------------- ConferenceService

    /**
     * pattern 1 newest, 2 popular, 9 past, 0 one trade (trade_id), 3 one seminar (seminar_id); a
     * location "lng,lat" keeps the conferences of the nearest seeded city.
     */
    private JsonElement list(Req r) {
        int pattern = r.integer("pattern");
        String city = nearestCity(r.str("location"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.conferences.values()) {
            if (pattern == 9 ? !s.ended(c) : s.ended(c)) continue;
            if (pattern == 0 && c.get("trade_id").getAsLong() != r.lng("trade_id")) continue;
            if (pattern == 3 && c.get("seminar_id").getAsLong() != r.lng("seminar_id")) continue;
            if (city != null && !city.equals(c.get("city").getAsString())) continue;
            list.add(c);
        }
        Comparator<JsonObject> byStart = Comparator.comparingLong(c -> c.get("start").getAsLong());
        if (pattern == 9) list.sort(byStart.reversed());
        else if (pattern == 2) list.sort(Comparator.comparingInt((JsonObject c) -> -heat(c)).thenComparing(byStart));
        else list.sort(byStart);
        return Store.page(list, c -> c.get("conf_id").getAsLong(), c -> s.conf(c.get("conf_id").getAsLong(), r.user),
                r.str("last_id"), r.integer("list_num"), "conference_list");
    }

    private int heat(JsonObject c) {
        long id = c.get("conf_id").getAsLong();
        return s.regsOf(id).size() + s.upvotes.getOrDefault(id, Collections.emptySet()).size() + s.pageViews.getOrDefault(id, 0);
    }

    private String nearestCity(String location) {
        String[] p = location.split(",");
        if (p.length != 2) return null;
        double lng, lat;
        try {
            lng = Double.parseDouble(p[0]);
            lat = Double.parseDouble(p[1]);
        } catch (NumberFormatException e) {
            return null;
        }
        String best = null;
        double min = Double.MAX_VALUE;
        for (JsonObject c : s.cities) {
            double d = Math.pow(c.get("lng").getAsDouble() - lng, 2) + Math.pow(c.get("lat").getAsDouble() - lat, 2);
            if (d < min) {
                min = d;
                best = c.get("name").getAsString();
            }
        }
        return best;
    }

    private JsonElement detail(Req r) {
        long id = r.lng("conf_id");
        conference(id);
        s.pageViews.merge(id, 1, Integer::sum);
        return s.conf(id, r.user);
    }

    /** is_follow 0 collects, 1 un-collects; conf_id may list several ids, comma-joined. */
    private JsonElement collect(Req r) {
        List<Long> ids = new ArrayList<>();
        for (String id : r.str("conf_id").split(",")) {
            try {
                ids.add(Long.parseLong(id.trim()));
            } catch (NumberFormatException e) {
                throw new ApiError("1", "会议不存在");
            }
            conference(ids.get(ids.size() - 1));
        }
        Set<Long> mine = s.collects.computeIfAbsent(r.user, k -> new LinkedHashSet<>());
        for (long id : ids) {
            mine.remove(id);
            if (r.integer("is_follow") == 0) mine.add(id);
        }
        return null;
    }

    /** is_over 0 not ended, 1 ended; newest collected first. */
    private JsonElement collectList(Req r) {
        List<Long> list = new ArrayList<>();
        for (long id : s.collects.getOrDefault(r.user, Collections.emptySet())) {
            if (s.ended(s.conferences.get(id)) == (r.integer("is_over") == 1)) list.add(0, id);
        }
        return Store.page(list, id -> id, id -> s.conf(id, r.user), r.str("last_id"), r.integer("list_num"), "collectconf_list");
    }

    private JsonElement joinList(Req r) {
        List<Long> list = new ArrayList<>();
        for (Reg g : s.regs) {
            if (g.userId == r.user && g.status != 3 && s.ended(s.conferences.get(g.confId)) == (r.integer("is_over") == 1)) list.add(0, g.confId);
        }
        return Store.page(list, id -> id, id -> s.conf(id, r.user), r.str("last_id"), r.integer("list_num"), "joinconf_list");
    }

    /** like 0 likes, 1 takes the like back. */
    private JsonElement upvote(Req r) {
        long id = r.lng("conf_id");
        conference(id);
        Set<Long> likes = s.upvotes.computeIfAbsent(id, k -> new LinkedHashSet<>());
        if (r.integer("like") == 0) likes.add(r.user);
        else likes.remove(r.user);
        return null;
    }

    /** Registered attendees of a conference (or those signed in, for the scene list), in order of registering. */
    private JsonElement attendees(Req r, boolean signedOnly) {
        long id = r.lng("conf_id");
        conference(id);
        List<Reg> list = new ArrayList<>();
        for (Reg g : s.regsOf(id)) if (!signedOnly || g.signed == 1) list.add(g);
        JsonObject o = Store.page(list, g -> g.userId, g -> s.attendee(g.userId, id, r.user), r.str("last_id"),
                r.integer("list_num"), "attendee_list");
        o.addProperty("attendee_count", String.valueOf(list.size()));
        return o;
    }

    private JsonElement speakers(Req r) {
        JsonObject c = conference(r.lng("conf_id"));
        JsonArray list = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("speakers")) list.add(s.speakers.get(id.getAsString()));
        return UserApi.object("confSpeakerList", list);
    }

    /**
     * Registration with the dynamic form (keys are the form's dynprop_index). Codes: 3 registered,
     * 313 under review, 4 full, 5 ended, 6 form incomplete, 311 bad email, 8 unknown ticket.
     */
    private JsonElement join(Req r) {
        long confId = r.lng("conf_id");
        JsonObject c = conference(confId);
        if (s.ended(c)) throw new ApiError("5", "报名已结束");
        Reg old = s.reg(r.user, confId);
        if (old != null && old.status == 2) throw new ApiError("313", "报名正在审核中");
        if (old != null) throw new ApiError("3", "您已报名");
        JsonObject type = s.ticketType(c, r.integer("ticket_id"));
        if (type == null) throw new ApiError("8", "门票不存在，请重试");
        if (s.ticketLeft(c, type) <= 0 || s.regsOf(confId).size() >= c.get("attend_max").getAsInt()) throw new ApiError("4", "名额已满");
        for (JsonElement f : UserApi.orderForm()) {
            JsonObject field = f.getAsJsonObject();
            String value = r.str(field.get("dynprop_index").getAsString()).trim();
            if (field.get("dynprop_req").getAsInt() == 1 && value.isEmpty()) throw new ApiError("6", "请填写" + field.get("dynprop_name").getAsString());
            if (field.get("dynprop_type").getAsInt() == 5 && !value.isEmpty() && !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ApiError("311", "邮箱格式不正确");
            }
        }
        int status = type.get("ticket_audit").getAsInt() == 1 ? 2 : 1;
        Reg g = s.register(r.user, confId, type.get("ticket_id").getAsInt(), status, r.str("姓名"), r.str("公司"), r.str("手机"), r.str("职位"));
        JsonObject u = s.users.get(r.user);
        if ("true".equals(r.str("is_sync"))) {
            u.addProperty("name", g.name);
            u.addProperty("company_name", g.company);
            u.addProperty("title", g.title);
            u.addProperty("tel", g.mobile);
        }
        if (!r.str("avatar_path").isEmpty() && Store.str(u, "avatar_path").isEmpty()) u.addProperty("avatar_path", r.str("avatar_path"));
        if (g.ticketId != 0) s.push(r.user, "TICKET_CREATE", null, "conf_id", String.valueOf(confId));
        return s.user(r.user, null);
    }

    /** Seconds until the lucky draw of an interaction; ia_end once it is over. */
    private JsonElement sysTime(Req r) {
        JsonObject i = s.interactions.get(r.lng("ia_id"));
        if (i == null) throw new ApiError("1", "互动不存在");
        long left = (i.get("draw_at").getAsLong() - System.currentTimeMillis()) / 1000L;
        JsonObject o = UserApi.object("sys_time", left);
        o.addProperty("ia_end", left < -60 ? 1 : 0);
        return o;
    }

    // ---------------------------------------------------------------- SearchService

    /** The word arrives encoded twice (the app encodes it itself). */
    private JsonElement search(Req r) {
        String word = BackendServer.decode(r.str("search_word")).trim().toLowerCase();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.conferences.values()) {
            String text = (c.get("name").getAsString() + " " + c.get("tags").getAsString() + " " + c.get("city").getAsString() + " "
                    + s.trades.get(c.get("trade_id").getAsLong()).get("trade_name").getAsString()).toLowerCase();
            if (!word.isEmpty() && text.contains(word)) list.add(c);
        }
        return Store.page(list, c -> c.get("conf_id").getAsLong(), c -> s.conf(c.get("conf_id").getAsLong(), r.user),
                r.str("last_id"), r.integer("list_num"), "conference_list");
    }

    // ---------------------------------------------------------------- BannerService

    private JsonElement banners(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject b : s.banners) {
            JsonObject o = new JsonObject();
            o.add("bannerName", b.get("bannerName"));
            o.add("bannerType", b.get("bannerType"));
            o.addProperty("bannerValue", "0".equals(b.get("bannerType").getAsString()) ? b.get("conf_id").getAsString()
                    : s.base + "/html/banner/" + b.get("order").getAsString() + ".html");
            o.add("createTime", b.get("createTime"));
            o.add("order", b.get("order"));
            o.addProperty("hit", 0);
            o.addProperty("version", "1");
            o.addProperty("bannerImg", s.base + "/img" + b.get("img").getAsString());
            list.add(o);
        }
        return UserApi.object("bannerMap", list);
    }

    // ---------------------------------------------------------------- SeminarService

    private JsonElement seminars(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject m : s.seminars) {
            JsonObject o = new JsonObject();
            o.add("seminar_id", m.get("seminar_id"));
            o.add("seminar_name", m.get("seminar_name"));
            o.add("seminar_poster_uri", m.get("seminar_poster_uri"));
            o.addProperty("seminar_link_url", s.base + "/html/seminar/" + m.get("seminar_id").getAsString() + ".html");
            list.add(o);
        }
        return UserApi.object("seminars", list);
    }

    // ---------------------------------------------------------------- HonoredGuestService

    private JsonElement speaker(Req r) {
        JsonObject sp = s.speakers.get(r.str("speakerid"));
        if (sp == null) throw new ApiError("1", "嘉宾不存在");
        return sp;
    }

    // ---------------------------------------------------------------- VideoService

    private JsonElement videos(Req r) {
        List<JsonObject> list = new ArrayList<>(s.videos.values());
        list.sort(Comparator.comparingLong((JsonObject v) -> -v.get("start").getAsLong()));
        return Store.page(list, v -> v.get("video_id").getAsLong(), v -> {
            long id = v.get("video_id").getAsLong();
            JsonObject o = new JsonObject();
            o.addProperty("video_id", id);
            o.add("video_name", v.get("video_name"));
            o.addProperty("video_ctime", Store.format(v.get("start").getAsLong(), "yyyy-MM-dd HH:mm"));
            o.addProperty("video_uri", s.base + "/html/video/" + id + ".html");
            o.add("video_cover", v.get("video_cover"));
            o.addProperty("video_stime", Store.format(v.get("start").getAsLong(), "yyyy-MM-dd HH:mm"));
            o.addProperty("video_etime", Store.format(v.get("end").getAsLong(), "yyyy-MM-dd HH:mm"));
            o.add("video_source", v.get("video_source"));
            return o;
        }, r.str("last_id"), r.integer("list_num"), "videos");
    }

    // ---------------------------------------------------------------- SceneService

    private JsonElement question(Req r) {
        long confId = r.lng("conf_id");
        conference(confId);
        if (r.str("message").trim().isEmpty()) throw new ApiError("1", "请输入问题");
        JsonObject q = UserApi.object("message", r.str("message"));
        q.addProperty("conf_id", confId);
        q.addProperty("user_id", r.user);
        q.addProperty("anonymous", r.integer("anonymous"));
        q.addProperty("time", s.tick());
        s.questions.add(q);
        return null;
    }

    // ---------------------------------------------------------------- AttendeeService

    private JsonElement attendee(Req r) {
        long id = r.lng("user_id");
        if (!s.users.containsKey(id)) throw new ApiError("1", "用户不存在");
        return s.attendee(id, r.lng("conf_id"), r.user);
    }
}
