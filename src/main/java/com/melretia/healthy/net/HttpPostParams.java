/*
 * Builds the form-field maps that the app posts to its server, with one builder method per server
 * operation. Each method creates a new HashMap, fills it with fixed key names and returns it, so a
 * caller owns its map and may change it freely. Strings are stored as given, including null.
 * Numbers become text through Java string concatenation. All builders are reached through the one
 * shared instance from getInstance, and that instance holds no other state, so the order of calls
 * never matters. Only the sugar and bmi builders round a value; every other value is sent
 * unchanged.
 */
package com.melretia.healthy.net;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The class has no instance fields, so every instance returns identical maps for identical
 * arguments.
 */
public class HttpPostParams {

	/**
	 * Null until the first getInstance call, then the same object for the rest of the process.
	 */
	private static HttpPostParams httpPostParams = null;

	/**
	 * Creates the shared instance on first use and returns that object on every later call.
	 */
	public static HttpPostParams getInstance() {
		if (httpPostParams == null) {
			httpPostParams = new HttpPostParams();
		}
		return httpPostParams;

	}

	// 找回密码
	public Map<String, String> getBackpwdParams(String mobile, String password, String code) {
		// These keys are "pwd" and "vcode", while getPassParams sends the same three arguments
		// under "password" and "code", so the two builders are not interchangeable.
		Map<String, String> paramsBackpwd = new HashMap<String, String>();
		paramsBackpwd.put("mobile", mobile);
		paramsBackpwd.put("pwd", password);
		paramsBackpwd.put("vcode", code);
		return paramsBackpwd;
	}

	// 修改用户信息
	public Map<String, String> getUsetUpdateParams(String nickName, String city, String memo, String ucode) {

		// All four arguments are stored unchanged; a null argument stays a null value, which
		// HashMap accepts.
		Map<String, String> paramsUserUpdate = new HashMap<String, String>();
		paramsUserUpdate.put("nickName", nickName);
		paramsUserUpdate.put("city", city);
		paramsUserUpdate.put("memo", memo);
		paramsUserUpdate.put("ucode", ucode);
		return paramsUserUpdate;
	}

	// 我的全本
	public Map<String, String> getUsetChgpostParams(String ucode) {
		// Builds a map with one entry, keyed "ucode".
		Map<String, String> paramsUserChgpost = new HashMap<String, String>();
		paramsUserChgpost.put("ucode", ucode);
		return paramsUserChgpost;
	}

	// 我的相册
	public Map<String, String> getMyAlbumParams(String ucode, int page) {
		Map<String, String> paramsMyAlbum = new HashMap<String, String>();
		paramsMyAlbum.put("ucode", ucode);
		// The int page becomes decimal text, so 2 becomes "2". There is no range check, so 0 or -1
		// is sent as "0" or "-1".
		paramsMyAlbum.put("page", page + "");
		return paramsMyAlbum;
	}

	// 我的订单
	public Map<String, String> getMyOrderParams(int ptype, String ucode, int page) {
		Map<String, String> paramsMyOrder = new HashMap<String, String>();
		// ptype and page are both converted to decimal text in the same way, so ptype 1 is sent as
		// "1".
		paramsMyOrder.put("ptype", ptype + "");
		paramsMyOrder.put("ucode", ucode);
		paramsMyOrder.put("page", page + "");
		return paramsMyOrder;
	}

	// 模块名称:Video 操作名称:Detail 说明：全本详情
	public Map<String, String> getVideoDetailParams(String ucode, int vid) {
		Map<String, String> paramsDetail = new HashMap<String, String>();
		// Concatenating with "" turns a null ucode into the four-letter text "null". Most other
		// builders store the ucode reference itself, so there a null stays null.
		paramsDetail.put("ucode", ucode + "");
		paramsDetail.put("vid", vid + "");
		return paramsDetail;
	}

	// 模块名称:Video 操作名称:About 说明：相关全本
	public Map<String, String> getVideoAboutParams(String tags) {
		Map<String, String> paramsAbout = new HashMap<String, String>();
		paramsAbout.put("tags", tags);
		return paramsAbout;
	}

	// 模块名称:Order 操作名称:Gen 说明：生成订单
	public Map<String, String> getOrderGenParams(String ucode, int pid, int ptype, double amount, int payway) {
		Map<String, String> paramsGen = new HashMap<String, String>();
		paramsGen.put("ucode", ucode);
		paramsGen.put("pid", pid + "");
		paramsGen.put("ptype", ptype + "");
		// Double.toString gives "19.9" for 19.9 and "20.0" for 20. At 10,000,000 or above it
		// switches to exponent form, so 12345678.0 becomes "1.2345678E7". No rounding is applied
		// here, unlike in addSugarParams.
		paramsGen.put("amount", amount + "");
		paramsGen.put("payway", payway + "");
		return paramsGen;
	}

