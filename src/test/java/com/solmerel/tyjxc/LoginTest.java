/*
 * Drives the login, registration and password-recovery screens through the UI and checks what the
 * user sees: toasts, which screen opens next, and what JConstant.USER holds after sign-in. Tests
 * that need an account register one first under a fresh newName(), so runs do not share users.
 * signInElsewhere opens a second client on the same account. It is used to change server data
 * without the app knowing, and to check that a second sign-in ends the app's session.
 */
package com.solmerel.tyjxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melderex.pomelo.websocket.PomeloClient;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.login.FindPasswordActivity;
import com.solmerel.tyjxc.function.login.LoginActivity;
import com.solmerel.tyjxc.function.login.RegistActivity;
import com.solmerel.tyjxc.main.MainActivity;
import com.solmerel.tyjxc.socket.MD5;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {

	/** Another client signed in as this user, with the login rule the app uses. */
	private static PomeloClient signInElsewhere(String name, String password) throws Exception {
		// One-element array handed to client, which must fill time[0]; the login hash below
		// depends on that value.
		String[] time = new String[1];
		PomeloClient client = client(time);
		// The password sent is getMD5 of that value, "&" and getMD5 of the plain password, so the
		// same password gives a different hash on each connection.
		String pass = MD5.getMD5((time[0] + "&" + MD5.getMD5(password.getBytes())).getBytes());
		// Any reply code other than 200 fails the test here, before a caller can use the client.
		assertEquals(200, request(client, "connector.entryHandler.login",
				"{\"userName\":\"" + name + "\",\"passWord\":\"" + pass + "\"}").getInt("code"));
		return client;
	}

	private static String text(LoginActivity login, int id) {
		return ((EditText) login.findViewById(id)).getText().toString();
	}

	@Test
	public void emptyNameShowsError() {
		LoginActivity login = launch();
		// An empty name must be rejected on the screen itself; only the toast text is checked.
		type(login, R.id.name, "");
		click(login, R.id.login_login);
		waitForToast(string(R.string.error_no_username));
	}

	@Test
	public void signInOpensMainAndRemembersNameAndPassword() throws Exception {
		String name = newName();
		register(name, "secret1");
		LoginActivity login = launch();
		type(login, R.id.name, name);
		type(login, R.id.password, "secret1");
		((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
		// Ticking the checkbox above is what makes the second launch below find the name and
		// password already filled in.
		click(login, R.id.login_login);
		next(MainActivity.class);
		assertEquals(name, JConstant.USER.getUserName());
		// A new account is expected to come with a company named after the user plus "的公司".
		assertEquals(name + "的公司", JConstant.USER.getCompanyModel().getName());

		// A fresh LoginActivity must read back what the first sign-in stored.
		LoginActivity again = launch();
		assertEquals(name, text(again, R.id.name));
		assertEquals("secret1", text(again, R.id.password));
		click(again, R.id.login_find);
		// The recovery screen reuses the R.id.password field for the email; it must start empty.
		EditText email = (EditText) view(next(FindPasswordActivity.class), R.id.password);
		assertEquals("", email.getText().toString());
		// The mask keeps only the class bits, so variation flags are dropped and only the text
		// class is compared.
		assertEquals(InputType.TYPE_CLASS_TEXT, email.getInputType() & InputType.TYPE_MASK_CLASS);
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStays() throws Exception {
		String name = newName();
		register(name, "secret1");
		LoginActivity login = launch();
		type(login, R.id.name, name);
		type(login, R.id.password, "secret2");
		click(login, R.id.login_login);
		// The toast carries the server's message; no screen starts and the login screen stays
		// open.
		waitForToast("密码错误");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerThenSignIn() throws Exception {
		String name = newName();
		click(launch(), R.id.login_regist);
		RegistActivity regist = next(RegistActivity.class);
		type(regist, R.id.name, name);
		type(regist, R.id.password, "secret1");
		click(regist, R.id.login_login);
		waitForToast("注册成功");
		// Registering returns to login with the new name filled in; signing in right after,
		// without typing the password, relies on registration having filled the fields.
		LoginActivity login = (LoginActivity) back();
		assertEquals(name, text(login, R.id.name));
		click(login, R.id.login_login);
		next(MainActivity.class);

		// A second registration with a used name must be refused; changing only the name then
		// succeeds, so the screen must keep the typed password.
		click(launch(), R.id.login_regist);
		regist = next(RegistActivity.class);
		type(regist, R.id.name, name);
		type(regist, R.id.password, "secret2");
		click(regist, R.id.login_login);
		waitForToast("用户名已存在");
		type(regist, R.id.name, newName());
		click(regist, R.id.login_login);
		waitForToast("注册成功");
	}

	@Test
	public void findPasswordChecksEmail() throws Exception {
		String name = newName();
		register(name, "secret1");
		// The email is set from a second connection, so the app can only learn it through the
		// server when the recovery request is checked.
		PomeloClient other = signInElsewhere(name, "secret1");
		request(other, "common.userHandler.update", "{\"email\":\"boss@shop.cn\"}");
		other.close();

		LoginActivity login = launch();
		click(login, R.id.login_find);
		FindPasswordActivity find = next(FindPasswordActivity.class);
		type(find, R.id.name, name);
		type(find, R.id.password, "other@shop.cn");
		click(find, R.id.login_login);
		waitForToast("邮箱与用户不匹配");
		assertFalse(find.isFinishing());

		type(find, R.id.password, "boss@shop.cn");
		click(find, R.id.login_login);
		waitForToast("密码已发送到邮箱");
		// On success the screen closes itself, not necessarily at once, so the test waits rather
		// than asserting.
		waitFor(find::isFinishing);
	}

	@Test
	public void signInElsewhereSendsScreenBackToLogin() throws Exception {
		signIn();
		// The second sign-in on the same account must send the app back to login; this assumes
		// signIn used the password "secret1".
		signInElsewhere(JConstant.USER.getUserName(), "secret1").close();
		next(LoginActivity.class);
	}
}
