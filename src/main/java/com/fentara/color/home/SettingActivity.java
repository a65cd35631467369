/*
 * Settings screen that mirrors the share-as-image preference in a switch and sends taps on its
 * rows to dialogs, a text share chooser or outside links. The switch is read from
 * ContextUtils.shouldShareImage on create, and each change is written back under the same key, so
 * the two stay in step.
 */
package com.fentara.color.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentara.color.BuildConfig;
import com.fentara.color.R;
import com.fentara.color.core.activity.BaseActivity;
import com.fentara.color.util.ContextUtils;

/**
 * Settings: the "share as image" switch and the about, Weibo, red packet, tip, share and
 * evaluate rows.
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.model_switch_setting_share_switch)
    Switch shareSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // The preference defaults to true, so on a fresh install the switch starts on.
        shareSwitch.setChecked(ContextUtils.shouldShareImage(this));
        // apply writes asynchronously; the row handler below only toggles the switch, so this
        // listener is the one place the choice is saved.
        shareSwitch.setOnCheckedChangeListener((button, checked) -> PreferenceManager.getDefaultSharedPreferences(this)
                .edit().putBoolean(ContextUtils.SHARE_IMAGE, checked).apply());
    }

    /**
     * Dispatches on the clicked view's id; an id not listed falls through and nothing happens.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.model_layout_setting_share_image:
                shareSwitch.toggle();
                break;
            case R.id.model_layout_setting_about:
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.app_name))
                        .setMessage("版本：" + BuildConfig.VERSION_CODE)
                        .setPositiveButton("确定", null)
                        .show();
                break;
            case R.id.model_layout_setting_sina:
                openUrl(getString(R.string.url_sina));
                break;
            case R.id.model_layout_setting_hongbao:
                openUrl(getString(R.string.url_hongbao));
                break;
            case R.id.model_layout_setting_pay:
                openUrl(getString(R.string.url_pay));
                break;
            case R.id.model_layout_setting_share:
                Intent textIntent = new Intent(Intent.ACTION_SEND);
                textIntent.putExtra(Intent.EXTRA_TEXT, "推荐一款中国传统色APP：" + getString(R.string.app_name));
                textIntent.setType("text/plain");
                startActivity(Intent.createChooser(textIntent, "分享" + getString(R.string.app_name)));
                break;
            case R.id.model_layout_setting_evaluate:
                // The market scheme opens the store listing for this app's own package name.
                openUrl("market://details?id=" + getPackageName());
                break;
        }
    }

    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
