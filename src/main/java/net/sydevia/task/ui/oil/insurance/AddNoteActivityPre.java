/*
 * Backs the add-note screen by owning the picture grid and the request that saves the note.
 * picList holds the attached files and mDatas the bitmaps the adapter draws. New pictures go to
 * the front of both, so the add tile decoded in initAddMorePic stays last and file i pairs with
 * tile i. The activity reads and clears these lists directly through the getters, then calls
 * refreshMorePic. sendRequest turns the chosen type and inputs into form parameters, uploads any
 * files, and closes the activity on success.
 */
package net.sydevia.task.ui.oil.insurance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.ui.oil.AddMorePicAdapter;
import net.sydevia.task.utils.CameraResultUtils;

public class AddNoteActivityPre extends BaseActivityPresenter {

    private AddMorePicAdapter mAddMorePicAdapter;
    private List<File> picList = new ArrayList<>();
    private List<Bitmap> mDatas = new ArrayList<>();
    private Context mContext;
    private BaseActivity mActivity;
    private List<Bitmap> multiBitmapsNew = new ArrayList<>();
    private List<File> multiFilesNew = new ArrayList<>();

    public AddNoteActivityPre(Context context, @NonNull UI ui1, BaseActivity mActivity) {
        super(context, ui1, mActivity);
        mContext = context;
        this.mActivity = mActivity;
    }

    /**
     * Must run before the other grid methods, since it creates the adapter they notify; the grid
     * starts with only the add tile, in three columns.
     */
    public void initAddMorePic(RecyclerView recyclerView) {
        Bitmap newPic = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_more_pic, null);
        mDatas.add(newPic);
        mAddMorePicAdapter = new AddMorePicAdapter(
                mContext,
                mDatas,
                "more_pic_add_note");
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(mAddMorePicAdapter);
        mAddMorePicAdapter.setCallback(new DeletePicCallback() {
            @Override
            public void delete(int position) {
                // Only picList is changed here; it stays paired with the tiles because the
                // reported position indexes both lists in the same order.
                picList.remove(position);
            }
        });
    }

    public List<File> getPicList() {
        return picList;
    }

    public List<Bitmap> getmDatas() {
        return mDatas;
    }

    public void refreshMorePic(List<Bitmap> mDatas) {
        // Redraws from the mDatas list the adapter was built with; callers change that list in
        // place before calling.
        mAddMorePicAdapter.notifyDataSetChanged();
    }

    public void onPhotoResult(boolean isAlbum, Intent intent) {
        // The adapter's picture name is passed as the key for the captured or chosen image.
        String commonKey = mAddMorePicAdapter.getPicName();
        final CameraResultUtils cameraResult = new CameraResultUtils(mContext);
        cameraResult.onPhotoResult(isAlbum, intent, commonKey, new CameraResultUtils.OnSuccessListener() {
            @Override
            public void onSuccess(File file) {
                // Inserted at index 0 in both lists, so the add tile stays at the end and the
                // indices stay paired.
                picList.add(0, file);
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                mDatas.add(0, bitmap);
                mAddMorePicAdapter.notifyDataSetChanged();
            }
        });
    }

    public void onPhotoResultMulti(List<Bitmap> multiBitmaps, List<File> multiFiles) {
        this.multiBitmapsNew = multiBitmaps;
        this.multiFilesNew = multiFiles;
        // The batch goes in at the front, in order and ahead of earlier pictures. With two earlier
        // photos and a batch of three, the new files sit at 0 to 2, the earlier ones at 3 and 4,
        // and the add tile at 5.
        picList.addAll(0, multiFilesNew);
        mDatas.addAll(0, multiBitmapsNew);
        mAddMorePicAdapter.notifyDataSetChanged();
    }

    public void sendRequest(int task_id, int task_type, int select, String address, String fee, String feeDianFu, String description, int addNoteType) {
        // select picks the image upload key and addNoteType picks which memo field the description
        // fills; the address and both fee fields are always sent, empty when unused.
        HashMap<String, String> params = new HashMap<>();
        // Numbers are sent as decimal strings; for example, task_id 12 becomes "12".
        params.put("task_id", task_id + "");
        params.put("task_type", task_type + "");
        params.put("repair_address", address);
        params.put("repair_deposit", fee);
        params.put("repair_deposit_later", feeDianFu);
        // An addNoteType outside 1 to 5 sends no memo field.
        switch (addNoteType) {
            case 1:
                params.put("fix_duty_memo", description);
                break;
            case 2:
                params.put("fix_loss_memo", description);
                break;
            case 3:
                params.put("repair_address_memo", description);
                break;
            case 4:
                params.put("repair_deposit_memo", description);
                break;
            case 5:
                params.put("repair_deposit_later_memo", description);
                break;
        }
        HashMap<String, File> fileListBig = new HashMap<>();
        // Each attached file gets its own part name, more_pic_add_note0, more_pic_add_note1 and so
        // on, in list order.
        for (int i = 0; i < picList.size(); i++) {
            fileListBig.put("more_pic_add_note" + i, picList.get(i));
        }
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        //添加图片key,fix_duty_img,fix_loss_img
        String fileKey = "";
        // Any select other than 1 or 2 leaves the key empty.
        if (select == 1) {
            fileKey = "fix_duty_img[]";
        } else if (select == 2) {
            fileKey = "fix_loss_img[]";
        }
        showProgressDialog();
        // Success closes the screen. An error only hides the progress dialog and shows the
        // returned tag text, leaving the form filled for another try.
        IDataSource.LoadDataCallback callback = new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                mActivity.finish();
            }

            @Override
            public void onError(int viewid, String tag) {
                hideProgressDialog();
                MToast.makeText(mContext, tag, Toast.LENGTH_SHORT).show();
            }
        };
        // Both branches post to the same path; files are sent only when picList has entries.
        if (fileListBig.size() > 0) {
            VolleyRequestUtils.requestFiles(params, fileListBig, fileKey, "/car-rear/add-safe-memo", type, callback);
        } else {
            VolleyRequestUtils.requestData(params, "/car-rear/add-safe-memo", type, callback);
        }

    }

}
