/*
 * Holds a result Intent and a front-side flag; until the setters run they read as null and false.
 */
package net.sydevia.task.ui.main.auth;

import android.content.Intent;

public class IdentityIdEvent {

    private Intent data;
    private boolean isFront;


    public Intent getData() {
        return data;
    }

    public void setData(Intent data) {
        this.data = data;
    }

    public boolean isFront() {
        return isFront;
    }

    public void setFront(boolean front) {
        isFront = front;
    }
}
