/*
 * Wraps a single list of OpPersonBean entries under opList, null until set.
 */
package net.sydevia.task.data;

import java.util.List;

public class OpPersonOriginBean {
    private List<OpPersonBean> opList;

    public List<OpPersonBean> getOpList() {
        return opList;
    }

    public void setOpList(List<OpPersonBean> opList) {
        this.opList = opList;
    }
}
