/*
 * Loads the seed JSON into in-memory lists of areas, users, children, batches, remarks, notices,
 * versions and surveys, and maps each route name to a handler; callers check knows before call,
 * since call looks the route up with no fallback and runs the handler under the object's lock. A
 * handler reports failure by throwing Fail with a message and otherwise returns Ok with data built
 * as ordered maps by obj. Every handler except login and the two version calls first requires a
 * user_name that login has put in the logged-in set, and batch access is limited to the batch's
 * creator or assigned logins. Survey answers live only in two maps keyed by login, survey and
 * item, not in the seed. Remark ids and hand-entered child codes share one counter, while batch
 * ids continue from the highest seeded one.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The web service's state and calls. Built from the seed JSON; every answer is computed from the
 * state and the request. Calls are serialized by {@link #call}, so handlers need no locking.
 */
final class RateService {

    /** A failed call: answered as code "1" with this message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message, null, false, false);
        }
    }

    /** A successful call: code "0", its message and the value under "data" (null: no data). */
    record Ok(String message, Object data) {
    }

    /** The request parameters; a missing value, or the text "null", reads as "". */
    record Req(Map<String, String> params) {
        String get(String name) {
            String v = params.get(name);
            if (v == null || v.trim().equals("null")) return "";
            return v.trim();
        }
    }

    // ---- the seed and state model; field names are the seed's JSON keys ----
    static final class Area { String area_id = "", area_name = "", parent_id = ""; }
    static final class User { String user_name = "", login_name = "", login_password = "", area_id = "", area_name = ""; }
    static final class Dose { String child_vaccine_code = "", vaccine_count = "", vaccine_productno = "", vaccine_time = ""; }
    static final class Vaccine { String vaccine_code = "", vaccine_name = ""; List<Dose> doses = new ArrayList<>(); }
    static final class Child {
        String child_code = "", child_short_code = "", child_type = "1001", child_imuno = "", child_name = "",
                child_sex = "", child_birth_date = "", child_father_name = "", child_monther_name = "",
                child_mobile_number = "", child_address = "", station_code = "", station_name = "",
                child_residence_type = "", child_status = "";
        List<Vaccine> vaccines = new ArrayList<>();
    }
    static final class Batch {
        String batch_id = "", batch_name = "", unit_code = "", create_date = "", creator = "";
        List<String> assign_user = new ArrayList<>(); // login names
        List<String> children = new ArrayList<>();    // child codes
    }
    static final class ChildRemark {
        String batch_id = "", child_code = "", remark_id = "", child_remark_name = "", child_remark_birth = "",
                child_remark_sex = "", child_remark_address = "", child_remark_station_name = "", child_remark = "",
                mobile_phone_remark = "";
    }
    static final class DoseRemark { String batch_id = "", child_code = "", child_vaccine_code = "", remark_id = "", remark = ""; }
    static final class FreeRemark { String batch_id = "", child_code = "", remark_id = "", bact_name = "", remark = ""; }
    static final class Notice { String bbs_id = "", title = "", fbdate = "", content = ""; List<String> read_by = new ArrayList<>(); }
    static final class Version { String device_type = "1002", version_number = "", version_desc = "", version_address = ""; }
    static final class Option { String option_id = "", option = ""; }
    static final class Question { String question_id = "", question = ""; List<Option> options = new ArrayList<>(); }
    static final class Group { String name = ""; List<Question> questions = new ArrayList<>(); }
    static final class Item { String system_id = "", system_name = "", type = ""; List<Group> groups = new ArrayList<>(); }
    static final class Survey {
        String survey_id = "", survey_title = "", create_user_area = "", survey_unit = "", survey_date = "";
        List<Item> items = new ArrayList<>();
    }
    static final class Seed {
        List<Area> areas = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Child> children = new ArrayList<>();
        List<Batch> batches = new ArrayList<>();
        List<ChildRemark> child_remarks = new ArrayList<>();
        List<DoseRemark> dose_remarks = new ArrayList<>();
        List<FreeRemark> free_remarks = new ArrayList<>();
        List<Notice> notices = new ArrayList<>();
        List<Version> versions = new ArrayList<>();
        List<Survey> surveys = new ArrayList<>();
    }

