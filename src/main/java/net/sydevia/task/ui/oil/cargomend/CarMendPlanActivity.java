/*
 * Shows one repair plan task and lets the user move it forward. initView reads a TaskBean from the
 * launching Intent and asks CarMendPlanPre for the task detail. updateView then lays out the page
 * by the detail's repair status, hiding, filling or relabelling the bound views. The stored
 * TaskDetailBean is shared state: clickView reads its repair status again to decide what the
 * confirm button does, and gathers the text inputs that the editable statuses leave on screen.
 * Photo picks return through onActivityResult, where picFrom chooses which presenter mode gets
 * them, and a bottom dialog lets the user fill mend_factory from a list.
 */
package net.sydevia.task.ui.oil.cargomend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.frame.widget.LastInputEditText;
import net.sydevia.task.ui.oil.ArrayRecyclerAdapter;
import net.sydevia.task.ui.oil.OnRecyclerItemClickListener;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.MLog;

/**
 * Activity driven by a CarMendPlanPre presenter, which initView creates and which updateView,
 * onActivityResult and clickView call into.
 */
public class CarMendPlanActivity extends BaseActivity<CarMendPlanPre> {
    /**
     * 车牌号
     */
    @BindView(R.id.car_number)
    TextView mCarNumber;
    /**
     * 车辆状态
     */
    @BindView(R.id.state_content)
    TextView mStateContent;
    /**
     * 车辆续航
     */
    @BindView(R.id.xuhang_content)
    TextView mXuhangContent;
    /**
     * 车辆位置
     */
    @BindView(R.id.car_location_content)
    TextView mCarLocationContent;
    /**
     * 维修申请单号
     */
    @BindView(R.id.tv_task_id)
    TextView mTvTaskId;
    /**
     * 维修费用类型
     */
    @BindView(R.id.mend_fee_type)
    TextView mMendFeeType;
    /**
     * 下拉三角
     */
    @BindView(R.id.down_arrow)
    ImageView mDownArrow;
    /**
     * 维修费用及类型选择布局
     */
    @BindView(R.id.mend_fee_type_container)
    RelativeLayout mMendFeeTypeContainer;
    /**
     * 费用预估
     */
    @BindView(R.id.input_fee_yugu)
    LastInputEditText mInputFeeYugu;
    /**
     * 显示维修费用
     */
    @BindView(R.id.yuan_fee)
    TextView mYuanFee;
    /**
     * 维修时间预估
     */
    @BindView(R.id.yugu_mend_time)
    LastInputEditText mYuguMendTime;
    /**
     * 天
     */
    @BindView(R.id.day)
    TextView mDay;
    /**
     * 停车费
     */
    @BindView(R.id.parking_fee_right)
    LastInputEditText mParkingFeeRight;
    /**
     * 元
     */
    @BindView(R.id.yuan_Parking)
    TextView mYuanParking;
    /**
     * 请输入故障描述
     */
    @BindView(R.id.input_fault_description)
    EditText mInputFaultDescription;
    /**
     * 故障描述
     */
    @BindView(R.id.fault_description)
    TextView mFaultDescription;
    /**
     * 维修方案
     */
    @BindView(R.id.topbar)
    FNTopBar mTopbar;
    /**
     * 费用预估
     */
    @BindView(R.id.fee_yugu_left)
    TextView mFeeYuguLeft;
    /**
     * 维修时间预估
     */
    @BindView(R.id.yugu_mend_time_left)
    TextView mYuguMendTimeLeft;
    /**
     * 取消按钮
     */
    @BindView(R.id.cancel)
    TextView mCancel;
    /**
     * 确定按钮
     */
    @BindView(R.id.confirm)
    TextView mConfirm;
    /**
     * 通过照片表现出 车辆损伤
     */
    @BindView(R.id.pic_car_damage)
    public TextView mPicCarDamage;
    /**
     * 只显示出修理照片
     */
    @BindView(R.id.only_show_pic_container)
    RecyclerView mOnlyShowPicContainer;
    /**
     *
     * 照片入口
     */
    @BindView(R.id.add_more_pic_container)
    RecyclerView mAddMorePicContainer;

