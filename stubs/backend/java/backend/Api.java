// Stand-in for the operator's backend server: its state (staff, cars, stores, tasks and their
// records, photos) and the answer of every path the app calls, computed from the request and that
// state. Records (refuel 4, wash 3, park fee 6) are kept as tasks of their own type, linked to the
// task they belong to by from_task_id, so they show in history like the app expects; the task's
// attach_task lists the kinds of job done in it (1 wash, 2 refuel). A car's status is the app's code
// (StringHelper.getCarStatus: 0 idle, 2 in use, 5/8 in repair, 9/13 in dispatch). Photos the seed
// names by file name are served as small pictures. The package that /app/upgrade offers (seed
// app.package_file) is served under /files/ with its MD5.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static java.util.stream.Collectors.toList;

final class Api {

    /** Keys the app gives CryptAESJava: login sign, change-phone sign, task-detail car MAC. */
    static final String LOGIN_KEY = "AES_KEY_16_CHARS", PHONE_KEY = "PLACEHOLDER_KEY_", MAC_KEY = "YOUR_AES_KEY_16B";
    static final String[] TYPES = {"调度", "送车", "车务", "洗车", "加油", "维修", "停车费"};
    static final Pattern DAMAGE = Pattern.compile("damage\\[(\\d+)]");

    static final String TASK = """
            {"task_id":0,"task_type":0,"car_id":0,"car_plate":"","car_brand":"","fist_car_brand":"","brand_cate":"","city":"",
            "op_area_name":"","order_type":0,"order_status":0,"use_day":0,"use_time":0,"dispatch_status":0,"dispatch_reson":"",
            "dispatch_time":0,"receipt_time":0,"arrive_time":0,"arrive_place":"","arrive_desc":"","arrive_location":[],
            "start_place":"","start_location":[],"start_time":0,"end_time":0,"submit_time":0,"verify_time":0,"verify_status":0,
            "verify_memo":"","cancel_reason":"","repair_address":"","repair_status":0,"repair_type":0,"repair_days":0,
            "repair_content":"","repair_amount":0,"repair_img":"","repair_end_img":[],"repair_deposit":0,"repair_deposit_later":0,
            "estimate_repair_money":0,"stop_money":"0","stop_price":0,"car_place":"","oil_status":0,"clean_status":0,"rear_type":0,
            "rear_status":0,"out_factory_skip":0,"loading_clean_id":-1,"loading_clean_img_path":[],"loading_add_oil_id":-1,
            "loading_add_oil_img_path":[],"loading_gun_plate_img_path":[],"oil_station_name":"","oil_station_location":[],
            "fix_loss_memo":"","fix_duty_memo":"","repair_address_memo":"","repair_deposit_memo":"","repair_deposit_later_memo":"",
            "fix_duty_img":[],"fix_loss_img":[],"attach_task":[],"task_img":[],"invoice_img":[],"send_score":-1,"user_id":0,
            "from_task_id":0,"from_task_type":0,"safe_id":0,"oil_num":0,"oil_amount":0,"oil_pay_channel":0,"oil_memo":"",
            "oil_cardno":"","oil_pre_img":[],"oil_end_img":[],"oil_ticket_img":[],"oil_gun_license_plate_img":[],
            "oil_start_time":0,"oil_end_time":0,"gas_station":"","clean_amount":0,"clean_pre_img":[],"clean_end_img":[],
            "op_tack":[],"car_tack":[],
            "user_info":{"user_id":0,"user_phone_number":"","user_realname":"","order_count":0,"phone":""},
            "order_info":{"order_id":0,"order_no":"","use_time":0,"use_place":""},
            "op_info":{"user_id":0,"phone":"","username":""},
            "evaluate":{"send_score":-1,"send_tag":"","send_message":"","use_score":-1,"use_message":""}}""";
    static final String CAR = """
            {"car_id":0,"car_plate":"","car_brand":"","brand_cate":"","car_color":"","city":"","address":"","full_address":"",
            "full_address_desc":"","address_img":[],"store_id":0,"store_name":"","status":0,"battery_status":1,"drive_limit":0,
            "drive_limit_content":"","car_labels":{"system":[],"custom":[]},"oil_box_size":0,"odometer":0,"remile":0,
            "max_miles":0,"angle":"0","oil_num":"0","oil_wear":"","seat_num":5,"car_power_type":1,"blue_tooth_name":"",
            "blue_tooth_mac":"","power_lock":0,"gate":0,"lamp_type":0,"offline_status":0,"voltage":"12.6","signal":31,
            "op_area_id":0,"op_area_name":"","clean_time":0,"local_keep_str":"","next_keep_str":"","damage_count":0,
            "location":[],"source_id":0,"third_company":"","order_id":"","task_type":0,"reason_type":0,"reason":""}""";
    static final String USER = """
            {"id":0,"username":"","city":"","phone":"","nickname":"","user_realname":"","operation_role":0,"op_type":0,
            "is_receive":0,"user_verify_type":0,"id_number":"","driver_number":"","driver_card_number":"","alipay_account":"",
            "is_bind_wechat":0,"oil_card_list":[],"op_areas":[],"create_time":0,"operate_status":0,"user_level":1,
            "upgrade_remaining":0,"growth_percentage":0,"rank":0,"have_illeagl":0}""";

