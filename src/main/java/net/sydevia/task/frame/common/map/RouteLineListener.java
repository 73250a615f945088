/*
 * Callback for a finished route search; the distance and duration arrive as truncated ints.
 */
package net.sydevia.task.frame.common.map;

import com.amap.api.services.route.Path;

public interface RouteLineListener {

    /**
     * 查询结束
     */
    void onCalculateFinish(int statuCode, int distance, int duration, Path path);
}
