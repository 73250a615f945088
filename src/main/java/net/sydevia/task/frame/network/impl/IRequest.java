/*
 * Contract for one configurable network request. Setters and adders collect CSRF and cache flags,
 * string parameters, bitmaps, files and a timeout, send dispatches the request, and cancelReq
 * aborts it; the helpers in VolleyRequestUtils make all configuration calls before send.
 */
package net.sydevia.task.frame.network.impl;

import java.util.HashMap;
import java.util.List;

import net.sydevia.task.frame.network.request.BitmapUploadBean;
import net.sydevia.task.frame.network.request.FileUploadBean;

public interface IRequest {
    //设置是否需要Csrf校验
    void setNeedCsrf(boolean needCsrf);

    //设置是否需要缓存
    void setCache(boolean needCache);

    //添加hashMap的参数
    void addMapParams(HashMap<String, String> params);

    //添加参数
    void addParam(String k, String v);

    //添加bitmap文件
    void addBitmap(BitmapUploadBean bean);

    //添加bitmap列表文件
    void addBitmapList(List<BitmapUploadBean> list);

    //添加文件
    void addFile(FileUploadBean fileUploadBean);

    //添加文件列表
    void addFiles(List<FileUploadBean> list);

    //设置超时时间
    void setTimeOutMills(int timeOutMills);

    //取消请求
    void cancelReq();

    //发送请求
    void send();
}
