/*
 * Runs a four-digit passcode keypad whose behaviour depends on the "key" intent extra. With no
 * extra it unlocks the app. "isSetLockKey" stores a new code after it is typed twice,
 * "isLockChange" checks the old code and then takes a new one twice, and "isCloseLockKey" checks
 * the code before returning result 1005. Typed digits build up in bf, and each one fills one of
 * four indicator images. When the fourth digit arrives the code is MD5-hashed into Md5_Key[count]
 * and count advances, and the mode branch decides whether to compare, store or reset. Stored codes
 * are kept as hex hashes under "safekey" in SharedPreferences.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.listener.SafeKeyTouchListener;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class SafeLockActivity extends Activity implements View.OnClickListener {

    /**
     * key_text shows step prompts and errors, key_text_title the mode heading, and key_del removes
     * one digit.
     */
    private TextView key_del, key_text, key_text_title;
    private Button one, two, three, four, five, six, seven, eight, nine, zero;

    /**
     * Holds the completed four-digit string just before it is hashed.
     */
    private String keys = "";
    /**
     * Digits typed for the current entry; its length is also the index of the next indicator in
     * views.
     */
    private StringBuffer bf = new StringBuffer();
    /**
     * The four indicator images in order input_pw1 to input_pw4, filled and cleared by index.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    /**
     * Overwritten in onCreate by the "key" extra, which may be null; null selects unlock mode.
     */
    private String type = "open";
    /**
     * Hashes of completed entries, indexed by count: set mode uses slots 0 and 1, change mode uses
     * 0 for the old code and 1 and 2 for the new one, and the other modes use only slot 0.
     */
    private String[] Md5_Key = new String[3];
    /**
     * Number of completed four-digit entries in the current flow; mismatch handling moves it back.
     */
    private int count = 0;
    private SharedPreferences settings;
    private Animation mShakeAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safelock);

        // Read before initview because initview picks the title and prompt from it.
        type = getIntent().getStringExtra("key");
        initview();
        // Loaded after initview; it is first read in onClick once four digits have been typed.
        settings = getSharedPreferences("SylaRexXML", 0);
        // Played on each indicator after a wrong code in unlock and close modes.
        mShakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);// 动画文件在anim文件夹下。shake
        key_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After deleteCharAt, bf.length() is the index of the digit just removed, e.g.
                // "123" becomes "12" and views.get(2) is cleared.
                if (bf.length() != 0) {
                    bf.deleteCharAt(bf.length() - 1);
                    views.get(bf.length()).setBackgroundDrawable(
                            (getResources()
                                    .getDrawable(R.drawable.lock_pasword_eara_def)));

                }
            }
        });
        // Cancels the flow, returning 1002 in set mode and 1006 in close mode and no result
        // otherwise; in unlock mode initview hides this control.
        findViewById(R.id.key_del_all).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (type.equals("isSetLockKey")) {
                    setResult(1002);
                }
                if (type.equals("isCloseLockKey")) {
                    setResult(1006);
                }
                finish();

            }
        });
    }

    private void initview() {
        one = (Button) findViewById(R.id.keyboard_one);
        one.setOnClickListener(this);
        // Each digit key has this activity as its click handler plus a SafeKeyTouchListener bound
        // to the same button.
        one.setOnTouchListener(new SafeKeyTouchListener(one, this));

        two = (Button) findViewById(R.id.keyboard_two);
        two.setOnClickListener(this);
        two.setOnTouchListener(new SafeKeyTouchListener(two, this));

        three = (Button) findViewById(R.id.keyboard_three);
        three.setOnClickListener(this);
        three.setOnTouchListener(new SafeKeyTouchListener(three, this));

        four = (Button) findViewById(R.id.keyboard_four);
        four.setOnClickListener(this);
        four.setOnTouchListener(new SafeKeyTouchListener(four, this));

        five = (Button) findViewById(R.id.keyboard_five);
        five.setOnClickListener(this);
        five.setOnTouchListener(new SafeKeyTouchListener(five, this));

        six = (Button) findViewById(R.id.keyboard_six);
        six.setOnClickListener(this);
        six.setOnTouchListener(new SafeKeyTouchListener(six, this));

        seven = (Button) findViewById(R.id.keyboard_seven);
        seven.setOnClickListener(this);
        seven.setOnTouchListener(new SafeKeyTouchListener(seven, this));

        eight = (Button) findViewById(R.id.keyboard_eight);
        eight.setOnClickListener(this);
        eight.setOnTouchListener(new SafeKeyTouchListener(eight, this));

        nine = (Button) findViewById(R.id.keyboard_nine);
        nine.setOnClickListener(this);
        nine.setOnTouchListener(new SafeKeyTouchListener(nine, this));

        zero = (Button) findViewById(R.id.keyboard_zero);
        zero.setOnClickListener(this);
        zero.setOnTouchListener(new SafeKeyTouchListener(zero, this));

        key_text = (TextView) findViewById(R.id.key_text);
        key_del = (TextView) findViewById(R.id.key_del);
        key_text_title = (TextView) findViewById(R.id.key_text_title);

        // Added in display order, so views.get(i) is the indicator for the (i+1)th digit.
        views.add((ImageView) findViewById(R.id.input_pw1));
        views.add((ImageView) findViewById(R.id.input_pw2));
        views.add((ImageView) findViewById(R.id.input_pw3));
        views.add((ImageView) findViewById(R.id.input_pw4));

        // Unlock mode has no cancel control and no hint text, and any other unmatched type keeps
        // the layout's defaults.
        if (type == null) {
            findViewById(R.id.key_del_all).setVisibility(View.INVISIBLE);
            key_text.setVisibility(View.INVISIBLE);
        } else if (type.equals("isSetLockKey")) {
            key_text_title.setText(getResources().getString(R.string.set_password));
            key_text.setText(getResources().getString(
                    R.string.text_register_hint_passwd1));

        } else if (type.equals("isLockChange")) {
            key_text_title.setText(getResources().getString(R.string.dialog_ModifySecurityCode));
            key_text.setText(getResources().getString(R.string.text_input_old_passwd));
        } else if (type.equals("isCloseLockKey")) {
            key_text_title.setText(getResources().getString(R.string.close_safelock));
            key_text.setText(getResources().getString(
                    R.string.text_register_hint_passwd1));
        }
    }

    @Override
    public void onClick(View v) {

        // Lets a digit through while at most four are buffered; each path that completes an entry
        // clears bf or finishes the activity.
        if (bf.length() <= 4) {

            switch (v.getId()) {
                case R.id.keyboard_one:
                    bf.append("1");
                    break;
                case R.id.keyboard_two:
                    bf.append("2");
                    break;
                case R.id.keyboard_three:
                    bf.append("3");
                    keys = keys + "3";
                    break;
                case R.id.keyboard_four:
                    bf.append("4");
                    break;
                case R.id.keyboard_five:
                    bf.append("5");
                    break;
                case R.id.keyboard_six:
                    bf.append("6");
                    break;
                case R.id.keyboard_seven:
                    bf.append("7");
                    break;
                case R.id.keyboard_eight:
                    bf.append("8");
                    break;
                case R.id.keyboard_nine:
                    bf.append("9");
                    break;
                case R.id.keyboard_zero:
                    bf.append("0");
                    break;

                default:
                    break;
            }
            // After the append, bf.length() - 1 is the index of the digit just typed, e.g. the
            // second digit fills views.get(1).
            if (bf.length() < 4) {
                views.get(bf.length() - 1).setBackgroundDrawable(
                        (getResources()
                                .getDrawable(R.drawable.lock_pasword_eara_sel)));
            } else {
                views.get(bf.length() - 1).setBackgroundDrawable(
                        (getResources()
                                .getDrawable(R.drawable.lock_pasword_eara_sel)));
                // On the fourth digit the entry is hashed into the current slot and count
                // advances, e.g. the first entry in set mode lands in Md5_Key[0] and leaves count
                // at 1.
                keys = bf.toString();
                Md5_Key[count] = md5(keys);
                count++;
                if (type == null) {

                    // Unlock mode resets count on every attempt, so each try writes and compares
                    // slot 0.
                    count = 0;
                    String safe_key = settings.getString("safekey", "");
                    // A hash equal to the stored one opens MainActivity and closes the keypad.
                    if (safe_key.equals(Md5_Key[0])) {
                        Intent intent = new Intent(SafeLockActivity.this, MainActivity.class);
                        startActivity(intent);

                        finish();
                    } else {
                        // On a wrong code the indicators are cleared and shaken and the buffer
                        // emptied, so a new attempt can start straight away.
                        key_text.setText(getResources().getString(R.string.tips_wifi_wrongpassword));

                        for (ImageView view : views) {
                            view.setBackgroundDrawable(getResources()
                                    .getDrawable(R.drawable.lock_pasword_eara_def));
                            view.startAnimation(mShakeAnimation);
                        }
                        bf.delete(0, bf.length());
                    }
                } else if (type.equals("isSetLockKey")) {

                    // The first entry only prompts for a repeat; nothing is compared yet.
                    if (count == 1) {
                        // 输入新密码
                        key_text.setText(getResources().getString(
                                R.string.text_register_hint_passwd2));
                        for (ImageView view : views) {
                            view.setBackgroundDrawable((getResources()
                                    .getDrawable(R.drawable.lock_pasword_eara_def)));
                        }
                        bf.delete(0, bf.length());
                    }

                    // 判断密码
                    else if (count == 2) {
                        // The stored hash is written only when both entries agree, and then 1001
                        // is returned; on a mismatch count goes back to 0 and both entries must be
                        // typed again.
                        if (Md5_Key[0].equals(Md5_Key[1])) {
                            SharedPreferences.Editor ed = settings.edit();
                            ed.putString("safekey", Md5_Key[0]);
                            ed.commit();
                            setResult(1001);
                            finish();
                        } else {
                            key_text.setText(getResources().getString(
                                    R.string.text_input_psw_no_difference));
                            // 重置count
                            count = 0;
                            for (ImageView view : views) {
                                view.setBackgroundDrawable((getResources()
                                        .getDrawable(R.drawable.lock_pasword_eara_def)));
                            }
                            bf.delete(0, bf.length());

                        }
                    }

                } else if (type.equals("isLockChange")) {
                    // 验证输入密码
                    if (count == 1) {
                        // Change mode first checks the old code; a wrong one puts count back to 0,
                        // so the next entry is checked against the stored hash again.
                        String safe_key = settings.getString("safekey", "");
                        if (safe_key.equals(Md5_Key[0])) {
                            for (ImageView view : views) {
                                view.setBackgroundDrawable((getResources()
                                        .getDrawable(R.drawable.lock_pasword_eara_def)));
                            }
                            bf.delete(0, bf.length());
                            key_text.setText(getResources().getString(
                                    R.string.Enter_your_new_passcode));
                        } else {
                            for (ImageView view : views) {
                                view.setBackgroundDrawable((getResources()
                                        .getDrawable(R.drawable.lock_pasword_eara_def)));
                            }
                            bf.delete(0, bf.length());
                            key_text.setText(getResources().getString(
                                    R.string.text_wrong_password));
                            count = 0;
                        }
                    }

                    // 输入新密码
                    if (count == 2) {

                        // Reached once the first new code is in Md5_Key[1]; these checks are
                        // separate ifs, and count changes by one per completed entry, so only one
                        // of them runs per entry.
                        for (ImageView view : views) {
                            view.setBackgroundDrawable((getResources()
                                    .getDrawable(R.drawable.lock_pasword_eara_def)));
                        }
                        bf.delete(0, bf.length());
                        key_text.setText(getResources().getString(
                                R.string.text_admin_new2));
                    }

                    // 判断新密码
                    if (count == 3) {
                        // A match stores the new hash and closes without a result code; a mismatch
                        // sets count to 1, so the old code is not asked for again and the next
                        // entry overwrites Md5_Key[1].
                        if (Md5_Key[1].equals(Md5_Key[2])) {

                            SharedPreferences.Editor ed = settings.edit();
                            ed.putString("safekey", Md5_Key[1]);
                            ed.commit();
                            finish();

                        } else {
                            count = 1;
                            key_text.setText(getResources().getString(
                                    R.string.text_input_psw_no_difference));
                            for (ImageView view : views) {
                                view.setBackgroundDrawable((getResources()
                                        .getDrawable(R.drawable.lock_pasword_eara_def)));
                            }
                            bf.delete(0, bf.length());

                        }
                    }

                } else if (type.equals("isCloseLockKey")) {

                    // 验证密码
                    count = 0;
                    // Close mode also works only on slot 0, returning 1005 on a match and clearing
                    // and shaking the indicators otherwise.
                    String safe_key = settings.getString("safekey", "");
                    if (safe_key.equals(Md5_Key[0])) {
                        setResult(1005);
                        finish();
                    } else {
                        key_text.setText(getResources().getString(R.string.tips_wifi_wrongpassword));

                        for (ImageView view : views) {
                            view.setBackgroundDrawable(getResources()
                                    .getDrawable(R.drawable.lock_pasword_eara_def));
                            view.startAnimation(mShakeAnimation);
                        }
                        bf.delete(0, bf.length());
                    }

                }
            }

        }

    }

    /**
     * Hashes the UTF-8 bytes with MD5 and returns lowercase hex, two characters per byte, so the
     * result is always 32 characters; a missing algorithm or charset is rethrown unchecked.
     */
    public static String md5(final String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // b & 0xFF turns the signed byte into 0 to 255, e.g. (byte) 0xF3 gives 243 and "f3",
            // and values below 16 get a leading "0", e.g. 10 gives "0a".
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

}
