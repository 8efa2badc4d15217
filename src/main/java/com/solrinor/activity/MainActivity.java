/*
 * Runs the entry screen that either shows Login and Register buttons at once or, after a
 * two-second delay, checks the stored accounts and jumps straight to LoginActivity. The isStartUp
 * extra picks the path: true shows the buttons immediately, otherwise a delayed message makes the
 * handler call getUserInfo. getUserInfo merges account strings from SpUtil and a decrypted private
 * preference, parses "name/pwd/remember" entries, and reports the first account's remember flag.
 * Button styling, the tip-voice flag and ConfigInfo.pcode are set by comparing a fixed flavor
 * label and the device country. onDestroy removes the pending message so the check never runs
 * after the screen is gone.
 */
package com.solrinor.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.solrinor.activity.login.LoginActivity;
import com.solrinor.activity.login.RegisterActivity;
import com.solrinor.base.BaseActivity;
import com.solrinor.bean.UserAccountInfoBean;
import com.solrinor.lib.base.BaseAppManager;
import com.solrinor.lib.eventbus.EventCenter;
import com.solrinor.utils.AESEncryptor;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private final String TAG = MainActivity.class.getSimpleName();
    @Bind(R.id.btnLogin)
    Button btnLogin;

    @Bind(R.id.btnRegister)
    Button btnRegister;

    @Bind(R.id.ll_video_demo)
    View ll_video_demo;//视频演示
    @Bind(R.id.rl_root)
    View rl_root;
    /**
     * Read from the launch extras; getBoolean yields false when the key is absent, which leads to
     * the delayed account check.
     */
    private boolean isStartUp = false;

    /**
     * Created during construction, so its messages run on the thread that built the activity; only
     * message 0 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // True only when the first stored account is marked remembered; the screen is
                    // then replaced by LoginActivity.
                    boolean auto = getUserInfo();
                    if (auto) {
                        readyGo(LoginActivity.class);
                        finish();
                    } else {
                        //首页显示新的背景图片
                        if ("techko".equals("hkm")) {
                            rl_root.setBackgroundResource(R.mipmap.qidong);
                        }
                        // With no remembered account the user chooses between logging in and
                        // registering.
                        btnLogin.setVisibility(View.VISIBLE);
                        btnRegister.setVisibility(View.VISIBLE);

                        if ("techko".equals("solrinor")) {
                            ll_video_demo.setVisibility(View.VISIBLE);
                        } else if  ("techko".equals("NetSee-Pub")) {
                            ll_video_demo.setVisibility(View.GONE);
                        } else {
                            ll_video_demo.setVisibility(View.GONE);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Account names kept by getUserInfo; replaced on each call that finds stored data and used to
     * drop repeated names.
     */
    private ArrayList<String> usernames = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
        isStartUp = extras.getBoolean("isStartUp");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        ll_video_demo.setOnClickListener(this);

        // The immediate path shows the same buttons the handler would reveal, without waiting and
        // without reading stored accounts.
        if (isStartUp) {
            btnLogin.setVisibility(View.VISIBLE);
            btnRegister.setVisibility(View.VISIBLE);
            if ("techko".equals("solrinor")) {
                ll_video_demo.setVisibility(View.VISIBLE);
            } else if  ("techko".equals("NetSee-Pub")) {
                ll_video_demo.setVisibility(View.GONE);
            } else {
                ll_video_demo.setVisibility(View.GONE);
            }
        } else {
            // Message 0 arrives after two seconds unless onDestroy removes it first.
            handler.sendEmptyMessageDelayed(0, 2000);// 两秒后检查是否自动登录
        }

        // The styling below runs on both paths; an earlier branch that hides the demo entry
        // overrides visibility set above.
        if ("techko".equals("solrinor")) {
            btnLogin.setBackgroundResource(R.drawable.selector_home_button);
            btnRegister.setBackgroundResource(R.drawable.selector_home_button);
        }else if("techko".equals("NetSee-Pub")){
            btnLogin.setBackgroundResource(R.drawable.selector_home_button_netsee);
            btnRegister.setBackgroundResource(R.drawable.selector_home_button_netsee);
            btnLogin.setTextColor(getResources().getColor(R.color.color_FD7922));
            btnRegister.setTextColor(getResources().getColor(R.color.color_FD7922));
            ll_video_demo.setVisibility(View.GONE);
        } else if ("techko".equals("hkm") || "techko".equals("cappsure") || "techko".equals("alinco")
                || "techko".equals("mobicam") || "techko".equals("avidsen") || "techko".equals("pl-swcam")){
            btnLogin.setBackgroundResource(R.drawable.selector_pressed_btn);
            btnLogin.setClickable(true);
            btnRegister.setBackgroundResource(R.drawable.selector_pressed_btn);
            btnRegister.setClickable(true);
            ll_video_demo.setVisibility(View.GONE);
        } else if("techko".equals("commando")) {
            btnLogin.setTextColor(getResources().getColor(R.color.color_FD7922));
            btnRegister.setTextColor(getResources().getColor(R.color.color_FD7922));
            btnLogin.setBackgroundResource(R.drawable.selector_dialog_cancel_btn);
            btnLogin.setClickable(true);
            btnRegister.setBackgroundResource(R.drawable.selector_dialog_cancel_btn);
            btnRegister.setClickable(true);
            ll_video_demo.setVisibility(View.GONE);
        } else {
            btnLogin.setBackgroundResource(R.drawable.selector_home_button);
            btnRegister.setBackgroundResource(R.drawable.selector_home_button);
            ll_video_demo.setVisibility(View.GONE);
        }

        // Only the linkjapan label turns tip voices off; every other label turns them on.
        if ("techko".equals("linkjapan")){
            ConfigInfo.isPlayTipVoice = false;
        }else {
            ConfigInfo.isPlayTipVoice = true;
        }

        // The country comes from the current locale; CN, TW and HK, in any letter case, select one
        // pcode and every other country the other.
        String country = getResources().getConfiguration().locale.getCountry();
        if ("techko".equals("solrinor")){  //不同国家对应设置
            if (country.equalsIgnoreCase("CN") || country.equalsIgnoreCase("TW") || country.equalsIgnoreCase("HK")){  //中文
                ConfigInfo.pcode = "solrinor";
            }else{    //英文
                ConfigInfo.pcode = "itken";
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Login finishes this screen, while Register first clears BaseAppManager and leaves this
        // screen running; the demo entry opens DemoActivity.
        if (v == btnLogin) {
            readyGo(LoginActivity.class);
            finish();
        }

        if (v == btnRegister) {
            BaseAppManager.getInstance().clear();
            readyGo(RegisterActivity.class);
        }

        if (v == ll_video_demo) {
            readyGo(DemoActivity.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-registers this activity with BaseAppManager by removing it before adding
        // it.
        BaseAppManager.getInstance().removeActivity(this);
        BaseAppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);// no check of stored accounts once this screen is gone
    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    /**
     * 获取用户信息
     */
    private boolean getUserInfo() {
        // Account data is read from two places: the string returned by SpUtil.getShareData and an
        // encrypted copy in the private "userName_userpass" preferences.
        String userinfos = SpUtil.getShareData("userName_userpass");
        SharedPreferences passwordShPre = getSharedPreferences("userName_userpass", Context.MODE_PRIVATE);
        // A missing key yields "" here, so this value is never null; it is trimmed before
        // decryption.
        String userinfos_old = passwordShPre.getString("userName_userpass", "").trim();//加密过的数据;
        // Decryption is tried only for a non-empty value. If it throws, the value is dropped.
        if (!"".equals(userinfos_old)) {
            try {
                userinfos_old = AESEncryptor.decrypt("YOUR_SECRET_KEY", userinfos_old);//解密
            } catch (Exception e) {
                e.printStackTrace();
                userinfos_old = "";
            }
        }

        // Both strings are joined with a comma when both are non-empty. Example: "amy/p1/true" and
        // "bob/p2/false" give "amy/p1/true,bob/p2/false"; an empty first string takes the
        // decrypted one alone.
        if (userinfos != null && userinfos_old != null && !userinfos_old.equals("")) {
            if (!userinfos.equals("")){
                userinfos = userinfos + "," + userinfos_old;
            }else{
                userinfos = userinfos_old;
            }
        }
        boolean isrmpad = false;
        List<UserAccountInfoBean> li = new ArrayList<>();
        if (userinfos == ""){
        }else{
            if (userinfos == null) {
            }else {
                usernames = new ArrayList<String>();
                // Several entries are split on commas; a single entry must still contain a slash
                // to be read, and a string with neither yields no accounts.
                if(userinfos.contains(",")){
                    String[] str = userinfos.split(",");
                    for (int i = 0; i < str.length; i++) {
                        UserAccountInfoBean u = new UserAccountInfoBean();
                        // Each entry must hold three slash-separated parts; parseBoolean reads the
                        // third as true only for "true" in any letter case.
                        String user[] = str[i].split("/");
                        u.name = user[0];
                        u.pwd = user[1];
                        u.isRemember = Boolean.parseBoolean(user[2]);
                        // A name already seen is skipped, so the first entry wins, and the SpUtil
                        // data, placed first, overrides the decrypted copy.
                        if(!usernames.contains(u.name)){
                            usernames.add(user[0]);
                            li.add(u);
                        }
                    }
                }else if(userinfos.contains("/")){
                    // Same parsing as the loop above, for a string holding exactly one entry.
                    UserAccountInfoBean u = new UserAccountInfoBean();
                    String user[] = userinfos.split("/");
                    u.name = user[0];
                    u.pwd = user[1];
                    u.isRemember = Boolean.parseBoolean(user[2]);
                    if(!usernames.contains(u.name)){
                        usernames.add(user[0]);
                        li.add(u);
                    }
                }
                // The result is isRemember() of the first kept account. In the example above amy
                // comes first, so the method returns true.
                if(li.size() != 0) {
                    isrmpad = li.get(0).isRemember();
                } else {
                    isrmpad = false;
                }
            }
        }
        return isrmpad;
    }

}
