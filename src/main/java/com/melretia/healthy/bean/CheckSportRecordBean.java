/*
 * Holds one sport record as strings (id, finish flag, member id, sport item and sport time) on top
 * of Base, with getters, setters and a toString for logging.
 */
package com.melretia.healthy.bean;

public class CheckSportRecordBean extends Base {
    private String id;
    private String isfinish;
    private String memberid;
    private String sportitem;
    private String sporttime;
    /**
     * Leaves every field null until the setters fill it.
     */
    public CheckSportRecordBean(){}
    
    /**
     * All five parameters are strings, so the compiler cannot catch swapped arguments; callers
     * must follow the order id, isfinish, memberid, sportitem, sporttime.
     */
    public CheckSportRecordBean(String id, String isfinish, String memberid,
			String sportitem, String sporttime) {
		super();
		this.id = id;
		this.isfinish = isfinish;
		this.memberid = memberid;
		this.sportitem = sportitem;
		this.sporttime = sporttime;
	}

	public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getIsfinish() {
        return isfinish;
    }
    public void setIsfinish(String isfinish) {
        this.isfinish = isfinish;
    }
    public String getMemberid() {
        return memberid;
    }
    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }
    public String getSportitem() {
        return sportitem;
    }
    public void setSportitem(String sportitem) {
        this.sportitem = sportitem;
    }
    public String getSporttime() {
        return sporttime;
    }
    public void setSporttime(String sporttime) {
        this.sporttime = sporttime;
    }
    /**
     * Lists all five fields except Base's; unset fields print as "null".
     */
    @Override
	public String toString() {
		return "CheckSportRecordBean [id=" + id + ", isfinish=" + isfinish
				+ ", memberid=" + memberid + ", sportitem=" + sportitem
				+ ", sporttime=" + sporttime + "]";
	}
   
}
