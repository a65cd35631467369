/*
 * Robolectric tests for the main screen: a two-column grid of 30 colours with search, a draggable
 * scrollbar, a detail view revealed over the grid, sharing, copying and the double back exit. The
 * activity is started from the package's launch intent, and the main looper is advanced by idle,
 * which ColorActivityTest also uses along with SUMMARY, field and showNumber. Helpers scroll and
 * relay out the grid by hand so off-screen cards get bound before they are read. The share tests
 * set storage, permissions and the async executor before tapping share.
 */
package com.fentara.color.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentara.color.R;
import com.fentara.color.widget.CircularNumberView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The exact copy and text share result for the first colour: name, upper-case pinyin,
     * upper-case hex, CMYK, RGB with full-width commas, then a tag line.
     */
    static final String SUMMARY = "朱红\nZHUHONG\nHEX：#FF4C00\nCMYK：0，70，100，0\nRGB：255，76，0\n@中国传统色APP";

    private Application app;
    private MainActivity activity;
    private RecyclerView grid;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();
        // Lets work posted during start-up run before each test reads the grid.
        idle(0);
        grid = activity.findViewById(R.id.model_recycler_main_data);
    }

    /**
     * Advances the paused main looper's clock by the given time, running every task that falls
     * due; 0 runs only what is already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, so a field declared in a
     * superclass is not found and NoSuchFieldException is thrown.
     */
    static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Reads the private showNumber counter of the view with this id; the field must be declared on
     * that view's own class.
     */
    static int showNumber(Activity activity, int id) throws Exception {
        return (int) field(activity.findViewById(id), "showNumber");
    }

    /**
     * RecyclerView binds holders only for laid-out rows, so the grid is scrolled and laid out
     * first; otherwise the holder would be null.
     */
    private RecyclerView.ViewHolder card(int position) {
        grid.scrollToPosition(position);
        layoutGrid();
        return grid.findViewHolderForAdapterPosition(position);
    }

    private void layoutGrid() {
        idle(0);
        // Re-measures at the grid's current size so the pending scroll is applied without waiting
        // for a frame.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
    }

    private void openDetail(int position) {
        card(position).itemView.findViewById(R.id.model_card_item_color_layout).performClick();
        // 600 ms of looper time lets the reveal animation finish.
        idle(600);
    }

    private String searchFor(String query) {
        shadowOf(activity).clickMenuItem(R.id.menu_search);
        // The search view's first child is taken as its text field, and setting its text is
        // expected to run the filter.
        MaterialSearchView search = activity.findViewById(R.id.model_search_main_view);
        ((EditText) search.getChildAt(0)).setText(query);
        return names();
    }

    private String names() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Goes through card for each position so rows off screen are bound too.
            names.append(((TextView) card(i).itemView.findViewById(R.id.model_txt_item_color_name)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    private void pressBack() {
        // Sends the back key through onKeyDown, the way a real key press would arrive.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private Intent sharedIntent() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private File mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // Only DCIM is created; the returned Color folder is where the app is expected to save the
        // picture.
        dcim.mkdirs();
        return new File(dcim, "Color");
    }

    @Test
    public void browseShowsEveryColourInItsCardWithReadableName() {
        // 30 colours in 2 columns.
        assertEquals(30, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        RecyclerView.ViewHolder first = card(0);
        TextView name = first.itemView.findViewById(R.id.model_txt_item_color_name);
        assertEquals("朱红", name.getText());
        // The first colour, 255, 76, 0, falls under the brightness threshold and gets white text.
        assertEquals(Color.WHITE, name.getCurrentTextColor());
        assertEquals(Color.rgb(255, 76, 0), ((CardView) first.itemView).getCardBackgroundColor().getDefaultColor());
        // The grey 193, 193, 193 has brightness 193, over the threshold of 192: black text.
        TextView grey = card(26).itemView.findViewById(R.id.model_txt_item_color_name);
        assertEquals("银灰", grey.getText());
        assertEquals(Color.BLACK, grey.getCurrentTextColor());
    }

    @Test
    public void searchFiltersByNameAndBackClosesIt() {
        // Matches keep the list's own order.
        assertEquals("朱红 品红 桃红 枣红 石榴红", searchFor("红"));
        MaterialSearchView search = activity.findViewById(R.id.model_search_main_view);
        assertTrue(search.isSearchOpen());
        // Each query starts from the whole list, not from the last result.
        assertEquals("鹅黄 杏黄 藤黄 姜黄", searchFor("黄"));
        pressBack();
        assertFalse(search.isSearchOpen());
        // Closing search restores the full 30.
        assertEquals(30, grid.getAdapter().getItemCount());
    }

    @Test
    public void searchWithNoMatchOrEmptyQueryShowsAll() {
        searchFor("红");
        // A query with no match shows all 30 instead of an empty grid.
        searchFor("没有这种颜色");
        assertEquals(30, grid.getAdapter().getItemCount());
        searchFor("红");
        // An empty query also restores the whole list.
        searchFor("");
        assertEquals(30, grid.getAdapter().getItemCount());
    }

    @Test
    public void draggingTheThumbScrollsTheGridAndScrollingMovesTheThumb() throws Exception {
        View bar = activity.findViewById(R.id.model_scrollbar_main_scroll);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        long now = SystemClock.uptimeMillis();
        // A touch at the bar's full height jumps to the end, so item 29, the last of the 30, is
        // visible.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight(), 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, bar.getHeight(), 0));
        layoutGrid();
        assertEquals(29, layout.findLastVisibleItemPosition());

        // A touch above the bar clamps to the top, so the first item is visible again.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, -50, 0));
        // A cancelled drag, as when a parent takes the gesture, ends the touch like a lift.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 5, -50, 0));
        layoutGrid();
        assertEquals(0, layout.findFirstVisibleItemPosition());

        float top = (float) field(bar, "position");
        // Scrolling the grid by 600 px must move the bar's private position down.
        grid.scrollBy(0, 600);
        assertTrue((float) field(bar, "position") > top);
    }

    @Test
    public void tappingACardRevealsItsDetailAndCloseOrBackHidesIt() throws Exception {
        View detail = activity.findViewById(R.id.model_layout_color_detail_root);
        // The detail starts invisible and is shown only after a card tap and the reveal.
        assertEquals(View.INVISIBLE, detail.getVisibility());
        openDetail(0);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("朱红", ((TextView) activity.findViewById(R.id.model_txt_color_detail_title)).getText().toString());
        assertEquals("ZHUHONG", ((TextView) activity.findViewById(R.id.model_txt_color_detail_title_pinyin)).getText().toString());
        assertEquals("HEX：#FF4C00", ((TextView) activity.findViewById(R.id.model_txt_color_detail_title_hex)).getText().toString());
        // After 600 ms the counters show the first colour's values: M 70 from CMYK and G 76 from
        // RGB.
        assertEquals(70, showNumber(activity, R.id.model_circle_number_color_detail_M_number));
        assertEquals(76, showNumber(activity, R.id.model_circle_number_color_detail_G_number));

        CircularNumberView circle = activity.findViewById(R.id.model_circle_number_color_detail_M_number);
        circle.draw(new android.graphics.Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        // Drawing advances the ring's progress; a click resets it to 0.
        assertTrue((float) field(circle, "progress") > 0);
        circle.performClick();
        assertEquals(0f, (float) field(circle, "progress"), 0);

        activity.findViewById(R.id.model_img_color_detail_close).performClick();
        idle(600);
        assertEquals(View.INVISIBLE, detail.getVisibility());
        // Closing also resets the counters to 0.
        assertEquals(0, showNumber(activity, R.id.model_circle_number_color_detail_M_number));

        openDetail(1);
        pressBack();
        // With the detail open, back only hides it, and the activity keeps running.
        idle(600);
        assertEquals(View.INVISIBLE, detail.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void longPressCopiesTheSummaryWithVibrationAndToast() {
        openDetail(0);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        for (int id : new int[]{R.id.model_txt_color_detail_title, R.id.model_txt_color_detail_title_pinyin, R.id.model_txt_color_detail_title_hex}) {
            // Cleared first so each pass proves that its own long press did the copy.
            clipboard.setText("");
            activity.findViewById(id).performLongClick();
            assertEquals(SUMMARY, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("已复制到粘贴板！", ShadowToast.getTextOfLatestToast());
            // Each copy also vibrates for 60 ms.
            assertEquals(60, shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareSavesThePictureWithoutTheButtonAndSharesItAsImage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = mountStorage();
        // Runs async tasks on the calling thread, so the save finishes within the click and idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        openDetail(0);
        View share = activity.findViewById(R.id.model_txt_color_detail_share);
        // The centre of the share button, taken while it is on screen, for the pixel check below.
        int x = share.getLeft() + share.getWidth() / 2;
        int y = share.getTop() + share.getHeight() / 2;
        share.performClick();
        idle(0);

        Intent shared = sharedIntent();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // A progress dialog was shown for the save and is closed by the end.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("image/*", shared.getType());
        Uri uri = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".JPEG"));
        // The button is visible again after the capture.
        assertEquals(View.VISIBLE, share.getVisibility());
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        int pixel = picture.getPixel(x, y);
        // The pixel under the button is the red background, so the button was left out of the
        // picture.
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 60);
    }

    @Test
    public void shareWithoutPermissionAsksOrShowsTheGuide() {
        openDetail(0);
        // Without the rationale flag, the first tap goes straight to the settings guide dialog.
        activity.findViewById(R.id.model_txt_color_detail_share).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("请在系统设置中授予读写手机存储权限", message.getText().toString());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // With the rationale flag set, a tap toasts and requests the permission again.
        activity.findViewById(R.id.model_txt_color_detail_share).performClick();
        assertEquals("请授予权限后重试！", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void shareFallsBackToTextWhenSavingFailsOrBelowAndroid6() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Saving to unmounted storage fails, so the share falls back to plain text.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        openDetail(0);
        activity.findViewById(R.id.model_txt_color_detail_share).performClick();
        idle(0);
        Intent shared = sharedIntent();
        assertEquals("text/plain", shared.getType());
        assertEquals(SUMMARY, shared.getStringExtra(Intent.EXTRA_TEXT));

        // A target below 23 makes ContextUtils.needsRuntimePermission false, and the share is
        // still text.
        app.getApplicationInfo().targetSdkVersion = 22;
        activity.findViewById(R.id.model_txt_color_detail_share).performClick();
        assertEquals(SUMMARY, sharedIntent().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backTwiceWithin500msExits() throws Exception {
        pressBack();
        assertEquals("再按一次退出中国色！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Sleeps past the 500 ms window, so the next press starts over with the toast and only the
        // press after it exits.
        Thread.sleep(600);
        pressBack();
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unbindReleasesTheBoundViews() {
        // Binding again and unbinding nulls the bound fields the test can reach.
        ButterKnife.bind(activity).unbind();
        assertNull(activity.mModelRecyclerMainData);
        assertNull(activity.viewDetail);
    }

    @Test
    public void infoItemOpensTheSettings() {
        shadowOf(activity).clickMenuItem(R.id.menu_info);
        // The info menu item starts the settings screen.
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startAsksForTheMissingStoragePermissions() {
        // No storage permission is granted at start, so both are requested, write then read.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once both are granted, a new instance requests nothing.
        assertNull(shadowOf(again).getLastRequestedPermission());
    }
}
