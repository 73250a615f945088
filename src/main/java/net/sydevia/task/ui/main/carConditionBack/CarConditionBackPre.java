/*
 * Collects the photos for a car-condition return and uploads them to "/task/upload-carimg" in one
 * multipart request. The four position photos are compressed and stored in a map keyed by
 * position-based file names. Extra "more" and "far" photos are kept as parallel bitmap and file
 * lists that back two RecyclerView adapters, and they are filled from camera results or a
 * multi-pick list. commit chooses one of three upload calls depending on which extra lists hold
 * files, then on success opens the inspection screen or the check-record screen, or closes the
 * activity. initAddMorePic and initAddFarPicReal must run before onPhotoResult or
 * onPhotoResultMulti, because those methods use the adapters they create.
 */
package net.sydevia.task.ui.main.carConditionBack;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.DeletePicCallback;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.ui.main.carConditionBack.inspect.InspectCarActivity;
import net.sydevia.task.ui.oil.AddMorePicAdapterForCarBack;
import net.sydevia.task.ui.oil.OnlyTakePhotoAdapter;
import net.sydevia.task.ui.oil.checkrecord.CheckRecordActivity;
import net.sydevia.task.utils.BitmapUtil;
import net.sydevia.task.utils.CameraResultUtils;

import org.greenrobot.eventbus.EventBus;

public class CarConditionBackPre extends BaseActivityPresenter {

    private Context mContext;
    private BaseActivity mActivity;
    /**
     * Position photos sent under "car_img[]"; keys come from createPhotoFileName, so saving the
     * same position again replaces the earlier file rather than adding a second one.
     */
    private HashMap<String, File> map = new HashMap<>();

    private AddMorePicAdapterForCarBack mAddMorePicAdapter;
    private OnlyTakePhotoAdapter mAddFarPicAdapter;
    //四张照片都拍好
    boolean checkOne = false;
    /**
     * The four check flags are only read in this class, by tryLightSubmitButton; whatever must
     * enable the submit button has to set all four first.
     */
    boolean checkTwo = false;
    boolean checkThree = false;
    boolean checkFour = false;
    private String fileName;
    /**
     * Bitmaps shown by the add-more adapter. The placeholder "add" image is appended once in
     * initAddMorePic, and real photos are inserted at index 0, so the placeholder stays last and
     * photo index i lines up with mSubmitFiles index i.
     */
    public List<Bitmap> mFromAddMoreBitmaps = new ArrayList<>();
    /**
     * Extra photo files uploaded as "more_img[]", newest first; the adapter's delete callback
     * removes from this list by position, which relies on the alignment with mFromAddMoreBitmaps.
     */
    public List<File> mSubmitFiles = new ArrayList<>();
    /**
     * Scratch list used by the requestCode 4 camera result; it is cleared before each use, so it
     * never holds more than one file when copied into mSubmitFiles.
     */
    public List<File> mFromAddMoreFiles = new ArrayList<>();
    /**
     * Far-view photo files uploaded as "far_car_img[]", kept index-aligned with mAddFarBitmaps,
     * whose placeholder sits at the end.
     */
    public List<File> mAddFarFiles = new ArrayList<>();
    public List<Bitmap> mAddFarBitmaps = new ArrayList<>();

