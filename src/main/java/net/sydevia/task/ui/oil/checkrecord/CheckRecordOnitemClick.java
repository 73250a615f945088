/*
 * Single-method callback that hands over a list of integers.
 */
package net.sydevia.task.ui.oil.checkrecord;

import java.util.List;

public interface CheckRecordOnitemClick {
    void itemClick(List<Integer> integer);
}