    private static final Pattern PHONE = Pattern.compile("[0-9+\\-]{3,20}");

    private final Seed s;
    private final Set<String> loggedIn = new HashSet<>();                            // user_name
    private final Map<String, Map<String, String>> choices = new HashMap<>();       // login|survey|system -> question -> option
    private final Map<String, String> texts = new HashMap<>();                      // login|survey|system -> free text
    private final Map<String, Function<Req, Ok>> routes = new HashMap<>();
    private int nextId = 1000;   // remark ids and hand-entered child codes
    private int nextBatch;       // batch ids, never reused

    RateService(String seedJson) {
        s = new Gson().fromJson(seedJson, Seed.class);
        nextBatch = s.batches.stream().mapToInt(b -> toInt(b.batch_id)).max().orElse(0);
        routes.put("Account/Login", this::login);
        routes.put("Account/Logout", this::logout);
        routes.put("Area/GetAreaCounty", this::getAreaCounty);
        routes.put("Area/GetAreaUser", this::getAreaUser);
        routes.put("System/GetAppUpdateDesc", this::getAppUpdateDesc);
        routes.put("System/CheckAppVersion", this::checkAppVersion);
        routes.put("Batch/GetBatch", this::getBatch);
        routes.put("Batch/GetBatchChild", this::getBatchChild);
        routes.put("Batch/SaveBatch", this::saveBatch);
        routes.put("Batch/DelBatch", this::delBatch);
        routes.put("Child/SearchChildList", this::searchChildList);
        routes.put("Child/AddBatchChild", this::addBatchChild);
        routes.put("Child/GetChildDetails", this::getChildDetails);
        routes.put("Child/SaveRateChildDetails", this::saveRateChildDetails);
        routes.put("Child/RemarkChild", this::remarkChild);
        routes.put("Vaccine/GetChildJzjlList", this::getChildJzjlList);
        routes.put("Vaccine/RemarkChildJzjl", this::remarkChildJzjl);
        routes.put("System/GetNotice", this::getNotice);
        routes.put("System/ReadNotice", this::readNotice);
        routes.put("System/GetNoReadNum", this::getNoReadNum);
        routes.put("Survey/GetSurveyList", this::getSurveyList);
        routes.put("Survey/GetSurveyDetail", this::getSurveyDetail);
        routes.put("Survey/GetSurveySystemDetail", this::getSurveySystemDetail);
        routes.put("Survey/CheckIsAnswer", this::checkIsAnswer);
        routes.put("Survey/SaveSurveySystem", this::saveSurveySystem);
    }

    boolean knows(String route) {
        return routes.containsKey(route);
    }

    /** Runs one call; throws Fail for a code "1" answer. */
    synchronized Ok call(String route, Map<String, String> params) {
        return routes.get(route).apply(new Req(params));
    }

    // ---------------------------------------------------------------- account, area, version

    private Ok login(Req r) {
        String name = r.get("login_name"), pwd = r.get("login_password");
        if (name.isEmpty()) throw new Fail("请输入用户名");
        if (pwd.isEmpty()) throw new Fail("请输入密码");
        User u = s.users.stream().filter(x -> x.login_name.equals(name)).findFirst().orElse(null);
        if (u == null || !md5(u.login_password).equalsIgnoreCase(pwd)) throw new Fail("用户名或密码错误");
        loggedIn.add(u.user_name);
        return new Ok("登录成功", obj("user_name", u.user_name, "login_name", u.login_name,
                "login_password", md5(u.login_password), "area_id", u.area_id, "area_name", u.area_name));
    }

    private Ok logout(Req r) {
        loggedIn.remove(user(r).user_name);
        return new Ok("退出成功", null);
    }

    private Ok getAreaCounty(Req r) {
        user(r);
        Area parent = area(r.get("area_id"));
        return new Ok("获取成功", s.areas.stream().filter(a -> a.parent_id.equals(parent.area_id))
                .map(a -> obj("area_id", a.area_id, "area_name", a.area_name)).toList());
    }