    public CarConditionBackPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        mContext = context;
        mActivity = activity;
    }

    /**
     * Holds the bitmap list last passed to onPhotoResultMulti; it is the caller's list itself, not
     * a copy.
     */
    private List<Bitmap> multiBitmapsNew = new ArrayList<>();

    /**
     * Compresses the bitmap to a file through BitmapUtil and stores it under the position's name.
     * The submit button state is then re-evaluated. For example, position 2 is stored as
     * "fn_condition_2.jpg".
     */
    public void savePic(int position, Bitmap bitmap) {
        File nbitmap = BitmapUtil.compressImageFile(bitmap, false);

        map.put(createPhotoFileName(position), nbitmap);
        tryLightSubmitButton();
    }

    /**
     * Builds the map key and part name for a position; for example, 4 gives "fn_condition_4.jpg".
     */
    public String createPhotoFileName(int position) {
        return "fn_condition_" + position + ".jpg";
    }

    /**
     * Sends state 1 to the UI only when all four flags are true, and state 0 otherwise; both text
     * arguments are empty strings.
     */
    public void tryLightSubmitButton() {
        if (checkOne && checkTwo && checkThree && checkFour) {
            ui.update(1, "", "");
        } else {
            ui.update(0, "", "");
        }
    }

    public void editPortrait(int position) {
        fileName = createPhotoFileName(position);
    }

    /**
     * Uploads every collected photo with task_id and task_type as strings, and type "0" when an
     * inspection is needed or "1" when it is not. The remaining arguments are used only for the
     * inspection screen's extras after a successful upload.
     */
    public void commit(final boolean needToInspect, final int task_id, final int task_type, final int id, final String car_data, final boolean canStartTask, final String car_address) {
        HashMap<String, String> param = new HashMap<>();
        param.put("task_id", task_id + "");
        param.put("task_type", task_type + "");
        param.put("type", needToInspect ? "0" : "1");

        // Part names are the prefix plus the list index, so with three extra photos the keys are
        // "more_pic_car_back0" to "more_pic_car_back2", where 0 is the most recent photo.
        HashMap<String, File> multiMap = new HashMap<>();
        for (int i = 0; i < mSubmitFiles.size(); i++) {
            multiMap.put("more_pic_car_back" + i, mSubmitFiles.get(i));
        }

        HashMap<String, File> addFarMulti = new HashMap<>();
        for (int i = 0; i < mAddFarFiles.size(); i++) {
            addFarMulti.put("more_pic_car_back_far" + i, mAddFarFiles.get(i));
        }

        // The anonymous TypeToken subclass keeps the generic type FNResponseData<Object>, so the
        // response parser can read it at runtime.
        Type t = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        // The progress dialog is shown before the branch, and each onDataLoaded and onError below
        // hides it again.
        showProgressDialog();
        // Branch choice: if any far photo exists, the triple request is used even when
        // mSubmitFiles is empty; if there are only extra photos, the double request is used; with
        // neither, only the position map is sent.
        if (mSubmitFiles.size() > 0 || mAddFarFiles.size() > 0) {
            if (mAddFarFiles.size() > 0) {
                VolleyRequestUtils.requestFilesTriple(param, map, "car_img[]",
                        multiMap, "more_img[]", addFarMulti,
                        "far_car_img[]", "/task/upload-carimg", t, new IDataSource.LoadDataCallback<Object>() {
                            @Override
                            public void onDataLoaded(Object data) {
                                hideProgressDialog();
                                // Success with inspection needed: the arguments passed to commit
                                // are forwarded as extras, with task_id going under "id" and the
                                // car id under "car_id".
                                if (needToInspect) {//需要验车
                                    Intent intent = new Intent(mContext, InspectCarActivity.class);
                                    intent.putExtra("car_address", car_address);
                                    intent.putExtra("data", car_data);
                                    intent.putExtra("id", task_id);
                                    intent.putExtra("car_id", id);
                                    intent.putExtra("type", task_type);
                                    intent.putExtra("canStartTask", canStartTask);
                                    mContext.startActivity(intent);
                                } else {//不需要验车
                                    // The cast assumes the hosting activity is a
                                    // CarConditionBackActivity; its taskDetailBean decides between
                                    // closing the screen and opening the check-record screen.
                                    TaskDetailBean detailBean = ((CarConditionBackActivity) mActivity).taskDetailBean;
                                    // With no detail bean, the activity is finished and a
                                    // BaseEventMsg with code 1103 is posted for EventBus
                                    // subscribers.
                                    if (detailBean == null) {
                                        ((CarConditionBackActivity) mActivity).finish();
                                        EventBus.getDefault().post(new BaseEventMsg(1103));
                                    } else {
                                        // The check-record screen receives the car's oil number,
                                        // odometer, address, Bluetooth MAC, task id, task type and
                                        // plate from the detail bean in a Bundle.
                                        Intent intent = new Intent(mContext, CheckRecordActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("oil_num",detailBean.getCar_info().getOil_num());
                                        bundle.putFloat("odometer",detailBean.getCar_info().getOdometer());
                                        bundle.putString("car_address",detailBean.getCar_info().getAddress());
                                        bundle.putString("mac",detailBean.getCar_info().blueAvilableMac());
                                        bundle.putInt("task_id",detailBean.getTask_id());
                                        bundle.putInt("task_type",detailBean.getTask_type());
                                        bundle.putString("car_plate",detailBean.getCar_plate());
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void onError(int error, String msg) {
                                hideProgressDialog();
                                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                // Same success and error handling as the triple request, but without the far-view
                // parts.
                VolleyRequestUtils.requestFilesDouble(param, map, "car_img[]",
                        multiMap, "more_img[]",
                        "/task/upload-carimg", t, new IDataSource.LoadDataCallback<Object>() {
                            @Override
                            public void onDataLoaded(Object data) {
                                hideProgressDialog();
                                if (needToInspect) {//需要验车
                                    Intent intent = new Intent(mContext, InspectCarActivity.class);
                                    intent.putExtra("car_address", car_address);
                                    intent.putExtra("data", car_data);
                                    intent.putExtra("id", task_id);
                                    intent.putExtra("car_id", id);
                                    intent.putExtra("type", task_type);
                                    intent.putExtra("canStartTask", canStartTask);
                                    mContext.startActivity(intent);
                                } else {
                                    //不需要验车
                                    TaskDetailBean detailBean = ((CarConditionBackActivity) mActivity).taskDetailBean;
                                    if (detailBean == null) {
                                        ((CarConditionBackActivity) mActivity).finish();
                                        EventBus.getDefault().post(new BaseEventMsg(1103));
                                    } else {
                                        Intent intent = new Intent(mContext, CheckRecordActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("oil_num",detailBean.getCar_info().getOil_num());
                                        bundle.putFloat("odometer",detailBean.getCar_info().getOdometer());
                                        bundle.putString("car_address",detailBean.getCar_info().getAddress());
                                        bundle.putString("mac",detailBean.getCar_info().blueAvilableMac());
                                        bundle.putInt("task_id",detailBean.getTask_id());
                                        bundle.putInt("task_type",detailBean.getTask_type());
                                        bundle.putString("car_plate",detailBean.getCar_plate());
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void onError(int error, String msg) {
                                hideProgressDialog();
                                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        } else {
            // Only the four position photos are sent here, because both extra lists are empty.
            VolleyRequestUtils.requestFiles(param, map, "car_img[]",
                    "/task/upload-carimg", t, new IDataSource.LoadDataCallback<Object>() {
                        @Override
                        public void onDataLoaded(Object data) {
                            hideProgressDialog();
                            if (needToInspect) {//需要验车
                                Intent intent = new Intent(mContext, InspectCarActivity.class);
                                intent.putExtra("car_address", car_address);
                                intent.putExtra("data", car_data);
                                intent.putExtra("id", task_id);
                                intent.putExtra("car_id", id);
                                intent.putExtra("type", task_type);
                                intent.putExtra("canStartTask", canStartTask);
                                mContext.startActivity(intent);
                            } else {
                                //不需要验车
                                TaskDetailBean detailBean = ((CarConditionBackActivity) mActivity).taskDetailBean;
                                if (detailBean == null) {
                                    ((CarConditionBackActivity) mActivity).finish();
                                    EventBus.getDefault().post(new BaseEventMsg(1103));
                                } else {
                                    Intent intent = new Intent(mContext, CheckRecordActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("oil_num",detailBean.getCar_info().getOil_num());
                                    bundle.putFloat("odometer",detailBean.getCar_info().getOdometer());
                                    bundle.putString("car_address",detailBean.getCar_info().getAddress());
                                    bundle.putString("mac",detailBean.getCar_info().blueAvilableMac());
                                    bundle.putInt("task_id",detailBean.getTask_id());
                                    bundle.putInt("task_type",detailBean.getTask_type());
                                    bundle.putString("car_plate",detailBean.getCar_plate());
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }
                            }
                        }

                        @Override
                        public void onError(int error, String msg) {
                            hideProgressDialog();
                            MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Sets up the add-more grid with three columns. The placeholder bitmap is added first so the
     * adapter has an "add" cell even before any photo exists; calling this twice would add a
     * second placeholder.
     */
    public void initAddMorePic(RecyclerView recyclerView) {
        Bitmap addItem = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_more_pic, null);
        mFromAddMoreBitmaps.add(addItem);
        mAddMorePicAdapter = new AddMorePicAdapterForCarBack(mContext, mFromAddMoreBitmaps, "more_pic_car_back");
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAddMorePicAdapter);
        mAddMorePicAdapter.setCallback(new DeletePicCallback() {
            @Override
            public void delete(int position) {
                // The position comes from the adapter and indexes mSubmitFiles directly, which
                // works because the placeholder is always after every real photo.
                mSubmitFiles.remove(position);
            }
        });
    }

    /**
     * Same setup for the far-view grid, using OnlyTakePhotoAdapter with its own placeholder image
     * and the "more_pic_car_back_far" prefix.
     */
    public void initAddFarPicReal(RecyclerView recyclerView) {
        Bitmap addItem = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_far, null);
        mAddFarBitmaps.add(addItem);
        mAddFarPicAdapter = new OnlyTakePhotoAdapter(mContext, mAddFarBitmaps, "more_pic_car_back_far", 0);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAddFarPicAdapter);
        mAddFarPicAdapter.setCallback(new DeletePicCallback() {
            @Override
            public void delete(int position) {
                mAddFarFiles.remove(position);
            }
        });
    }

    /**
     * Returns the live list, so changes made by callers affect what commit uploads.
     */
    public List<File> getSubmitFiles() {
        return mSubmitFiles;
    }

    /**
     * Returns the live far-file list that commit reads.
     */
    public List<File> getmAddFarFiles() {
        return mAddFarFiles;
    }

    /**
     * Handles camera results: requestCode 1 adds a far-view photo and requestCode 4 adds an extra
     * photo, while any other code is ignored. The target path is the file name the matching
     * adapter last produced through getPicName.
     */
    public void onPhotoResult(boolean isOk, Intent intent, int requestCode) {
        switch (requestCode) {
            case 1:
                String farFilePath = mAddFarPicAdapter.getPicName();
                CameraResultUtils resultUtils = new CameraResultUtils(mContext);
                resultUtils.onPhotoResult(isOk, intent, farFilePath, new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        // File and bitmap are both inserted at index 0, which keeps them aligned
                        // and keeps the placeholder last.
                        mAddFarFiles.add(0, file);
                        mAddFarBitmaps.add(0, bitmap);
                        mAddFarPicAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case 4:
                String filePath = mAddMorePicAdapter.getPicName();
                CameraResultUtils cameraResultUtils = new CameraResultUtils(mContext);
                cameraResultUtils.onPhotoResult(isOk, intent, filePath, new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        // The null check never fails because the field is initialised at
                        // construction; clearing it makes addAll(0, …) below insert only the new
                        // file.
                        if (mFromAddMoreFiles != null) {
                            mFromAddMoreFiles.clear();
                        }
                        mFromAddMoreFiles.add(0, file);
                        mSubmitFiles.addAll(0, mFromAddMoreFiles);
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        mFromAddMoreBitmaps.add(0, bitmap);
                        mAddMorePicAdapter.notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    private List<File> multiFilesNew = new ArrayList<>();

    /**
     * Adds a batch of picked photos to the front of the extra-photo lists, keeping the batch's own
     * order. The bitmap and file lists must be the same length and in the same order, or deletes
     * by position will remove the wrong file.
     */
    public void onPhotoResultMulti(List<Bitmap> multiBitmaps, List<File> multiFiles) {
        this.multiBitmapsNew = multiBitmaps;
        this.multiFilesNew = multiFiles;
        mSubmitFiles.addAll(0, this.multiFilesNew);
        mFromAddMoreBitmaps.addAll(0, this.multiBitmapsNew);
        mAddMorePicAdapter.notifyDataSetChanged();
    }

}
