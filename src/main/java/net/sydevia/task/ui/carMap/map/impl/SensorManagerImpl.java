/*
 * Reads the device orientation sensor, adjusts the heading by the screen rotation, and passes
 * heading changes to registered listeners. resume and pause register and unregister this object
 * with the system sensor service. An event is dropped if less than 200 ms have passed since the
 * last notification, or if the heading moved by less than 3 degrees.
 */
package net.sydevia.task.ui.carMap.map.impl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.concurrent.CopyOnWriteArrayList;

import net.sydevia.task.frame.base.BaseApplication;
import net.sydevia.task.ui.carMap.map.location.ISensorManager;
import net.sydevia.task.utils.PhoneInfoUtil;

public class SensorManagerImpl implements SensorEventListener, ISensorManager {
    private Context mContext;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private Float mAngle = 0f;
    private CopyOnWriteArrayList<SensorListener> fnSensorListeners;
    private long lastTime;
    /**
     * Minimum milliseconds between notifications. lastTime only advances when listeners are
     * notified, so ignored small changes do not delay the next notification.
     */
    private final int TIME_SENSOR = 200;

    public SensorManagerImpl() {
        mContext = BaseApplication.getApp();
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        fnSensorListeners = new CopyOnWriteArrayList<>();
    }

    @Override
    public void resume() {
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void pause() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void addSensorListener(SensorListener sensorListener) {
        if (!fnSensorListeners.contains(sensorListener)) {
            fnSensorListeners.add(sensorListener);
        }
    }

    @Override
    public void removeSensorListener(SensorListener sensorListener) {
        if (fnSensorListeners.contains(sensorListener)) {
            fnSensorListeners.remove(sensorListener);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastTime < TIME_SENSOR) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {

            // Java's % keeps the sign, so the sum falls in (-360, 360); the lines below fold it
            // into -180..180. For example, 350 becomes -10.
            float angle = (event.values[0] + PhoneInfoUtil.getScreenRotationOnPhone(mContext)) % 360F;
            if (angle > 180)
                angle -= 360;
            else if (angle < -180)
                angle += 360;
            // 角度变化小于3度时忽略
            if (Math.abs(mAngle - angle) < 3.0) {

            } else {
                mAngle = Float.isNaN(angle) ? 0 : angle;
                if (fnSensorListeners != null && fnSensorListeners.size() > 0) {
                    try {
                        for (SensorListener sensorListener : fnSensorListeners) {
                            // Listeners receive the negated heading, so the -10 from the example
                            // above is passed as 10. The try wraps the whole loop, so an exception
                            // from one listener means the listeners after it miss that update.
                            sensorListener.onSensorChanged(-mAngle);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                lastTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
