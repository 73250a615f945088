/*
 * Holds the chosen station's name and a time value. oil_time is a long and stays 0 until set, so 0
 * also stands for "no time given".
 */
package net.sydevia.task.data;

/**
 * The fuel station chosen for a task (/task/select-oil-station).
 */
public class OilStationBean {

    private String station_name;
    private long oil_time;

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public long getOil_time() {
        return oil_time;
    }

    public void setOil_time(long oil_time) {
        this.oil_time = oil_time;
    }
}