    private Ok getAreaUser(Req r) {
        user(r);
        Area area = area(r.get("area_id"));
        return new Ok("获取成功", s.users.stream().filter(u -> isUnder(u.area_id, area.area_id))
                .map(u -> obj("user_name", u.user_name, "login_name", u.login_name,
                        "area_id", u.area_id, "area_name", u.area_name)).toList());
    }

    private Ok getAppUpdateDesc(Req r) {
        String current = required(r, "app_version", "缺少版本号");
        return versions(r).stream().filter(v -> v.version_number.equals(current)).findFirst()
                .map(v -> new Ok("获取成功", versionJson(v)))
                .orElseThrow(() -> new Fail("暂无版本" + current + "的更新说明"));
    }

    private Ok checkAppVersion(Req r) {
        String current = required(r, "app_version", "缺少版本号");
        Version newest = null;
        for (Version v : versions(r))
            if (compareVersions(v.version_number, current) > 0
                    && (newest == null || compareVersions(v.version_number, newest.version_number) > 0))
                newest = v;
        if (newest == null) throw new Fail("当前已是最新版本");
        return new Ok("发现新版本" + newest.version_number, versionJson(newest));
    }

    // ---------------------------------------------------------------- batches

    private Ok getBatch(Req r) {
        User u = user(r);
        String name = r.get("batch_name");
        List<Object> list = new ArrayList<>();
        for (int i = s.batches.size() - 1; i >= 0; i--) { // newest first
            Batch b = s.batches.get(i);
            if (visible(b, u) && b.batch_name.contains(name)) list.add(batchJson(b));
        }
        return new Ok("共找到" + list.size() + "个批次", list);
    }

    private Ok getBatchChild(Req r) {
        Batch b = batch(r, user(r));
        return new Ok("当前批次已加入" + b.children.size() + "个儿童", b.children.stream().map(code -> {
            Child c = child(code);
            return obj("batch_name", b.batch_name, "child_type", c.child_type, "station_name", c.station_name,
                    "child_code", c.child_code, "child_imuno", c.child_imuno, "child_sex", c.child_sex,
                    "child_name", c.child_name, "child_birth_date", c.child_birth_date);
        }).toList());
    }

    private Ok saveBatch(Req r) {
        User u = user(r);
        Batch b = new Batch();
        b.batch_name = required(r, "batch_name", "批次名称必须输入！");
        b.unit_code = area(r.get("area_id")).area_id;
        b.create_date = date(required(r, "begin_date", "请选择调查起始日期！"), "调查起始日期格式不正确", false);
        for (String login : r.get("assign_user").split(",")) {
            if (login.isBlank() || b.assign_user.contains(login.trim())) continue;
            if (s.users.stream().noneMatch(x -> x.login_name.equals(login.trim())))
                throw new Fail("账号不存在：" + login.trim());
            b.assign_user.add(login.trim());
        }
        b.creator = u.login_name;
        b.batch_id = String.valueOf(++nextBatch);
        s.batches.add(b);
        return new Ok("保存成功", batchJson(b));
    }

    private Ok delBatch(Req r) {
        User u = user(r);
        List<Batch> doomed = new ArrayList<>();
        for (String id : r.get("batch_ids").split(",")) {
            if (id.isBlank()) continue;
            Batch b = findBatch(id.trim());
            if (b == null || !visible(b, u)) throw new Fail("批次不存在：" + id.trim());
            doomed.add(b);
        }
        if (doomed.isEmpty()) throw new Fail("请选择要删除的批次！");
        for (Batch b : doomed) {
            s.batches.remove(b);
            s.child_remarks.removeIf(x -> x.batch_id.equals(b.batch_id));
            s.dose_remarks.removeIf(x -> x.batch_id.equals(b.batch_id));
            s.free_remarks.removeIf(x -> x.batch_id.equals(b.batch_id));
        }
        return new Ok("已删除" + doomed.size() + "个批次", null);
    }

    // ---------------------------------------------------------------- children

