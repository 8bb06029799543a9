/*
 * Binds a power-control screen's views into a PowerFragment: a title bar, a panel with icon and
 * value, a main switch, and groups of controls for two-port, one-port and five-entry layouts. The
 * constructor looks up each view by resource id and stores all thirty-five in the fragment's
 * fields. It also attaches a debouncing click listener to sixteen of them, all calling the
 * fragment's one onClick. Those sixteen views are also kept in this binding's own fields. unbind
 * nulls the fragment's fields and detaches each listener, and a second unbind throws.
 */
package com.belrifen.home.fragment.plug;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.PowerPanelView;
import com.belrifen.home.view.SwitchButton;

/**
 * The type parameter lets this binding serve PowerFragment or a subclass. The fragment's bound
 * fields are written directly, so they cannot be private.
 */
public class PowerFragment_ViewBinding<T extends PowerFragment> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks the binding as already released.
     */
    protected T target;
    /**
     * Each of these sixteen fields refers to the same view as a fragment field and exists so
     * unbind can remove that view's listener.
     */
    private View powerDetailsClickView;
    private View switchSbClickView;
    private View twoPower1CbClickView;
    private View twoPower2CbClickView;
    private View onePowerWallSbClickView;
    private View onePowerSbClickView;
    private View fourPower0NoWattCBClickView;
    private View fourPower1NoWattCBClickView;
    private View fourPower2NoWattCBClickView;
    private View fourPower3NoWattCBClickView;
    private View fourPower4NoWattCBClickView;
    private View fourPower0NoWattStatusSbClickView;
    private View fourPower1NoWattStatusSbClickView;
    private View fourPower2NoWattStatusSbClickView;
    private View fourPower3NoWattStatusSbClickView;
    private View fourPower4NoWattStatusSbClickView;

    /**
     * Views are fetched in the order written. If any id is absent from source or has the wrong
     * type, construction stops with an exception at that view and later fields stay unassigned.
     */
    public PowerFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Views that take no clicks are found and cast in one call and need no ClickView field.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.power_titleBar, "field 'titleBar'", MyTitleBar.class);
        View view;
        // Clickable views are fetched untyped, cast for the fragment field, recorded for unbind,
        // then given a listener. This order keeps the raw view available for setOnClickListener.
        view = Utils.findRequiredView(source, R.id.power_details, "field 'powerDetails' and method 'onClick'");
        target.powerDetails = Utils.castView(view, R.id.power_details, "field 'powerDetails'", TextView.class);
        powerDetailsClickView = view;
        // Repeat clicks arriving before the pending one is handled are dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls through the captured constructor parameter, which stays set even after
                // unbind clears the field; detaching the listener in unbind is what prevents this
                // call.
                target.onClick(v);
            }
        });
        // The panel, its icon and its value text are display-only here.
        target.powerPanelView = Utils.findRequiredViewAsType(source, R.id.power_panelView, "field 'powerPanelView'", PowerPanelView.class);
        target.powerIcon = Utils.findRequiredViewAsType(source, R.id.power_icon, "field 'powerIcon'", ImageView.class);
        target.powerValue = Utils.findRequiredViewAsType(source, R.id.power_value, "field 'powerValue'", TextView.class);
        // The switch gets a plain click listener forwarding to the same onClick as every other
        // view here, so the fragment distinguishes it by id.
        view = Utils.findRequiredView(source, R.id.power_switch_sb, "field 'switchSb' and method 'onClick'");
        target.switchSb = Utils.castView(view, R.id.power_switch_sb, "field 'switchSb'", SwitchButton.class);
        switchSbClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Lookup is by R.id.textWatt alone; the id need not share the power_ prefix for binding to
        // work.
        target.wattTv = Utils.findRequiredViewAsType(source, R.id.textWatt, "field 'wattTv'", TextView.class);
        // These containers are cast to RelativeLayout, so the layout must declare them with that
        // type or the cast throws.
        target.detailsRl = Utils.findRequiredViewAsType(source, R.id.power_details_rl, "field 'detailsRl'", RelativeLayout.class);
        target.powerRl = Utils.findRequiredViewAsType(source, R.id.power_rl, "field 'powerRl'", RelativeLayout.class);
        target.twoPowerRl = Utils.findRequiredViewAsType(source, R.id.power_two_port_rl, "field 'twoPowerRl'", RelativeLayout.class);
        // Port 1 of the two-port group: the check box is clickable, while its name text below is
        // display-only.
        view = Utils.findRequiredView(source, R.id.power_two_port1_cb, "field 'twoPower1Cb' and method 'onClick'");
        target.twoPower1Cb = Utils.castView(view, R.id.power_two_port1_cb, "field 'twoPower1Cb'", CheckBox.class);
        twoPower1CbClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.twoPower1NameTV = Utils.findRequiredViewAsType(source, R.id.power_two_port1_tv, "field 'twoPower1NameTV'", TextView.class);
        // Port 2 repeats port 1's pattern with its own ids; both check boxes share onClick.
        view = Utils.findRequiredView(source, R.id.power_two_port2_cb, "field 'twoPower2Cb' and method 'onClick'");
        target.twoPower2Cb = Utils.castView(view, R.id.power_two_port2_cb, "field 'twoPower2Cb'", CheckBox.class);
        twoPower2CbClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.twoPower2NameTV = Utils.findRequiredViewAsType(source, R.id.power_two_port2_tv, "field 'twoPower2NameTV'", TextView.class);
        // Each one-port container is paired with a SwitchButton that forwards clicks to onClick.
        target.onePowerWallRl = Utils.findRequiredViewAsType(source, R.id.power_one_port_wall_rl, "field 'onePowerWallRl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.power_one_port_wall_sb, "field 'onePowerWallSb' and method 'onClick'");
        target.onePowerWallSb = Utils.castView(view, R.id.power_one_port_wall_sb, "field 'onePowerWallSb'", SwitchButton.class);
        onePowerWallSbClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.onePowerRl = Utils.findRequiredViewAsType(source, R.id.power_one_port_rl, "field 'onePowerRl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.power_one_port_sb, "field 'onePowerSb' and method 'onClick'");
        target.onePowerSb = Utils.castView(view, R.id.power_one_port_sb, "field 'onePowerSb'", SwitchButton.class);
        onePowerSbClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Status text for the one-port group; no listener.
        target.onePowerStatusTv = Utils.findRequiredViewAsType(source, R.id.power_one_port_status_tv, "field 'onePowerStatusTv'", TextView.class);
        // Bound as a ScrollView, so the layout view with this id must be one.
        target.fourPowerNoWattSv = Utils.findRequiredViewAsType(source, R.id.power_four_port_no_watt_sv, "field 'fourPowerNoWattSv'", ScrollView.class);
        // Five check boxes indexed 0 to 4, each with a distinct id but the same onClick, so the
        // handler must map the id back to an index.
        view = Utils.findRequiredView(source, R.id.power_four_port0_no_watt_cb, "field 'fourPower0NoWattCB' and method 'onClick'");
        target.fourPower0NoWattCB = Utils.castView(view, R.id.power_four_port0_no_watt_cb, "field 'fourPower0NoWattCB'", CheckBox.class);
        fourPower0NoWattCBClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.power_four_port1_no_watt_cb, "field 'fourPower1NoWattCB' and method 'onClick'");
        target.fourPower1NoWattCB = Utils.castView(view, R.id.power_four_port1_no_watt_cb, "field 'fourPower1NoWattCB'", CheckBox.class);
        fourPower1NoWattCBClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.power_four_port2_no_watt_cb, "field 'fourPower2NoWattCB' and method 'onClick'");
        target.fourPower2NoWattCB = Utils.castView(view, R.id.power_four_port2_no_watt_cb, "field 'fourPower2NoWattCB'", CheckBox.class);
        fourPower2NoWattCBClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.power_four_port3_no_watt_cb, "field 'fourPower3NoWattCB' and method 'onClick'");
        target.fourPower3NoWattCB = Utils.castView(view, R.id.power_four_port3_no_watt_cb, "field 'fourPower3NoWattCB'", CheckBox.class);
        fourPower3NoWattCBClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.power_four_port4_no_watt_cb, "field 'fourPower4NoWattCB' and method 'onClick'");
        target.fourPower4NoWattCB = Utils.castView(view, R.id.power_four_port4_no_watt_cb, "field 'fourPower4NoWattCB'", CheckBox.class);
        fourPower4NoWattCBClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The five name texts, one per index 0 to 4, take no clicks and are only nulled in unbind.
        target.fourPower0NoWattNameTv = Utils.findRequiredViewAsType(source, R.id.power_four_port0_no_watt_name_tv, "field 'fourPower0NoWattNameTv'", TextView.class);
        target.fourPower1NoWattNameTv = Utils.findRequiredViewAsType(source, R.id.power_four_port1_no_watt_name_tv, "field 'fourPower1NoWattNameTv'", TextView.class);
        target.fourPower2NoWattNameTv = Utils.findRequiredViewAsType(source, R.id.power_four_port2_no_watt_name_tv, "field 'fourPower2NoWattNameTv'", TextView.class);
        target.fourPower3NoWattNameTv = Utils.findRequiredViewAsType(source, R.id.power_four_port3_no_watt_name_tv, "field 'fourPower3NoWattNameTv'", TextView.class);
        target.fourPower4NoWattNameTv = Utils.findRequiredViewAsType(source, R.id.power_four_port4_no_watt_name_tv, "field 'fourPower4NoWattNameTv'", TextView.class);
        // Five status switches, indexed 0 to 4 like the check boxes, also route clicks to onClick
        // by id.
        view = Utils.findRequiredView(source, R.id.power_four_port0_no_watt_status_sb, "field 'fourPower0NoWattStatusSb' and method 'onClick'");
        target.fourPower0NoWattStatusSb = Utils.castView(view, R.id.power_four_port0_no_watt_status_sb, "field 'fourPower0NoWattStatusSb'", SwitchButton.class);
        fourPower0NoWattStatusSbClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.power_four_port1_no_watt_status_sb, "field 'fourPower1NoWattStatusSb' and method 'onClick'");
        target.fourPower1NoWattStatusSb = Utils.castView(view, R.id.power_four_port1_no_watt_status_sb, "field 'fourPower1NoWattStatusSb'", SwitchButton.class);
        fourPower1NoWattStatusSbClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.power_four_port2_no_watt_status_sb, "field 'fourPower2NoWattStatusSb' and method 'onClick'");
        target.fourPower2NoWattStatusSb = Utils.castView(view, R.id.power_four_port2_no_watt_status_sb, "field 'fourPower2NoWattStatusSb'", SwitchButton.class);
        fourPower2NoWattStatusSbClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.power_four_port3_no_watt_status_sb, "field 'fourPower3NoWattStatusSb' and method 'onClick'");
        target.fourPower3NoWattStatusSb = Utils.castView(view, R.id.power_four_port3_no_watt_status_sb, "field 'fourPower3NoWattStatusSb'", SwitchButton.class);
        fourPower3NoWattStatusSbClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.power_four_port4_no_watt_status_sb, "field 'fourPower4NoWattStatusSb' and method 'onClick'");
        target.fourPower4NoWattStatusSb = Utils.castView(view, R.id.power_four_port4_no_watt_status_sb, "field 'fourPower4NoWattStatusSb'", SwitchButton.class);
        fourPower4NoWattStatusSbClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Read once into a local so the check and the clearing use the same reference.
        T target = this.target;
        // Fails on a second call instead of dereferencing the already-cleared ClickView fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // All thirty-five fragment fields are nulled; the fragment must not use them after this.
        target.titleBar = null;
        target.powerDetails = null;
        target.powerPanelView = null;
        target.powerIcon = null;
        target.powerValue = null;
        target.switchSb = null;
        target.wattTv = null;
        target.detailsRl = null;
        target.powerRl = null;
        target.twoPowerRl = null;
        target.twoPower1Cb = null;
        target.twoPower1NameTV = null;
        target.twoPower2Cb = null;
        target.twoPower2NameTV = null;
        target.onePowerWallRl = null;
        target.onePowerWallSb = null;
        target.onePowerRl = null;
        target.onePowerSb = null;
        target.onePowerStatusTv = null;
        target.fourPowerNoWattSv = null;
        target.fourPower0NoWattCB = null;
        target.fourPower1NoWattCB = null;
        target.fourPower2NoWattCB = null;
        target.fourPower3NoWattCB = null;
        target.fourPower4NoWattCB = null;
        target.fourPower0NoWattNameTv = null;
        target.fourPower1NoWattNameTv = null;
        target.fourPower2NoWattNameTv = null;
        target.fourPower3NoWattNameTv = null;
        target.fourPower4NoWattNameTv = null;
        target.fourPower0NoWattStatusSb = null;
        target.fourPower1NoWattStatusSb = null;
        target.fourPower2NoWattStatusSb = null;
        target.fourPower3NoWattStatusSb = null;
        target.fourPower4NoWattStatusSb = null;
        // Each of the sixteen listeners is removed before its reference is dropped. A constructor
        // that throws yields no binding, so none of these fields can be null here.
        powerDetailsClickView.setOnClickListener(null);
        powerDetailsClickView = null;
        switchSbClickView.setOnClickListener(null);
        switchSbClickView = null;
        twoPower1CbClickView.setOnClickListener(null);
        twoPower1CbClickView = null;
        twoPower2CbClickView.setOnClickListener(null);
        twoPower2CbClickView = null;
        onePowerWallSbClickView.setOnClickListener(null);
        onePowerWallSbClickView = null;
        onePowerSbClickView.setOnClickListener(null);
        onePowerSbClickView = null;
        fourPower0NoWattCBClickView.setOnClickListener(null);
        fourPower0NoWattCBClickView = null;
        fourPower1NoWattCBClickView.setOnClickListener(null);
        fourPower1NoWattCBClickView = null;
        fourPower2NoWattCBClickView.setOnClickListener(null);
        fourPower2NoWattCBClickView = null;
        fourPower3NoWattCBClickView.setOnClickListener(null);
        fourPower3NoWattCBClickView = null;
        fourPower4NoWattCBClickView.setOnClickListener(null);
        fourPower4NoWattCBClickView = null;
        fourPower0NoWattStatusSbClickView.setOnClickListener(null);
        fourPower0NoWattStatusSbClickView = null;
        fourPower1NoWattStatusSbClickView.setOnClickListener(null);
        fourPower1NoWattStatusSbClickView = null;
        fourPower2NoWattStatusSbClickView.setOnClickListener(null);
        fourPower2NoWattStatusSbClickView = null;
        fourPower3NoWattStatusSbClickView.setOnClickListener(null);
        fourPower3NoWattStatusSbClickView = null;
        fourPower4NoWattStatusSbClickView.setOnClickListener(null);
        fourPower4NoWattStatusSbClickView = null;

        // Cleared last so that a later unbind hits the null check.
        this.target = null;
    }
}
