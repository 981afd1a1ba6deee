/*
 * Holds one blood reading with an id, high and low pressure, heart rate and record time, on top of
 * whatever Base carries.
 */
package com.melretia.healthy.bean;

public class Blood extends Base {

	private String id;
	/**
	 * The readings are kept as strings, so any numeric comparison or arithmetic must parse them
	 * first.
	 */
	private String highblood;
	private String lowblood;
	private String heartrate;
	private String recordtime;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getHighblood() {
		return highblood;
	}
	public void setHighblood(String highblood) {
		this.highblood = highblood;
	}
	public String getLowblood() {
		return lowblood;
	}
	public void setLowblood(String lowblood) {
		this.lowblood = lowblood;
	}
	public String getHeartrate() {
		return heartrate;
	}
	public void setHeartrate(String heartrate) {
		this.heartrate = heartrate;
	}
	public String getRecordtime() {
		return recordtime;
	}
	public void setRecordtime(String recordtime) {
		this.recordtime = recordtime;
	}
	
}
