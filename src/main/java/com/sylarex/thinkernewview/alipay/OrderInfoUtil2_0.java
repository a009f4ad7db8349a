package com.sylarex.thinkernewview.alipay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Builds the parameters of an Alipay app-pay order (API 2.0). The server signs the plain form
 * (getUncodePamra) and the app appends "&sign=..." to the encoded form (buildOrderParam). Nothing
 * here pays: the payment itself is up to the Alipay SDK.
 */
public class OrderInfoUtil2_0 {

	/**
	 * out_trade_no of the order built last; PayUtils sends it with the sign request.
	 */
	public static String orderId;

	/**
	 * Order parameters for the given app; amount is in yuan, body is both subject and body of the
	 * order. A new orderId is made on every call.
	 */
	public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2, String pid,
			String body, String amount) {
		orderId = getOutTradeNo();
		Map<String, String> keyValues = new HashMap<String, String>();

		keyValues.put("app_id", appId);
		keyValues.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\","
				+ "\"total_amount\":\"" + amount + "\",\"subject\":\"" + body + "\",\"body\":\"" + body
				+ "\",\"seller_id\":\"" + pid + "\",\"out_trade_no\":\"" + orderId + "\"}");
		keyValues.put("charset", "utf-8");
		keyValues.put("method", "alipay.trade.app.pay");
		keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
		keyValues.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		keyValues.put("version", "1.0");
		return keyValues;
	}

	/**
	 * "key=value" pairs sorted by key and joined with '&', values URL-encoded.
	 */
	public static String buildOrderParam(Map<String, String> map) {
		return join(map, true);
	}

	/**
	 * The same pairs as buildOrderParam with the values left as they are: the text that is signed.
	 */
	public static String getUncodePamra(Map<String, String> map) {
		return join(map, false);
	}

	private static String join(Map<String, String> map, boolean encode) {
		List<String> keys = new ArrayList<String>(map.keySet());
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			if (i > 0) {
				sb.append("&");
			}
			sb.append(key).append("=");
			if (encode) {
				try {
					sb.append(URLEncoder.encode(map.get(key), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					sb.append(map.get(key));
				}
			} else {
				sb.append(map.get(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Time "MMddHHmmss" followed by a random number, e.g. "0612153045" + "48213".
	 */
	private static String getOutTradeNo() {
		String key = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
		return key + new Random().nextInt(100000);
	}
}
