/*
 * Overlay bar inflated from one layout holding a time row, a control row with a dismiss icon, a
 * GPS label and a RecyclerView. The GPS label and the list are kept mutually exclusive: showing or
 * hiding either one hides the other if it is visible. showGpsChange toggles the label's look, and
 * the getters let callers fill the time text, GPS text and list.
 */
package net.sydevia.task.frame.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.sydevia.task.R;

public class MapTopLayout extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private LinearLayout llShowTime, llShowControl;
    private TextView tvTime, tvGps;
    private ImageView ivDismiss;
    private RecyclerView recyclerView;
    /**
     * Whether the GPS label is currently in its highlighted style; starts false, so the first
     * showGpsChange highlights it.
     */
    private boolean gpsDefault = false;


    public MapTopLayout(Context context) {
        super(context);
        init(context);
    }

    public MapTopLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapTopLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_extra_top, this, false);
        llShowTime = (LinearLayout) view.findViewById(R.id.ll_show_time);
        llShowControl = (LinearLayout) view.findViewById(R.id.ll_show_control);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvGps = (TextView) view.findViewById(R.id.tv_gps);
        ivDismiss = (ImageView) view.findViewById(R.id.iv_dismiss);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);

        // This layout handles its own clicks; only the dismiss icon is registered.
        ivDismiss.setOnClickListener(this);
        this.addView(view);
    }

    public void showTimeLayout(boolean show) {
        llShowTime.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The GPS label is hidden even when show is false, so a call with false leaves both hidden.
     */
    public void showRvList(boolean show) {
        recyclerView.setVisibility(show ? VISIBLE : GONE);
        if(tvGps.getVisibility() == VISIBLE) {
            tvGps.setVisibility(GONE);
        }
    }

    /**
     * Mirrors showRvList: the list is hidden regardless of show.
     */
    public void showGps(boolean show) {
        tvGps.setVisibility(show ? VISIBLE : GONE);
        if(recyclerView.getVisibility() == VISIBLE) {
            recyclerView.setVisibility(GONE);
        }
    }

    public void showGpsChange() {
        if(!gpsDefault) {
            tvGps.setTextColor(getResources().getColor(R.color.white));
            tvGps.setBackgroundResource(R.drawable.bg_circle_orange);
            gpsDefault = true;
        }  else {
            tvGps.setTextColor(getResources().getColor(R.color.c_9));
            // Resource id 0 clears the background drawable.
            tvGps.setBackgroundResource(0);
            gpsDefault = false;
        }
    }

    public TextView getTimeView() {
        return tvTime;
    }

    public TextView getGpsView() {
        return tvGps;
    }

    public RecyclerView getRvList() {
        return recyclerView;
    }

    public LinearLayout getLlShowControl() {
        return llShowControl;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dismiss:
                // Only hides the control row; nothing here shows it again, so restoring it goes
                // through getLlShowControl.
                llShowControl.setVisibility(GONE);
                break;
            default:
                break;
        }
    }
}
