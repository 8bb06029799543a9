/*
 * Connects the scanner layout's views to ScannerQRCodeActivity fields and sends taps on the back
 * and flash buttons to its onClick. The constructor looks up each required view, casts it to the
 * field's type, and keeps the two clickable views so unbind can remove their listeners. unbind
 * clears every field and listener and works only once; a second call throws IllegalStateException.
 */
package com.belrifen.home.activity.addNetwork;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mining.app.zxing.view.ViewfinderView;
import com.belrifen.home.R;

public class ScannerQRCodeActivity_ViewBinding<T extends ScannerQRCodeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the back button's listener.
   */
  private View view2131297362;

  /**
   * Kept only so unbind can detach the flash button's listener.
   */
  private View view2131297363;

  public ScannerQRCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mipca_back_tv, "field 'mipcaBackTv' and method 'onClick'");
    target.mipcaBackTv = Utils.castView(view, R.id.mipca_back_tv, "field 'mipcaBackTv'", TextView.class);
    view2131297362 = view;
    // DebouncingOnClickListener drops rapid repeated taps, so a quick double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mipca_flash_tv, "field 'mipcaFlashTv' and method 'onClick'");
    target.mipcaFlashTv = Utils.castView(view, R.id.mipca_flash_tv, "field 'mipcaFlashTv'", TextView.class);
    view2131297363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'surfaceView'", SurfaceView.class);
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mipcaBackTv = null;
    target.mipcaFlashTv = null;
    target.surfaceView = null;
    target.viewfinderView = null;

    view2131297362.setOnClickListener(null);
    view2131297362 = null;
    view2131297363.setOnClickListener(null);
    view2131297363 = null;

    this.target = null;
  }
}
