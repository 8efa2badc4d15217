/*
 * Runs the live-view screen for a camera device. It plays the stream, drives pan/tilt, audio,
 * push-to-talk, bitrate, snapshot and recording, can tile up to four devices in a video wall, and
 * guards locked devices with a gesture pattern that falls back to an account-password form.
 * onCreate reads the Intent extras and builds either the lock screen (initLockView) or the player:
 * initVideoView rebinds every view through initData, then getVideoRequest binds those views into
 * the wall beans and starts streaming. Worker threads and timers reach the UI only through the
 * handler field and getHandler(), using message codes that show toasts, re-enable controls or hide
 * the popups after five seconds. Commands go to whatever controlUDPSocket and videoWallBean_temp
 * point at, and checkVideoWall retargets both when a tile is chosen; an idle handler re-places the
 * landscape popups after each layout change.
 */
package com.solrinor.activity.camera;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solrinor.activity.R;
import com.solrinor.base.CgyScrollView;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.SolrinorJsonBean;
import com.solrinor.bean.UserAccountInfoBean;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.bean.VideoWallBean;
import com.solrinor.constants.HttpConstants;
import com.solrinor.lib.eventbus.EventCenter;
import com.solrinor.log.Log;
import com.solrinor.network.HttpRequest;
import com.solrinor.utils.AESEncryptor;
import com.solrinor.utils.CheckNatType;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.MD5Util;
import com.solrinor.utils.MyTool;
import com.solrinor.utils.NetChannelUtils;
import com.solrinor.utils.SHA1Util;
import com.solrinor.utils.SpUtil;
import com.solrinor.utils.StorageUtil;
import com.solrinor.utils.VersionComparison;
import com.solrinor.widgets.GestureListener;
import com.solrinor.widgets.LockPatternView;
import com.solrinor.widgets.MarqueeTextView;
import com.kongqw.rockerlibrary.view.RockerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 视频播放、云台控制及设备锁界面
 */
