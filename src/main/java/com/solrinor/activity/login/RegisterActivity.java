/*
 * Signs a new account up with the server. A click on the register button checks the fields, then
 * sends the name and the transformed password through HttpRequestHelper with this activity as the
 * listener, and shows a wait dialog. requestSuccess or requestFail closes that dialog, and a reply
 * whose status is OK finishes the screen.
 */
package com.solrinor.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.solrinor.activity.R;
import com.solrinor.base.BaseActivity;
import com.solrinor.constants.HttpConstants;
import com.solrinor.lib.eventbus.EventCenter;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.HttpRequestHelper;
import com.solrinor.utils.MD5Util;
import com.solrinor.utils.ToastAlone;
import com.solrinor.volley.RequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册: makes an account at the server, then goes back to the start screen.
 */
public class RegisterActivity extends BaseActivity implements RequestListener {

    /**
     * Given to httpRequest as its tag argument; requestSuccess compares the tag it receives with
     * HttpConstants.Paths.register, not with this value.
     */
    private final String TAG = RegisterActivity.class.getSimpleName();

    @Bind(R.id.edUserName)
    EditText edUserName;
    @Bind(R.id.edPassword)
    EditText edPassword;
    @Bind(R.id.edPassword_again)
    EditText edPassword_again;
    @Bind(R.id.btnRegister)
    Button btnRegister;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleString(R.string.register);
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Calls the empty base onClick; only a click on btnRegister does anything here.
        super.onClick(v);
        if (v == btnRegister) {
            // Both fields are trimmed before any check, so spaces around the text neither count
            // toward the length nor make an entry non-empty.
            String name = edUserName.getText().toString().trim();
            String pass = edPassword.getText().toString().trim();
            if (name.isEmpty() || pass.isEmpty()) {
                ToastAlone.showBigToast(this, R.string.login_input_empty);
            } else if (pass.length() < 6) {
                ToastAlone.showBigToast(this, R.string.register_pass_format);
            } else if (!pass.equals(edPassword_again.getText().toString().trim())) {
                ToastAlone.showBigToast(this, R.string.edit_account_pass_not_same);
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("uid", name);
                // The password is sent as MD5Util.md5 of the trimmed text, not as typed, under the
                // key psd, with the name under uid.
                map.put("psd", MD5Util.md5(pass));
                // The dialog opened here stays up until one of the two callbacks closes it.
                CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                HttpRequestHelper.getInstance().httpRequest(this, TAG, map, HttpConstants.Paths.register, this);
            }
        }
    }

    @Override
    public void requestSuccess(String tag, String result, String status, Object obj) {
        CustomProgress.closeprogress();
        // The dialog is closed before this check, so a reply tagged with another path only ends
        // the wait.
        if (!tag.equals(HttpConstants.Paths.register)) {
            return;
        }
        if (status.equals("OK")) {
            ToastAlone.showBigToast(this, R.string.register_succeed);
            finish();
        } else {
            // Any status other than OK is shown as the name being taken.
            ToastAlone.showBigToast(this, R.string.register_name_taken);
        }
    }

    @Override
    public void requestFail(String tag, String msg, int statusCode, String responseString) {
        CustomProgress.closeprogress();
        // Concatenating with the empty string turns a null responseString into the text null
        // instead of passing null to the toast.
        ToastAlone.showBigToast(this, "" + responseString);
    }

    @Override
    protected boolean needsBindEventBus() {
        // Returning false keeps this screen off EventBus, so hasEventComming gets no events
        // through onEventMainThread.
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {
    }
}
