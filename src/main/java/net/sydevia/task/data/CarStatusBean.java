/*
 * Serializable holder of one commends string list; its getter returns the very list instance the
 * setter stored.
 */
package net.sydevia.task.data;

import java.io.Serializable;
import java.util.List;

public class CarStatusBean implements Serializable {

    private List<String> commends;

    public List<String> getCommends() {
        return commends;
    }

    public void setCommends(List<String> commends) {
        this.commends = commends;
    }
}
