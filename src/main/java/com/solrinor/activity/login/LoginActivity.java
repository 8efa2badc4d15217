/*
 * Signs a user in and prepares the session. The form is prefilled from the saved account list; a
 * click sends the name and the MD5 of the password, and the answer comes back to requestSuccess or
 * requestFail, which close the progress dialog the click opened. On success the session singleton
 * is cleared and refilled from the JSON answer and the Wi-Fi state, the application gets the same
 * user and MAC, the account is saved, and HomeActivity replaces this screen. Saved accounts are
 * one preference string: entries are separated by commas, and each is name/password/remember.
 */
package com.solrinor.activity.login;

import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solrinor.BaseApplication;
import com.solrinor.activity.HomeActivity;
import com.solrinor.activity.R;
import com.solrinor.base.BaseActivity;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.constants.HttpConstants;
import com.solrinor.lib.eventbus.EventCenter;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.HttpRequestHelper;
import com.solrinor.utils.MD5Util;
import com.solrinor.utils.NetChannelUtils;
import com.solrinor.utils.SpUtil;
import com.solrinor.utils.ToastAlone;
import com.solrinor.volley.RequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录: signs in against the server, fills the session and stores the account first in the list.
 */
public class LoginActivity extends BaseActivity implements RequestListener {

    private final String TAG = LoginActivity.class.getSimpleName();
    private static final String PREF_USERINFO = "userName_userpass";

    @Bind(R.id.edUserName)
    EditText edUserName;
    @Bind(R.id.edPassword)
    EditText edPassword;
    @Bind(R.id.btnLogin)
    Button btnLogin;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleString(R.string.login);
        btnLogin.setOnClickListener(this);
        // 填入第一个保存的账号
        String first = SpUtil.getShareData(PREF_USERINFO).split(",")[0];
        // Example: a stored "amy/pw/true,bob/x/true" fills amy and pw; with nothing stored, the
        // split gives one empty entry without three parts, and nothing is filled.
        String[] user = first.split("/");
        if (user.length == 3) {
            edUserName.setText(user[0]);
            // The password is filled only when the third field reads true, in any case.
            if (Boolean.parseBoolean(user[2])) {
                edPassword.setText(user[1]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnLogin) {
            String name = edUserName.getText().toString().trim();
            String pass = edPassword.getText().toString().trim();
            // Either trimmed field being empty stops the click before any request.
            if (name.isEmpty() || pass.isEmpty()) {
                ToastAlone.showBigToast(this, R.string.login_input_empty);
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("uid", name);
            // Only the MD5 of the password is sent.
            map.put("psd", MD5Util.md5(pass));
            CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
            HttpRequestHelper.getInstance().httpRequest(this, TAG, map, HttpConstants.Paths.login, this);
        }
    }

    @Override
    public void requestSuccess(String tag, String result, String status, Object obj) {
        CustomProgress.closeprogress();
        // The progress dialog is closed before this check, so answers to other requests still
        // close it.
        if (!tag.equals(HttpConstants.Paths.login)) {
            return;
        }
        // Any status other than exactly OK counts as a wrong password.
        if (!status.equals("OK")) {
            ToastAlone.showBigToast(this, R.string.login_psd_error);
            return;
        }
        // The fields are read again when the answer arrives, so the account saved is whatever the
        // form holds at that moment.
        String name = edUserName.getText().toString().trim();
        String pass = edPassword.getText().toString().trim();
        JSONObject json = JSON.parseObject(result);
        WifiInfo wifi = NetChannelUtils.getWifiInfo(this);
        // Without Wi-Fi info or a MAC, the empty string is stored.
        String mac = wifi == null || wifi.getMacAddress() == null ? "" : wifi.getMacAddress();
        // Cleared first so nothing of a previous account, such as its device list, survives.
        UserInfoBean.clear();
        UserInfoBean session = UserInfoBean.getInstance();
        session.setUserID(name);
        session.setUserPass(MD5Util.md5(pass));
        session.setToken(json.getString("token"));
        session.setShowIndex(json.getString("showIndex"));
        session.setShowGateway(json.getString("showGateway"));
        session.setMacAddress(mac);
        session.setCurrentWifiName(wifi == null ? "" : wifi.getSSID());
        // devices must be a JSON array of device objects; the device page lists them in this
        // order.
        session.setDeviceInfoBeanList(json.getJSONArray("devices").toJavaList(DeviceInfoBean.class));
        BaseApplication.getInstance().setUserId_2(name);
        BaseApplication.getInstance().setMac(mac);
        // The application keeps the same MAC in both of its MAC fields.
        BaseApplication.getInstance().setUMac(mac);
        saveAccount(name, pass);
        readyGo(HomeActivity.class);
        finish();
    }

    @Override
    public void requestFail(String tag, String msg, int statusCode, String responseString) {
        CustomProgress.closeprogress();
        // The toast shows the server's response body.
        ToastAlone.showBigToast(this, "" + responseString);
    }

    /**
     * Puts "name/pwd/true" first in the account list, dropping the older entry of that name.
     */
    private void saveAccount(String name, String pass) {
        // Example: with "bob/x/true,amy/y/true" stored, signing in as amy with z saves
        // "amy/z/true,bob/x/true". Entries without a slash, such as the empty one from an empty
        // preference, are dropped.
        StringBuilder userinfos = new StringBuilder(name + "/" + pass + "/true");
        for (String account : SpUtil.getShareData(PREF_USERINFO).split(",")) {
            if (account.contains("/") && !account.split("/")[0].equals(name)) {
                userinfos.append(',').append(account);
            }
        }
        SpUtil.putShareData(PREF_USERINFO, userinfos.toString());
    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {
    }
}
