/*
 * Looks up each of the about screen's seven views by id in the source view, checks each against
 * its expected widget type, and assigns it to the matching field of the target activity. unbind
 * sets all seven fields and the stored target to null.
 */
package com.belrifen.home.activity.plug;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class DevicesAboutActivity_ViewBinding<T extends DevicesAboutActivity> implements Unbinder {
    protected T target;

    public DevicesAboutActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.aboutSnMsgTv = Utils.findRequiredViewAsType(source, R.id.about_sn_msg_tv, "field 'aboutSnMsgTv'", TextView.class);
        target.aboutSakMsgTv = Utils.findRequiredViewAsType(source, R.id.about_sak_msg_tv, "field 'aboutSakMsgTv'", TextView.class);
        target.aboutMacMsgTv = Utils.findRequiredViewAsType(source, R.id.about_mac_msg_tv, "field 'aboutMacMsgTv'", TextView.class);
        target.aboutIpMsgTv = Utils.findRequiredViewAsType(source, R.id.about_ip_msg_tv, "field 'aboutIpMsgTv'", TextView.class);
        target.mSak = Utils.findRequiredViewAsType(source, R.id.about_sak, "field 'mSak'", TextView.class);
        target.mMacRl = Utils.findRequiredViewAsType(source, R.id.about_mac_rl, "field 'mMacRl'", RelativeLayout.class);
        target.mIpRl = Utils.findRequiredViewAsType(source, R.id.about_ip_rl, "field 'mIpRl'", RelativeLayout.class);
    }

    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so any later unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.aboutSnMsgTv = null;
        target.aboutSakMsgTv = null;
        target.aboutMacMsgTv = null;
        target.aboutIpMsgTv = null;
        target.mSak = null;
        target.mMacRl = null;
        target.mIpRl = null;

        this.target = null;
    }
}
