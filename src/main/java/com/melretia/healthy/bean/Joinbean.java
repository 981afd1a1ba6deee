/*
 * Pairs a member id with an activity id, both strings, on top of Base's fields.
 */
package com.melretia.healthy.bean;

public class Joinbean extends Base {
    private String memberid;
    private String activityid;
    public String getMemberid() {
        return memberid;
    }
    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }
    public String getActivityid() {
        return activityid;
    }
    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }
    /**
     * Both arguments are strings, so swapped ids would compile; memberid comes first.
     */
    public Joinbean(String memberid, String activityid) {
		super();
		this.memberid = memberid;
		this.activityid = activityid;
	}
    /**
     * Leaves both ids null until the setters fill them.
     */
    public Joinbean(){}
	/**
	 * Prints both ids; an unset id shows as "null".
	 */
	@Override
	public String toString() {
		return "Joinbean [memberid=" + memberid + ", activityid=" + activityid
				+ "]";
	}
    

}
