/*
 * Gson fills one report from the list reply. The report and its Imglist entries are all
 * Serializable, so a whole report can travel between screens in an Intent extra.
 */
package com.melretia.healthy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A health report (type 1 check-up, 2 lab sheet, 3 prescription) with its images.
 */
public class Report implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Kept and compared as a string; AssaySheetFragment requests type "2" as text.
	 */
	private String reporttype;
	private String checktime;
	private String physicalexam;
	private String remark;
	private String createtime;
	private String imgpath;
	private List<Imglist> imglist;

	public String getId() {
		return id;
	}

	public String getReporttype() {
		return reporttype;
	}

	public String getChecktime() {
		return checktime;
	}

	public String getPhysicalexam() {
		return physicalexam;
	}

	public String getRemark() {
		return remark;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getImgpath() {
		return imgpath;
	}

	public List<Imglist> getImglist() {
		return imglist;
	}
}
