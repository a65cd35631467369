/*
 * Shows a two-column grid of named colors read from the color.json asset, with a search box that
 * filters by name and a side scroll bar that stays in step with the grid. Tapping a card records
 * where the finger lifted, opens a detail panel with a circular reveal from that point, and fills
 * it in two stages: texts at animation start, the seven C, M, Y, K, R, G, B numbers at animation
 * end. The panel can be shared as a picture saved in the background, or as plain text when runtime
 * permissions are not required or the save yields no path. Back presses close the panel first,
 * then the search box, and exit only on a second press within 500 ms. State shared across these
 * paths is the colors list, which the adapter, filter, scroll mapping and spacing all read, plus
 * selectedColor and the detailVisible flag.
 */
package com.fentara.color.home;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.fentara.color.R;
import com.fentara.color.core.activity.BaseActivity;
import com.fentara.color.core.model.ColorInfo;
import com.fentara.color.util.BitmapSaver;
import com.fentara.color.util.ContextUtils;
import com.fentara.color.widget.CircularNumberView;
import com.fentara.color.widget.ScrollBarView;
import com.fentara.color.widget.StrokeWaterTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that owns the color list, the detail panel and the sharing flow; it also listens to the
 * custom scroll bar so that dragging the bar scrolls the grid.
 */
public class MainActivity extends BaseActivity implements ScrollBarView.ScrollListener {
    @BindView(R.id.model_recycler_main_data)
    RecyclerView mModelRecyclerMainData;
    @BindView(R.id.model_scrollbar_main_scroll)
    ScrollBarView scrollbarMainScroll;
    @BindView(R.id.model_layout_color_detail_picture)
    RelativeLayout mLayout;
    @BindView(R.id.model_search_main_view)
    MaterialSearchView searchMainView;
    @BindView(R.id.model_layout_color_detail_root)
    View viewDetail;

    @BindView(R.id.model_img_color_detail_close)
    ImageView mModelImgColorDetailClose;
    @BindView(R.id.model_txt_color_detail_title_hex)
    StrokeWaterTextView txtHex;
    @BindView(R.id.model_txt_color_detail_title_pinyin)
    StrokeWaterTextView txtTitlePinYin;
    @BindView(R.id.model_txt_color_detail_title)
    StrokeWaterTextView txtTitle;
    @BindView(R.id.model_txt_color_detail_water)
    StrokeWaterTextView mModelTxtColorDetailWater;
    @BindView(R.id.model_circle_number_color_detail_B_number)
    CircularNumberView circleNumberBNumber;
    @BindView(R.id.model_circle_number_color_detail_G_number)
    CircularNumberView circleNumberGNumber;
    @BindView(R.id.model_circle_number_color_detail_R_number)
    CircularNumberView circleNumberRNumber;
    @BindView(R.id.model_circle_number_color_detail_K_number)
    CircularNumberView circleNumberKNumber;
    @BindView(R.id.model_circle_number_color_detail_Y_number)
    CircularNumberView circleNumberYNumber;
    @BindView(R.id.model_circle_number_color_detail_M_number)
    CircularNumberView circleNumberMNumber;
    @BindView(R.id.model_circle_number_color_detail_C_number)
    CircularNumberView circleNumberCNumber;
    @BindView(R.id.model_txt_color_detail_share)
    FloatingActionButton mModelTxtColorDetailShare;
    @BindView(R.id.toolbar_simple)
    Toolbar mToolbarSimple;

    /**
     * The adapter reads colors straight from the outer class, so list changes only appear after a
     * notify call.
     */
    private ColorAdapter colorAdapter;
    /**
     * Colors currently shown; filterColors clears and refills this same list rather than replacing
     * it, so the adapter, the scroll mapping and the spacing decoration keep reading one object.
     */
    private List<ColorInfo> colors;
    /**
     * Time of the last back press that showed the exit toast, in milliseconds; it starts at zero,
     * so the first press always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * True from the start of the opening reveal until hideColorDetail begins; it routes back
     * presses to the panel and stops the touch point from being updated.
     */
    private boolean detailVisible = false;
    /**
     * Color whose details are shown and shared; set in showDetail and never cleared, so sharing
     * reads the last opened color.
     */
    private ColorInfo selectedColor = null;
    /**
     * Coordinates of the last finger lift, as delivered to the activity, used as the center of
     * both the opening and the closing reveal.
     */
    float touchX = 0;
    float touchY = 0;

