/*
 * Shows a fixed list of power options from a string array and lets the user pick one, returning
 * its index to the caller. The starting index comes from the "pos" extra, and `position` is the
 * state shared by the adapter, the row click listener and the OK button.
 */
package com.belrifen.home.activity.device;

import android.content.Intent;
import android.widget.ListView;

import butterknife.BindView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.adapter.base.CommonAdapter;
import com.belrifen.home.adapter.base.ViewHolder;
import com.belrifen.home.view.MyTitleBar;

import java.util.Arrays;
import java.util.List;

public class AutomationAddActionsTemperatureLightDetailPowerActivity extends BaseActivity {

    @BindView(R.id.actions_detail_title)
    MyTitleBar titleBar;
    @BindView(R.id.actions_detail_sensor_lv)
    ListView mLv;

    private List<String> powers;
    /**
     * Index of the selected row. It starts from the caller's extra and changes on each tap. It is
     * only sent back when OK is pressed.
     */
    private int position;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_scene_add_detail_sensor);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setAppTitle(getString(R.string.action_set));
        titleBar.setOnLeftButtonClickListener(mView -> onBackPressed());
        titleBar.setOnRightButtonClickListener(mView -> {
            Intent intent = new Intent();
            // Only OK returns a result. The back button leaves without setting one, so the caller
            // keeps its old value.
            intent.putExtra("pos", position);
            setResult(RESULT_OK, intent);
            onBackPressed();
        });
    }

    @Override
    protected void inits() {
        powers = Arrays.asList(getResources().getStringArray(R.array.addActionsTemperatureLightPowerArray));
        // Defaults to 0, so the first option is ticked when the caller passes no index.
        position = getIntent().getIntExtra("pos", 0);
        CommonAdapter adapter = new CommonAdapter<String>(mContext, powers, R.layout.item_language) {

            @Override
            public void convert(ViewHolder viewHolder, String info) {
                int pos = viewHolder.getPosition();
                viewHolder.setText(R.id.item_language_name_tv, info);
                viewHolder.setVisible(R.id.item_language_tick_iv, position == pos);
                // Every row but the last shows the middle divider, and only the last shows the
                // bottom one. With three options, rows 0 and 1 get the middle line and row 2 the
                // bottom line.
                viewHolder.setVisible(R.id.item_language_middle_line, powers.size() - 1 != pos);
                viewHolder.setVisible(R.id.item_language_bottom_line, powers.size() - 1 == pos);
            }
        };
        mLv.setAdapter(adapter);
        // The tap only moves the tick. Redrawing the whole list re-runs convert, so the old row
        // loses its tick and the new row gains it.
        mLv.setOnItemClickListener(((parent, view, pos, id) -> {
            position = pos;
            adapter.notifyDataSetChanged();
        }));

    }
}
