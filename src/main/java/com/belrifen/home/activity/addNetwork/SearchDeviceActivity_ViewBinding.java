/*
 * Fills eight view fields of SearchDeviceActivity from its layout and clears them again. The
 * constructor looks up each view by id and casts it to the field's type, throwing if a view is
 * missing or of the wrong type. unbind sets all eight fields to null and drops the target, and
 * calling it a second time throws IllegalStateException.
 */
package com.belrifen.home.activity.addNetwork;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.PlaySongProgressSeekBar;
import com.belrifen.home.view.RippleBackgroundView;
import com.belrifen.home.view.SearchProgressView;
import com.belrifen.home.view.step.StepView;

public class SearchDeviceActivity_ViewBinding<T extends SearchDeviceActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, so it also shows whether the bindings are still
   * in place.
   */
  protected T target;

  public SearchDeviceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mCenterImage = Utils.findRequiredViewAsType(source, R.id.centerImage, "field 'mCenterImage'", ImageView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mSearchView'", SearchProgressView.class);
    target.mRippleBackgroundView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mRippleBackgroundView'", RippleBackgroundView.class);
    target.mUpdateSeedBar = Utils.findRequiredViewAsType(source, R.id.update_seedBar, "field 'mUpdateSeedBar'", PlaySongProgressSeekBar.class);
    target.mUpdateProgressTv = Utils.findRequiredViewAsType(source, R.id.update_progress, "field 'mUpdateProgressTv'", TextView.class);
    target.mUpdateRl = Utils.findRequiredViewAsType(source, R.id.update_rl, "field 'mUpdateRl'", RelativeLayout.class);
    target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'mStepView'", StepView.class);
    target.mstepDescription = Utils.findRequiredViewAsType(source, R.id.step_description, "field 'mstepDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target has already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCenterImage = null;
    target.mSearchView = null;
    target.mRippleBackgroundView = null;
    target.mUpdateSeedBar = null;
    target.mUpdateProgressTv = null;
    target.mUpdateRl = null;
    target.mStepView = null;
    target.mstepDescription = null;

    // Dropping the target stops this binding from holding the activity after the views are
    // cleared.
    this.target = null;
  }
}
