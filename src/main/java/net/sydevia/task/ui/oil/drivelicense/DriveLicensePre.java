/*
 * Presenter for the driving-licence screen; it installs a vertical list of licence images on the
 * given recycler view.
 */
package net.sydevia.task.ui.oil.drivelicense;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BasePresenter;
import net.sydevia.task.frame.base.UI;

public class DriveLicensePre extends BasePresenter {

    private BaseActivity mActivity;
    private Context mContext;
    public DriveLicensePre(final Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui);
        mContext=context;
        mActivity=activity;
    }
   public void initRecy(RecyclerView recyclerView,List<String> data){
        // A null recycler view is skipped silently and no adapter is created.
        if(recyclerView!=null){
            DriveLicenseAdapter adapter=new DriveLicenseAdapter(mContext,data);
            // A plain LinearLayoutManager gives a vertical, single-column list.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
        }
   }
}