	// 模块名称:Sys 操作名称:Type 说明：获取系统类别
	public Map<String, String> getSysTypeParams(int tid) {
		Map<String, String> paramsSysType = new HashMap<String, String>();
		// The int tid is sent as decimal text, so 3 becomes "3".
		paramsSysType.put("tid", tid + "");
		return paramsSysType;
	}

	// 模块名称:Album 操作名称:Add 说明：新建相册
	public Map<String, String> getAddAlbumParams(String uid, String ucode, String name, int cid, String cname,
			String meno) {
		// Only cid is converted from int; the five String arguments, including the one under the
		// key "meno", are stored as given.
		Map<String, String> paramsAdd = new HashMap<String, String>();
		paramsAdd.put("uid", uid);
		paramsAdd.put("ucode", ucode);
		paramsAdd.put("name", name);
		paramsAdd.put("cid", cid + "");
		paramsAdd.put("cname", cname);
		paramsAdd.put("meno", meno);
		return paramsAdd;
	}

	// 模块名称:Album 操作名称:AddPic 说明：添加相片
	public Map<String, String> getAddAlbumPicParams(String ucode, int albumid, String title, String words, String meno,
			String uname, int cid, String cname) {
		// albumid and cid are the only ints converted to text; the other six fields are stored
		// unchanged.
		Map<String, String> paramsAddPic = new HashMap<String, String>();
		paramsAddPic.put("ucode", ucode);
		paramsAddPic.put("albumid", albumid + "");
		paramsAddPic.put("title", title);
		paramsAddPic.put("words", words);
		paramsAddPic.put("meno", meno);
		paramsAddPic.put("uname", uname);
		paramsAddPic.put("cid", cid + "");
		paramsAddPic.put("cname", cname);
		return paramsAddPic;
	}

	// 模块名称:Album 操作名称:Pictures 说明：相册图片列表
	public Map<String, String> getAlbumPicturesParams(int albumid) {
		Map<String, String> paramsAlbumPictures = new HashMap<String, String>();
		// A single entry keyed "albumid", holding the int as decimal text.
		paramsAlbumPictures.put("albumid", albumid + "");
		return paramsAlbumPictures;
	}

	// 模块名称:Album 操作名称:Lists 说明：某用户相册列表
	public Map<String, String> getAlbumListsParams(int uid, int page) {
		// This overload takes an int and fills the "uid" key. The String overload fills "tid"
		// instead. Java picks between them by the static type of the first argument, so
		// getAlbumListsParams(5, 1) lands here and getAlbumListsParams("5", 1) lands in the other.
		Map<String, String> paramsAlbumLists = new HashMap<String, String>();
		paramsAlbumLists.put("uid", uid + "");
		paramsAlbumLists.put("page", page + "");
		return paramsAlbumLists;
	}

	// 模块名称:Album 操作名称:UserInfo 说明：相册作者信息
	public Map<String, String> getAlbumUserInfoParams(int albumid, String ucode) {
		Map<String, String> paramsUserInfo = new HashMap<String, String>();
		// albumid is converted to text; ucode is stored as given.
		paramsUserInfo.put("albumid", albumid + "");
		paramsUserInfo.put("ucode", ucode);
		return paramsUserInfo;
	}

	// 模块名称:Book 操作名称:Detail 说明：全本详情
	public Map<String, String> getBookDetailParams(int bid, String ucode) {
		Map<String, String> paramsDetail = new HashMap<String, String>();
		// bid is the only converted value, so 42 becomes "42".
		paramsDetail.put("bid", bid + "");
		paramsDetail.put("ucode", ucode);
		return paramsDetail;
	}

	// 模块名称:Album 操作名称:PraisePic 说明：相册图片点赞
	public Map<String, String> getPraisePicParams(int picid, String ucode) {
		Map<String, String> paramsPraisePic = new HashMap<String, String>();
		// picid is sent as decimal text alongside the caller's ucode.
		paramsPraisePic.put("picid", picid + "");
		paramsPraisePic.put("ucode", ucode);
		return paramsPraisePic;
	}

