/*
 * Pairs the started wash record's int id with a place string; clean_id stays 0 until set.
 */
package net.sydevia.task.data;

/**
 * The wash record started by /task/clean-car-v2.
 */
public class WashCarBean {

    private int clean_id;
    private String car_place;

    public int getClean_id() {
        return clean_id;
    }

    public void setClean_id(int clean_id) {
        this.clean_id = clean_id;
    }

    public String getCar_place() {
        return car_place;
    }

    public void setCar_place(String car_place) {
        this.car_place = car_place;
    }
}
