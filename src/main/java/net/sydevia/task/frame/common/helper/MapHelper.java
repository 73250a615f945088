/*
 * Map utility methods: straight-line distance between two points, reading the location marker out
 * of an AMap by reflection, and choosing a route line texture from a traffic status text.
 */
package net.sydevia.task.frame.common.helper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.lang.reflect.Field;

import net.sydevia.task.R;

/**
 * desc   : 程序内导航相关工具类
 */
public class MapHelper {

    //计算两点间的距离
    public static float getLineDistance (LatLng starpoint,LatLng endpoint){
        return AMapUtils.calculateLineDistance(starpoint,endpoint);
    }


    /**
     * 反射获取位置图标
     * mAMap.a.ac.f
     * @return
     */
    public static Marker getLocationMarker(AMap mAMap) {

        // Reads fields a, ac and f in turn; since getSpecifiedFieldObject returns null for a null
        // object or a failed lookup, a broken link yields null instead of an exception, though a
        // non-Marker value fails the cast.
        Object object = getSpecifiedFieldObject(mAMap,"a");
        Object object1 = getSpecifiedFieldObject(object,"ac");
        Marker locationMarker = (Marker) getSpecifiedFieldObject(object1,"f");
        return locationMarker;
    }

    /**
     * 返回指定名字的成员变量
     *
     * @param object
     * @param fieldName
     * @return
     */
    public static Object getSpecifiedFieldObject(Object object, String fieldName) {
        if (object == null)
            return null;
        Object result = null;
        Class<?> aClass = object.getClass();
        try {
            // getDeclaredField sees only fields declared on the runtime class itself, not
            // inherited ones, so such a name lands in the catch and the method returns null.
            Field field = aClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            result = field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static BitmapDescriptor getTrafficBitmapDescriptor(String status) {
        // Four status texts map to textures 1 to 4; any other text falls back to texture 1, and a
        // null status throws on equals.
        if (status.equals("畅通")) {
            return BitmapDescriptorFactory.fromResource(R.drawable.line_texture1);
        } else if (status.equals("缓行")) {
            return BitmapDescriptorFactory.fromResource(R.drawable.line_texture2);
        } else if (status.equals("拥堵")) {
            return BitmapDescriptorFactory.fromResource(R.drawable.line_texture3);
        } else if (status.equals("严重拥堵")) {
            return BitmapDescriptorFactory.fromResource(R.drawable.line_texture4);
        }
        return BitmapDescriptorFactory.fromResource(R.drawable.line_texture1);
    }



}
