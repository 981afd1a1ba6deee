/*
 * Holds one sport record for a member: an optional friend id, time code, minutes, item code,
 * finish flag and id, all as strings. SportTableAdapter reads the time and item codes as one-based
 * numbers and the finish flag as "Y" or "N". The two field-setting constructors fill different
 * subsets of the fields.
 */
package com.melretia.healthy.bean;

public class SportBean extends Base {
    private String memberid;
    private String friendid;
    /**
     * A one-based numeric string in the adapter, so "3" selects the third time label.
     */
    private String sporttime;
    private String sportminutes;
    /**
     * A one-based numeric code in the adapter, where "1" also picks the rest icon.
     */
    private String sportitem;
    /**
     * The adapter treats "Y" as finished and "N" as not finished.
     */
    private String isfinish;
    private String id;
    
    /**
     * This five-argument form leaves friendid and sportminutes null.
     */
    public SportBean(String memberid, String sporttime, String sportitem,
			String isfinish, String id) {
		super();
		this.memberid = memberid;
		this.sporttime = sporttime;
		this.sportitem = sportitem;
		this.isfinish = isfinish;
		this.id = id;
	}
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


	/**
	 * Leaves every field null until the setters fill it.
	 */
	public SportBean(){}
	/**
	 * This six-argument form leaves id null; the two constructors differ only in their number of
	 * string arguments.
	 */
	public SportBean(String memberid, String friendid, String sporttime,
			String sportminutes, String sportitem, String isfinish) {
		super();
		this.memberid = memberid;
		this.friendid = friendid;
		this.sporttime = sporttime;
		this.sportminutes = sportminutes;
		this.sportitem = sportitem;
		this.isfinish = isfinish;
	}
	public String getMemberid() {
		return memberid;
	}
	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}
	public String getFriendid() {
		return friendid;
	}
	public void setFriendid(String friendid) {
		this.friendid = friendid;
	}
	public String getSporttime() {
		return sporttime;
	}
	public void setSporttime(String sporttime) {
		this.sporttime = sporttime;
	}
	public String getSportminutes() {
		return sportminutes;
	}
	public void setSportminutes(String sportminutes) {
		this.sportminutes = sportminutes;
	}
	public String getSportitem() {
		return sportitem;
	}
	public void setSportitem(String sportitem) {
		this.sportitem = sportitem;
	}
	public String getIsfinish() {
		return isfinish;
	}
	public void setIsfinish(String isfinish) {
		this.isfinish = isfinish;
	}
	/**
	 * Prints every field except id.
	 */
	@Override
	public String toString() {
		return "SportBean [memberid=" + memberid + ", friendid=" + friendid
				+ ", sporttime=" + sporttime + ", sportminutes=" + sportminutes
				+ ", sportitem=" + sportitem + ", isfinish=" + isfinish + "]";
	}

}