    private Ok searchChildList(Req r) {
        user(r);
        List<Child> found;
        switch (r.get("operation_type")) {
            case "1001" -> { // scanned code: the short code (or the full child code)
                String code = required(r, "child_short_code", "请扫描儿童条码");
                found = registry().stream()
                        .filter(c -> c.child_short_code.equals(code) || c.child_code.equals(code)).toList();
            }
            case "1002" -> { // query: every non-empty field must match
                String name = r.get("child_name"), birth = r.get("child_birth_date");
                String father = r.get("father_name"), mother = r.get("mather_name");
                if ((name + birth + father + mother).isEmpty()) throw new Fail("至少填写一项！");
                found = registry().stream().filter(c -> c.child_name.contains(name)
                        && (birth.isEmpty() || c.child_birth_date.equals(birth))
                        && c.child_father_name.contains(father) && c.child_monther_name.contains(mother)).toList();
            }
            default -> throw new Fail("查询类型不正确");
        }
        return new Ok(found.isEmpty() ? "查无此人" : "共找到" + found.size() + "个儿童", found.stream().map(c ->
                obj("batch_id", s.batches.stream().filter(b -> b.children.contains(c.child_code))
                                .map(b -> b.batch_id).collect(Collectors.joining("@")),
                        "child_short_code", c.child_short_code, "child_code", c.child_code,
                        "child_name", c.child_name, "station_name", c.station_name,
                        "child_birth_date", c.child_birth_date, "child_sex", c.child_sex)).toList());
    }

    private Ok addBatchChild(Req r) {
        Batch b = batch(r, user(r));
        Child c = child(r.get("child_code"));
        if (b.children.contains(c.child_code)) throw new Fail("该儿童已在当前批次中");
        b.children.add(c.child_code);
        return new Ok("添加儿童成功", null);
    }

    private Ok getChildDetails(Req r) {
        User u = user(r);
        Child c = child(r.get("child_code"));
        ChildRemark m = r.get("batch_id").isEmpty() ? null : childRemark(batch(r, u).batch_id, c.child_code);
        if (m == null) m = new ChildRemark();
        return new Ok("获取成功", obj("child_code", c.child_code, "child_imuno", c.child_imuno,
                "station_code", c.station_code, "station_name", c.station_name, "child_name", c.child_name,
                "child_birth_date", c.child_birth_date, "child_sex", c.child_sex, "child_sex_name", c.child_sex,
                "child_father_name", c.child_father_name, "child_monther_name", c.child_monther_name,
                "child_mobile_number", c.child_mobile_number, "child_address", c.child_address,
                "child_residence_type", c.child_residence_type, "child_status", c.child_status,
                "remark_id", m.remark_id, "child_remark_name", m.child_remark_name,
                "child_remark_birth", m.child_remark_birth, "child_remark_sex", m.child_remark_sex,
                "child_remark_address", m.child_remark_address,
                "child_remark_station_name", m.child_remark_station_name, "child_remark", m.child_remark,
                "mobile_phone_remark", m.mobile_phone_remark));
    }

    /** Hand entry: an empty child_code adds a new "1002" child to the batch, else edits that child. */
    private Ok saveRateChildDetails(Req r) {
        Batch b = batch(r, user(r));
        String code = r.get("child_code");
        Child c = code.isEmpty() ? null : child(code);
        if (c != null && !"1002".equals(c.child_type)) throw new Fail("只能修改手动录入的儿童");
        String name = required(r, "child_name", "儿童姓名不可为空！");
        String father = r.get("child_father_name"), mother = r.get("child_monther_name");
        if (name.codePointCount(0, name.length()) > 10) throw new Fail("儿童姓名不超过10个字!");
        if (father.codePointCount(0, father.length()) > 10) throw new Fail("父亲姓名不超过10个字!");
        if (mother.codePointCount(0, mother.length()) > 10) throw new Fail("母亲姓名不超过10个字!");
        String sex = r.get("child_sex");
        if (!List.of("", "男", "女", "未知").contains(sex)) throw new Fail("性别不正确");
        String birth = r.get("child_birth_date");
        if (!birth.isEmpty()) date(birth, "出生日期格式不正确", true);
        String phone = r.get("child_mobile_number");
        if (!phone.isEmpty() && !PHONE.matcher(phone).matches()) throw new Fail("手机号码不能包含特殊字符！");
        if (c == null) {
            c = new Child();
            c.child_code = "SD" + (++nextId);
            c.child_type = "1002";
            c.child_status = "手动录入";
            s.children.add(c);
        }
        c.child_name = name;
        c.child_sex = sex;
        c.child_birth_date = birth;
        c.child_father_name = father;
        c.child_monther_name = mother;
        c.child_mobile_number = phone;
        c.station_name = r.get("station_name");
        c.child_address = r.get("child_address");
        if (!b.children.contains(c.child_code)) b.children.add(c.child_code);
        return new Ok(code.isEmpty() ? "添加成功" : "保存成功", obj("child_code", c.child_code));
    }

