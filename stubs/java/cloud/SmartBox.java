/*
 * Stand-in for the vendor's cloud services: the smart-box account server (appUser/login, reg) and
 * the smart-box command server (assistant/command), which the boxes also tell when they come online.
 */
package cloud;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Box-server accounts by mobile (the app's login name), and the boxes bound to them by SN, in
 * SBBoxInfo's JSON form. Every answer is {"status","errorCode","errorMsg"[,"content"]}; status 1 is
 * success, and the error codes are the ones BaseDao turns into exceptions.
 */
final class SmartBox {

    private static final Map<String, JSONObject> USERS = new HashMap<>();
    private static final Map<String, JSONObject> BOXES = new LinkedHashMap<>();
    /** What each box told the cloud of itself when it came online (MAC, firmware, network), by SN. */
    private static final Map<String, JSONObject> ONLINE = new HashMap<>();
    /** The id of the account each box is bound to, by SN. */
    private static final Map<String, String> OWNERS = new HashMap<>();
    private static int lastUserId;

    static void registerAccounts(HttpServer server) {
        server.createContext("/smart/appUser/reg", new Handler() {
            @Override
            Reply answer(Request request) throws JSONException {
                JSONObject user = request.json().getJSONObject("content");
                String mobile = user.getString("mobile");
                if (USERS.containsKey(mobile)) {
                    return result(0, "0004", "mobile already registered", null);
                }
                user.put("id", ++lastUserId);
                USERS.put(mobile, user);
                return result(1, "", "", withoutPassword(user));
            }
        });
        server.createContext("/smart/appUser/login", new Handler() {
            @Override
            Reply answer(Request request) throws JSONException {
                JSONObject login = request.json().getJSONObject("content");
                JSONObject user = USERS.get(login.getString("mobile"));
                if (user == null) {
                    return result(0, "0006", "account does not exist", null);
                }
                if (!user.getString("password").equals(login.getString("password"))) {
                    return result(0, "0007", "wrong password", null);
                }
                return result(1, "", "", withoutPassword(user));
            }
        });
    }

    static void registerCommands(HttpServer server) {
        server.createContext("/assistant/command", new Handler() {
            @Override
            Reply answer(Request request) throws JSONException {
                JSONObject command = request.json().getJSONObject("content");
                String type = command.getString("commandType");
                if (type.equals("assistantGetDevicesCmd")) {
                    String userId = command.getJSONObject("userInfo").getString("userId");
                    JSONArray boxes = new JSONArray();
                    for (String sn : BOXES.keySet()) {
                        if (userId.equals(OWNERS.get(sn))) {
                            boxes.put(BOXES.get(sn));
                        }
                    }
                    return result(1, "", "", boxes);
                }
                if (type.equals("boxOnlineCmd")) {
                    JSONObject box = command.getJSONObject("boxInfo");
                    ONLINE.put(box.getString("mSn"), box);
                    return result(1, "", "", box.getString("mSn"));
                }
                if (type.equals("assistantBindCmd")) {
                    JSONObject info = command.getJSONObject("userInfo");
                    String sn = info.getString("deviceSN");
                    JSONObject online = ONLINE.get(sn);
                    BOXES.put(sn, new JSONObject(online != null ? online.toString() : "{}")
                            .put("mSn", sn).put("mName", sn));
                    OWNERS.put(sn, info.getString("userID"));
                    return result(1, "", "", sn);
                }
                if (type.equals("assistantUnbindCmd")) {
                    JSONObject info = command.getJSONObject("userInfo");
                    String sn = info.getString("deviceSN");
                    if (!info.getString("userID").equals(OWNERS.get(sn))) {
                        return result(0, "2001", "box not bound to this account", null);
                    }
                    BOXES.remove(sn);
                    OWNERS.remove(sn);
                    return result(1, "", "", sn);
                }
                if (type.equals("assistantSetBoxParmCmd")) {
                    JSONObject param = command.getJSONObject("BoxPram");
                    JSONObject box = BOXES.get(param.getString("boxSN"));
                    if (box == null) {
                        return result(0, "2001", "no such box", null);
                    }
                    box.put("mName", param.getString("nickName")).put("mEnvironment", param.optString("environment"));
                    return result(1, "", "", param.getString("nickName"));
                }
                return result(0, "2002", "unknown command " + type, null);
            }
        });
    }

    private static JSONObject withoutPassword(JSONObject user) throws JSONException {
        JSONObject copy = new JSONObject(user.toString());
        copy.remove("password");
        return copy;
    }

    private static Reply result(int status, String errorCode, String errorMsg, Object content)
            throws JSONException {
        JSONObject answer = new JSONObject().put("status", status).put("errorCode", errorCode)
                .put("errorMsg", errorMsg);
        if (content != null) {
            answer.put("content", content);
        }
        return Reply.json(answer);
    }
}
