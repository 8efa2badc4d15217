/*
 * Coordinates the four video windows on the UI thread. getDeviceVideo asks the server for a
 * window's stream, and a message with what 0 and the window as obj makes connect replace that
 * window's ControlUDPSocket. Codes from the sockets and elsewhere come back through mHandler:
 * known codes show a tip on a window, and all others go to the subclass's MyHandleMessage.
 * videoWallBean_temp is the window the controls act on, and controlUDPSocket follows its socket.
 * exitApp, unInit and exitActivity tear down in widening steps: sockets, then queued messages,
 * then the screen or the whole session.
 */
package com.solrinor.activity.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.solrinor.BaseApplication;
import com.solrinor.activity.R;
import com.solrinor.activity.login.LoginActivity;
import com.solrinor.base.BaseActivity;
import com.solrinor.base.CgyScrollView;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.ServerBean;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.bean.VideoWallBean;
import com.solrinor.constants.HttpConstants;
import com.solrinor.lib.eventbus.EventCenter;
import com.solrinor.utils.HttpRequestHelper;
import com.solrinor.utils.NetChannelUtils;
import com.solrinor.utils.ScreenShot;
import com.solrinor.volley.RequestListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the live-video screen. It owns the four windows of the video wall and their
 * connections to the cameras, the tip toast, the record-time window, screenshots and
 * recording; ControlActivity sets the views and handles the controls.
 */
public abstract class MediaActivity extends BaseActivity implements RequestListener {

    private static final String TAG = MediaActivity.class.getSimpleName();

    SystemBarTintManager mTintManager;
    /** The connection of the window that the controls act on. */
    ControlUDPSocket controlUDPSocket;
    VideoWallBean videoWallBean_1 = new VideoWallBean();
    VideoWallBean videoWallBean_2 = new VideoWallBean();
    VideoWallBean videoWallBean_3 = new VideoWallBean();
    VideoWallBean videoWallBean_4 = new VideoWallBean();
    /**
     * Starts as window 1; getDeviceVideo and connect compare windows with it by identity to decide
     * which one updates the version and controlUDPSocket.
     */
    VideoWallBean videoWallBean_temp = videoWallBean_1;
    CgyScrollView cgyView_1, cgyView_2, cgyView_3, cgyView_4;
    RelativeLayout process_view_layout_1, process_view_layout_2, process_view_layout_3, process_view_layout_4;
    View proView_ll_1, proView_ll_2, proView_ll_3, proView_ll_4;
    TextView proTv_1, proTv_2, proTv_3, proTv_4;
    ImageView preViewImg_1, preViewImg_2, preViewImg_3, preViewImg_4, previewImg;
    PopupWindow controlerBottom, controlerTop, recordTimeWindow;
    View recordTimeView;
    TextView txtTime;
    View voice_rcd_hint_alert;
    ScreenShot screenShot = new ScreenShot();
    /** Kbit of each frame received. */
    List<Integer> kbpsStatistics = Collections.synchronizedList(new ArrayList<Integer>());
    ServerBean serverBean;
    long transitTime;
    String lock;
    String SID;
    String playVideoInitTime = "";
    /**
     * lock_ob and canSendAudio are shared with each socket's microphone thread, which waits on
     * lock_ob until canSendAudio is true.
     */
    final Object lock_ob = new Object();
    volatile boolean canSendAudio;
    boolean isManualTimeOut, isOffLine, isZoomIn, isAlarm, isExitLogin, isPermissions, isVideoWall;
    /**
     * isPlayStart and bitRate are written by socket threads, hence volatile.
     */
    volatile boolean isPlayStart;
    int position;
    int currentVideoIndex = 1;
    volatile int bitRate;
    int bitRateWidth, bitRateHeight, screenWidth, controlHeight, progress, viewStatus;

    private Toast tipToast;
    private int tipGravity = Gravity.CENTER;
    private long recordStart;

