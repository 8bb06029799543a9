/*
 * Lists rule entries, each with a name and a three-way choice drawn as three radio buttons, and
 * reports the picked value through EditPowerRoleCallBack. The same mapping holds in both
 * directions: the first button stands for port value 1, the second for 2 and the third for 0. The
 * adapter never writes the choice back into the EditRuleInfo list, so after a tap the list keeps
 * its old value until the caller updates it.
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

public class EditPowerRoleAdapter extends RecyclerView.Adapter {


    private List<EditRuleInfo> mList;
    private LayoutInflater mLayoutInflater;

    /**
     * Gets the row's position and the value of the tapped button, which is 1, 2 or 0.
     */
    public interface EditPowerRoleCallBack {
        void onClickEditPort(int position, int port);
    }

    public EditPowerRoleCallBack mCallBack;

    public void setCallBackListener(EditPowerRoleCallBack callBackListener) {
        mCallBack = callBackListener;
    }

    public EditPowerRoleAdapter(Context mContext, List<EditRuleInfo> godControlType) {
        this.mList = godControlType;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EditSixPortHolder(mLayoutInflater.inflate(R.layout.item_role_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EditSixPortHolder mHolder = (EditSixPortHolder) holder;
        // Saved for onClick, which reports this position together with the chosen value.
        mHolder.position = mHolder.getAdapterPosition();
        EditRuleInfo controlTypeInfo = mList.get(position);
        mHolder.portNameTv.setText(controlTypeInfo.getName());

        // A port value other than 0, 1 or 2 checks no button in this bind.
        if (controlTypeInfo.getPort() == 1) {
            mHolder.rbOne.setChecked(true);
        } else if (controlTypeInfo.getPort() == 0) {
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
            rbOne = view.findViewById(R.id.role_radio_group_one);
            rbTwo = view.findViewById(R.id.role_radio_group_two);
            rbThree = view.findViewById(R.id.role_radio_group_three);

            portNameTv = view.findViewById(R.id.role_radio_group_name);
            rbOne.setOnClickListener(this);
            rbTwo.setOnClickListener(this);
            rbThree.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Starts at 0, the third button's value. Since only the three buttons carry this
            // listener, one of the cases always sets it.
            int type = 0;
            switch (id) {
                case R.id.role_radio_group_one:
                    type = 1;
                    break;
                case R.id.role_radio_group_two:
                    type = 2;
                    break;
                case R.id.role_radio_group_three:
                    type = 0;
                    break;
            }

            // With no callback set, a tap changes only the buttons on screen.
            if (mCallBack != null) {
                mCallBack.onClickEditPort(position, type);
            }
        }
    }
}
