/*
 * Robolectric tests that drive the account screens through their views against the StubServer from
 * Screens. They check the toasts, the started activities, the records in the server's store, and
 * the user kept by SharePreferenceUtil. Each test starts the server first. Steps that depend on a
 * reply wait for a toast or a started activity through Screens.waitUntil before asserting. Private
 * helpers type into fields, read them back and log in on a fresh screen.
 */
package com.melretia.healthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melretia.healthy.activity.FindPwdActivity;
import com.melretia.healthy.activity.LoginActivity;
import com.melretia.healthy.activity.MainActivity;
import com.melretia.healthy.activity.MineActivity;
import com.melretia.healthy.activity.MineSetActivity;
import com.melretia.healthy.activity.RegisterActivity;
import com.melretia.healthy.activity.RegisterProtocolActivity;
import com.melretia.healthy.activity.UpdatePwdActivity;
import com.melretia.healthy.activity.UserInfoActivity;
import com.melretia.healthy.bean.User;
import com.melretia.healthy.server.StubServer;
import com.melretia.healthy.server.UserRoutes;
import com.melretia.healthy.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** The account: log in (own and third-party), register, profile, find and change the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Test
	public void logsInRemembersTheFieldsAndOpensHome() throws Exception {
		// With remember checked, logging in must toast success, open MainActivity, and store the
		// user with its password.
		StubServer server = Screens.server();
		Map<String, Object> user = UserRoutes.user(server.store, "13900000401", "abc123");
		LoginActivity login = Screens.start(LoginActivity.class);
		type(login, R.id.login_user_mobile, "13900000401");
		type(login, R.id.login_user_pwd, "abc123");
		((CheckBox) login.findViewById(R.id.remember_cb)).setChecked(true);
		login.findViewById(R.id.login_img).performClick();
		toast("登录成功");
		MainActivity main = Screens.start(MainActivity.class, shadowOf(login).getNextStartedActivity());
		// Compares the tab titles in order, as Screens.tabs renders them, with home in brackets.
		assertEquals("亲友 我的 [首页] 资讯 参与", Screens.tabs(main.getTabHost()));
		User stored = storedUser();
		assertEquals(user.get("id"), stored.getId());
		assertEquals("abc123", stored.getPassword());

		// A second login screen must come prefilled with the remembered mobile, password and
		// checkbox.
		LoginActivity again = Screens.start(LoginActivity.class);
		assertEquals("13900000401", text(again, R.id.login_user_mobile));
		assertEquals("abc123", text(again, R.id.login_user_pwd));
		assertTrue(((CheckBox) again.findViewById(R.id.remember_cb)).isChecked());
	}

	@Test
	public void logsInThroughWechatAsTheSameUserEachTime() throws Exception {
		// Two WeChat logins must map to one server user. The first creates a user whose loginflag
		// is the platform's user id and whose loginmethod is "2"; the second finds that user
		// instead of creating another.
		StubServer server = Screens.server();
		LoginActivity login = Screens.start(LoginActivity.class);
		login.findViewById(R.id.weixin_ll).performClick();
		// Waits with peek so the intent stays queued for getNextStartedActivity to take.
		Screens.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		String flag = ShareSDK.getPlatform(Wechat.NAME).getDb().getUserId();
		List<Map<String, Object>> users = server.store.find("users", "loginflag", flag);
		assertEquals(1, users.size());
		assertEquals("2", users.get(0).get("loginmethod"));
		assertEquals(users.get(0).get("id"), storedUser().getId());

		// Clears the stored user, so the later storedUser check passes only if the second login
		// stores it again.
		SharePreferenceUtil.getInstance(login).delUser();
		login.findViewById(R.id.weixin_ll).performClick();
		Screens.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(1, server.store.find("users", "loginflag", flag).size());
		assertEquals(users.get(0).get("id"), storedUser().getId());
	}

	@Test
	public void registersWithTheCodeAndAsksToCompleteTheProfile() throws Exception {
		StubServer server = Screens.server();
		RegisterActivity register = registerScreen();
		type(register, R.id.register_mobile_value, "13900000402");
		register.findViewById(R.id.get_code_tv).performClick();
		toast("验证码获取成功");
		// Requesting a code must turn the button into a countdown of digits followed by 秒 and make
		// it unclickable.
		assertTrue(text(register, R.id.get_code_tv).trim().matches("\\d+秒"));
		assertFalse(register.findViewById(R.id.get_code_tv).isClickable());
		Map<String, Object> code = server.store.first("codes", "mobile", "13900000402");
		// A registration code is stored with an empty flag, while find-password codes carry "1".
		assertEquals("", code.get("flag"));

		// The code is read back from the store, so the test needs no fixed value.
		type(register, R.id.register_code_value, (String) code.get("code"));
		type(register, R.id.register_pwd_value, "pass1234");
		type(register, R.id.register_pwd2_value, "pass1234");
		((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
		register.findViewById(R.id.register_img).performClick();
		toast("请完善个人信息");
		Intent next = shadowOf(register).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
		// Registration must open UserInfoActivity with type 3, and the new user must already be
		// stored locally.
		assertEquals(3, next.getIntExtra("type", 0));
		Map<String, Object> user = server.store.first("users", "mobile", "13900000402");
		assertEquals("pass1234", user.get("password"));
		assertEquals(user.get("id"), storedUser().getId());
	}

	@Test
	public void registerShowsTheProtocolPage() throws Exception {
		Screens.server();
		RegisterActivity register = registerScreen();
		// On this screen the click on tv_selete_sex opens RegisterProtocolActivity, which must
		// load the bundled asset; the asset's text is checked as well.
		register.findViewById(R.id.tv_selete_sex).performClick();
		RegisterProtocolActivity protocol = Screens.start(RegisterProtocolActivity.class,
				shadowOf(register).getNextStartedActivity());
		WebView web = (WebView) protocol.findViewById(R.id.protocol_web);
		assertEquals("file:///android_asset/zhucexieyi/registerprotocol.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(asset("zhucexieyi/registerprotocol.html").contains("注册协议"));
	}

	@Test
	public void completesTheProfileFromMineAndShowsItWhenOpenedAgain() throws Exception {
		StubServer server = Screens.server();
		Map<String, Object> user = Screens.login("13900000403");
		MineActivity mine = Screens.start(MineActivity.class);
		mine.findViewById(R.id.head).performClick();
		UserInfoActivity info = Screens.start(UserInfoActivity.class, shadowOf(mine).getNextStartedActivity());
		type(info, R.id.et_input_nickname, "小明");
		info.findViewById(R.id.tv_selete_sex).performClick();
		// Item 1 of the sex dialog is expected to save "F" and to read back as 女.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		info.findViewById(R.id.tv_selete_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 4 is May and the saved birthday is 1980-05-06.
		picker.updateDate(1980, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the tasks the dialog posted so the date has reached the form before it is saved.
		shadowOf(Looper.getMainLooper()).idle();
		type(info, R.id.et_input_sign, "天天运动");
		info.findViewById(R.id.iv_confirm_add).performClick();
		toast("操作成功");
		assertTrue(info.isFinishing());
		// The asserts read the server's record through the map Screens.login returned, so they see
		// what the save wrote.
		assertEquals("小明", user.get("nickname"));
		assertEquals("F", user.get("sex"));
		assertEquals("1980-05-06", user.get("birthday"));
		assertEquals("天天运动", user.get("signature"));

		mine.findViewById(R.id.head).performClick();
		UserInfoActivity again = Screens.start(UserInfoActivity.class, shadowOf(mine).getNextStartedActivity());
		assertEquals("小明", text(again, R.id.et_input_nickname));
		assertEquals("女", text(again, R.id.tv_selete_sex));
		assertEquals("1980-05-06", text(again, R.id.tv_selete_birthday));
		assertEquals("天天运动", text(again, R.id.et_input_sign));
	}

	@Test
	public void findsThePasswordWithACodeSoOnlyTheNewOneLogsIn() throws Exception {
		StubServer server = Screens.server();
		UserRoutes.user(server.store, "13900000404", "abc123");
		LoginActivity login = Screens.start(LoginActivity.class);
		login.findViewById(R.id.forget_pwd).performClick();
		FindPwdActivity find = Screens.start(FindPwdActivity.class, shadowOf(login).getNextStartedActivity());
		type(find, R.id.back_mobile_value, "13900000404");
		find.findViewById(R.id.back_code_tv).performClick();
		toast("验证码获取成功");
		Map<String, Object> code = server.store.first("codes", "mobile", "13900000404");
		// A code requested for finding the password carries flag "1".
		assertEquals("1", code.get("flag"));
		type(find, R.id.back_code_value, (String) code.get("code"));
		type(find, R.id.back_pwd_value, "new456");
		type(find, R.id.back_pwd2_value, "new456");
		find.findViewById(R.id.title_right_text).performClick();
		toast("密码修改成功");
		assertTrue(find.isFinishing());

		// logIn opens a fresh screen each time: the old password must now fail and the new one
		// must succeed.
		assertEquals("登录失败", logIn("13900000404", "abc123"));
		assertEquals("登录成功", logIn("13900000404", "new456"));
	}

	@Test
	public void changesThePasswordFromSettingsAndLogsOut() throws Exception {
		StubServer server = Screens.server();
		Map<String, Object> user = Screens.login("13900000405");
		MineSetActivity settings = Screens.start(MineSetActivity.class);
		settings.findViewById(R.id.ll_revisepwd).performClick();
		UpdatePwdActivity update = Screens.start(UpdatePwdActivity.class, shadowOf(settings).getNextStartedActivity());
		type(update, R.id.et_input_oldpwd, "abc123");
		type(update, R.id.et_input_newpwd, "xyz789");
		type(update, R.id.et_input_newpwd2, "xyz789");
		update.findViewById(R.id.iv_update_pwd).performClick();
		toast("密码修改成功");
		assertEquals("xyz789", user.get("password"));
		// The password change must also clear the stored user, end the screen with result code
		// 4097, and open LoginActivity with the extra from set to "from".
		assertNull(storedUser());
		assertEquals(4097, shadowOf(update).getResultCode());
		Intent next = shadowOf(update).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("from", next.getStringExtra("from"));
	}

	@Test
	public void loginRefusesBlankMalformedAndWrongInput() throws Exception {
		StubServer server = Screens.server();
		UserRoutes.user(server.store, "13900000406", "abc123");
		// The refusals are checked in order: blank mobile, blank password, a mobile starting with
		// 2, a 3-character password, then a wrong password that only the server can reject. None
		// of them may store a user.
		assertEquals("请填写手机号", logIn("", "abc123"));
		assertEquals("请填写登录密码", logIn("13900000406", ""));
		assertEquals("手机号格式不正确", logIn("23900000406", "abc123"));
		assertEquals("请输入6-16位的字母或数字", logIn("13900000406", "abc"));
		assertEquals("登录失败", logIn("13900000406", "abc124"));
		assertNull(storedUser());
	}

	@Test
	public void registerRefusesATakenMobileAWrongCodeAndUnmatchedInput() throws Exception {
		StubServer server = Screens.server();
		UserRoutes.user(server.store, "13900000407", "abc123");
		RegisterActivity register = registerScreen();
		type(register, R.id.register_mobile_value, "13900000407");
		register.findViewById(R.id.get_code_tv).performClick();
		toast("该手机号已注册");

		type(register, R.id.register_mobile_value, "13900000408");
		register.findViewById(R.id.get_code_tv).performClick();
		toast("验证码获取成功");
		String code = (String) server.store.first("codes", "mobile", "13900000408").get("code");
		type(register, R.id.register_pwd_value, "pass1234");
		type(register, R.id.register_pwd2_value, "pass1234");
		// The local checks come first: a code one character short, the unchecked protocol box, and
		// then mismatched passwords. Each toast appears at once, so submit reads it without
		// waiting.
		assertEquals("验证码输入有误", submit(register, code.substring(1)));
		assertEquals("请您阅读注册协议", submit(register, code));
		((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
		type(register, R.id.register_pwd2_value, "pass4321");
		assertEquals("两次密码输入不一致", submit(register, code));
		type(register, R.id.register_pwd2_value, "pass1234");
		// This is a well-formed code that never equals the real one: 1111 is used if the real code
		// is 0000. The server must refuse it and create no user.
		submit(register, code.equals("0000") ? "1111" : "0000");
		toast("验证码错误");
		assertNull(server.store.first("users", "mobile", "13900000408"));
	}

	@Test
	public void passwordChangesRefuseAWrongCodeOrOldPasswordAndAnUnchangedOne() throws Exception {
		StubServer server = Screens.server();
		Map<String, Object> user = Screens.login("13900000409");
		FindPwdActivity find = Screens.start(FindPwdActivity.class);
		type(find, R.id.back_mobile_value, "13900000409");
		// No code was requested for this mobile, so 1234 must be refused.
		type(find, R.id.back_code_value, "1234");
		type(find, R.id.back_pwd_value, "new456");
		type(find, R.id.back_pwd2_value, "new456");
		find.findViewById(R.id.title_right_text).performClick();
		toast("验证码错误");

		UpdatePwdActivity update = Screens.start(UpdatePwdActivity.class);
		type(update, R.id.et_input_oldpwd, "abc124");
		type(update, R.id.et_input_newpwd, "xyz789");
		type(update, R.id.et_input_newpwd2, "xyz789");
		update.findViewById(R.id.iv_update_pwd).performClick();
		// The toast is read straight after the click without waiting, so this refusal happens
		// before any reply from the server.
		assertEquals("原密码输入错误", ShadowToast.getTextOfLatestToast());
		type(update, R.id.et_input_oldpwd, "abc123");
		type(update, R.id.et_input_newpwd, "abc123");
		type(update, R.id.et_input_newpwd2, "abc123");
		update.findViewById(R.id.iv_update_pwd).performClick();
		assertEquals("新密码不能和原密码相同", ShadowToast.getTextOfLatestToast());
		assertEquals("abc123", user.get("password"));

		// the password was reset elsewhere: the server, not the copy on the device, decides
		user.put("password", "srv999");
		type(update, R.id.et_input_newpwd, "xyz789");
		type(update, R.id.et_input_newpwd2, "xyz789");
		update.findViewById(R.id.iv_update_pwd).performClick();
		// The device still holds abc123, so the local check passes; the server's refusal must
		// leave its own password unchanged.
		toast("密码修改失败");
		assertEquals("srv999", user.get("password"));
	}

	private static RegisterActivity registerScreen() {
		// Opens registration the way a user does, through the login screen's title button.
		LoginActivity login = Screens.start(LoginActivity.class);
		login.findViewById(R.id.title_right_text).performClick();
		return Screens.start(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
	}

	/** Fills the code and submits the registration; the toast shown at once, if any. */
	private static String submit(RegisterActivity register, String code) {
		type(register, R.id.register_code_value, code);
		register.findViewById(R.id.register_img).performClick();
		// Returns the latest toast, which may be an earlier one if this submit shows none.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in on a new login screen and returns the toast that ends it. */
	private static String logIn(String mobile, String password) throws Exception {
		// The reset makes waitUntil wait for this login's toast rather than one left over from
		// earlier.
		ShadowToast.reset();
		LoginActivity login = Screens.start(LoginActivity.class);
		type(login, R.id.login_user_mobile, mobile);
		type(login, R.id.login_user_pwd, password);
		login.findViewById(R.id.login_img).performClick();
		Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static void toast(String text) throws Exception {
		// Waits until the latest toast has exactly this text, so a different toast keeps it
		// waiting.
		Screens.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static User storedUser() {
		// Returns null when no user is stored, which the logout and refusal tests rely on.
		return SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getUser();
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String asset(String path) throws Exception {
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path);
		// The \A delimiter makes next() return the whole stream as a single token.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}
}
