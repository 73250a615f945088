/*
 * Presenter for the last-order screen. sendRequest fetches the order list by order number, stores
 * it, and passes it to the activity to display. initPicMore sets up the picture grid so that a
 * tapped thumbnail opens a dialog showing that one photo. showPayType reads the stored list at the
 * index set by setWhichone, so nothing opens until a request has succeeded.
 */
package net.sydevia.task.ui.oil.webview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.LastOrderBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.oil.OnRecyclerItemClickListener;
import net.sydevia.task.ui.oil.ScanPhotoAdapter;
import net.sydevia.task.ui.oil.cardamage.ScancarAdapter;

public class LastOrderActivityNewPre extends BaseActivityPresenter {

    /**
     * Null until the first successful sendRequest, and replaced on each later success.
     */
    private List<LastOrderBean> lastOrderBean;
    private Context mContext;
    private List<String> picurlstemp =new ArrayList<>();
    private BaseActivity mActivity;
    /**
     * Grid click handler given to ScancarAdapter; the tapped position becomes the photo index in
     * showPayType, and long clicks do nothing.
     */
    OnRecyclerItemClickListener listener = new OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(int position, Object data, int tag) {
            showPayType(position);
        }

        @Override
        public void onItemLongClick(int position, Object data, int tag) {

        }
    };
    /**
     * Builds the dialog once and reuses it, replacing only the pager adapter. The photo comes from
     * getEnd_car_img() of the order at whichone, not from the list given to initPicMore, so grid
     * positions must match that list. For example, whichone 1 and a tap at position 2 put image 2
     * of order 1 alone in the pager. A null list, order or image list returns silently, and an
     * empty image list shows a toast.
     */
    private void showPayType(int poition) {
        if (showPayTypeDialog == null) {
            showPayTypeDialog = new CommonCustomDialog.Builder(mContext)
                    .setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f)
                    .setGravity(Gravity.CENTER)
                    .setMatchWidth(true)
                    .setHeightDp(450)
                    .build();
        }
        final ViewPager mViewPager = (ViewPager) showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager);
        if (lastOrderBean != null&&lastOrderBean.get(whichone)!=null &&  lastOrderBean.get(whichone).getEnd_car_img()!=null) {
            if (lastOrderBean.get(whichone) != null && lastOrderBean.get(whichone).getEnd_car_img().size() > 0) {
                // A single-element list, so the pager holds only the tapped photo.
                List<String> scanPicList = new ArrayList();
                scanPicList.add(lastOrderBean.get(whichone).getEnd_car_img().get(poition));
                ScanPhotoAdapter scanPicAdapter = new ScanPhotoAdapter(mContext,scanPicList,null);
                mViewPager.setAdapter(scanPicAdapter);
                showPayTypeDialog.show();
                mIsPayTypeDialogShow = true;
            }else {
                MToast.makeText(mContext,"当前没有图片展示",0).show();
            }
        }

    }
    /**
     * mActivity is later cast to LastOrderActivityNew in sendRequest's callback, so that is the
     * type to pass.
     */
    public LastOrderActivityNewPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        this.mContext= context;
        this.mActivity = activity;
    }

    public void sendRequest(String orderNO) {
        // The progress dialog is hidden on both the success and the error path.
        showProgressDialog();
        TaskRequest.getLastOrderTask(orderNO, new IDataSource.LoadDataCallback<List<LastOrderBean>>() {
            @Override
            public void onDataLoaded(List<LastOrderBean> mlastOrderBean) {
                lastOrderBean = mlastOrderBean;
                hideProgressDialog();
                LastOrderActivityNew lastOrderActivityNew = (LastOrderActivityNew) mActivity;
                lastOrderActivityNew.updateView(lastOrderBean);
            }
            @Override
            public void onError(int errorCode, String msg) {
                hideProgressDialog();
                MToast.makeText(mContext, msg, 0).show();
            }
        });
    }
    public void initPicMore(RecyclerView recyclerView, List<String> pical){
        // Three thumbnails per row.
        GridLayoutManager mLayoutManager =new GridLayoutManager(mContext,3 /**spanCount*/);
        recyclerView.setLayoutManager(mLayoutManager);

        ScancarAdapter scancarAdapter = new ScancarAdapter(mContext, pical,listener,0);
        recyclerView.setAdapter(scancarAdapter);
    }

    private  CommonCustomDialog showPayTypeDialog;

    private boolean mIsPayTypeDialogShow = false;


    /**
     * Order index used by showPayType; it must be a valid index into the loaded list before a
     * thumbnail is tapped.
     */
    private int whichone = 0;
    public void setWhichone(int whichone) {
        this.whichone = whichone;
    }
}