    /** Stores the remarks the app sends (it sends them all each time) and puts the child in the batch. */
    private Ok remarkChild(Req r) {
        Batch b = batch(r, user(r));
        Child c = child(r.get("child_code"));
        ChildRemark m = childRemark(b.batch_id, c.child_code);
        String id = r.get("remark_id");
        if (!id.isEmpty() && (m == null || !m.remark_id.equals(id))) throw new Fail("备注不存在");
        if (m == null) {
            m = new ChildRemark();
            m.batch_id = b.batch_id;
            m.child_code = c.child_code;
            m.remark_id = "R" + (++nextId);
            s.child_remarks.add(m);
        }
        m.child_remark_name = r.get("child_remark_name");
        m.child_remark_birth = r.get("child_remark_birth");
        m.child_remark_sex = r.get("child_remark_sex");
        m.child_remark_address = r.get("child_remark_address");
        m.child_remark_station_name = r.get("child_remark_station_name");
        m.child_remark = r.get("child_remark");
        m.mobile_phone_remark = r.get("mobile_phone");
        if (!b.children.contains(c.child_code)) b.children.add(c.child_code);
        return new Ok("备注成功", obj("remark_id", m.remark_id));
    }

    // ---------------------------------------------------------------- vaccination records

    private Ok getChildJzjlList(Req r) {
        User u = user(r);
        Child c = child(r.get("child_code"));
        String bid = r.get("batch_id").isEmpty() ? "" : batch(r, u).batch_id;
        List<Object> list = new ArrayList<>();
        for (Vaccine v : c.vaccines) {
            List<Object> doses = new ArrayList<>();
            for (Dose d : v.doses) {
                DoseRemark m = doseRemark(bid, c.child_code, d.child_vaccine_code);
                doses.add(obj("vaccine_code", v.vaccine_code, "vaccine_name", v.vaccine_name,
                        "child_vaccine_code", d.child_vaccine_code, "vaccine_count", d.vaccine_count,
                        "vaccine_productno", d.vaccine_productno, "vaccine_time", d.vaccine_time,
                        "remark_id", m == null ? "" : m.remark_id, "remark", m == null ? "" : m.remark));
            }
            list.add(obj("is_remark", "0", "vaccine_code", v.vaccine_code, "vaccine_name", v.vaccine_name,
                    "bact_name", "", "remark_id", "", "remark", "", "child_vaccine_list", doses));
        }
        for (FreeRemark f : s.free_remarks)
            if (f.batch_id.equals(bid) && f.child_code.equals(c.child_code))
                list.add(obj("is_remark", "1", "vaccine_code", "", "vaccine_name", "", "bact_name", f.bact_name,
                        "remark_id", f.remark_id, "remark", f.remark, "child_vaccine_list", List.of()));
        return new Ok("获取成功", list);
    }

