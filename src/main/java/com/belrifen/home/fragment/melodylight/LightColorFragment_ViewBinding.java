/*
 * Binds LightColorFragment's colour view, its container and the brightness seek bar by resource
 * id. Clicks on the lighting and colour-collect icons go to the fragment's one onClick, which
 * tells them apart by view id.
 */
package com.belrifen.home.fragment.melodylight;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.ColorView;

public class LightColorFragment_ViewBinding<T extends LightColorFragment> implements Unbinder {
  protected T target;

  private View lightingIvView;

  private View colorCollectIvView;

  /**
   * findRequiredViewAsType throws if an id is absent or the view has another type, so the layout
   * must provide all five ids with these classes.
   */
  @UiThread
  public LightColorFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.colorView = Utils.findRequiredViewAsType(source, R.id.color_view, "field 'colorView'", ColorView.class);
    target.colorViewRl = Utils.findRequiredViewAsType(source, R.id.colorView_rl, "field 'colorViewRl'", RelativeLayout.class);
    target.brightSeekBar = Utils.findRequiredViewAsType(source, R.id.bright_seek_bar, "field 'brightSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.lighting_iv, "method 'onClick'");
    lightingIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Each listener is a DebouncingOnClickListener, which drops rapid repeat clicks before they
    // reach onClick.
    view = Utils.findRequiredView(source, R.id.color_collect_iv, "method 'onClick'");
    colorCollectIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Drops the three view references, detaches both listeners and nulls target. A second call
   * throws because target is already null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.colorView = null;
    target.colorViewRl = null;
    target.brightSeekBar = null;

    lightingIvView.setOnClickListener(null);
    lightingIvView = null;
    colorCollectIvView.setOnClickListener(null);
    colorCollectIvView = null;

    this.target = null;
  }
}
