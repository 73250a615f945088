/*
 * Title bar built from one inflated layout holding a title, a left icon, an extra left icon, a
 * right icon and a right text. The init* methods each set the title and wire some combination of
 * those views, and several make the left icon finish the given activity. show* methods toggle
 * visibility, and getters hand out the views for further changes. Every constructor runs init, so
 * the view fields are set before any other method can be called.
 */
package net.sydevia.task.frame.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseActivity;

public class FNTopBar extends LinearLayout {
    private ImageView imgLeft, imgLeftExtra, imgRight;
    private TextView textTitle, tvRight;

    public FNTopBar(Context context) {
        super(context);
        init(context);
    }

    public FNTopBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FNTopBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        // Inflated with attachToRoot false and then added by addView, so the layout's root becomes
        // this bar's only child and keeps the layout params generated for it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_fn_top_bar, this, false);

        imgLeft = (ImageView) view.findViewById(R.id.iv_left);
        imgLeftExtra = (ImageView) view.findViewById(R.id.iv_left_extra);
        imgRight = (ImageView) view.findViewById(R.id.iv_right);
        textTitle = (TextView) view.findViewById(R.id.title);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        this.addView(view);
    }

    public void setTitle(String title) {
        textTitle.setText(title);
    }

    /**
     * Keeps the layout's default left icon and only makes it close the activity; unlike the other
     * activity-taking methods it does not set an icon.
     */
    public void initBar(final BaseActivity activity, String title) {
        textTitle.setText(title);
        imgLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Leaves the back behaviour to the caller's listener instead of finishing an activity.
     */
    public void initBarLeftCallBack(String title, OnClickListener callback) {
        textTitle.setText(title);
        imgLeft.setOnClickListener(callback);
    }

    public void initBarLeft(String title, int resId, OnClickListener callback) {
        textTitle.setText(title);
        imgLeft.setImageResource(resId);
        imgLeft.setOnClickListener(callback);
    }

    /**
     * Sets both icons but does not change their visibility, so a right icon hidden earlier by
     * showRight(false) stays hidden.
     */
    public void initBarAll(String title, int leftId, int rightId, OnClickListener callback, OnClickListener rightCallBack) {
        textTitle.setText(title);
        imgLeft.setImageResource(leftId);
        imgRight.setImageResource(rightId);
        imgLeft.setOnClickListener(callback);
        imgRight.setOnClickListener(rightCallBack);
    }

    /**
     * Two-icon variant: resId1 goes to the left icon that finishes the activity, resId2 to the
     * right icon that runs callback.
     */
    public void initBarRight(final BaseActivity activity, String title, int resId1, int resId2, OnClickListener callback) {
        textTitle.setText(title);
        imgLeft.setImageResource(resId1);
        imgRight.setImageResource(resId2);
        imgLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        imgRight.setOnClickListener(callback);
    }

    /**
     * Left icon only: the right icon is hidden and no right listener is set.
     */
    public void initBarRight(final BaseActivity activity, String title, int resId1) {
        textTitle.setText(title);
        imgLeft.setImageResource(resId1);
        imgRight.setVisibility(GONE);
        imgLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }


    /**
     * Shows the right text with callback while leaving the right icon's visibility as it was; the
     * five-argument initBarRight below does the same but also hides the right icon.
     */
    public void initBarRightText(final BaseActivity activity, String title, int resId1, String rightStr, OnClickListener callback) {
        textTitle.setText(title);
        imgLeft.setImageResource(resId1);
        tvRight.setText(rightStr);
        tvRight.setVisibility(VISIBLE);
        imgLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        tvRight.setOnClickListener(callback);
    }

    public void initBarRight(final BaseActivity activity, String title, int resId1, String rightStr, OnClickListener callback) {
        textTitle.setText(title);
        imgLeft.setImageResource(resId1);
        imgRight.setVisibility(GONE);
        imgLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(rightStr);
        tvRight.setOnClickListener(callback);
    }

    public void showRight(boolean flag) {
        imgRight.setVisibility(flag ? VISIBLE : GONE);
    }

    public void showLeft(boolean flag) {
        imgLeft.setVisibility(flag ? VISIBLE : GONE);
    }

    /**
     * No click listener is attached to the extra icon here.
     */
    public void showExtraLeft(int rId) {
        imgLeftExtra.setVisibility(VISIBLE);
        imgLeftExtra.setImageResource(rId);
    }

    public ImageView getRightView() {
        return imgRight;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public ImageView getLeftView() {
        return imgLeft;
    }

    public TextView getTextTitle() {
        return textTitle;
    }
}
