/*
 * Robolectric tests for the colour detail screen, which is opened with a JSON colour and a touch
 * point in its intent. Each test starts the activity through setup and visible, then drives its
 * views by clicks and long presses and checks texts, counters, clipboard, toasts, dialogs and the
 * intents it starts. Timing is driven by the paused main looper through MainActivityTest.idle, and
 * SUMMARY, field and showNumber come from that class too.
 */
package com.fentara.color.home;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentara.color.R;
import com.fentara.color.util.ContextUtils;
import com.fentara.color.widget.CircularNumberView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.fentara.color.home.MainActivityTest.SUMMARY;
import static com.fentara.color.home.MainActivityTest.field;
import static com.fentara.color.home.MainActivityTest.idle;
import static com.fentara.color.home.MainActivityTest.showNumber;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColorActivityTest {

    /**
     * One colour whose numbers reappear below: CMYK 0,70,100,0 gives the Y counter 100, and RGB
     * 255,76,0 gives the R counter 255.
     */
    static final String JSON = "{\"name\":\"朱红\",\"pinyin\":\"zhuhong\",\"hex\":\"#ff4c00\",\"RGB\":[255,76,0],\"CMYK\":[0,70,100,0]}";

    private Application app;
    private ColorActivity activity;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, ColorActivity.class.getName())
                .putExtra("json", JSON).putExtra("touchX", 100f).putExtra("touchY", 200f);
        // setup runs create, start and resume; visible attaches the window so views can be
        // measured, drawn and clicked.
        activity = Robolectric.buildActivity(ColorActivity.class, intent).setup().visible().get();
    }

    /**
     * The share goes through a chooser; getNextStartedActivity consumes the intent, so each call
     * reads the next one started, and the wrapped EXTRA_INTENT is the real share.
     */
    private Intent sharedIntent() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void showsTheColourAndCountsUpAfter250ms() throws Exception {
        assertEquals("朱红", ((TextView) activity.findViewById(R.id.model_txt_color_detail_title)).getText().toString());
        assertEquals("ZHUHONG", ((TextView) activity.findViewById(R.id.model_txt_color_detail_title_pinyin)).getText().toString());
        assertEquals("HEX：#FF4C00", ((TextView) activity.findViewById(R.id.model_txt_color_detail_title_hex)).getText().toString());
        assertEquals("@中国色", ((TextView) activity.findViewById(R.id.model_txt_color_detail_water)).getText().toString());
        // Counters start at 0 and only show their values once 250 ms of looper time have run.
        assertEquals(0, showNumber(activity, R.id.model_circle_number_color_detail_Y_number));
        idle(250);
        assertEquals(100, showNumber(activity, R.id.model_circle_number_color_detail_Y_number));
        assertEquals(255, showNumber(activity, R.id.model_circle_number_color_detail_R_number));

        CircularNumberView circle = activity.findViewById(R.id.model_circle_number_color_detail_R_number);
        assertEquals(255, (int) field(circle, "maxNumber"));
        circle.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888)));
        // One draw on a 200 by 200 canvas leaves progress at 3, and a click resets it to 0.
        assertEquals(3f, (float) field(circle, "progress"), 0);
        circle.performClick();
        assertEquals(0f, (float) field(circle, "progress"), 0);

        activity.findViewById(R.id.model_txt_color_detail_title_pinyin).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // A long press on the pinyin copies the whole multi-line summary, not just that text.
        assertEquals(SUMMARY, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到粘贴板！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAsImageSavesThePictureAndSharesIt() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only the parent DCIM folder is made here; the saved picture is expected as the single
        // file inside Color.
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Color");
        folder.getParentFile().mkdirs();
        activity.findViewById(R.id.model_txt_color_detail_share).performClick();
        Intent shared = sharedIntent();
        assertEquals("image/*", shared.getType());
        // The shared stream must equal the FileProvider content Uri that getUriForPath builds for
        // the saved file.
        assertEquals(ContextUtils.getUriForPath(app, folder.listFiles()[0].getPath()), shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareFallsBackToTextWhenSavingFailsOrImageSharingIsOff() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Unmounted storage makes saving fail even with the permission granted, so the share falls
        // back to text.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        activity.findViewById(R.id.model_txt_color_detail_share).performClick();
        assertEquals(SUMMARY, sharedIntent().getStringExtra(Intent.EXTRA_TEXT));

        // With image sharing off, text is shared even though the permission is now denied, so no
        // permission is asked for.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(ContextUtils.SHARE_IMAGE, false).apply();
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.model_txt_color_detail_share).performClick();
        assertEquals(SUMMARY, sharedIntent().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void startsWithoutAColourAndStaysBlank() {
        Intent intent = new Intent().setClassName(app, ColorActivity.class.getName());
        ColorActivity blank = Robolectric.buildActivity(ColorActivity.class, intent).setup().visible().get();
        idle(250);
        // Without a json extra the title stays empty even after the count-up delay.
        assertEquals("", ((TextView) blank.findViewById(R.id.model_txt_color_detail_title)).getText().toString());
    }

    @Test
    public void shareAsImageWithoutPermissionAsksFirstThenShowsTheGuide() {
        // The app holds no storage permission here, so the first tap toasts and requests it.
        activity.findViewById(R.id.model_txt_color_detail_share).performClick();
        assertEquals("请授予权限后重试！", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // The request was not granted, so the second tap shows the guide dialog instead.
        activity.findViewById(R.id.model_txt_color_detail_share).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("请在系统设置中授予读写手机存储权限", message.getText().toString());
        // button1 is the positive button, which opens the app details page; the Uri carries this
        // package name.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Lets the looper run any pending work before the started intent is read.
        idle(0);
        assertEquals("package:com.fentara.color", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void closeFinishesWithFade() {
        activity.findViewById(R.id.model_img_color_detail_close).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.fade_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void unbindReleasesTheBoundViews() {
        // Binding again and unbinding nulls the package-visible bound fields.
        ButterKnife.bind(activity).unbind();
        assertNull(activity.rootView);
        assertNull(activity.mLayout);
    }

    @Test
    public void backRunsTheRevealAndFinishes() {
        assertFalse(activity.isFinishing());
        // The back key goes through onKeyDown, and this screen finishes at once with no looper
        // time needed.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