    /** flag "0": remark on one dose (vaccine_code = its child_vaccine_code); "1": free remark. */
    private Ok remarkChildJzjl(Req r) {
        Batch b = batch(r, user(r));
        Child c = child(r.get("child_code"));
        String id = r.get("remark_id"), remark = r.get("remark");
        switch (r.get("flag")) {
            case "0" -> {
                String dose = required(r, "vaccine_code", "请选择接种剂次");
                if (c.vaccines.stream().flatMap(v -> v.doses.stream())
                        .noneMatch(d -> d.child_vaccine_code.equals(dose))) throw new Fail("接种记录不存在");
                DoseRemark m = doseRemark(b.batch_id, c.child_code, dose);
                if (!id.isEmpty() && (m == null || !m.remark_id.equals(id))) throw new Fail("备注不存在");
                if (m == null) {
                    m = new DoseRemark();
                    m.batch_id = b.batch_id;
                    m.child_code = c.child_code;
                    m.child_vaccine_code = dose;
                    m.remark_id = "R" + (++nextId);
                    s.dose_remarks.add(m);
                }
                m.remark = remark;
            }
            case "1" -> {
                String bact = r.get("bact_name");
                if (bact.isEmpty() && remark.isEmpty()) throw new Fail("请输入备注内容");
                FreeRemark m;
                if (id.isEmpty()) {
                    m = new FreeRemark();
                    m.batch_id = b.batch_id;
                    m.child_code = c.child_code;
                    m.remark_id = "R" + (++nextId);
                    s.free_remarks.add(m);
                } else {
                    m = s.free_remarks.stream().filter(x -> x.remark_id.equals(id) && x.batch_id.equals(b.batch_id)
                            && x.child_code.equals(c.child_code)).findFirst().orElseThrow(() -> new Fail("备注不存在"));
                }
                m.bact_name = bact;
                m.remark = remark;
            }
            default -> throw new Fail("备注类型不正确");
        }
        if (!b.children.contains(c.child_code)) b.children.add(c.child_code);
        return new Ok("备注成功", null);
    }

    // ---------------------------------------------------------------- notices

    private Ok getNotice(Req r) {
        User u = user(r);
        return new Ok("获取成功", s.notices.stream()
                .sorted((a, b) -> b.fbdate.compareTo(a.fbdate))
                .map(n -> obj("bbs_id", n.bbs_id, "title", n.title, "fbdate", n.fbdate, "content", n.content,
                        "is_read", n.read_by.contains(u.login_name) ? "1" : "0")).toList());
    }

    private Ok readNotice(Req r) {
        User u = user(r);
        String id = required(r, "bbs_id", "缺少公告编号");
        Notice n = s.notices.stream().filter(x -> x.bbs_id.equals(id)).findFirst()
                .orElseThrow(() -> new Fail("公告不存在"));
        if (!n.read_by.contains(u.login_name)) n.read_by.add(u.login_name);
        return new Ok("已读", null);
    }

    private Ok getNoReadNum(Req r) {
        User u = user(r);
        long num = s.notices.stream().filter(n -> !n.read_by.contains(u.login_name)).count();
        return new Ok("获取成功", obj("num", String.valueOf(num)));
    }

    // ---------------------------------------------------------------- surveys

    private Ok getSurveyList(Req r) {
        user(r);
        return new Ok("获取成功", s.surveys.stream().map(v -> obj("survey_id", v.survey_id,
                "survey_title", v.survey_title, "create_user_area", v.create_user_area,
                "survey_unit", v.survey_unit, "survey_date", v.survey_date)).toList());
    }

    private Ok getSurveyDetail(Req r) {
        User u = user(r);
        Survey v = survey(r.get("survey_id"));
        return new Ok("获取成功", v.items.stream().map(i -> obj("survey_id", v.survey_id,
                "system_id", i.system_id, "system_name", i.system_name, "type", i.type,
                "answer", answer(u, v, i), "result", answered(u, v, i) ? "1" : "0")).toList());
    }

    /** The saved free text (type "1"), or the chosen options' texts joined by "；" (types "0"/"2"). */
    private String answer(User u, Survey v, Item i) {
        if ("1".equals(i.type)) return texts.getOrDefault(key(u, v, i), "");
        Map<String, String> picked = choices.getOrDefault(key(u, v, i), Map.of());
        return i.groups.stream().flatMap(g -> g.questions.stream()).flatMap(q -> q.options.stream()
                .filter(o -> o.option_id.equals(picked.get(q.question_id)))).map(o -> o.option)
                .collect(Collectors.joining("；"));
    }

