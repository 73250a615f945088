/*
 * Holds one int, tag1, which stays 0 until setTag1 is called.
 */
package net.sydevia.task.data;

public class BlueToothDisconnect {

    private int tag1;

    public int getTag1() {
        return tag1;
    }

    public void setTag1(int tag1) {
        this.tag1 = tag1;
    }
}
