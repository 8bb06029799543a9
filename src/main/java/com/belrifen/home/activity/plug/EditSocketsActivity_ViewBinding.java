/*
 * Binds the edit_socket_lv ListView to the mListView field of an EditSocketsActivity, throwing if
 * it is missing. unbind nulls the field and the target, and a second call throws
 * IllegalStateException.
 */
package com.belrifen.home.activity.plug;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class EditSocketsActivity_ViewBinding<T extends EditSocketsActivity> implements Unbinder {
  protected T target;

  public EditSocketsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.edit_socket_lv, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;

    this.target = null;
  }
}
