/*
 * Gives keyword suggestions for the city fixed at construction. inputTip starts an asynchronous
 * AMap input-tips request limited to that city. onGetInputtips relays the answer to the single
 * PoiSearchListener. Each call builds a new Inputtips, so overlapping requests may answer in any
 * order.
 */
package net.sydevia.task.ui.carMap.map.search;

import android.content.Context;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import java.util.List;

public class PoiSearcher implements Inputtips.InputtipsListener {
    Context mContext;
    PoiSearchListener mPoiSearchListener;
    String mCityCode;

    public interface PoiSearchListener {
        void onTip(int code, List<Tip> list);
    }

    public PoiSearcher(Context context, String cityCode, PoiSearchListener listener) {
        mContext = context;
        mPoiSearchListener = listener;
        mCityCode = cityCode;
    }

    public void inputTip(String newText) {
        //第一个参数表示提示关键字，第二个参数为城市
        InputtipsQuery inputquery = new InputtipsQuery(newText, mCityCode);
        inputquery.setCityLimit(true);//限制在当前城市
        //初始化输入提示搜索
        Inputtips inputTips = new Inputtips(mContext, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // The AMap success code 1000 is rewritten to 0 and the tip list is passed on. On failure
        // the listener gets the raw AMap code with a null list, so callers must check for 0 before
        // reading the list.
        if (rCode == 1000 && mPoiSearchListener != null) {// 正确返回
            mPoiSearchListener.onTip(0, list);
        } else if (mPoiSearchListener != null) {
            mPoiSearchListener.onTip(rCode, null);
        }
    }
}
