/*
 * Robolectric tests for the settings screen, reached as a user would reach it: each test starts
 * MainActivity, clicks its info menu item and builds SettingActivity from the intent that click
 * started. The tests then click rows through a helper that hands back whatever intent a click
 * started, check the share switch against the stored setting, unbind the ButterKnife bindings, or
 * feed raw touches to the scroll view to check its drag and spring back.
 */
package com.fentara.color.home;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentara.color.R;
import com.fentara.color.util.ContextUtils;
import com.fentara.color.widget.ElasticScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.fentara.color.home.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity activity;

    @Before
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_info);
        // Building from the intent MainActivity started, not a blank one, shows that the menu item
        // really leads here.
        activity = (SettingActivity) Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
    }

    /**
     * Clicks the view with this id, calls MainActivityTest.idle(0) and returns the next intent the
     * activity started, or null if the click started none; each call takes that intent off
     * Robolectric's queue, so the rows can be checked one after another.
     */
    private Intent click(int row) {
        activity.findViewById(row).performClick();
        idle(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareImageRowOrSwitchTurnsTheSettingOnOffAndItIsRemembered() {
        Switch shareSwitch = activity.findViewById(R.id.model_switch_setting_share_switch);
        assertTrue(shareSwitch.isChecked());
        click(R.id.model_layout_setting_share_image);
        assertFalse(shareSwitch.isChecked());
        assertFalse(ContextUtils.shouldShareImage(activity));

        // A second screen, built with no intent, can only show the switch off by reading the
        // stored value back.
        ActivityController<SettingActivity> reopened = Robolectric.buildActivity(SettingActivity.class).setup();
        Switch again = reopened.get().findViewById(R.id.model_switch_setting_share_switch);
        assertFalse(again.isChecked());
        again.performClick();
        // This reads through the first activity, so the value the second screen wrote is shared
        // between them, not held per activity.
        assertTrue(ContextUtils.shouldShareImage(activity));
    }

    @Test
    public void eachRowDoesItsOneThing() {
        click(R.id.model_layout_setting_about);
        // The about row opens a dialog instead of an activity, so its message is read from the
        // latest dialog.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("版本：5", message.getText().toString());

        assertEquals("https://weibo.com/", click(R.id.model_layout_setting_sina).getDataString());
        assertEquals("https://www.alipay.com/", click(R.id.model_layout_setting_hongbao).getDataString());
        Intent pay = click(R.id.model_layout_setting_pay);
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("alipays://platformapi/startapp", pay.getDataString());
        Intent share = click(R.id.model_layout_setting_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share row wraps its text intent in a chooser, so the text sits on the inner intent.
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("推荐一款中国传统色APP：中国色", text.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://details?id=com.fentara.color", click(R.id.model_layout_setting_evaluate).getDataString());
    }

    @Test
    public void unbindClearsTheSwitchAndTheRowsListeners() {
        // Binds a second time and unbinds at once, which must null the switch field and remove the
        // rows' click listeners.
        ButterKnife.bind(activity).unbind();
        assertNull(activity.shareSwitch);
        assertFalse(activity.findViewById(R.id.model_layout_setting_about).hasOnClickListeners());
    }

    @Test
    public void dragAtTheTopMovesTheRowsAndTheySpringBack() {
        ElasticScrollView scroll = (ElasticScrollView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View rows = scroll.getChildAt(0);
        int top = rows.getTop();
        long now = SystemClock.uptimeMillis();
        // One down at y 100, then three moves of 60 px each, 180 px in all, while the list is at
        // its top.
        float[] ys = {100, 160, 220, 280};
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
        }
        assertTrue(rows.getTop() > top);
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, ys[3], 0));
        // No idling follows the up event, so the rows must be back at their first top by the time
        // dispatch returns.
        assertEquals(top, rows.getTop());
    }
}
