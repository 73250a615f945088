/*
 * Receives label strings from the label adapters: deletions from LabelAdapter and choices from
 * LabelChooseAdapter.
 */
package net.sydevia.task.ui.oil.cardetail;

public interface LabelDeleteListener {
    void onDeleteLabelCallBack(String label);

    void onChooseLabelCallBack(String label);
}
