/*
 * Contract for a source that passes a float degree value to registered listeners, with pause and
 * resume controls.
 */
package net.sydevia.task.ui.carMap.map.location;

public interface ISensorManager {
    void addSensorListener(SensorListener listener);
    void removeSensorListener(SensorListener listener);
    void pause();
    void resume();

    interface SensorListener {
        void onSensorChanged(float degree);
    }
}
