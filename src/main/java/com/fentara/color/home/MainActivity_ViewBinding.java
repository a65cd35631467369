/*
 * Binds MainActivity's list, scrollbar, toolbar, search view and a set of color detail views under
 * the same ids ColorActivity binds, so both layouts must provide those ids. The constructor
 * resolves every id against source and assigns each view to the target's field. unbind nulls the
 * same nineteen fields and may run only once; a second call throws. The target's fields must be
 * non-private, because they are written directly from this class.
 */
package com.fentara.color.home;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.fentara.color.R;
import com.fentara.color.widget.CircularNumberView;
import com.fentara.color.widget.ScrollBarView;
import com.fentara.color.widget.StrokeWaterTextView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with IllegalStateException naming the field when the id is missing or the
    // view has another type.
    target.mModelRecyclerMainData = Utils.findRequiredViewAsType(source, R.id.model_recycler_main_data, "field 'mModelRecyclerMainData'", RecyclerView.class);
    target.scrollbarMainScroll = Utils.findRequiredViewAsType(source, R.id.model_scrollbar_main_scroll, "field 'scrollbarMainScroll'", ScrollBarView.class);
    target.mToolbarSimple = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'mToolbarSimple'", Toolbar.class);
    target.searchMainView = Utils.findRequiredViewAsType(source, R.id.model_search_main_view, "field 'searchMainView'", MaterialSearchView.class);
    // Here the share control must be a FloatingActionButton, while ColorActivity only looks it up
    // as a plain View by id.
    target.mModelTxtColorDetailShare = Utils.findRequiredViewAsType(source, R.id.model_txt_color_detail_share, "field 'mModelTxtColorDetailShare'", FloatingActionButton.class);
    // The watermark must be a StrokeWaterTextView here, while ColorActivity finds it as a TextView.
    target.mModelTxtColorDetailWater = Utils.findRequiredViewAsType(source, R.id.model_txt_color_detail_water, "field 'mModelTxtColorDetailWater'", StrokeWaterTextView.class);
    // viewDetail holds the detail root as a plain View, with no type check.
    target.viewDetail = Utils.findRequiredView(source, R.id.model_layout_color_detail_root, "field 'viewDetail'");
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.model_txt_color_detail_title, "field 'txtTitle'", StrokeWaterTextView.class);
    target.txtTitlePinYin = Utils.findRequiredViewAsType(source, R.id.model_txt_color_detail_title_pinyin, "field 'txtTitlePinYin'", StrokeWaterTextView.class);
    target.txtHex = Utils.findRequiredViewAsType(source, R.id.model_txt_color_detail_title_hex, "field 'txtHex'", StrokeWaterTextView.class);
    // The seven circles follow the same CMYK then RGB order as in ColorActivity.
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
    // this.target is cleared at the end, so this check makes repeated unbinding an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here; a new binding must be added to both
    // lists.
    target.mModelRecyclerMainData = null;
    target.scrollbarMainScroll = null;
    target.mToolbarSimple = null;
    target.searchMainView = null;
    target.mModelTxtColorDetailShare = null;
    target.mModelTxtColorDetailWater = null;
    target.viewDetail = null;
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