    private Ok getSurveySystemDetail(Req r) {
        User u = user(r);
        Survey v = survey(r.get("survey_id"));
        Item i = item(v, r.get("system_id"));
        if ("1".equals(i.type)) throw new Fail("该项目为意见反馈，没有选择题");
        Map<String, String> picked = choices.getOrDefault(key(u, v, i), Map.of());
        return new Ok("获取成功", i.groups.stream().map(g -> obj("name", g.name, "questions",
                g.questions.stream().map(q -> obj("question_id", q.question_id, "question", q.question, "options",
                        q.options.stream().map(o -> obj("option_id", o.option_id, "option", o.option,
                                "is_check", o.option_id.equals(picked.get(q.question_id)) ? "1" : "0")).toList()))
                        .toList())).toList());
    }

    /** type "0": whether this item is answered (result "1"/"0"); type "1": clears its answers. */
    private Ok checkIsAnswer(Req r) {
        User u = user(r);
        Survey v = survey(r.get("survey_id"));
        Item i = item(v, r.get("system_id"));
        switch (r.get("type")) {
            case "0" -> {
                boolean done = answered(u, v, i);
                return new Ok(done ? "已回答" : "未回答",
                        obj("survey_id", v.survey_id, "system_id", i.system_id, "result", done ? "1" : "0"));
            }
            case "1" -> {
                choices.remove(key(u, v, i));
                texts.remove(key(u, v, i));
                return new Ok("已清空答案", obj("survey_id", v.survey_id, "system_id", i.system_id, "result", "0"));
            }
            default -> throw new Fail("类型不正确");
        }
    }

    /**
     * answerJson: [{"question_id":..,"option_id":..}] with one entry per answered question; for a
     * free-text item (type "1") one entry with an empty question_id and the URL-encoded text.
     */
    private Ok saveSurveySystem(Req r) {
        User u = user(r);
        Survey v = survey(r.get("survey_id"));
        Item i = item(v, r.get("system_id"));
        JsonArray answers;
        try {
            JsonElement e = JsonParser.parseString(required(r, "answerJson", "请填写答案"));
            answers = e.getAsJsonArray();
        } catch (RuntimeException e) {
            if (e instanceof Fail f) throw f;
            throw new Fail("答案格式不正确");
        }
        if (answers.isEmpty()) throw new Fail("请填写答案");
        if ("1".equals(i.type)) {
            String text = field(answers.get(0), "option_id");
            // The app URL-encodes the text and sends the body unencoded, so one decoding (of the
            // form body) normally restores it; decode again if it still looks encoded.
            if (Pattern.compile("%[0-9A-Fa-f]{2}").matcher(text).find()) text = decode(text);
            if (text.isBlank()) throw new Fail("请输入您的意见");
            texts.put(key(u, v, i), text.trim());
            return new Ok("保存成功", null);
        }
        Map<String, String> picked = new HashMap<>();
        for (JsonElement a : answers) {
            String qid = field(a, "question_id"), oid = field(a, "option_id");
            Question q = i.groups.stream().flatMap(g -> g.questions.stream())
                    .filter(x -> x.question_id.equals(qid)).findFirst()
                    .orElseThrow(() -> new Fail("题目不存在：" + qid));
            if (q.options.stream().noneMatch(o -> o.option_id.equals(oid))) throw new Fail("选项不存在：" + oid);
            picked.put(qid, oid);
        }
        choices.put(key(u, v, i), picked);
        return new Ok("保存成功", null);
    }

    // ---------------------------------------------------------------- lookups and helpers

    private User user(Req r) {
        String name = r.get("user_name");
        if (name.isEmpty() || !loggedIn.contains(name)) throw new Fail("用户未登录，请先登录");
        return s.users.stream().filter(u -> u.user_name.equals(name)).findFirst()
                .orElseThrow(() -> new Fail("用户不存在"));
    }

    private Area area(String id) {
        if (id.isEmpty()) throw new Fail("请选择地区");
        return s.areas.stream().filter(a -> a.area_id.equals(id)).findFirst()
                .orElseThrow(() -> new Fail("地区不存在"));
    }

    /** Whether area id lies in (or is) the area top. */
    private boolean isUnder(String id, String top) {
        for (int guard = 0; !id.isEmpty() && guard < 20; guard++) {
            if (id.equals(top)) return true;
            String current = id;
            id = s.areas.stream().filter(a -> a.area_id.equals(current)).map(a -> a.parent_id).findFirst().orElse("");
        }
        return false;
    }

