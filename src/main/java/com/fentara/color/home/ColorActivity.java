/*
 * Shows one color on a full screen. onCreate parses a ColorInfo from the intent's JSON extra and
 * bindColorDetails paints the background, titles and tap handlers from it. onStart then posts
 * showCircleNumbers 250 ms later to fill the seven CMYK and RGB circles. Long presses on the name,
 * pinyin and hex lines copy one multi-line summary to the clipboard, and the share button rebuilds
 * that summary to send either a captured picture of mLayout or plain text. colorInfo is the state
 * every step reads, and the touch point from the intent is the center of animateReveal.
 */
package com.fentara.color.home;

import android.Manifest;
import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fentara.color.R;
import com.fentara.color.core.activity.BaseActivity;
import com.fentara.color.core.model.ColorInfo;
import com.fentara.color.util.BitmapSaver;
import com.fentara.color.util.ContextUtils;
import com.fentara.color.widget.CircularNumberView;
import com.fentara.color.widget.StrokeWaterTextView;

public class ColorActivity extends BaseActivity {

    /**
     * The bound view fields stay package-visible because ColorActivity_ViewBinding, in the same
     * package, assigns them directly; making them private would break that class.
     */
    @BindView(R.id.model_layout_color_detail_root)
    View rootView;
    @BindView(R.id.model_txt_color_detail_title)
    StrokeWaterTextView txtTitle;
    @BindView(R.id.model_txt_color_detail_title_pinyin)
    StrokeWaterTextView txtTitlePinYin;
    @BindView(R.id.model_txt_color_detail_title_hex)
    StrokeWaterTextView txtHex;

    @BindView(R.id.model_circle_number_color_detail_C_number)
    CircularNumberView circleNumberCNumber;
    @BindView(R.id.model_circle_number_color_detail_M_number)
    CircularNumberView circleNumberMNumber;
    @BindView(R.id.model_circle_number_color_detail_Y_number)
    CircularNumberView circleNumberYNumber;
    @BindView(R.id.model_circle_number_color_detail_K_number)
    CircularNumberView circleNumberKNumber;
    @BindView(R.id.model_circle_number_color_detail_R_number)
    CircularNumberView circleNumberRNumber;
    @BindView(R.id.model_circle_number_color_detail_G_number)
    CircularNumberView circleNumberGNumber;
    @BindView(R.id.model_circle_number_color_detail_B_number)
    CircularNumberView circleNumberBNumber;

    @BindView(R.id.model_img_color_detail_close)
    ImageView mModelImgColorDetailClose;
    @BindView(R.id.model_layout_color_detail_picture)
    RelativeLayout mLayout;


    /**
     * When this stays null, bindColorDetails and showCircleNumbers both return early, so the
     * screen keeps its layout defaults.
     */
    private ColorInfo colorInfo = null;

    // Set once this screen has asked for the storage permission.
    private boolean permissionRequested = false;

    /**
     * Center of the reveal in animateReveal, in pixels. onCreate falls back to the display center
     * using integer halving, so a width of 1080 gives 540 and an odd width of 1081 also gives 540.
     */
    float touchX = 0, touchY = 0;

    private void onShareClicked(View target) {
        shareColor();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);
        // Must follow setContentView, because the binding looks the views up in the inflated
        // layout; until then every @BindView field is null.
        ButterKnife.bind(this);
        setTranslucentStatus(true);
        // The "json" extra is parsed into ColorInfo here; it is null when the extra is missing.
        colorInfo = new GsonBuilder().create().fromJson(getIntent().getStringExtra("json"), new TypeToken<ColorInfo>() {
        }.getType());
        touchX = getIntent().getFloatExtra("touchX", getWindowManager().getDefaultDisplay().getWidth() / 2);
        touchY = getIntent().getFloatExtra("touchY", getWindowManager().getDefaultDisplay().getHeight() / 2);