    /**
     * Built with no looper argument, so it runs on the thread that creates the activity, the UI
     * thread; socket threads send here to reach the views.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    connect((VideoWallBean) msg.obj);
                    break;
                case R.id.MEDIA_CONNECT_YW:
                    // After a switch of device: window 1 shows the device at position.
                    DeviceInfoBean device = UserInfoBean.getInstance().getDeviceInfoBeanList().get(position);
                    videoWallBean_1.setPreviewImg(preViewImg_1);
                    videoWallBean_1.setProTv(proTv_1);
                    videoWallBean_1.setProView(proView_ll_1);
                    videoWallBean_1.setSid(device.getSid());
                    videoWallBean_1.setDeviceInfoBean(device);
                    getDeviceVideo(videoWallBean_1);
                    break;
                case 1:
                    // Codes without a window in obj show their tip on the controlled window;
                    // MEDIA_NOT_ONLINE names its window in obj.
                    showVideoTip(videoWallBean_temp, R.string.media_time_out);
                    break;
                case R.id.MEDIA_NOT_ONLINE:
                    showVideoTip((VideoWallBean) msg.obj, R.string.media_not_online);
                    break;
                case R.id.MEDIA_NODEV:
                    showVideoTip(videoWallBean_temp, R.string.media_nodev);
                    break;
                case R.id.MEDIA_NO_SDCARD:
                    showVideoTip(videoWallBean_temp, R.string.media_live_no_sd_card);
                    break;
                case R.id.MEDIA_ERROR:
                case R.id.BACKVIDEOFILE_EMPTY:
                    showVideoTip(videoWallBean_temp, R.string.media_error);
                    break;
                default:
                    // Every other code, including play_time and a socket's -3 loss, goes to the
                    // subclass.
                    MyHandleMessage(msg);
                    break;
            }
        }
    };

    private final Runnable recordTick = new Runnable() {
        @Override
        public void run() {
            // Example: 125 s after recordStart gives s = 125, shown as 02:05; minutes aren't
            // capped, so 6000 s shows 100:00.
            long s = (System.currentTimeMillis() - recordStart) / 1000;
            playVideoInitTime = String.format("%02d:%02d", s / 60, s % 60);
            txtTime.setText(playVideoInitTime);
            // MyHandleMessage is called directly here, not through the queue.
            MyHandleMessage(mHandler.obtainMessage(R.id.play_time));
            // Posts itself again each second until closeMp4File or exitApp removes it.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTintManager = new SystemBarTintManager(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops every window's socket so no receive thread outlives the screen.
        exitApp();
    }

    @Override
    public void onBackPressed() {
        // Back goes through exitActivity, so the same teardown and the logout path apply.
        exitActivity();
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Called each time the video view is set up, before the views are looked up.
     */
    public void initData(int i) {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // 48 dp in pixels: at density 3.0 this is 144.
        controlHeight = (int) (48 * getResources().getDisplayMetrics().density);
        bitRateWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
        bitRateHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
        // The record-time popup is built only once, so repeated calls keep the same txtTime.
        if (recordTimeWindow == null) {
            txtTime = new TextView(this);
            txtTime.setTextColor(Color.RED);
            recordTimeView = txtTime;
            recordTimeWindow = new PopupWindow(recordTimeView, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Asks the server where the window's device streams; the answer goes to requestSuccess.
     */
    public void getDeviceVideo(VideoWallBean wall) {
        // The window counts as not playing, and shows its progress text, until the first frame of
        // the new connection arrives.
        wall.setPlay(false);
        if (wall.getProView() != null) {
            wall.getProView().setVisibility(View.VISIBLE);
        }
        if (wall.getProTv() != null) {
            wall.getProTv().setText(R.string.normal_wait);
        }
        // Only the controlled window updates the session's version.
        if (wall == videoWallBean_temp && wall.getDeviceInfoBean() != null) {
            UserInfoBean.getInstance().setVersion(wall.getDeviceInfoBean().getVersion());
        }
        Map<String, String> map = new HashMap<>();
        map.put("sid", wall.getSid());
        map.put("uid", UserInfoBean.getInstance().getUserID());
        map.put("token", UserInfoBean.getInstance().getToken());
        // The window goes along as the request's object, so the answer can be tied to its window.
        HttpRequestHelper.getInstance().httpRequest(this, TAG, map, HttpConstants.Paths.current, this, wall);
    }

    /**
     * Connects the window to the relay that the last answer named; without one it shows the error.
     */
    private void connect(VideoWallBean wall) {
        // The relay address comes from the session, which must already hold it; without it the
        // window shows the error tip.
        if (UserInfoBean.getInstance().getZZ_server_ip() == null) {
            showVideoTip(wall, R.string.media_error);
            return;
        }
        // The old socket is stopped first so two receive threads never feed one window.
        if (wall.getControlUDPSocket() != null) {
            wall.getControlUDPSocket().stop_udp();
        }
        ControlUDPSocket socket = new ControlUDPSocket(this, wall, UserInfoBean.getInstance().getZZ_server_ip(),
                UserInfoBean.getInstance().getZZ_server_udp_port());
        wall.setControlUDPSocket(socket);
        // Only the controlled window's socket becomes controlUDPSocket, which recording and the
        // controls use.
        if (wall == videoWallBean_temp) {
            controlUDPSocket = socket;
        }
        socket.start();
    }

    private void showVideoTip(VideoWallBean wall, int resId) {
        // A window whose text view isn't set gets no tip.
        if (wall.getProTv() != null) {
            wall.getProTv().setText(resId);
            wall.getProView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the connection of every window.
     */
    public void exitApp() {
        // stop_udp also closes a running recording and the speaker; the record timer is removed
        // afterwards.
        for (VideoWallBean wall : new VideoWallBean[]{videoWallBean_1, videoWallBean_2, videoWallBean_3, videoWallBean_4}) {
            if (wall.getControlUDPSocket() != null) {
                wall.getControlUDPSocket().stop_udp();
            }
            wall.setPlay(false);
        }
        mHandler.removeCallbacks(recordTick);
        isPlayStart = false;
    }

    /**
     * Drops the video requests and connections still waiting to be made.
     */
    public void stopGetDeviceVideoThread() {
        // Removes queued connects and device switches; sockets already running are left to
        // exitApp.
        mHandler.removeMessages(0);
        mHandler.removeMessages(R.id.MEDIA_CONNECT_YW);
    }

    public void unInit() {
        exitApp();
        stopGetDeviceVideoThread();
    }

    public void resetKs() {
        kbpsStatistics.clear();
    }

    /**
     * Leaves the screen, stopping the video. After logOut the session ends at the login screen.
     */
    public void exitActivity() {
        // Video stops before the screen closes on either path.
        unInit();
        // After a logout the session is cleared and every activity finished before the login
        // screen opens.
        if (isExitLogin) {
            UserInfoBean.clear();
            BaseApplication.getInstance().exitApp();
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    public void createMp4File() {
        // Named SID_date.mp4 in the user's album folder.
        File file = new File(ScreenShot.getAlbumDir(UserInfoBean.getInstance().getUserID()),
                SID + "_" + screenShot.getCurrentData() + ".mp4");
        try {
            // Records on the controlled window's socket; if the file can't be opened, a no-SD-card
            // toast shows and the timer doesn't start.
            controlUDPSocket.startRecord(file);
        } catch (IOException e) {
            showCustomToast(R.string.media_live_no_sd_card, R.mipmap.error);
            return;
        }
        recordStart = System.currentTimeMillis();
        txtTime.setVisibility(View.VISIBLE);
        mHandler.post(recordTick);
    }

    public void closeMp4File() {
        // Clears the controlled window's recording flag, stops the timer and has the socket close
        // its file.
        videoWallBean_temp.isRecordingVideo = false;
        mHandler.removeCallbacks(recordTick);
        if (controlUDPSocket != null) {
            controlUDPSocket.stopRecord();
        }
    }

    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension; 0 when there is none.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The name of the Wi-Fi the phone is on.
     */
    public String getInfo() {
        WifiInfo info = NetChannelUtils.getWifiInfo(this);
        // Empty text when no Wi-Fi info is available.
        return info == null ? "" : info.getSSID();
    }

    /**
     * Places the tips for the screen's orientation.
     */
    public void setTipViewLayout(int orientation) {
        // Landscape centres the tip toast and any other orientation puts it at the top; only
        // toasts shown afterwards use it.
        tipGravity = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? Gravity.CENTER : Gravity.TOP;
    }

    /**
     * Shows or hides the status bar.
     */
    public void fullScreenChange(boolean showStatusBar) {
        if (showStatusBar) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Dark status-bar icons, for a light status bar.
     */
    public void setStatusBarDarkMode(boolean dark, Activity activity) {
        // The light-status-bar flag exists from API 23; older systems are left unchanged. Only
        // this bit is set or cleared, and the other UI flags are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void showCustomToast(String text) {
        showCustomToast(text, 0, false);
    }

    public void showCustomToast(String text, int iconRes) {
        showCustomToast(text, iconRes, false);
    }

    public void showCustomToast(int strRes, int iconRes) {
        showCustomToast(getString(strRes), iconRes, false);
    }

    public void showCustomToast(int strRes, int iconRes, boolean withProgress) {
        showCustomToast(getString(strRes), iconRes, withProgress);
    }

    private void showCustomToast(String text, int iconRes, boolean withProgress) {
        // The previous toast is cancelled so tips replace each other instead of queuing.
        cancelCustomToastProgress();
        LinearLayout view = new LinearLayout(this);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Alpha 0xCC makes the black background about 80% opaque.
        view.setBackgroundColor(0xCC000000);
        if (withProgress) {
            view.addView(new ProgressBar(this, null, android.R.attr.progressBarStyleSmall));
        }
        TextView tv = new TextView(this);
        tv.setTextColor(Color.WHITE);
        tv.setText(text);
        // An iconRes of 0 leaves the text without an icon.
        tv.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        view.addView(tv);
        tipToast = new Toast(this);
        tipToast.setView(view);
        tipToast.setGravity(tipGravity, 0, 0);
        tipToast.show();
    }

    public void cancelCustomToastProgress() {
        if (tipToast != null) {
            tipToast.cancel();
        }
    }

    public void showDialog(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }

    public void scrollBy(int dx, int dy) {
    }

    /**
     * Receives every handler code the switch doesn't handle, plus each play_time tick of the
     * record timer.
     */
    public abstract void MyHandleMessage(Message msg);

    public abstract void showControllerPopWindow();

    public abstract void updateControllerPopWindow();

    public abstract void hideControllerDelay();

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {
    }
}
