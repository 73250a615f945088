/*
 * Shows each string as an expandable card in item_coupon, with the string as the card name. A tap
 * on ll_open flips the row between showing tv_car_types_open and tv_car_types_close. The new state
 * is stored by layout position in openStates, so convert restores it when a recycled view is bound
 * to that row again.
 */
package net.sydevia.task.ui.main.useCarTask.userself;

import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.task.R;

public class UserSelfTakeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Maps layout position to an expanded flag. Positions never tapped read as false, so every row
     * starts collapsed.
     */
    private final SparseBooleanArray openStates = new SparseBooleanArray();

    public UserSelfTakeAdapter(@Nullable List<String> data) {
        super(R.layout.item_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int position = helper.getLayoutPosition();
        helper.setText(R.id.tv_card_name, item);
        ImageView ivOpen = helper.getView(R.id.iv_open);
        TextView textTypesOpen = helper.getView(R.id.tv_car_types_open);
        TextView textTypesClose = helper.getView(R.id.tv_car_types_close);
        // Restores the stored state on each bind, since a recycled view may still show another
        // row's state.
        boolean open = openStates.get(position);
        ivOpen.setSelected(open);
        textTypesOpen.setVisibility(open ? View.VISIBLE : View.GONE);
        textTypesClose.setVisibility(!open ? View.VISIBLE : View.GONE);
        // Each bind sets a new listener, so the captured views always belong to the row currently
        // shown in this holder.
        helper.getView(R.id.ll_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The open/closed state is kept per row position and mirrored in iv_open's selected flag;
                // after each tap exactly one of the two type texts is visible.
                ivOpen.setSelected(!ivOpen.isSelected());
                // The position is read at tap time instead of using the local captured at bind
                // time.
                openStates.put(helper.getLayoutPosition(), ivOpen.isSelected());
                textTypesOpen.setVisibility(ivOpen.isSelected() ? View.VISIBLE : View.GONE);
                textTypesClose.setVisibility(!ivOpen.isSelected() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
