/*
 * Builds the bottom-tab home screen: a ViewPager of lazy fragments driven by a five-button
 * RadioGroup, with the page set and tab icons chosen from a fixed flavor label and the stored
 * showIndex and showGateway flags of UserInfoBean. Checking a tab sets currentIndex and moves the
 * pager. Selecting a page sets currentIndex and re-checks the matching tab. Both listeners share
 * that field, and tab N always maps to page N, so the fragment list order must match the visible
 * button order. A second back press within two seconds of the first finishes the screen and exits
 * the app.
 */
package com.solrinor.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;

import com.solrinor.BaseApplication;
import com.solrinor.adapter.VPFragmentAdapter;
import com.solrinor.base.BaseActivity;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.lib.base.BaseLazyFragment;
import com.solrinor.lib.eventbus.EventCenter;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.ToastAlone;
import com.solrinor.widgets.XViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: HomeActivity
 * 首页     底部Tab页面
 */
public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Tab bar views bound by ButterKnife to these layout ids; rb_01..rb_05 correspond by position
     * to pager pages 0..4.
     */
    @Bind(R.id.xvpContainer)
    XViewPager mViewPager;
    @Bind(R.id.rb_01)
    RadioButton rb_01;
    @Bind(R.id.rb_02)
    RadioButton rb_02;
    @Bind(R.id.rb_03)
    RadioButton rb_03;
    @Bind(R.id.rb_04)
    RadioButton rb_04;
    @Bind(R.id.rb_05)
    RadioButton rb_05;
    @Bind(R.id.rgTabbar)
    RadioGroup rgTabbar;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 until the first
     * press, so the first press always shows the hint.
     */
    private long DOUBLE_CLICK_TIME = 0;
    /**
     * Index of the shown page, written by both onCheckedChanged and onPageSelected and read by
     * selectPager and refreshBottomBarViews.
     */
    private int currentIndex = 0;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_home;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Fills the fragment list and sets each tab's top icon and visibility in the same order, then
     * wires the pager; the number of fragments added decides how many tabs stay visible.
     */
    @Override
    protected void initViewsAndEvents() {
        setTitleString("标题");
        List<BaseLazyFragment> fragments = new ArrayList<>();

        // A showIndex of "0" drops the HomeFrag page; an empty or any other value keeps it as page
        // 0.
        String showIndex = UserInfoBean.getInstance().getShowIndex();

        String showGateway = UserInfoBean.getInstance().getShowGateway(); //showGateway 是否显示网关Fragment 0 否

        // Each branch compares the fixed label "techko" with a flavor name; a match selects that
        // flavor's tab set, and otherwise the last branch builds the tabs from the stored flags.
        if("techko".equals("hkm")){
            rb_01.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_cashback_business), null, null);
            rb_02.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_message), null, null);
            rb_03.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_album), null, null);
            rb_04.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_mine), null, null);
            rb_05.setVisibility(View.GONE);

            fragments.add(new CameraFrag());
            fragments.add(new MessageFrag());
            fragments.add(new AlbumFrag());
            fragments.add(new MineFrag());
        }else if("techko".equals("linkjapan")){
            rb_01.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_cashback_business), null, null);
            rb_02.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_message), null, null);
            rb_03.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_mine), null, null);
            rb_04.setVisibility(View.GONE);
            rb_05.setVisibility(View.GONE);

            fragments.add(new CameraFrag());
            fragments.add(new MessageFrag());
            fragments.add(new MineFrag());
        }
        else{
            // Without HomeFrag the icons shift one tab left. rb_04 keeps its layout icon here, and
            // the gateway check below can still overwrite these choices.
            if (!TextUtils.isEmpty(showIndex) && showIndex.equals("0")){
                rb_01.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_cashback_business), null, null);
                rb_02.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_customer_remind), null, null);
                rb_03.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_message), null, null);
                rb_05.setVisibility(View.GONE);
            }
            else {
                // HomeFrag is added before CameraFrag so that it lands at page 0 under rb_01.
                fragments.add(new HomeFrag());
                rb_01.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_home), null, null);
                rb_02.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_cashback_business), null, null);
                rb_03.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_customer_remind), null, null);
                rb_04.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_message), null, null);
                rb_05.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_mine), null, null);
                rb_05.setVisibility(View.VISIBLE);
            }

            // Example: showIndex "1" and showGateway "1" give Home, Camera, GateWay, Message, Mine
            // (5 pages, all tabs); showIndex "0" and showGateway "0" give Camera, Message, Mine (3
            // pages, rb_04 and rb_05 hidden).
            fragments.add(new CameraFrag());
            // With the gateway page left out, one page fewer exists, so the icons set above are
            // reassigned and one more tab is hidden to keep tabs and pages aligned.
            if (!TextUtils.isEmpty(showGateway) && showGateway.equals("0")) {  //不显示网关Fragment
                if (!TextUtils.isEmpty(showIndex) && showIndex.equals("0")){
                    rb_01.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_cashback_business), null, null);
                    rb_02.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_message), null, null);
                    rb_03.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_mine), null, null);
                    rb_04.setVisibility(View.GONE);
                    rb_05.setVisibility(View.GONE);
                }else{
                    rb_01.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_home), null, null);
                    rb_02.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_cashback_business), null, null);
                    rb_03.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_message), null, null);
                    rb_04.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_mine), null, null);
                    rb_05.setVisibility(View.GONE);
                }
            }else{
                // The gateway page sits right after CameraFrag, ahead of MessageFrag and MineFrag.
                fragments.add(new GateWayFrag());
            }
            fragments.add(new MessageFrag());
            fragments.add(new MineFrag());
        }

        // The first tab is checked before the listener is attached, so this initial check does not
        // call selectPager.
        rgTabbar.check(R.id.rb_01);
        rgTabbar.setOnCheckedChangeListener(this);
        mViewPager.setEnableScroll(false);
        // The offscreen limit equals the page count, so ViewPager keeps every fragment attached
        // instead of destroying pages when tabs change.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragments));
        // Attached after the adapter is set; onPageSelected keeps the tab bar in step with the
        // pager.
        mViewPager.setOnPageChangeListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A tap on tvRight calls CustomProgress.openprogress with an empty message.
            case R.id.tvRight:
                CustomProgress.openprogress(mContext, "");
                break;
        }
    }

    /**
     * The page moved to is the currentIndex field, which each caller sets to the same value just
     * before the call; passing false switches pages without a smooth-scroll animation.
     */
    private void selectPager(int currentIndex) {

        if (currentIndex >= 0 && currentIndex <= mViewPager.getAdapter().getCount()) {

            //切换页面
            mViewPager.setCurrentItem(this.currentIndex, false);
        }
    }

    /**
     * Maps each tab id to its page index: rb_01 to 0, up to rb_05 to 4.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_01:
                currentIndex = 0;
                selectPager(currentIndex);
                break;

            case R.id.rb_02:
                currentIndex = 1;
                selectPager(currentIndex);
                break;

            case R.id.rb_03:
                currentIndex = 2;
                selectPager(currentIndex);
                break;

            case R.id.rb_04:
                currentIndex = 3;
                selectPager(currentIndex);
                break;

            case R.id.rb_05:
                currentIndex = 4;
                selectPager(currentIndex);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Records the new page and checks its tab. That check triggers onCheckedChanged, which sets
     * the same index and calls setCurrentItem again on the page already shown.
     */
    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        refreshBottomBarViews();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 切换底部Tab签时改变其样式
     */
    private void refreshBottomBarViews() {

        // An index outside 0..4 matches no case, and the checked tab is left unchanged.
        switch (currentIndex) {
            case 0:
                rgTabbar.check(R.id.rb_01);
                break;

            case 1:
                rgTabbar.check(R.id.rb_02);
                break;

            case 2:
                rgTabbar.check(R.id.rb_03);
                break;

            case 3:
                rgTabbar.check(R.id.rb_04);
                break;

            case 4:
                rgTabbar.check(R.id.rb_05);
                break;
        }
    }

    /**
     * 再按一次退出
     */
    @Override
    public void onBackPressed() {
        // Example: a press at time T shows the hint and records T; a second press at T+1500 gives
        // 1500, not above 2000, and exits; a press at T+2500 shows the hint again and records the
        // new time.
        if (System.currentTimeMillis() - DOUBLE_CLICK_TIME > 2000) {//如果两次按下的时间差大于2秒，则不退出
            ToastAlone.showToast(this, getString(R.string.double_click_exit), Toast.LENGTH_SHORT);
            DOUBLE_CLICK_TIME = System.currentTimeMillis();//更新DOUBLE_CLICK_TIME
        } else {//否则退出程序
            finish();
            // finish closes this screen; exitApp is then called on the BaseApplication instance.
            BaseApplication.getInstance().exitApp();
        }
    }
}
