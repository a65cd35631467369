/*
 * Binds SettingActivity's share switch and sends clicks from seven setting rows to one
 * onViewClicked(View), which receives the tapped row to tell them apart. The row views are kept in
 * private fields so that unbind can detach each listener before dropping the reference. unbind may
 * run only once.
 */
package com.fentara.color.home;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentara.color.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  private View viewShareImage;

  private View viewAbout;

  private View viewSina;

  private View viewHongbao;

  private View viewPay;

  private View viewShare;

  private View viewEvaluate;

  /**
   * target is final so that the anonymous listeners can call back into it.
   */
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.shareSwitch = Utils.findRequiredViewAsType(source, R.id.model_switch_setting_share_switch, "field 'shareSwitch'", Switch.class);
    // The description names the method, so a row missing from the layout is reported as a missing
    // binding for onViewClicked.
    viewShareImage = Utils.findRequiredView(source, R.id.model_layout_setting_share_image, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the main
    // thread, so a fast double tap reaches onViewClicked once.
    viewShareImage.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {target.onViewClicked(v);
      }
    });
    viewAbout = Utils.findRequiredView(source, R.id.model_layout_setting_about, "method 'onViewClicked'");
    viewAbout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {target.onViewClicked(v);
      }
    });
    viewSina = Utils.findRequiredView(source, R.id.model_layout_setting_sina, "method 'onViewClicked'");
    viewSina.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {target.onViewClicked(v);
      }
    });
    viewHongbao = Utils.findRequiredView(source, R.id.model_layout_setting_hongbao, "method 'onViewClicked'");
    viewHongbao.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {target.onViewClicked(v);
      }
    });
    viewPay = Utils.findRequiredView(source, R.id.model_layout_setting_pay, "method 'onViewClicked'");
    viewPay.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {target.onViewClicked(v);
      }
    });
    viewShare = Utils.findRequiredView(source, R.id.model_layout_setting_share, "method 'onViewClicked'");
    viewShare.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {target.onViewClicked(v);
      }
    });
    viewEvaluate = Utils.findRequiredView(source, R.id.model_layout_setting_evaluate, "method 'onViewClicked'");
    viewEvaluate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // this.target is cleared at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shareSwitch = null;

    // Removing each listener first stops a late click from calling into the activity after its
    // bindings are gone.
    viewShareImage.setOnClickListener(null);
    viewShareImage = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewSina.setOnClickListener(null);
    viewSina = null;
    viewHongbao.setOnClickListener(null);
    viewHongbao = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewEvaluate.setOnClickListener(null);
    viewEvaluate = null;

    this.target = null;
  }
}
