/*
 * Looks up the title bar and the sound list by id in the source view, checks each against its
 * expected widget type, and stores it in the target activity's fields. unbind nulls both fields
 * and the target, so a second unbind throws IllegalStateException.
 */
package com.belrifen.home.activity.melodyLight;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class MelodyLightSettingAlertActivity_ViewBinding<T extends MelodyLightSettingAlertActivity> implements Unbinder {
    protected T target;

    public MelodyLightSettingAlertActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.light_alert_titleBal, "field 'titleBar'", MyTitleBar.class);
        target.alertSoundLv = Utils.findRequiredViewAsType(source, R.id.alert_sound_lv, "field 'alertSoundLv'", ListView.class);
    }

    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.alertSoundLv = null;

        this.target = null;
    }
}
