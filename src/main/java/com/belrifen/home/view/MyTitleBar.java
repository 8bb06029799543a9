/*
 * Builds an app title bar by inflating the title_bar layout into itself and keeping references to
 * its parts in a private holder. The left and right areas forward clicks to optional listeners.
 * The setters switch parts between visible, invisible and gone, and set texts, icons, colours and
 * backgrounds. Visibility is paired: the left icon and left text show one at a time, as do the
 * right text and right icon. Every constructor chains to the three-argument one, so init runs once
 * per instance.
 */
package com.belrifen.home.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrifen.home.R;

public class MyTitleBar extends RelativeLayout {

    private MyViewHolder mViewHolder;
    private OnLeftButtonClickListener mLeftButtonClickListener;
    private OnRightButtonClickListener mRightButtonClickListener;
    private View viewAppTitle;

    public MyTitleBar(Context context) {
        this(context, null);
    }

    public MyTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with a null root drops the layout root's own params, so MATCH_PARENT width and
        // WRAP_CONTENT height are supplied when the view is added.
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        View rightView = mInflater.inflate(R.layout.title_bar, null);
        addView(rightView, params);
        viewAppTitle = rightView;
        // The holder searches this view, which now contains the inflated layout, so every id it
        // looks up must exist in title_bar.
        mViewHolder = new MyViewHolder(this);

        // The listener fields are read at click time. A listener set later still takes effect, and
        // a click with none set is ignored.
        mViewHolder._leftRl.setOnClickListener(view -> {
            if (mLeftButtonClickListener != null) {
                mLeftButtonClickListener.onLeftButtonClick(view);
            }
        });

