/*
 * Wraps a list of MerterPanelBean entries in its data field on top of Base, and prints that list
 * in toString.
 */
package com.melretia.healthy.bean;

import java.util.List;

public class MerterPanelBeans extends Base {
    private List<MerterPanelBean> data;

    public List<MerterPanelBean> getData() {
        return data;
    }

    public void setData(List<MerterPanelBean> data) {
        this.data = data;
    }

    /**
     * This is the only constructor, so every instance must be created with a list, which is kept
     * as given.
     */
    public MerterPanelBeans(List<MerterPanelBean> data) {
        super();
        this.data = data;
    }

    /**
     * Prints the list through its own toString.
     */
    @Override
    public String toString() {
        return "MerterPanelBeans [data=" + data + "]";
    }

}
