/*
 * Wraps a list of SportBean records in its data field; the constructor and setter keep the list
 * they are given.
 */
package com.melretia.healthy.bean;

import java.util.List;

public class CheckSportRecordBeans extends Base {
    private List<SportBean> data;
    
    public List<SportBean> getData() {
        return data;
    }
    public void setData(List<SportBean> data) {
        this.data = data;
    }
    /**
     * Keeps the given list itself, not a copy.
     */
    public CheckSportRecordBeans(List<SportBean> data) {
		super();
		this.data = data;
	}
    /**
     * Leaves data null until setData is called.
     */
    public CheckSportRecordBeans(){}
	/**
	 * The list's own toString prints each SportBean through SportBean.toString.
	 */
	@Override
	public String toString() {
		return "CheckSportRecordBeans [data=" + data + "]";
	}
    
   
}