    private String areaName(String id) {
        return s.areas.stream().filter(a -> a.area_id.equals(id)).map(a -> a.area_name).findFirst().orElse("");
    }

    private Batch findBatch(String id) {
        return s.batches.stream().filter(b -> b.batch_id.equals(id)).findFirst().orElse(null);
    }

    /** The request's batch_id, which must exist and be visible to the user. */
    private Batch batch(Req r, User u) {
        String id = required(r, "batch_id", "请选择批次");
        Batch b = findBatch(id);
        if (b == null || !visible(b, u)) throw new Fail("批次不存在");
        return b;
    }

    private static boolean visible(Batch b, User u) {
        return b.creator.equals(u.login_name) || b.assign_user.contains(u.login_name);
    }

    private Child child(String code) {
        if (code.isEmpty()) throw new Fail("请选择儿童");
        return s.children.stream().filter(c -> c.child_code.equals(code)).findFirst()
                .orElseThrow(() -> new Fail("儿童不存在"));
    }

    /** Children of the registry (found by scan or query); hand-entered ones are "1002". */
    private List<Child> registry() {
        return s.children.stream().filter(c -> "1001".equals(c.child_type)).toList();
    }

    private ChildRemark childRemark(String batchId, String childCode) {
        return s.child_remarks.stream().filter(m -> m.batch_id.equals(batchId) && m.child_code.equals(childCode))
                .findFirst().orElse(null);
    }

    private DoseRemark doseRemark(String batchId, String childCode, String dose) {
        return s.dose_remarks.stream().filter(m -> m.batch_id.equals(batchId) && m.child_code.equals(childCode)
                && m.child_vaccine_code.equals(dose)).findFirst().orElse(null);
    }

    private Survey survey(String id) {
        if (id.isEmpty()) throw new Fail("请选择调查");
        return s.surveys.stream().filter(v -> v.survey_id.equals(id)).findFirst()
                .orElseThrow(() -> new Fail("调查不存在"));
    }

    private static Item item(Survey v, String id) {
        if (id.isEmpty()) throw new Fail("请选择调查项目");
        return v.items.stream().filter(i -> i.system_id.equals(id)).findFirst()
                .orElseThrow(() -> new Fail("调查项目不存在"));
    }

    private static String key(User u, Survey v, Item i) {
        return u.login_name + "|" + v.survey_id + "|" + i.system_id;
    }

    private boolean answered(User u, Survey v, Item i) {
        return "1".equals(i.type) ? texts.containsKey(key(u, v, i)) : !choices.getOrDefault(key(u, v, i), Map.of()).isEmpty();
    }

    private List<Version> versions(Req r) {
        String device = r.get("device_type");
        return s.versions.stream().filter(v -> device.isEmpty() || v.device_type.equals(device)).toList();
    }

    private static Object versionJson(Version v) {
        return obj("version_number", v.version_number, "version_desc", v.version_desc,
                "version_address", v.version_address);
    }

    private Object batchJson(Batch b) {
        return obj("batch_id", b.batch_id, "unit_code", b.unit_code, "create_date", b.create_date,
                "batch_name", b.batch_name, "unit_name", areaName(b.unit_code));
    }

    private static String required(Req r, String name, String message) {
        String v = r.get(name);
        if (v.isEmpty()) throw new Fail(message);
        return v;
    }

    /** A yyyy-MM-dd date; noFuture refuses days after today. */
    private static String date(String text, String message, boolean noFuture) {
        try {
            LocalDate d = LocalDate.parse(text);
            if (noFuture && d.isAfter(LocalDate.now())) throw new Fail("出生日期不能大于当前系统日期");
            return d.toString();
        } catch (DateTimeParseException e) {
            throw new Fail(message);
        }
    }

    private static String field(JsonElement e, String name) {
        if (!e.isJsonObject()) throw new Fail("答案格式不正确");
        JsonObject o = e.getAsJsonObject();
        return o.has(name) && o.get(name).isJsonPrimitive() ? o.get(name).getAsString().trim() : "";
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) { // a stray '%': keep the text as it is
            return text;
        }
    }

    static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? toInt(x[i]) : 0, i < y.length ? toInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }
}
