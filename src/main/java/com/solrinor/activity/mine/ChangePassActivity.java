/*
 * Lets a signed-in user change the login password. Three fields feed a watcher that sets the
 * submit button's style, onClick checks the new password and sends uid, token and MD5 digests of
 * old and new passwords to the changePassword path, and requestSuccess handles the reply. On an OK
 * status it reloads the remembered accounts from SharedPreferences, moves the current uid to the
 * front with its stored password cleared, writes the list back and closes the screen. requestFail
 * only closes the progress dialog and shows the response text.
 */
package com.solrinor.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.solrinor.BaseApplication;
import com.solrinor.activity.R;
import com.solrinor.base.BaseActivity;
import com.solrinor.bean.UserAccountInfoBean;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.constants.HttpConstants;
import com.solrinor.lib.eventbus.EventCenter;
import com.solrinor.log.Log;
import com.solrinor.utils.AESEncryptor;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.HttpRequestHelper;
import com.solrinor.utils.MD5Util;
import com.solrinor.utils.ToastAlone;
import com.solrinor.utils.ViewDataUtils;
import com.solrinor.volley.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能:修改登录密码
 */
public class ChangePassActivity extends BaseActivity implements RequestListener {

	/**
	 * Passed as the request tag to HttpRequestHelper and used as the log tag.
	 */
	private final String TAG = ChangePassActivity.class.getSimpleName();
	@Bind(R.id.edPassword_old)
	EditText edPassword_old;
	@Bind(R.id.edPassword_new_01)
	EditText edPassword_new_01;
	@Bind(R.id.edPassword_new_02)
	EditText edPassword_new_02;
	@Bind(R.id.btn_initPassword)
	Button btn_initPassword;

	// 记住密码配置
	private ArrayList<String> usernames;// 保存用户的姓名数据
	/**
	 * In-memory account list: replaced from storage on success, then edited by checkUser and
	 * written out by saveUserInfo.
	 */
	private List<UserAccountInfoBean> userInfos;// 保存用户的账号密码数据
	/**
	 * Serves both as the SharedPreferences file name and as the single key inside that file.
	 */
	private static final String PREF_USERINFO = "userName_userpass";// 用户信息存储文件名及键

