// Stand-in for the AMap SDK (search): an input-tips request (keyword, city).
package com.amap.api.services.help;

public class InputtipsQuery {
    private boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
    }

    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }
}