public class ControlActivity extends MediaActivity implements View.OnClickListener, LockPatternView.OnPatternListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = ControlActivity.class.getSimpleName(); // 输出日志的标识

    // 用于令牌签名和本地账号解密的密钥
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    // 品牌标识，决定云台方向是否反转
    private static final String BUILD_FLAVOR = "vendor_a";

    /**
     * True while device audio playback is running. The voice switch, push-to-talk release, message
     * 18 and recordVideo set it true; the voice switch, or a talk press without two-way calling,
     * sets it false.
     */
    private boolean audioState = false;

    /**
     * Alarm extra from the Intent; any non-null value, even an empty one, sets isAlarm in
     * onCreate.
     */
    private String alarm;

    // 显示按钮的界面 LinearLayout layout
    private View controlView = null;
    private View controlTopView = null;
    private View bitRateView = null;
    private View controlRightView = null;
    /**
     * Landscape right-hand button column. showControllerPopWindow uses whether it is showing to
     * choose between hiding every bar and showing them.
     */
    private PopupWindow controlRightPopupWindow = null;
    private View controlLeftView = null;
    private PopupWindow controlLeftPopupWindow = null;
    /**
     * Quality picker holding tvGQ, tvBQ and tvLC. The idle handler sizes it, and the landscape and
     * portrait bitrate buttons anchor it in different places.
     */
    private PopupWindow bitRateWindow = null;
    private View directionView = null;
    /**
     * Four-arrow panel that direction_LL_H toggles in landscape; each of its buttons sends a
     * single direction command per click.
     */
    private PopupWindow directionWindow = null;
    private View extralView = null;
    private View extralView2 = null;

    private ImageView screenshotImg_H = null;
    /**
     * 竖屏按钮
     */
    private View controlBarView;
    // 码率控制布局及字体
    private View bitRate_LL_V;
    private TextView bitRateTv_V;
    //U型
    private View shake_LL_V;
    // 视频墙
    private View videoWallSwitch_ll_v;
    private ImageView videoWallImg_V;

    private View mode_LL_V;
    private ImageView mode_img;
    private View voiceSwitch_LL_V;
    private ImageView pushTalkMicImg_V;
    private ImageView voiceImg_V;//开关音频
    private ImageView screenshotImg_V;
    private ImageView recordVideo_VB_V;
    /**
     * 横屏按钮
     */
    // 清晰度码率控制布局及字体
    private View bitRate_LL_H = null;
    private TextView bitRateTv_H = null;

    private View full_LL_H = null;
    private ImageView fullImg_H = null;

    private View direction_LL_H = null;

    private Button btnTurnLeft = null, btnTurnRight = null, btnTurnUp = null, btnTurnDown = null;

    /**
     * Options in the quality picker. The one matching the current bitRate is coloured new_blue and
     * the others black, using the thresholds 480000 and 1200000.
     */
    private MarqueeTextView tvGQ = null; // 高清
    private MarqueeTextView tvBQ = null; // 标清
    private MarqueeTextView tvLC = null; // 流畅


    private ImageView pushTalkMicImg_H;
    private View voiceSwitch_LL_H;
    private ImageView voiceImg_H;
    private ImageView recordVideo_VB_H;
    private View backBtn_H;
    private TextView txtSid;

    // 视频墙的四个窗口
    private View video_rl_1;
    private View video_rl_2;
    private View video_rl_3;
    private View video_rl_4;

    // 码率控制是否可用——切换5秒后恢复可用
    private boolean isBitRateEnable = true;

    private boolean isOnLongClick = false;
    // 剩余的手势密码尝试次数
    private int lockErrorCount = 0;

    /**
     * Password attempts left on the account-login form. That form replaces the pattern once
     * lockErrorCount, the pattern attempts left (restored to 5 after a success), reaches zero;
     * three wrong passwords log the user out.
     */
    private int loginErrorCount = 3;
    /**
     * Set when a push-to-talk press paused device audio playback, and cleared on release when
     * playback resumes.
     */
    private boolean isAutoPauseVoice = false;
    /**
     * Result of NetChannelUtils.getNetChannel. Below 2 the quality labels are pinned to smooth and
     * disabled; at 2 or more they follow the measured bitRate.
     */
    private int netChannel;

    /**
     * Gate for device switching. preDeviceButton and nextDeviceButton clear it and message 101
     * sets it again 1500 ms later, so rapid presses switch only once per interval.
     */
    private boolean isSwitchover = true;

    /**
     * This class never assigns it, so it stays false: MyGestureListener is not attached to the
     * preview, and initLockView's bottom bar is hidden either way.
     */
    private boolean isGesture = false;
    boolean isTalkPressed = false;
    boolean isHearPressed = false;

    private RockerView rockerView_H;
    /**
     * Repeating timer that resends directionStr while a rocker is held. It is non-null only
     * between a rocker's first direction callback and its onFinish, and the portrait and landscape
     * rockers share it.
     */
    private Timer directionTimer;
    /**
     * Flags from the extras and the device bean, where "1" means set. isShake shows the U-shape
     * toggle and rockers, and isFullView shows the panorama mode button.
     */
    private String isShake;
    private String isFullView;
    private String hideSpeaker;
    private String hideMicrophone;
    private View parent;
    private View titleView;

    private ImageView title_left_img;
    private ImageView title_right_img;
    private TextView title_center_txt;
    private TextView time_v_rt_txt;
    private View title_left_ll;
    private View title_right_ll;
    private UserInfoBean userInfoBean;
    /**
     * Hex HMAC-SHA1 token expected for the lock pattern; onPatternDetected compares the token it
     * computes with this value.
     */
    private String lockPsd;
    /**
     * When "1", as with ConfigInfo.isPublicAccount, the session is view-only. The portrait control
     * bar is hidden, the landscape bottom bar is never shown, and controlStatusChange leaves the
     * buttons' enabled state untouched.
     */
    private String publicStatus;
    private String d_type;
    private String sid;
    private String titleName;
    private Context context;
    /**
     * Latest rocker direction. The rocker callbacks write it on the main thread and
     * directionTimer's task reads it on the timer thread, so a change during a hold takes effect
     * on the next tick.
     */
    private String directionStr = "";
    private static final int Start_Media = 4;
    private static final int HIDE_CONTROLER = 5;
    private static final int HIDE_SHOT = 6;
    private static final int TALK_START = 8;
    private static final int SHOTSUCC = 9;
    private static final int SHOTFAIL = 10;
    /**
     * Delay in milliseconds before HIDE_CONTROLER hides the popups. It matches the 1000 * 5 lock
     * applied after a quality change.
     */
    private static final int TIME = 5000;
    /**
     * Built on the main thread, so its messages run there; worker threads and delayed posts use it
     * to touch views. The what codes are the constants above, a few literal numbers and resource
     * ids.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Every message closes the shared progress dialog first, including the delayed hide
            // and tip messages.
            CustomProgress.closeprogress();
            switch (msg.what) {
                // Sent by clearDevLockSendable when its request returns null.
                case -1:
                    Toast.makeText(mContext, R.string.network_anomalies, Toast.LENGTH_SHORT).show();
                    break;
                case HIDE_CONTROLER:
                    hideController();
                    break;
                case HIDE_SHOT:
                    showControllerPopWindow();
                    break;
                // Posted 100 ms after a talk press. canSendAudio is set only here, and
                // lock_ob.notify wakes one thread waiting on lock_ob, if any. A release before
                // then removes this message, so a tap shorter than 100 ms never enables sending.
                case TALK_START:
                    pushTalkMicImg_V.setImageResource(R.mipmap.vp_portrait_talk_selected);
                    pushTalkMicImg_H.setImageResource(R.mipmap.vp_landscape_talk_selected);
                    voiceImg_H.setImageResource(R.drawable.selector_voice_off_btn);
                    voiceImg_V.setImageResource(R.drawable.selector_voice_off_btn);
                    showCustomToast(R.string.media_live_can_speak, R.mipmap.talk, true);
                    canSendAudio = true;
                    synchronized (lock_ob) {
                        lock_ob.notify();
                    }
                    break;
                // Posted 100 ms after the snapshot thread saves. It re-enables both snapshot
                // buttons and posts EventCenter(0) on the default EventBus.
                case SHOTSUCC:
                    screenshotImg_H.setEnabled(true);
                    screenshotImg_V.setEnabled(true);
                    showCustomToast(R.string.media_live_screenshot_succeed, R.mipmap.success);
                    EventBus.getDefault().post(new EventCenter<>(0));
                    break;
                // Posted 100 ms after a snapshot or record press finds external storage not
                // mounted.
                case SHOTFAIL: // 无SD卡-提示
                    showCustomToast(R.string.media_live_no_sd_card, R.mipmap.error);
                    break;
                // Posted 15 s after video_loading_success when ConfigInfo.Media_Link_Type is 4.
                case 15:
                    showCustomToast(R.string.media_live_internet_not_stable, R.mipmap.info);
                    break;
                // Turns device audio playback back on. It drops any pending talk start, sets
                // canSendAudio false and audioState true, sends changeAudio("running") on a new
                // thread, then restarts the five-second hide timer.
                case 18:
                    isOnLongClick = false;
                    canSendAudio = false;
                    handler.removeMessages(TALK_START);
                    showCustomToast(R.string.media_live_open_voice, R.mipmap.listen);
                    audioState = true;
                    if (controlUDPSocket != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                controlUDPSocket.changeAudio("running");
                            }
                        }).start();
                    }
                    // 取消隐藏
                    cancelDelayHide();
                    // 隐藏控制栏
                    hideControllerDelay();
                    break;
                case 19: // 隐藏通话音量的版
                    voice_rcd_hint_alert.setVisibility(View.GONE);
                    break;
                // Posted 500 ms after screenToSwitch with the new requested orientation in arg1,
                // so the tip view is placed after the rotation has been laid out.
                case 63: // 横竖屏切换后调整提示布局
                    setTipViewLayout(msg.arg1);
                    break;
                // obj carries the device name, and resetView restarts the stream under it.
                case 100:
                    String devName = msg.obj.toString();
                    resetView(devName);
                    break;
                // Arrives 1500 ms after a device switch and reopens switching.
                case 101:
                    isSwitchover = true;
                    isManualTimeOut = false;
                    break;
                case R.id.CLEAR_LOCK_ERROR:
                    Toast.makeText(mContext, R.string.lock_clear_failed, Toast.LENGTH_SHORT).show();
                    break;
                // Reply when clearDevLockSendable succeeds. Pattern attempts are restored to 5 in
                // the field and in the per-sid map. With login attempts left the player is rebuilt
                // and streaming restarted; otherwise the user is logged out. Either way the device
                // at position is marked unlocked with "-1".
                case R.id.CLEAR_LOCK_OK:
                    // 清除密码错误次数
                    lockErrorCount = 5;
                    UserInfoBean.getInstance().getLockErrorCountMap().put(sid, lockErrorCount);

                    if (loginErrorCount > 0) {
                        // 重新打开视频窗口
                        initVideoView();
                        getVideoRequest();
                        showCustomToast(R.string.lock_cleared, R.mipmap.info);
                    } else {
                        logOut();
                    }
                    DeviceInfoBean deviceInfo = UserInfoBean.getInstance().getDeviceInfoBeanList().get(position);
                    deviceInfo.setLock("-1");
                    break;
                case R.id.Device_Not_Available: // 设备掉线的提示
                    isOffLine = true;
                    break;
                // Sent 5 s after a quality choice, with arg1 1 for HD, 2 for SD and 3 for smooth.
                // It ends the isBitRateEnable lock and re-enables both labels; any other arg1
                // leaves the label text unchanged.
                case R.id.VIDEOBITRATE_OK:
                    isBitRateEnable = true;
                    int bit = msg.arg1;
                    if (bit == 1) {
                        bitRateTv_H.setText(R.string.hd);
                        bitRateTv_V.setText(R.string.hd);
                    } else if (bit == 2) {
                        bitRateTv_H.setText(R.string.sd);
                        bitRateTv_V.setText(R.string.sd);

                    } else if (bit == 3) {
                        bitRateTv_H.setText(R.string.smooth);
                        bitRateTv_V.setText(R.string.smooth);

                    }
                    bitRateTv_H.setEnabled(true);
                    bitRateTv_V.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the Intent extras into fields and globals, then builds either the lock screen or the
     * player. The "camera" extra must hold a DeviceInfoBean, because its flags are read without a
     * null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.white);
        setStatusBarDarkMode(true, this);
        fullScreenChange(true);
        Bundle bundle = getIntent().getExtras();
        userInfoBean = UserInfoBean.getInstance();
        // Index of this device in UserInfoBean's device list; device switching and the video wall
        // count from it.
        position = bundle.getInt("position");
        DeviceInfoBean deviceInfoBean = (DeviceInfoBean) bundle.getSerializable("camera");
        lock = bundle.getString("lock");
        lockPsd = bundle.getString("lockPsd");
        publicStatus = bundle.getString("publicStatus");
        d_type = bundle.getString("type");
        sid = bundle.getString("sid");
        titleName = bundle.getString("name");
        // SID, the local sid and UserInfoBean's devSid hold the same id, so code reading any of
        // them agrees on the current device.
        SID = sid;
        UserInfoBean.getInstance().setDevSid(sid);
        isShake = bundle.getString("isShake");
        isFullView = deviceInfoBean.getIsFullView();
        hideSpeaker = deviceInfoBean.getHideSpeaker();
        hideMicrophone = deviceInfoBean.getHideMicrophone();
        ConfigInfo.VIDEO_TYPE = 0;
        alarm = bundle.getString("alarm");
        if (alarm != null) {
            isAlarm = true;
        }
        sid = userInfoBean.getDevSid();
        // For a sid not yet in the map, get returns null and unboxing it into the int throws. The
        // catch then starts the device at 5 pattern attempts.
        try {
            lockErrorCount = UserInfoBean.getInstance().getLockErrorCountMap().get(sid);
        } catch (Exception e) {
            lockErrorCount = 5;
        }

        UserInfoBean.getInstance().setVideoStatus("0");
        UserInfoBean.getInstance().setPlayBackDate("20131129-18");
        // Only lock "1" shows the lock screen; null or any other value goes straight to the
        // player. The layout is loaded first, because getVideoRequest binds its views.
        if (lock != null && lock.equals("1")) {
            // 初始化
            initLockView();
        } else {
            // 先加载照片
            initVideoView();
            // 再请求视频地址
            getVideoRequest();
        }
    }

    /**
     * Always true, so the landscape right column is always placed 90 px in from the right edge.
     */
    private boolean isNavigationBarShow() {
        return true;
    }

    /**
     * 设置全屏，禁用虚拟按键
     *
     * @param window
     */
    public void setHideVirtualKey(Window window) {
        // Hides the status and navigation bars while letting content extend under them. On KitKat
        // and later, sticky immersive mode lets the bars reappear briefly on a swipe; older
        // releases get a raw flag value instead.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions |= 0x10;
        }
        window.getDecorView().setSystemUiVisibility(uiOptions);

    }

    /**
     * setContentView replaces the whole hierarchy, so every view field must be looked up again,
     * which initData does. viewStatus 1 marks the player.
     */
    private void initVideoView() {
        // 视频播放视图
        viewStatus = 1;
        setContentView(R.layout.activity_play_video);
        View view = findViewById(R.id.title_layout);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(view.getLayoutParams());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            layoutParam.setMargins(0, 0, 0, 0); // setMargins(int left, int top,
            // int right, int bottom)
        } else {
            // On KitKat and later, the title bar gets a top margin equal to the status-bar height
            // so it starts below that bar; earlier releases use no margin.
            int height = getStatusBarHeight();
            layoutParam.setMargins(0, height, 0, 0);
        }
        view.setLayoutParams(layoutParam);
        // 初始化
        initData(0);
    }

    /**
     * Shows the pattern lock screen (viewStatus 0) for the current device. Its previous and next
     * buttons switch devices from here, and initLoginView prepares the password form that
     * onPatternDetected reveals once attempts run out.
     */
    private void initLockView() {
        // 锁定的时候显示锁定界面
        viewStatus = 0;
        setContentView(R.layout.activity_lock);
        View view = findViewById(R.id.title);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(view.getLayoutParams());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            layoutParam.setMargins(0, 0, 0, 0); // setMargins(int left, int top,
            // int right, int bottom)
        } else {
            int height = getStatusBarHeight();
            layoutParam.setMargins(0, height, 0, 0);
        }
        view.setLayoutParams(layoutParam);
        title_center_txt = (TextView) findViewById(R.id.tvTitle);
        title_center_txt.setText(titleName);
        btnBack = findViewById(R.id.imgbtnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvLockTip = (TextView) findViewById(R.id.tvLockTip);
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
        if (isGesture) {
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bottom_layout).setVisibility(View.INVISIBLE);
        }
        // This last call wins, so the bottom bar is invisible whatever isGesture holds.
        findViewById(R.id.bottom_layout).setVisibility(View.INVISIBLE);
        ImageView prev_device_img_btn = (ImageView) findViewById(R.id.prev_device_img_btn);
        ImageView next_device_img_btn = (ImageView) findViewById(R.id.next_device_img_btn);
        prev_device_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preDeviceButton();
            }
        });
        next_device_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextDeviceButton();
            }
        });

        initLoginView();

    }

    private TextView tvLockTip;
    private View btnBack;
    private Button btn_login;
    private LockPatternView lockPatternView;
    private RelativeLayout rlLoginParent;
    private EditText edtUserName;
    private EditText edtUserPass;

    /**
     * Sizes the login form from screen fractions instead of the layout. On a 1080 x 1920 screen
     * the box is 940 x 391 px, inset 78 px from the left and 586 px from the top. Each field is
     * 675 x 193 px with a 114 px left margin, and the password field sits 134 px lower.
     */
    private void initLoginView() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidth_t = metric.widthPixels;        //屏幕宽度（像素）
        int screenHeight_t = metric.heightPixels;        //屏幕高度（像素）
        RelativeLayout.LayoutParams parent_lp = new RelativeLayout.LayoutParams((int) (screenWidth_t * 0.8708), (int) (screenHeight_t * 0.2037));
        parent_lp.setMargins((int) (screenWidth_t * 0.073), (int) (screenHeight_t * 0.3055), 0, 0);
        rlLoginParent = (RelativeLayout) findViewById(R.id.login_div);
        rlLoginParent.setLayoutParams(parent_lp);

        RelativeLayout.LayoutParams edtUserName_lp = new RelativeLayout.LayoutParams((int) (screenWidth_t * 0.625), (int) (screenHeight_t * 0.1007));
        edtUserName_lp.leftMargin = (int) (screenWidth_t * 0.106);
        edtUserName = (EditText) findViewById(R.id.userLogin_name_edit);
        edtUserName.setLayoutParams(edtUserName_lp);
        edtUserName.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams edtUserPass_lp = new RelativeLayout.LayoutParams((int) (screenWidth_t * 0.625), (int) (screenHeight_t * 0.1007));
        edtUserPass_lp.leftMargin = (int) (screenWidth_t * 0.106);
        edtUserPass_lp.topMargin = (int) (screenHeight_t * 0.07);
        edtUserPass = (EditText) findViewById(R.id.userLogin_password_edit);
        edtUserPass.setGravity(Gravity.CENTER_VERTICAL);
        edtUserPass.setLayoutParams(edtUserPass_lp);

        edtUserName.setCompoundDrawables(null, null, null, null);
        edtUserPass.setCompoundDrawables(null, null, null, null);
        edtUserPass.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch in the right quarter of the field clears the password: with getRight()
                // at 800 px, any x of 600 or more empties it. Returning false lets the EditText
                // still take the touch for focus and the cursor.
                int x = (int) event.getX();
                // 点击输入框右侧区域时清空密码
                if (x >= edtUserPass.getRight() - edtUserPass.getRight() * 0.25) {
                    edtUserPass.setText("");
                }
                return false;
            }
        });
        // The account is fixed to the logged-in user, so only the password can be typed.
        edtUserName.setText(UserInfoBean.getInstance().getUserID());
        edtUserName.setEnabled(false);

        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty password does nothing and costs no attempt.
                String pass = edtUserPass.getText().toString();
                if (!pass.equals("")) {
                    String localPass = UserInfoBean.getInstance().getUserPass();
                    // UserInfoBean keeps the password as its MD5 digest, so the typed text is
                    // hashed before comparing.
                    if (MD5Util.md5(pass).equals(localPass)) {
                        lock = "-1";
                        CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                        // The server-side lock clear runs off the main thread. Its result comes
                        // back on the handler as CLEAR_LOCK_OK, CLEAR_LOCK_ERROR or -1, and
                        // handling it also closes this progress dialog.
                        Thread clearLockThread = new Thread(clearDevLockSendable);
                        clearLockThread.start();

                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        //隐藏软键盘
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } else {
                        Animation shakeAnim = AnimationUtils.loadAnimation(mContext, R.anim.shake_x);
                        loginErrorCount--;
                        // With three attempts, wrong passwords leave 2, then 1, and the third
                        // reaches 0. lockErrorCount is reset to 5 before logOut because
                        // onBackPressed refuses to leave while it is 0 or less.
                        if (loginErrorCount <= 0) {
                            // 登录密码错误次数用尽，设备保持锁定并退出登录
                            lockErrorCount = 5;
                            UserInfoBean.getInstance().getLockErrorCountMap().put(sid, lockErrorCount);
                            logOut();
                        } else {
                            tvLockTip.setText(String.format(getResources()
                                    .getString(R.string.lock_try_again_count), loginErrorCount));
                            tvLockTip.startAnimation(shakeAnim);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart--------");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop--------");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart--------");
    }

    /**
     * While pattern attempts are used up, back is blocked with a toast, so the lock screen cannot
     * be left without the password. In landscape, back first returns to portrait instead of
     * leaving.
     */
    @Override
    public void onBackPressed() {
        if (lockErrorCount > 0) {
            // 判断手机方向
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                screenToSwitch();
            } else {
                super.onBackPressed();
            }
        } else {
            Toast.makeText(context, R.string.lock_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Dismisses the record-time popup so it does not outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recordTimeWindow != null) {
            recordTimeWindow.dismiss();
        }

    }

    /**
     * After a rotation, the tiles are resized for the new width and the idle handler re-places the
     * popups once the new layout has been processed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 底框操作栏适应横竖屏切换
        setPreviewImageLayoutParams();
        addMyIdleHandler();
    }


    /**
     * Makes tile index (1-4) the target of the socket-based controls. In wall mode only that tile
     * gets the highlight background. controlUDPSocket and videoWallBean_temp switch to its bean,
     * and controlStatusChange sets the title and button states from its device. Any other index
     * only runs resetKs.
     */
    private void checkVideoWall(int index) {
        resetKs();
        if (index == 1) {
            if (isVideoWall) {
                cgyView_1.setBackgroundResource(R.drawable.selector_video_wall);
            } else {
                cgyView_1.setBackgroundResource(0);
            }
            cgyView_2.setBackgroundResource(0);
            cgyView_3.setBackgroundResource(0);
            cgyView_4.setBackgroundResource(0);
            // videoWallBean_1
            controlUDPSocket = videoWallBean_1.getControlUDPSocket();
            videoWallBean_temp = videoWallBean_1;
            controlStatusChange(videoWallBean_1, videoWallBean_1.getDeviceInfoBean(), index);

        } else if (index == 2) {
            cgyView_1.setBackgroundResource(0);
            if (isVideoWall) {
                cgyView_2.setBackgroundResource(R.drawable.selector_video_wall);
            } else {
                cgyView_2.setBackgroundResource(0);
            }
            cgyView_3.setBackgroundResource(0);
            cgyView_4.setBackgroundResource(0);

            // videoWallBean_2
            controlUDPSocket = videoWallBean_2.getControlUDPSocket();
            videoWallBean_temp = videoWallBean_2;
            controlStatusChange(videoWallBean_2, videoWallBean_2.getDeviceInfoBean(), index);
        } else if (index == 3) {
            cgyView_1.setBackgroundResource(0);
            cgyView_2.setBackgroundResource(0);

            if (isVideoWall) {
                cgyView_3.setBackgroundResource(R.drawable.selector_video_wall);
            } else {
                cgyView_3.setBackgroundResource(0);
            }
            cgyView_4.setBackgroundResource(0);
            // videoWallBean_3
            controlUDPSocket = videoWallBean_3.getControlUDPSocket();
            videoWallBean_temp = videoWallBean_3;
            controlStatusChange(videoWallBean_3, videoWallBean_3.getDeviceInfoBean(), index);
        } else if (index == 4) {
            cgyView_1.setBackgroundResource(0);
            cgyView_2.setBackgroundResource(0);
            cgyView_3.setBackgroundResource(0);
            if (isVideoWall) {
                cgyView_4.setBackgroundResource(R.drawable.selector_video_wall);
            } else {
                cgyView_4.setBackgroundResource(0);
            }
            // videoWallBean_4
            controlUDPSocket = videoWallBean_4.getControlUDPSocket();
            videoWallBean_temp = videoWallBean_4;
            controlStatusChange(videoWallBean_4, videoWallBean_4.getDeviceInfoBean(), index);
        }
    }

    /**
     * Binds every view of the player layout and builds the landscape popups. It runs after each
     * setContentView, so all lookups repeat. It ends with initEvent disabling the buttons, and
     * controlStatusChange enables them again once the tile is playing.
     */
    @Override
    public void initData(int i) {
        super.initData(i);
        // Tile 1's scroll view uses the main layout id; tiles 2-4 have numbered ids.
        cgyView_1 = (CgyScrollView) findViewById(R.id.my_omnidirectionalScrollView);

        cgyView_2 = (CgyScrollView) findViewById(R.id.cgyView_2);
        cgyView_3 = (CgyScrollView) findViewById(R.id.cgyView_3);
        cgyView_4 = (CgyScrollView) findViewById(R.id.cgyView_4);
        cgyView_1.setBackgroundResource(0);


        video_rl_1 = findViewById(R.id.video_rl_1);
        video_rl_2 = findViewById(R.id.video_rl_2);
        video_rl_3 = findViewById(R.id.video_rl_3);
        video_rl_4 = findViewById(R.id.video_rl_4);
        // Tapping a tile selects it as the control target.
        video_rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVideoWall(1);
            }
        });
        video_rl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVideoWall(2);
            }
        });
        video_rl_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVideoWall(3);
            }
        });
        video_rl_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVideoWall(4);
            }
        });


        process_view_layout_1 = (RelativeLayout) findViewById(R.id.process_view_layout_1);
        process_view_layout_2 = (RelativeLayout) findViewById(R.id.process_view_layout_2);
        process_view_layout_3 = (RelativeLayout) findViewById(R.id.process_view_layout_3);
        process_view_layout_4 = (RelativeLayout) findViewById(R.id.process_view_layout_4);
        proView_ll_1 = findViewById(R.id.proView_ll_1);
        proView_ll_2 = findViewById(R.id.proView_ll_2);
        proView_ll_3 = findViewById(R.id.proView_ll_3);
        proView_ll_4 = findViewById(R.id.proView_ll_4);
        proTv_1 = (TextView) findViewById(R.id.proTv);
        proTv_2 = (TextView) findViewById(R.id.proTv_2);
        proTv_3 = (TextView) findViewById(R.id.proTv_3);
        proTv_4 = (TextView) findViewById(R.id.proTv_4);
        // preViewImg_1 and previewImg below use the same id, so they are the same view.
        preViewImg_1 = (ImageView) findViewById(R.id.previewImg);
        preViewImg_2 = (ImageView) findViewById(R.id.previewImg_2);
        preViewImg_3 = (ImageView) findViewById(R.id.previewImg_3);
        preViewImg_4 = (ImageView) findViewById(R.id.previewImg_4);
        // 底部操作栏
        controlBarView = findViewById(R.id.controlView_LL);
        controlBarView.setVisibility(View.VISIBLE);
        // 清晰度码率
        bitRate_LL_V = findViewById(R.id.bitRate_LL_V);
        bitRateTv_V = (TextView) findViewById(R.id.bitRateTv_V);
        // U形模式
        shake_LL_V = findViewById(R.id.shake_LL_V);
        // View tags hold toggle state: a Boolean for the U-shape and wall switches, and an Integer
        // from 0 to 2 for panorama mode. onClick casts them, so they must be set before the first
        // click.
        shake_LL_V.setTag(false);
        // 视频墙
        videoWallSwitch_ll_v = findViewById(R.id.videoWallSwitch_ll_v);
        videoWallSwitch_ll_v.setTag(false);
        videoWallImg_V = (ImageView) findViewById(R.id.videoWallImg_V);
        // 全景显示模式
        mode_LL_V = findViewById(R.id.mode_LL_V);
        mode_img = (ImageView) findViewById(R.id.mode_img);
        mode_LL_V.setTag(0);
        voiceSwitch_LL_V = findViewById(R.id.voiceSwitch_LL_V);
        voiceImg_V = (ImageView) findViewById(R.id.voiceImg_V);
        pushTalkMicImg_V = (ImageView) findViewById(R.id.pushTalkMicImg_V);
        screenshotImg_V = (ImageView) findViewById(R.id.screenshotImg_V);
        recordVideo_VB_V = (ImageView) findViewById(R.id.recordView_rt_img_V);

        // 播放窗口
        previewImg = (ImageView) findViewById(R.id.previewImg);
        // Tapping the picture toggles the controller popups.
        previewImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showControllerPopWindow();
            }
        });
        if (isGesture) {
            previewImg.setLongClickable(true);
            previewImg.setOnTouchListener(new MyGestureListener(this));
        }

        parent = findViewById(R.id.video_chat_root);
        // Title
        titleView = findViewById(R.id.title_layout);

        title_left_img = (ImageView) findViewById(R.id.title_left_img);
        title_right_img = (ImageView) findViewById(R.id.title_right_img);
        title_left_ll = findViewById(R.id.title_left_ll);
        title_right_ll = findViewById(R.id.title_right_ll);
        title_center_txt = (TextView) findViewById(R.id.title_center_txt);
        time_v_rt_txt = (TextView) findViewById(R.id.time_v_rt_txt);
        // 视频模式
        title_left_img.setImageResource(R.drawable.selector_title_back_image);
        title_right_img.setImageResource(R.drawable.selector_fullscreen_btn);
        title_left_img.setVisibility(View.VISIBLE);
        title_right_img.setVisibility(View.VISIBLE);
        title_center_txt.setText(titleName);

        findViewById(R.id.backVideo_LL).setVisibility(View.GONE);
        // 设置视频封面
        String path = ConfigInfo.IMGPATH + sid + ".jpg";
        Bitmap mBitmap = null;
        try {
            mBitmap = BitmapFactory.decodeFile(path);
        } catch (Exception e) {

            e.printStackTrace();
        }
        if (mBitmap != null)
            previewImg.setImageBitmap(mBitmap);
        // 启动自动适应监控高度
        setPreviewImageLayoutParams();
        addMyIdleHandler();
        // 布局控制
        if (controlView == null)
            controlView = getLayoutInflater().inflate(R.layout.controler_bottom, null);
        if (controlTopView == null)
            controlTopView = getLayoutInflater().inflate(R.layout.controler_top, null);
        if (bitRateView == null)
            bitRateView = getLayoutInflater().inflate(R.layout.bitrate_select, null);
        if (extralView == null)
            extralView = getLayoutInflater().inflate(R.layout.extral, null);
        if (extralView2 == null)
            extralView2 = getLayoutInflater().inflate(R.layout.extral2, null);
        if (directionView == null)
            directionView = getLayoutInflater().inflate(R.layout.video_direction_view, null);
        controlRightView = getLayoutInflater().inflate(R.layout.control_right, null);
        controlLeftView = getLayoutInflater().inflate(R.layout.control_left, null);
        // 横屏底框
        if (controlerBottom == null)
            controlerBottom = new PopupWindow(controlView);
        // 清晰度选择
        if (bitRateWindow == null)
            bitRateWindow = new PopupWindow(bitRateView);
        // 横屏顶框
        if (controlerTop == null)
            controlerTop = new PopupWindow(controlTopView);

        if (directionWindow == null)
            directionWindow = new PopupWindow(directionView);
        //横屏右侧按钮
        if (controlRightPopupWindow == null)
            controlRightPopupWindow = new PopupWindow(controlRightView);
        //横屏左侧按钮
        if (controlLeftPopupWindow == null)
            controlLeftPopupWindow = new PopupWindow(controlLeftView);

        // 横屏顶部
        fullImg_H = (ImageView) controlTopView.findViewById(R.id.fullImg_H);
        full_LL_H = controlTopView.findViewById(R.id.full_LL_H);
        txtSid = (TextView) controlTopView.findViewById(R.id.txtSid);
        txtSid.setText(titleName);

        backBtn_H = controlLeftView.findViewById(R.id.imgBtn_back);
        screenshotImg_H = (ImageView) controlRightView.findViewById(R.id.btnScreen);
        recordVideo_VB_H = (ImageView) controlRightView.findViewById(R.id.btnRecord);

        pushTalkMicImg_H = (ImageView) controlRightView.findViewById(R.id.pushTalkMicImg_H);

        voiceSwitch_LL_H = controlRightView.findViewById(R.id.voiceSwitch_LL_H);
        voiceImg_H = (ImageView) controlRightView.findViewById(R.id.voiceImg_H);

        bitRate_LL_H = controlRightView.findViewById(R.id.bitRate_LL_H);
        bitRateTv_H = (TextView) controlRightView.findViewById(R.id.bitRateTv_H);

        // Landscape rocker with state-change callbacks in four directions rotated 45 degrees. Each
        // new direction updates directionStr. The first one starts directionTimer, which sends
        // after 1200 ms and then every 1500 ms until onFinish cancels it.
        rockerView_H = (RockerView) controlLeftView.findViewById(R.id.rockerView);
        rockerView_H.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        rockerView_H.setOnShakeListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.OnShakeListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void direction(RockerView.Direction direction) {

                // The vendor_b flavour swaps left with right and up with down. BUILD_FLAVOR here
                // is vendor_a, so directions pass through unchanged.
                if (direction.equals(RockerView.Direction.DIRECTION_LEFT)) {
                    Log.e(TAG, "左");
                    if (BUILD_FLAVOR.equals("vendor_b")) {
                        directionStr = "turnRight";
                    } else {
                        directionStr = "turnLeft";
                    }
                } else if (direction.equals(RockerView.Direction.DIRECTION_RIGHT)) {
                    Log.e(TAG, "右");
                    if (BUILD_FLAVOR.equals("vendor_b")) {
                        directionStr = "turnLeft";
                    } else {
                        directionStr = "turnRight";
                    }
                } else if (direction.equals(RockerView.Direction.DIRECTION_UP)) {
                    Log.e(TAG, "上");
                    if (BUILD_FLAVOR.equals("vendor_b")) {
                        directionStr = "turnDown";
                    } else {
                        directionStr = "turnUp";
                    }
                } else if (direction.equals(RockerView.Direction.DIRECTION_DOWN)) {
                    if (BUILD_FLAVOR.equals("vendor_b")) {
                        directionStr = "turnUp";
                    } else {
                        directionStr = "turnDown";
                    }
                } else if (direction.equals(RockerView.Direction.DIRECTION_CENTER)) {
                    // The centre leaves directionStr as it was, so the timer keeps repeating the
                    // last direction.
                    Log.e(TAG, "中心");
                }
                // 按住期间定时发送方向命令
                if (directionTimer == null) {
                        // Only the first callback of a hold creates the timer; later callbacks
                        // just change directionStr for the running task.
                        directionTimer = new Timer();
                        directionTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (controlUDPSocket != null) {
                                    controlUDPSocket.changeDirection(directionStr);
                                }
                            }
                        }, 1200, 1500);
                    }

            }

            @Override
            public void onFinish() {
                Log.e(TAG, "完成------");

                // Cancelling and clearing the field lets the next hold start a fresh timer.
                directionTimer.cancel();
                directionTimer = null;
            }
        });
        direction_LL_H = controlTopView.findViewById(R.id.direction_LL_H);
        btnTurnLeft = (Button) directionView.findViewById(R.id.btnTurnLeft);
        btnTurnRight = (Button) directionView.findViewById(R.id.btnTurnRight);
        btnTurnUp = (Button) directionView.findViewById(R.id.btnTurnUp);
        btnTurnDown = (Button) directionView.findViewById(R.id.btnTurnDown);

        // Below channel 2, the quality labels are fixed to smooth and disabled.
        netChannel = NetChannelUtils.getNetChannel(context);
        if (netChannel < 2) {
            bitRateTv_H.setText(R.string.smooth);
            bitRateTv_H.setEnabled(false);
            bitRateTv_V.setText(R.string.smooth);
            bitRateTv_V.setEnabled(false);
        }

        tvGQ = (MarqueeTextView) bitRateView.findViewById(R.id.tv_gq);
        tvBQ = (MarqueeTextView) bitRateView.findViewById(R.id.tv_bq);
        tvLC = (MarqueeTextView) bitRateView.findViewById(R.id.tv_lc);

        voiceImg_V.setImageResource(R.drawable.selector_voice_off_btn);
        voiceImg_H.setImageResource(R.drawable.selector_voice_off_btn);
        recordVideo_VB_V.setImageResource(R.drawable.selector_record_btn);
        recordVideo_VB_H.setImageResource(R.drawable.selector_record_landscape_btn);
        pushTalkMicImg_V.setImageResource(R.drawable.selector_talk_btn);
        pushTalkMicImg_H.setImageResource(R.drawable.selector_talk_landscape_btn);
        screenshotImg_V.setImageResource(R.drawable.selector_screenshot_btn);
        screenshotImg_H.setImageResource(R.drawable.selector_screenshot_landscape_btn);
        // Portrait rocker. It uses the same mapping and shares directionTimer with the landscape
        // one, but its first command goes out after 50 ms.
        RockerView rockerView = (RockerView) findViewById(R.id.rockerView);
        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.OnShakeListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void direction(RockerView.Direction direction) {

                if (direction.equals(RockerView.Direction.DIRECTION_LEFT)) {
                    Log.e(TAG, "左");
                    if (BUILD_FLAVOR.equals("vendor_b")) {
                        directionStr = "turnRight";
                    } else {
                        directionStr = "turnLeft";
                    }
                } else if (direction.equals(RockerView.Direction.DIRECTION_RIGHT)) {
                    Log.e(TAG, "右");
                    if (BUILD_FLAVOR.equals("vendor_b")) {
                        directionStr = "turnLeft";
                    } else {
                        directionStr = "turnRight";
                    }
                } else if (direction.equals(RockerView.Direction.DIRECTION_UP)) {
                    Log.e(TAG, "上");
                    if (BUILD_FLAVOR.equals("vendor_b")) {
                        directionStr = "turnDown";
                    } else {
                        directionStr = "turnUp";
                    }
                } else if (direction.equals(RockerView.Direction.DIRECTION_DOWN)) {
                    if (BUILD_FLAVOR.equals("vendor_b")) {
                        directionStr = "turnUp";
                    } else {
                        directionStr = "turnDown";
                    }
                } else if (direction.equals(RockerView.Direction.DIRECTION_CENTER)) {
                    Log.e(TAG, "中心");
                }

                if (directionTimer == null) {
                        directionTimer = new Timer();
                        directionTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (controlUDPSocket != null) {
                                    controlUDPSocket.changeDirection(directionStr);
                                }
                            }
                        }, 50, 1500);
                    }

            }

            @Override
            public void onFinish() {
                Log.e(TAG, "完成------");

                directionTimer.cancel();
                directionTimer = null;

            }
        });

        // The weight sum equals the number of visible bar items: five base items, plus one for the
        // U-shape toggle and one for panorama mode. Shake "1" with full view "1" gives 7; neither
        // gives 5.
        if (!TextUtils.isEmpty(isShake) && isShake.equals("1")) {
            findViewById(R.id.shake_img).setVisibility(View.VISIBLE);
            shake_LL_V.setVisibility(View.VISIBLE);
            findViewById(R.id.shake_Line).setVisibility(View.VISIBLE);
            rockerView_H.setVisibility(View.VISIBLE);
            //setWeight
            if (isFullView.equals("1")) {
                mode_LL_V.setVisibility(View.VISIBLE);
                findViewById(R.id.mode_Line).setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.controlBar)).setWeightSum(7);
            } else {
                mode_LL_V.setVisibility(View.GONE);
                findViewById(R.id.mode_Line).setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.controlBar)).setWeightSum(6);
            }
        } else {
            findViewById(R.id.shake_img).setVisibility(View.GONE);
            shake_LL_V.setVisibility(View.GONE);
            findViewById(R.id.shake_Line).setVisibility(View.GONE);
            rockerView_H.setVisibility(View.GONE);
            //setWeight
            if (isFullView.equals("1")) {
                mode_LL_V.setVisibility(View.VISIBLE);
                findViewById(R.id.mode_Line).setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.controlBar)).setWeightSum(6);
            } else {
                mode_LL_V.setVisibility(View.GONE);
                findViewById(R.id.mode_Line).setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.controlBar)).setWeightSum(5);
            }
        }

        initEvent();
        // Tile 1 starts as the recording and control target before the wall layout is applied.
        videoWallBean_temp = videoWallBean_1;
        switchVideoWallWindows();


    }

    /**
     * Lays out the tiles. The wall shows all four in a 2 x 2 grid, with spinners on the
     * non-current tiles that have one. Single view shows only currentVideoIndex at full weight and
     * empties the render containers of all four tiles.
     */
    private void switchVideoWallWindows() {
        if (isVideoWall) {
            ((LinearLayout) findViewById(R.id.video_ll_1)).setWeightSum(2);
            ((LinearLayout) findViewById(R.id.video_ll_2)).setWeightSum(2);
            video_rl_1.setVisibility(View.VISIBLE);
            video_rl_2.setVisibility(View.VISIBLE);
            video_rl_3.setVisibility(View.VISIBLE);
            video_rl_4.setVisibility(View.VISIBLE);
            if (currentVideoIndex != 1 && videoWallBean_1.getProView() != null) {
                videoWallBean_1.getProView().setVisibility(View.VISIBLE);
            }
            if (currentVideoIndex != 2 && videoWallBean_2.getProView() != null) {
                videoWallBean_2.getProView().setVisibility(View.VISIBLE);
            }
            if (currentVideoIndex != 3 && videoWallBean_3.getProView() != null) {
                videoWallBean_3.getProView().setVisibility(View.VISIBLE);
            }
            if (currentVideoIndex != 4 && videoWallBean_4.getProView() != null) {
                videoWallBean_4.getProView().setVisibility(View.VISIBLE);
            }
        } else {
            if (currentVideoIndex == 1) {
                cgyView_1.setBackgroundResource(0);
                video_rl_1.setVisibility(View.VISIBLE);
                video_rl_2.setVisibility(View.GONE);
                video_rl_3.setVisibility(View.GONE);
                video_rl_4.setVisibility(View.GONE);
            } else if (currentVideoIndex == 2) {
                cgyView_2.setBackgroundResource(0);
                video_rl_1.setVisibility(View.GONE);
                video_rl_2.setVisibility(View.VISIBLE);
                video_rl_3.setVisibility(View.GONE);
                video_rl_4.setVisibility(View.GONE);
            } else if (currentVideoIndex == 3) {
                cgyView_3.setBackgroundResource(0);
                video_rl_1.setVisibility(View.GONE);
                video_rl_2.setVisibility(View.GONE);
                video_rl_3.setVisibility(View.VISIBLE);
                video_rl_4.setVisibility(View.GONE);
            } else if (currentVideoIndex == 4) {
                cgyView_4.setBackgroundResource(0);
                video_rl_1.setVisibility(View.GONE);
                video_rl_2.setVisibility(View.GONE);
                video_rl_3.setVisibility(View.GONE);
                video_rl_4.setVisibility(View.VISIBLE);
            }
            ((LinearLayout) findViewById(R.id.video_ll_1)).setWeightSum(1);
            ((LinearLayout) findViewById(R.id.video_ll_2)).setWeightSum(1);
            process_view_layout_1.removeAllViews();
            process_view_layout_2.removeAllViews();
            process_view_layout_3.removeAllViews();
            process_view_layout_4.removeAllViews();
        }
    }


    /**
     * Binds tile 1 to the device at position and starts its stream, then fills the other wall
     * tiles. The Wi-Fi names are only logged.
     */
    private void getVideoRequest() {
        String wifiName = UserInfoBean.getInstance().getCurrentWifiName();
        List<DeviceInfoBean> deviceInfoBeans = UserInfoBean.getInstance().getDeviceInfoBeanList();
        String currentWifiName = getInfo();
        Log.d(TAG, "UserInfoBean.getInstance().isNetCheckFinish()->" + UserInfoBean.getInstance().isNetCheckFinish());
        Log.d(TAG, "currentWifiName->" + currentWifiName);
        Log.d(TAG, "wifiName->" + wifiName);
        Log.d(TAG, "currentWifiName->" + currentWifiName);
        Log.d(TAG, "netChannel->" + netChannel);
        videoWallBean_1.setIndex(1);
        videoWallBean_1.setCgyScrollView(cgyView_1);
        videoWallBean_1.setProcess_view_layout(process_view_layout_1);
        // setPreviewImg is called again a few lines down with preViewImg_1, which is the same
        // view.
        videoWallBean_1.setPreviewImg(previewImg);
        videoWallBean_1.setProTv(proTv_1);
        videoWallBean_1.setProView(proView_ll_1);
        videoWallBean_1.setPreviewImg(preViewImg_1);
        videoWallBean_1.setSid(deviceInfoBeans.get(position).getSid());
        videoWallBean_1.setDeviceInfoBean(deviceInfoBeans.get(position));
        videoWallBean_1.setIsFullView(deviceInfoBeans.get(position).getIsFullView());
        getDeviceVideo(videoWallBean_1);

        getVideoRequestOther(deviceInfoBeans);


    }

    /**
     * In wall mode, fills each tile other than the current one with the devices at position
     * through position+3, marking each not playing before fetching. A tile past the end of the
     * list only hides its spinner: with 5 devices and position 3, tiles 1 and 2 get devices 3 and
     * 4, and tiles 3 and 4 stay empty. Outside wall mode it does nothing.
     */
    private void getVideoRequestOther(List<DeviceInfoBean> deviceInfoBeans) {
        if (isVideoWall) {
            if (currentVideoIndex != 1) {
                if (deviceInfoBeans.size() > position) {
                    videoWallBean_1.setIndex(1);
                    videoWallBean_1.setCgyScrollView(cgyView_1);
                    videoWallBean_1.setProcess_view_layout(process_view_layout_1);
                    videoWallBean_1.setProTv(proTv_1);
                    videoWallBean_1.setProView(proView_ll_1);
                    videoWallBean_1.setPreviewImg(preViewImg_1);
                    videoWallBean_1.setSid(deviceInfoBeans.get(position).getSid());
                    videoWallBean_1.setDeviceInfoBean(deviceInfoBeans.get(position));
                    videoWallBean_1.setPlay(false);
                    videoWallBean_1.setIsFullView(deviceInfoBeans.get(position).getIsFullView());
                    getDeviceVideo(videoWallBean_1);
                } else {
                    proView_ll_1.setVisibility(View.INVISIBLE);
                }
            }
            if (currentVideoIndex != 2) {
                if (deviceInfoBeans.size() > (position + 1)) {
                    videoWallBean_2.setIndex(2);
                    videoWallBean_2.setCgyScrollView(cgyView_2);
                    videoWallBean_2.setProcess_view_layout(process_view_layout_2);
                    videoWallBean_2.setProTv(proTv_2);
                    videoWallBean_2.setProView(proView_ll_2);
                    videoWallBean_2.setPreviewImg(preViewImg_2);
                    videoWallBean_2.setSid(deviceInfoBeans.get(position + 1).getSid());
                    videoWallBean_2.setDeviceInfoBean(deviceInfoBeans.get(position + 1));
                    videoWallBean_2.setPlay(false);
                    videoWallBean_2.setIsFullView(deviceInfoBeans.get(position + 1).getIsFullView());
                    getDeviceVideo(videoWallBean_2);
                } else {
                    proView_ll_2.setVisibility(View.INVISIBLE);
                }
            }
            if (currentVideoIndex != 3) {
                if (deviceInfoBeans.size() > (position + 2)) {
                    videoWallBean_3.setIndex(3);
                    videoWallBean_3.setCgyScrollView(cgyView_3);
                    videoWallBean_3.setProcess_view_layout(process_view_layout_3);
                    videoWallBean_3.setProTv(proTv_3);
                    videoWallBean_3.setProView(proView_ll_3);
                    videoWallBean_3.setPreviewImg(preViewImg_3);
                    videoWallBean_3.setSid(deviceInfoBeans.get(position + 2).getSid());
                    videoWallBean_3.setDeviceInfoBean(deviceInfoBeans.get(position + 2));
                    videoWallBean_3.setPlay(false);
                    videoWallBean_3.setIsFullView(deviceInfoBeans.get(position + 2).getIsFullView());
                    getDeviceVideo(videoWallBean_3);
                } else {
                    proView_ll_3.setVisibility(View.INVISIBLE);
                }
            }
            if (currentVideoIndex != 4) {
                if (deviceInfoBeans.size() > (position + 3)) {
                    videoWallBean_4.setIndex(4);
                    videoWallBean_4.setCgyScrollView(cgyView_4);
                    videoWallBean_4.setProcess_view_layout(process_view_layout_4);
                    videoWallBean_4.setProTv(proTv_4);
                    videoWallBean_4.setProView(proView_ll_4);
                    videoWallBean_4.setPreviewImg(preViewImg_4);
                    videoWallBean_4.setSid(deviceInfoBeans.get(position + 3).getSid());
                    videoWallBean_4.setDeviceInfoBean(deviceInfoBeans.get(position + 3));
                    videoWallBean_4.setPlay(false);
                    videoWallBean_4.setIsFullView(deviceInfoBeans.get(position + 3).getIsFullView());
                    getDeviceVideo(videoWallBean_4);
                } else {
                    proView_ll_4.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * Handles replies for HttpConstants.Paths.current only. OK copies the detection and relay
     * endpoints into CheckNatType and UserInfoBean, then posts what 0 with obj. ERROR maps
     * errorMsg to getHandler() codes. Any other status posts 1.
     */
    @Override
    public void requestSuccess(String url, String json, String status, Object obj) {
        if (url.equals(HttpConstants.Paths.current)) {
            if (status.trim().equalsIgnoreCase("OK")) {
                SolrinorJsonBean solrinorBean = JSON.parseObject(json, SolrinorJsonBean.class);
                serverBean = solrinorBean.getServerBean();
                // transitTime comes from the reply. With a null server bean the endpoints keep
                // their previous values, but what 0 is still posted.
                if (serverBean != null) {
                    transitTime = serverBean.getTransVideoLong();
                    // 从取数据解析对象取来ip地址--存到本地化
                    Log.i(TAG, "检测IP地址:" + serverBean.getFirstDetectionIP());
                    CheckNatType.firstIP = serverBean.getFirstDetectionIP(); // 第一次tcp
                    // ip
                    CheckNatType.firstTcpPort = serverBean.getFirstDetectionPortTcp(); // 第一次tcp
                    // port
                    CheckNatType.firstUdpPort = serverBean.getFirstDetectionPortUdp(); // 第一次udp
                    // port
                    CheckNatType.secondIP = serverBean.getSecondDetectionIP(); // 第二次ip
                    CheckNatType.secondUdpPort = serverBean.getSecondDetectionPortUdp(); // 第二次udp
                    // port

                    UserInfoBean.getInstance().setCL_server_ip(serverBean.getLinkIP());
                    UserInfoBean.getInstance().setCL_server_tcp_port(serverBean.getLinkPort());
                    UserInfoBean.getInstance().setZZ_server_ip(serverBean.getTranIP());
                    UserInfoBean.getInstance().setZZ_server_tcp_port(serverBean.getTranPortTcp());
                    UserInfoBean.getInstance().setZZ_server_udp_port(serverBean.getTranPortUdp());
                }
                Message mes = this.getHandler().obtainMessage();
                mes.obj = obj;
                mes.what = 0;
                this.getHandler().sendMessage(mes);
            } else if (status.trim().equalsIgnoreCase("ERROR")) {
                SolrinorJsonBean solrinorBean = JSON.parseObject(json, SolrinorJsonBean.class);
                String errorMsg = solrinorBean.getErrorMsg();
                // A queued MEDIA_CONNECT_YW is removed before the error is reported. A null
                // message, ERROR-DATA, NOREL and ERROR-TOKEN all become MEDIA_ERROR; TIME-OUT and
                // unrecognised text become what 1.
                this.getHandler().removeMessages(R.id.MEDIA_CONNECT_YW);
                if (errorMsg == null) {
                    this.getHandler().sendEmptyMessage(R.id.MEDIA_ERROR);
                } else if (errorMsg.equals("NO-VIDEO")) {
                    this.getHandler().sendEmptyMessage(R.id.BACKVIDEOFILE_EMPTY);
                } else if (errorMsg.equals("NO-SDCARD")) {
                    this.getHandler().sendEmptyMessage(R.id.MEDIA_NO_SDCARD);
                } else if (errorMsg.equals("NOT-ONLINE")) {
                    Message mes = this.getHandler().obtainMessage();
                    mes.obj = obj;
                    mes.what = R.id.MEDIA_NOT_ONLINE;
                    this.getHandler().sendMessage(mes);
                } else if (errorMsg.equals("NODEV")) {
                    this.getHandler().sendEmptyMessage(R.id.MEDIA_NODEV);
                } else if (errorMsg.equals("ERROR-DATA")) {
                    this.getHandler().sendEmptyMessage(R.id.MEDIA_ERROR);
                } else if (errorMsg.equals("NOREL")) {
                    this.getHandler().sendEmptyMessage(R.id.MEDIA_ERROR);
                } else if (errorMsg.equals("ERROR-TOKEN")) {
                    // 错误的tonken
                    // 处理方式同上
                    this.getHandler().sendEmptyMessage(R.id.MEDIA_ERROR);
                } else if (errorMsg.equals("TIME-OUT")) {
                    this.getHandler().sendEmptyMessage(1);
                } else {
                    // 识别不了的错误
                    this.getHandler().sendEmptyMessage(1);
                }
            } else {
                // 异常
                this.getHandler().sendEmptyMessage(1);
            }
        }
    }

    /**
     * Closes the progress dialog and shows the failure text; msg + "" turns a null message into
     * the text null.
     */
    @Override
    public void requestFail(String url, String json, int typeCode, String msg) {
        CustomProgress.closeprogress();
        showDialog(msg + "");
    }

    /**
     * Routes the quality options, bar buttons and direction arrows to onClick, push-to-talk to
     * startInterphone through touch, and the two back controls to their own handlers. The
     * setAllViewEnabled call in the middle leaves these buttons disabled until a tile is playing.
     */
    private void initEvent() {
        tvGQ.setOnClickListener(this);
        tvBQ.setOnClickListener(this);
        tvLC.setOnClickListener(this);
        bitRate_LL_H.setOnClickListener(this);
        voiceSwitch_LL_H.setOnClickListener(this);
        recordVideo_VB_H.setOnClickListener(this);
        full_LL_H.setOnClickListener(this);
        title_right_ll.setOnClickListener(this);
        direction_LL_H.setOnClickListener(this);

        screenshotImg_H.setOnClickListener(this);

        screenshotImg_V.setOnClickListener(this);
        recordVideo_VB_V.setOnClickListener(this);
        voiceSwitch_LL_V.setOnClickListener(this);
        bitRate_LL_V.setOnClickListener(this);
        shake_LL_V.setOnClickListener(this);
        mode_LL_V.setOnClickListener(this);

        videoWallSwitch_ll_v.setOnClickListener(this);

        pushTalkMicImg_V.setOnClickListener(this);

        btnTurnLeft.setOnClickListener(this);
        btnTurnRight.setOnClickListener(this);
        btnTurnUp.setOnClickListener(this);
        btnTurnDown.setOnClickListener(this);

        setAllViewEnabled();
        // 通话
        pushTalkMicImg_V.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return startInterphone(event);
            }
        });
        //填加横屏对讲按钮
        pushTalkMicImg_H.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                return startInterphone(event);

            }
        });
        // 横屏按钮
        backBtn_H.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenToSwitch();
            }
        });
        // The title back arrow leaves the activity, whereas the landscape back button only rotates
        // to portrait.
        title_left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });

    }

    /**
     * Disables every play-dependent button in both orientations and resets the voice and record
     * icons to their off states.
     */
    private void setAllViewEnabled() {
        voiceImg_H.setImageResource(R.drawable.selector_voice_off_btn_landscape);
        voiceImg_V.setImageResource(R.drawable.selector_voice_off_btn);
        recordVideo_VB_H.setImageResource(R.drawable.selector_record_landscape_btn);
        recordVideo_VB_V.setImageResource(R.drawable.selector_record_btn);
        // 竖屏
        voiceSwitch_LL_V.setEnabled(false);
        bitRate_LL_V.setEnabled(false);
        shake_LL_V.setEnabled(false);
        mode_LL_V.setEnabled(false);
        voiceImg_V.setEnabled(false);
        bitRateTv_V.setEnabled(false);
        // 横屏
        voiceSwitch_LL_H.setEnabled(false);
        bitRate_LL_H.setEnabled(false);
        voiceImg_H.setEnabled(false);
        bitRateTv_H.setEnabled(false);
        // 对讲
        pushTalkMicImg_H.setEnabled(false);
        screenshotImg_H.setEnabled(false);
        recordVideo_VB_H.setEnabled(false);

        pushTalkMicImg_V.setEnabled(false);
        screenshotImg_V.setEnabled(false);
        recordVideo_VB_V.setEnabled(false);
    }


    /**
     * 按住手机通话
     *
     * @param event
     * @return
     */
    private boolean startInterphone(MotionEvent event) {
        // Push-to-talk. A press with playback running and RECORD_AUDIO granted highlights both
        // buttons, holds the bars open, tells the socket's handler to start audio capture and
        // posts TALK_START 100 ms later. Without two-way calling, device playback is paused for
        // the talk. A release stops sending, cancels a pending TALK_START and turns playback back
        // on. Returning false before playback starts means the view gets no further events of that
        // gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isPlayStart) {
                return false;
            }
            String[] perms = {Manifest.permission.RECORD_AUDIO};
            if (EasyPermissions.hasPermissions(this, perms)) {

                pushTalkMicImg_V.setImageResource(R.mipmap.vp_portrait_talk_highlight);
                pushTalkMicImg_H.setImageResource(R.mipmap.vp_landscape_talk_highlight);
                //手机通话
                cancelDelayHide();
                controlUDPSocket.getHandler().sendEmptyMessage(R.id.INIT_MEIDA_AUDIO);
                showCustomToast(R.string.media_live_hear_linking, R.mipmap.talk, true);

                if (audioState && !ConfigInfo.isBothWayCall) {
                    audioState = false;
                    isAutoPauseVoice = true;
                    if (controlUDPSocket != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                controlUDPSocket.changeAudio("pause");
                            }
                        }).start();
                    }
                }
                handler.sendEmptyMessageDelayed(TALK_START, 100);

            } else {
                // A missing permission sets isPermissions and requests it. The press still returns
                // true, so the user must press again after granting.
                isPermissions = true;
                EasyPermissions.requestPermissions(this, "语音对讲需要录音权限，请点击允许按钮", 0,
                        perms);
            }

        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!isPlayStart) {
                return false;
            }
            String[] perms = {Manifest.permission.RECORD_AUDIO};
            if (EasyPermissions.hasPermissions(this, perms)) {
                pushTalkMicImg_V.setImageResource(R.mipmap.vp_portrait_talk_normal);
                pushTalkMicImg_H.setImageResource(R.mipmap.vp_landscape_talk_normal);
                // 停止发送音频
                canSendAudio = false;
                controlUDPSocket.getHandler().sendEmptyMessage(R.id.INIT_MEIDA_AUDIO_STOP);
                handler.removeMessages(TALK_START);
                cancelCustomToastProgress();
                voiceImg_H.setImageResource(R.drawable.selector_voice_on_btn_landscape);
                voiceImg_V.setImageResource(R.drawable.selector_voice_on_btn);
                // Playback is resumed on release, whatever its state before the press.
                audioState = true;
                isAutoPauseVoice = false;
                if (controlUDPSocket != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            controlUDPSocket.changeAudio("running");
                        }
                    }).start();
                }
                // 隐藏控制栏
                hideControllerDelay();
            }
        }
        return true;
    }

    /**
     * Queues a one-shot task for the next time the main message queue is idle, which comes after
     * layout following a rotation or initData. It resizes the quality picker, moves the
     * record-time popup 110 px down in landscape or 270 px in portrait, shows the landscape side
     * columns, and re-shows the record timer while recording. Returning false removes the idle
     * handler after this run.
     */
    private void addMyIdleHandler() {
        MessageQueue queue = Looper.myQueue();
        queue.addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                Log.i(TAG, "addMyIdleHandler!!!!!!!!!!!!");
                if (bitRateWindow != null) {
                    bitRateWindow.dismiss();
                    bitRateWindow.update(0, 0, bitRateWidth, bitRateHeight);
                    bitRateWindow.setWidth(bitRateWidth);
                    bitRateWindow.setHeight(bitRateHeight);
                }

                // In landscape, the direction panel is resized, then shown and dismissed at once,
                // leaving it hidden.
                if (directionWindow != null && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    directionWindow.update(0, 0, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    directionWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                    directionWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    directionWindow.showAtLocation(parent, Gravity.LEFT, 0, 0);
                    directionWindow.dismiss();

                }


                if (recordTimeWindow != null) {
                    recordTimeWindow.dismiss();
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        recordTimeWindow.update(0, 110, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    } else {
                        recordTimeWindow.update(0, 270, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    }
                    recordTimeWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                    recordTimeWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                }

                if (controlRightPopupWindow != null && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    controlRightPopupWindow.update(0, 0, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    controlRightPopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                    controlRightPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (isNavigationBarShow()) {
                        controlRightPopupWindow.showAtLocation(parent, Gravity.RIGHT, 90, 0);
                    } else {
                        controlRightPopupWindow.showAtLocation(parent, Gravity.RIGHT, 0, 0);
                    }
                }

                if (controlLeftPopupWindow != null && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    controlLeftPopupWindow.update(0, 0, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    controlLeftPopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                    controlLeftPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    controlLeftPopupWindow.showAtLocation(parent, Gravity.LEFT, 0, 0);
                }

                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    if (isNavigationBarShow()) {
                        controlRightPopupWindow.showAtLocation(parent, Gravity.RIGHT, 90, 0);
                    } else {
                        controlRightPopupWindow.showAtLocation(parent, Gravity.RIGHT, 0, 0);
                    }

                    controlLeftPopupWindow.showAtLocation(parent, Gravity.LEFT, 0, 0);
                }

                // Offsets the record timer below title_root: by its height in landscape and by one
                // and a half heights in portrait, so a 120 px title gives 120 or 180.
                View parentView = findViewById(R.id.title_root);
                if (parentView != null) {
                    int offsetY;
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        offsetY = parentView.getHeight();
                    } else {
                        offsetY = parentView.getHeight() / 2 + parentView.getHeight();
                    }
                    if (videoWallBean_temp.isRecordingVideo) {
                        recordTimeWindow.showAtLocation(parentView, Gravity.TOP, 0, offsetY);
                    }
                }

                return false;
            }
        });
    }

    /**
     * Sizes the render containers to a 16:9 box of MyTool.getWidth(), and the tiles to 16:9 of
     * screenWidth, halved in wall mode. A 1080 px width gives 1080 x 607, or 540 x 303 per tile.
     * Portrait view-only sessions instead hide the control bar and centre wrap-content tiles.
     */
    private void setPreviewImageLayoutParams() {
        MyTool.context = context;
        int W = MyTool.getWidth();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(W, W * 9 / 16);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // One LayoutParams instance is shared by all four containers.
        process_view_layout_1.setLayoutParams(params);
        process_view_layout_2.setLayoutParams(params);
        process_view_layout_3.setLayoutParams(params);
        process_view_layout_4.setLayoutParams(params);

        int video_w;
        int video_h;
        if (isVideoWall) {
            video_w = screenWidth / 2;
            video_h = (screenWidth * 9 / 16) / 2;
        } else {
            video_w = screenWidth;
            video_h = screenWidth * 9 / 16;
        }
        if (cgyView_1 != null) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(video_w, video_h);
                lp.addRule(RelativeLayout.BELOW, R.id.title_layout);


                cgyView_1.setLayoutParams(lp);
                cgyView_2.setLayoutParams(lp);
                cgyView_3.setLayoutParams(lp);
                cgyView_4.setLayoutParams(lp);

            } else if (ConfigInfo.isPublicAccount || publicStatus.equals("1")) {
                findViewById(R.id.controlView_LL).setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                cgyView_1.setLayoutParams(lp);
                cgyView_2.setLayoutParams(lp);
                cgyView_3.setLayoutParams(lp);
                cgyView_4.setLayoutParams(lp);

            } else {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(video_w, video_h);
                lp.addRule(RelativeLayout.BELOW, R.id.title_layout);

                cgyView_1.setLayoutParams(lp);
                cgyView_2.setLayoutParams(lp);
                cgyView_3.setLayoutParams(lp);
                cgyView_4.setLayoutParams(lp);
            }
        }

    }

    /**
     * Toggles the controller popups. showPop always ends up as the right column, so its state
     * decides. If it is showing, every bar and the quality picker are hidden. Otherwise the
     * quality labels are refreshed from bitRate, and in landscape the top, side and, for
     * non-public sessions, bottom bars appear. Portrait only gets the hide timer. Nothing happens
     * once the activity is finishing.
     */
    @Override
    public void showControllerPopWindow() {
        if (!isFinishing()) {
            PopupWindow showPop = null;
            if (ConfigInfo.isPublicAccount || publicStatus.equals("1")) {
                showPop = controlerTop;
            } else {
                showPop = controlerBottom;
            }
            showPop = controlRightPopupWindow;
            if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                // 如果是竖屏
                if (bitRateWindow.isShowing()) {
                    bitRateWindow.dismiss();
                }
            }
            // 如果控制栏显示
            if (showPop.isShowing()) {
                // 底部
                if (controlerBottom.isShowing()) {
                    controlerBottom.dismiss();
                }
                // 顶部
                if (controlerTop.isShowing()) {
                    controlerTop.dismiss();
                }
                if (bitRateWindow.isShowing()) {
                    bitRateWindow.dismiss();
                }

                //手机横屏后右侧控制的收起
                if (controlRightPopupWindow.isShowing()) {
                    controlRightPopupWindow.dismiss();
                }

                if (controlLeftPopupWindow.isShowing()) {
                    controlLeftPopupWindow.dismiss();
                }
            } else {
                // Labels follow the measured bitRate only when quality can be changed and no
                // choice is pending: below 480000 is smooth, below 1200000 is SD, and anything
                // else is HD. So 480000 reads SD and 1200000 reads HD.
                if (netChannel >= 2 && isBitRateEnable) {
                    if (bitRate < 480000) {
                        tvGQ.setTextColor(getResources().getColor(R.color.black));
                        tvBQ.setTextColor(getResources().getColor(R.color.black));
                        tvLC.setTextColor(getResources().getColor(R.color.new_blue));
                        bitRateTv_H.setText(R.string.smooth);
                        bitRateTv_V.setText(R.string.smooth);
                    } else if (bitRate < 1200000) {
                        tvGQ.setTextColor(getResources().getColor(R.color.black));
                        tvBQ.setTextColor(getResources().getColor(R.color.new_blue));
                        tvLC.setTextColor(getResources().getColor(R.color.black));
                        bitRateTv_H.setText(R.string.sd);
                        bitRateTv_V.setText(R.string.sd);
                    } else {
                        tvGQ.setTextColor(getResources().getColor(R.color.new_blue));
                        tvBQ.setTextColor(getResources().getColor(R.color.black));
                        tvLC.setTextColor(getResources().getColor(R.color.black));
                        bitRateTv_H.setText(R.string.hd);
                        bitRateTv_V.setText(R.string.hd);
                    }
                }
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    // 如果是横屏
                    controlerTop.showAtLocation(parent, Gravity.TOP, 0, 0);
                    controlLeftPopupWindow.showAtLocation(parent, Gravity.LEFT, 0, 0);
                    if (isNavigationBarShow()) {
                        controlRightPopupWindow.showAtLocation(parent, Gravity.RIGHT, 90, 0);
                    } else {
                        controlRightPopupWindow.showAtLocation(parent, Gravity.RIGHT, 0, 0);
                    }

                    if (!ConfigInfo.isPublicAccount && !publicStatus.equals("1")) {
                        controlerBottom.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                    }
                }
                // 5秒后自动隐藏
                hideControllerDelay();
            }
        }

    }

    /**
     * Re-places the bars, but only when the left column is showing. Everything is dismissed,
     * including the record timer and direction panel. In landscape the bars are shown again, and
     * the hide timer restarts.
     */
    @Override
    public void updateControllerPopWindow() {
        PopupWindow showPop = null;
        if (ConfigInfo.isPublicAccount || publicStatus.equals("1")) {
            showPop = controlerTop;
        } else {
            showPop = controlerBottom;
        }
        // 以横屏左侧控制栏判断是否显示
        showPop = controlLeftPopupWindow;
        if (showPop != null && showPop.isShowing()) {
            // 底部
            if (controlerBottom != null && controlerBottom.isShowing()) {
                controlerBottom.dismiss();
            }
            // 顶部
            controlerTop.dismiss();
            recordTimeWindow.dismiss();
            directionWindow.dismiss();

            // 手机横屏后左侧控制的收起
            controlLeftPopupWindow.dismiss();
            // 手机横屏后右侧控制的收起
            controlRightPopupWindow.dismiss();

            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // 如果是横屏
                controlerTop.showAtLocation(parent, Gravity.TOP, 0, 0);
                controlLeftPopupWindow.showAtLocation(parent, Gravity.LEFT, 0, 0);
                if (isNavigationBarShow()) {
                    controlRightPopupWindow.showAtLocation(parent, Gravity.RIGHT, 90, 0);
                } else {
                    controlRightPopupWindow.showAtLocation(parent, Gravity.RIGHT, 0, 0);
                }
                if (!ConfigInfo.isPublicAccount && !publicStatus.equals("1")) {
                    controlerBottom.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                }
            }
            // 5秒后自动隐藏
            hideControllerDelay();
        }
    }

    /**
     * Removing before posting restarts the countdown, so each call pushes the hide to TIME ms
     * after the latest interaction.
     */
    @Override
    public void hideControllerDelay() {
        handler.removeMessages(HIDE_CONTROLER);
        handler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
    }

    /**
     * Hides the bars when the hide timer fires. Top and bottom are dismissed only if the bar
     * matching the account type is showing; the quality picker and side columns are checked on
     * their own. Nothing is dismissed once the activity is finishing.
     */
    private void hideController() {
        PopupWindow showPop = null;
        if (ConfigInfo.isPublicAccount || publicStatus.equals("1")) {
            showPop = controlerTop;
        } else {
            showPop = controlerBottom;
        }
        if (showPop.isShowing()) {
            if (!isFinishing()) {
                if (controlerBottom.isShowing())
                    controlerBottom.dismiss();
                if (controlerTop.isShowing())
                    controlerTop.dismiss();
            }
        }

        if (bitRateWindow.isShowing()) {
            if (!isFinishing()) {
                bitRateWindow.dismiss();
            }
        }

        if (controlLeftPopupWindow.isShowing()) {
            if (!isFinishing()) {
                controlLeftPopupWindow.dismiss();
            }
        }

        if (controlRightPopupWindow.isShowing()) {
            if (!isFinishing()) {
                controlRightPopupWindow.dismiss();
            }
        }
    }

    private void cancelDelayHide() {
        handler.removeMessages(HIDE_CONTROLER);
    }


    /**
     * Sets the title and button states for the selected tile. A null device clears the title and
     * disables everything. Otherwise it stores index as currentVideoIndex, resets the U-shape
     * toggle to bar 02 and rebuilds the bar weights from the device's flags. For non-public
     * sessions, buttons are enabled only while the tile is playing.
     */
    private void controlStatusChange(VideoWallBean videoWallBean, DeviceInfoBean deviceInfoBean, int index) {
        if (deviceInfoBean == null) {
            setAllViewEnabled();
            title_center_txt.setText("");
        } else {
            currentVideoIndex = index;
            title_center_txt.setText(deviceInfoBean.getName());
            // These locals shadow the fields of the same names, so the selected tile's device
            // decides, not the one from the Intent.
            String isShake = deviceInfoBean.getIsShake();
            String hideSpeaker = deviceInfoBean.getHideSpeaker();
            String hideMicrophone = deviceInfoBean.getHideMicrophone();
            String isFullView = deviceInfoBean.getIsFullView();
            findViewById(R.id.controlBar_02).setVisibility(View.VISIBLE);
            findViewById(R.id.controlBar_03).setVisibility(View.GONE);
            shake_LL_V.setTag(false);
            shake_LL_V.setBackgroundResource(R.drawable.selector_blue_white);
            if (!TextUtils.isEmpty(isShake) && isShake.equals("1")) {
                findViewById(R.id.shake_img).setVisibility(View.VISIBLE);
                shake_LL_V.setVisibility(View.VISIBLE);
                findViewById(R.id.shake_Line).setVisibility(View.VISIBLE);
                rockerView_H.setVisibility(View.VISIBLE);
                //setWeight
                if (isFullView.equals("1")) {
                    mode_LL_V.setVisibility(View.VISIBLE);
                    findViewById(R.id.mode_Line).setVisibility(View.VISIBLE);
                    ((LinearLayout) findViewById(R.id.controlBar)).setWeightSum(7);
                } else {
                    mode_LL_V.setVisibility(View.GONE);
                    findViewById(R.id.mode_Line).setVisibility(View.GONE);
                    ((LinearLayout) findViewById(R.id.controlBar)).setWeightSum(6);
                }
            } else {
                findViewById(R.id.shake_img).setVisibility(View.GONE);
                shake_LL_V.setVisibility(View.GONE);
                findViewById(R.id.shake_Line).setVisibility(View.GONE);
                rockerView_H.setVisibility(View.GONE);
                //setWeight
                if (isFullView.equals("1")) {
                    mode_LL_V.setVisibility(View.VISIBLE);
                    findViewById(R.id.mode_Line).setVisibility(View.VISIBLE);
                    ((LinearLayout) findViewById(R.id.controlBar)).setWeightSum(6);
                } else {
                    mode_LL_V.setVisibility(View.GONE);
                    findViewById(R.id.mode_Line).setVisibility(View.GONE);
                    ((LinearLayout) findViewById(R.id.controlBar)).setWeightSum(5);
                }
            }
            if (videoWallBean.isPlay()) {
                if (!TextUtils.isEmpty(isShake) && isShake.equals("1")) {
                    findViewById(R.id.shake_img).setVisibility(View.VISIBLE);
                    shake_LL_V.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.shake_img).setVisibility(View.GONE);
                    shake_LL_V.setVisibility(View.GONE);
                }

                if (!ConfigInfo.isPublicAccount && !publicStatus.equals("1")) {
                    // 横屏
                    voiceSwitch_LL_H.setEnabled(true);
                    bitRate_LL_H.setEnabled(true);
                    voiceImg_H.setEnabled(true);
                    bitRateTv_H.setEnabled(true);
                    // 竖屏
                    shake_LL_V.setEnabled(true);
                    mode_LL_V.setEnabled(true);
                    pushTalkMicImg_V.setEnabled(true);
                    screenshotImg_V.setEnabled(true);
                    recordVideo_VB_V.setEnabled(true);

                    // 对讲
                    bitRate_LL_V.setEnabled(true);
                    pushTalkMicImg_H.setEnabled(true);
                    screenshotImg_H.setEnabled(true);
                    recordVideo_VB_H.setEnabled(true);
                    bitRateTv_V.setEnabled(true);

                    // 设备不带麦克风或扬声器时禁用对应按钮
                    if (!hideMicrophone.isEmpty() && hideMicrophone.equals("1")) {
                        // A hidden microphone disables both talk buttons.
                        pushTalkMicImg_V.setEnabled(false);
                        pushTalkMicImg_H.setEnabled(false);
                    } else {
                        pushTalkMicImg_V.setEnabled(true);
                        pushTalkMicImg_H.setEnabled(true);
                    }
                    // A hidden speaker disables the voice controls and also talk, even when a
                    // microphone is present. Otherwise talk follows hideMicrophone.
                    if (!hideSpeaker.isEmpty() && hideSpeaker.equals("1")) {
                        voiceSwitch_LL_H.setEnabled(false);
                        voiceSwitch_LL_V.setEnabled(false);
                        voiceImg_H.setEnabled(false);
                        voiceImg_V.setEnabled(false);
                        pushTalkMicImg_V.setEnabled(false);
                        pushTalkMicImg_H.setEnabled(false);
                    } else {
                        voiceSwitch_LL_H.setEnabled(true);
                        voiceSwitch_LL_V.setEnabled(true);
                        voiceImg_H.setEnabled(true);
                        voiceImg_V.setEnabled(true);
                        pushTalkMicImg_V.setEnabled(!hideMicrophone.equals("1"));
                        pushTalkMicImg_H.setEnabled(!hideMicrophone.equals("1"));
                    }
                }
            } else {
                if (!TextUtils.isEmpty(isShake) && isShake.equals("1")) {
                    findViewById(R.id.shake_img).setVisibility(View.VISIBLE);
                    shake_LL_V.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.shake_img).setVisibility(View.GONE);
                    shake_LL_V.setVisibility(View.GONE);
                }
                if (!ConfigInfo.isPublicAccount && !publicStatus.equals("1")) {
                    // 横屏
                    voiceSwitch_LL_H.setEnabled(false);
                    bitRate_LL_H.setEnabled(false);
                    voiceImg_H.setEnabled(false);
                    bitRateTv_H.setEnabled(false);
                    // 竖屏
                    shake_LL_V.setEnabled(false);
                    mode_LL_V.setEnabled(false);
                    bitRateTv_V.setEnabled(false);
                    pushTalkMicImg_V.setEnabled(false);
                    screenshotImg_V.setEnabled(false);
                    recordVideo_VB_V.setEnabled(false);

                    // 对讲
                    voiceImg_V.setEnabled(false);
                    bitRate_LL_V.setEnabled(false);
                    pushTalkMicImg_H.setEnabled(false);
                    screenshotImg_H.setEnabled(false);
                    recordVideo_VB_H.setEnabled(false);

                    voiceSwitch_LL_H.setEnabled(false);
                    voiceSwitch_LL_V.setEnabled(false);
                }
            }

        }
    }

    /**
     * 继承父类的控制函数
     */
    @Override
    public void MyHandleMessage(Message msg) {
        // Handles messages from the streaming code. -3 stops recording and disables buttons in
        // single view. Start_Render_Vedio reruns checkVideoWall on the current tile so its buttons
        // are re-evaluated. play_time shows the elapsed time. video_loading_success sets the
        // quality labels, arms the 15 s unstable-network tip for link type 4 and places the tip
        // view.
        switch (msg.what) {
            case -3:
                if (!isVideoWall) {
                    setAllViewEnabled();
                    if (videoWallBean_temp.isRecordingVideo) {
                        videoWallBean_temp.isRecordingVideo = false;
                        closeMp4File();
                        if (recordTimeWindow != null)
                            recordTimeWindow.dismiss();
                    }

                }
                break;
            case R.id.Start_Render_Vedio:
                if (currentVideoIndex == 1) {
                    checkVideoWall(1);
                } else if (currentVideoIndex == 2) {
                    checkVideoWall(2);
                } else if (currentVideoIndex == 3) {
                    checkVideoWall(3);
                } else if (currentVideoIndex == 4) {
                    checkVideoWall(4);
                }
                break;
            case R.id.play_time:
                time_v_rt_txt.setText(playVideoInitTime);
                break;
            case R.id.video_loading_success:
                if (netChannel >= 2) {
                    if (bitRate < 480000) {
                        tvGQ.setTextColor(getResources().getColor(R.color.black));
                        tvBQ.setTextColor(getResources().getColor(R.color.black));
                        tvLC.setTextColor(getResources().getColor(R.color.new_blue));
                        bitRateTv_H.setText(R.string.smooth);
                        bitRateTv_V.setText(R.string.smooth);
                    } else if (bitRate < 1200000) {
                        tvGQ.setTextColor(getResources().getColor(R.color.black));
                        tvBQ.setTextColor(getResources().getColor(R.color.new_blue));
                        tvLC.setTextColor(getResources().getColor(R.color.black));
                        bitRateTv_H.setText(R.string.sd);
                        bitRateTv_V.setText(R.string.sd);
                    } else {
                        tvGQ.setTextColor(getResources().getColor(R.color.new_blue));
                        tvBQ.setTextColor(getResources().getColor(R.color.black));
                        tvLC.setTextColor(getResources().getColor(R.color.black));
                        bitRateTv_H.setText(R.string.hd);
                        bitRateTv_V.setText(R.string.hd);
                    }
                }
                if (ConfigInfo.Media_Link_Type == 4) {
                    // 15秒之后提示网络不稳定
                    handler.sendEmptyMessageDelayed(15, 1000 * 15);
                }
                setTipViewLayout(1);
                break;
            default:
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        // This local shadows the bitRate field and holds only the value sent to the device.
        int bitRate = 0;
        // HD choice, ignored if either label already reads HD. It updates colours and labels at
        // once and sends resetBitRate 1200000 on a new thread. It then locks quality changes
        // through isBitRateEnable and posts VIDEOBITRATE_OK with arg1 1 five seconds later to
        // unlock them.
        if (v.getId() == R.id.tv_gq) {
            String bitRate_h = bitRateTv_H.getText().toString();
            String bitRate_v = bitRateTv_V.getText().toString();
            if (bitRate_h.equals(getString(R.string.hd)) || bitRate_v.equals(getString(R.string.hd))) {
                return;
            }
            showCustomToast(getString(R.string.meida_definition_change_tip, getString(R.string.hd)));
            tvGQ.setTextColor(getResources().getColor(R.color.new_blue));
            tvBQ.setTextColor(getResources().getColor(R.color.black));
            tvLC.setTextColor(getResources().getColor(R.color.black));

            bitRateWindow.dismiss();
            // 刷新码率图标
            bitRateTv_H.setText(R.string.hd);
            bitRateTv_V.setText(R.string.hd);
            // 清晰度修改
            bitRate = 1200000;
            final int finalBitRate = bitRate;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    controlUDPSocket.setBitRate("resetBitRate", "" + finalBitRate);
                }
            }).start();
            hideControllerDelay();
            isBitRateEnable = false;
            Message msg = handler.obtainMessage();
            msg.arg1 = 1;
            msg.what = R.id.VIDEOBITRATE_OK;
            handler.sendMessageDelayed(msg, 1000 * 5);
        }
        // SD choice: the same flow with 480000 and arg1 2.
        if (v.getId() == R.id.tv_bq) {
            String bitRate_h = bitRateTv_H.getText().toString();
            String bitRate_v = bitRateTv_V.getText().toString();
            if (bitRate_h.equals(getString(R.string.sd)) || bitRate_v.equals(getString(R.string.sd))) {
                return;
            }
            tvGQ.setTextColor(getResources().getColor(R.color.black));
            tvBQ.setTextColor(getResources().getColor(R.color.new_blue));
            tvLC.setTextColor(getResources().getColor(R.color.black));

            showCustomToast(getString(R.string.meida_definition_change_tip, getString(R.string.sd)));
            // 刷新码率图标
            bitRateTv_H.setText(R.string.sd);
            bitRateTv_V.setText(R.string.sd);
            bitRateWindow.dismiss();
            // 清晰度修改
            bitRate = 480000;
            final int finalBitRate = bitRate;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    controlUDPSocket.setBitRate("resetBitRate", "" + finalBitRate);
                }
            }).start();
            hideControllerDelay();
            isBitRateEnable = false;
            Message msg = handler.obtainMessage();
            msg.arg1 = 2;
            msg.what = R.id.VIDEOBITRATE_OK;
            handler.sendMessageDelayed(msg, 1000 * 5);

        }
        // Smooth choice: the same flow with 88000 and arg1 3, which the label thresholds classify
        // as smooth.
        if (v.getId() == R.id.tv_lc) {
            String bitRate_h = bitRateTv_H.getText().toString();
            String bitRate_v = bitRateTv_V.getText().toString();
            if (bitRate_h.equals(getString(R.string.smooth)) || bitRate_v.equals(getString(R.string.smooth))) {
                return;
            }
            tvGQ.setTextColor(getResources().getColor(R.color.black));
            tvBQ.setTextColor(getResources().getColor(R.color.black));
            tvLC.setTextColor(getResources().getColor(R.color.new_blue));
            showCustomToast(getString(R.string.meida_definition_change_tip, getString(R.string.smooth)));
            bitRateTv_H.setText(R.string.smooth);
            bitRateTv_V.setText(R.string.smooth);
            bitRateWindow.dismiss();
            // 清晰度修改
            bitRate = 88000;
            final int finalBitRate = bitRate;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    controlUDPSocket.setBitRate("resetBitRate", "" + finalBitRate);

                }
            }).start();
            isBitRateEnable = false;
            Message msg = handler.obtainMessage();
            msg.arg1 = 3;
            msg.what = R.id.VIDEOBITRATE_OK;
            handler.sendMessageDelayed(msg, 1000 * 5);
            hideControllerDelay();
        }

        // Landscape quality button. It restarts the hide timer and requires playback with no
        // pending change. It refuses a device version that VersionComparison.checkVersion flags
        // against "1.1". The picker opens 140 px from the right and controlHeight + 5 px from the
        // bottom.
        if (v == bitRate_LL_H) {
            hideControllerDelay();
            if (!isPlayStart) {
                return;
            }
            if (!isBitRateEnable) {
                Toast.makeText(context, R.string.normal_wait, Toast.LENGTH_SHORT).show();
                return;
            }
            String version = UserInfoBean.getInstance().getVersion();
            boolean tooOld = VersionComparison.checkVersion("1.1", version);
            if (tooOld) {
                showCustomToast(R.string.media_live_action_no_open, R.mipmap.error);
                return;
            }
            if (bitRateWindow.isShowing()) {
                bitRateWindow.dismiss();
            } else {
                bitRateWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.RIGHT, 140, controlHeight + 5);
            }
        }
        // Portrait quality button: the same checks without the version test. The picker drops
        // below the control bar, shifted right by the button's x.
        if (v == bitRate_LL_V) {
            if (!isPlayStart) {
                return;
            }
            if (!isBitRateEnable) {
                Toast.makeText(context, R.string.normal_wait, Toast.LENGTH_SHORT).show();
                return;
            }
            if (bitRateWindow.isShowing()) {
                bitRateWindow.dismiss();
            } else {
                View anchorView = findViewById(R.id.controlView_LL);
                bitRateWindow.showAsDropDown(anchorView, (int) bitRate_LL_V.getX(), 5);
            }
        }
        // The U-shape toggle swaps bar 02 for bar 03 and flips the Boolean tag and the background.
        if (v == shake_LL_V) {//U形模式
            if (!(Boolean) shake_LL_V.getTag()) {
                findViewById(R.id.controlBar_02).setVisibility(View.GONE);
                findViewById(R.id.controlBar_03).setVisibility(View.VISIBLE);
                shake_LL_V.setTag(true);
                shake_LL_V.setBackgroundResource(R.drawable.selector_white_blue);
            } else {
                findViewById(R.id.controlBar_02).setVisibility(View.VISIBLE);
                findViewById(R.id.controlBar_03).setVisibility(View.GONE);
                shake_LL_V.setTag(false);
                shake_LL_V.setBackgroundResource(R.drawable.selector_blue_white);
            }
        }

        // Video wall toggle. Leaving the wall resets the panorama icon and tag to fish-eye, stops
        // all four sockets and restarts only the current tile's stream. Entering it highlights the
        // current tile. Afterwards the other tiles are loaded (wall only), the grid is rebuilt and
        // the tiles are resized.
        if (v == videoWallSwitch_ll_v) {//视频墙
            if ((Boolean) videoWallSwitch_ll_v.getTag()) {
                mode_img.setImageResource(R.mipmap.camera_360_fish_eye);
                mode_LL_V.setTag(0);
                ConfigInfo.isVideoWall = false;
                videoWallSwitch_ll_v.setTag(false);
                videoWallImg_V.setImageResource(R.mipmap.video_wall);
                isVideoWall = false;

                if (videoWallBean_1.getControlUDPSocket() != null) {
                    videoWallBean_1.getControlUDPSocket().stop_udp();
                }
                if (videoWallBean_2.getControlUDPSocket() != null) {
                    videoWallBean_2.getControlUDPSocket().stop_udp();
                }
                if (videoWallBean_3.getControlUDPSocket() != null) {
                    videoWallBean_3.getControlUDPSocket().stop_udp();
                }
                if (videoWallBean_4.getControlUDPSocket() != null) {
                    videoWallBean_4.getControlUDPSocket().stop_udp();
                }
                if (currentVideoIndex == 1) {
                    videoWallBean_1.getProView().setVisibility(View.VISIBLE);
                    getDeviceVideo(videoWallBean_1);

                } else if (currentVideoIndex == 2) {
                    videoWallBean_2.getProView().setVisibility(View.VISIBLE);
                    getDeviceVideo(videoWallBean_2);
                } else if (currentVideoIndex == 3) {
                    videoWallBean_3.getProView().setVisibility(View.VISIBLE);
                    getDeviceVideo(videoWallBean_3);
                } else if (currentVideoIndex == 4) {
                    videoWallBean_4.getProView().setVisibility(View.VISIBLE);
                    getDeviceVideo(videoWallBean_4);
                }

            } else {
                ConfigInfo.isVideoWall = true;
                videoWallSwitch_ll_v.setTag(true);
                videoWallImg_V.setImageResource(R.mipmap.video_one);
                isVideoWall = true;

                if (currentVideoIndex == 1) {
                    cgyView_1.setBackgroundResource(R.drawable.selector_video_wall);
                } else if (currentVideoIndex == 2) {
                    cgyView_2.setBackgroundResource(R.drawable.selector_video_wall);
                } else if (currentVideoIndex == 3) {
                    cgyView_3.setBackgroundResource(R.drawable.selector_video_wall);
                } else if (currentVideoIndex == 4) {
                    cgyView_4.setBackgroundResource(R.drawable.selector_video_wall);
                }
            }
            getVideoRequestOther(UserInfoBean.getInstance().getDeviceInfoBeanList());
            switchVideoWallWindows();
            setPreviewImageLayoutParams();
        }

        // Cycles the panorama rendering on the current socket: tag 0 goes to cylinder, 1 to flat,
        // and 2 back to ball, with the icon to match.
        if (mode_LL_V == v) {// 全景显示模式切换：鱼眼 -> 柱面 -> 平面
            if ((Integer) mode_LL_V.getTag() == 0) {
                mode_img.setImageResource(R.mipmap.camera_360_cylinder);
                controlUDPSocket.mDrawImage.cylinder();
                mode_LL_V.setTag(1);
            } else if ((Integer) mode_LL_V.getTag() == 1) {
                mode_img.setImageResource(R.mipmap.camera_360_flat);
                controlUDPSocket.mDrawImage.flat();
                mode_LL_V.setTag(2);
            } else if ((Integer) mode_LL_V.getTag() == 2) {
                mode_img.setImageResource(R.mipmap.camera_360_fish_eye);
                controlUDPSocket.mDrawImage.ball();
                mode_LL_V.setTag(0);
            }
        }

        if (v == full_LL_H || v == title_right_ll) {
            screenToSwitch();
        }

        if (v == direction_LL_H) {// 横屏方向按钮
            if (directionWindow.isShowing()) {
                directionWindow.dismiss();
            } else {
                directionWindow.showAtLocation(parent, Gravity.LEFT, 0, 0);
            }
        }
        // Each arrow click sends one direction command on a new thread; BUILD_FLAVOR does not swap
        // these names.
        if (v == btnTurnLeft || v == btnTurnRight || v == btnTurnUp || v == btnTurnDown) {
            final String direction = v == btnTurnLeft ? "turnLeft" : v == btnTurnRight ? "turnRight" : v == btnTurnUp ? "turnUp" : "turnDown";
            new Thread(new Runnable() {
                @Override
                public void run() {
                    controlUDPSocket.changeDirection(direction);
                }
            }).start();
        }

        // 控制音量<R.id.controlBar_02>
        if (v == voiceSwitch_LL_V || v == voiceSwitch_LL_H) {
            // Voice toggle, only while playing. Playback on is paused; playback off is turned on,
            // and any pending talk start is dropped with canSendAudio cleared. Both paths restart
            // the hide timer.
            if (!isPlayStart) {
                return;
            }
            if (audioState) {
                audioState = false;
                if (controlUDPSocket != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            controlUDPSocket.changeAudio("pause");
                        }
                    }).start();
                }
                voiceImg_H.setImageResource(R.drawable.selector_voice_off_btn_landscape);
                voiceImg_V.setImageResource(R.drawable.selector_voice_off_btn);
                showCustomToast(R.string.media_live_close_voice, R.mipmap.no_listen);
            } else {
                canSendAudio = false;
                handler.removeMessages(TALK_START);
                showCustomToast(R.string.media_live_open_voice, R.mipmap.listen);
                audioState = true;
                if (controlUDPSocket != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            controlUDPSocket.changeAudio("running");
                        }
                    }).start();
                }
                voiceImg_H.setImageResource(R.drawable.selector_voice_on_btn_landscape);
                voiceImg_V.setImageResource(R.drawable.selector_voice_on_btn);

            }
            // 取消隐藏延时
            cancelDelayHide();
            // 隐藏控制栏
            hideControllerDelay();
        }

        // 抓拍
        if (v == screenshotImg_H || v == screenshotImg_V) {
            // Snapshot. It requires playback, write permission and mounted storage. The bars are
            // dismissed, and HIDE_SHOT shows the controls again 200 ms later. Both snapshot
            // buttons stay disabled until SHOTSUCC. The save runs on a new thread, passing the
            // renderer's bitmap, the user id and the albums_logo bitmap to screenShot.shoot.
            if (!isPlayStart) {
                return;
            }
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, perms)) {
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    handler.removeMessages(SHOTFAIL);
                    handler.sendEmptyMessageDelayed(SHOTFAIL, 100);
                    // 取消隐藏
                    cancelDelayHide();
                    // 隐藏控制栏
                    hideControllerDelay();
                    return;
                }
                controlerBottom.dismiss();
                controlerTop.dismiss();
                handler.sendEmptyMessageDelayed(HIDE_SHOT, 200);
                screenshotImg_H.setEnabled(false);
                screenshotImg_V.setEnabled(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 保存截图
                        Bitmap bitmap = controlUDPSocket.mDrawImage.getBitmap();
                        String userName = UserInfoBean.getInstance().getUserID();
                        Bitmap waterBmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.albums_logo);
                        screenShot.shoot(userName,
                                mContext,
                                bitmap, screenShot.getCurrentData(), waterBmp,
                                getContentResolver(), netChannel);

                        handler.sendEmptyMessageDelayed(SHOTSUCC, 100);
                    }
                }).start();
                handler.removeMessages(SHOTSUCC);
                // 取消隐藏
                cancelDelayHide();
                // 隐藏控制栏
                hideControllerDelay();
            } else {
                isPermissions = true;
                EasyPermissions.requestPermissions(this,
                        getString(R.string.screen_perssion), 0,
                        perms);
            }
        }

        // Recording needs write permission; without it the permission is requested and the user
        // must press again.
        if (v == recordVideo_VB_V || v == recordVideo_VB_H) {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, perms)) {
                recordVideo();
            } else {
                isPermissions = true;
                EasyPermissions.requestPermissions(this,
                        getString(R.string.record_perssion), 0,
                        perms);
            }
        }
    }

    /**
     * Starts or stops recording on videoWallBean_temp's stream. Starting needs mounted storage and
     * at least 50 once the free bytes are divided by 1048576. It turns device audio on unless
     * d_type starts with "z", switches the icons to stop, calls createMp4File and shows the record
     * timer. Stopping restores the icons, hides the timer and calls closeMp4File.
     */
    private void recordVideo() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            handler.removeMessages(SHOTFAIL);
            handler.sendEmptyMessageDelayed(SHOTFAIL, 100);
            // 取消隐藏
            cancelDelayHide();
            // 隐藏控制栏
            hideControllerDelay();
            return;
        }
        // 未在录像,进行录像操作
        if (!videoWallBean_temp.isRecordingVideo) {
            //可用内存，单位为：M
            int num = (int) StorageUtil.ByteConversionGB(StorageUtil.getAvailableExternalMemorySize(), 1048576F);
            // For example, 52428800 free bytes give 50 and recording starts; 49 is refused with a
            // toast.
            if (num < 50) {//<50M
                showCustomToast(R.string.video_record_memory_low, R.mipmap.error);
                Log.e(TAG, "手机存储不足50MB，不能录制视频");
            } else {
                if (!audioState && !d_type.startsWith("z")) {
                    canSendAudio = false;
                    handler.removeMessages(TALK_START);
                    audioState = true;
                    if (controlUDPSocket != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                controlUDPSocket.changeAudio("running");
                            }
                        }).start();
                    }
                    voiceImg_H.setImageResource(R.drawable.selector_voice_on_btn_landscape);
                    voiceImg_V.setImageResource(R.drawable.selector_voice_on_btn);

                }
                recordVideo_VB_H
                        .setImageResource(R.drawable.selector_record_stop_btn);
                recordVideo_VB_V
                        .setImageResource(R.drawable.selector_record_stop_btn);
                videoWallBean_temp.isRecordingVideo = true;
                createMp4File();
                View parentView = findViewById(R.id.title_root);
                int offsetY;
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    offsetY = parentView.getHeight();
                } else {
                    offsetY = parentView.getHeight() / 2 + parentView.getHeight();
                }
                recordTimeWindow.showAtLocation(parentView, Gravity.TOP, 0, offsetY);
            }
        } else {
            recordVideo_VB_H
                    .setImageResource(R.drawable.selector_record_landscape_btn);
            recordVideo_VB_V
                    .setImageResource(R.drawable.selector_record_btn);
            recordTimeWindow.dismiss();

            // closeMp4File runs synchronously on the main thread between disabling and re-enabling
            // the record buttons.
            recordVideo_VB_V.setEnabled(false);
            recordVideo_VB_H.setEnabled(false);
            closeMp4File();

            recordVideo_VB_V.setEnabled(true);
            recordVideo_VB_H.setEnabled(true);
        }


    }

    /**
     * Every result clears isPermissions. If the first permission was denied and the system will
     * not show a rationale, a dialog offers the app's settings page, with a tip chosen by
     * permission. Any other outcome is passed to EasyPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isPermissions = false;
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // 权限被拒绝且不再询问时，引导用户去设置页授权
            String tip = "";
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                tip = getString(R.string.screen_perssion_tip);
            } else if (Manifest.permission.RECORD_AUDIO.equals(permissions[0])) {
                tip = getString(R.string.record_perssion_tip);
            }
            new AlertDialog.Builder(this)
                    .setMessage(tip)
                    .setPositiveButton(getString(R.string.to_authorize), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    })
                    .show();
        } else {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    /**
     * Nothing happens on grant; the user repeats the press that asked for it.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Centres the record timer horizontally over the main tile and lifts it by the tile's height
     * so it sits at the tile's top. With screenWidth 1080 and a 200 px timer, x is 440. Both
     * orientations use the same placement.
     */
    private void showRecordPopupWindow() {
        View parentView = findViewById(R.id.my_omnidirectionalScrollView);
        int offsetX = screenWidth / 2 - recordTimeView.getWidth() / 2;
        int offsetY = -parentView.getHeight();

        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // 如果是竖屏
            recordTimeWindow.showAsDropDown(parentView, offsetX, offsetY);
        } else {
            // 如果是横屏
            recordTimeWindow.showAsDropDown(parentView, offsetX, offsetY);
        }

    }

    /**
     * Flips between requested landscape and portrait. Portrait restores the title, control bar,
     * full-screen state and white status tint; landscape hides them. Either way, message 63
     * repositions the tip view 500 ms later. An orientation that is neither, such as unspecified,
     * only logs an error.
     */
    private void screenToSwitch() {

        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            Log.i(TAG, "如果是横屏就设置成竖屏！");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Message message = Message.obtain();
            message.arg1 = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            message.what = 63;
            handler.sendMessageDelayed(message, 500);
            titleView.setVisibility(View.VISIBLE);
            findViewById(R.id.controlView_LL).setVisibility(View.VISIBLE);
            fullScreenChange(true);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(R.color.white);
        } else if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            Log.i(TAG, "如果是竖屏就设置成横屏！");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Message message = Message.obtain();
            message.arg1 = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            message.what = 63;
            handler.sendMessageDelayed(message, 500);
            titleView.setVisibility(View.GONE);
            findViewById(R.id.controlView_LL).setVisibility(View.GONE);
            fullScreenChange(false);
            mTintManager.setStatusBarTintEnabled(false);
        } else {
            Log.e(TAG, "出错了！！！！！！！！！！！！！！！！！");
        }
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    /**
     * The drawn pattern's string form is signed with HMAC-SHA1 under SECRET_KEY and compared with
     * lockPsd. A match stores 5 attempts in the map and opens the player. A miss decrements
     * lockErrorCount and stores it; starting from 5, the fifth miss reaches 0, which swaps the
     * pattern for the password form and hides the back button.
     */
    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        String psd = LockPatternView.patternToString(pattern);
        String token = SHA1Util.hex_hmac_sha1(SECRET_KEY, psd);
        if (token.equals(lockPsd)) {
            // 清除密码错误次数
            UserInfoBean.getInstance().getLockErrorCountMap().put(sid, 5);
            // 重新打开视频窗口
            initVideoView();
            getVideoRequest();
        } else {
            // 密码错误提醒
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            --lockErrorCount;
            tvLockTip.setTextColor(Color.RED);
            tvLockTip.setText(String.format(getResources().getString(R.string.lock_try_again_count), lockErrorCount));
            Animation shakeAnim = AnimationUtils.loadAnimation(mContext, R.anim.shake_x);

            tvLockTip.startAnimation(shakeAnim);
            // 设置密码错误次数
            UserInfoBean.getInstance().getLockErrorCountMap().put(sid, lockErrorCount);
            if (lockErrorCount <= 0) {
                // 显示登录界面
                lockPatternView.setVisibility(View.GONE);
                rlLoginParent.setVisibility(View.VISIBLE);
                btn_login.setVisibility(View.VISIBLE);
                tvLockTip.setText(R.string.lock_error_limit);
                tvLockTip.startAnimation(shakeAnim);
                btnBack.setVisibility(View.INVISIBLE);
            }
        }
    }

    private List<UserAccountInfoBean> userInfos = new ArrayList<UserAccountInfoBean>();

    /**
     * Rewrites the saved-account list with the current user moved to the front, without password
     * or remember flag, then sets isExitLogin and goes back. Both callers set lockErrorCount to 5
     * first, so onBackPressed allows leaving.
     */
    public void logOut() {
        // 读取存储的用户列表
        userInfos = getUserInfo();

        // 保存用户列表，删除同名的
        saveUserInfo();
        isExitLogin = true;
        onBackPressed();
    }

    private ArrayList<String> usernames = new ArrayList<String>();

    /**
     * Merges two stores of saved accounts: the current SpUtil entry first, then the older
     * SharedPreferences entry, AES-decrypted with SECRET_KEY. A failed decrypt drops the older
     * entry. Entries are name/pwd/remember joined by commas, so u1/p1/true,u2/p2/false gives two
     * beans. A repeated name keeps its first occurrence, so the newer store wins.
     */
    private List<UserAccountInfoBean> getUserInfo() {

        String userinfos = SpUtil.getShareData(PREF_USERINFO);
        String userinfos_old = getSharedPreferences(PREF_USERINFO, Context.MODE_PRIVATE).getString(PREF_USERINFO,
                "").trim();
        if (!"".equals(userinfos_old)) {
            try {
                userinfos_old = AESEncryptor.decrypt(SECRET_KEY, userinfos_old);
            } catch (Exception e) {
                e.printStackTrace();
                userinfos_old = "";
            }
        }

        if (userinfos != null && userinfos_old != null && !userinfos_old.equals("")) {
            if (!userinfos.equals("")) {
                userinfos = userinfos + "," + userinfos_old;
            } else {
                userinfos = userinfos_old;
            }

        }
        List<UserAccountInfoBean> li = new ArrayList<UserAccountInfoBean>();
        if (userinfos != "" && userinfos != null) {

            if (userinfos.contains(",")) {
                String[] users = userinfos.split(",");
                for (String str : users) {
                    UserAccountInfoBean u = new UserAccountInfoBean();
                    String[] user = str.split("/");
                    u.name = user[0];
                    u.pwd = user[1];
                    u.isRemember = Boolean.parseBoolean(user[2]);
                    // usernames is a field, so names collected by an earlier call also count as
                    // already seen.
                    if (!usernames.contains(u.name)) {
                        usernames.add(user[0]);
                        li.add(u);
                    }
                }
            } else {

                // A single entry is read only when it contains a slash; otherwise the list stays
                // empty.
                if (userinfos.contains("/")) {

                    UserAccountInfoBean u = new UserAccountInfoBean();
                    String[] user = userinfos.split("/");
                    u.name = user[0];
                    u.pwd = user[1];
                    u.isRemember = Boolean.parseBoolean(user[2]);
                    if (!usernames.contains(u.name)) {
                        usernames.add(user[0]);
                        li.add(u);
                    }
                }
            }
        }
        return li;
    }

    private void saveUserInfo() {
        // 检查存储
        checkUser();
        // 存储userInfo
        String userinfos = "";

        // Serialises userInfos back to SpUtil in the same comma-joined name/pwd/flag format. After
        // checkUser, the current user comes first, for example as u1//false.
        for (UserAccountInfoBean user : userInfos) {
            String uname = user.getName();
            String pwd = user.getPwd();
            String userinfo = uname + "/" + pwd;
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
        SpUtil.putShareData(PREF_USERINFO, userinfos);
    }

    private void checkUser() {
        // 当前登录的用户名
        String uname = UserInfoBean.getInstance().getUserID().trim();
        // 此次是否存储密码
        boolean remember = false;

        // Removes the first entry with the current user id, then adds it back at index 0 with an
        // empty password and remember false, so logout keeps the name but forgets the password.
        int k = -1;
        // 循环userInfos中是否有重复的用户---移除
        for (int i = 0; i < userInfos.size(); i++) {
            if (userInfos.get(i).getName().equals(uname)) {
                k = i;
                break;
            }
        }
        if (k >= 0) {
            // 删除当前用户
            Log.i(TAG, "移除" + k);
            userInfos.remove(k);
        }
        // 重新添加该用户
        UserAccountInfoBean u = new UserAccountInfoBean();
        u.setName(uname);
        u.setPwd("");
        u.setRemember(remember);
        userInfos.add(0, u);
    }

    /**
     * Forwards drag offsets from the scroll view to the current socket on the calling thread.
     */
    @Override
    public void scrollBy(int dx, int dy) {
        controlUDPSocket.scrollBy(dx, dy);
    }

    /**
     * Disables the play-dependent buttons, checking each for null because device switching can
     * start from the lock screen, where initData may not have bound them.
     */
    private void setDisableView() {
        // 竖屏
        if (voiceSwitch_LL_V != null) {
            voiceSwitch_LL_V.setEnabled(false);
        }
        if (bitRate_LL_V != null) {
            bitRate_LL_V.setEnabled(false);
        }
        if (voiceImg_V != null) {
            voiceImg_V.setEnabled(false);
        }

        if (bitRateTv_V != null) {
            bitRateTv_V.setEnabled(false);
        }
        // 横屏
        if (voiceSwitch_LL_H != null) {
            voiceSwitch_LL_H.setEnabled(false);
        }
        if (bitRate_LL_H != null) {
            bitRate_LL_H.setEnabled(false);
        }
        if (voiceImg_H != null) {
            voiceImg_H.setEnabled(false);
        }
        if (bitRateTv_H != null) {
            bitRateTv_H.setEnabled(false);
        }
        // 对讲
        if (pushTalkMicImg_H != null) {
            pushTalkMicImg_H.setEnabled(false);
        }
        if (screenshotImg_H != null) {
            screenshotImg_H.setEnabled(false);
        }
        if (recordVideo_VB_H != null) {
            recordVideo_VB_H.setEnabled(false);
        }

        if (pushTalkMicImg_V != null) {
            pushTalkMicImg_V.setEnabled(false);
        }
        if (screenshotImg_V != null) {
            screenshotImg_V.setEnabled(false);
        }
        if (recordVideo_VB_V != null) {
            recordVideo_VB_V.setEnabled(false);
        }

    }

    /**
     * 前一路
     */
    private void preDeviceButton() {
        // Switches to the previous device, at most once per 1500 ms, and isZoomIn makes the
        // gesture listener ignore swipes for 3 s. The current stream is torn down with unInit. A
        // locked device with init 0 gets the player showing only the lock image. Any other locked
        // device gets the pattern screen in portrait with its stored attempt count. An unlocked
        // one gets the player and resetView. At position 0 it only shows a toast.
        final List<DeviceInfoBean> deviceInfoList = userInfoBean
                .getDeviceInfoBeanList();

        if (isSwitchover) {
            if (position >= 1) {
                isZoomIn = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isZoomIn = false;
                    }
                }, 3000);

                isSwitchover = false;
                isManualTimeOut = true;
                handler.sendEmptyMessageDelayed(101, 1500);
                position--;
                // SID and sid move to the new device before teardown, so the attempt lookup below
                // reads the new sid.
                SID = sid = deviceInfoList.get(position).getSid();
                lock = deviceInfoList.get(position).getLock();
                int init = deviceInfoList.get(position).getInit();
                UserInfoBean.getInstance().setDevSid(sid);
                setDisableView();
                unInit();
                String devName = deviceInfoList.get(position).getName();
                UserInfoBean.getInstance().setDevName(devName);

                showCustomToast(getString(R.string.switch_to_the) + devName, R.mipmap.info);
                if (lock != null && lock.equals("1")) {
                    if (init == 0) {
                        // 锁定
                        initVideoView();
                        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.video_lock);

                        if (mBitmap != null)
                            previewImg.setImageBitmap(mBitmap);
                    } else {
                        lockPsd = deviceInfoList.get(position).getLockPsd();
                        try {
                            lockErrorCount = UserInfoBean.getInstance().getLockErrorCountMap().get(sid);
                        } catch (Exception e) {
                            lockErrorCount = 5;
                        }
                        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            screenToSwitch();
                        }
                        initLockView();
                    }
                } else {
                    initVideoView();
                    resetView(devName);
                }
            } else {
                Toast.makeText(mContext, getString(R.string.frist), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 后一路
     */
    private void nextDeviceButton() {
        // Mirror of preDeviceButton that moves forward. With 4 devices, position 3 is the last,
        // and a press there only shows a toast.
        List<DeviceInfoBean> deviceInfoList = userInfoBean
                .getDeviceInfoBeanList();
        if (isSwitchover) {
            if (position < deviceInfoList.size() - 1) {
                isZoomIn = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isZoomIn = false;
                    }
                }, 3000);

                isManualTimeOut = true;
                isSwitchover = false;
                handler.sendEmptyMessageDelayed(101, 1500);
                position++;
                SID = sid = deviceInfoList.get(position).getSid();
                lock = deviceInfoList.get(position).getLock();
                int init = deviceInfoList.get(position).getInit();
                UserInfoBean.getInstance().setDevSid(sid);
                setDisableView();
                unInit();
                String devName = deviceInfoList.get(position).getName();
                UserInfoBean.getInstance().setDevName(devName);
                showCustomToast(getString(R.string.switch_to_the) + devName, R.mipmap.info);
                if (lock != null && lock.equals("1")) {

                    if (init == 0) {
                        // 锁定
                        initVideoView();
                        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.video_lock);

                        if (mBitmap != null)
                            previewImg.setImageBitmap(mBitmap);
                    } else {
                        lockPsd = deviceInfoList.get(position).getLockPsd();
                        try {
                            lockErrorCount = UserInfoBean.getInstance().getLockErrorCountMap().get(sid);
                        } catch (Exception e) {
                            lockErrorCount = 5;
                        }
                        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            screenToSwitch();
                        }
                        initLockView();
                    }

                } else {
                    initVideoView();
                    resetView(devName);

                }
            } else {
                Toast.makeText(mContext, getString(R.string.last), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Tears down the current stream with exitApp and stopGetDeviceVideoThread, and clears the rate
     * statistics. It shows the device's cached cover, or the default icon, and resets progress. It
     * then posts MEDIA_CONNECT_YW on getHandler(), the message requestSuccess cancels on an error
     * reply.
     */
    private void resetView(String devName) {
        exitApp();
        stopGetDeviceVideoThread();
        kbpsStatistics.clear();
        if (txtTime != null)
            txtTime.setVisibility(View.GONE);
        try {
            if (previewImg != null)
                previewImg.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        title_center_txt.setText(devName);
        txtSid.setText(devName);

        String path = ConfigInfo.IMGPATH + sid + ".jpg";
        Bitmap mBitmap = null;
        try {
            mBitmap = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mBitmap != null)
            previewImg.setImageBitmap(mBitmap);
        else
            previewImg.setImageResource(R.mipmap.video_icon);

        progress = 0;
        // 处理消息
        getHandler().sendEmptyMessage(R.id.MEDIA_CONNECT_YW);

    }

    /**
     * Swipe handler for the preview. Horizontal swipes switch devices when isGesture is set and
     * pan otherwise; vertical swipes always pan. All swipes are ignored while isZoomIn is set. Pan
     * directions are swapped for vendor_b, and each method returns false.
     */
    private class MyGestureListener extends GestureListener {
        /**
         * Default constructor.
         *
         * @param context
         */
        public MyGestureListener(Context context) {
            super(context);
        }

        @Override
        public boolean left() {
            if (!isZoomIn) {
                if (isGesture) {
                    nextDeviceButton();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (BUILD_FLAVOR.equals("vendor_b")) {
                                controlUDPSocket.changeDirection("turnRight");
                            } else {
                                controlUDPSocket.changeDirection("turnLeft");
                            }

                        }
                    }).start();
                }
            }
            return false;
        }

        @Override
        public boolean right() {
            if (!isZoomIn) {
                if (isGesture) {
                    preDeviceButton();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (BUILD_FLAVOR.equals("vendor_b")) {
                                controlUDPSocket.changeDirection("turnLeft");
                            } else {
                                controlUDPSocket.changeDirection("turnRight");
                            }
                        }
                    }).start();
                }
            }
            return false;
        }

        @Override
        public boolean up() {
            if (!isZoomIn) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (BUILD_FLAVOR.equals("vendor_b")) {
                            controlUDPSocket.changeDirection("turnDown");
                        } else {
                            controlUDPSocket.changeDirection("turnUp");
                        }
                    }
                }).start();
            }
            return false;
        }

        @Override
        public boolean down() {
            if (!isZoomIn) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (BUILD_FLAVOR.equals("vendor_b")) {
                            controlUDPSocket.changeDirection("turnUp");
                        } else {
                            controlUDPSocket.changeDirection("turnDown");
                        }


                    }
                }).start();
            }
            return false;
        }

    }

    /**
     * Key for both the SpUtil entry and the older SharedPreferences file of saved accounts.
     */
    private static final String PREF_USERINFO = "userName_userpass";

    /**
     * Worker-thread task that asks the server to clear the current device's lock through
     * clearLock.do. It sends sid, uid, the MAC and an HMAC-SHA1 token of sid + uid.
     */
    Runnable clearDevLockSendable = new Runnable() {

        @Override
        public void run() {
            String sid = UserInfoBean.getInstance().getDevSid();
            String uid = UserInfoBean.getInstance().getUserID();
            String mac = UserInfoBean.getInstance().getMacAddress();
            String token = SHA1Util.hex_hmac_sha1(SECRET_KEY,
                    sid + uid);
            Map<String, String> map = new HashMap<String, String>();
            // 测试版地址
            if (ConfigInfo.getInfoName(context).equals(
                    "solrinor_Network")) {
                // test=android is added only when ConfigInfo.getInfoName matches the literal
                // above.
                map.put("test", "android");
            }

            map.put("sid", sid);
            map.put("uid", uid);
            map.put("mac", mac);
            map.put("token", token);
            SolrinorJsonBean solrinorBean = HttpRequest.httpYWRequest(context,
                    "clearLock.do", map);
            // Reports -1 for no reply, CLEAR_LOCK_OK for status OK, and CLEAR_LOCK_ERROR for any
            // other status.
            if (solrinorBean == null) {
                handler.sendEmptyMessage(-1);
            } else if (solrinorBean.getStatus().trim().equalsIgnoreCase("OK")) {
                handler.sendEmptyMessage(R.id.CLEAR_LOCK_OK);
            } else {
                handler.sendEmptyMessage(R.id.CLEAR_LOCK_ERROR);
            }
        }

    };

}
