/*
 * Replacement for the app's server, for runs and tests: the handlers of DataService (conference
 * files), AlipayService and OrderService, on the shared Store. Payment is not simulated: an order
 * stays unpaid ("0").
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.Store.Order;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class DataApi {
    private final Store s;

    DataApi(Store s) {
        this.s = s;
    }

    void register(BackendServer b) {
        b.route("GET", "/interaction/files", true, this::files);
        b.route("GET", "/interaction/files/{}", true, r -> s.file(file(r.pathLong(0)), r.user));
        b.route("GET", "/interaction/search/{}/{}", true, this::search);
        b.route("POST", "/interaction/mark", true, this::mark);
        b.route("POST", "/interaction/comment", true, this::comment);
        b.route("GET", "/interaction/comment", true, this::comments);
        b.route("POST", "/file/order/createFileOrder", true, this::createOrder);
        b.route("GET", "/file/order/myFileOrder", true, this::myOrders);
    }

    private long file(long id) {
        if (!s.files.containsKey(id)) throw new ApiError("1", "资料不存在");
        return id;
    }

    // ---------------------------------------------------------------- DataService

    /** type 1 the files of conf_id, type 0 all files; newest first. */
    private JsonElement files(Req r) {
        List<Long> list = new ArrayList<>();
        for (JsonObject f : s.files.values()) {
            if (r.integer("type") == 1 && f.get("conf_id").getAsLong() != r.lng("conf_id")) continue;
            list.add(0, f.get("file_id").getAsLong());
        }
        return Store.page(list, id -> id, id -> s.file(id, r.user), r.str("last_id"), r.integer("list_num"), "files");
    }

    /** The word arrives encoded twice. Tab 1 matches file names, 2 conference names, 3 speaker names. */
    private JsonElement search(Req r) {
        String word = BackendServer.decode(r.path.get(0)).trim().toLowerCase();
        String tab = r.path.get(1);
        List<Long> list = new ArrayList<>();
        for (JsonObject f : s.files.values()) {
            String text = tab.equals("1") ? f.get("file_name").getAsString()
                    : tab.equals("2") ? s.conferences.get(f.get("conf_id").getAsLong()).get("name").getAsString()
                    : s.speakers.get(f.get("speaker").getAsString()).get("name").getAsString();
            if (!word.isEmpty() && text.toLowerCase().contains(word)) list.add(0, f.get("file_id").getAsLong());
        }
        return Store.page(list, id -> id, id -> s.file(id, r.user), r.str("last_id"), r.integer("list_num"), "files");
    }

    /** mark_type 0 share, 1 download, 2 like, 3 collect; mark_enable 1 sets, 0 clears. Only files (mark_t_type 1). */
    private JsonElement mark(Req r) {
        if (r.integer("mark_t_type") != 1) throw new ApiError("1", "不支持的对象");
        int type = r.integer("mark_type");
        if (type < 0 || type > 3) throw new ApiError("1", "不支持的操作");
        Set<Long> users = s.marked(file(r.lng("mark_value")), type);
        if (r.integer("mark_enable") == 1) users.add(r.user);
        else users.remove(r.user);
        return null;
    }

    private JsonElement comment(Req r) {
        if (r.integer("comment_t_type") != 1) throw new ApiError("1", "不支持的对象");
        long fileId = file(r.lng("comment_value"));
        if (r.str("comment_msg").trim().isEmpty()) throw new ApiError("1", "请输入评论内容");
        JsonObject u = s.users.get(r.user);
        JsonObject c = new JsonObject();
        long time = s.tick();
        c.addProperty("comment_id", s.newId());
        c.addProperty("comment_msg", r.str("comment_msg"));
        c.addProperty("comment_pid", r.lng("comment_pid"));
        c.addProperty("stat_like_count", 0);
        c.addProperty("stat_like", 0);
        c.addProperty("user_id", r.user);
        c.addProperty("user_avater", Store.str(u, "avatar_path"));
        c.addProperty("comment_utime", Store.format(time, "MM-dd HH:mm"));
        c.addProperty("user_name", Store.str(u, "name"));
        s.comments.computeIfAbsent(fileId, k -> new ArrayList<>()).add(0, c);
        return c;
    }

    private JsonElement comments(Req r) {
        List<JsonObject> list = s.comments.getOrDefault(file(r.lng("comment_value")), new ArrayList<>());
        return Store.page(list, c -> c.get("comment_id").getAsLong(), c -> c, r.str("last_id"), r.integer("list_num"), "comment_list");
    }

    // ---------------------------------------------------------------- AlipayService

    /** A pending order of the viewer for a paid file; asking again for the same file reuses it. */
    private JsonElement createOrder(Req r) {
        long fileId = file(r.lng("fileId"));
        JsonObject f = s.files.get(fileId);
        if ("0.00".equals(f.get("file_price").getAsString())) throw new ApiError("1", "免费资料无需购买");
        if (f.get("owner").getAsLong() == r.user) throw new ApiError("1", "不能购买自己的资料");
        Order o = s.order(r.user, fileId);
        if (o == null) {
            o = new Order();
            o.id = s.newId();
            o.buyer = r.user;
            o.fileId = fileId;
            o.receiver = f.get("owner").getAsLong();
            o.amount = f.get("file_price").getAsString();
            s.orders.add(o);
        }
        o.created = s.tick();
        JsonObject info = new JsonObject();
        info.addProperty("order_id", String.valueOf(o.id));
        info.addProperty("file_id", fileId);
        info.add("subject", f.get("file_name"));
        info.addProperty("total_fee", o.amount);
        info.addProperty("seller_id", String.valueOf(o.receiver));
        info.addProperty("order_status", o.status);
        return UserApi.object("alipayInfo", info);
    }

    // ---------------------------------------------------------------- OrderService

    /** The viewer's file orders, newest first, by page number (1-based). */
    private JsonElement myOrders(Req r) {
        List<Order> mine = new ArrayList<>();
        for (Order o : s.orders) if (o.buyer == r.user) mine.add(0, o);
        mine.sort((a, b) -> Long.compare(b.created, a.created));
        int size = Math.max(1, r.integer("pageSize"));
        int from = Math.max(0, r.integer("pageNum") - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) {
            Order o = mine.get(i);
            JsonObject file = s.file(o.fileId, r.user);
            JsonObject stat = new JsonObject();
            stat.addProperty("statId", o.fileId);
            stat.addProperty("statType", 1);
            stat.add("statShareCount", file.get("stat_share_count"));
            stat.add("statLikeCount", file.get("stat_like_count"));
            stat.add("statCollectCount", file.get("stat_collect_count"));
            stat.add("statCommentCount", file.get("stat_comment_count"));
            stat.add("statDownloadCount", file.get("stat_download_count"));
            JsonObject order = new JsonObject();
            order.addProperty("order_id", String.valueOf(o.id));
            order.addProperty("order_status", o.status);
            order.addProperty("amount", o.amount);
            order.addProperty("create_time", Store.format(o.created, "yyyy-MM-dd HH:mm:ss"));
            JsonObject row = new JsonObject();
            row.add("statistic", stat);
            row.add("order", order);
            row.add("file", file);
            list.add(row);
        }
        return UserApi.object("fileOrders", list);
    }
}
