package net.sydevia.task.data;

import java.util.List;

/**
 * Photos already taken of one car part; p_id is CarInspect's pid.
 */
public class InspectCarPicBean {

    private int p_id;
    private List<String> imgs;

    public int getP_id() {
        return p_id;
    }

    public void setP_id(int p_id) {
        this.p_id = p_id;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }
}