	// 模块名称:Video 操作名称:Lists 说明：特定类别或者推荐全本
	public Map<String, String> getVideoListsParams(String tid, int page) {
		Map<String, String> paramsVideoList = new HashMap<String, String>();
		// tid is a String here, so no numeric check is made; any text, or null, is passed on as
		// the "tid" value.
		paramsVideoList.put("tid", tid);
		paramsVideoList.put("page", page + "");
		return paramsVideoList;
	}

	// 模块名称:Book 操作名称:Lists 说明：特定类别或者推荐全本
	public Map<String, String> getBookListsParams(String tid, int page) {
		Map<String, String> paramsBookList = new HashMap<String, String>();
		// Same two keys as getVideoListsParams; only the server operation that receives the map
		// differs.
		paramsBookList.put("tid", tid);
		paramsBookList.put("page", page + "");
		return paramsBookList;
	}

	// 模块名称:Book 操作名称:Praise 说明：全本点赞
	public Map<String, String> getBookPraiseParams(int bid, String ucode) {
		Map<String, String> paramsBookPraise = new HashMap<String, String>();
		// bid is converted to text; ucode is stored unchanged.
		paramsBookPraise.put("bid", bid + "");
		paramsBookPraise.put("ucode", ucode);
		return paramsBookPraise;
	}

	// 模块名称:Book 操作名称:About 说明：相关全本
	public Map<String, String> getBookAboutParams(String tags) {
		Map<String, String> paramsBookAbout = new HashMap<String, String>();
		// tags is passed through unchanged, with no splitting or trimming.
		paramsBookAbout.put("tags", tags);
		return paramsBookAbout;
	}

	// 模块名称:Album 操作名称:Lists 说明：特定类别或者推荐相册
	public Map<String, String> getAlbumListsParams(String tid, int page) {
		Map<String, String> paramsAlbumLists = new HashMap<String, String>();
		// This String overload sends "tid". The int overload sends "uid" under the same method
		// name.
		paramsAlbumLists.put("tid", tid);
		paramsAlbumLists.put("page", page + "");
		return paramsAlbumLists;
	}

	// 模块名称:Album 操作名称:ListView 说明：指定用户相册ListView
	public Map<String, String> getAlbumListViewParams(String uid, int page) {
		Map<String, String> paramsAlbumListView = new HashMap<String, String>();
		// uid is a String in this method, unlike the int uid that getAlbumListsParams(int, int)
		// converts.
		paramsAlbumListView.put("uid", uid);
		paramsAlbumListView.put("page", page + "");
		return paramsAlbumListView;
	}

	// 用户操作相关： 关注用户
	public Map<String, String> getUserFollowParams(String uid, String fallow) {
		Map<String, String> paramsUserFollow = new HashMap<String, String>();
		// The uid argument is stored under the key "main", not "uid", and the second argument goes
		// under "fallow".
		paramsUserFollow.put("main", uid);
		paramsUserFollow.put("fallow", fallow);
		return paramsUserFollow;
	}

	// 模块名称:Submit 操作名称:Lists 说明：投稿列表
	public Map<String, String> getSubmitListsParams(String tid, int page) {
		Map<String, String> paramsSubmitLists = new HashMap<String, String>();
		// tid is passed as given, and page becomes decimal text.
		paramsSubmitLists.put("tid", tid);
		paramsSubmitLists.put("page", page + "");
		return paramsSubmitLists;
	}

	// 模块名称:Submit 操作名称:Works 说明：投稿作品展示
	public Map<String, String> getSubmitWorksParams(int sid) {
		Map<String, String> paramsSubmitWorks = new HashMap<String, String>();
		// A single "sid" entry as decimal text.
		paramsSubmitWorks.put("sid", sid + "");
		return paramsSubmitWorks;
	}

	// 模块名称:Submit 操作名称:Add 说明：投稿
	public Map<String, String> getAddSubmitParams(int sid, String ucode, String uname, String meno) {
		Map<String, String> paramsSubmitAdd = new HashMap<String, String>();
		// sid is converted; ucode, uname and meno are stored unchanged.
		paramsSubmitAdd.put("sid", sid + "");
		paramsSubmitAdd.put("ucode", ucode);
		paramsSubmitAdd.put("uname", uname);
		paramsSubmitAdd.put("meno", meno);
		return paramsSubmitAdd;
	}

	// 模块名称:Active 操作名称:Lists 说明：特定类别或者推荐活动
	public Map<String, String> getActiveListsParams(String tid, int page) {
		Map<String, String> paramsActiveLists = new HashMap<String, String>();
		// Same tid and page layout as the other list builders.
		paramsActiveLists.put("tid", tid);
		paramsActiveLists.put("page", page + "");
		return paramsActiveLists;
	}

