/*
 * Holds a title, a list of picture URLs and a memo, each settable with no checks.
 */
package net.sydevia.task.ui.oil.insurance;

import java.util.List;

/**
 * One titled group of insurance photos with its note.
 */
public class InsuranceBean {

    private String title;
    /**
     * setPicUrls keeps the caller's list itself, so later changes to that list show through
     * getPicUrls; null until set.
     */
    private List<String> picUrls;
    private String memo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
