/*
 * Stand-in for the vendor's cloud services: cloud backups and the backups shared between accounts.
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
 * Each account's own backup zip, and per receiving account the zips that others shared with it, by
 * sharer in the order shared. Zips are kept as uploaded and handed back unchanged.
 */
final class Backups {

    private static final Map<String, byte[]> OWN = new HashMap<>();
    private static final Map<String, Map<String, byte[]>> SHARED = new HashMap<>();

    /** The uploads come over https (secure), the rest over http (server). */
    static void register(HttpServer server, HttpServer secure) {
        secure.createContext("/multi/cloud/uploadZip.php", new Handler() {
            @Override
            Reply answer(Request request) throws JSONException {
                String user = request.user();
                byte[] zip = request.file("file");
                if (user == null || zip == null) {
                    return Reply.status(403);
                }
                OWN.put(user, zip);
                return Reply.json(new JSONObject().put("status", 1).put("size", zip.length));
            }
        });
        secure.createContext("/multi/cloud/uploadSharedZip.php", new Handler() {
            @Override
            Reply answer(Request request) throws JSONException {
                String user = request.user();
                String target = request.field("target");
                byte[] zip = request.file("file");
                if (user == null || target == null || zip == null) {
                    return Reply.status(403);
                }
                sharedWith(target).put(user, zip);
                Messages.system(target, user + " shared a backup with you");
                return Reply.json(new JSONObject().put("status", 1).put("size", zip.length));
            }
        });
        server.createContext("/multi/cloud/pushZip.php", new Handler() {
            @Override
            Reply answer(Request request) {
                String user = request.user();
                if (user == null) {
                    return Reply.status(403);
                }
                return zip(OWN.get(user));
            }
        });
        server.createContext("/multi/cloud/pushSharedZip.php", new Handler() {
            @Override
            Reply answer(Request request) {
                String user = request.user();
                if (user == null) {
                    return Reply.status(403);
                }
                return zip(sharedWith(user).get(request.field("target")));
            }
        });
        server.createContext("/multi/cloud/fetchSharedUsers.php", new Handler() {
            @Override
            Reply answer(Request request) throws JSONException {
                String user = request.user();
                if (user == null) {
                    return Reply.status(403);
                }
                JSONArray users = new JSONArray();
                for (String sharer : sharedWith(user).keySet()) {
                    users.put(new JSONObject().put("user", sharer));
                }
                return Reply.json(users);
            }
        });
        server.createContext("/multi/cloud/delShareFile.php", new Handler() {
            @Override
            Reply answer(Request request) throws JSONException {
                String user = request.user();
                if (user == null) {
                    return Reply.status(403);
                }
                if (sharedWith(user).remove(request.field("target")) == null) {
                    return Reply.status(404);
                }
                return Reply.json(new JSONObject().put("status", 1).put("target", request.field("target")));
            }
        });
    }

    private static Map<String, byte[]> sharedWith(String user) {
        Map<String, byte[]> shares = SHARED.get(user);
        if (shares == null) {
            shares = new LinkedHashMap<>();
            SHARED.put(user, shares);
        }
        return shares;
    }

    private static Reply zip(byte[] zip) {
        return zip == null ? Reply.status(404) : Reply.file(zip, "application/zip");
    }
}