    /** A business error: answered as {"code": code, "message": message, "data": data}. */
    static final class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, String message) {
            this(code, message, null);
        }

        Fail(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** One request: query and body values together, uploaded files as their URLs per field. */
    static final class Req {
        final String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, List<String>> files = new HashMap<>();
        String sid, setCookie;
        JSONObject user;

        Req(String path) {
            this.path = path;
        }

        /** The value, "" when missing; the app sends a missing value as the text "null". */
        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        boolean has(String k) {
            return !s(k).isEmpty();
        }

        double d(String k) {
            try {
                return has(k) ? Double.parseDouble(s(k)) : 0;
            } catch (NumberFormatException e) {
                throw new Fail(10003, "参数格式错误: " + k);
            }
        }

        int i(String k) {
            failIf(!has(k), 10002, "缺少参数: " + k);
            return (int) d(k);
        }

        int i(String k, int def) {
            return has(k) ? i(k) : def;
        }

        List<String> imgs(String field) {
            return files.getOrDefault(field, List.of());
        }
    }

    interface H {
        Object on(Req r);
    }

    final String base;
    final Map<String, H> routes = new HashMap<>();
    final Set<String> open = Set.of("/site/config", "/user/send-verify-code", "/user/login-by-code",
            "/user/login-by-token", "/user/login-by-wechat");
    final List<JSONObject> users, stores, violations, shops, stations;
    final Map<Integer, JSONObject> cars = new LinkedHashMap<>(), tasks = new LinkedHashMap<>();
    final Map<Integer, Map<Integer, JSONArray>> damage = new HashMap<>();
    final JSONObject config, app;
    final Map<String, Integer> tokens = new HashMap<>(), sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>(), sent = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final SecureRandom rnd = new SecureRandom();
    int nextId = 1, nextFile = 1;

    Api(JSONObject seed, String base) {
        this.base = base;
        users = list(seed, "users");
        stores = list(seed, "stores");
        violations = list(seed, "violations");
        shops = list(seed, "repair_shops");
        stations = list(seed, "oil_stations");
        config = seed.getJSONObject("config");
        app = seed.getJSONObject("app");
        // the offered package, served under the name /app/upgrade gives it, offered with the MD5 of its bytes
        try {
            byte[] apk = Files.readAllBytes(Paths.get(app.getString("package_file")));
            files.put("sydevia_" + app.getString("app_new_version") + ".apk", apk);
            app.put("md5_val", HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(apk)));
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new IllegalStateException("no app package: " + e, e);
        }
        list(seed, "cars").forEach(c -> cars.put(c.getIntValue("car_id"), c));
        for (JSONObject t : list(seed, "tasks")) {
            tasks.put(t.getIntValue("task_id"), t);
            nextId = Math.max(nextId, t.getIntValue("task_id") + 1);
        }
        for (List<JSONObject> l : List.of(users, violations, new ArrayList<>(tasks.values()))) {
            l.forEach(o -> shift(o, now()));
        }
        // Every file name that a seeded task lists under a key ending in _img is served as the
        // same generated 64×48 JPEG, and the array entry is rewritten in place to its URL under
        // base, so the app can fetch pictures the seed never supplied.
        byte[] picture = picture();
        tasks.values().forEach(t -> t.forEach((k, v) -> {
            if (k.endsWith("_img") && v instanceof JSONArray a) {
                a.replaceAll(name -> {
                    files.put((String) name, picture);
                    return base + "/files/" + name;
                });
            }
        }));
        userRoutes();
        taskRoutes();
        carRoutes();
        recordRoutes();
        rearRoutes();
    }

    /**
     * Dispatches by exact path. An unregistered path answers code 1. A missing or unknown SID
     * leaves r.user null and fails with 10001 unless the path is in open. A Fail keeps its own
     * code and data, and any other RuntimeException becomes 10000 with no data key.
     */
    JSONObject call(Req r) {
        JSONObject out = new JSONObject(true);
        try {
            H h = routes.get(r.path);
            failIf(h == null, 1, "未知接口: " + r.path);
            Integer id = r.sid == null ? null : sessions.get(r.sid);
            r.user = id == null ? null : user(id);
            failIf(r.user == null && !open.contains(r.path), 10001, "请先登录");
            Object data = h.on(r);
            out.put("code", 0);
            out.put("message", "ok");
            out.put("data", data == null ? new JSONObject() : data);
        } catch (Fail f) {
            System.out.println("[backend] " + r.path + " -> " + f.code + " " + f.getMessage());
            out.put("code", f.code);
            out.put("message", f.getMessage());
            out.put("data", f.data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.put("code", 10000);
            out.put("message", "服务器错误: " + e);
        }
        return out;
    }

    String saveFile(byte[] bytes) {
        // Only the letters of the PNG signature at bytes 1 to 3 are checked; anything else is
        // named .jpg. Names come from the nextFile counter, e.g. 1.png, 2.jpg.
        boolean png = bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String name = (nextFile++) + (png ? ".png" : ".jpg");
        files.put(name, bytes);
        return base + "/files/" + name;
    }

    /** The web pages the app opens (wap_page links, /wap/other, /car/allcar...): a table of the state. */
    String page(String path) {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(path)
                .append("</title></head><body><h3>").append(path).append("</h3><table border=\"1\">");
        // The table is chosen by substrings of the path, checked in this order: a path containing
        // car lists cars, then op_list or personnel lists staff, and anything else lists tasks.
        if (path.contains("car")) {
            cars.values().forEach(c -> row(b, c.get("car_plate"), c.get("car_brand"),
                    config.getJSONObject("car_status").get(c.getString("status")), c.get("address")));
        } else if (path.contains("op_list") || path.contains("personnel")) {
            users.forEach(u -> row(b, u.get("nickname"), u.get("phone"), u.get("city"),
                    u.getIntValue("is_receive") == 1 ? "接单中" : "休息"));
        } else {
            tasks.values().forEach(t -> row(b, t.get("task_id"), TYPES[t.getIntValue("task_type")], t.get("phase"),
                    carOf(t).get("car_plate")));
        }
        return b.append("</table></body></html>").toString();
    }

    private static void row(StringBuilder b, Object... cells) {
        b.append("<tr>");
        for (Object c : cells) {
            b.append("<td>").append(c).append("</td>");
        }
        b.append("</tr>");
    }

    private void on(String path, H h) {
        routes.put(path, h);
    }

    // ---------------------------------------------------------------- user, login, account

    private void userRoutes() {
        on("/user/send-verify-code", r -> {
            JSONObject j = sign(r.s("sign"), LOGIN_KEY);
            // A sign that decrypts with the login key to JSON holding mobile is a login request;
            // otherwise the phone-change key is tried. In both cases send_time must lie within 600
            // s of this server's clock, before or after.
            boolean change = j == null;
            if (change) {
                j = sign(r.s("sign"), PHONE_KEY);
            }
            failIf(j == null, 10003, "签名无效");
            failIf(Math.abs(now() - j.getLongValue("send_time")) > 600, 10003, "签名已过期，请检查手机时间");
            String mobile = j.getString("mobile");
            JSONObject owner = userByPhone(mobile);
            failIf(!change && owner == null, 1, "该手机号未注册");
            failIf(change && r.user == null, 10001, "请先登录");
            failIf(change && owner != null, 1, "该手机号已被使用");
            // The code is stored against the number and written to standard output; nothing here
            // sends it to the phone. It is kept in codes, which a successful login or number
            // change removes, and also in sent, which keeps it.
            String code = String.format("%06d", rnd.nextInt(1000000));
            codes.put(mobile, code);
            sent.put(mobile, code);
            System.out.println("[backend] SMS code for " + mobile + ": " + code);
            return null;
        });
        on("/user/login-by-code", r -> {
            JSONObject u = userByPhone(r.s("username"));
            failIf(u == null, 1, "该手机号未注册");
            failIf(!r.has("code") || !r.s("code").equals(codes.get(u.getString("phone"))), 1, "验证码错误");
            codes.remove(u.getString("phone"));
            return login(r, u, null);
        });
        on("/user/login-by-token", r -> {
            JSONObject u = userByPhone(r.s("username"));
            Integer id = tokens.get(r.s("accessToken"));
            failIf(u == null || id == null || id != u.getIntValue("id"), 1, "登录已失效，请重新登录");
            return login(r, u, r.s("accessToken"));
        });
        // The code is compared as-is with the wechat value that /user/user-bind-wechat stored,
        // with no call to an outside service, and the first matching user is logged in.
        on("/user/login-by-wechat", r -> login(r, users.stream()
                .filter(u -> r.has("code") && r.s("code").equals(u.getString("wechat"))).findFirst()
                .orElseThrow(() -> new Fail(1, "该微信未绑定账号")), null));
        on("/user/user-bind-wechat", r -> {
            need(r, "code");
            r.user.put("is_bind_wechat", 1);
            r.user.put("wechat", r.s("code"));
            return null;
        });
        on("/user/logout", r -> {
            sessions.remove(r.sid);
            // the user's access token ends too: the next start logs in again
            tokens.values().removeIf(id -> id == uid(r));
            return null;
        });
        on("/user/set-user-status", r -> {
            int v = r.i("is_receive");
            failIf(v != 1 && v != 2, 10003, "参数格式错误: is_receive");
            r.user.put("is_receive", v);
            return obj("access_token", r.user.getString("access_token"), "user", userBean(r.user));
        });
        on("/user/get-user-info", r -> userBean(r.user));
        on("/user/update-user-alipay-account", r -> {
            String old = r.user.getString("alipay_account");
            failIf(old != null && !old.isEmpty() && !old.equals(r.s("old_alipay_account")), 1, "原支付宝账号不正确");
            need(r, "new_alipay_account");
            r.user.put("alipay_account", r.s("new_alipay_account"));
            return userBean(r.user);
        });
        on("/user/update-user-mobile", r -> {
            String mobile = r.s("mobile");
            failIf(!r.has("verify_code") || !r.s("verify_code").equals(codes.get(mobile)), 1, "验证码错误");
            failIf(userByPhone(mobile) != null, 1, "该手机号已被使用");
            codes.remove(mobile);
            r.user.put("phone", mobile);
            return userBean(r.user);
        });
        on("/user/update-info", r -> {
            need(r, "alipay_account");
            r.user.put("alipay_account", r.s("alipay_account"));
            return null;
        });
        on("/user/commit-idcard", r -> {
            need(r, "realname", "id_number");
            r.user.putAll(obj("idcard_img", imgs(r, "idcard_pic_1", "idcard_pic_2"), "user_realname", r.s("realname"),
                    "id_number", r.s("id_number"), "user_verify_type", 3));
            return null;
        });
        on("/user/commit-driver", r -> {
            need(r, "driver_number");
            r.user.putAll(obj("driver_img", imgs(r, "driver_license_1", "driver_license_2"),
                    "driver_number", r.s("driver_number"), "user_verify_type", 3));
            return null;
        });
        on("/user/position", r -> {
            JSONArray at = lngLat(r.s("location"));
            failIf(at == null, 10003, "参数格式错误: location");
            r.user.put("location", at);
            r.user.put("position_time", now());
            return null;
        });
        on("/user/get-illegal-list", r -> page(violations.stream().filter(v -> v.getIntValue("user_id") == uid(r)
                && (v.getIntValue("status") == 0) == (r.i("type", 0) == 0)).collect(toList()), r));
        on("/user/get-illegal-detail", r -> violations.stream()
                .filter(v -> v.getIntValue("id") == r.i("illegal_id") && v.getIntValue("user_id") == uid(r))
                .map(v -> merge((JSONObject) v.clone(), obj("driving_license",
                        arr(v, "driving_license").stream().map(n -> base + "/files/" + n).collect(toList()))))
                .findFirst().orElseThrow(() -> new Fail(1, "违章记录不存在")));
        on("/user/get-op-users-status-list", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject u : users) {
                int online = sessions.containsValue(u.getIntValue("id")) ? 1 : 0;
                List<String> work = tasks.values().stream().filter(t -> t.getIntValue("owner") == u.getIntValue("id")
                        && "doing".equals(t.getString("phase")))
                        .map(t -> TYPES[t.getIntValue("task_type")] + " " + carOf(t).getString("car_plate")).collect(toList());
                // Each filter applies only when its parameter is given. order_status 1 keeps users
                // with running tasks and any other value keeps those without. person_type is a
                // comma list that must share an entry with work_role_desc.
                if (r.has("is_receive") && r.i("is_receive") != u.getIntValue("is_receive")
                        || r.has("is_online") && r.i("is_online") != online
                        || r.has("order_status") && (r.i("order_status") == 1) == work.isEmpty()
                        || r.has("op_name") && !u.getString("nickname").contains(r.s("op_name"))
                        || r.has("person_type") && java.util.Collections.disjoint(Arrays.asList(r.s("person_type").split(",")),
                        (List<?>) u.getOrDefault("work_role_desc", List.of()))) {
                    continue;
                }
                list.add(obj("id", u.get("id"), "nickname", u.get("nickname"), "phone", u.get("phone"), "is_online", online,
                        "is_online_desc", online == 1 ? "在线" : "离线", "is_receive", u.getIntValue("is_receive"),
                        "person_order_status_desc", work.isEmpty() ? List.of("空闲") : work, "user_place", u.get("city"),
                        "work_role_desc", u.getOrDefault("work_role_desc", List.of()),
                        "location", u.getOrDefault("location", List.of())));
            }
            return obj("opList", list);
        });
    }

    private JSONObject sign(String sign, String key) {
        try {
            JSONObject j = JSON.parseObject(aes(false, key, sign));
            return j != null && j.containsKey("mobile") ? j : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JSONObject login(Req r, JSONObject u, String token) {
        if (token == null) {
            // A new access token is minted only when none is given (login by code or WeChat). Each
            // login also opens a fresh SID session, and earlier sessions of the user stay in the
            // map.
            token = hex();
            tokens.put(token, u.getIntValue("id"));
        }
        String sid = hex();
        sessions.put(sid, u.getIntValue("id"));
        r.setCookie = "SID=" + sid + "; Path=/";
        u.put("access_token", token);
        return obj("access_token", token, "user", userBean(u));
    }

    /** UserDataBean.UserBean and UserCenterBean in one: the app reads both from the same paths. */
    private JSONObject userBean(JSONObject u) {
        JSONObject v = merge(JSON.parseObject(USER), u);
        v.remove("access_token");
        v.remove("wechat");
        long done = doneCount(u);
        // Level, progress and rank come from finished tasks owned by the user: 23 done gives level
        // 3, 7 to go and growth 0.3. Rank is one plus the number of users with more.
        v.put("user_level", done / 10 + 1);
        v.put("upgrade_remaining", 10 - done % 10);
        v.put("growth_percentage", done % 10 / 10.0);
        v.put("rank", 1 + users.stream().filter(o -> doneCount(o) > done).count());
        v.put("operate_status", u.getIntValue("is_receive") == 1 ? 1 : 0);
        v.put("have_illeagl", violations.stream().anyMatch(x -> x.getIntValue("user_id") == u.getIntValue("id")
                && x.getIntValue("status") == 0) ? 1 : 0);
        return v;
    }

    private long doneCount(JSONObject u) {
        return tasks.values().stream().filter(t -> t.getIntValue("owner") == u.getIntValue("id")
                && "done".equals(t.getString("phase"))).count();
    }

    // ---------------------------------------------------------------- task lists and common task actions

    private void taskRoutes() {
        on("/task/task", r -> {
            boolean fresh = r.i("status", 0) == 0;
            JSONObject v = counts(r);
            v.put("list", page(tasks.values().stream().filter(t -> fresh ? pool(t, r) : mine(t, r, "doing"))
                    .map(this::taskView).collect(toList()), r));
            return v;
        });
        on("/task/task-cnt", this::counts);
        on("/task/history", r -> page(tasks.values().stream()
                .filter(t -> mine(t, r, "done", "cancel") && t.getIntValue("task_type") == r.i("task_type"))
                .sorted(Comparator.comparingLong((JSONObject t) -> t.getLongValue("end_time")).reversed())
                .map(this::taskView).collect(toList()), r));
        on("/task/task-detail", r -> taskView(task(r)));
        on("/task/history-detail", r -> taskView(task(r)));
        on("/task/receive-task", r -> {
            JSONObject t = task(r);
            failIf(!"new".equals(t.getString("phase")), 1, "任务已被领取");
            failIf(!pool(t, r), 10011, "该任务不在你所在的城市");
            failIf(t.getIntValue("task_type") == 1 && t.getIntValue("order_status") == 1, 10014, "订单已取消");
            t.put("owner", uid(r));
            t.put("phase", "doing");
            t.put("receipt_time", now());
            return null;
        });
        on("/task/start-task", r -> {
            JSONObject t = doing(r);
            switch (t.getIntValue("task_type")) {
                case 0 -> {
                    t.put("dispatch_status", 1);
                    carOf(t).put("status", 9);
                }
                case 1 -> t.put("order_status", t.getIntValue("order_status") == 3 ? 4 : t.getIntValue("order_status"));
                case 2 -> t.put("rear_status", 2);
                case 3 -> t.put("clean_status", 2);
                default -> {
                }
            }
            t.put("start_time", now());
            t.put("blue_tooth", r.i("blue_tooth", 0));
            return null;
        });
        on("/task/user-cancel", r -> {
            JSONObject t = task(r);
            failIf(!pool(t, r) && !mine(t, r, "doing"), 1, "任务已结束");
            t.put("owner", uid(r));
            t.put("cancel_reason", r.s("reason"));
            close(t, "cancel");
            if (t.getLongValue("start_time") == 0) {
                return null;
            }
            // A cancel after the task started leaves the car away from its store. So a running
            // dispatch task to the nearest store, by straight-line distance, is opened for the
            // same user, and its id is returned.
            JSONObject c = carOf(t), st = nearest(stores, c.getJSONArray("location"));
            JSONObject back = newTask(0, c, r, "doing");
            back.putAll(obj("dispatch_reson", "客户取消订单，车辆还回网点", "store_id", st.get("store_id"),
                    "arrive_place", st.get("store_name"), "arrive_location", st.get("location"),
                    "from_task_id", t.get("task_id"), "from_task_type", 1));
            return obj("task_id", back.get("task_id"));
        });
        on("/task/cancel-task", r -> {
            JSONObject t = doing(r);
            t.put("cancel_reason", r.s("reason"));
            close(t, "cancel");
            return null;
        });
        on("/task/trans-task", r -> {
            JSONObject t = doing(r);
            t.put("trans_reason", r.s("reason"));
            t.put("owner", 0);
            t.put("phase", "new");
            return null;
        });
        on("/task/change-store", r -> {
            JSONObject t = doing(r);
            need(r, "reason");
            String q = r.s("reason");
            JSONObject st = stores.stream().filter(s -> q.equals(s.getString("store_id"))
                    || s.getString("store_name").contains(q) || q.contains(s.getString("store_name"))).findFirst().orElse(null);
            t.put("store_id", st == null ? 0 : st.get("store_id"));
            t.put("arrive_place", st == null ? q : st.get("store_name"));
            if (st != null) {
                t.put("arrive_location", st.get("location"));
            }
            return null;
        });
        on("/task/change-car", r -> {
            JSONObject t = doing(r), c = car(r.i("car_id"));
            failIf(c.getIntValue("status") != 0, 10009, "该车辆当前不可用");
            t.putAll(obj("car_id", c.get("car_id"), "change_reason", r.s("reason"), "start_place", c.get("address"),
                    "start_location", c.get("location")));
            return null;
        });
        on("/task/upload-carimg", r -> {
            JSONObject t = doing(r);
            arr(t, "task_img").addAll(imgs(r, "car_img[]"));
            arr(t, "task_img").addAll(r.imgs("more_img[]"));
            arr(t, "task_img").addAll(r.imgs("far_car_img[]"));
            return null;
        });
        on("/task/re-submit", r -> {
            JSONObject t = own(r);
            failIf(t.getIntValue("verify_status") != 2, 1, "该记录无需重新提交");
            switch (t.getIntValue("task_type")) {
                case 3 -> t.put("clean_amount", num(r.d("wash_amount")));
                case 4 -> {
                    t.putAll(obj("oil_memo", r.s("memo"), "oil_amount", num(r.d("oil_amount")),
                            "oil_pay_channel", r.i("pay_channel", 0), "oil_cardno", r.s("oil_cardno")));
                    if (!r.imgs("ticket_img[]").isEmpty()) {
                        t.put("oil_ticket_img", r.imgs("ticket_img[]"));
                    }
                }
                case 6 -> {
                    t.put("stop_price", num(r.d("stop_money")));
                    if (!r.imgs("invoice_img[]").isEmpty()) {
                        t.put("invoice_img", r.imgs("invoice_img[]"));
                    }
                }
                default -> throw new Fail(1, "该任务不能重新提交");
            }
            t.putAll(obj("verify_status", 0, "verify_memo", "", "submit_time", now()));
            return null;
        });
        on("/task/give-user", r -> {
            JSONObject t = doing(r), c = carOf(t);
            // a customer who collected the car (type 0) may do so before the staff picked it up
            failIf(t.getIntValue("order_status") != 4 && r.i("type", 1) != 0, 10010, "请先取车再交车");
            c.putAll(obj("address", r.has("car_address") ? r.s("car_address") : t.get("arrive_place"),
                    "location", t.get("arrive_location"), "status", 2, "store_id", 0));
            t.putAll(obj("give_type", r.i("type", 1), "stop_money", r.s("stop_money"), "stop_remark", r.s("stop_remark"),
                    "order_status", 5));
            // the hand-over against the agreed arrive_time (none agreed: now), as the history row reads it:
            // "flag-text", flag 0 late (by the minutes of the text), 1 on time (that many minutes early)
            t.putIfAbsent("arrive_time", now());
            long late = now() - t.getLongValue("arrive_time");
            // E.g. handing over 61 s late gives 0-2 (minutes rounded up), and 130 s early gives
            // 1-2 (rounded down), each followed by the minutes suffix.
            t.put("arrive_desc", (late > 0 ? "0-" + (late + 59) / 60 : "1-" + -late / 60) + "分钟");
            if (r.d("stop_money") > 0) {
                parkFee(t, r);
            }
            close(t, "done");
            return null;
        });
        on("/task/update-task-time", r -> {
            JSONObject t = doing(r);
            int minutes = r.i("times");
            if (r.i("type", 0) == 0) {
                t.put("arrive_time", t.getLongValue("arrive_time") + minutes * 60L);
            } else {
                t.put("wash_minutes", minutes);
            }
            return obj("key", "", "key_commend", "", "commends", List.of());
        });
        on("/task/select-oil-station", r -> {
            JSONObject t = doing(r), c = carOf(t), st = nearest(stations, c.getJSONArray("location"));
            // Travel time is the straight-line distance at 30 km/h plus 900 s: a station 15 km
            // away gives 1800 + 900 = 2700 s.
            long seconds = Math.round(km(st.getJSONArray("location"), c.getJSONArray("location")) / 30 * 3600) + 900;
            t.put("oil_station_name", st.get("station_name"));
            t.put("oil_station_location", st.get("location"));
            return obj("station_name", st.get("station_name"), "oil_time", seconds, "location", st.get("location"));
        });
        // Dispatch: the end of a dispatch or car-affairs task places the car at a store; without one, code 2
        // hands the app the stores to choose from, and a task no longer running answers 80000.
        H end = r -> {
            JSONObject t = task(r);
            failIf(!mine(t, r, "doing"), 80000, "任务状态已变更，请刷新");
            failIf(t.getIntValue("task_type") == 0 && t.getIntValue("dispatch_status") != 1, 1, "请先开始调度");
            JSONObject c = carOf(t), st = store(r.has("store_id") ? r.i("store_id") : t.getIntValue("store_id"));
            if (st == null) {
                throw new Fail(2, "请选择还车网点", stores.stream().filter(s -> s.getString("city").equals(c.getString("city")))
                        .map(s -> obj("id", s.get("store_id"), "store_name", s.get("store_name"))).collect(toList()));
            }
            double stop = r.d("stop_money");
            Number odometer = r.has("odometer") ? num(r.d("odometer")) : null;
            JSONObject check = new JSONObject(true);
            // Parameters named check_info[key] are gathered into one object keyed by the text
            // between the brackets, e.g. check_info[tyre]=ok becomes {tyre: ok}.
            r.p.forEach((k, v) -> {
                if (k.startsWith("check_info[") && k.endsWith("]")) {
                    check.put(k.substring(11, k.length() - 1), v);
                }
            });
            t.putAll(obj("check_info", check, "store_id", st.get("store_id"), "arrive_place", st.get("store_name"),
                    "arrive_location", st.get("location"), "stop_money", r.s("stop_money")));
            c.putAll(obj("store_id", st.get("store_id"), "location", st.get("location"), "status", 0,
                    "address", r.has("car_address") ? r.s("car_address") : st.get("store_name")));
            if (odometer != null) {
                c.put("odometer", odometer);
            }
            if (r.has("oil_num")) {
                c.put("oil_num", r.s("oil_num"));
            }
            if (stop > 0) {
                parkFee(t, r);
            }
            close(t, "done");
            return null;
        };
        on("/task/end-dispatch", end);
        on("/task/end-car-rear", end);
        on("/task/end-dispatch-confirm", r -> {
            JSONObject t = doing(r);
            t.put("end_reason", r.s("reason"));
            carOf(t).put("status", 0);
            close(t, "done");
            return null;
        });
        on("/task/dispatch-to-send", r -> {
            JSONObject t = doing(r);
            failIf(t.getIntValue("task_type") != 0, 1, "只有调度任务可以转送车");
            t.putAll(obj("task_type", 1, "order_type", 1, "order_status", 3));
            return null;
        });
        on("/task/create-dispath-no-task", r -> {
            JSONObject c = car(r.i("car_id"));
            List<String> photos = imgs(r, "car_img[]");
            JSONObject t = newTask(0, c, r, "doing");
            t.putAll(obj("dispatch_reson", r.s("reason"), "task_img", photos, "receipt_time", now()));
            return obj("task_id", t.get("task_id"), "task_type", 0);
        });
        on("/car/latest-order", r -> {
            JSONObject c = carByPlate(r.s("car_plate"));
            return tasks.values().stream()
                    .filter(t -> t.getIntValue("task_type") == 1 && t.getIntValue("car_id") == c.getIntValue("car_id"))
                    .sorted(Comparator.comparingInt((JSONObject t) -> t.getIntValue("task_id")).reversed())
                    .map(this::taskView)
                    .map(v -> obj("order_no", v.getJSONObject("order_info").get("order_no"),
                            "order_start_time", v.getJSONObject("order_info").get("use_time"), "order_end_time", v.get("end_time"),
                            "start_store", v.get("start_place"), "return_store", v.get("arrive_place"),
                            "end_car_img", v.get("task_img"), "user_info", v.get("user_info")))
                    .collect(toList());
        });
    }

    private JSONObject counts(Req r) {
        return obj("new_cnt", tasks.values().stream().filter(t -> pool(t, r)).count(),
                "work_cnt", tasks.values().stream().filter(t -> mine(t, r, "doing")).count());
    }

    /** The open tasks of the staff member's city. */
    private boolean pool(JSONObject t, Req r) {
        return "new".equals(t.getString("phase")) && carOf(t).getString("city").equals(r.user.getString("city"));
    }

    private void parkFee(JSONObject t, Req r) {
        JSONObject f = record(6, t, r);
        f.putAll(obj("stop_price", num(r.d("stop_money")), "invoice_img", r.imgs("invoice_img[]"),
                "stop_remark", r.s("stop_remark"), "verify_status", 0));
        close(f, "done");
    }

    private JSONObject taskView(JSONObject t) {
        JSONObject c = carOf(t), v = merge(JSON.parseObject(TASK), t), st = store(t.getIntValue("store_id"));
        JSONObject op = user(t.getIntValue("owner"));
        for (String k : List.of("car_plate", "car_brand", "brand_cate", "city")) {
            v.put(k, c.get(k));
        }
        v.put("fist_car_brand", c.get("car_brand"));
        v.put("car_info", carView(c, true));
        v.getJSONObject("user_info").put("phone", v.getJSONObject("user_info").get("user_phone_number"));
        if (st != null) {
            v.put("store_info", obj("store_id", st.get("store_id"), "store_name", st.get("store_name"),
                    "locatoin", st.get("location"), "fence", st.get("fence")));
        }
        if (op != null) {
            v.put("op_info", obj("user_id", op.get("id"), "phone", op.get("phone"), "username", op.get("nickname")));
        }
        return v;
    }

    // ---------------------------------------------------------------- cars: detail, map, search, control, damage

    private void carRoutes() {
        on("/car/car-detail", r -> {
            JSONObject c = car(r.i("car_id")), v = carView(c, false), t = tasks.get(r.i("task_id", 0));
            v.put("task_type", r.i("task_type", 0));
            if (t != null) {
                v.put("reason", t.get("dispatch_reson"));
                v.put("reason_type", t.get("rear_type"));
            }
            return v;
        });
        on("/car/car-info", r -> carsBean(car(r.i("car_id"))));
        // Type 2 brings the cars, 4 the stores, 3 (the staff map's zone load) the stores for their
        // fences; the city's yy_area comes whatever the type.
        on("/car/streamline-map", r -> {
            List<String> types = Arrays.asList(r.s("type").split(","));
            List<String> parking = Arrays.asList(r.s("store_parking_type").split(","));
            return obj("cars", !r.has("type") || types.contains("2") ? cars.values().stream()
                            .filter(c -> !r.has("car_id") || c.getString("car_id").equals(r.s("car_id")))
                            .map(this::carsBean).collect(toList()) : List.of(),
                    "stores", !r.has("type") || types.contains("4") || types.contains("3") ? stores.stream()
                            .filter(s -> !r.has("store_parking_type") || parking.contains(s.getString("parking_type")))
                            .collect(toList()) : List.of(),
                    "yy_area", config.getJSONObject("city").get("yy_area"));
        });
        on("/car/info", r -> {
            JSONArray at = car(r.i("car_id")).getJSONArray("location");
            return obj("location", at, "lng", at.get(0), "lat", at.get(1), "longitude", at.get(0), "latitude", at.get(1));
        });
        on("/site/carplate", r -> {
            String q = r.s("car_plate").toUpperCase(), city = r.s("city");
            return cars.values().stream().filter(c -> c.getString("car_plate").toUpperCase().contains(q)
                            && (city.isEmpty() || city.contains(c.getString("city")) || c.getString("city").contains(city)))
                    .map(c -> {
                        JSONObject v = carView(c, false), fix = active(c, t -> t.getIntValue("task_type") == 5);
                        v.put("reapir_address", fix == null ? "" : fix.getString("repair_address"));
                        return v;
                    }).collect(toList());
        });
        on("/car/change-labels", r -> {
            JSONObject c = car(r.i("car_id"));
            need(r, "label");
            JSONObject labels = c.getJSONObject("car_labels");
            if (labels == null) {
                c.put("car_labels", labels = obj("system", new JSONArray()));
            }
            JSONArray custom = arr(labels, "custom");
            if (r.i("type", 0) == 0) {
                if (!custom.contains(r.s("label"))) {
                    custom.add(r.s("label"));
                }
            } else if (!custom.remove(r.s("label"))) {
                throw new Fail(1, "该标签不存在");
            }
            return null;
        });
        on("/car/manual-close", r -> {
            JSONObject c = car(r.i("car_id"));
            need(r, "type");
            c.put("close_reason", r.s("type"));
            if (r.s("type").equals("power_lock")) {
                c.put("power_lock", 0);
            }
            return null;
        });
        H control = r -> {
            JSONObject c = online(r);
            failIf(r.i("task_id", 0) > 0 && !mine(task(r), r), 10011, "无权控制该车辆");
            switch (r.s("action")) {
                case "unlock" -> c.put("gate", 1);
                case "lock" -> c.put("gate", 0);
                case "powerON", "restart" -> c.put("power_lock", 1);
                case "powerOFF" -> c.put("power_lock", 0);
                case "end_task" -> c.putAll(obj("gate", 0, "power_lock", 0));
                case "getGPS" -> c.put("gps_time", now());
                default -> throw new Fail(10012, "未知的控制指令: " + r.s("action"));
            }
            c.put("last_action", r.s("action"));
            // with a Bluetooth link up the app runs the box's own command itself
            return obj("commends", r.i("blue_tooth", 0) == 1 && !c.getString("blue_tooth_mac").isEmpty()
                    ? List.of(box(r.s("action"))) : List.of());
        };
        on("/car/control", control);
        on("/car/control-no-task", control);
        on("/car/find-car", r -> {
            online(r).put("find_time", now());
            return null;
        });
        // a car with a box is unlocked and powered on at the start of a task, locked at its end, and asked for its
        // status before the end (the box then reports it): the box's own commands, which the app passes through
        H commands = r -> {
            JSONObject c = car(r.i("car_id"));
            List<String> actions = c.getString("blue_tooth_mac").isEmpty() ? List.of()
                    : r.path.equals("/car/start-task") ? List.of("unlock", "powerON")
                    : r.path.equals("/car/end-task") ? List.of("lock") : List.of("status");
            return obj("key", "", "key_commend", "", "commends", actions.stream().map(Api::box).collect(toList()));
        };
        on("/car/start-task", commands);
        on("/car/end-task", commands);
        on("/car/car-status", commands);
        on("/car/report-data", r -> {
            car(r.i("car_id")).putAll(obj("report_data", r.s("data"), "report_time", now()));
            return null;
        });
        on("/car/logs", r -> {
            JSONObject c = car(r.i("car_id"));
            try {
                arr(c, "blue_logs").addAll(JSON.parseArray(r.s("logs")));
            } catch (RuntimeException e) {
                throw new Fail(10003, "参数格式错误: logs");
            }
            return null;
        });
        on("/car/set-car-dispatch-status", r -> {
            JSONObject c = car(r.i("car_id"));
            c.put("dispatch_status", r.i("status"));
            // a car in dispatch takes no orders (9) or takes them (13): the app's switch turns one into the other (1: takes them)
            if (c.getIntValue("status") == 9 || c.getIntValue("status") == 13) {
                c.put("status", r.i("status") == 1 ? 13 : 9);
            }
            return null;
        });
        on("/car/get-car-damage", r -> damageOf(r.i("car_id")).entrySet().stream()
                .map(e -> obj("p_id", e.getKey(), "imgs", e.getValue(), "img", e.getValue().get(0))).collect(toList()));
        on("/car/add-car-damage-v2", r -> {
            car(r.i("car_id"));
            int part = r.i("p_id");
            List<String> photos = imgs(r, "damage[]");
            damageOf(r.i("car_id")).computeIfAbsent(part, k -> new JSONArray()).addAll(photos);
            return null;
        });
        on("/car/add-car-damage", r -> {
            car(r.i("car_id"));
            int added = 0;
            for (Map.Entry<String, List<String>> e : r.files.entrySet()) {
                Matcher m = DAMAGE.matcher(e.getKey());
                if (m.matches() && !e.getValue().isEmpty()) {
                    damageOf(r.i("car_id")).computeIfAbsent(Integer.parseInt(m.group(1)), k -> new JSONArray()).addAll(e.getValue());
                    added++;
                }
            }
            failIf(added == 0, 10006, "请上传伤痕照片");
            return null;
        });
        on("/car/del-car-damage", r -> {
            failIf(damageOf(r.i("car_id")).remove(r.i("p_id")) == null, 1, "该部位没有照片");
            return null;
        });
    }

    /** The box's own command for an action: 40 31 01 01 code code 0D, code 1 unlock ... 7 end_task, 8 status. */
    private static String box(String action) {
        // The code byte is the action's place in this list plus one, written twice in hex: powerON
        // gives 03 and the text 4031010103030D.
        int code = List.of("unlock", "lock", "powerON", "powerOFF", "restart", "getGPS", "end_task", "status").indexOf(action) + 1;
        return String.format("40310101%02X%02X0D", code, code);
    }

    /** The car named by car_id, refused while its box is offline. */
    private JSONObject online(Req r) {
        JSONObject c = car(r.i("car_id"));
        failIf(c.getIntValue("offline_status") == 1, 10012, "车辆离线，无法控制");
        return c;
    }

    private Map<Integer, JSONArray> damageOf(int carId) {
        return damage.computeIfAbsent(carId, k -> new TreeMap<>());
    }

    /** The car as CarDetailBean / TaskDetailBean.CarInfoBean read it; the task beans get the MAC encrypted. */
    private JSONObject carView(JSONObject c, boolean encryptMac) {
        JSONObject v = merge(JSON.parseObject(CAR), c), st = store(c.getIntValue("store_id"));
        v.put("store_name", st == null ? "" : st.get("store_name"));
        v.put("full_address", c.get("address"));
        v.put("damage_count", damageOf(c.getIntValue("car_id")).size());
        String mac = c.getString("blue_tooth_mac");
        if (mac != null && !mac.isEmpty()) {
            // Task views get the MAC AES-encrypted with MAC_KEY. Other views get a colon after
            // every pair of characters except the last, e.g. AABBCCDDEEFF becomes
            // AA:BB:CC:DD:EE:FF.
            v.put("blue_tooth_mac", encryptMac ? aes(true, MAC_KEY, mac) : mac.replaceAll("(..)(?!$)", "$1:"));
        }
        return v;
    }

    /** CarStoreBean.CarsBean: the map's view of a car (car_id as text). */
    private JSONObject carsBean(JSONObject c) {
        JSONObject v = carView(c, false), send = active(c, t -> t.getIntValue("task_type") == 1);
        v.putAll(obj("id", c.get("car_id"), "car_id", c.getString("car_id"), "third_name", v.get("third_company"),
                "store", v.get("store_name"), "order_id", send == null ? "" : send.getJSONObject("order_info").getString("order_id"),
                "dispatch_user", nick(active(c, t -> t.getIntValue("task_type") == 0)),
                "plan_user", nick(active(c, t -> t.getIntValue("task_type") != 0))));
        return v;
    }

    private JSONObject active(JSONObject c, Predicate<JSONObject> p) {
        return tasks.values().stream().filter(t -> t.getIntValue("car_id") == c.getIntValue("car_id")
                && "doing".equals(t.getString("phase")) && p.test(t)).findFirst().orElse(null);
    }

    private String nick(JSONObject t) {
        return t == null ? "" : user(t.getIntValue("owner")).getString("nickname");
    }

    // ---------------------------------------------------------------- refuel and wash records

    private void recordRoutes() {
        on("/task/add-oil-v2", r -> {
            JSONObject t = own(r), c = carOf(t);
            if (!r.has("oil_status")) {
                List<String> photos = imgs(r, "start_img[]");
                JSONObject o = record(4, t, r);
                o.putAll(obj("oil_pre_img", photos, "oil_start_time", now()));
                t.putAll(obj("loading_add_oil_id", o.get("task_id"), "loading_add_oil_img_path", photos));
                return obj("oil_id", o.get("task_id"), "oil_num", num(c.getDoubleValue("oil_num")), "img_path", photos);
            }
            JSONObject o = tasks.get(r.i("oil_id"));
            failIf(o == null || o.getIntValue("task_type") != 4 || !mine(o, r, "draft"), 1, "加油记录不存在或已提交");
            oilFields(o, r);
            if (r.i("oil_status") == 1) {
                finishOil(o, t);
            }
            return obj("oil_id", o.get("task_id"), "oil_num", o.get("oil_num"), "img_path", o.get("oil_end_img"));
        });
        on("/task/save-add-oil-tmp-img", r -> {
            JSONObject o = tasks.get(r.i("oil_id"));
            failIf(o == null || o.getIntValue("task_type") != 4 || !mine(o, r, "draft"), 1, "加油记录不存在或已提交");
            arr(o, "oil_gun_license_plate_img").addAll(imgs(r, "oil_gun_license_plate_img[]"));
            tasks.get(o.getIntValue("from_task_id")).put("loading_gun_plate_img_path", o.get("oil_gun_license_plate_img"));
            return obj("oil_id", o.get("task_id"), "gun_plate_img_path", o.get("oil_gun_license_plate_img"));
        });
        on("/task/add-oil", r -> {
            JSONObject t = own(r);
            imgs(r, "start_img[]");
            JSONObject o = record(4, t, r);
            o.put("oil_start_time", now());
            oilFields(o, r);
            if (r.i("oil_status", 1) != 2) {
                finishOil(o, t);
            }
            return null;
        });
        on("/task/clean-car-v2", r -> {
            JSONObject t = own(r), c = carOf(t);
            int status = r.i("clean_status", 0);
            if (status == 0) {
                List<String> photos = imgs(r, "start_img[]");
                JSONObject w = record(3, t, r);
                w.putAll(obj("clean_pre_img", photos, "start_time", now(), "start_place", c.get("address")));
                t.putAll(obj("loading_clean_id", w.get("task_id"), "loading_clean_img_path", photos, "car_place", c.get("address")));
                return obj("clean_id", w.get("task_id"), "car_place", c.get("address"));
            }
            // Without clean_id, the record named by the task's loading_clean_id is used. Status 3
            // finishes it; any other nonzero status cancels it if it is this user's draft.
            JSONObject w = tasks.get(r.i("clean_id", t.getIntValue("loading_clean_id")));
            if (status == 3) {
                failIf(w == null || w.getIntValue("task_type") != 3 || !mine(w, r, "draft"), 1, "洗车记录不存在或已提交");
                w.putAll(obj("clean_end_img", imgs(r, "end_img[]"), "clean_amount", num(r.d("amount")), "verify_status", 0));
                if (r.has("address")) {
                    w.put("start_place", r.s("address"));
                }
                close(w, "done");
                c.put("clean_time", now());
            } else if (w != null && mine(w, r, "draft")) {
                close(w, "cancel");
            }
            t.putAll(obj("loading_clean_id", -1, "loading_clean_img_path", List.of()));
            // a wash task itself stays running (clean_status 2) till it is ended; another task keeps the record's state
            if (t.getIntValue("task_type") != 3) {
                t.put("clean_status", status);
            }
            return null;
        });
        on("/task/clean-car", r -> {
            JSONObject t = own(r);
            List<String> photos = imgs(r, "start_img[]");
            JSONObject w = record(3, t, r);
            int status = r.i("clean_status", 3);
            w.putAll(obj("clean_pre_img", photos, "clean_end_img", r.imgs("end_img[]"),
                    "clean_amount", num(r.d("amount")), "start_place", r.s("address"), "start_time", now(), "verify_status", 0));
            t.put("clean_status", status);
            close(w, status == 4 ? "cancel" : "done");
            if (status != 4) {
                carOf(t).put("clean_time", now());
            }
            return null;
        });
        on("/task/end-clean", r -> {
            JSONObject t = doing(r);
            failIf(t.getIntValue("loading_clean_id") > 0, 1, "请先完成洗车记录");
            close(t, "done");
            return null;
        });
    }

    private void oilFields(JSONObject o, Req r) {
        String card = r.s("oil_cardno");
        Object station = r.user.getJSONArray("oil_card_list") == null ? null : r.user.getJSONArray("oil_card_list").stream()
                .map(x -> (JSONObject) x).filter(x -> card.equals(x.getString("card_number")))
                .map(x -> x.get("gas_station")).findFirst().orElse(null);
        o.putAll(obj("oil_num", num(r.d("oil_num")), "oil_amount", num(r.d("oil_amount")),
                "oil_pay_channel", r.i("pay_channel", 0), "oil_cardno", card, "oil_memo", r.s("memo"),
                "oil_status", r.i("oil_status", 1), "gas_station", station != null ? station
                        : tasks.get(o.getIntValue("from_task_id")).getString("oil_station_name")));
        for (String f : List.of("start_img", "end_img", "oil_gun_license_plate_img", "ticket_img")) {
            arr(o, f.equals("start_img") ? "oil_pre_img" : f.startsWith("oil") ? f : "oil_" + f).addAll(r.imgs(f + "[]"));
        }
    }

    /** A finished refuel: the record goes to review and history, the car's tank level goes up. */
    private void finishOil(JSONObject o, JSONObject t) {
        o.putAll(obj("oil_end_time", now(), "verify_status", 0));
        close(o, "done");
        t.putAll(obj("loading_add_oil_id", -1, "loading_add_oil_img_path", List.of(),
                "loading_gun_plate_img_path", List.of(), "oil_status", 1));
        JSONObject c = carOf(t);
        double box = c.getDoubleValue("oil_box_size");
        if (box > 0) {
            // The tank level is a percentage. A 50 L tank at 40 that takes 20 L rises by 40 to 80;
            // the level is capped at 100 and stored rounded as text. With no tank size the level
            // is left unchanged.
            double level = Math.min(100, c.getDoubleValue("oil_num") + o.getDoubleValue("oil_num") / box * 100);
            c.put("oil_num", String.valueOf(Math.round(level)));
        }
    }

    // ---------------------------------------------------------------- car affairs, insurance, repair, upkeep

    private void rearRoutes() {
        H create = r -> {
            JSONObject c = r.path.endsWith("no-task") ? car(r.i("car_id")) : carByPlate(r.s("car_plate"));
            int type = r.i("rear_type");
            failIf(!config.getJSONObject("rear_type").containsKey(String.valueOf(type)), 10003, "车务类型不存在");
            // Offline: handled on the spot during the current task, kept as a finished record of it.
            boolean offline = r.i("offline", 0) == 1;
            JSONObject t = newTask(2, c, r, offline ? "doing" : "new");
            t.putAll(obj("rear_type", type, "dispatch_reson", r.s("task_dec"), "task_img", r.imgs("car_img[]")));
            if (r.has("car_address")) {
                t.put("arrive_place", r.s("car_address"));
                c.put("address", r.s("car_address"));
            }
            JSONObject from = tasks.get(r.i("task_id", 0));
            if (offline && from != null) {
                t.putAll(obj("from_task_id", from.get("task_id"), "from_task_type", from.get("task_type")));
            }
            if (offline) {
                close(t, "done");
            }
            return null;
        };
        on("/task/create-rear", create);
        on("/task/create-rear-no-task", create);
        on("/task/add-kf-task", r -> {
            JSONObject c = carByPlate(r.s("car_plate"));
            need(r, "reason");
            List<String> photos = imgs(r, "car_img[]");
            JSONObject t = newTask(2, c, r, "new");
            t.putAll(obj("rear_type", 8, "dispatch_reson", r.s("reason"), "task_img", photos));
            if (r.has("order_id")) {
                t.put("order_info", obj("order_id", r.i("order_id")));
            }
            return null;
        });
        on("/car-rear/start-rear", r -> {
            JSONObject t = own(r);
            t.put("rear_status", Math.max(2, t.getIntValue("rear_status")));
            t.putIfAbsent("start_time", now());
            return null;
        });
        on("/car-rear/rear-to-safe", r -> {
            JSONObject t = doing(r), s = newTask(2, carOf(t), r, "doing");
            s.putAll(obj("rear_type", 11, "dispatch_reson", t.get("dispatch_reson"), "from_task_id", t.get("task_id"),
                    "from_task_type", 2, "receipt_time", now()));
            close(t, "done");
            return obj("task_id", s.get("task_id"), "task_type", 2);
        });
        on("/car-rear/end-safe", r -> {
            close(doing(r), "done");
            return null;
        });
        on("/car-rear/add-safe-memo", r -> {
            JSONObject t = own(r);
            if (r.has("repair_address")) {
                t.put("repair_address", r.s("repair_address"));
            }
            for (String k : List.of("fix_duty_memo", "fix_loss_memo", "repair_address_memo",
                    "repair_deposit_memo", "repair_deposit_later_memo")) {
                if (r.p.containsKey(k)) {
                    t.put(k, r.s(k));
                }
            }
            for (String k : List.of("repair_deposit", "repair_deposit_later")) {
                if (r.has(k)) {
                    t.put(k, num(r.d(k)));
                }
            }
            arr(t, "fix_duty_img").addAll(r.imgs("fix_duty_img[]"));
            arr(t, "fix_loss_img").addAll(r.imgs("fix_loss_img[]"));
            return null;
        });
        on("/car-rear/damage-amount", r -> {
            JSONObject t = own(r);
            need(r, "repair_content", "repair_amount");
            t.putAll(obj("repair_content", r.s("repair_content"), "repair_amount", num(r.d("repair_amount")),
                    "repair_days", r.i("repair_days", 0), "submit_time", now()));
            if ("doing".equals(t.getString("phase"))) {
                close(t, "done");
            }
            return null;
        });
        on("/car-rear/car-repair-end", r -> {
            JSONObject t = doing(r);
            t.putAll(obj("repair_content", r.s("repair_content"), "repair_amount", num(r.d("repair_amount"))));
            arr(t, "repair_end_img").addAll(r.imgs("car_img[]"));
            if (r.has("car_img")) {
                arr(t, "repair_end_img").add(r.s("car_img"));
            }
            carOf(t).put("status", 0);
            close(t, "done");
            return null;
        });
        on("/site/repair-address", r -> shops.stream().filter(s -> !r.has("city")
                || r.s("city").contains(s.getString("city")) || s.getString("city").contains(r.s("city"))).collect(toList()));
        on("/car-rear/start-repair", r -> {
            JSONObject t = doing(r), c = carOf(t);
            need(r, "repair_address");
            JSONObject m = newTask(5, c, r, "doing");
            m.putAll(obj("repair_status", 1, "repair_type", r.i("repair_type", 0), "repair_address", r.s("repair_address"),
                    "arrive_place", r.s("repair_address"), "repair_content", r.s("repair_content"),
                    "repair_amount", num(r.d("repair_amount")), "estimate_repair_money", num(r.d("repair_amount")),
                    "repair_days", r.i("repair_time", 0), "task_img", r.imgs("car_img[]"), "from_task_id", t.get("task_id"),
                    "from_task_type", 2, "receipt_time", now()));
            t.put("stop_money", r.s("stop_money"));
            if (r.d("stop_money") > 0) {
                parkFee(t, r);
            }
            // the car's status is the repair's kind: 5 no fee (also when none was chosen), 8 at own cost
            c.putAll(obj("status", r.i("repair_type", 0) == 8 ? 8 : 5, "address", r.s("repair_address"), "store_id", 0));
            close(t, "done");
            return null;
        });
        on("/car-rear/repair-start", r -> {
            JSONObject t = doing(r);
            failIf(t.getIntValue("repair_status") != 1, 1, "当前状态不能开始维修");
            t.putAll(obj("repair_status", 2, "start_time", now()));
            return null;
        });
        on("/car-rear/repair-apply-factory", r -> {
            JSONObject t = doing(r);
            failIf(t.getIntValue("repair_status") != 2 && t.getIntValue("repair_status") != 7, 1, "当前状态不能申请出厂");
            t.putAll(obj("repair_end_img", imgs(r, "end_img[]"), "repair_content", r.s("repair_content"),
                    "repair_amount", num(r.d("repair_amount")), "repair_days", r.i("repair_days", 0),
                    "repair_status", 3, "verify_status", 0));
            arr(t, "task_img").addAll(r.imgs("start_img[]"));
            carOf(t).put("status", 0);
            close(t, "done");
            return null;
        });
        on("/car-rear/repair-reapply", r -> {
            JSONObject t = own(r);
            failIf(t.getIntValue("repair_status") != 5, 1, "当前状态不能重新提交");
            t.putAll(obj("repair_content", r.s("repair_content"), "repair_amount", num(r.d("repair_amount")),
                    "repair_days", r.i("repair_day", 0), "repair_status", 1, "verify_memo", "", "phase", "doing"));
            arr(t, "task_img").addAll(r.imgs("start_img[]"));
            return null;
        });
        on("/car-rear/add-quick-repair", r -> {
            JSONObject t = own(r);
            need(r, "repair_content");
            List<String> photos = imgs(r, "car_img[]");
            arr(t, "quick_repairs").add(obj("repair_content", r.s("repair_content"),
                    "repair_amount", num(r.d("repair_amount")), "imgs", photos, "create_time", now()));
            arr(t, "task_img").addAll(photos);
            return null;
        });
        on("/task/add-keep", r -> {
            JSONObject c = carOf(own(r));
            need(r, "keep_time", "keep_miles");
            arr(c, "keep_records").add(obj("keep_time", r.s("keep_time"), "keep_miles", num(r.d("keep_miles")),
                    "keep_content", r.s("keep_content"), "keep_place", r.s("keep_place"),
                    "keep_amount", num(r.d("keep_amount")), "op_uid", uid(r)));
            c.put("local_keep_str", r.s("keep_time") + " " + r.s("keep_miles") + "km");
            // The next upkeep is shown 5000 km past the given mileage, e.g. 12000 becomes 17000km.
            c.put("next_keep_str", num(r.d("keep_miles") + 5000) + "km");
            return null;
        });
        on("/app/upgrade", r -> {
            JSONObject v = (JSONObject) app.clone();
            v.remove("package_file");
            v.put("package_url", base + "/files/sydevia_" + v.getString("app_new_version") + ".apk");
            return v;
        });
        on("/site/config", r -> {
            JSONObject v = JSON.parseObject(config.toJSONString(), Feature.OrderedField), pages = v.getJSONObject("wap_page");
            new ArrayList<>(pages.keySet()).forEach(k -> pages.put(k, base + "/wap/" + k));
            return v;
        });
    }

    // ---------------------------------------------------------------- helpers

    private JSONObject user(int id) {
        return users.stream().filter(u -> u.getIntValue("id") == id).findFirst().orElse(null);
    }

    private JSONObject userByPhone(String phone) {
        return users.stream().filter(u -> u.getString("phone").equals(phone)).findFirst().orElse(null);
    }

    private static int uid(Req r) {
        return r.user.getIntValue("id");
    }

    private JSONObject car(int id) {
        JSONObject c = cars.get(id);
        failIf(c == null, 10009, "车辆不存在");
        return c;
    }

    private JSONObject carOf(JSONObject t) {
        return car(t.getIntValue("car_id"));
    }

    /** Plates are matched on their letters and digits: GET values may lose the province character. */
    private JSONObject carByPlate(String plate) {
        String key = plate.replaceAll("[^A-Za-z0-9]", "").toUpperCase();
        return cars.values().stream().filter(c -> c.getString("car_plate").replaceAll("[^A-Za-z0-9]", "").toUpperCase().equals(key))
                .findFirst().orElseThrow(() -> new Fail(10009, "车辆不存在"));
    }

    private JSONObject store(int id) {
        return stores.stream().filter(s -> s.getIntValue("store_id") == id).findFirst().orElse(null);
    }

    private JSONObject task(Req r) {
        JSONObject t = tasks.get(r.i("task_id"));
        failIf(t == null, 1, "任务不存在");
        return t;
    }

    private static boolean mine(JSONObject t, Req r, String... phases) {
        return t.getIntValue("owner") == uid(r) && (phases.length == 0 || Arrays.asList(phases).contains(t.getString("phase")));
    }

    /** The named task, which must be this user's and running. */
    private JSONObject doing(Req r) {
        JSONObject t = task(r);
        failIf(!mine(t, r, "doing"), 1, "该任务不在你的进行中任务里");
        return t;
    }

    /** The named task, which must be this user's (running or finished). */
    private JSONObject own(Req r) {
        JSONObject t = task(r);
        failIf(!mine(t, r), 10011, "无权操作该任务");
        return t;
    }

    private JSONObject newTask(int type, JSONObject c, Req r, String phase) {
        // A task created straight into doing or draft is owned by the caller. A new one has owner
        // 0 and so joins the pool of its car's city. Start and arrive places both begin as the
        // car's current address.
        JSONObject t = obj("task_id", nextId++, "task_type", type, "car_id", c.get("car_id"), "phase", phase,
                "owner", phase.equals("new") ? 0 : uid(r), "dispatch_time", now(), "op_area_name", c.get("op_area_name"),
                "start_place", c.get("address"), "start_location", c.get("location"),
                "arrive_place", c.get("address"), "arrive_location", c.get("location"));
        if (type == 2) {
            t.put("rear_status", 1);
        }
        tasks.put(t.getIntValue("task_id"), t);
        return t;
    }

    /** A refuel, wash or park-fee record of a task, owned by the user, not yet finished. */
    private JSONObject record(int type, JSONObject from, Req r) {
        JSONObject rec = newTask(type, carOf(from), r, "draft");
        rec.putAll(obj("from_task_id", from.get("task_id"), "from_task_type", from.get("task_type")));
        // the task's attach_task lists the kinds of job done in it, as the app reads them: 1 wash, 2 refuel
        int kind = type == 3 ? 1 : type == 4 ? 2 : 0;
        if (kind > 0 && !arr(from, "attach_task").contains(kind)) {
            arr(from, "attach_task").add(kind);
        }
        return rec;
    }

    private static void close(JSONObject t, String phase) {
        t.putAll(obj("phase", phase, "end_time", now(), "submit_time", now()));
        t.putIfAbsent("arrive_time", now()); // the time a record's history row shows
    }

    private static void failIf(boolean bad, int code, String message) {
        if (bad) {
            throw new Fail(code, message);
        }
    }

    private static void need(Req r, String... keys) {
        for (String k : keys) {
            failIf(!r.has(k), 10002, "缺少参数: " + k);
        }
    }

    /** The photos uploaded under these fields, at least one per field. */
    private static List<String> imgs(Req r, String... fields) {
        List<String> all = new ArrayList<>();
        for (String f : fields) {
            failIf(r.imgs(f).isEmpty(), 10006, "请上传照片: " + f);
            all.addAll(r.imgs(f));
        }
        return all;
    }

    private static List<?> page(List<?> l, Req r) {
        // page=3 with count=20 starts at item 40. A page before the first or past the end answers
        // an empty list rather than an error.
        int n = r.i("count", 20), from = (r.i("page", 1) - 1) * n;
        return from < 0 || from >= l.size() ? List.of() : l.subList(from, Math.min(l.size(), from + n));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Whole numbers as integers, so the app's int fields read them too. */
    static Number num(double d) {
        // 3.0 is returned as the long 3 and 2.5 as a double, so whole amounts serialise without a
        // decimal point.
        return d == Math.rint(d) ? (Number) (long) d : (Number) d;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** The list under k, made a mutable JSONArray of its own. */
    static JSONArray arr(JSONObject o, String k) {
        Object v = o.get(k);
        if (v instanceof JSONArray a) {
            return a;
        }
        JSONArray a = v instanceof Collection<?> c ? new JSONArray(new ArrayList<>(c)) : new JSONArray();
        o.put(k, a);
        return a;
    }

    static JSONObject merge(JSONObject into, Map<String, Object> over) {
        over.forEach((k, v) -> {
            if (v instanceof JSONObject && into.get(k) instanceof JSONObject) {
                merge(into.getJSONObject(k), (JSONObject) v);
            } else {
                into.put(k, v);
            }
        });
        return into;
    }

    /** "lng,lat" as [lng, lat], or null. */
    static JSONArray lngLat(String text) {
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new JSONArray(List.of(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]))) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double km(JSONArray a, JSONArray b) {
        if (a == null || b == null || a.size() < 2 || b.size() < 2) {
            return 1e9;
        }
        // This is a flat approximation, not a road or great-circle distance. The longitude
        // difference is scaled by the cosine of a's latitude and degrees become km at 111.2 each,
        // so 0.01° of latitude is 1.112 km. Missing coordinates count as 1e9 km, so nearest passes
        // over them.
        double x = (a.getDoubleValue(0) - b.getDoubleValue(0)) * Math.cos(Math.toRadians(a.getDoubleValue(1)));
        double y = a.getDoubleValue(1) - b.getDoubleValue(1);
        return Math.sqrt(x * x + y * y) * 111.2;
    }

    static JSONObject nearest(List<JSONObject> l, JSONArray at) {
        return l.stream().min(Comparator.comparingDouble(o -> km(o.getJSONArray("location"), at))).orElseThrow();
    }

    /** The app's CryptAESJava: AES/ECB/PKCS5Padding, key = UTF-8 bytes, Base64 text; null when it fails. */
    static String aes(boolean encrypt, String key, String text) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return encrypt ? Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                    : new String(c.doFinal(Base64.getDecoder().decode(text.replace(' ', '+'))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private String hex() {
        byte[] b = new byte[16];
        rnd.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /** A small JPEG, the picture of each photo the seed names. */
    private static byte[] picture() {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(8, 8, 48, 32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        List<JSONObject> l = new ArrayList<>();
        seed.getJSONArray(key).forEach(o -> l.add((JSONObject) o));
        return l;
    }

    /** Seed times below 100000000 are offsets from now (so a seeded deadline is always ahead). */
    private static void shift(JSONObject o, long now) {
        for (Map.Entry<String, Object> e : o.entrySet()) {
            // Only keys ending in _time are shifted, and only when small enough to be an offset,
            // e.g. 3600 becomes an hour from now. Nested objects are walked; arrays are not.
            if (e.getKey().endsWith("_time") && e.getValue() instanceof Number n && Math.abs(n.longValue()) < 100000000L) {
                e.setValue(now + n.longValue());
            } else if (e.getValue() instanceof JSONObject j) {
                shift(j, now);
            }
        }
    }
}
