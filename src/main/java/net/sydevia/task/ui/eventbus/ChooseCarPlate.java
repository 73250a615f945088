package net.sydevia.task.ui.eventbus;

import net.sydevia.task.data.SearchCarBean;

/**
 * Event posted when a plate search result is tapped; from tells the screens apart.
 */
public class ChooseCarPlate {

    private SearchCarBean searchCarBean;
    private int from;

    public SearchCarBean getSearchCarBean() {
        return searchCarBean;
    }

    public void setSearchCarBean(SearchCarBean searchCarBean) {
        this.searchCarBean = searchCarBean;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
