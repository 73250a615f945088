/*
 * Holds one boolean flag, false until set, exposed through a plain getter and setter.
 */
package net.sydevia.task.ui.eventbus;

public class CameraIsReady {

    private boolean cameraIsReady;

    public boolean isCameraIsReady() {
        return cameraIsReady;
    }

    public void setCameraIsReady(boolean cameraIsReady) {
        this.cameraIsReady = cameraIsReady;
    }
}
