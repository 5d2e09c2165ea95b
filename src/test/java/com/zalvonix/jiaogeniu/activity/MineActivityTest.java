/*
 * Drives login, registration, password reset, third-party sign-in and the 我的 tab's account pages
 * end to end under Robolectric, against the in-process StubServer of AppTestCase. Tests reach each
 * screen as a user does, through the 我的 tab, the login screen and follow() for every activity the
 * app starts. Results are checked both on screen and in the server's records through server.user
 * and server.smsCode. Verification codes are read from the server once it has issued them, and
 * wrongCode derives a different code for the failure paths. StandInWeibo and StandInQQ supply the
 * names and ids that the third-party profile is expected to carry.
 */
package com.zalvonix.jiaogeniu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sina.weibo.sdk.StandInWeibo;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.StandInQQ;
import com.zalvonix.jiaogeniu.AppTestCase;
import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.db.DB;
import com.zalvonix.jiaogeniu.wxapi.WXEntryActivity;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs: log in, register, reset the password, sign in through a third party with 完善资料, and the
 * account pages of the 我的 tab, against the replacement server.
 */
public class MineActivityTest extends AppTestCase {

	/**
	 * 138****0000 is phoneReplaceStr applied to 13800000000, the number the reset test uses for
	 * the same user.
	 */
	@Test
	public void loginShowsUserOnMineTabAndBalanceAndStaysAfterRestart() throws Exception {
		NavigationActivity main = logInToMineTab("test", "123456");
		assertEquals("138****0000", text(main, R.id.txt_account_phone));
		assertEquals("￥200.00", text(main, R.id.txt_balance));
		click(main, R.id.row_balance);
		assertEquals("￥200.00", text(follow(CreditActivity.class), R.id.tv_credit_left));

		// Running the application's onCreate again starts it afresh, so the name must come back
		// from stored state rather than from memory.
		app.onCreate();
		waitForText(mineTab(), R.id.txt_account_name, "test");
		// The app's database, which anyone with the app's data can read, holds no password.
		DB db = new DB(app);
		// Counts sys_conf rows whose value equals the password; 0 means the password is stored in
		// no row.
		assertEquals(0, db.getOneInt("select count(*) from sys_conf where val = '123456'"));
		db.close();
	}

	@Test
	public void emptyFieldsGetTheCodesMessageAndWrongPasswordTheServersReason() {
		MineActivity mine = loginScreen(mineTab());
		// Empty fields are refused on the device with an alert. The wrong password gets the
		// server's reason as a toast, and no user id is set.
		click(mine, R.id.btn_login);
		assertEquals("账户不能为空", alertMessage());
		type(mine, R.id.edit_username, "test");
		click(mine, R.id.btn_login);
		assertEquals("密码不能为空", alertMessage());
		type(mine, R.id.edit_password, "654321");
		click(mine, R.id.btn_login);
		waitForToast("账户或密码错误");
		assertEquals(0, app.getUser_id());
	}

	@Test
	public void registerWithTheCodeSentLogsInTheNewAccount() throws Exception {
		NavigationActivity main = mineTab();
		MineActivity mine = loginScreen(main);
		click(mine, R.id.register);
		RegisterActivity register = follow(RegisterActivity.class);
		type(register, R.id.phone_edit, "13900000001");
		// The send button becomes a 60秒 countdown and cannot be tapped while it counts; waiting
		// for 59秒 shows that the timer ticks.
		click(register, R.id.get_code_button);
		assertEquals("60秒", text(register, R.id.get_code_button));
		assertFalse(register.findViewById(R.id.get_code_button).isClickable());
		waitForText(register, R.id.get_code_button, "59秒");
		// smsCode gives the code the server issued to that phone.
		type(register, R.id.verify_code_edit, server.smsCode("13900000001"));
		type(register, R.id.password_edit, "pass01");
		type(register, R.id.password_confirm_edit, "pass01");
		((CheckBox) register.findViewById(R.id.user_agreement_checkbox)).setChecked(true);
		click(register, R.id.signup_button);
		waitUntilFinished(register);

		// Leaving the 我的 tab and coming back refreshes it, and it then shows the new account's
		// masked phone.
		click(main, R.id.tab_takeout);
		click(main, R.id.tab_user);
		waitForText(main, R.id.txt_account_phone, "139****0001");
	}

