/*
 * Pairs an oil_id with a list of image path strings in gun_plate_img_path. Both are plain fields
 * with no checks, and the list may be null.
 */
package net.sydevia.task.data;

import java.util.List;

public class SaveGunBean {
    private int oil_id;
    private List<String> gun_plate_img_path;

    public int getOil_id() {
        return oil_id;
    }

    public void setOil_id(int oil_id) {
        this.oil_id = oil_id;
    }

    public List<String> getGun_plate_img_path() {
        return gun_plate_img_path;
    }

    public void setGun_plate_img_path(List<String> gun_plate_img_path) {
        this.gun_plate_img_path = gun_plate_img_path;
    }
}
