/*
 * Carries a result Intent with two flags, front side and gallery source, through plain getters and
 * setters; nothing is checked, so fields stay null or false until set.
 */
package net.sydevia.task.ui.main.auth;

import android.content.Intent;

public class IdentityEvent {

    private boolean isFront;
    private boolean gallery;
    private Intent data;


    public boolean isFront() {

        return isFront;
    }

    public void setFront(boolean front) {
        isFront = front;
    }

    public boolean isGallery() {
        return gallery;
    }

    public void setGallery(boolean gallery) {
        this.gallery = gallery;
    }

    public Intent getData() {
        return data;
    }

    public void setData(Intent data) {
        this.data = data;
    }
}
