/*
 * Binds a ColorTempFragment's view fields to the views in its inflated layout, and later clears
 * them. The constructor looks up each view by resource id under a root view, checks its type and
 * stores it in the matching fragment field. unbind sets those same fields to null and drops the
 * stored fragment. Each instance can be unbound once; a second call throws.
 */
package com.belrifen.home.fragment.colorlight;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.CheckableImageView;
import com.belrifen.home.view.ColorTemperatureView;
import com.belrifen.home.view.ColorView;

/**
 * The type parameter lets the binding fill the fields of ColorTempFragment or any subclass of it,
 * since every field it touches is declared on ColorTempFragment.
 */
public class ColorTempFragment_ViewBinding<T extends ColorTempFragment> implements Unbinder {
  /**
   * Kept so unbind knows which fragment's fields to clear. Null means the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * Every id must exist somewhere under source. The fragment's fields are filled directly, so they
   * stay assigned until unbind runs.
   */
  public ColorTempFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class throws, and the quoted
    // field text names the field in the error. The first failure stops binding, so the fields
    // after it stay unset.
    target.mColorView1 = Utils.findRequiredViewAsType(source, R.id.colorView1, "field 'mColorView1'", ColorView.class);
    target.mTextoff = Utils.findRequiredViewAsType(source, R.id.textoff, "field 'mTextoff'", ImageView.class);
    target.mImagebright = Utils.findRequiredViewAsType(source, R.id.imagebright, "field 'mImagebright'", ImageView.class);
    target.mSeekbright = Utils.findRequiredViewAsType(source, R.id.seekbright, "field 'mSeekbright'", SeekBar.class);
    target.mBtnlayout = Utils.findRequiredViewAsType(source, R.id.btnlayout, "field 'mBtnlayout'", LinearLayout.class);
    target.mScrolllayout = Utils.findRequiredViewAsType(source, R.id.scrolllayout, "field 'mScrolllayout'", HorizontalScrollView.class);
    target.mClrdisScrollView = Utils.findRequiredViewAsType(source, R.id.clrdis_scrollView, "field 'mClrdisScrollView'", ScrollView.class);
    target.mColorTemperatareView = Utils.findRequiredViewAsType(source, R.id.colortemperatare_view, "field 'mColorTemperatareView'", ColorTemperatureView.class);
    target.mSwitchOpenCloseIv = Utils.findRequiredViewAsType(source, R.id.switch_open_close_iv, "field 'mSwitchOpenCloseIv'", CheckableImageView.class);
    target.mColorTempValue = Utils.findRequiredViewAsType(source, R.id.color_temp_value, "field 'mColorTempValue'", TextView.class);
    target.mModeClooseBtn = Utils.findRequiredViewAsType(source, R.id.mode_cloose_btn, "field 'mModeClooseBtn'", Button.class);
    target.mColorIcon2Iv = Utils.findRequiredViewAsType(source, R.id.color_icon2_iv, "field 'mColorIcon2Iv'", ImageView.class);
    target.mColorTemperatureRl = Utils.findRequiredViewAsType(source, R.id.color_temperature_rl, "field 'mColorTemperatureRl'", RelativeLayout.class);
    target.mTextoff2 = Utils.findRequiredViewAsType(source, R.id.textoff2, "field 'mTextoff2'", ImageView.class);
    target.mImagebright2 = Utils.findRequiredViewAsType(source, R.id.imagebright2, "field 'mImagebright2'", ImageView.class);
    target.mColorTemperatureSeekbar = Utils.findRequiredViewAsType(source, R.id.color_temperature_seekbar, "field 'mColorTemperatureSeekbar'", SeekBar.class);
    target.mProgressRl = Utils.findRequiredViewAsType(source, R.id.progress_rl, "field 'mProgressRl'", RelativeLayout.class);
    target.mColorTemperatureScr = Utils.findRequiredViewAsType(source, R.id.color_temperature_scr, "field 'mColorTemperatureScr'", ScrollView.class);
    target.caise_change = Utils.findRequiredViewAsType(source, R.id.caise_change, "field 'caise_change'", ImageView.class);
    target.mColorViewRl = Utils.findRequiredViewAsType(source, R.id.colorView_rl, "field 'mColorViewRl'", RelativeLayout.class);
    target.mLightColorRight1Iv = Utils.findRequiredViewAsType(source, R.id.light_color_right1_iv, "field 'mLightColorRight1Iv'", ImageView.class);
    target.mLightModeClooseBtn = Utils.findRequiredViewAsType(source, R.id.light_mode_cloose_btn, "field 'mLightModeClooseBtn'", Button.class);
  }

  @Override
  public void unbind() {
    // A local copy is read once, so the null check and every assignment below act on the same
    // fragment.
    T target = this.target;
    // The target is cleared at the end of every successful unbind, so calling unbind twice lands
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field releases the fragment's references to the old view hierarchy, which can
    // then be freed even though the fragment itself lives on.
    target.mColorView1 = null;
    target.mTextoff = null;
    target.mImagebright = null;
    target.mSeekbright = null;
    target.mBtnlayout = null;
    target.mScrolllayout = null;
    target.mClrdisScrollView = null;
    target.mColorTemperatareView = null;
    target.mSwitchOpenCloseIv = null;
    target.mColorTempValue = null;
    target.mModeClooseBtn = null;
    target.mColorIcon2Iv = null;
    target.mColorTemperatureRl = null;
    target.mTextoff2 = null;
    target.mImagebright2 = null;
    target.mColorTemperatureSeekbar = null;
    target.mProgressRl = null;
    target.mColorTemperatureScr = null;
    target.caise_change = null;
    target.mColorViewRl = null;
    target.mLightColorRight1Iv = null;
    target.mLightModeClooseBtn = null;

    // Cleared last, after all fields, so the check above catches a repeated call.
    this.target = null;
  }
}