    /**
     * 维修单号
     */
    private int task_id = 0;
    /**
     * 任务类型
     */
    private int task_type = 0;

    /**
     * Read in onActivityResult: 1 or 2 selects the branch and is passed to the presenter as the
     * last argument, while any other value, including the initial 0, makes a successful result do
     * nothing.
     */
    public int picFrom = 0;
    /**
     * 相册多选压缩后的照片
     */
    private List<Bitmap> multiBitmaps = new ArrayList<>();
    /**
     * Compressed files from one multi-select pick, filled in step with multiBitmaps so the same
     * index in both lists names the same picture; both lists are cleared when a new multi-select
     * result arrives.
     */
    private List<File> multiFiles = new ArrayList<>();
    private int mendFeeTypeInt = 0;
    /**
     *维修厂入口
     */
    @BindView(R.id.mend_factory)
    public TextView mend_factory;
    /**
     * Bottom dialog holding the selectable list; built on the first showGetMendFactory call and
     * reused on every later one.
     */
    private CommonCustomDialog showChewuTypeDialog;
    /**
     * 标识对话框是否显示
     */
    private boolean mIsChewuTypeDialogShow = false;
    /**
     * 确认出场之后的图片展示
     */
    @BindView(R.id.add_more_pic_container_after)
    RecyclerView mAddMorePicContainerAfter;
    /**
     * Read-only list for the end-of-repair pictures; updateView makes it visible only for repair
     * status 7, though initTemp receives it for status 2 as well.
     */
    @BindView(R.id.only_show_pic_container_after)
    RecyclerView mOnlyShowPicContainerAfter;

    /**
     * 拒绝原因布局
     */
    @BindView(R.id.reject_reason_container)
    LinearLayout mRejectReasonContainer;
    /**
     * 显示拒绝原因
     */
    @BindView(R.id.reject_reason)
    TextView mRejectReason;

    @BindView(R.id.tv_pic_before)
    public TextView mTvPicBefore;

    /**
     * Set by updateView, possibly to null; while it is null a confirm tap in clickView does
     * nothing.
     */
    private TaskDetailBean mTaskDetailBean;//从服务器获取的任务详情

    /**
     * 下拉框的条目点击监听
     */
    private OnRecyclerItemClickListener listener = new OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(int position, Object o, int type) {
            // A String item is copied into mend_factory and the dialog is closed; any other item
            // type is only logged and the dialog stays open.
            if (o instanceof String) {
                mend_factory.setText((String) o);
                hideGetMendFactory();
            } else {
                MLog.w("o is not String");
            }
        }