        bindColorDetails();
    }

    /**
     * Vibrates for 60 ms, puts the whole summary, not just the pinyin, on the clipboard with the
     * summary also as its label, and shows a toast. Returning false leaves the long press
     * unconsumed, so the view may still deliver its normal click on release.
     */
    private boolean copyPinyin(final StringBuffer colorBuffer, View view) {
        Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(60);
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(colorBuffer, colorBuffer));
        showToast("已复制到粘贴板！");
        return false;
    }

    /**
     * Same steps and same clipboard text as copyPinyin.
     */
    private boolean copyHex(final StringBuffer colorBuffer, View view) {
        Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(60);
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(colorBuffer, colorBuffer));
        showToast("已复制到粘贴板！");
        return false;
    }

    /**
     * Same steps and same clipboard text as copyPinyin.
     */
    private boolean copyTitle(final StringBuffer colorBuffer, View view) {
        Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(60);
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(colorBuffer, colorBuffer));
        showToast("已复制到粘贴板！");
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posting on the main looper after 250 ms fills the circles once the screen is up. Because
        // this runs on every onStart, returning to the screen fills them again.
        new Handler(getMainLooper()).postDelayed(() -> showCircleNumbers(), 250);
    }

    private void onCloseClicked(View v) {
        exitWithAnimation();
    }

    /**
     * Each of these seven handlers forwards a tap to restart on its own circle only.
     */
    private void onBNumberClicked(View v) {
        circleNumberBNumber.restart();
    }

    private void onGNumberClicked(View v) {
        circleNumberGNumber.restart();
    }

    private void onRNumberClicked(View v) {
        circleNumberRNumber.restart();
    }

    private void onKNumberClicked(View v) {
        circleNumberKNumber.restart();
    }

    private void onYNumberClicked(View v) {
        circleNumberYNumber.restart();
    }

    private void onMNumberClicked(View v) {
        circleNumberMNumber.restart();
    }

    private void onCNumberClicked(View v) {
        circleNumberCNumber.restart();
    }

    /**
     * Every listener below is attached after the null check, so without a color the close, share,
     * copy and number taps are never wired.
     */
    private void bindColorDetails() {
        if (colorInfo == null) {
            return;
        }
        TextView modelTxtColorDetailWater = findViewById(R.id.model_txt_color_detail_water);
        modelTxtColorDetailWater.setText("@" + getString(R.string.app_name));

        // Lines are the name, upper-cased pinyin, HEX, the four CMYK values, the three RGB values,
        // then a fixed tag. With rgb {255, 0, 0} the RGB line reads RGB：255，0，0 in full-width
        // punctuation. The three long-press lambdas capture this one buffer, so all of them copy
        // the same text.
        final StringBuffer colorBuffer = new StringBuffer();
        colorBuffer.append(colorInfo.getName());
        colorBuffer.append("\n");
        // getPinyin and getHex must return non-null strings here, since toUpperCase is called on
        // them.
        colorBuffer.append(colorInfo.getPinyin().toUpperCase());
        colorBuffer.append("\n");
        colorBuffer.append("HEX：");
        colorBuffer.append(colorInfo.getHex().toUpperCase());
        colorBuffer.append("\n");
        colorBuffer.append("CMYK：");
        colorBuffer.append(colorInfo.getCmyk()[0]);
        colorBuffer.append("，");
        colorBuffer.append(colorInfo.getCmyk()[1]);
        colorBuffer.append("，");
        colorBuffer.append(colorInfo.getCmyk()[2]);
        colorBuffer.append("，");
        colorBuffer.append(colorInfo.getCmyk()[3]);
        colorBuffer.append("\n");
        colorBuffer.append("RGB：");
        colorBuffer.append(colorInfo.getRgb()[0]);
        colorBuffer.append("，");
        colorBuffer.append(colorInfo.getRgb()[1]);
        colorBuffer.append("，");
        colorBuffer.append(colorInfo.getRgb()[2]);
        colorBuffer.append("\n");
        colorBuffer.append("@中国传统色APP");
        // Color.rgb sets alpha to 255, so the background is opaque; each channel is expected in
        // 0–255.
        rootView.setBackgroundColor(Color.rgb(colorInfo.getRgb()[0], colorInfo.getRgb()[1], colorInfo.getRgb()[2]));

        // The font is loaded from the APK assets on every bind, and createFromAsset throws if the
        // file is absent.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "lixukeshufa.ttf");

        txtTitle.setTypeface(typeFace);
        txtTitle.setText(colorInfo.getName());
        txtTitle.setTextColor(Color.WHITE);
        txtTitle.setStrokeColor(Color.WHITE);
        txtTitle.setStrokeWidth(1);
        txtTitle.setOnLongClickListener((view) -> {
            return copyTitle(colorBuffer, view);
        });


        txtHex.setText("HEX：" + colorInfo.getHex().toUpperCase());
        txtHex.setTextColor(Color.WHITE);
        txtHex.setStrokeColor(Color.WHITE);
        txtHex.setStrokeWidth(1);
        txtHex.setOnLongClickListener((view) -> {
            return copyHex(colorBuffer, view);
        });

        txtTitlePinYin.setText(colorInfo.getPinyin().toUpperCase());
        txtTitlePinYin.setTextColor(Color.WHITE);
        txtTitlePinYin.setStrokeColor(Color.WHITE);
        txtTitlePinYin.setStrokeWidth(1);
        txtTitlePinYin.setOnLongClickListener((view) -> {
            return copyPinyin(colorBuffer, view);
        });


        circleNumberCNumber.setOnClickListener((view) -> {
            onCNumberClicked(view);
        });
        circleNumberMNumber.setOnClickListener((view) -> {
            onMNumberClicked(view);
        });
        circleNumberYNumber.setOnClickListener((view) -> {
            onYNumberClicked(view);
        });
        circleNumberKNumber.setOnClickListener((view) -> {
            onKNumberClicked(view);
        });
        circleNumberRNumber.setOnClickListener((view) -> {
            onRNumberClicked(view);
        });
        circleNumberGNumber.setOnClickListener((view) -> {
            onGNumberClicked(view);
        });
        circleNumberBNumber.setOnClickListener((view) -> {
            onBNumberClicked(view);
        });

        findViewById(R.id.model_img_color_detail_close).setOnClickListener((view) -> {
            onCloseClicked(view);
        });

        findViewById(R.id.model_txt_color_detail_share).setOnClickListener((view) -> {
            onShareClicked(view);
        });
    }

    /**
     * The annotation covers requestPermissions and shouldShowRequestPermissionRationale, which
     * exist on Activity only from API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void shareColor() {
        // Rebuilds from scratch the same summary text that bindColorDetails builds, for use in the
        // text share.
        StringBuffer colorBuffer = new StringBuffer();
        colorBuffer.append(colorInfo.getName());
        colorBuffer.append("\n");
        colorBuffer.append(colorInfo.getPinyin().toUpperCase());
        colorBuffer.append("\n");
        colorBuffer.append("HEX：");
        colorBuffer.append(colorInfo.getHex().toUpperCase());
        colorBuffer.append("\n");
        colorBuffer.append("CMYK：");
        colorBuffer.append(colorInfo.getCmyk()[0]);
        colorBuffer.append("，");
        colorBuffer.append(colorInfo.getCmyk()[1]);
        colorBuffer.append("，");
        colorBuffer.append(colorInfo.getCmyk()[2]);
        colorBuffer.append("，");
        colorBuffer.append(colorInfo.getCmyk()[3]);
        colorBuffer.append("\n");
        colorBuffer.append("RGB：");
        colorBuffer.append(colorInfo.getRgb()[0]);
        colorBuffer.append("，");
        colorBuffer.append(colorInfo.getRgb()[1]);
        colorBuffer.append("，");
        colorBuffer.append(colorInfo.getRgb()[2]);
        colorBuffer.append("\n");
        colorBuffer.append("@中国传统色APP");

        Intent intent;
        // shouldShareImage picks picture or text sharing. The picture branch needs write access
        // because BitmapSaver writes under the public external storage directory.
        if (ContextUtils.shouldShareImage(this)) {
            if (!ContextUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The permission is requested on the first try, when the system reports no
                // rationale yet, and again whenever it reports one. Otherwise the settings tip is
                // shown.
                if (!permissionRequested || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionRequested = true;
                    showLongToast("请授予权限后重试！");
                    // Request code 100 tags this request. Nothing here resumes the share after a
                    // grant: the method returns and the user must tap share again.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                } else {
                    ContextUtils.showPermissionGuide(this, "读写手机存储");
                }
                return;
            }
            // Hiding the share button around the capture keeps it out of the drawing when it sits
            // inside mLayout; it is shown again right after saving.
            findViewById(R.id.model_txt_color_detail_share).setVisibility(View.GONE);
            Bitmap bitmap = captureGroup(mLayout);
            // Passing recycle=true lets BitmapSaver free the bitmap after a successful write. A
            // null or empty path sends the text share below instead.
            String path = BitmapSaver.saveBitmap(this, bitmap, true);

            findViewById(R.id.model_txt_color_detail_share).setVisibility(View.VISIBLE);
            if (path == null || "".equals(path)) {
                Intent textIntent = new Intent();
                textIntent.setAction(Intent.ACTION_SEND);
                textIntent.putExtra(Intent.EXTRA_TEXT, colorBuffer.toString());
                textIntent.setType("text/plain");
                startActivity(Intent.createChooser(textIntent, "分享中国传统色：" + colorInfo.getName()));
                return;
            }

            Intent imageIntent = new Intent();
            imageIntent.setAction(Intent.ACTION_SEND);
            // getUriForPath turns the saved file path into the Uri sent as EXTRA_STREAM.
            imageIntent.putExtra(Intent.EXTRA_STREAM, ContextUtils.getUriForPath(this, path));

            imageIntent.setType("image/*");
            intent = Intent.createChooser(imageIntent, "分享中国传统色：" + colorInfo.getName());
        } else {
            Intent textIntent = new Intent();
            textIntent.setAction(Intent.ACTION_SEND);
            textIntent.putExtra(Intent.EXTRA_TEXT, colorBuffer.toString());
            textIntent.setType("text/plain");
            intent = Intent.createChooser(textIntent, "分享中国传统色：" + colorInfo.getName());
        }
        // Reached by the image branch and the plain-text branch; the empty-path fallback starts
        // its own chooser and returns earlier.
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the screen with a fade transition. Other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithAnimation();
            super.onBackPressed();
        }
        // For back this returns true without reaching super.onKeyDown, so no second round of back
        // handling follows.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * overridePendingTransition is called right after finish so the fade pair replaces the default
     * exit animation.
     */
    private void exitWithAnimation() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Index order matches the summary: CMYK 0–3, then RGB 0–2. Like bindColorDetails, it does
     * nothing when colorInfo is null.
     */
    private void showCircleNumbers() {
        if (colorInfo == null) {
            return;
        }
        circleNumberCNumber.setShowNumber(colorInfo.getCmyk()[0]);
        circleNumberMNumber.setShowNumber(colorInfo.getCmyk()[1]);
        circleNumberYNumber.setShowNumber(colorInfo.getCmyk()[2]);
        circleNumberKNumber.setShowNumber(colorInfo.getCmyk()[3]);
        circleNumberRNumber.setShowNumber(colorInfo.getRgb()[0]);
        circleNumberGNumber.setShowNumber(colorInfo.getRgb()[1]);
        circleNumberBNumber.setShowNumber(colorInfo.getRgb()[2]);
    }

    /**
     * Fills a new ARGB_4444 bitmap (two bytes per pixel) with the color, then draws viewGroup at
     * its measured size on top, so areas the children leave bare still carry the color. A 1080 by
     * 1920 layout gives about 4 MB. createBitmap rejects a zero width or height, so this needs a
     * measured layout and a non-null colorInfo.
     */
    public Bitmap captureGroup(ViewGroup viewGroup) {
        Bitmap bitmap = Bitmap.createBitmap(viewGroup.getMeasuredWidth(), viewGroup.getMeasuredHeight(), Bitmap.Config.ARGB_4444);   //创建一个bitmap
        Canvas canvas = new Canvas(bitmap);  //将bitmap装载到画布上
        canvas.drawColor(Color.rgb(colorInfo.getRgb()[0], colorInfo.getRgb()[1], colorInfo.getRgb()[2]));
        viewGroup.draw(canvas);
        return bitmap;
    }

    /**
     * Clips mLayout to a circle centered on the touch point that shrinks from the diagonal length
     * to zero over 500 ms, speeding up as it goes. For 1080 by 1920 the start radius is about
     * 2203. BaseActivity's result is returned unchanged.
     */
    @Override
    public boolean animateReveal() {
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(
                mLayout,
                (int) touchX,
                (int) touchY,
                (float) Math.hypot(mLayout.getWidth(), mLayout.getHeight()),
                0f);
        circularReveal.setDuration(500);
        circularReveal.setInterpolator(new AccelerateInterpolator());
        circularReveal.start();
        return super.animateReveal();
    }
}
