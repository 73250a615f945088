/*
 * A mutable pair of strings with plain getters and setters; both start null and neither setter
 * checks its argument.
 */
package net.sydevia.task.ui.oil.dispatch;

/**
 * One label/value row of a history list.
 */
public class HistoryBean {

    private String leftContent;
    private String rightContent;

    public String getLeftContent() {
        return leftContent;
    }

    public void setLeftContent(String leftContent) {
        this.leftContent = leftContent;
    }

    public String getRightContent() {
        return rightContent;
    }

    public void setRightContent(String rightContent) {
        this.rightContent = rightContent;
    }
}