	// 模块名称:Active 操作名称:Detail 说明：活动详情
	public Map<String, String> getActiveDetailParams(int aid, String ucode) {
		Map<String, String> paramsActiveDetail = new HashMap<String, String>();
		// aid is sent as decimal text with the caller's ucode.
		paramsActiveDetail.put("aid", aid + "");
		paramsActiveDetail.put("ucode", ucode);
		return paramsActiveDetail;
	}

	// 模块名称:Active 操作名称:Praise 说明：活动点赞
	public Map<String, String> getActivePraiseParams(int aid, String ucode) {
		Map<String, String> paramsActivePraise = new HashMap<String, String>();
		// Same two keys as getActiveDetailParams; only the receiving operation differs.
		paramsActivePraise.put("aid", aid + "");
		paramsActivePraise.put("ucode", ucode);
		return paramsActivePraise;
	}

	// 模块名称:Exhibit 操作名称:Lists 说明：特定类别或者推荐展览
	public Map<String, String> getExhibitListsParams(String tid, int page) {
		Map<String, String> paramsExhibitLists = new HashMap<String, String>();
		// Same tid and page layout as the other list builders.
		paramsExhibitLists.put("tid", tid);
		paramsExhibitLists.put("page", page + "");
		return paramsExhibitLists;
	}

	// 模块名称:Member 操作名称:Lists 说明：参与成员
	public Map<String, String> getMemberListsParams(String ucode, int page) {
		Map<String, String> paramMemberLists = new HashMap<String, String>();
		// This list builder pages by ucode rather than by tid.
		paramMemberLists.put("ucode", ucode);
		paramMemberLists.put("page", page + "");
		return paramMemberLists;
	}

	// 模块名称:Album 操作名称:Praise 说明：相册点赞
	public Map<String, String> getAlbumPraiseParams(int albumid, String ucode) {
		Map<String, String> paramsAlbumPraise = new HashMap<String, String>();
		// albumid is converted to text; ucode is stored unchanged.
		paramsAlbumPraise.put("albumid", albumid + "");
		paramsAlbumPraise.put("ucode", ucode);
		return paramsAlbumPraise;
	}

	// 模块名称:Exhibit 操作名称:View 说明：展览缩略图
	public Map<String, String> getExhibitViewParams(int exhibitid) {
		Map<String, String> paramsExhibitView = new HashMap<String, String>();
		// A single "exhibitid" entry as decimal text.
		paramsExhibitView.put("exhibitid", exhibitid + "");
		return paramsExhibitView;
	}

	// 模块名称:Exhibit 操作名称:Praise 说明：展览点赞
	public Map<String, String> getExhibitPraiseParams(int exhibitid, String ucode) {
		Map<String, String> paramsExhibitPraise = new HashMap<String, String>();
		// exhibitid is converted; ucode is stored unchanged.
		paramsExhibitPraise.put("exhibitid", exhibitid + "");
		paramsExhibitPraise.put("ucode", ucode);
		return paramsExhibitPraise;
	}

	// 模块名称:User 操作名称:UserInfo 说明：用户信息
	public Map<String, String> getUserInfoParams(String ucode) {
		Map<String, String> paramsUserInfo = new HashMap<String, String>();
		// A single "ucode" entry, the same shape as getUsetChgpostParams.
		paramsUserInfo.put("ucode", ucode);
		return paramsUserInfo;
	}

	// 模块名称:Video 操作名称:Praise 说明：全本点赞
	public Map<String, String> getVideoPraiseParams(int vid, String ucode) {
		Map<String, String> paramVideoPraise = new HashMap<String, String>();
		// vid is sent as decimal text with the caller's ucode.
		paramVideoPraise.put("vid", vid + "");
		paramVideoPraise.put("ucode", ucode);
		return paramVideoPraise;
	}

	// 模块名称:Sys 操作名称:Recommand ～ 获取推荐版块
	public Map<String, String> getRECOMMANDParams(String tid) {
		Map<String, String> paramsSysRecommand = new HashMap<String, String>();
		// tid is stored as given, with no numeric conversion.
		paramsSysRecommand.put("tid", tid);
		return paramsSysRecommand;
	}

	// 模块名称:User 操作名称:ValidMobile ～ 验证手机是否已注册
	public Map<String, String> userValidMobileParams(String mobile) {
		Map<String, String> paramsUserValidMobile = new HashMap<String, String>();
		// Only the mobile number is sent; nothing here checks its format.
		paramsUserValidMobile.put("mobile", mobile);
		return paramsUserValidMobile;
	}

