/*
 * Carries one EventBus message. The constructors set tag1, tag2 and data in the combinations
 * shown; only tag1 and what can change afterwards.
 */
package net.sydevia.task.frame.base;

/**
 * General EventBus message: tag1 says what happened, tag2 an action text, data a payload and
 * what a sub-kind.
 */
public class BaseEventMsg {

    private int tag1;
    private String tag2;
    private Object data;
    /**
     * No constructor takes what, so it stays 0 unless setWhat is called.
     */
    private int what;

    public BaseEventMsg() {
    }

    public BaseEventMsg(int tag1) {
        this.tag1 = tag1;
    }

    /**
     * This constructor leaves tag1 at 0, so a listener that branches on tag1 sees 0 for text-only
     * messages.
     */
    public BaseEventMsg(String tag2) {
        this.tag2 = tag2;
    }

    public BaseEventMsg(int tag1, Object data) {
        this.tag1 = tag1;
        this.data = data;
    }

    public BaseEventMsg(int tag1, String tag2, Object data) {
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.data = data;
    }

    public int getTag1() {
        return tag1;
    }

    public void setTag1(int tag1) {
        this.tag1 = tag1;
    }

    /**
     * tag2 and data have no setters and are fixed once constructed.
     */
    public String getTag2() {
        return tag2;
    }

    public Object getData() {
        return data;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
