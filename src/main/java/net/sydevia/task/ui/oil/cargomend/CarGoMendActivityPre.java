/*
 * Presenter for the repair-start screen. It owns two picture grids, general car photos and parking
 * receipts, and keeps each as a bitmap list for its adapter plus a parallel file list for upload.
 * Picture results from the activity are inserted at the front of the matching pair, so the
 * add-picture placeholder appended at setup stays last. sendRequest checks the parking fee and
 * pictures, posts the form fields and files to /car-rear/start-repair and, on success, returns the
 * app to the home screen. It also fetches repair sites for the user's city and passes their names
 * back to CarGoMendActivity for a picker dialog.
 */
package net.sydevia.task.ui.oil.cargomend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.DeletePicCallback;
import net.sydevia.task.data.RepairFactoryBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.ActivityManageUtils;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.oil.AddMorePicAdapter;
import net.sydevia.task.utils.CameraResultUtils;

public class CarGoMendActivityPre extends BaseActivityPresenter {
    /**
     * Bitmaps shown by the general grid: chosen pictures fill the leading indices and the last
     * element is the placeholder from initAddMorePic. While both lists change together, bitmap i
     * and file i are the same picture for any i below picList.size().
     */
    public List<Bitmap> mDatas = new ArrayList<>();
    private AddMorePicAdapter mAddMorePicAdapter;
    private CommonCustomDialog showPayTypeDialog;
    private boolean mIsPayTypeDialogShow = false;
    /**
     * Upload files for the general grid, with no placeholder entry; sendRequest requires at least
     * one.
     */
    private List<File> picList = new ArrayList<>();
    private Context context;
    private BaseActivity mActivity;
    private AddMorePicAdapter mAddParkFeeAdapter;
    /**
     * Same pairing for the parking-receipt grid, filled from picFrom 1 results.
     */
    public List<Bitmap> mParkFeeDatas = new ArrayList<>();
    private List<File> picListParkFee = new ArrayList<>();