	// 模块名称:User 操作名称:Code ～ 获取验证码
	public Map<String, String> getCodeParams(String mobile, String flag) {
		Map<String, String> paramsCode = new HashMap<String, String>();
		// flag is passed as given; its allowed values are set by the server, not by this code.
		paramsCode.put("mobile", mobile);
		paramsCode.put("flag", flag);
		return paramsCode;
	}

	// 模块名称:User 操作名称:Register ～ 注册
	public Map<String, String> userRegisterParams(String mobile, String password, String code) {
		Map<String, String> paramsUserRegister = new HashMap<String, String>();
		// The password is stored in the map exactly as typed, with no hashing or trimming applied
		// here.
		paramsUserRegister.put("mobile", mobile);
		paramsUserRegister.put("password", password);
		paramsUserRegister.put("code", code);
		return paramsUserRegister;
	}

	// 模块名称:User 操作名称:Login 说明：登录
	public Map<String, String> userLoginParams(String mobile, String password, String loginmethod, String loginflag) {
		Map<String, String> paramsUserLogin = new HashMap<String, String>();
		// All four strings are stored unchanged; loginmethod and loginflag are not checked against
		// any set of values.
		paramsUserLogin.put("mobile", mobile);
		paramsUserLogin.put("password", password);
		paramsUserLogin.put("loginmethod", loginmethod);
		paramsUserLogin.put("loginflag", loginflag);
		return paramsUserLogin;
	}

	// 模块名称:User 操作名称:Pass 说明：找回密码
	public Map<String, String> getPassParams(String mobile, String password, String code) {
		Map<String, String> paramsUserPass = new HashMap<String, String>();
		// The keys match userRegisterParams ("mobile", "password", "code"), not getBackpwdParams.
		paramsUserPass.put("mobile", mobile);
		paramsUserPass.put("password", password);
		paramsUserPass.put("code", code);
		return paramsUserPass;
	}

	// 模块名称:Sugar 操作名称:List 说明：获取血糖列表
	public Map<String, String> listSugarParams(String memberid, String days, String state) {
		Map<String, String> paramsListSuger = new HashMap<String, String>();
		// days and state are Strings, so a count such as 7 must already be text like "7" when
		// passed in.
		paramsListSuger.put("memberid", memberid);
		paramsListSuger.put("days", days);
		paramsListSuger.put("state", state);
		return paramsListSuger;
	}

