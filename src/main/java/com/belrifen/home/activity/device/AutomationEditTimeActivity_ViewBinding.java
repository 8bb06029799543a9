/*
 * Binds the add_new_scene_title view to the titleBar field of an AutomationEditTimeActivity,
 * throwing IllegalStateException if that view is missing or is not a MyTitleBar. unbind clears the
 * field and the target, so a second call throws.
 */
package com.belrifen.home.activity.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class AutomationEditTimeActivity_ViewBinding<T extends AutomationEditTimeActivity> implements Unbinder {

    protected T target;

    public AutomationEditTimeActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.add_new_scene_title, "field 'titleBar'", MyTitleBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        this.target = null;
    }
}
