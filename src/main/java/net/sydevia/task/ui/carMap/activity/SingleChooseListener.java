/*
 * Receives the tapped position and the adapter's from value on each tap.
 */
package net.sydevia.task.ui.carMap.activity;

public interface SingleChooseListener {
    void itemClick(int i, int from);
}
