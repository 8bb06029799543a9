/*
 * Binds the light-and-sound action screen's views for Butter Knife. The constructor resolves eight
 * required views from the source layout into the target's fields and forwards clicks on the sound
 * row, with the clicked view, to the target's onClick. unbind nulls those fields, detaches the
 * click listener and clears the target, so a second call throws.
 */
package com.belrifen.home.activity.device;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.ColorBar;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.toggleButton.ToggleButton;

public class SceneAddActionsMelodyLightDetailActivity_ViewBinding<T extends SceneAddActionsMelodyLightDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the sound row's click listener.
   */
  private View view2131296346;

  public SceneAddActionsMelodyLightDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'titleBar'", MyTitleBar.class);
    target.mGroupRg = Utils.findRequiredViewAsType(source, R.id.action_light_status_rg, "field 'mGroupRg'", RadioGroup.class);
    target.mColorBar = Utils.findRequiredViewAsType(source, R.id.action_light_colorBar, "field 'mColorBar'", ColorBar.class);
    target.mBrightBar = Utils.findRequiredViewAsType(source, R.id.action_light_bright_seek_bar, "field 'mBrightBar'", SeekBar.class);
    target.mFlashingSwitch = Utils.findRequiredViewAsType(source, R.id.action_light_flashing_switch, "field 'mFlashingSwitch'", ToggleButton.class);
    target.mLightLy = Utils.findRequiredViewAsType(source, R.id.action_light_ly, "field 'mLightLy'", LinearLayout.class);
    target.mSoundValue = Utils.findRequiredViewAsType(source, R.id.action_sound_value, "field 'mSoundValue'", TextView.class);
    // findRequiredView throws when the id is missing from the layout and uses this description in
    // its message; the view it returns then serves both the field cast and the listener.
    view = Utils.findRequiredView(source, R.id.action_sound_rl, "field 'mSoundRl' and method 'onClick'");
    target.mSoundRl = Utils.castView(view, R.id.action_sound_rl, "field 'mSoundRl'", RelativeLayout.class);
    view2131296346 = view;
    // The debouncing listener ignores further clicks until the main thread has handled the
    // previous one, so a fast double tap opens the sound picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mGroupRg = null;
    target.mColorBar = null;
    target.mBrightBar = null;
    target.mFlashingSwitch = null;
    target.mLightLy = null;
    target.mSoundValue = null;
    target.mSoundRl = null;

    view2131296346.setOnClickListener(null);
    view2131296346 = null;

    this.target = null;
  }
}
