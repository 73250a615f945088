/*
 * Holds a list of command strings and returns them converted through CheckoutData.transDatas, or
 * null when the list is null or empty.
 */
package net.sydevia.task.data;

import java.util.List;

import net.sydevia.task.frame.common.bluetooth.CheckoutData;

public class CmdControlBean {

    private List<String> commends;

    public List<String> getCommends() {
        return commends;
    }

    public void setCommends(List<String> commends) {
        this.commends = commends;
    }

    public List<String> getExcuteCommends() {
        if (commends != null && commends.size() > 0){
            return CheckoutData.transDatas(commends);
        } else {
            return null;
        }
    }
}
