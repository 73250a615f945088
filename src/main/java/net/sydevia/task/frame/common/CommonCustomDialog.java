/*
 * Provides a Dialog whose content view, size, gravity, dim level, theme and cancel behaviour are
 * gathered by Builder and applied to the window in onCreate. Builder inflates the layout first,
 * and later calls such as isShowView and addViewClickListener look up children in that inflated
 * view. setView must therefore come before those calls, or view is null. build picks the theme
 * passed to setStyle, or R.style.MyDialog when none was given.
 */
package net.sydevia.task.frame.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import net.sydevia.task.R;

public class CommonCustomDialog extends Dialog {

    private View view;
    private int height;
    private int width;
    private boolean cancelTouchEnable = true;
    private boolean cancelable = true;
    private Context mContext;
    private float lightLev = 0;
    private int mGravity = Gravity.CENTER;
    private boolean isMatchWidth = false;

    /**
     * Builder values are copied at construction, so changing the builder afterwards does not
     * affect this dialog.
     */
    public CommonCustomDialog(Builder builder, int themeResId) {
        super(builder.context, themeResId);
        mContext = builder.context;
        width = builder.width;
        height = builder.height;
        cancelTouchEnable = builder.cancelTouchEnable;
        cancelable = builder.cancelable;
        view = builder.view;
        lightLev = builder.lightLevel;
        mGravity = builder.gravity;
        isMatchWidth = builder.isMatchWidth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window sizing and dimming run after the content is set, which overrides the theme's
        // default window layout.
        setContentView(view);
        setCanceledOnTouchOutside(cancelTouchEnable);//外部点击取消
        setCancelable(cancelable);
        initWH();
        initLightLevel();
    }

    /**
     * dimAmount ranges from 0 (no darkening) to 1 (fully dark). With the default 0, the flag is
     * added but the background is not visibly dimmed.
     */
    private void initLightLevel() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = lightLev; // 灰度
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * A height that is not positive means wrap content. For the width, isMatchWidth takes priority
     * over any width set, and otherwise the same positive-or-wrap rule applies.
     */
    private void initWH() {
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = mGravity;

        if (height > 0) {
            params.height = (int) height;
        } else {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT; //内容自适应
        }
        if (isMatchWidth) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            if (width > 0) {
                params.width = (int) width;
            } else {
                params.width = WindowManager.LayoutParams.WRAP_CONTENT; //内容自适应
            }
        }
        this.getWindow().setAttributes(params);
    }


    public static final class Builder {
        private int height;
        private int width;
        private View view;
        private boolean cancelTouchEnable = true;
        private boolean cancelable = true;
        private Context context;
        /**
         * The value -1 marks "no style chosen", and build then falls back to R.style.MyDialog.
         */
        private int resStyle = -1;
        private float lightLevel = 0;
        private int gravity = Gravity.CENTER;
        private boolean isMatchWidth = false;


        public Builder(Context context) {
            this.context = context;
        }


        /**
         * The layout is inflated with a null parent, so the root element's layout_width and
         * layout_height attributes are not applied, and size comes from initWH instead.
         */
        public Builder setView(int resViewId) {
            view = LayoutInflater.from(context).inflate(resViewId, null);
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setMatchWidth(boolean matchWidth) {
            isMatchWidth = matchWidth;
            return this;
        }

        public Builder setLightLev(float lightLev) {
            this.lightLevel = lightLev;
            return this;
        }


        /**
         * 设置高度
         *
         * @param height
         * @return
         */
        public Builder setHeightDp(int height) {
            // Converts dp to px, rounding to the nearest pixel: 300 dp at density 2.0 gives 600.5,
            // truncated to 600, while 101 dp at density 1.5 gives 152.
            float scale = context.getResources().getDisplayMetrics().density;
            this.height = (int) (height * scale + 0.5f);
            return this;
        }

        public Builder setHeightPx(int height) {
            this.height = height;
            return this;
        }


        public Builder setHeightDimens(int resDimensId) {
            // getDimensionPixelOffset truncates the dimension to an int pixel count.
            this.height = context.getResources().getDimensionPixelOffset(resDimensId);
            return this;
        }

        /**
         * 设置宽
         *
         * @param width
         * @return
         */
        public Builder setWidthDp(int width) {
            // Uses the same dp-to-px rounding as setHeightDp, so at density 3.0, 120 dp becomes
            // 360 px.
            float scale = context.getResources().getDisplayMetrics().density;
            this.width = (int) (width * scale + 0.5f);
            return this;
        }

        public Builder setWidthPx(int width) {
            this.width = width;
            return this;
        }


        public Builder setWidthDimens(int resDimensId) {
            this.width = context.getResources().getDimensionPixelOffset(resDimensId);
            return this;
        }

        /**
         * 是否外部点击取消无法取消
         *
         * @param enable
         * @return
         */
        public Builder setCancelTouchEnable(boolean enable) {
            this.cancelTouchEnable = enable;
            return this;
        }

        /**
         * 是否点击back键盘取消
         *
         * @param cancelable
         * @return
         */
        public Builder setCancelableBack(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }


        /**
         * 设置子view显示和隐藏
         *
         * @param id
         * @param isShow
         */
        public Builder isShowView(int id, boolean isShow) {
            // GONE rather than INVISIBLE, so a hidden child takes no layout space. An id that is
            // not in the layout gives a null v.
            View v = view.findViewById(id);
            v.setVisibility(isShow ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * 为dialog的view添加按钮的点击事件监听
         *
         * @return
         */
        public Builder addViewClickListener(int id, View.OnClickListener listener) {
            // The listener is attached to the inflated view before the dialog exists, so it stays
            // in place when the dialog is shown.
            view.findViewById(id).setOnClickListener(listener);
            return this;
        }

        public Builder setStyle(int resStyle) {
            this.resStyle = resStyle;
            return this;
        }

        /**
         * 创建dialog
         *
         * @return dialog
         */
        public CommonCustomDialog build() {
            // A style set to anything other than -1 is passed straight to the Dialog constructor
            // as its theme.
            if (resStyle != -1) {
                return new CommonCustomDialog(this, resStyle);
            }
            return new CommonCustomDialog(this, R.style.MyDialog);
        }


    }

    /**
     * Returns the view inflated by Builder.setView, or null if setView was never called.
     */
    public View getView() {
        return view;
    }
}
