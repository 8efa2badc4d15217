/*
 * Runs the setup that every screen shares in onCreate. It hands intent extras to the subclass and
 * registers with BaseAppManager and, when asked, with EventBus. It then inflates the layout, binds
 * views, wires the title bar's back and right buttons and lastly calls initViewsAndEvents.
 * onDestroy undoes the registrations, and EventBus events reach the subclass through
 * hasEventComming.
 */
package com.solrinor.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.solrinor.activity.R;
import com.solrinor.lib.base.BaseAppManager;
import com.solrinor.lib.eventbus.EventCenter;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

/**
 * Base of the app's screens: sets the content view, binds views, fills the title bar and passes
 * EventBus events on.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Bundle extras = getIntent().getExtras();
        // getBundleExtras is skipped when the intent has no extras, so subclasses never receive a
        // null bundle.
        if (extras != null) {
            getBundleExtras(extras);
        }
        BaseAppManager.getInstance().addActivity(this);
        // needsBindEventBus is asked again in onDestroy, so it must give the same answer both
        // times or register and unregister will not match.
        if (needsBindEventBus()) {
            EventBus.getDefault().register(this);
        }
        // A layout id of 0 skips the whole view setup, including initViewsAndEvents.
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
            // Binding must follow setContentView because the annotated views are looked up in the
            // inflated layout; initViewsAndEvents runs after it so those fields are already set.
            ButterKnife.bind(this);
            View back = findViewById(R.id.imgbtnBack);
            if (back != null) {
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
            View right = findViewById(R.id.tvRight);
            if (right != null) {
                // The right title button goes to this activity's onClick, which subclasses
                // override.
                right.setOnClickListener(this);
            }
            initViewsAndEvents();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseAppManager.getInstance().removeActivity(this);
        if (needsBindEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted EventCenter while the activity is
     * registered.
     */
    public void onEventMainThread(EventCenter eventCenter) {
        hasEventComming(eventCenter);
    }

    @Override
    public void onClick(View v) {
    }

    protected void setTitleString(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    protected void setTitleString(int resId) {
        setTitleString(getString(resId));
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract int getContentViewLayoutID();

    protected abstract View getLoadingTargetView();

    protected abstract void initViewsAndEvents();

    protected abstract boolean needsBindEventBus();

    protected abstract void hasEventComming(EventCenter eventCenter);
}
