/*
 * Groups a stop money amount, stop address, fault text and a list of files so they travel as one
 * Serializable object.
 */
package net.sydevia.task.data;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class RefreshParkFeeBean implements Serializable {
    private String stopMoney;
    private String stopAddress;
    private String fault;
    private List<File> fileList;

    /**
     * Stores the given list itself rather than a copy, so later changes to the caller's list show
     * here. Serializing the bean also needs that list to be a serializable implementation.
     */
    public RefreshParkFeeBean(String stopMoney, String stopAddress, String fault, List<File> fileList) {
        this.stopMoney = stopMoney;
        this.stopAddress = stopAddress;
        this.fault = fault;
        this.fileList = fileList;
    }

    public String getStopMoney() {
        return stopMoney;
    }

    public void setStopMoney(String stopMoney) {
        this.stopMoney = stopMoney;
    }

    public String getStopAddress() {
        return stopAddress;
    }

    public void setStopAddress(String stopAddress) {
        this.stopAddress = stopAddress;
    }

    public String getFault() {
        return fault;
    }

    public void setFault(String fault) {
        this.fault = fault;
    }

    public List<File> getFileList() {
        return fileList;
    }

    public void setFileList(List<File> fileList) {
        this.fileList = fileList;
    }
}
