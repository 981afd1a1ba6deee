/*
 * Gson fills this object from the server's JSON by field name. Every field is a String, including
 * count and score, so callers convert them; AllTestFragment, for example, calls Integer.valueOf on
 * type.
 */
package com.melretia.healthy.bean;

/**
 * One stored questionnaire result. In the per-type totals (HttpPath.HEALTH_TEST) only type and count
 * (how many assessments of that type were taken) are set.
 */
public class HealthTest {
	/**
	 * In the totals, type must be "1" to "6". AllTestFragment uses type minus one as an index into
	 * its six count views.
	 */
	private String type;
	private String healthindicator;
	private String result;
	private String score;
	private String createtime;
	private String count;

	public String getType() {
		return type;
	}

	public String getHealthindicator() {
		return healthindicator;
	}

	public String getResult() {
		return result;
	}

	public String getScore() {
		return score;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getCount() {
		return count;
	}
}
