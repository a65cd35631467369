/*
 * Wires ColorActivity's view fields. The constructor looks up each id in source and writes the
 * view straight into the target's field, and unbind clears them again. Construction must run after
 * the layout is inflated, and unbind may run only once.
 */
package com.fentara.color.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentara.color.R;
import com.fentara.color.widget.CircularNumberView;
import com.fentara.color.widget.StrokeWaterTextView;

/**
 * The type parameter lets the same binding serve ColorActivity and any subclass of it.
 */
public class ColorActivity_ViewBinding<T extends ColorActivity> implements Unbinder {
  protected T target;

  public ColorActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException naming the field when the id is absent from
    // source, so a layout missing any of these views fails here rather than later.
    target.rootView = Utils.findRequiredView(source, R.id.model_layout_color_detail_root, "field 'rootView'");
    // The AsType variant also casts the view and reports the field when the found view has a
    // different type.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.model_txt_color_detail_title, "field 'txtTitle'", StrokeWaterTextView.class);
    target.txtTitlePinYin = Utils.findRequiredViewAsType(source, R.id.model_txt_color_detail_title_pinyin, "field 'txtTitlePinYin'", StrokeWaterTextView.class);
    target.txtHex = Utils.findRequiredViewAsType(source, R.id.model_txt_color_detail_title_hex, "field 'txtHex'", StrokeWaterTextView.class);
    target.circleNumberCNumber = Utils.findRequiredViewAsType(source, R.id.model_circle_number_color_detail_C_number, "field 'circleNumberCNumber'", CircularNumberView.class);
    target.circleNumberMNumber = Utils.findRequiredViewAsType(source, R.id.model_circle_number_color_detail_M_number, "field 'circleNumberMNumber'", CircularNumberView.class);
    target.circleNumberYNumber = Utils.findRequiredViewAsType(source, R.id.model_circle_number_color_detail_Y_number, "field 'circleNumberYNumber'", CircularNumberView.class);
    target.circleNumberKNumber = Utils.findRequiredViewAsType(source, R.id.model_circle_number_color_detail_K_number, "field 'circleNumberKNumber'", CircularNumberView.class);
    target.circleNumberRNumber = Utils.findRequiredViewAsType(source, R.id.model_circle_number_color_detail_R_number, "field 'circleNumberRNumber'", CircularNumberView.class);
    target.circleNumberGNumber = Utils.findRequiredViewAsType(source, R.id.model_circle_number_color_detail_G_number, "field 'circleNumberGNumber'", CircularNumberView.class);
    target.circleNumberBNumber = Utils.findRequiredViewAsType(source, R.id.model_circle_number_color_detail_B_number, "field 'circleNumberBNumber'", CircularNumberView.class);
    target.mModelImgColorDetailClose = Utils.findRequiredViewAsType(source, R.id.model_img_color_detail_close, "field 'mModelImgColorDetailClose'", ImageView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.model_layout_color_detail_picture, "field 'mLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because this.target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views after unbinding.
    target.rootView = null;
    target.txtTitle = null;
    target.txtTitlePinYin = null;
    target.txtHex = null;
    target.circleNumberCNumber = null;
    target.circleNumberMNumber = null;
    target.circleNumberYNumber = null;
    target.circleNumberKNumber = null;
    target.circleNumberRNumber = null;
    target.circleNumberGNumber = null;
    target.circleNumberBNumber = null;
    target.mModelImgColorDetailClose = null;
    target.mLayout = null;

    this.target = null;
  }
}
