/*
 * Edit text capped at 20 characters by an input filter, holding a watcher that measures the text
 * in UTF-8 bytes against mLimitLength, 32 by default.
 */
package com.belrifen.home.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.belrifen.home.tool.logger.ILogger;

import java.io.UnsupportedEncodingException;

public class CustomEditText extends AppCompatEditText {

    /**
     * A byte limit, not a character limit: eleven characters of 3 UTF-8 bytes each reach 33 and
     * exceed 32.
     */
    private int mLimitLength = 32;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20)
        });
    }

    public void setLimitLength(int maxLength){
        this.mLimitLength = maxLength;
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        private int editStart;
        private int editEnd;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the whole new text for afterTextChanged to measure.
            temp = s;

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = getSelectionStart();
            editEnd = getSelectionEnd();
            ILogger.e(editStart + "   " + editEnd);
            int size;
            try {
                size = temp.toString().getBytes("UTF-8").length;
                ILogger.e(size);
                if (size > mLimitLength) {
                    ILogger.e("``````````````");
                    // Trims only when the cursor is before the last character. It deletes from the
                    // character before the cursor through the selection end, then resets the text
                    // and restores the cursor to its old start.
                    if (editStart < s.length() - 1&&editStart<s.length()) {
                        ILogger.e("22222222222222222222222222  " + editStart + "  " + s.length());
                        ILogger.e(s);
                        s.delete(editStart - 1, editEnd);
                        int tempSelection = editStart;
                        ILogger.e(s);
                        setText(s);
                        setSelection(tempSelection);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    };

}
