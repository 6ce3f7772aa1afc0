package com.solmerel.tyjxc;

import static org.junit.Assert.assertEquals;

import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.login.LoginActivity;
import com.solmerel.tyjxc.main.MainActivity;

import org.junit.Test;

public class LoginTest extends AppTest {

	@Test
	public void emptyNameShowsError() {
		LoginActivity login = launch();
		type(login, R.id.name, "");
		click(login, R.id.login_login);
		waitForToast(string(R.string.error_no_username));
	}

	@Test
	public void signInOpensMainWithUserAndCompany() throws Exception {
		MainActivity main = signIn();
		assertEquals(JConstant.USER.getUserName() + "的公司", JConstant.USER.getCompanyModel().getName());
	}
}
