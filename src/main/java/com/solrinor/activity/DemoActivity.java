package com.solrinor.activity;

import com.solrinor.activity.login.RegisterActivity;

/**
 * 视频演示: a plain screen with its title, like the register screen.
 */
public class DemoActivity extends RegisterActivity {

    @Override
    protected void initViewsAndEvents() {
        setTitleString(R.string.video_demo);
    }
}
