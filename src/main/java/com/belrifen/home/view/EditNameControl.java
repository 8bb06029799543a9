/*
 * Shows a name-editing dialog whose text field starts with the given name, with the caret at the
 * end and a 20-character limit. Confirming dismisses the dialog, writes the text into the optional
 * TextView and passes it to the optional EditNameListener. Cancelling only dismisses. showDialog
 * returns the instance so onEditNameListener can be chained after it. The listener is read at
 * click time, so registering it after the dialog is shown still works.
 */
package com.belrifen.home.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.dialog.CustomDialog;

public class EditNameControl {

    private TextView mTextView;
    private String mEditName;
    private Activity mContext;
    private int mTitle;
    public EditNameListener mEditNameListener;

    public EditNameControl(Activity context, TextView textView, String nickName, int title) {
        mContext = context;
        mTextView = textView;
        mEditName = nickName;
        mTitle = title;
    }

    public EditNameControl showDialog() {
        // A throwaway RelativeLayout is passed as parent only so the layout root's params are
        // resolved; attachToRoot false leaves the view free to become the dialog content.
        final View addNameDailogView = mContext.getLayoutInflater()
                .inflate(R.layout.dialog_edit_text,
                        new RelativeLayout(mContext), false);
        final CustomEditText editText = (CustomEditText) addNameDailogView
                .findViewById(R.id.dialog_edit_text_name);
        editText.setText(mEditName);
        // mEditName must not be null, because its length is used to place the caret.
        editText.setSelection(mEditName.length());
        editText.setLimitLength(20);
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle(mTitle);
        builder.setContentView(addNameDailogView);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String newName = editText.getText().toString();
                        // Both targets are optional, and whichever is null is skipped.
                        if (mTextView != null) {
                            mTextView.setText(newName);
                        }
                        if (mEditNameListener != null) {
                            mEditNameListener.editName(newName);
                        }
                    }
                });

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
        return this;
    }


    public void onEditNameListener(EditNameListener editNameListener) {
        mEditNameListener = editNameListener;
    }

    public interface EditNameListener {
        void editName(String newName);
    }
}