        mViewHolder._rightRl.setOnClickListener(view -> {
            if (mRightButtonClickListener != null) {
                mRightButtonClickListener.OnRightButtonClick(view);
            }
        });
    }

    public void initViewsVisible(boolean leftRlVisible, boolean centerTvVisible, boolean rightRlVisible, boolean leftIvVisible, boolean rightTvVisible, boolean line) {
        // The six-argument form always keeps the second centre title gone.
        initViewsVisible(leftRlVisible, centerTvVisible, false, rightRlVisible, leftIvVisible, rightTvVisible, line);
    }

    public void initViewsVisible(boolean leftRlVisible, boolean centerTvVisible, boolean centerTv1Visible, boolean rightRlVisible, boolean leftIvVisible, boolean rightTvVisible, boolean line) {
        // Hidden areas use INVISIBLE and keep their space in the layout, while single items use
        // GONE and give theirs up.
        mViewHolder.line.setVisibility(line ? View.VISIBLE : View.GONE);
        //左边区域可见
        mViewHolder._leftRl.setVisibility(leftRlVisible ? VISIBLE : INVISIBLE);
        //左边是否显示图标
        mViewHolder._leftIv.setVisibility(leftIvVisible ? VISIBLE : GONE);
        // The left text is the complement of the left icon: leftIvVisible false shows the text and
        // removes the icon.
        mViewHolder._leftTv.setVisibility(leftIvVisible ? GONE : VISIBLE);

        //中间文字
        mViewHolder._centerTv.setVisibility(centerTvVisible ? VISIBLE : GONE);
        //中间第二标题
        mViewHolder._centerTv1.setVisibility(centerTv1Visible ? VISIBLE : GONE);
        //右边区域可见
        mViewHolder._rightRl.setVisibility(rightRlVisible ? VISIBLE : INVISIBLE);

        //右边字，隐藏图标
        mViewHolder._rightTv.setVisibility(rightTvVisible ? VISIBLE : GONE);
        // The right icon is the complement of the right text: rightTvVisible true removes the
        // icon.
        mViewHolder._rightIv.setVisibility(rightTvVisible ? GONE : VISIBLE);

    }

    public View getHeadView() {
        return mViewHolder._mHeadCv;
    }

    public void setRightTvVisibility(boolean visibility) {
        // Shows the right area with text only and always removes the icon. Passing false hides the
        // area and text but keeps their space.
        mViewHolder._rightRl.setVisibility(visibility ? VISIBLE : INVISIBLE);
        mViewHolder._rightTv.setVisibility(visibility ? VISIBLE : INVISIBLE);
        mViewHolder._rightIv.setVisibility(GONE);
    }

    public void setRightIvVisibility(boolean visibility) {
        // Mirrors setRightTvVisibility, with the icon shown and the text always removed.
        mViewHolder._rightRl.setVisibility(visibility ? VISIBLE : INVISIBLE);
        mViewHolder._rightTv.setVisibility(GONE);
        mViewHolder._rightIv.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }

    public void setAppTitle(CharSequence text) {
        // Null or empty text is ignored and the previous title stays, so passing an empty string
        // does not clear it. The same holds for the second title and the right title.
        if (!TextUtils.isEmpty(text)) {
            mViewHolder._centerTv.setText(text);
        }
    }

    public void setAppTitle(String text) {
        if (!TextUtils.isEmpty(text)) {
            mViewHolder._centerTv.setText(text);
        }
    }

    public CharSequence getAppTitle() {
        return mViewHolder._centerTv.getText();
    }

    public void setAppTitleSecond(String text) {
        if (!TextUtils.isEmpty(text)) {
            mViewHolder._centerTv1.setText(text);
        }
    }

    public void setAppTitleSecondVisible(boolean visibility) {
        mViewHolder._centerTv1.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setRightTitle(String text) {
        if (!TextUtils.isEmpty(text)) {
            mViewHolder._rightTv.setText(text);
        }
    }

    public String getRightTitle() {
        // Returns the current right text as a plain String.
        return mViewHolder._rightTv.getText().toString();
    }

    public void setLeftTitle(String text) {
        // Unlike the other text setters, this one has no empty check, so empty text clears the
        // left label.
        mViewHolder._leftTv.setText(text);
    }


    public void setRightIcon(int icon) {
        mViewHolder._rightIv.setImageResource(icon);
        // The same resource id is also handed to IconWord for this image view.
        IconWord.of(mViewHolder._rightIv).setIcon(icon);
    }

    public void setAppTitleTextSize(float size) {
        // TextView.setTextSize(float) reads the size in scaled pixels.
        mViewHolder._centerTv.setTextSize(size);
    }

    public void setAppTitleSecondTextSize(float size) {
        mViewHolder._centerTv1.setTextSize(size);
    }

    public void setAppTitleTextColor(int color) {
        // Takes a colour resource id and resolves it; setAppBackgroundColor and
        // setRightTvTextColor do the same.
        mViewHolder._centerTv.setTextColor(getResources().getColor(color));
    }

    public void setLeftIcon(int icon) {
        mViewHolder._leftIv.setImageResource(icon);
        // Like setRightIcon, this also hands the id to IconWord for the left image view.
        IconWord.of(mViewHolder._leftIv).setIcon(icon);
    }

    public void setHeadImageDrawable(Drawable drawable) {
        // Setting a drawable also makes the head image visible.
        mViewHolder._mHeadCv.setVisibility(VISIBLE);
        mViewHolder._mHeadCv.setImageDrawable(drawable);
    }


    public void setHeadImageVisibility(int visibility) {
        // Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
        mViewHolder._mHeadCv.setVisibility(visibility);
    }

    public void setAppBackgroundColor(int id) {
        viewAppTitle.setBackgroundColor(getResources().getColor(id));
    }

    public void setRightTvTextColor(int id) {
        mViewHolder._rightTv.setTextColor(getResources().getColor(id));
    }

    public void setAppBackgroundDrawable(int colorDrawable) {
        // Takes a packed colour value directly, unlike setAppBackgroundColor, which takes a
        // resource id.
        viewAppTitle.setBackgroundColor(colorDrawable);
    }

    public void setAppBackgroundResources(int drawableId) {
        // Applies a drawable resource as the background of the inflated bar layout rather than of
        // this container.
        viewAppTitle.setBackgroundResource(drawableId);
    }

    public void setOnLeftButtonClickListener(OnLeftButtonClickListener l) {
        mLeftButtonClickListener = l;
    }

    public void setOnRightButtonClickListener(OnRightButtonClickListener r) {
        mRightButtonClickListener = r;
    }


    public interface OnLeftButtonClickListener {
        void onLeftButtonClick(View v);
    }

    public interface OnRightButtonClickListener {
        void OnRightButtonClick(View v);
    }

    /**
     * Looks up each part once by id so the setters do not repeat findViewById. Each cast assumes
     * the view type declared in title_bar.
     */
    private static class MyViewHolder {
        View line;
        RelativeLayout _mTitleBarLl;
        RelativeLayout _leftRl;
        TextView _leftTv;
        TextView _centerTv;
        TextView _centerTv1;
        RelativeLayout _rightRl;
        TextView _rightTv;
        ImageView _rightIv;
        ImageView _leftIv;
        CircularImageView _mHeadCv;

        private MyViewHolder(View v) {
            _leftRl = (RelativeLayout) v.findViewById(R.id.llLeftGoBack);
            _centerTv = (TextView) v.findViewById(R.id.tvCenterTitle);
            _centerTv1 = (TextView) v.findViewById(R.id.tvCenterTitle1);
            _rightRl = (RelativeLayout) v.findViewById(R.id.llRight);
            _rightIv = (ImageView) v.findViewById(R.id.ivRightComplete);
            _rightTv = (TextView) v.findViewById(R.id.tvRightComplete);
            _leftIv = (ImageView) v.findViewById(R.id.ivlLeftGoBack);
            _leftTv = (TextView) v.findViewById(R.id.tvLeftCancel);
            line = v.findViewById(R.id.divider);
            _mTitleBarLl = (RelativeLayout) v.findViewById(R.id.title_bar_rl);
            _mHeadCv = (CircularImageView) v.findViewById(R.id.title_head_cv);
        }
    }
}