	private String mac;
	private String uid;
	private String umac;
	private String token;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_change_pass;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
	}

	@Override
	protected boolean needsBindEventBus() {
		return false;
	}

	@Override
	protected void initViewsAndEvents() {
		setTitleString(R.string.change_pass);
		usernames = new ArrayList<String>();
		userInfos = new ArrayList<UserAccountInfoBean>();
		btn_initPassword.setOnClickListener(this);
		// 密码框使用默认字体
		edPassword_old.setTypeface(Typeface.DEFAULT);
		edPassword_new_01.setTypeface(Typeface.DEFAULT);
		edPassword_new_02.setTypeface(Typeface.DEFAULT);
		// 对输入框设置监听
		edPassword_old.addTextChangedListener(new CustomTextWatcher(edPassword_old));
		edPassword_new_01.addTextChangedListener(new CustomTextWatcher(edPassword_new_01));
		edPassword_new_02.addTextChangedListener(new CustomTextWatcher(edPassword_new_02));
		// Ids and token are captured once here, so a token changed later in UserInfoBean is not
		// seen by this screen's request.
		mac = BaseApplication.getInstance().getMac();
		uid = BaseApplication.getInstance().getUserId_2();
		umac = BaseApplication.getInstance().getUMac();
		token = UserInfoBean.getInstance().getToken();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btn_initPassword) {
			// 修改新密码
			String newPass_01 = edPassword_new_01.getText().toString().trim();
			String oldPass = edPassword_old.getText().toString().trim();
			String newPass_02 = edPassword_new_02.getText().toString().trim();
			// Checks run in this order: new password at least 6 characters after trim, then both
			// new entries equal; the old password is only required non-empty through the watcher's
			// button style, not checked here.
			if (newPass_01.length() < 6) {
				ToastAlone.showBigToast((Activity) mContext, getString(R.string.register_pass_format));
			} else if (!newPass_01.equals(newPass_02)) {
				ToastAlone.showBigToast((Activity) mContext, getString(R.string.edit_account_pass_not_same));
			} else {
				// 发送http请求修改
				Map<String, String> map = new HashMap<>();
				map.put("uid", uid);
				// Passwords go out as MD5 digests of the trimmed text, never as typed.
				map.put("psd", MD5Util.md5(newPass_01));
				map.put("old", MD5Util.md5(oldPass));
				map.put("token", token);
				// The progress dialog opened here is closed in both requestSuccess and
				// requestFail.
				CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
				HttpRequestHelper.getInstance().httpRequest((Activity) mContext, TAG, map, HttpConstants.Paths.changePassword, this);
			}
		}
	}

	@Override
	protected void hasEventComming(EventCenter eventCenter) {
	}

	// 三个输入框都有内容时按钮才可点击
	private class CustomTextWatcher implements TextWatcher {
		EditText editText = null;

		public CustomTextWatcher(EditText e) {
			editText = e;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Each watcher ignores which field changed and recomputes from all three, so the
			// result is the same whichever field was edited; e.g. trimmed lengths 3, 6, 0 keep the
			// button styled unclickable.
			int oldSize = edPassword_old.getText().toString().trim().length();
			int newSize = edPassword_new_01.getText().toString().trim().length();
			int newSize_02 = edPassword_new_02.getText().toString().trim().length();
			if (oldSize > 0 && newSize > 0 && newSize_02 > 0) {
				ViewDataUtils.setButtonClickableStyle(mContext, btn_initPassword,
						true);
			} else {
				ViewDataUtils.setButtonClickableStyle(mContext, btn_initPassword,
						false);
			}
		}
	}

	@Override
	public void requestSuccess(String tag, String result, String status, Object obj) {
		CustomProgress.closeprogress();
		if (tag.equals(HttpConstants.Paths.changePassword)) {
			// OK saves and closes, ERROROLD means the old password was rejected, ERROR is a
			// generic failure; any other status only closes the progress dialog.
			if (status.equals("OK")) {
				// 将本地保存的用户账号密码更新
				userInfos = getUserInfo();
				saveUserInfo();
				ToastAlone.showBigToast((Activity) mContext, R.string.set_succeed);
				finish();
			} else if (status.equals("ERROROLD")) {
				ToastAlone.showBigToast((Activity) mContext, R.string.login_psd_error);
			} else if (status.equals("ERROR")) {
				ToastAlone.showBigToast((Activity) mContext, R.string.request_error);
			}
		}
	}

	@Override
	public void requestFail(String tag, String msg, int statusCode, String responseString) {
		CustomProgress.closeprogress();
		// Concatenation with "" makes a null response show as the text null.
		ToastAlone.showBigToast((Activity) mContext, "" + responseString);
	}

	// 将当前用户移到账号列表首位，并清空其保存的密码
	private void checkUser() {
		// Stored entries are matched by name against the uid.
		String uname = uid;// 用户名
		int len = userInfos.size();
		int location = -1;
		// The search stops at the first match, so at most one entry is removed; e.g. [A, uid, C]
		// becomes [A, C], then [uid, A, C] with uid's password empty and remember set.
		for (int i = 0; i < len; i++) {
			if (userInfos.get(i).getName().equals(uname)) {
				location = i;
				break;
			}
		}
		if (location >= 0) {
			Log.i(TAG, "移除" + location);
			userInfos.remove(location);
		}
		UserAccountInfoBean u = new UserAccountInfoBean();
		u.setName(uname);
		u.setPwd("");
		u.setRemember(true);
		userInfos.add(0, u);
	}

	/**
	 * 保存用户数据
	 */
	private void saveUserInfo() {
		checkUser();
		// 实例化SharedPreferences对象（参数1：存储文件名称，参数2：存储权限）
		SharedPreferences settings = getSharedPreferences(PREF_USERINFO, Context.MODE_PRIVATE);
		// Each account is written as name/pwd/flag and entries are joined by commas; e.g. uid with
		// an empty password and A/x unremembered give uid//true,A/x/false.
		String userinfos = "";
		for (UserAccountInfoBean user : userInfos) {
			String uname = user.getName();
			String pwd = user.getPwd();
			String userinfo = uname + "/" + pwd;
			Log.i(TAG, "VINE--保存时看是否要记住密码--" + user.isRemember());
			if (user.isRemember()) {
				userinfo = userinfo + "/true";
			} else {
				userinfo = userinfo + "/false";
			}
			if (userinfos == "") {
				userinfos = userinfo;
			} else {
				userinfos = userinfos + "," + userinfo;
			}
		}
		try {
			// The joined text goes through AESEncryptor.encrypt before storage; getUserInfo
			// decrypts with the same key string.
			userinfos = AESEncryptor.encrypt("YOUR_SECRET_KEY", userinfos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PREF_USERINFO, userinfos);
		// commit writes to disk synchronously on this thread.
		editor.commit();
	}

	/**
	 * 取出数据
	 */
	private List<UserAccountInfoBean> getUserInfo() {
		SharedPreferences settings = getSharedPreferences(PREF_USERINFO, Context.MODE_PRIVATE);
		String userinfos = settings.getString(PREF_USERINFO, "");
		if (!userinfos.equals("")) {
			try {
				// A decrypt failure resets the text to empty, giving an empty list rather than an
				// error.
				userinfos = AESEncryptor.decrypt("YOUR_SECRET_KEY", userinfos);
			} catch (Exception e) {
				e.printStackTrace();
				userinfos = "";
			}
		}
		List<UserAccountInfoBean> li = new ArrayList<>();
		if (userinfos == "" || userinfos == null) {
		} else {
			usernames = new ArrayList<String>();
			// A comma means several entries; otherwise one slash-separated entry is parsed, and
			// text with neither yields an empty list.
			if (userinfos.contains(",")) {
				String[] users = userinfos.split(",");
				for (String str : users) {
					UserAccountInfoBean u = new UserAccountInfoBean();
					// split keeps inner empty fields, so uid//true yields the name uid, an empty
					// password and true.
					String[] user = str.split("/");
					u.name = user[0];
					u.pwd = user[1];
					Log.i(TAG, "VINE-是否记住密码--" + Boolean.parseBoolean(user[2]));
					u.isRemember = Boolean.parseBoolean(user[2]);
					usernames.add(user[0]);
					li.add(u);
				}
			} else if (userinfos.contains("/")) {
				UserAccountInfoBean u = new UserAccountInfoBean();
				String[] user = userinfos.split("/");
				u.name = user[0];
				u.pwd = user[1];
				u.isRemember = Boolean.parseBoolean(user[2]);// 是否记住密码
				usernames.add(user[0]);
				li.add(u);
			}
		}
		return li;
	}

}
