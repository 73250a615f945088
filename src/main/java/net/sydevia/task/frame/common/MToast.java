package net.sydevia.task.frame.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import net.sydevia.task.R;

public class MToast extends Toast {
    private static CharSequence mText;

    public MToast(Context context) {
        super(context);
    }

    public static MToast makeText(Context context, CharSequence text, int duration) {
        MToast result = new MToast(context);
        mText = text;
        if (MToast.mText == null || mText.toString().equals(""))//消息内容为空 不即将弹出
            return result;
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.fm_view_toast, null);
        TextView tv = (TextView) v.findViewById(R.id.toast_message);
        tv.setText(text);
        result.setView(v);
        // 设置显示时间
        result.setDuration(duration);
        boolean isLong = text.length() > 25;
        result.setDuration(isLong ? LENGTH_LONG : LENGTH_SHORT);
        result.setGravity(Gravity.CENTER, 0, 0);
        return result;
    }

    public static MToast makeText(Context context, int resId, int duration) {
        if (context == null)
            return null;
        CharSequence text = context.getResources().getString(resId);
        return makeText(context, text, duration);
    }

    @Override
    public void show() {
        if (mText != null && !mText.toString().trim().equals(""))//消息内容为空 不即将弹出
            super.show();
    }
}
