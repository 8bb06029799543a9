/*
 * Looks up thirteen required views in the effects layout and stores them on the fragment's fields,
 * then clears those fields when unbound. The constructor needs a fully inflated view, because each
 * lookup throws if its id is missing or the view is not of the expected type. unbind may run only
 * once per binding object.
 */
package com.belrifen.home.fragment.colorlight;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class EffectsFragment_ViewBinding<T extends EffectsFragment> implements Unbinder {
  protected T target;

  /**
   * Binding is eager: every field is set before the constructor returns, so the fragment can use
   * all of them right after binding.
   */
  public EffectsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mMusicIv = Utils.findRequiredViewAsType(source, R.id.music_iv, "field 'mMusicIv'", ImageView.class);
    target.mMusicLl = Utils.findRequiredViewAsType(source, R.id.music_ll, "field 'mMusicLl'", LinearLayout.class);
    target.mCycleIv = Utils.findRequiredViewAsType(source, R.id.cycle_iv, "field 'mCycleIv'", ImageView.class);
    target.mCycleLl = Utils.findRequiredViewAsType(source, R.id.cycle_ll, "field 'mCycleLl'", LinearLayout.class);
    target.mFlickerIv = Utils.findRequiredViewAsType(source, R.id.flicker_iv, "field 'mFlickerIv'", ImageView.class);
    target.mFlickerLl = Utils.findRequiredViewAsType(source, R.id.flicker_ll, "field 'mFlickerLl'", LinearLayout.class);
    target.mStrobeIv = Utils.findRequiredViewAsType(source, R.id.strobe_iv, "field 'mStrobeIv'", ImageView.class);
    target.mStrobeLl = Utils.findRequiredViewAsType(source, R.id.strobe_ll, "field 'mStrobeLl'", LinearLayout.class);
    target.mDaylightIv = Utils.findRequiredViewAsType(source, R.id.daylight_iv, "field 'mDaylightIv'", ImageView.class);
    target.mDaylightLl = Utils.findRequiredViewAsType(source, R.id.daylight_ll, "field 'mDaylightLl'", LinearLayout.class);
    target.mShakeIv = Utils.findRequiredViewAsType(source, R.id.shake_iv, "field 'mShakeIv'", ImageView.class);
    target.mShakeLl = Utils.findRequiredViewAsType(source, R.id.shake_ll, "field 'mShakeLl'", LinearLayout.class);
    // The daylight entry is bound a third time, as a RelativeLayout under its own id, separate
    // from the ImageView and LinearLayout above.
    target.mDayLightRl = Utils.findRequiredViewAsType(source, R.id.daylight_rl, "field 'mDayLightRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws instead of passing silently, because the first call has already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the view tree, so it does not hold
    // destroyed views after unbinding.
    target.mMusicIv = null;
    target.mMusicLl = null;
    target.mCycleIv = null;
    target.mCycleLl = null;
    target.mFlickerIv = null;
    target.mFlickerLl = null;
    target.mStrobeIv = null;
    target.mStrobeLl = null;
    target.mDaylightIv = null;
    target.mDaylightLl = null;
    target.mShakeIv = null;
    target.mShakeLl = null;
    target.mDayLightRl = null;
  }
}
