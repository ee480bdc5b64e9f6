// Stand-in for the account SDK's server (a game server is not rebuilt here): a small HTTP server on
// loopback answering the paths the SDK calls, with {"result":true,"data":...} or
// {"result":false,"error":"..."}. It keeps users, problems and SMS codes in memory, makes each code
// itself, prints it (a run learns it there; a test asks codeFor) and checks it once.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkServer {
    private static SdkServer running;
    private final int port;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, List<JSONObject>> problems = new HashMap<String, List<JSONObject>>();

    static final class User {
        final String uid;
        final String account;
        String token;
        String mobile;
        String password = "";
        String nickName;
        int gender;

        User(String uid, String phone) {
            this.uid = uid;
            this.account = phone;
            this.mobile = phone;
            this.nickName = "玩家" + uid;
        }
    }

    /** A refused request: its message is the answer's error. */
    static final class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    private SdkServer(int port) {
        this.port = port;
    }

    /** Starts the server on 127.0.0.1 at the port, once; later calls return the running one. */
    public static synchronized SdkServer start(int port) throws IOException {
        if (running == null) {
            SdkServer server = new SdkServer(port);
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            http.createContext("/", server::handle);
            http.start();
            running = server;
            System.out.println("SDK server stand-in on http://127.0.0.1:" + port);
        }
        return running;
    }

    /** The last code sent to the phone for the purpose (1 login, 2 bind, 3 unbind), or null. */
    public synchronized String codeFor(String phone, String type) {
        return codes.get(phone + "/" + type);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String answer;
        try {
            if (path.equals("/gift")) {
                answer = "<html><body><h1>礼包中心</h1></body></html>";
            } else {
                try {
                    answer = new JSONObject().put("result", true).put("data", answer(path, params)).toString();
                } catch (Refused e) {
                    answer = new JSONObject().put("result", false).put("error", e.getMessage()).toString();
                }
            }
        } catch (Exception e) {
            status = 404;
            answer = String.valueOf(e.getMessage());
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Object answer(String path, Map<String, String> p) throws Refused, JSONException {
        switch (path) {
            case "/v1/system/getAgreement":
                return new JSONObject().put("content", "用户协议：注册和使用本游戏账号，即表示您同意遵守本协议。");
            case "/v1/system/getGiftUrl":
                return new JSONObject().put("gift_url", "http://127.0.0.1:" + port + "/gift");
            case "/v1/auth/checkRealName":
                if (!p.getOrDefault("real_name", "").matches("\\S{2,}")) {
                    throw new Refused("请输入真实姓名");
                }
                if (!p.getOrDefault("id_card", "").matches("\\d{17}[\\dXx]")) {
                    throw new Refused("身份证号码格式不正确");
                }
                return new JSONObject().put("verified", true);
            case "/v1/user/sendCode": {
                String phone = p.getOrDefault("phone", "");
                if (!phone.matches("1\\d{10}")) {
                    throw new Refused("手机号码格式不正确");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone + "/" + p.get("type"), code);
                System.out.println("SDK server stand-in: SMS code for " + phone + " (type " + p.get("type") + "): " + code);
                return new JSONObject();
            }
            case "/v1/user/phoneLogin": {
                String phone = p.getOrDefault("phone", "");
                checkCode(phone, "1", p.get("code"));
                User user = null;
                for (User u : users.values()) {
                    if (u.account.equals(phone)) {
                        user = u;
                    }
                }
                if (user == null) {
                    user = new User(String.valueOf(10000 + users.size()), phone);
                    users.put(user.uid, user);
                }
                user.token = UUID.randomUUID().toString();
                return new JSONObject().put("uid", user.uid).put("token", user.token).put("account", user.account)
                        .put("account_info", new JSONObject().put("logo_url", "").put("show_customer_center", true));
            }
            case "/v1/problem/faq":
                return new JSONArray()
                        .put(new JSONObject().put("title", "收不到验证码怎么办？").put("content", "请确认手机号正确，60 秒后可重新获取。"))
                        .put(new JSONObject().put("title", "充值未到账怎么办？").put("content", "请在“提交问题”中留下订单号，客服会尽快处理。"));
            case "/v1/problem/submit": {
                if (!p.getOrDefault("content", "").matches("(?s).*\\S.*")) {
                    throw new Refused("请描述您遇到的问题");
                }
                User user = users.get(p.get("uid"));
                String owner = user != null && p.getOrDefault("token", "").equals(user.token)
                        ? user.uid : "device:" + p.get("device_id");
                List<JSONObject> list = problems.computeIfAbsent(owner, k -> new ArrayList<JSONObject>());
                list.add(new JSONObject().put("id", owner + "-" + (list.size() + 1)).put("content", p.get("content"))
                        .put("contact", p.getOrDefault("contact", "")).put("reply", ""));
                return new JSONObject();
            }
            default:
                if (!path.startsWith("/v1/user/") && !path.equals("/v1/problem/list")) {
                    throw new IllegalArgumentException("no such path: " + path);
                }
                return answerUser(path, p, signedIn(p));
        }
    }

    private Object answerUser(String path, Map<String, String> p, User user) throws Refused, JSONException {
        switch (path) {
            case "/v1/user/logout":
                user.token = null;
                return new JSONObject();
            case "/v1/user/getUserInfo":
                return new JSONObject().put("mobile", user.mobile).put("gender", user.gender).put("nick_name", user.nickName);
            case "/v1/user/updateUser": {
                String nickName = p.getOrDefault("nick_name", "").trim();
                if (nickName.isEmpty()) {
                    throw new Refused("昵称不能为空");
                }
                user.gender = Integer.parseInt(p.getOrDefault("gender", "0"));
                user.nickName = nickName;
                return answerUser("/v1/user/getUserInfo", p, user);
            }
            case "/v1/user/modifyPassword":
                if (!user.password.equals(p.getOrDefault("old_password", ""))) {
                    throw new Refused("原密码错误");
                }
                if (p.getOrDefault("new_password", "").length() < 6) {
                    throw new Refused("新密码至少 6 位");
                }
                user.password = p.get("new_password");
                return new JSONObject();
            case "/v1/user/bindPhone": {
                String phone = p.getOrDefault("phone", "");
                checkCode(phone, "2", p.get("code"));
                user.mobile = phone;
                return new JSONObject();
            }
            case "/v1/user/unbindPhone":
                if (user.mobile.isEmpty()) {
                    throw new Refused("尚未绑定手机");
                }
                checkCode(user.mobile, "3", p.get("code"));
                user.mobile = "";
                return new JSONObject();
            case "/v1/problem/list": {
                JSONArray list = new JSONArray();
                for (JSONObject problem : problems.getOrDefault(user.uid, new ArrayList<JSONObject>())) {
                    list.put(problem);
                }
                return list;
            }
            default:
                throw new IllegalArgumentException("no such path: " + path);
        }
    }

    private User signedIn(Map<String, String> p) throws Refused {
        User user = users.get(p.get("uid"));
        if (user == null || user.token == null || !user.token.equals(p.get("token"))) {
            throw new Refused("请先登录");
        }
        return user;
    }

    private void checkCode(String phone, String type, String code) throws Refused {
        String sent = codes.get(phone + "/" + type);
        if (sent == null || !sent.equals(code)) {
            throw new Refused("验证码错误");
        }
        codes.remove(phone + "/" + type);
    }
}
