package net.sydevia.task.data;

/**
 * Event asking the use-car screen to reload its task; from says who asked.
 */
public class RefreshBean {

    private int from;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
