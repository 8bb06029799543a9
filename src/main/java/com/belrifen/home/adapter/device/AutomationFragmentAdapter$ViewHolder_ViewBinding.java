/*
 * Binds the views of one automation list row to the fields of an
 * AutomationFragmentAdapter.ViewHolder, and routes the row container's click and long click to the
 * holder's onClick and onLongClick. The constructor runs once per holder. unbind then undoes every
 * assignment, and the row container is kept in view2131297005 so that unbind can remove both of
 * its listeners.
 */
package com.belrifen.home.adapter.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class AutomationFragmentAdapter$ViewHolder_ViewBinding<T extends AutomationFragmentAdapter.ViewHolder>
        implements Unbinder {
    /**
     * The holder whose fields are filled. unbind sets it to null, which marks the bindings as
     * cleared.
     */
    protected T target;
    /**
     * The row container that carries the click and long-click listeners.
     */
    private View view2131297005;

    /**
     * Each lookup fails with an error naming the quoted field if its id is absent from the
     * inflated row, so removing one of these ids from the layout breaks holder creation instead of
     * leaving a null field.
     */
    public AutomationFragmentAdapter$ViewHolder_ViewBinding(T target, View view) {
        this.target = target;
        target.mNameTv = Utils.findRequiredViewAsType(view, R.id.item_automation_name_tv, "field 'mNameTv'",
                TextView.class);
        target.mMiddleLine = Utils.findRequiredView(view, R.id.item_automation_middle_line, "field 'mMiddleLine'");
        target.mBottomLine = Utils.findRequiredView(view, R.id.item_automation_bottom_line, "field 'mBottomLine'");
        // One lookup serves the field and both listeners, so the description names all three.
        View rlView = Utils.findRequiredView(view, R.id.item_automation_rl,
                "field 'mRl', method 'onClick', and method 'onLongClick'");
        target.mRl = Utils.castView(rlView, R.id.item_automation_rl, "field 'mRl'", RelativeLayout.class);
        view2131297005 = rlView;
        // The debouncing listener filters rapid repeated clicks, so a quick double tap calls
        // onClick only once.
        rlView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
        // Returns what the holder's onLongClick returns. That is always true, so the long press is
        // consumed.
        rlView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                return target.onLongClick();
            }
        });
        target.mConditionIconIv = Utils.findRequiredViewAsType(view, R.id.item_automation_add_condition_icon_iv,
                "field 'mConditionIconIv'", ImageView.class);
        target.mActionIcon1Iv = Utils.findRequiredViewAsType(view, R.id.item_automation_add_action_icon1_iv,
                "field 'mActionIcon1Iv'", ImageView.class);
        target.mActionIcon2Iv = Utils.findRequiredViewAsType(view, R.id.item_automation_add_action_icon2_iv,
                "field 'mActionIcon2Iv'", ImageView.class);
        target.mActionIcon3Iv = Utils.findRequiredViewAsType(view, R.id.item_automation_add_action_icon3_iv,
                "field 'mActionIcon3Iv'", ImageView.class);
        target.mActionIcon4Iv = Utils.findRequiredViewAsType(view, R.id.item_automation_add_action_icon4_iv,
                "field 'mActionIcon4Iv'", ImageView.class);
        target.mActionIcon5Iv = Utils.findRequiredViewAsType(view, R.id.item_automation_add_action_icon5_iv,
                "field 'mActionIcon5Iv'", ImageView.class);
        target.mActionIcon6Iv = Utils.findRequiredViewAsType(view, R.id.item_automation_add_action_icon6_iv,
                "field 'mActionIcon6Iv'", ImageView.class);
        target.mSwitchTb = Utils.findRequiredViewAsType(view, R.id.item_automation_switch_tb, "field 'mSwitchTb'",
                ToggleButton.class);
    }

    @Override
    public void unbind() {
        // A second call finds target null and throws, so each binding can be unbound only once.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mNameTv = null;
        target.mMiddleLine = null;
        target.mBottomLine = null;
        target.mRl = null;
        target.mConditionIconIv = null;
        target.mActionIcon1Iv = null;
        target.mActionIcon2Iv = null;
        target.mActionIcon3Iv = null;
        target.mActionIcon4Iv = null;
        target.mActionIcon5Iv = null;
        target.mActionIcon6Iv = null;
        target.mSwitchTb = null;
        // Removing the listeners drops the anonymous classes that capture target, so the row view
        // no longer points at the holder.
        view2131297005.setOnClickListener(null);
        view2131297005.setOnLongClickListener(null);
        view2131297005 = null;
        this.target = null;
    }
}
