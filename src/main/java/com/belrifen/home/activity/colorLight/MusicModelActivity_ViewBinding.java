/*
 * Binds the activity's four views by id, checking that each is present and of the expected type,
 * and stores the activity as target. unbind clears those fields and target, and a second call
 * throws because target is already null.
 */
package com.belrifen.home.activity.colorLight;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.VoiceLineView;

public class MusicModelActivity_ViewBinding<T extends MusicModelActivity> implements Unbinder {
  protected T target;

  public MusicModelActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvlLeftGoBack = Utils.findRequiredViewAsType(source, R.id.ivlLeftGoBack, "field 'mIvlLeftGoBack'", ImageView.class);
    target.mTvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tvCenterTitle, "field 'mTvCenterTitle'", TextView.class);
    target.mIvRightComplete = Utils.findRequiredViewAsType(source, R.id.ivRightComplete, "field 'mIvRightComplete'", ImageView.class);
    target.mVoiceLine = Utils.findRequiredViewAsType(source, R.id.voice_line, "field 'mVoiceLine'", VoiceLineView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvlLeftGoBack = null;
    target.mTvCenterTitle = null;
    target.mIvRightComplete = null;
    target.mVoiceLine = null;

    this.target = null;
  }
}
