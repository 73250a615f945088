/*
 * Receives the full 0/1 selection list after each accepted toggle.
 */
package net.sydevia.task.ui.carMap.activity;

import java.util.List;

public interface MultiChooseListener {
    void itemClick(List<Integer> status);
}
