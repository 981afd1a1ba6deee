/*
 * Holds the absolute URL of every server endpoint the app posts to, as public static Strings
 * grouped by module: health assessment, users, friends, records, reports, blood, sugar, BMI, sport
 * and version. Callers pass one of these with a parameter map to HttpResponseUtils.postJson, as
 * the report fragments do with RECORD_LIST. The fields are not final, so any code can reassign one
 * at runtime and every later request would use the new value. Every URL repeats the same host and
 * path prefix, so moving servers means editing each entry.
 */
package com.melretia.healthy.net;

public class HttpPath {

	// 健康评估
	public static String USER_HEALTH_TEST = "http://app.clinic-portal.example/healthy/crm/assess/list.htm";
	/**
	 * Posts a new assessment, while USER_HEALTH_TEST and HEALTH_TEST read the per-user list and
	 * the full list.
	 */
	public static String ADD_HEALTH_TEST = "http://app.clinic-portal.example/healthy/crm/assess/add.htm";
	public static String HEALTH_TEST = "http://app.clinic-portal.example/healthy/crm/assess/listall.htm";
	/**
	 * Same URL as ADD_REPORT below; either name reaches the same endpoint.
	 */
	public static String ADDREPORT = "http://app.clinic-portal.example/healthy/crm/report/add.htm";
	// 用户模块
	public static String USER_REGISTER = "http://app.clinic-portal.example/healthy/crm/user/register.htm";
	/**
	 * Name kept as spelled; it targets the mobile-validation endpoint of the user module.
	 */
	public static String USER_VALIR_MOBILE = "http://app.clinic-portal.example/healthy/crm/user/validmobile.htm";
	public static String GET_CODE = "http://app.clinic-portal.example/healthy/crm/user/getcode.htm";
	public static String JOIN_ADDRESS = "http://app.clinic-portal.example/healthy/crm/activity/join.htm";
	public static String ADD_SUGAR = "http://app.clinic-portal.example/healthy/crm/sugar/add.htm";
	public static String USER_LOGIN = "http://app.clinic-portal.example/healthy/crm/user/login.htm";
	public static String GET_PASS = "http://app.clinic-portal.example/healthy/crm/user/getpassword.htm";
	public static String LIST_SUGAR = "http://app.clinic-portal.example/healthy/crm/sugar/list.htm";
	/**
	 * Name kept as spelled; it reads the friend list.
	 */
	public static String LISE_FRIEND = "http://app.clinic-portal.example/healthy/crm/friend/friends.htm";
	public static String USER_BY_MOBILE = "http://app.clinic-portal.example/healthy/crm/user/bymobile.htm";
	public static String ADD_FRIEND = "http://app.clinic-portal.example/healthy/crm/friend/apply.htm";
	public static String ACCEPT_FRIEND = "http://app.clinic-portal.example/healthy/crm/friend/accept.htm";
	public static String CONCERR_FRIEND = "http://app.clinic-portal.example/healthy/crm/friend/concern.htm";
	/**
	 * Reads record data, which is distinct from RECORD_LIST, the report list endpoint.
	 */
	public static String LIST_RECORD = "http://app.clinic-portal.example/healthy/crm/record/list.htm";
	public static String RECORD_FEIEND = "http://app.clinic-portal.example/healthy/crm/record/friend.htm";
	/**
	 * Despite its name, this is the report list endpoint; both report fragments post to it and
	 * tell report kinds apart only by the type parameter.
	 */
	public static String RECORD_LIST = "http://app.clinic-portal.example/healthy/crm/report/list.htm";
	public static String ADD_BLOOD = "http://app.clinic-portal.example/healthy/crm/blood/add.htm";
	public static String BLOOD_LIST = "http://app.clinic-portal.example/healthy/crm/blood/list.htm";
	public static String BMI_LIST = "http://app.clinic-portal.example/healthy/crm/bmi/list.htm";
	public static String ADD_BMI = "http://app.clinic-portal.example/healthy/crm/bmi/add.htm";
	public static String ADD_SPORT = "http://app.clinic-portal.example/healthy/crm/sport/add.htm";
	/**
	 * Returns all sport items, not sport entries added through ADD_SPORT.
	 */
	public static String SPORT_LIST = "http://app.clinic-portal.example/healthy/crm/sportitem/listall.htm";
	public static String SAVE_USER_INFO = "http://app.clinic-portal.example/healthy/crm/user/complete.htm";
	public static String ADD_REPORT = "http://app.clinic-portal.example/healthy/crm/report/add.htm";
	public static String UPDATA_FRIEND = "http://app.clinic-portal.example/healthy/crm/friend/update.htm";
	public static String GET_REPORT = "http://app.clinic-portal.example/healthy/crm/report/getone.htm";
	public static String EDIT_REPORT = "http://app.clinic-portal.example/healthy/crm/report/update.htm";
	public static String DELETE_REPORT_IMG = "http://app.clinic-portal.example/healthy/crm/report/delimg.htm";
	public static String DELETE_REPORT = "http://app.clinic-portal.example/healthy/crm/report/del.htm";
	public static String GET_USER_INFO = "http://app.clinic-portal.example/healthy/crm/user/healthy.htm";
	public static String UPDATE_PASSWORD = "http://app.clinic-portal.example/healthy/crm/user/updatepassword.htm";
	public static String GET_NEW_VERSION = "http://app.clinic-portal.example/healthy/crm/version/new.htm";
	public static String DELETE_FRIEND = "http://app.clinic-portal.example/healthy/crm/friend/del.htm";
	public static String GET_NEW_FRIEND_COUNT = "http://app.clinic-portal.example/healthy/crm/friend/notread.htm";
	
	/**
	 * Same URL as BMI_LIST, so requests through either name reach the BMI list endpoint.
	 */
	public static String METERPANEL = "http://app.clinic-portal.example/healthy/crm/bmi/list.htm";
}
