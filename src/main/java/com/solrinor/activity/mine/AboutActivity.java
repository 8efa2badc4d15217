/*
 * Shows the app's about screen: the installed version name, a set of contact rows whose visibility
 * and texts are chosen by a chain of string tests, and the click handling for those rows.
 * initViewsAndEvents sets the title and version, registers this activity as click listener on four
 * rows, then runs the visibility chain. onClick then routes taps on those four rows to an in-app
 * web page, a dial confirmation or a mail chooser. Layout, title setting, readyGo and the base
 * click handling come from BaseActivity.
 */
package com.solrinor.activity.mine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.solrinor.activity.R;
import com.solrinor.activity.WebViewActivity;
import com.solrinor.base.BaseActivity;
import com.solrinor.lib.eventbus.EventCenter;
import com.solrinor.utils.MyDialog;

/**
 * 版本信息
 */
public class AboutActivity extends BaseActivity {

	@Bind(R.id.tv_backup_1)
	TextView tv_backup_1;
	@Bind(R.id.img_backup_1)
	ImageView img_backup_1;
	@Bind(R.id.tv_backup_value_1)
	TextView tv_backup_value_1;
	@Bind(R.id.img_backup_2)
	ImageView img_backup_2;
	@Bind(R.id.tv_backup_2)
	TextView tv_backup_2;
	@Bind(R.id.tv_backup_value_2)
	TextView tv_backup_value_2;
	@Bind(R.id.rl_backup_1)
	View rl_backup_1;
	@Bind(R.id.rl_backup_2)
	View rl_backup_2;
	@Bind(R.id.rlWeb)
	View rlWeb;
	@Bind(R.id.rlWechat)
	View rlWechat;
	@Bind(R.id.rlWeibo)
	View rlWeibo;
	@Bind(R.id.rlCall)
	View rlCall;
	@Bind(R.id.server_LL)
	View server_LL;// 服务器有关
	@Bind(R.id.versionTv)
	TextView versionTv;
	@Bind(R.id.image_1)
	ImageView image_1;
	@Bind(R.id.tv_copyright)
	TextView tv_copyright;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_about;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
	}

	/**
	 * No event bus registration is requested, so hasEventComming below is left empty.
	 */
	@Override
	protected boolean needsBindEventBus() {
		return false;
	}

	@Override
	protected void initViewsAndEvents() {
		setTitleString(R.string.mine_about);
		// Fallback kept when the package lookup throws, so the label then reads V???.
		String versionNo = "???";
		try {
			// versionName of this app's own installed package; flags 0 asks for no extra package
			// details.
			versionNo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		versionTv.setText("V" + versionNo);
		// Only these four rows get this activity as listener; rlWechat and rl_backup_1 have none,
		// so taps on them reach no branch of onClick.
		rlWeb.setOnClickListener(this);
		rlCall.setOnClickListener(this);
		rlWeibo.setOnClickListener(this);
		rl_backup_2.setOnClickListener(this);

		// 按渠道显示不同的联系方式
		if ("techko".equals("solrinor")) {
			server_LL.setVisibility(View.VISIBLE);
			tv_copyright.setVisibility(View.VISIBLE);
			// Both spare rows are removed from the layout in this branch.
			rl_backup_1.setVisibility(View.GONE);
			rl_backup_2.setVisibility(View.GONE);
		} else {
			if ("techko".equals("uokooer")) {
				server_LL.setVisibility(View.VISIBLE);
				tv_copyright.setVisibility(View.VISIBLE);
				rlWechat.setVisibility(View.GONE);
				rlWeibo.setVisibility(View.GONE);
				rlCall.setVisibility(View.GONE);
				rl_backup_1.setVisibility(View.VISIBLE);
				rl_backup_2.setVisibility(View.VISIBLE);
				// The spare rows are generic slots: each branch that shows one fills its icon,
				// label and value from resources.
				img_backup_1.setImageResource(R.mipmap.skype);
				tv_backup_1.setText(R.string.about_tv_backup_1);
				tv_backup_value_1.setText(R.string.about_tv_backup_value_1);
				img_backup_2.setImageResource(R.mipmap.mail);
				tv_backup_2.setText(R.string.mail);
				tv_backup_value_2.setText(R.string.mail_value);
			} else if ("techko".equals("hkm")) {
				server_LL.setVisibility(View.VISIBLE);
				tv_copyright.setVisibility(View.VISIBLE);
				rlWeb.setVisibility(View.GONE);
				rlWechat.setVisibility(View.GONE);
				rlWeibo.setVisibility(View.GONE);
				rlCall.setVisibility(View.GONE);
				rl_backup_1.setVisibility(View.GONE);
				// Only spare row 2 is shown here, filled as the mail row; its tap starts the mail
				// chooser in onClick.
				rl_backup_2.setVisibility(View.VISIBLE);
				img_backup_2.setImageResource(R.mipmap.mail);
				tv_backup_2.setText(R.string.mail);
				tv_backup_value_2.setText(R.string.mail_value);
			} else if ("techko".equals("linkjapan")) {
				server_LL.setVisibility(View.VISIBLE);
				tv_copyright.setVisibility(View.VISIBLE);
				rlWeb.setVisibility(View.VISIBLE);
				rlWechat.setVisibility(View.GONE);
				rlWeibo.setVisibility(View.GONE);
				rlCall.setVisibility(View.GONE);
				rl_backup_1.setVisibility(View.GONE);
				rl_backup_2.setVisibility(View.GONE);
			} else if ("techko".equals("cappsure")) {
				server_LL.setVisibility(View.VISIBLE);
				tv_copyright.setVisibility(View.INVISIBLE);
				rlWeb.setVisibility(View.VISIBLE);
				rlWechat.setVisibility(View.GONE);
				rlWeibo.setVisibility(View.GONE);
				rlCall.setVisibility(View.VISIBLE);
				rl_backup_1.setVisibility(View.GONE);
				rl_backup_2.setVisibility(View.VISIBLE);
				img_backup_2.setImageResource(R.mipmap.mail);
				tv_backup_2.setText(R.string.mail);
				tv_backup_value_2.setText(R.string.mail_value);
			} else if ("techko".equals("commando")) {
				server_LL.setVisibility(View.VISIBLE);
				tv_copyright.setVisibility(View.VISIBLE);
				rlWeb.setVisibility(View.VISIBLE);
				rlWechat.setVisibility(View.GONE);
				rlWeibo.setVisibility(View.GONE);
				rlCall.setVisibility(View.VISIBLE);
				rl_backup_1.setVisibility(View.GONE);
				rl_backup_2.setVisibility(View.VISIBLE);
				img_backup_2.setImageResource(R.mipmap.mail);
				tv_backup_2.setText(R.string.mail);
				tv_backup_value_2.setText(R.string.mail_value);
			} else if ("techko".equals("mobicam")) {
				server_LL.setVisibility(View.VISIBLE);
				tv_copyright.setVisibility(View.VISIBLE);
				rlWechat.setVisibility(View.GONE);
				rlWeibo.setVisibility(View.GONE);
				rlCall.setVisibility(View.GONE);
				rl_backup_1.setVisibility(View.GONE);
				rl_backup_2.setVisibility(View.VISIBLE);
				img_backup_2.setImageResource(R.mipmap.mail);
				tv_backup_2.setText(R.string.mail);
				tv_backup_value_2.setText(R.string.mail_value);
			} else if ("techko".equals("solight")) {
				server_LL.setVisibility(View.VISIBLE);
				tv_copyright.setVisibility(View.VISIBLE);
				rlWechat.setVisibility(View.GONE);
				rlWeibo.setVisibility(View.GONE);
				rlCall.setVisibility(View.VISIBLE);
				rl_backup_1.setVisibility(View.GONE);
				rl_backup_2.setVisibility(View.VISIBLE);
				img_backup_2.setImageResource(R.mipmap.mail);
				tv_backup_2.setText(R.string.mail);
				tv_backup_value_2.setText(R.string.mail_value);
			} else if ("techko".equals("sevenon")) {
				server_LL.setVisibility(View.VISIBLE);
				tv_copyright.setVisibility(View.INVISIBLE);
				rlWechat.setVisibility(View.GONE);
				rlWeibo.setVisibility(View.GONE);
				rlCall.setVisibility(View.VISIBLE);
				rl_backup_1.setVisibility(View.GONE);
				rl_backup_2.setVisibility(View.VISIBLE);
				img_backup_2.setImageResource(R.mipmap.mail);
				tv_backup_2.setText(R.string.mail);
				tv_backup_value_2.setText(R.string.mail_value);
			} else if ("techko".equals("avidsen")) {
				server_LL.setVisibility(View.VISIBLE);
				tv_copyright.setVisibility(View.GONE);
				rlWeb.setVisibility(View.VISIBLE);
				rlWechat.setVisibility(View.GONE);
				rlWeibo.setVisibility(View.GONE);
				rlCall.setVisibility(View.VISIBLE);
				rl_backup_1.setVisibility(View.GONE);
				rl_backup_2.setVisibility(View.VISIBLE);
				img_backup_2.setImageResource(R.mipmap.mail);
				tv_backup_2.setText(R.string.mail);
				tv_backup_value_2.setText(R.string.mail_value);
			} else if ("techko".equals("techko")
					|| "techko".equals("pl-swcam")) {
				server_LL.setVisibility(View.VISIBLE);
				tv_copyright.setVisibility(View.GONE);
				rlWeb.setVisibility(View.VISIBLE);
				rlWechat.setVisibility(View.GONE);
				rlWeibo.setVisibility(View.GONE);
				rlCall.setVisibility(View.VISIBLE);
				rl_backup_1.setVisibility(View.GONE);
				rl_backup_2.setVisibility(View.VISIBLE);
				img_backup_2.setImageResource(R.mipmap.mail);
				tv_backup_2.setText(R.string.mail);
				tv_backup_value_2.setText(R.string.mail_value);
			}
			else if ("techko".equals("x10-linked")) {
				server_LL.setVisibility(View.VISIBLE);
				tv_copyright.setVisibility(View.VISIBLE);
				rlWechat.setVisibility(View.GONE);
				rlWeibo.setVisibility(View.GONE);
				rlCall.setVisibility(View.VISIBLE);
				rl_backup_1.setVisibility(View.VISIBLE);
				rl_backup_2.setVisibility(View.VISIBLE);
				// The last visibility call on a view wins, so spare row 1 ends up GONE in this
				// branch.
				rl_backup_1.setVisibility(View.GONE);
				img_backup_2.setImageResource(R.mipmap.mail);
				tv_backup_2.setText(R.string.mail);
				tv_backup_value_2.setText(R.string.mail_value);
			}
			else {
				server_LL.setVisibility(View.GONE);
				tv_copyright.setVisibility(View.GONE);
				rl_backup_1.setVisibility(View.GONE);
				rl_backup_2.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Base handling runs first, then the tapped view is matched by reference against the bound
		// rows.
		super.onClick(v);
		if (rlWeb == v) {
			Bundle bundle = new Bundle();
			bundle.putString("title", getString(R.string.web));
			bundle.putString("url", "http://" + getString(R.string.web_value));
			readyGo(WebViewActivity.class, bundle);
		}
		if (v == rlWeibo) {
			Bundle bundle = new Bundle();
			bundle.putString("title", getString(R.string.weibo));
			bundle.putString("url", getString(R.string.weibo_url));
			readyGo(WebViewActivity.class, bundle);
		}
		if (rlCall == v) {
			// Confirmation dialog showing the number; the left button and dismiss do nothing, the
			// right button opens the dialer.
			String msg = getString(R.string.call) + "：" + getString(R.string.call_value);
			MyDialog.dialog2BtnNoClose(mContext, msg, getString(R.string.cancel), getString(R.string.to_call), new MyDialog.Dialog2Listener() {

				@Override
				public void rightOnclick() {
					// 呼叫电话
					String number = getString(R.string.call_value);
					Intent intent = new Intent();
					// ACTION_DIAL opens the dialer with the number filled in; the user still
					// places the call, so no call permission is needed.
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + number));
					startActivity(intent);
				}

				@Override
				public void leftOnclick() {

				}

				@Override
				public void dismiss() {

				}
			});
		}
		if (v == rl_backup_2) {
			// 发送邮件信息
			String emailReciver = getString(R.string.mail_value);
			String emailSubject = "";
			String emailBody = "";
			// A mailto uri with ACTION_SENDTO limits handlers to mail apps; the same address also
			// goes in EXTRA_CC as a one-item array, and subject and body start empty.
			Uri uriMail = Uri.parse("mailto:" + emailReciver);
			String[] emailAddr = { emailReciver };
			Intent intent = new Intent(Intent.ACTION_SENDTO, uriMail);
			intent.putExtra(Intent.EXTRA_CC, emailAddr);
			intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
			intent.putExtra(Intent.EXTRA_TEXT, emailBody);
			// Wrapped in a chooser titled with the mail string, so the user picks the mail app on
			// each tap.
			startActivity(Intent.createChooser(intent, getString(R.string.mail)));
		}
	}

	@Override
	protected void hasEventComming(EventCenter eventCenter) {
	}

}