	@Test
	public void mismatchedCodeOrPasswordsOrNoAgreementStopRegistering() {
		MineActivity mine = loginScreen(mineTab());
		click(mine, R.id.register);
		RegisterActivity register = follow(RegisterActivity.class);
		type(register, R.id.phone_edit, "13900000001");
		click(register, R.id.get_code_button);
		// wrongCode needs the issued code, so the test waits until smsCode is no longer null.
		waitUntil("code sent", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.smsCode("13900000001") != null;
			}
		});
		type(register, R.id.verify_code_edit, wrongCode("13900000001"));
		type(register, R.id.password_edit, "pass01");
		type(register, R.id.password_confirm_edit, "pass02");
		// Checks run in a fixed order: matching passwords, then the agreement, both shown as
		// alerts before any request, and only then the server's code check.
		click(register, R.id.signup_button);
		assertEquals("2次密码输入不一致", alertMessage());
		type(register, R.id.password_confirm_edit, "pass01");
		click(register, R.id.signup_button);
		assertEquals("未同意协议不能注册", alertMessage());
		((CheckBox) register.findViewById(R.id.user_agreement_checkbox)).setChecked(true);
		click(register, R.id.signup_button);
		waitForToast("验证码不正确");
		assertFalse(register.isFinishing());
		assertEquals(0, app.getUser_id());
	}

	@Test
	public void forgottenPasswordIsResetWithTheCodeAndTheNewOneLogsIn() throws Exception {
		MineActivity mine = loginScreen(mineTab());
		click(mine, R.id.submitText);
		final GetPwdActivity reset = follow(GetPwdActivity.class);
		type(reset, R.id.get_pwd_user_phone, "13800000000");
		click(reset, R.id.get_bt);
		waitUntil("step 2", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// l5 turning visible marks the move to step 2.
				return reset.findViewById(R.id.l5).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("第二步：获取验证码", text(reset, R.id.title_buzu));
		click(reset, R.id.get_pwd_code);
		waitUntil("code sent", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.smsCode("13800000000") != null;
			}
		});
		// A mistyped code is refused with the new password, and the code is asked for again.
		type(reset, R.id.get_pwd_code_ed, wrongCode("13800000000"));
		click(reset, R.id.get_bt);
		// Step 3 opens before the code is checked; the server refuses it only at submit, and the
		// screen then goes back to step 2.
		assertEquals("第三步：重置密码", text(reset, R.id.title_buzu));
		type(reset, R.id.get_pwd, "newpw1");
		type(reset, R.id.get_pwd_commit, "newpw1");
		click(reset, R.id.get_bt);
		waitForToast("验证码不正确");
		assertEquals("第二步：获取验证码", text(reset, R.id.title_buzu));
		// The refused attempt left the server's password unchanged.
		assertEquals("123456", server.user("test").getString("password"));
		type(reset, R.id.get_pwd_code_ed, server.smsCode("13800000000"));
		click(reset, R.id.get_bt);
		assertEquals("第三步：重置密码", text(reset, R.id.title_buzu));
		// The new password typed earlier is still in its fields, so this tap submits it with the
		// correct code.
		click(reset, R.id.get_bt);
		waitForToast("密码重置成功，请登录");
		assertTrue(reset.isFinishing());

		// mine is the login screen opened at the start, still on screen under the finished reset
		// screen.
		logIn(mine, "test", "newpw1");
		waitForText(followToMineTab(), R.id.txt_account_name, "test");
	}

	@Test
	public void weiboSignInCompletesProfileToBoundAccountThenSignsStraightIn() throws Exception {
		MineActivity mine = loginScreen(mineTab());
		signInWith(mine, "微博登录");
		AddSignLoginInfoActivity profile = follow(AddSignLoginInfoActivity.class);
		assertEquals("完善资料", text(profile, R.id.title));
		// The profile form is prefilled with the Weibo screen name.
		assertEquals(StandInWeibo.screenName, text(profile, R.id.user_name_edit));
		type(profile, R.id.phone_edit, "13900000002");
		type(profile, R.id.password_edit, "wbpass");
		type(profile, R.id.password_confirm_edit, "wbpass");
		click(profile, R.id.signup_button);
		NavigationActivity main = follow(NavigationActivity.class);
		waitForText(main, R.id.txt_account_name, StandInWeibo.screenName);
		JSONObject user = server.user(StandInWeibo.screenName);
		// The server stores the Weibo uid in the weixin_id field and records gender "1".
		assertEquals(StandInWeibo.uid, user.getString("weixin_id"));
		assertEquals("1", user.getString("gender"));

		click(main, R.id.row_account);
		click(follow(MyAccountActivity.class), R.id.logout_btn);
		// After logout the app starts NavigationActivity again. The second Weibo sign-in skips
		// 完善资料 because the uid is now bound to an account.
		mine = loginScreen(follow(NavigationActivity.class));
		signInWith(mine, "微博登录");
		waitForText(followToMineTab(), R.id.txt_account_name, StandInWeibo.screenName);
	}

	@Test
	public void qqSignInCompletesProfileWithQqNameAndGender() throws Exception {
		MineActivity mine = loginScreen(mineTab());
		signInWith(mine, "QQ登录");
		AddSignLoginInfoActivity profile = follow(AddSignLoginInfoActivity.class);
		assertEquals(StandInQQ.nickname, text(profile, R.id.user_name_edit));
		type(profile, R.id.phone_edit, "13900000003");
		type(profile, R.id.password_edit, "qqpass");
		type(profile, R.id.password_confirm_edit, "qqpass");
		click(profile, R.id.signup_button);
		waitForText(follow(NavigationActivity.class), R.id.txt_account_name, StandInQQ.nickname);
		JSONObject user = server.user(StandInQQ.nickname);
		assertEquals(StandInQQ.openId, user.getString("weixin_id"));
		// The QQ openId also goes into weixin_id, with the account type "2".
		assertEquals("2", user.getString("type"));
		assertEquals("1", user.getString("gender"));
	}

	@Test
	public void weChatSignInCancelledInWeChatClosesItsAnswerScreen() {
		loginScreen(mineTab());
		// The user cancels in WeChat, which answers by opening the app's WXEntryActivity.
		SendAuth.Resp cancelled = new SendAuth.Resp();
		cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		cancelled.state = "jiaogeniu_login";
		Bundle answer = new Bundle();
		// The response is written into a Bundle, which becomes the extras WXEntryActivity reads on
		// start.
		cancelled.toBundle(answer);
		WXEntryActivity entry = launch(WXEntryActivity.class, new Intent().putExtras(answer));
		// Checked right after launch without waiting, so the toast and the finish both happen
		// during the activity's setup.
		assertEquals("操作已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void accountPagesChangeNamePhoneAndPasswordOnServerThenLogOut() {
		NavigationActivity main = logInToMineTab("test", "123456");
		click(main, R.id.row_account);
		MyAccountActivity account = follow(MyAccountActivity.class);

		click(account, R.id.row_user_name);
		ModifyUserNameActivity name = follow(ModifyUserNameActivity.class);
		type(name, R.id.user_name, "test2");
		click(name, R.id.alter);
		waitForToast("用户名修改成功!");
		// Each edit screen finishes itself; passing its result back lets the account screen
		// refresh the shown value.
		returnTo(account, name);
		assertEquals("test2", text(account, R.id.txt_user_name_account));

		click(account, R.id.row_bind_phone);
		AlterPhoneNunberActivity phone = follow(AlterPhoneNunberActivity.class);
		type(phone, R.id.mobile, "13911112222");
		click(phone, R.id.btn_alter_phone_get_code);
		waitUntil("code sent", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.smsCode("13911112222") != null;
			}
		});
		type(phone, R.id.et_alter_phone_code, wrongCode("13911112222"));
		type(phone, R.id.old_password, "123456");
		click(phone, R.id.modify_btn);
		// A wrong code is refused by the server, whose reason follows the 资料修改失败: prefix.
		waitForToast("资料修改失败:验证码不正确");
		type(phone, R.id.et_alter_phone_code, server.smsCode("13911112222"));
		click(phone, R.id.modify_btn);
		waitForToast("资料修改成功!");
		returnTo(account, phone);
		assertEquals("139****2222", text(account, R.id.txt_bind_phone));

		click(account, R.id.row_change_password);
		AlterPasswordActivity password = follow(AlterPasswordActivity.class);
		type(password, R.id.current_password, "123456");
		type(password, R.id.new_password, "abcdef");
		type(password, R.id.again_new_password, "abcdef");
		click(password, R.id.sava);
		waitForToast("密码修改成功!");

		click(account, R.id.logout_btn);
		main = follow(NavigationActivity.class);
		// Once logged out, login_ll is shown and row_account is hidden, and the pay password
		// screen shows its logged-out view.
		assertEquals(View.VISIBLE, main.findViewById(R.id.login_ll).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.row_account).getVisibility());
		click(main, R.id.row_pay_pwd);
		PayPwdActivity payPwd = follow(PayPwdActivity.class);
		assertEquals(View.VISIBLE, payPwd.findViewById(R.id.activity_unlogion_view).getVisibility());
		click(main, R.id.row_service_phone);
		Intent dial = shadowOf(app).getNextStartedActivity();
		// The service row opens the dialer with ACTION_DIAL, which shows the number without
		// calling it.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008001234", dial.getDataString());

		// Logging in with the new name and password shows that the name and password edits reached
		// the server; the phone check covers the third edit.
		main = logInToMineTab("test2", "abcdef");
		assertEquals("139****2222", text(main, R.id.txt_account_phone));
	}

	/** Logs in from the 我的 tab, which the app then shows again with the account's name. */
	private NavigationActivity logInToMineTab(String name, String password) {
		NavigationActivity main = logIn(name, password);
		assertEquals("我的", text(main, R.id.head_text));
		waitForText(main, R.id.txt_account_name, name);
		return main;
	}

	private NavigationActivity followToMineTab() {
		NavigationActivity main = follow(NavigationActivity.class);
		assertEquals("我的", text(main, R.id.head_text));
		return main;
	}

	private static void signInWith(MineActivity mine, String label) {
		// Finds the third-party row whose index_name label matches and taps it, failing the test
		// when no row matches.
		ViewGroup others = (ViewGroup) mine.findViewById(R.id.onther_login);
		for (int i = 0; i < others.getChildCount(); i++) {
			View item = others.getChildAt(i);
			if (label.equals(((TextView) item.findViewById(R.id.index_name)).getText().toString())) {
				item.performClick();
				return;
			}
		}
		throw new AssertionError("no " + label);
	}

	/** The edit screen is done: the account screen gets its result as Android would pass it. */
	private static void returnTo(Activity account, Activity editor) {
		assertTrue(editor.isFinishing());
		// Robolectric matches the editor's intent to the request that started it, which supplies
		// the request code; the result is RESULT_CANCELED with no data.
		shadowOf(account).receiveResult(editor.getIntent(), Activity.RESULT_CANCELED, null);
	}

	/** A code other than the one sent to this phone, as a user may mistype it. */
	private String wrongCode(String phone) {
		// If the issued code is "111111" this gives "222222", otherwise "111111", so the result
		// always differs from the issued code.
		return server.smsCode(phone).equals("111111") ? "222222" : "111111";
	}

	private static String alertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Dismissing it means a later call whose action shows no new alert fails the isShowing
		// check instead of reading this message again.
		dialog.dismiss();
		return shadowOf(dialog).getMessage().toString();
	}
}