    public CarGoMendActivityPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        this.context = context;
        this.mActivity = activity;
    }

    /**
     * The last album batch handed over; read only inside onPhotoResultMulti.
     */
    private List<Bitmap> multiBitmapsNew = new ArrayList<>();
    private List<File> multiFilesNew = new ArrayList<>();

    public List<Bitmap> getmDatas() {
        return mDatas;
    }

    public List<Bitmap> getmParkFeeDatas() {
        return mParkFeeDatas;
    }

    /**
     * Must run before any picture result, because onPhotoResult and onPhotoResultMulti use the
     * adapter it creates. The placeholder is added first so that it ends up last as pictures are
     * inserted in front.
     */
    public void initAddMorePic(RecyclerView picContainer) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_pic,
                null);
        mDatas.add(bitmap);
        mAddMorePicAdapter = new AddMorePicAdapter(mContext, mDatas, "pic_car_go_mend_normal", false);
        picContainer.setLayoutManager(new GridLayoutManager(mContext, 3));
        picContainer.setAdapter(mAddMorePicAdapter);
        mAddMorePicAdapter.setCallback(new DeletePicCallback() {
            @Override
            public void delete(int position) {
                // The adapter position indexes picList directly, because pictures occupy the same
                // leading indices in both lists.
                picList.remove(position);
            }
        });
    }

    /**
     * Same setup as initAddMorePic for the receipt grid, with its own key and true as the last
     * adapter argument.
     */
    public void initAddParkFeePic(RecyclerView picContainer) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_pic,
                null);
        mParkFeeDatas.add(bitmap);
        mAddParkFeeAdapter = new AddMorePicAdapter(mContext, mParkFeeDatas, "pic_car_go_mend_fee",
                true);
        picContainer.setLayoutManager(new GridLayoutManager(mContext, 3));
        picContainer.setAdapter(mAddParkFeeAdapter);
        mAddParkFeeAdapter.setCallback(new DeletePicCallback() {
            @Override
            public void delete(int position) {
                picListParkFee.remove(position);
            }
        });
    }

    /**
     * picFrom 1 feeds the receipt grid and 2 feeds the general grid, matching the activity, and
     * any other value is ignored. The adapter's getPicName supplies the file path that
     * CameraResultUtils uses.
     */
    public void onPhotoResult(boolean fromCamera, Intent data, int picFrom) {
        switch (picFrom) {
            case 1:
                String filePath1 = mAddParkFeeAdapter.getPicName();
                new CameraResultUtils(mContext).onPhotoResult(fromCamera, data,
                        filePath1,
                        new CameraResultUtils.OnSuccessListener() {
                            @Override
                            public void onSuccess(File file) {
                                // Inserted at index 0 in both lists, so the placeholder stays last
                                // and file and bitmap indices keep matching; the same holds for
                                // case 2.
                                picListParkFee.add(0, file);
                                Bitmap bitmap1 = BitmapFactory.decodeFile(file.getPath());
                                mParkFeeDatas.add(0, bitmap1);
                                mAddParkFeeAdapter.notifyDataSetChanged();
                            }
                        });
                break;
            case 2:
                String filePath2 = mAddMorePicAdapter.getPicName();
                new CameraResultUtils(mContext).onPhotoResult(fromCamera, data,
                        filePath2,
                        new CameraResultUtils.OnSuccessListener() {
                            @Override
                            public void onSuccess(File file) {
                                picList.add(0, file);
                                Bitmap bitmap2 = BitmapFactory.decodeFile(file.getPath());
                                mDatas.add(0, bitmap2);
                                mAddMorePicAdapter.notifyDataSetChanged();
                            }
                        });
                break;
            default:
        }
    }
    /**
     * The whole batch goes in front and keeps its order. For example, receipts A and B added to a
     * grid holding C and the placeholder give A, B, C, placeholder.
     */
    public void onPhotoResultMulti(List<Bitmap> multiBitmaps, List<File> multiFiles, int picFrom) {
        multiBitmapsNew = multiBitmaps;
        multiFilesNew = multiFiles;
        switch (picFrom) {
            case 1:
                picListParkFee.addAll(0,multiFiles);
                mParkFeeDatas.addAll(0,multiBitmapsNew);
                mAddParkFeeAdapter.notifyDataSetChanged();
                break;
            case 2:
                picList.addAll(0,multiFiles);
                mDatas.addAll(0,multiBitmapsNew);
                mAddMorePicAdapter.notifyDataSetChanged();
                break;
            default:
        }
    }

    public void showPayType(final View view) {
        // Built once. The click listeners capture the view from the first call, so later calls
        // with another view still write into the first one.
        if (showPayTypeDialog == null) {
            CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
            showPayTypeDialog = builder
                    .setView(R.layout.pay_type_dialog)
                    .setGravity(Gravity.BOTTOM)
                    .setMatchWidth(true)
                    .setLightLev(0.6f)
                    .setStyle(R.style.dialogAnimCommon)
                    .addViewClickListener(R.id.pay_cash, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hidePayType();
                            ((TextView) view).setText("无费用维修（保险/质保/已赔付等）");
                        }
                    })
                    .addViewClickListener(R.id.pay_card, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hidePayType();
                            ((TextView) view).setText("自费维修（盒子问题/未赔付问题）");
                        }
                    })
                    .build();
        }
        // The option texts are rewritten on each show. They must stay equal to the strings the
        // listeners write, because the activity compares those to map to 5 or 8.
        TextView paiCash = (TextView) showPayTypeDialog.getView().findViewById(R.id.pay_cash);
        TextView payCard = (TextView) showPayTypeDialog.getView().findViewById(R.id.pay_card);
        paiCash.setText("无费用维修（保险/质保/已赔付等）");
        payCard.setText("自费维修（盒子问题/未赔付问题）");
        showPayTypeDialog.show();
        mIsPayTypeDialogShow = true;
    }

    /**
     * Dismisses only a dialog that showPayType has built and marked as shown.
     */
    public void hidePayType() {
        if (showPayTypeDialog != null && mIsPayTypeDialogShow)
            showPayTypeDialog.dismiss();
    }

    /**
     * Checks run after the parameter map is built but before any network call. Each failing check
     * shows a toast and returns without uploading.
     */
    public void sendRequest(final int task_id, int task_type, int mendFeeInt, String address, String fault_description, String repair_amount, String mend_time, String parking_fee_right) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + task_id);
        params.put("task_type", "" + task_type);
        // 0 means no fee type was chosen, so repair_type is left out instead of being sent as 0.
        if (mendFeeInt != 0) {
            params.put("repair_type", "" + mendFeeInt);
        }
        params.put("repair_address", address);
        params.put("repair_content", fault_description);
        params.put("repair_amount", repair_amount);
        params.put("repair_time", mend_time);
        params.put("stop_money", parking_fee_right);
        if (TextUtils.isEmpty(parking_fee_right)) {
            MToast.makeText(mContext, "请先填写停车费", 0).show();
            return;
        }
        // a parking fee above zero needs a receipt picture
        float parkingFee;
        // Text that is not a float, such as "abc", is treated like an empty fee. "0" passes
        // without a receipt, while "15.5" requires one.
        try {
            parkingFee = Float.parseFloat(parking_fee_right);
        } catch (NumberFormatException e) {
            MToast.makeText(mContext, "请先填写停车费", 0).show();
            return;
        }
        if (parkingFee > 0) {
            if (picListParkFee == null || picListParkFee.size() <= 0) {
                MToast.makeText(mContext, "请先添加停车小票", 0).show();
                return;
            }
        }

        // At least one general car photo is required; with none, the method only shows a toast.
        if (picList == null || picList.size() == 0) {
            MToast.makeText(mContext, "请选择照片", 0).show();
        } else {
            // Each file gets a distinct key (pic_go_mend0, pic_go_mend1 and so on) because a
            // HashMap keeps one value per key; the field name car_img[] is passed separately.
            HashMap<String, File> files = new HashMap<>();
            for (int i = 0; i < picList.size(); i++) {
                files.put("pic_go_mend" + i, picList.get(i));
            }
            Type type = new TypeToken<FNResponseData<Object>>() {
            }.getType();
            showProgressDialog();
            // Receipts are uploaded whenever any exist, even when the fee is 0. In that case both
            // file sets go in one request under car_img[] and invoice_img[].
            if (picListParkFee.size() > 0) {
                HashMap<String, File> filesStop = new HashMap<>();
                for (int i = 0; i < picListParkFee.size(); i++) {
                    filesStop.put("pic_go_mend_fee" + i, picListParkFee.get(i));
                }
                VolleyRequestUtils.requestFilesDouble(params, files, "car_img[]", filesStop, "invoice_img[]",
                        "/car-rear/start-repair", type, new IDataSource.LoadDataCallback<Object>() {
                            @Override
                            public void onDataLoaded(Object data) {
                                hideProgressDialog();
                                // On success the whole activity stack is finished back to home. On
                                // error the screen stays open and the server message is shown in a
                                // toast; the single-set branch below behaves the same.
                                ActivityManageUtils.getInstance().finishAllToHome();
                            }

                            @Override
                            public void onError(int errorNo, String strMsg) {
                                hideProgressDialog();
                                MToast.makeText(mContext, strMsg, 0).show();
                            }
                        });
            } else {
                VolleyRequestUtils.requestFiles(params,
                        files, "car_img[]", "/car-rear/start-repair", type, new IDataSource.LoadDataCallback<Object>() {
                            @Override
                            public void onDataLoaded(Object data) {
                                hideProgressDialog();
                                ActivityManageUtils.getInstance().finishAllToHome();
                            }

                            @Override
                            public void onError(int errorNo, String strMsg) {
                                hideProgressDialog();
                                MToast.makeText(mContext, strMsg, 0).show();
                            }
                        });
            }

        }

    }


    /**
     * 获取维修场所
     */
    public void getMendFactoryRequest(String city, int type) {
        showProgressDialog();
        // Only the cpile_name of each RepairFactoryBean is kept. The later cast requires the
        // presenter to have been built with a CarGoMendActivity, as its initView does.
        TaskRequest.getMendFactory(city, type, new IDataSource.LoadDataCallback<List<RepairFactoryBean>>() {
            @Override
            public void onDataLoaded(List<RepairFactoryBean> data) {
                hideProgressDialog();
                List<String> infos = new ArrayList<>();
                // An empty result still opens the dialog, with no entries when it is the first
                // build.
                for (RepairFactoryBean info : data) {
                    infos.add(info.getCpile_name());
                }
                ((CarGoMendActivity) mActivity).showGetMendFactory(infos);
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                hideProgressDialog();
                MToast.makeText(mContext, strMsg, 0).show();
            }
        });
    }
}
