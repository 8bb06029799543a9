/*
 * Binds rule entries to rows holding a name and three radio buttons, passing each tap to
 * EditSixPowerAdapterCallBack. Binding from getPort and reporting a tap use one mapping: the first
 * button is 1, the second 2 and the third 0. The list is read here but never changed, so the
 * caller must keep it in step with the values it is sent.
 */
package com.belrifen.home.adapter.plug;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.bean.EditRuleInfo;

import java.util.List;

public class EditSixPowerPlugPortAdapter extends RecyclerView.Adapter {

    private List<EditRuleInfo> mList;
    private LayoutInflater mLayoutInflater;

    /**
     * Called with the row's position and the chosen value. Because the switch in onClick covers
     * every button that has a listener, the value is always 0, 1 or 2.
     */
    public interface EditSixPowerAdapterCallBack {

        void onClickEditPort(int position, int type);

    }

    public EditSixPowerAdapterCallBack mCallBack;

    public void setCallBackListener(EditSixPowerAdapterCallBack callBackListener) {
        mCallBack = callBackListener;
    }

    public EditSixPowerPlugPortAdapter(Context mContext, List<EditRuleInfo> godControlType) {
        this.mList = godControlType;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EditSixPortHolder(mLayoutInflater.inflate(R.layout.item_radio_group_edit_rules, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EditSixPortHolder mHolder = (EditSixPortHolder) holder;
        // Kept on the holder because the click listener set up in the constructor has no other way
        // to know which row it serves.
        mHolder.position = mHolder.getAdapterPosition();
        EditRuleInfo controlTypeInfo = mList.get(position);

        mHolder.portNameTv.setText(controlTypeInfo.getName());

        // For example, a getPort of 2 checks the second button. Values outside 0 to 2 check no
        // button in this bind.
        if (controlTypeInfo.getPort() == 1) {
            mHolder.rbOne.setChecked(true);
        }else if (controlTypeInfo.getPort() == 0) {
            mHolder.rbThree.setChecked(true);
        } else if (controlTypeInfo.getPort() == 2) {
            mHolder.rbTwo.setChecked(true);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class EditSixPortHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RadioButton rbOne, rbTwo, rbThree;
        TextView portNameTv;
        int position;

        public EditSixPortHolder(View view) {
            super(view);
            rbOne = view.findViewById(R.id.radio_group_edit_rules_one);
            rbTwo = view.findViewById(R.id.radio_group_edit_rules_two);
            rbThree = view.findViewById(R.id.radio_group_edit_rules_three);

            portNameTv = view.findViewById(R.id.radio_group_edit_rules_name);

            rbOne.setOnClickListener(this);
            rbTwo.setOnClickListener(this);
            rbThree.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Maps the tapped button back to the value that bind reads from getPort, so a tap on
            // the third button sends 0.
            int id = v.getId();
            int type = 0;
            switch (id) {
                case R.id.radio_group_edit_rules_one:
                    type = 1;
                    break;
                case R.id.radio_group_edit_rules_two:
                    type = 2;
                    break;
                case R.id.radio_group_edit_rules_three:
                    type = 0;
                    break;
            }

            if (mCallBack != null) {
                mCallBack.onClickEditPort(position, type);
            }
        }

    }

}
