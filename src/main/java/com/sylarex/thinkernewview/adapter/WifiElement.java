/*
 * Holds one Wi-Fi network parsed from a JSON object: ssid from "S", percent from "P", and an
 * encrypt label built from the "WEP", "WPA" and "SU" fields.
 */
package com.sylarex.thinkernewview.adapter;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiElement {

    public String ssid;
    public int percent;
    public String encrypt;

    /**
     * A missing or mistyped key throws JSONException, which is only printed; fields assigned
     * before the failing key keep their new values, and the later ones keep their old values. A
     * WEP value other than 0 or 1 leaves encrypt unchanged.
     */
    public void setData(String json) {
        try {
            JSONObject jsonDec = new JSONObject(json);
            ssid = jsonDec.getString("S");
            percent = jsonDec.getInt("P");
            int wep = jsonDec.getInt("WEP");
            int wpa = jsonDec.getInt("WPA");
            String psk =  jsonDec.getString("SU");
            if (wep == 1) {
                if(psk != null && !psk.equals("")) encrypt = "WEP - " + psk;
                else encrypt = "WEP";
            } else if (wep == 0) {
                // For example, WEP 0, WPA 2 and SU "PSK" give "WPA2 - PSK"; WPA values other than
                // 2 or 3 fall to plain WPA, and an empty SU drops the suffix.
                if (wpa == 3) {
                    if(psk != null && !psk.equals("")) encrypt = "mixed WPA/WPA2 - " + psk;
                    else encrypt = "mixed WPA/WPA2";
                } else if(wpa == 2){
                    if(psk != null && !psk.equals("")) encrypt = "WPA2 - " + psk;
                    else encrypt = "WPA2";
                } else{
                    if(psk != null && !psk.equals("")) encrypt = "WPA - " + psk;
                    else encrypt = "WPA";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
}
