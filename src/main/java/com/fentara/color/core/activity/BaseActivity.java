/*
 * Shared screen behaviour that subclasses call or override: window flag switches, toast helpers,
 * activity launching and one reusable loading dialog. Back presses go first to animateReveal,
 * which a subclass can override to consume them; the base version declines, so back works as
 * usual.
 */
package com.fentara.color.core.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.fentara.color.util.ToastUtil;

/**
 * Base of every screen: window flags, toasts, the loading dialog and the back animation hook.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showLoading and reused after that; it stays null until then, so
     * hideLoading before any show does nothing.
     */
    private ProgressDialog loadingDialog;

    public void setTranslucentStatus(boolean on) {
        setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, on);
    }

    public void setFullScreen(boolean on) {
        setWindowFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN, on);
    }

    private void setWindowFlag(int flag, boolean on) {
        if (on) {
            getWindow().addFlags(flag);
        } else {
            getWindow().clearFlags(flag);
        }
    }

    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    public void showLongToast(String msg) {
        // Unlike showToast, this passes an explicit 3000 ms duration.
        ToastUtil.showWithDuration(this, msg, 3000);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("请稍候…");
            // Not cancelable, so back or an outside tap cannot close it; only hideLoading does.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Runs when back is pressed, before the usual back handling; true means it handled back.
     */
    public boolean animateReveal() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!animateReveal()) {
            super.onBackPressed();
        }
    }
}
