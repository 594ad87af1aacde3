/* Stand-in for the app's back-end server (the bbox2-web-mobile-cat API and the file upload service), which no
 * registry serves: a small working HTTP/JSON server on 127.0.0.1, with its clerks, members, drugs and seed files
 * read from stubs/backend/data.json (system property clerk.server.data overrides the path). State lives in memory. */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final String APP = "/bbox2-web-mobile-cat/";
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static HttpServer server;
    private static String base;
    private static Path files;
    private static JsonObject data;
    private static final Map<String, String> codes = new HashMap<>();
    private static final List<JsonObject> recommendations = new ArrayList<>();
    private static final List<JsonObject> templateMessages = new ArrayList<>();
    private static int uploads;

    public static void main(String[] args) {
        System.out.println("back-end stand-in: " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    /** Starts the server once per JVM; sets and returns system property clerk.server ("http://127.0.0.1:port/"). */
    public static synchronized String start() {
        return start(0);
    }

    private static synchronized String start(int port) {
        String running = System.getProperty("clerk.server");
        if (running != null) return running;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", BackendServer::handle);
            files = Files.createTempDirectory("clerk-files");
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            load();
            server.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("clerk.server", base);
        return base;
    }

    /** Restores the data file's state: clerks, members, drugs and files; no codes, recommendations or uploads. */
    public static synchronized void reset() {
        if (server == null) start();
        else load();
    }

    /** The login code last sent to this phone and not used yet, or null. */
    public static synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** Copies of the saved recommendations: {id, open_id, member_name, cj_id, recommend: RecSaveItem JSON}. */
    public static synchronized List<JsonObject> recommendations() {
        return copies(recommendations);
    }

    /** Copies of the template messages sent: {touser, doc_name, user_name, form_id}. */
    public static synchronized List<JsonObject> templateMessages() {
        return copies(templateMessages);
    }

    private static List<JsonObject> copies(List<JsonObject> records) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : records) list.add(r.deepCopy());
        return Collections.unmodifiableList(list);
    }

    /** A copy of the clerk's record (UserBean fields, plus is_online once recorded), or null. */
    public static synchronized JsonObject clerk(String clerkId) {
        JsonObject clerk = find("clerks", "id", clerkId);
        return clerk == null ? null : clerk.deepCopy();
    }

    /** The clerk's last recorded online status, or null when none was recorded. */
    public static synchronized Boolean isOnline(String clerkId) {
        JsonObject clerk = find("clerks", "id", clerkId);
        return clerk == null || !clerk.has("is_online") ? null : clerk.get("is_online").getAsInt() == 1;
    }

    public static synchronized String introduction(String clerkId) {
        return str(find("clerks", "id", clerkId), "introduction");
    }

    public static synchronized String imageIllumination(String clerkId) {
        return str(find("clerks", "id", clerkId), "image_illumination");
    }

    private static void load() {
        try {
            Path path = Paths.get(System.getProperty("clerk.server.data", "stubs/backend/data.json"));
            String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8).replace("{server}", base);
            data = JsonParser.parseString(text).getAsJsonObject();
            codes.clear();
            recommendations.clear();
            templateMessages.clear();
            File[] old = files.toFile().listFiles();
            if (old != null) for (File f : old) f.delete();
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("files").entrySet()) {
                Files.write(files.resolve(e.getKey()), Base64.getDecoder().decode(e.getValue().getAsString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/file/upload/uploadAPP")) {
                reply(ex, 200, "application/json; charset=utf-8", upload(ex).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/file/")) {
                Path file = files.resolve(path.substring(6)).normalize();
                if (file.startsWith(files) && Files.isRegularFile(file)) {
                    String type = URLConnection.guessContentTypeFromName(file.toString());
                    reply(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
                } else {
                    reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith(APP)) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonElement req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
                String answer = api(path.substring(APP.length()), req.getAsJsonObject());
                if (answer == null) reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else reply(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static synchronized String api(String path, JsonObject req) {
        switch (path) {
            case "common/getVeriCode": {
                String phone = str(req, "login_name");
                if (find("clerks", "phone_number", phone) == null) return result("600", "该账号未注册", null);
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[backend] 验证码 " + phone + ": " + code);
                return result("200", "验证码已发送", null);
            }
            case "clerk/loginForClerk": {
                String phone = str(req, "login_name");
                JsonObject clerk = find("clerks", "phone_number", phone);
                if (clerk == null) return result("600", "该账号未注册", null);
                String code = str(req, "code");
                if (code == null || !code.equals(codes.get(phone))) return result("500", "验证码错误", null);
                codes.remove(phone);
                JsonObject user = clerk.deepCopy();
                user.remove("is_online");
                return result("200", "登录成功", user);
            }
            case "common/getRongYunInfo": {
                String id = str(req, "ry_user_id");
                JsonObject info = new JsonObject();
                JsonObject member = find("members", "ry_user_id", id);
                JsonObject clerk = find("clerks", "baseinfo_id", id);
                if (member != null) {
                    info.addProperty("userName", str(member, "name"));
                    info.addProperty("userPortrait", str(member, "portrait"));
                } else if (clerk != null) {
                    info.addProperty("userName", str(clerk, "name"));
                    info.addProperty("userPortrait", str(clerk, "head_image_url"));
                } else {
                    return result("500", "用户不存在", null);
                }
                return result("200", "成功", info);
            }
            case "clerk/editClerkStatus": {
                JsonObject clerk = find("clerks", "id", str(req, "clerk_id"));
                if (clerk == null) return result("500", "店员不存在", null);
                clerk.add("is_online", req.get("is_online"));
                return result("200", "成功", null);
            }
            case "pharmacyDrugs/getDrugsForRecommend": {
                JsonArray all = data.getAsJsonObject("drugs").getAsJsonArray(String.valueOf(str(req, "cj_id")));
                String name = str(req, "name") == null ? "" : str(req, "name");
                int index = req.has("page_index") ? req.get("page_index").getAsInt() : 1;
                int size = req.has("page_size") ? req.get("page_size").getAsInt() : 10;
                JsonArray found = new JsonArray();
                if (all != null) for (JsonElement d : all) if (str(d.getAsJsonObject(), "name").contains(name)) found.add(d);
                int from = Math.max(0, (index - 1) * size);
                JsonArray list = new JsonArray();
                for (int i = from; i < Math.min(found.size(), from + size); i++) list.add(found.get(i));
                JsonObject page = new JsonObject();
                page.add("list", list);
                page.addProperty("isLastPage", from + size >= found.size());
                return result("200", "成功", page);
            }
            case "dyzh/recommend/saveRecommend": {
                JsonElement rec = req.get("recommend");
                if (rec != null && rec.isJsonPrimitive()) rec = JsonParser.parseString(rec.getAsString());
                JsonElement drugs = rec != null && rec.isJsonObject() ? rec.getAsJsonObject().get("recommendRecords") : null;
                if (drugs == null || !drugs.isJsonArray() || drugs.getAsJsonArray().size() == 0) {
                    return result("500", "请添加推荐药品", null);
                }
                JsonObject saved = new JsonObject();
                saved.addProperty("id", "r" + (recommendations.size() + 1));
                saved.addProperty("open_id", str(req, "open_id"));
                saved.addProperty("member_name", str(find("members", "ry_user_id", str(req, "open_id")), "name"));
                saved.addProperty("cj_id", str(req, "cj_id"));
                saved.add("recommend", rec);
                recommendations.add(saved);
                return result("200", "保存成功", null);
            }
            case "clerk/editForClerkBaseInfo": {
                JsonObject clerk = find("clerks", "id", str(req, "clerk_id"));
                if (clerk == null) return result("500", "店员不存在", null);
                for (String key : new String[]{"introduction", "image_illumination", "city_name", "sex", "clerk_type"}) {
                    if (req.has(key)) clerk.add(key, req.get(key));
                }
                return result("200", "保存成功", null);
            }
            case "common/getTencentUserInfo": {
                JsonArray infos = new JsonArray();
                for (String id : ids(req)) {
                    JsonObject member = find("members", "ry_user_id", id);
                    JsonObject who = member != null ? member : find("clerks", "id", id);
                    JsonObject info = new JsonObject();
                    JsonArray profile = new JsonArray();
                    info.addProperty("To_Account", id);
                    info.add("ProfileItem", profile);
                    if (who == null) {
                        info.addProperty("ResultCode", "70107");
                        info.addProperty("ResultInfo", "用户不存在");
                    } else {
                        String sex = str(who, "sex");
                        profile.add(tag("Tag_Profile_IM_Nick", str(who, "name")));
                        profile.add(tag("Tag_Profile_IM_Gender", "1".equals(sex) ? "Gender_Type_Male"
                                : "0".equals(sex) ? "Gender_Type_Female" : "Gender_Type_Unknown"));
                        profile.add(tag("Tag_Profile_IM_Image", str(who, member != null ? "portrait" : "head_image_url")));
                        info.addProperty("ResultCode", "0");
                        info.addProperty("ResultInfo", "");
                    }
                    infos.add(info);
                }
                return result("200", "成功", infos);
            }
            case "userInfoController/getUserInfoIsOnline": {
                JsonArray states = new JsonArray();
                for (String id : ids(req)) {
                    JsonObject state = new JsonObject();
                    state.addProperty("To_Account", id);
                    state.addProperty("State", Boolean.TRUE.equals(isOnline(id)) ? "Online" : "Offline");
                    states.add(state);
                }
                return result("200", "成功", states);
            }
            case "userInfoController/sendTemplateMessage": {
                // Stands in for the WeChat template message sent to the member.
                if (find("members", "ry_user_id", str(req, "touser")) == null) return result("500", "用户不存在", null);
                JsonObject message = new JsonObject();
                for (String key : new String[]{"touser", "doc_name", "user_name", "form_id"}) message.add(key, req.get(key));
                templateMessages.add(message);
                System.out.println("[backend] 模板消息 " + message);
                return result("200", "发送成功", null);
            }
            default:
                return null;
        }
    }

    // Stores the multipart request's file parts; answers their URLs on this server.
    private static synchronized String upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        List<String> urls = new ArrayList<>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = new String(part.substring(0, head).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Matcher m = FILENAME.matcher(headers);
            if (!m.find()) continue;
            String name = (++uploads) + "_" + new File(m.group(1)).getName().replaceAll("[^\\w.-]", "_");
            // Uploaded files go only into this JVM's temporary directory, which load empties on
            // each reset. Their URLs point at this loopback server, so the files last only until
            // the next reset or exit and can be fetched only from this machine.
            Files.write(files.resolve(name), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            urls.add(base + "file/" + name);
        }
        if (urls.isEmpty()) return result("500", "没有上传文件", null);
        return result("200", "上传成功", urls);
    }

    private static String result(String code, String message, Object object) {
        JsonObject r = new JsonObject();
        r.addProperty("success", code.equals("200"));
        r.addProperty("code", code);
        r.addProperty("message", message);
        r.add("object", GSON.toJsonTree(object));
        return GSON.toJson(r);
    }

    private static List<String> ids(JsonObject req) {
        List<String> ids = new ArrayList<>();
        String all = str(req, "ids");
        if (all != null) for (String id : all.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        return ids;
    }

    private static JsonObject tag(String tag, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("Tag", tag);
        item.addProperty("Value", value);
        return item;
    }

    private static JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }
}