        @Override
        public void onItemLongClick(int position, Object o, int type) {

        }
    };
    /**
     * 页面传入的任务基本信息
     */
    private TaskBean taskBean;
    /**
     * 从照片布局中取出来的addmore的集合
     */
    private List<RecyclerView> mRecyclerViews = new ArrayList<>();

    /**
     * Order matters here: the layout must be set and ButterKnife bound before any view is touched,
     * and the presenter must exist before getDetailTask is called.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_mend_plan);
        ButterKnife.bind(this);
        // The presenter is built with this activity and ui, and is then shared by every later step
        // on this page.
        presenter = new CarMendPlanPre(this, ui, this);
        mTopbar.initBarRight(this, "维修方案", R.mipmap.back);
        // Without extras, task_id and task_type keep their initial 0, and the request below is
        // still sent with those values.
        if (getIntent().getExtras() != null) {
            taskBean = (TaskBean) getIntent().getExtras().getSerializable("data");
            task_id = taskBean.getTask_id();
            task_type = taskBean.getTask_type();
        }

        // This only asks for the detail; the screen is filled once a TaskDetailBean is passed to
        // updateView.
        presenter.getDetailTask(task_id, task_type);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updataUI(int what, String s, Object o) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * 根据任务详情更新界面
     *
     * @param mTaskDetailBean
     */
    public void updateView(TaskDetailBean mTaskDetailBean) {
        // The detail is stored before the null check, so a null argument also clears the copy that
        // clickView relies on, while nothing on screen changes.
        this.mTaskDetailBean = mTaskDetailBean;
        if (this.mTaskDetailBean != null) {
            mCarNumber.setText(this.mTaskDetailBean.getCar_plate());
            if (this.mTaskDetailBean.getCar_info() != null) {
                // StringHelper.getCarStatus turns the numeric status into display text.
                mStateContent.setText(StringHelper.getCarStatus(this.mTaskDetailBean.getCar_info().getStatus()));
                // Appending "" turns the number into a String; TextView.setText(int) would instead
                // look the number up as a string resource id. The same applies to the task id and
                // repair days below.
                mXuhangContent.setText(this.mTaskDetailBean.getCar_info().getRemile() + "");
                mCarLocationContent.setText(this.mTaskDetailBean.getCar_info().getAddress());
            }
            mTvTaskId.setText(this.mTaskDetailBean.getTask_id() + "");
            // Each status branch sets its own mix of visibility, labels and text, and a status
            // with no branch only fills the header fields above. Status 0 is read-only: the inputs
            // give way to their text views and the confirm button is hidden.
            if (this.mTaskDetailBean.getRepair_status() == 0) {
                // Every toggle compares the current visibility first, so a view already in the
                // wanted state is left as it is.
                if (mDownArrow.getVisibility() != View.INVISIBLE) {
                    mDownArrow.setVisibility(View.INVISIBLE);
                }
                if (mMendFeeType.getVisibility() != View.VISIBLE) {
                    mMendFeeType.setVisibility(View.VISIBLE);
                }
                // switchRepairType turns the numeric type into a label; only 5 and 8 have names.
                mMendFeeType.setText(switchRepairType(this.mTaskDetailBean.getRepair_type()));
                mend_factory.setText(this.mTaskDetailBean.getRepair_address());
                if (mInputFeeYugu.getVisibility() != View.GONE) {
                    mInputFeeYugu.setVisibility(View.GONE);
                }
                // In the read-only statuses the amount, days and stop money appear in the unit
                // text views beside the hidden inputs.
                mYuanFee.setText(this.mTaskDetailBean.getRepair_amount());
                if (mYuguMendTime.getVisibility() != View.GONE) {
                    mYuguMendTime.setVisibility(View.GONE);
                }
                mDay.setText(this.mTaskDetailBean.getRepair_days() + "");
                if (mParkingFeeRight.getVisibility() != View.GONE) {
                    mParkingFeeRight.setVisibility(View.GONE);
                }
                mYuanParking.setText(this.mTaskDetailBean.getStop_money());
                if (mInputFaultDescription.getVisibility() != View.GONE) {
                    mInputFaultDescription.setVisibility(View.GONE);
                }
                if (mFaultDescription.getVisibility() != View.VISIBLE) {
                    mFaultDescription.setVisibility(View.VISIBLE);
                }
                mFaultDescription.setText(this.mTaskDetailBean.getRepair_content());
                List<String> task_img = this.mTaskDetailBean.getTask_img();
                // The task pictures go to the display-only list with mode 0; statuses 3, 4 and 6
                // use mode 1 for the end pictures.
                presenter.initPics(task_img, mOnlyShowPicContainer,0);
                if (mAddMorePicContainer.getVisibility() != View.GONE) {
                    mAddMorePicContainer.setVisibility(View.GONE);//不能添加照片
                }

                if (mConfirm.getVisibility() != View.GONE) {
                    mConfirm.setVisibility(View.GONE);
                }

                if (mPicCarDamage.getVisibility() != View.GONE) {
                    mPicCarDamage.setVisibility(View.GONE);
                }

            } else if (this.mTaskDetailBean.getRepair_status() == 1) {
                // Status 1 matches status 0 except that the confirm button stays visible, labelled
                // 开始维修, and clickView sends beginMendRequest for it.
                if (mDownArrow.getVisibility() != View.INVISIBLE) {
                    mDownArrow.setVisibility(View.INVISIBLE);
                }
                if (mMendFeeType.getVisibility() != View.VISIBLE) {
                    mMendFeeType.setVisibility(View.VISIBLE);
                }
                mMendFeeType.setText(switchRepairType(this.mTaskDetailBean.getRepair_type()));
                mend_factory.setText(this.mTaskDetailBean.getRepair_address());
                if (mInputFeeYugu.getVisibility() != View.GONE) {
                    mInputFeeYugu.setVisibility(View.GONE);
                }
                mYuanFee.setText(this.mTaskDetailBean.getRepair_amount());
                if (mYuguMendTime.getVisibility() != View.GONE) {
                    mYuguMendTime.setVisibility(View.GONE);
                }
                mDay.setText(this.mTaskDetailBean.getRepair_days() + "");
                if (mParkingFeeRight.getVisibility() != View.GONE) {
                    mParkingFeeRight.setVisibility(View.GONE);
                }
                mYuanParking.setText(this.mTaskDetailBean.getStop_money());
                if (mInputFaultDescription.getVisibility() != View.GONE) {
                    mInputFaultDescription.setVisibility(View.GONE);
                }
                if (mFaultDescription.getVisibility() != View.VISIBLE) {
                    mFaultDescription.setVisibility(View.VISIBLE);
                }
                mFaultDescription.setText(this.mTaskDetailBean.getRepair_content());
                List<String> task_img = this.mTaskDetailBean.getTask_img();
                presenter.initPics(task_img, mOnlyShowPicContainer,0);
                if (mAddMorePicContainer.getVisibility() != View.GONE) {
                    mAddMorePicContainer.setVisibility(View.GONE);//不能添加照片
                }

                if (mConfirm.getVisibility() != View.VISIBLE) {
                    mConfirm.setVisibility(View.VISIBLE);
                }
                mConfirm.setText("开始维修");

                if (mPicCarDamage.getVisibility() != View.GONE) {
                    mPicCarDamage.setVisibility(View.GONE);
                }

            } else if (this.mTaskDetailBean.getRepair_status() == 2 || this.mTaskDetailBean.getRepair_status() == 7) {//确认出厂,7时显示拒绝原因
                // Status 7 also shows the reject reason. The text is set only when the container
                // was not yet visible, so a second call with a different verify_memo keeps the
                // earlier text.
                if (this.mTaskDetailBean.getRepair_status() == 7) {
                    if (mRejectReasonContainer.getVisibility()!=View.VISIBLE){
                        mRejectReasonContainer.setVisibility(View.VISIBLE);
                        mRejectReason.setText(this.mTaskDetailBean.getVerify_memo());
                    }

                }
                // Statuses 2 and 7 do not hide the fee, days or fault description inputs and
                // prefill them with the stored values, so the user can edit the actual values that
                // clickView reads back on confirm.
                mTopbar.getTextTitle().setText("确认维修方案");
                if (mDownArrow.getVisibility() != View.INVISIBLE) {
                    mDownArrow.setVisibility(View.INVISIBLE);
                }
                if (mMendFeeType.getVisibility() != View.VISIBLE) {
                    mMendFeeType.setVisibility(View.VISIBLE);
                }
                mMendFeeType.setText(switchRepairType(this.mTaskDetailBean.getRepair_type()));
                mend_factory.setText(this.mTaskDetailBean.getRepair_address());
                mInputFeeYugu.setText(this.mTaskDetailBean.getRepair_amount());
                // The left labels change from estimate wording to actual wording in this branch
                // and in the 3, 4 and 6 branch.
                mFeeYuguLeft.setText("实际费用");

                mYuguMendTimeLeft.setText("实际维修周期");
                mYuguMendTime.setText(this.mTaskDetailBean.getRepair_days() + "");
                if (mParkingFeeRight.getVisibility() != View.GONE) {
                    mParkingFeeRight.setVisibility(View.GONE);
                }
                mYuanParking.setText(this.mTaskDetailBean.getStop_money());
                mInputFaultDescription.setText(this.mTaskDetailBean.getRepair_content());
                List<String> task_img = this.mTaskDetailBean.getTask_img();
                presenter.initPics(task_img, mOnlyShowPicContainer,0);
                if (mAddMorePicContainerAfter.getVisibility() != View.VISIBLE) {
                    mAddMorePicContainerAfter.setVisibility(View.VISIBLE);
                }
                mConfirm.setText("确认出厂");
                // Both picture-entry lists go to the presenter with mode 1; status 5 passes only
                // the first list, with mode 2.
                mRecyclerViews.add(mAddMorePicContainer);
                mRecyclerViews.add(mAddMorePicContainerAfter);
                presenter.initAddMorePic(mRecyclerViews,1);

                // The stored end pictures are handed to initTemp for both 2 and 7, but their list
                // is made visible here only for 7.
                if (this.mTaskDetailBean.getRepair_status() == 7) {
                    mOnlyShowPicContainerAfter.setVisibility(View.VISIBLE);
                }
                presenter.initTemp(mOnlyShowPicContainerAfter, this.mTaskDetailBean.getRepair_end_img());
            } else if (this.mTaskDetailBean.getRepair_status() == 3
                    || this.mTaskDetailBean.getRepair_status() == 4
                    || this.mTaskDetailBean.getRepair_status() == 6) {
                // Statuses 3, 4 and 6 are read-only: values show as text, the confirm button is
                // hidden, and the end pictures fill mAddMorePicContainerAfter through initPics
                // with mode 1 rather than through an entry list.
                mTopbar.getTextTitle().setText("确认维修方案");
                if (mDownArrow.getVisibility() != View.INVISIBLE) {
                    mDownArrow.setVisibility(View.INVISIBLE);
                }
                if (mMendFeeType.getVisibility() != View.VISIBLE) {
                    mMendFeeType.setVisibility(View.VISIBLE);
                }
                mMendFeeType.setText(switchRepairType(this.mTaskDetailBean.getRepair_type()));
                mend_factory.setText(this.mTaskDetailBean.getRepair_address());
                if (mInputFeeYugu.getVisibility() != View.GONE) {
                    mInputFeeYugu.setVisibility(View.GONE);
                }
                mYuanFee.setText(this.mTaskDetailBean.getRepair_amount());
                mFeeYuguLeft.setText("实际费用");

                mYuguMendTimeLeft.setText("实际维修周期");
                if (mYuguMendTime.getVisibility() != View.GONE) {
                    mYuguMendTime.setVisibility(View.GONE);
                }
                mDay.setText(this.mTaskDetailBean.getRepair_days() + "");
                if (mParkingFeeRight.getVisibility() != View.GONE) {
                    mParkingFeeRight.setVisibility(View.GONE);
                }
                mYuanParking.setText(this.mTaskDetailBean.getStop_money());
                if (mInputFaultDescription.getVisibility() != View.GONE) {
                    mInputFaultDescription.setVisibility(View.GONE);
                }
                if (mFaultDescription.getVisibility() != View.VISIBLE) {
                    mFaultDescription.setVisibility(View.VISIBLE);
                }
                mFaultDescription.setText(this.mTaskDetailBean.getRepair_content());
                List<String> task_img = this.mTaskDetailBean.getTask_img();
                presenter.initPics(task_img, mOnlyShowPicContainer,0);
                if (mAddMorePicContainer.getVisibility() != View.GONE) {
                    mAddMorePicContainer.setVisibility(View.GONE);
                }

                if (mConfirm.getVisibility() != View.GONE) {
                    mConfirm.setVisibility(View.GONE);
                }

                if (mAddMorePicContainerAfter.getVisibility() != View.VISIBLE) {
                    mAddMorePicContainerAfter.setVisibility(View.VISIBLE);
                }

                List<String> repair_end_img = this.mTaskDetailBean.getRepair_end_img();
                presenter.initPics(repair_end_img, mAddMorePicContainerAfter,1);
            }
            else if (this.mTaskDetailBean.getRepair_status() == 5) {//显示拒绝原因,重新提交
                // Status 5 shows the reject reason under the same visibility guard as 7. Like 2
                // and 7, it leaves fee, days and description editable, but it keeps the estimate
                // labels and ends with 提交, which clickView maps to reSubmit.
                if (mRejectReasonContainer.getVisibility()!=View.VISIBLE){
                    mRejectReasonContainer.setVisibility(View.VISIBLE);
                    mRejectReason.setText(this.mTaskDetailBean.getVerify_memo());
                }
                if (mDownArrow.getVisibility() != View.INVISIBLE) {
                    mDownArrow.setVisibility(View.INVISIBLE);
                }
                if (mMendFeeType.getVisibility() != View.VISIBLE) {
                    mMendFeeType.setVisibility(View.VISIBLE);
                }
                mMendFeeType.setText(switchRepairType(this.mTaskDetailBean.getRepair_type()));
                mend_factory.setText(this.mTaskDetailBean.getRepair_address());
                mInputFeeYugu.setText(this.mTaskDetailBean.getRepair_amount());
                mYuguMendTime.setText(this.mTaskDetailBean.getRepair_days() + "");
                if (mParkingFeeRight.getVisibility() != View.GONE) {
                    mParkingFeeRight.setVisibility(View.GONE);
                }

                if (mPicCarDamage.getVisibility() != View.GONE) {
                    mPicCarDamage.setVisibility(View.GONE);
                }

                mYuanParking.setText(this.mTaskDetailBean.getStop_money());
                mInputFaultDescription.setText(this.mTaskDetailBean.getRepair_content());
                List<String> task_img = this.mTaskDetailBean.getTask_img();
                presenter.initPics(task_img, mOnlyShowPicContainer,0);
                mRecyclerViews.add(mAddMorePicContainer);
                presenter.initAddMorePic(mRecyclerViews,2);
                mConfirm.setText("提交");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request code 5 reaches onPhotoResult with false and
        // 6 with true, code 4 carries an Album multi-select, and any other code is ignored.
        if (resultCode == RESULT_OK) {
            // picFrom, not the request code, decides which presenter mode, 1 or 2, receives the
            // pictures.
            switch (picFrom) {
                case 1:
                    if (requestCode == 5) {
                        presenter.onPhotoResult(false, data,1);
                    } else if (requestCode == 6) {
                        presenter.onPhotoResult(true, data,1);
                    } else if (requestCode == 4) {
                        //相册多选的图片
                        List<String> pathList = Album.parseResult(data);
                        // Clearing drops the previous pick's pictures so that the presenter gets
                        // only this batch.
                        if (multiBitmaps != null) {
                            multiBitmaps.clear();
                        }
                        if (multiFiles != null) {
                            multiFiles.clear();
                        }
                        //逐张压缩选中的图片,最后一张完成后统一交给presenter
                        for (int i = 0; i < pathList.size(); i++) {
                            File file = new File(pathList.get(i));
                            // finalI copies the loop index into an effectively final local that
                            // the anonymous callback can capture.
                            int finalI = i;
                            // Each selected file is compressed with 200 as the size argument, and
                            // the result arrives through the callback instead of a return value.
                            new CameraResultUtils(this).compressPicSize(file, 200, new CameraResultUtils.OnSuccessListener() {
                                @Override
                                public void onSuccess(File file) {
                                    // The file and its bitmap are appended in the same callback,
                                    // which keeps the two lists aligned. BitmapFactory.decodeFile
                                    // returns null for a file it cannot decode, and that null is
                                    // added as it is.
                                    multiFiles.add(file);
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                                    multiBitmaps.add(bitmap);
                                    // The hand-off happens in the callback of the last index.
                                    // Example: with three paths, the callbacks for i = 0, 1 and 2
                                    // each add one entry, and the one for i = 2 passes the lists
                                    // on. With an empty selection no callback is created and the
                                    // presenter is never called.
                                    if (finalI == pathList.size() - 1) {
                                        presenter.onPhotoResultMulti(multiBitmaps, multiFiles, 1);
                                    }
                                }
                            });
                        }

                    }
                    break;
                case 2:
                    // Case 2 repeats case 1 but passes mode 2 to the presenter.
                    if (requestCode == 5) {
                        presenter.onPhotoResult(false, data,2);
                    } else if (requestCode == 6) {
                        presenter.onPhotoResult(true, data,2);
                    } else if (requestCode == 4) {
                        List<String> pathList = Album.parseResult(data);
                        if (multiBitmaps != null) {
                            multiBitmaps.clear();
                        }
                        if (multiFiles != null) {
                            multiFiles.clear();
                        }
                        for (int i = 0; i < pathList.size(); i++) {
                            File file = new File(pathList.get(i));
                            int finalI = i;
                            // A new CameraResultUtils is made for each file, as in case 1.
                            CameraResultUtils cameraResultUtils = new CameraResultUtils(this);
                            cameraResultUtils.compressPicSize(file, 200, new CameraResultUtils.OnSuccessListener() {
                                @Override
                                public void onSuccess(File file) {
                                    multiFiles.add(file);
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                                    multiBitmaps.add(bitmap);
                                    if (finalI == pathList.size() - 1) {
                                        presenter.onPhotoResultMulti(multiBitmaps, multiFiles, 2);
                                    }
                                }
                            });
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void clickView(@NonNull View view) {
        // cancel closes the page; confirm acts on the repair status of the stored detail.
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.confirm:
                // With no detail loaded, the tap is ignored. Statuses 0, 3, 4 and 6 have no case
                // here, and updateView hides their confirm button.
                if (mTaskDetailBean != null) {
                    switch (mTaskDetailBean.getRepair_status()) {
                        case 1://点击"开始维修"
                            // These locals shadow the fields and take the id and type from the
                            // loaded detail, not from the intent.
                            int task_id = mTaskDetailBean.getTask_id();
                            int task_type = mTaskDetailBean.getTask_type();
                            presenter.beginMendRequest(task_id, task_type);

                            break;
                        case 2://点击"确认出厂"
                        // Status 7 falls through to 2, so a rejected exit is sent again through
                        // confirmOutFactory.
                        case 7://重新提交
                            //重新提交,调用确认出厂的接口
                            int task_id1 = mTaskDetailBean.getTask_id();
                            int task_type1 = mTaskDetailBean.getTask_type();
                            // trim makes whitespace-only input count as empty; for example, "  "
                            // becomes "" and triggers the matching toast.
                            String yonghuFaultDescription = mInputFaultDescription.getText().toString().trim();
                            // yonghuYuguDayString is read from mInputFeeYugu, the fee field, and
                            // is the first value checked.
                            String yonghuYuguDayString = mInputFeeYugu.getText().toString().trim();
                            String yuguMendTimeString = mYuguMendTime.getText().toString().trim();
                            // The checks run in order: fee, then days, then description. The first
                            // empty one shows its message and returns, so each tap shows at most
                            // one message.
                            if (TextUtils.isEmpty(yonghuYuguDayString)) {
                                MToast.makeText(this, "请先完善实际费用信息", 0).show();
                                return;
                            }
                            if (TextUtils.isEmpty(yuguMendTimeString)) {
                                MToast.makeText(this, "请先完善实际维修周期信息", 0).show();
                                return;
                            }
                            if (TextUtils.isEmpty(yonghuFaultDescription)) {
                                MToast.makeText(this, "请先完善故障描述信息", 0).show();
                                return;
                            }
                            presenter.confirmOutFactory(task_id1, task_type1, yonghuFaultDescription, yonghuYuguDayString, yuguMendTimeString);
                            break;
                        // Status 5 runs the same three checks with estimate wording and sends
                        // reSubmit instead of confirmOutFactory.
                        case 5://点击"提交"
                            int task_id2 = mTaskDetailBean.getTask_id();
                            int task_type2 = mTaskDetailBean.getTask_type();
                            String yonghuFaultDescription2 = mInputFaultDescription.getText().toString().trim();
                            String yonghuYuguDayString2 = mInputFeeYugu.getText().toString().trim();
                            String yuguMendTimeString2 = mYuguMendTime.getText().toString().trim();
                            if (TextUtils.isEmpty(yonghuYuguDayString2)) {
                                MToast.makeText(this, "请先完善预估费用信息", 0).show();
                                return;
                            }
                            if (TextUtils.isEmpty(yuguMendTimeString2)) {
                                MToast.makeText(this, "请先完善预估维修周期信息", 0).show();
                                return;
                            }
                            if (TextUtils.isEmpty(yonghuFaultDescription2)) {
                                MToast.makeText(this, "请先完善故障描述信息", 0).show();
                                return;
                            }
                            presenter.reSubmit(task_id2, task_type2, yonghuFaultDescription2, yonghuYuguDayString2, yuguMendTimeString2);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * The dialog is built only on the first call, and the adapter is set during that build. Data
     * passed on later calls is therefore ignored, and null data on the first call leaves the list
     * with no adapter for good. Every call shows the dialog and marks it as shown.
     */
    public void showGetMendFactory(List<String> data) {
        if (showChewuTypeDialog == null) {
            showChewuTypeDialog = new CommonCustomDialog.Builder(this)
                    .setView(R.layout.chewu_task_type_dialog)//设置dialog布局
                    .setGravity(Gravity.BOTTOM)
                    .setLightLev(0.6f)
                    .setStyle(R.style.dialogAnimCommon)
                    .setMatchWidth(true)
                    .build();
            // The list is looked up inside the dialog's own view, not in the activity layout.
            RecyclerView recyclerView = (RecyclerView) showChewuTypeDialog.getView().findViewById(R.id.type_task_dialog);
            if (data != null) {
                ArrayRecyclerAdapter arrayRecyclerAdapter = new ArrayRecyclerAdapter(this, data);
                // listener copies the tapped String into mend_factory and closes the dialog.
                arrayRecyclerAdapter.setListener(listener);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(arrayRecyclerAdapter);
            }
        }
        showChewuTypeDialog.show();
        mIsChewuTypeDialogShow = true;
    }

    /**
     * 隐藏确定维修点列表
     */
    private void hideGetMendFactory() {
        // The flag keeps a dialog that was never shown from being dismissed, and clearing it makes
        // a second call do nothing until showGetMendFactory runs again.
        if (showChewuTypeDialog != null && mIsChewuTypeDialogShow) {
            showChewuTypeDialog.dismiss();
            mIsChewuTypeDialogShow = false;
        }
    }

    /**
     * Maps a repair type code to its label: 5 and 8 are named, and any other code, for example 3,
     * gives "-".
     */
    private String switchRepairType(int MendType) {
        String mend_type = "-";
        switch (MendType) {
            case 5:
                mend_type = "无费用维修";
                break;
            case 8:
                mend_type = "自费维修";
                break;
        }
        return mend_type;
    }
}
