/*
 * A plain, mutable holder of four fields with getters and setters and no checks, so a posted
 * instance carries whatever its sender set; reason is null and the numbers are zero until set.
 */
package net.sydevia.task.ui.oil.changecar;

/**
 * A reason row's check state; also posted as the event when a row is toggled.
 */
public class ChooseBean {

    /**
     * Starts false, so a new bean reads as unchecked until setHasChoose(true) is called.
     */
    private boolean hasChoose;
    private int position;
    private int from;
    private String reason;

    public boolean isHasChoose() {
        return hasChoose;
    }

    public void setHasChoose(boolean hasChoose) {
        this.hasChoose = hasChoose;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