    /**
     * Binding comes after setContentView so the annotated fields find their views; setupViews then
     * relies on those fields being set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setTranslucentStatus(true);
        setFullScreen(false);
        setupViews();
        requestStoragePermissions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Back presses are handled in priority order: open detail panel, open search box, then a
     * two-press exit where the second press must come within 500 ms of the first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (detailVisible) {
                hideColorDetail();
                return true;
            } else if (searchMainView.isSearchOpen()) {
                searchMainView.closeSearch();
                return true;
            } else if ((System.currentTimeMillis() - lastBackPressTime) > 500) {
                showToast("再按一次退出中国色！");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                super.onBackPressed();
            }
        }
        // Back is reported as handled; other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Search opens the search box and info opens the settings screen; the item is still passed to
     * the superclass afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_search:
                searchMainView.showSearch();
                break;
            case R.id.menu_info:
                openActivity(SettingActivity.class);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPositionChanged(float yPosition, float scrollBarHeight) {
        // Maps the thumb position onto a color index, clamped to 0..colors.size() - 1. For
        // example, 100 colors, yPosition 150 and a bar height of 600 give 25.
        float index = colors.size() * yPosition / scrollBarHeight;
        if (index >= colors.size()) {
            index = colors.size() - 1;
        }
        if (index <= 0) {
            index = 0;
        }
        mModelRecyclerMainData.scrollToPosition((int) index);
    }

    /**
     * Records the lift point before the event reaches any view, so when a card's click listener
     * runs on that same lift, showDetail already has its coordinates. While the panel is visible
     * the point is frozen, so the closing reveal shrinks toward the point where it opened.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && !detailVisible) {
            touchX = ev.getX();
            touchY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sets up the toolbar and search box, loads the full color list from the asset, and links grid
     * and scroll bar both ways: grid scrolling moves the bar through updatePosition, and dragging
     * the bar calls back into onPositionChanged.
     */
    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar_simple);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        toolbar.setTitleMarginStart(ContextUtils.dp2px(this, 16));
        toolbar.setTitleTextAppearance(this, R.style.ToolbarTitle);
        searchMainView.setVoiceSearch(false);
        searchMainView.setHint("搜索" + getString(R.string.app_name));
        // Both submit and every text change re-filter, so the grid narrows as the user types.
        searchMainView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterColors(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                filterColors(query);
                return true;
            }
        });
        searchMainView.closeSearch();
        // The list is filled before the adapter is attached, since getItemCount reads colors and
        // would throw on null.
        colors = new ArrayList<>();
        colors.addAll(new GsonBuilder().create().fromJson(ContextUtils.readAssetText(this, "color.json"), new TypeToken<List<ColorInfo>>() {
        }.getType()));
        // Two columns; the even and odd test in SpacingDecoration depends on this count.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mModelRecyclerMainData.setLayoutManager(layoutManager);
        colorAdapter = new ColorAdapter();
        mModelRecyclerMainData.setAdapter(colorAdapter);
        mModelRecyclerMainData.addItemDecoration(new SpacingDecoration());
        // Bottom padding equal to the navigation bar height keeps the last row from sitting under
        // that bar.
        mModelRecyclerMainData.setPadding(0, 0, 0, ContextUtils.getNavigationBarHeight(this));
        mModelRecyclerMainData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // After every scroll step the bar gets the current vertical offset and the total
                // scroll range of the grid.
                scrollbarMainScroll.updatePosition(mModelRecyclerMainData.computeVerticalScrollOffset(), mModelRecyclerMainData.computeVerticalScrollRange());
            }
        });
        scrollbarMainScroll.setListener(this);
    }

    /**
     * Re-reads and parses the whole asset on every call, so each filter starts from the full list,
     * never from an earlier result.
     */
    private void filterColors(String query) {
        List<ColorInfo> source = new ArrayList<>();
        source.addAll(new GsonBuilder().create().fromJson(ContextUtils.readAssetText(this, "color.json"), new TypeToken<List<ColorInfo>>() {
        }.getType()));
        List<ColorInfo> result = new ArrayList<>();
        for (ColorInfo color : source) {
            // Case-sensitive substring test on the name; an empty query matches every color.
            if (color.getName().contains(query)) {
                result.add(color);
            }
        }
        colors.clear();
        // When nothing matches, the full list is shown instead of an empty grid; a query found in
        // no name leaves all colors visible.
        colors.addAll(result.size() > 0 ? result : source);
        // Rebinds every card; the click listeners capture their position at bind time, so they
        // must be refreshed for the new order.
        colorAdapter.notifyDataSetChanged();
    }

    /**
     * This and the click handlers below are wired up in showColorDetail.
     */
    private void onCloseDetailClick(View view) {
        hideColorDetail();
    }

    /**
     * Each circle click restarts only its own number view.
     */
    private void onCyanCircleClick(View view) {
        circleNumberCNumber.restart();
    }

    private void onMagentaCircleClick(View view) {
        circleNumberMNumber.restart();
    }

    private void onYellowCircleClick(View view) {
        circleNumberYNumber.restart();
    }

    private void onBlackCircleClick(View view) {
        circleNumberKNumber.restart();
    }

    private void onRedCircleClick(View view) {
        circleNumberRNumber.restart();
    }

    private void onGreenCircleClick(View view) {
        circleNumberGNumber.restart();
    }

    private void onBlueCircleClick(View view) {
        circleNumberBNumber.restart();
    }

    /**
     * Vibrates for 60 ms, puts the whole detail text (name, pinyin, HEX, CMYK, RGB and the
     * trailing tag) on the clipboard as both label and content, and shows a toast. Returning false
     * reports the long press as not consumed. copyHex and copyPinyin do the same, so every label
     * copies the full block, not only its own value.
     */
    private boolean copyTitle(StringBuffer text, View v) {
        //获取系统震动服务
        Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        //震动60毫秒
        vib.vibrate(60);
        //获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        //复制
        cm.setPrimaryClip(ClipData.newPlainText(text, text));
        showToast("已复制到粘贴板！");
        return false;
    }

    /**
     * Same steps and same full text as copyTitle.
     */
    private boolean copyHex(StringBuffer text, View v) {
        //获取系统震动服务
        Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        //震动60毫秒
        vib.vibrate(60);
        //获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        //复制
        cm.setPrimaryClip(ClipData.newPlainText(text, text));
        showToast("已复制到粘贴板！");
        return false;
    }

    /**
     * Same steps and same full text as copyTitle.
     */
    private boolean copyPinyin(StringBuffer text, View v) {
        //获取系统震动服务
        Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        //震动60毫秒
        vib.vibrate(60);
        //获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        //复制
        cm.setPrimaryClip(ClipData.newPlainText(text, text));
        showToast("已复制到粘贴板！");
        return false;
    }

    /**
     * Fills the panel for selectedColor; it is called from the reveal's start callback, so it runs
     * once per opening, and it returns at once when no color is selected.
     */
    private void showColorDetail() {
        if (null == selectedColor) {
            return;
        }
        mModelTxtColorDetailWater.setText("@" + getString(R.string.app_name));
        // Same layout as the text built in shareColor and sendShare: lines for name, uppercased
        // pinyin, HEX, the four CMYK values, the three RGB values, then a tag line, with values
        // separated by a full-width comma.
        StringBuffer text = new StringBuffer();
        text.append(selectedColor.getName()).append("\n")
                .append(selectedColor.getPinyin().toUpperCase()).append("\n")
                .append("HEX：").append(selectedColor.getHex().toUpperCase()).append("\n")
                .append("CMYK：").append(selectedColor.getCmyk()[0]).append("，")
                .append(selectedColor.getCmyk()[1]).append("，")
                .append(selectedColor.getCmyk()[2]).append("，")
                .append(selectedColor.getCmyk()[3]).append("\n")
                .append("RGB：").append(selectedColor.getRgb()[0]).append("，")
                .append(selectedColor.getRgb()[1]).append("，")
                .append(selectedColor.getRgb()[2]).append("\n")
                .append("@中国传统色APP");
        // Sets the background from the RGB values again, repeating what showDetail did before the
        // reveal.
        viewDetail.setBackgroundColor(Color.rgb(selectedColor.getRgb()[0], selectedColor.getRgb()[1], selectedColor.getRgb()[2]));
        // The typeface is loaded from assets again on each opening.
        txtTitle.setTypeface(Typeface.createFromAsset(getAssets(), "lixukeshufa.ttf"));
        txtTitle.setText(selectedColor.getName());
        txtTitle.setTextColor(Color.WHITE);
        txtTitle.setStrokeColor(Color.WHITE);
        txtTitle.setStrokeWidth(1);
        // Each long press copies the text built above; the lambda captures this opening's text.
        txtTitle.setOnLongClickListener(v -> copyTitle(text, v));
        txtHex.setText("HEX：" + selectedColor.getHex().toUpperCase());
        txtHex.setTextColor(Color.WHITE);
        txtHex.setStrokeColor(Color.WHITE);
        txtHex.setStrokeWidth(1);
        txtHex.setOnLongClickListener(v -> copyHex(text, v));
        txtTitlePinYin.setText(selectedColor.getPinyin().toUpperCase());
        txtTitlePinYin.setTextColor(Color.WHITE);
        txtTitlePinYin.setStrokeColor(Color.WHITE);
        txtTitlePinYin.setStrokeWidth(1);
        txtTitlePinYin.setOnLongClickListener(v -> copyPinyin(text, v));
        // Listeners are set again on every opening, replacing the previous ones.
        circleNumberCNumber.setOnClickListener(v -> onCyanCircleClick(v));
        circleNumberMNumber.setOnClickListener(v -> onMagentaCircleClick(v));
        circleNumberYNumber.setOnClickListener(v -> onYellowCircleClick(v));
        circleNumberKNumber.setOnClickListener(v -> onBlackCircleClick(v));
        circleNumberRNumber.setOnClickListener(v -> onRedCircleClick(v));
        circleNumberGNumber.setOnClickListener(v -> onGreenCircleClick(v));
        circleNumberBNumber.setOnClickListener(v -> onBlueCircleClick(v));
        // Close and share clicks route to hideColorDetail and to shareColor.
        findViewById(R.id.model_img_color_detail_close).setOnClickListener(this::onCloseDetailClick);
        findViewById(R.id.model_txt_color_detail_share).setOnClickListener(this::onShareClick);
        // All seven numbers start at zero here; the reveal's end callback in showDetail then sets
        // the real values, so the numbers change only after the panel is fully open.
        circleNumberCNumber.setShowNumber(0);
        circleNumberMNumber.setShowNumber(0);
        circleNumberYNumber.setShowNumber(0);
        circleNumberKNumber.setShowNumber(0);
        circleNumberRNumber.setShowNumber(0);
        circleNumberGNumber.setShowNumber(0);
        circleNumberBNumber.setShowNumber(0);
    }

    private void onShareClick(View view) {
        shareColor();
    }

    /**
     * Looks up the card's three views once, when the holder is created, so binding reuses them.
     */
    class ColorViewHolder extends RecyclerView.ViewHolder {
        private View colorLayout;
        private CardView cardView;
        private StrokeWaterTextView nameText;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorLayout = itemView.findViewById(R.id.model_card_item_color_layout);
            cardView = itemView.findViewById(R.id.model_card_item_color_root);
            nameText = itemView.findViewById(R.id.model_txt_item_color_name);
        }
    }

    /**
     * Untyped adapter over the outer colors list; onBindViewHolder casts to ColorViewHolder, which
     * holds because createColorHolder builds only that type.
     */
    class ColorAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return colors.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createColorHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindColorHolder((ColorViewHolder) holder, position);
        }

        public void bindColorHolder(ColorViewHolder holder, int position) {
            // The click captures the position as bound; the full rebind in filterColors keeps it
            // in step with the list.
            holder.colorLayout.setOnClickListener(v -> showDetail(position, v));
            // A new typeface is created from the asset on every bind.
            holder.nameText.setTypeface(Typeface.createFromAsset(getAssets(), "lixukeshufa.ttf"));
            holder.nameText.setText(colors.get(position).getName());
            holder.nameText.setTextColor(Color.WHITE);
            holder.nameText.setStrokeColor(Color.WHITE);
            holder.nameText.setStrokeWidth(1);
            // Weighted sum of the color's R, G and B; at 192 or above the name is drawn black,
            // otherwise white. For example, (255, 255, 255) gives 76.245 + 149.685 + 29.07 =
            // 255, so black text; (128, 128, 128) gives 128, so white text.
            double y = 0.299 * colors.get(position).getRgb()[0] + 0.587 * colors.get(position).getRgb()[1] + 0.114 * colors.get(position).getRgb()[2];
            if (y >= 192) {
                holder.nameText.setTextColor(Color.BLACK);
            } else {
                holder.nameText.setTextColor(Color.WHITE);
            }
            // Card background is the color itself at full opacity.
            holder.cardView.setCardBackgroundColor(Color.argb(255, colors.get(position).getRgb()[0],
                    colors.get(position).getRgb()[1],
                    colors.get(position).getRgb()[2]));
        }

        public ColorViewHolder createColorHolder(ViewGroup parent, int viewType) {
            return new ColorViewHolder(getLayoutInflater().inflate(R.layout.item_main_color_item, parent, false));
        }

        /**
         * Opens the panel with a circular reveal centered on the last recorded lift point. The end
         * radius is the panel's diagonal, which reaches every corner from any point inside it; for
         * a 1080 by 1920 pixel panel that is about 2203.
         */
        private void showDetail(int position, View view) {
            selectedColor = colors.get(position);
            Animator animator = ViewAnimationUtils.createCircularReveal(viewDetail, (int) touchX, (int) touchY, 0,
                    (float) Math.hypot(viewDetail.getWidth(), viewDetail.getHeight()));
            // Background and visibility are set before the start so the reveal shows the new color
            // from its first frame.
            viewDetail.setBackgroundColor(Color.argb(255, colors.get(position).getRgb()[0],
                    colors.get(position).getRgb()[1],
                    colors.get(position).getRgb()[2]));
            viewDetail.setVisibility(View.VISIBLE);
            animator.setDuration(500);
            // The start callback marks the panel visible and fills its texts; the end callback
            // sets the seven numbers from CMYK indexes 0 to 3 and RGB indexes 0 to 2, in C, M, Y,
            // K, R, G, B order.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    circleNumberCNumber.setShowNumber(selectedColor.getCmyk()[0]);
                    circleNumberMNumber.setShowNumber(selectedColor.getCmyk()[1]);
                    circleNumberYNumber.setShowNumber(selectedColor.getCmyk()[2]);
                    circleNumberKNumber.setShowNumber(selectedColor.getCmyk()[3]);
                    circleNumberRNumber.setShowNumber(selectedColor.getRgb()[0]);
                    circleNumberGNumber.setShowNumber(selectedColor.getRgb()[1]);
                    circleNumberBNumber.setShowNumber(selectedColor.getRgb()[2]);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    detailVisible = true;
                    showColorDetail();
                }
            });
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Clears the flag first, so back presses and touch recording act as if the panel were closed
     * even while the closing animation runs. The shrink runs only if the panel is visible, from
     * the diagonal down to zero around the same recorded point.
     */
    private void hideColorDetail() {
        detailVisible = false;
        if (viewDetail.getVisibility() == View.VISIBLE) {
            Animator animator = ViewAnimationUtils.createCircularReveal(viewDetail, (int) touchX, (int) touchY,
                    (float) Math.hypot(viewDetail.getWidth(), viewDetail.getHeight()), 0);
            animator.setDuration(500);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The panel is hidden only once the shrink ends, and all numbers go back to
                    // zero for the next opening.
                    viewDetail.setVisibility(View.INVISIBLE);
                    circleNumberCNumber.setShowNumber(0);
                    circleNumberMNumber.setShowNumber(0);
                    circleNumberYNumber.setShowNumber(0);
                    circleNumberKNumber.setShowNumber(0);
                    circleNumberRNumber.setShowNumber(0);
                    circleNumberGNumber.setShowNumber(0);
                    circleNumberBNumber.setShowNumber(0);
                }
            });
            animator.start();
        }
    }

    /**
     * With runtime permissions required and storage write granted, a picture of the panel is saved
     * in the background and shared; without the grant it either asks again or shows a guide; when
     * runtime permissions are not required, only text is shared. selectedColor is set by then, as
     * the share click is wired only after a color is opened.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void shareColor() {
        // This text is used only by the branch that shares plain text.
        StringBuffer text = new StringBuffer();
        text.append(selectedColor.getName()).append("\n")
                .append(selectedColor.getPinyin().toUpperCase()).append("\n")
                .append("HEX：").append(selectedColor.getHex().toUpperCase()).append("\n")
                .append("CMYK：").append(selectedColor.getCmyk()[0]).append("，")
                .append(selectedColor.getCmyk()[1]).append("，")
                .append(selectedColor.getCmyk()[2]).append("，")
                .append(selectedColor.getCmyk()[3]).append("\n")
                .append("RGB：").append(selectedColor.getRgb()[0]).append("，")
                .append(selectedColor.getRgb()[1]).append("，")
                .append(selectedColor.getRgb()[2]).append("\n")
                .append("@中国传统色APP");

        //需要动态申请权限时先检查存储权限再分享图片，否则直接分享文字
        if (ContextUtils.needsRuntimePermission(this)) {
            if (ContextUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ShareImageTask shareImageTask = new ShareImageTask();
                shareImageTask.execute(new String[0]);
            } else {
                //如果用户以前拒绝过权限申请，这里再次申请的时候会有一个"不再提醒"的选项给用户。如果用户选择了"不再提醒"，
                // 那么shouldShowRequestPermissionRationale方法会永远返回false。我们可以以此做一个判断，返回true就是没有点"不再提醒"，返回false就表示点了
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //申请权限
                    showLongToast("请授予权限后重试！");
                    // Uses the same request code 100 as requestStoragePermissions.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                } else {
                    // When no rationale is due, the permission description is passed to
                    // ContextUtils.showPermissionGuide instead of requesting again.
                    ContextUtils.showPermissionGuide(this, "读写手机存储");
                }
            }
        } else {
            Intent textIntent = new Intent();
            textIntent.setAction(Intent.ACTION_SEND);
            textIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
            textIntent.setType("text/plain");
            startActivity(Intent.createChooser(textIntent, "分享中国传统色：" + selectedColor.getName()));
        }
    }

    /**
     * Renders the given view into a new bitmap of its measured size. ARGB_4444 takes two bytes per
     * pixel, so a 1080 by 1920 view needs 4,147,200 bytes. The canvas is filled with the selected
     * color first, so any transparent part of the view shows that color.
     */
    public Bitmap captureView(ViewGroup view) {
        Bitmap screenshot = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(screenshot);
        canvas.drawColor(Color.rgb(selectedColor.getRgb()[0], selectedColor.getRgb()[1], selectedColor.getRgb()[2]));
        view.draw(canvas);
        return screenshot;
    }

    /**
     * On Android 6.0 and above, asks for both storage permissions together when either one is
     * missing; on older versions nothing is requested.
     */
    private void requestStoragePermissions() {
        // 判断当前系统版本，大于6.0动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 判断当前系统有没有这个权限
            if (!ContextUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ||
                    !ContextUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    ) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
            }
        }
    }

    /**
     * Insets each card for the two-column grid: 8dp above and below by default, wider at the
     * grid's edges.
     */
    class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = ContextUtils.dp2px(MainActivity.this, 8);
            outRect.bottom = ContextUtils.dp2px(MainActivity.this, 8);
            // When the adapter position is 0 or 1, the top inset widens from 8dp to 16dp. The two
            // values just below colors.size() widen the bottom inset the same way.
            if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
                outRect.top = ContextUtils.dp2px(MainActivity.this, 16);
            }
            if (parent.getChildAdapterPosition(view) == colors.size() - 2 || parent.getChildAdapterPosition(view) == colors.size() - 1) {
                outRect.bottom = ContextUtils.dp2px(MainActivity.this, 16);
            }
            // Even positions are the left column and odd the right: outer edges get 16dp and each
            // side of the gutter 8dp, giving a 16dp gap between columns.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = ContextUtils.dp2px(MainActivity.this, 16);
                outRect.right = ContextUtils.dp2px(MainActivity.this, 8);
            } else {
                outRect.left = ContextUtils.dp2px(MainActivity.this, 8);
                outRect.right = ContextUtils.dp2px(MainActivity.this, 16);
            }
        }
    }

    /**
     * Saves a picture of the panel off the main thread and then shares it; the share button is
     * hidden before and shown again after, and a loading indicator covers the wait.
     */
    class ShareImageTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Hidden until the capture is done, so the button is not in the shared picture.
            findViewById(R.id.model_txt_color_detail_share).setVisibility(View.GONE);

            showLoading();
        }

        @Override
        protected void onPostExecute(Object path) {
            findViewById(R.id.model_txt_color_detail_share).setVisibility(View.VISIBLE);
            sendShare((String) path);
        }

        /**
         * Runs on a worker thread; its return value is handed to onPostExecute as the saved path.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return saveScreenshot((String[]) params);
        }

        protected String saveScreenshot(String... paths) {
            try {
                // Waits one second before capturing; an interruption is ignored and the capture
                // goes ahead.
                Thread.sleep(1000);
            } catch (Exception e) {
            }
            // Captures mLayout, the picture area of the panel, and saves it through BitmapSaver;
            // the returned path decides between picture and text sharing in sendShare.
            return BitmapSaver.saveBitmap(MainActivity.this, captureView(mLayout), true);
        }

        /**
         * Runs on the main thread from onPostExecute: hides the loading indicator, then shares the
         * picture through a URI from ContextUtils.getUriForPath, or falls back to the same
         * plain-text share as shareColor when no path came back.
         */
        protected void sendShare(String imgPath) {
            super.onPostExecute(imgPath);
            hideLoading();

            // A null or empty path means no picture is available, so text is shared instead.
            if (imgPath == null || "".equals(imgPath)) {
                StringBuffer text = new StringBuffer();
                text.append(selectedColor.getName()).append("\n")
                        .append(selectedColor.getPinyin().toUpperCase()).append("\n")
                        .append("HEX：").append(selectedColor.getHex().toUpperCase()).append("\n")
                        .append("CMYK：").append(selectedColor.getCmyk()[0]).append("，")
                        .append(selectedColor.getCmyk()[1]).append("，")
                        .append(selectedColor.getCmyk()[2]).append("，")
                        .append(selectedColor.getCmyk()[3]).append("\n")
                        .append("RGB：").append(selectedColor.getRgb()[0]).append("，")
                        .append(selectedColor.getRgb()[1]).append("，")
                        .append(selectedColor.getRgb()[2]).append("\n")
                        .append("@中国传统色APP");
                Intent textIntent = new Intent();
                textIntent.setAction(Intent.ACTION_SEND);
                textIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
                textIntent.setType("text/plain");
                startActivity(Intent.createChooser(textIntent, "分享中国传统色：" + selectedColor.getName()));
            } else {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                //分享图片
                Uri pictureUri = ContextUtils.getUriForPath(MainActivity.this, imgPath);
                //传输图片
                shareIntent.putExtra(Intent.EXTRA_STREAM, pictureUri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, "分享中国传统色：" + selectedColor.getName()));
            }
        }
    }
}
