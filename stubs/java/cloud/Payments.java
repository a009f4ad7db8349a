/*
 * Stand-in for the vendor's cloud services: the merchant side of the phone-alarm top-up, which
 * makes and signs the Alipay and WeChat Pay orders the app hands to those payment apps.
 */
package cloud;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs each top-up order with this server's key (SHA256withRSA), as a merchant server does.
 * Nothing here takes money: whether an order is paid is up to the payment apps, whose stand-ins
 * never pay, so the account's balance never changes.
 */
final class Payments {

    private static final String WECHAT_APP = "wx-standin-app";
    private static final String WECHAT_MERCHANT = "standin-merchant";

    private static PrivateKey key;
    private static int lastPrepay;

    static void register(HttpServer server, PrivateKey signingKey) {
        key = signingKey;
        // Alipay: the app sends its order text (data) and the order number it holds; the answer is
        // the signature it appends to the order.
        server.createContext("/thinker/payment/v2/mobile/alicharge.php", new Handler() {
            @Override
            Reply answer(Request request) throws JSONException {
                String data = request.field("data");
                String order = request.field("order_id");
                if (request.user() == null || data == null || order == null
                        || !order.equals(bizContent(data).optString("out_trade_no"))) {
                    return Reply.status(403);
                }
                return Reply.json(new JSONObject().put("data", sign(data)));
            }
        });
        // WeChat Pay: the app sends the amount; the answer is the prepaid order it hands to WeChat.
        server.createContext("/thinker/payment/v2/mobile/wxcharge.php", new Handler() {
            @Override
            Reply answer(Request request) throws JSONException {
                String amount = request.field("amount");
                if (request.user() == null || amount == null || !amount.matches("[1-9][0-9]*")) {
                    return Reply.status(403);
                }
                Map<String, String> order = new TreeMap<>();
                order.put("appid", WECHAT_APP);
                order.put("partnerid", WECHAT_MERCHANT);
                order.put("prepayid", "prepay" + (++lastPrepay));
                order.put("noncestr", Long.toHexString(System.nanoTime()));
                order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                order.put("package", "Sign=WXPay");
                StringBuilder signed = new StringBuilder();
                for (Map.Entry<String, String> field : order.entrySet()) {
                    signed.append(signed.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
                }
                order.put("sign", sign(signed.toString()));
                return Reply.json(new JSONObject(order));
            }
        });
    }

    /** The biz_content of an Alipay order text ("key=value&..."), empty when it has none. */
    private static JSONObject bizContent(String data) throws JSONException {
        for (String pair : data.split("&")) {
            if (pair.startsWith("biz_content=")) {
                return new JSONObject(pair.substring("biz_content=".length()));
            }
        }
        return new JSONObject();
    }

    private static String sign(String text) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
