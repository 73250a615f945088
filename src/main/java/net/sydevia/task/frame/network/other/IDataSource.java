/*
 * Data source contract: loadData takes a raw parameter map and reports either a value or an error
 * code and message through LoadDataCallback.
 */
package net.sydevia.task.frame.network.other;

import java.util.HashMap;

public interface IDataSource<V> {


    void loadData(HashMap params,LoadDataCallback<V> callback);

    void cancel();

    interface LoadDataCallback<V> {
        void onDataLoaded(V v);

        void onError(int errCode,String err);
    }
}