	// 模块名称:Sugar 操作名称:Add 说明：血糖录入
	public Map<String, String> addSugarParams(String memberid, String friendid, double sugar, String state,
			String recordtime) {
		Map<String, String> paramAddSuger = new HashMap<String, String>();

		// Rounds to two decimals with DecimalFormat's default HALF_EVEN mode, for example 5.678
		// becomes "5.68". The pattern gives at least one integer digit and exactly two fraction
		// digits, with a dot in every locale.
		DecimalFormat deciformat = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));

		String sugarText = deciformat.format(sugar);
		// Parsing back drops trailing zeros in the sent text: 6.0 formats as "6.00", parses to 6.0
		// and is sent as "6.0". Double.parseDouble accepts only a dot separator, which the
		// format above always gives.
		double roundedSugar = Double.parseDouble(sugarText);

		// Only sugar is transformed; memberid, friendid, state and recordtime are stored as given.
		paramAddSuger.put("memberid", memberid);
		paramAddSuger.put("friendid", friendid);
		paramAddSuger.put("sugar", roundedSugar + "");
		paramAddSuger.put("state", state);
		paramAddSuger.put("recordtime", recordtime);
		return paramAddSuger;
	}

	// 模块名称:Friend 操作名称:List 说明：获取好友（联系人）
	public Map<String, String> getFriendsParams(String memberid) {
		Map<String, String> paramsFriend = new HashMap<String, String>();
		// A single "memberid" entry.
		paramsFriend.put("memberid", memberid);
		return paramsFriend;
	}

	// 模块名称:Friend 操作名称:NewFriend 说明：查询新的朋友请求
	public Map<String, String> getNewFriendsParams(String memberid, String isaccept) {
		Map<String, String> paramsNewFriend = new HashMap<String, String>();
		// isaccept is stored as given, so any filtering value the server expects must come from
		// the caller.
		paramsNewFriend.put("memberid", memberid);
		paramsNewFriend.put("isaccept", isaccept);
		return paramsNewFriend;
	}

	// 模块名称:Friend 操作名称:Seach 说明：搜索朋友
	public Map<String, String> searchFriendParams(String mobile) {
		Map<String, String> paramsFriendSearch = new HashMap<String, String>();
		// Searches by mobile number alone; no memberid is sent.
		paramsFriendSearch.put("mobile", mobile);
		return paramsFriendSearch;
	}

	// 模块名称:Friend 操作名称:Add 说明：添加好友
	public Map<String, String> addFriendParams(String memberid, String friendid) {
		Map<String, String> paramsFriendAdd = new HashMap<String, String>();
		// Both ids are stored under their own parameter names.
		paramsFriendAdd.put("memberid", memberid);
        paramsFriendAdd.put("friendid", friendid);
		return paramsFriendAdd;
	}

	// 模块名称:Friend 操作名称:Accept 说明：接收好友请求
	public Map<String, String> acceptFriendParams(String friendid, String isaccept) {
		Map<String, String> paramsFriendAccept = new HashMap<String, String>();
		// Takes no memberid; only friendid and isaccept are sent.
		paramsFriendAccept.put("friendid", friendid);
		paramsFriendAccept.put("isaccept", isaccept);
		return paramsFriendAccept;
	}

	// 模块名称:Friend 操作名称:Concern 说明：朋友圈（关注列表）
	public Map<String, String> concernFriendParams(String memberid, String isconcern) {
		Map<String, String> paramsFriendConcern = new HashMap<String, String>();
		// isconcern is passed through as given.
		paramsFriendConcern.put("memberid", memberid);
		paramsFriendConcern.put("isconcern", isconcern);
		return paramsFriendConcern;
	}

	// 模块名称:Friend 操作名称:SetConcern 说明：设置关注
	public Map<String, String> setConcernFriendParams(String friendid, String isconcern) {
		Map<String, String> paramsSetConcern = new HashMap<String, String>();
		// Same keys as concernFriendParams, but keyed by friendid instead of memberid.
		paramsSetConcern.put("friendid", friendid);
		paramsSetConcern.put("isconcern", isconcern);
		return paramsSetConcern;
	}

	// 模块名称:Record 操作名称:ListRecord 说明：获取记录（朋友记录）
	public Map<String, String> getListRecordParams(String memberid) {
		Map<String, String> paramsListRecord = new HashMap<String, String>();
		// A single "memberid" entry.
		paramsListRecord.put("memberid", memberid);
		return paramsListRecord;
	}

	// 模块名称:Record 操作名称:SetRecord 说明：设置上传记录同意或不同意
	public Map<String, String> getRecordParams(String friendid) {
		Map<String, String> paramsRecord = new HashMap<String, String>();
		// Only friendid is sent; nothing in this map carries an agree or disagree value.
		paramsRecord.put("friendid", friendid);
		return paramsRecord;
	}

	// 模块名称:Healthy 操作名称:HealthyTest 说明：健康测试
	public Map<String, String> getHealthyTestParams() {
		Map<String, String> paramsHealthyTest = new HashMap<String, String>();
		paramsHealthyTest.put("", "");
		return paramsHealthyTest;
	}

	// 模块名称:Healthy 操作名称:addBlood 说明：添加高压<血压><心率>
	public Map<String, String> addBloodParams(String memberid, String friendid, String highblood, String lowblood,
			String heartrate, String recordtime) {
		Map<String, String> paramsAddBlood = new HashMap<String, String>();
		paramsAddBlood.put("memberid", friendid);
		paramsAddBlood.put("friendid", memberid);
		paramsAddBlood.put("highblood", highblood);
		paramsAddBlood.put("lowblood", lowblood);
		paramsAddBlood.put("heartrate", heartrate);
		paramsAddBlood.put("recordtime", recordtime);
		return paramsAddBlood;
	}

	// 模块名称:Healthy 操作名称:FindBlood 说明：获取高压<血压><心率>
	public Map<String, String> findBloodParams(String memberid) {
		Map<String, String> paramsFindBlood = new HashMap<String, String>();
		paramsFindBlood.put("memberid", memberid);
		return paramsFindBlood;
	}

	// 模块名称:Healthy 操作名称:AddBmi 说明：添加bmi，<身体质量指数><去脂体重><标准体脂含量值><体脂百分比><腰臀比>
	public Map<String, String> addBmiParams(String memberid, String friendid, String sex, double height, double weight,
			double waistline, double hipline, double wrist, double forearm, double bmi, double leanbodymass,
			double bodyfat, double bodyfatrate, double whr, String recordtime) {
		// 转为两位小数
		DecimalFormat decimalFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
		// Only bmi is rounded to two decimals, with a dot as in addSugarParams.
		// For example 22.857 becomes 22.86. All other doubles are sent unrounded through
		// Double.toString, so 170 becomes "170.0".
		String bmiText = decimalFormat.format(bmi);
		double roundedBmi = Double.parseDouble(bmiText);
		Map<String, String> paramsAddBmi = new HashMap<String, String>();
		paramsAddBmi.put("memberid", friendid);
		paramsAddBmi.put("friendid", memberid);
		paramsAddBmi.put("sex", sex);
		paramsAddBmi.put("height", height + "");
		paramsAddBmi.put("weight", weight + "");
		paramsAddBmi.put("waistline", waistline + "");
		paramsAddBmi.put("hipline", hipline + "");
		paramsAddBmi.put("wrist", wrist + "");
		paramsAddBmi.put("forearm", forearm + "");
		paramsAddBmi.put("bmi", roundedBmi + "");
		paramsAddBmi.put("leanbodymass", leanbodymass + "");
		paramsAddBmi.put("bodyfat", bodyfat + "");
		paramsAddBmi.put("bodyfatrate", bodyfatrate + "");
		paramsAddBmi.put("whr", whr + "");
		paramsAddBmi.put("recordtime", recordtime);
		return paramsAddBmi;
	}

	/**
	 * 模块名称:Healthy 操作名称：addHealtyTest说明：记录健康测试内容
	 * 
	 * @param memberid
	 * @param type
	 * @param result
	 * @param healthindicator
	 * @param evaluationdata
	 * @param score
	 * @return
	 */
	public Map<String, String> addHealtyTestParams(String memberid, String type, String result, String healthindicator,
			String evaluationdata, String score) {
		// All six values, including score, are Strings stored unchanged, so numeric formatting is
		// the caller's job.
		Map<String, String> paramshealthyTest = new HashMap<String, String>();
		paramshealthyTest.put("memberid", memberid);
		paramshealthyTest.put("type", type);
		paramshealthyTest.put("result", result);
		paramshealthyTest.put("healthindicator", healthindicator);
		paramshealthyTest.put("evaluationdata", evaluationdata);
		paramshealthyTest.put("score", score);

		return paramshealthyTest;
	}

	// 模块名称:Healthy 操作名称:AddSport 说明：添加运动记录
	public Map<String, String> addSportParams(String memberid, String friendid, String sporttime, String sportminutes,
			int sportitem, String isfinish, String recordtime) {
		Map<String, String> paramsAddSport = new HashMap<String, String>();
		paramsAddSport.put("memberid", friendid);
		paramsAddSport.put("friendid", memberid);
		paramsAddSport.put("sporttime", sporttime);
		paramsAddSport.put("sportminutes", sportminutes);
		// sportitem is the only int, sent as decimal text; sportminutes is already a String and is
		// stored as given.
		paramsAddSport.put("sportitem", sportitem + "");
		paramsAddSport.put("isfinish", isfinish);
		paramsAddSport.put("recordtime", recordtime);
		return paramsAddSport;
	}

	// 模块名称:User 操作名称:AddInfo 说明：完善资料
	public Map<String, String> addUserInfoParams(String memberid, String nickname, String sex, String signature,
			String birthday) {
		Map<String, String> paramsAddUserInfo = new HashMap<String, String>();
		// birthday is stored as given, with no date parsing or format check.
		paramsAddUserInfo.put("memberid", memberid);
		paramsAddUserInfo.put("nickname", nickname);
		paramsAddUserInfo.put("sex", sex);
		paramsAddUserInfo.put("signature", signature);
		paramsAddUserInfo.put("birthday", birthday);
		return paramsAddUserInfo;
	}

	// --------------体检模块----------------

	// 模块名称:Exam 操作名称:add 说明：添加体检报告
	public Map<String, String> addReportParams(String reporttype, String memberid, String physicalexam, String remark,
			String checktime) {
		Map<String, String> paramsAddReport = new HashMap<String, String>();
		// All five values are stored unchanged; physicalexam is kept as plain text.
		paramsAddReport.put("reporttype", reporttype);
		paramsAddReport.put("memberid", memberid);
		paramsAddReport.put("physicalexam", physicalexam);
		paramsAddReport.put("remark", remark);
		paramsAddReport.put("checktime", checktime);
		return paramsAddReport;
	}

	// 模块名称:Friend 操作名称:UpdateName 说明：修改朋友备注
	public Map<String, String> addUpdateFriendParams(String friendid, String remarkname) {
		Map<String, String> paramsUpdateFriend = new HashMap<String, String>();
		// remarkname is stored as given; an empty text is not treated specially.
		paramsUpdateFriend.put("friendid", friendid);
		paramsUpdateFriend.put("remarkname", remarkname);
		return paramsUpdateFriend;
	}

	// 模块名称:Exam 操作名称:List 说明：获取所有体检记录
	public Map<String, String> lookAllTypeReport(String memberid, String reporttype) {
		Map<String, String> paramsListAlltypeReport = new HashMap<String, String>();
		// Despite its name, this only builds the map; no request is made here.
		paramsListAlltypeReport.put("memberid", memberid);
		paramsListAlltypeReport.put("reporttype", reporttype);
		return paramsListAlltypeReport;
	}

	// 模块名称:Healthy 操作名称FindBlood 说明：按天数获取血压数据
	public Map<String, String> findBloodParams(String memberid, String days) {
		Map<String, String> paramsFindBlood = new HashMap<String, String>();
		// This overload adds "days". The one-argument findBloodParams omits that key entirely
		// rather than sending null.
		paramsFindBlood.put("memberid", memberid);
		paramsFindBlood.put("days", days);
		return paramsFindBlood;
	}

	// 模块名称:Healthy 操作名称 AddBlood 说明：添加血压心率数据
	public Map<String, String> addBloodParams(String memberid, String friendid, int highblood, int lowblood,
			int heartrate, String recordtime) {
		Map<String, String> paramsAddBlood = new HashMap<String, String>();
		// The int overload of addBloodParams turns each reading into decimal text, so 120 becomes
		// "120". Java chooses this overload when the three readings are ints and the other one
		// when they are Strings.
		paramsAddBlood.put("memberid", memberid);
		paramsAddBlood.put("friendid", friendid);
		paramsAddBlood.put("highblood", highblood + "");
		paramsAddBlood.put("lowblood", lowblood + "");
		paramsAddBlood.put("heartrate", heartrate + "");
		paramsAddBlood.put("recordtime", recordtime);
		return paramsAddBlood;
	}

	// 模块名称:Exam 操作名称 Get 说明：获取单个体检信息
	public Map<String, String> getReport(String reportid) {
		Map<String, String> paramsGetReport = new HashMap<String, String>();
		// A single "reportid" entry.
		paramsGetReport.put("reportid", reportid);
		return paramsGetReport;
	}

	// 修改 体检报告
	public Map<String, String> updateReport(String reportid, String memberid, String remark, String checktime,
			String physicalexam) {
		Map<String, String> paramsUpdateReport = new HashMap<String, String>();

		// reportid identifies the report being changed; the other four fields are sent as their
		// new values.
		paramsUpdateReport.put("reportid", reportid);
		paramsUpdateReport.put("memberid", memberid);
		paramsUpdateReport.put("remark", remark);
		paramsUpdateReport.put("checktime", checktime);
		paramsUpdateReport.put("physicalexam", physicalexam);
		return paramsUpdateReport;
	}

	// 删除体检报告里的图片
	public Map<String, String> deleteReportImg(String fileid) {
		Map<String, String> paramsDeleteReport = new HashMap<String, String>();
		// A single "fileid" entry.
		paramsDeleteReport.put("fileid", fileid);
		return paramsDeleteReport;
	}

	// 修改密码
	public Map<String, String> updatePassword(String mobile, String oldPassword, String password) {
		Map<String, String> paramsPassword = new HashMap<String, String>();
		paramsPassword.put("mobile", mobile);
		// The old password is stored under the lowercase key "oldpassword".
		paramsPassword.put("oldpassword", oldPassword);
		paramsPassword.put("password", password);
		return paramsPassword;
	}

	// 获取软件新版本
	public Map<String, String> getNewVersion(String type) {
		Map<String, String> paramsNewVersion = new HashMap<String, String>();
		// type is passed as given.
		paramsNewVersion.put("type", type);
		return paramsNewVersion;
	}

	// 删除好友
	public Map<String, String> deleteFriend(String memberid, String friendid) {
		Map<String, String> paramsDeleteFriend = new HashMap<String, String>();
		// Both ids are stored under their own parameter names, the same keys as addFriendParams.
		paramsDeleteFriend.put("memberid", memberid);
		paramsDeleteFriend.put("friendid", friendid);
		return paramsDeleteFriend;
	}

	// 统计新的朋友数目
	public Map<String, String> getNewFriendCount(String memberid) {
		Map<String, String> paramsCount = new HashMap<String, String>();
		// A single "memberid" entry, the same shape as getFriendsParams.
		paramsCount.put("memberid", memberid);
		return paramsCount;

	}

}
