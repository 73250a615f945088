/*
 * Plain holder of a double oil_num, an int oil_id and an img_path list of strings, with no logic.
 * Until they are set these stay 0, 0 and null, and setImg_path keeps the given list itself.
 */
package net.sydevia.task.data;

import java.util.List;

public class AddOilBean {


    private double oil_num;

    private int oil_id;

    private List<String> img_path;

    public double getOil_num() {
        return oil_num;
    }

    public void setOil_num(double oil_num) {
        this.oil_num = oil_num;
    }

    public int getOil_id() {
        return oil_id;
    }

    public void setOil_id(int oil_id) {
        this.oil_id = oil_id;
    }

    public List<String> getImg_path() {
        return img_path;
    }

    public void setImg_path(List<String> img_path) {
        this.img_path = img_path;
    }
}
