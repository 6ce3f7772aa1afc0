/*
 * Checks the main screen after sign-in: its five menu buttons, the user and company settings
 * screens, the employee list, header layouts and logout. Each step acts through the UI and then
 * waits for a toast or a view state. Saves are also read back from the server through SocketMgr,
 * since replies arrive asynchronously. companySettingsAndEmployees signs out partway through to
 * check that a save without a session is refused while the screen stays open. It then signs in
 * again and checks that the same screen saves.
 */
package com.solmerel.tyjxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.buy.BuyFragment;
import com.solmerel.tyjxc.function.company.AddEmployeeActivity;
import com.solmerel.tyjxc.function.company.CompanyActivity;
import com.solmerel.tyjxc.function.company.EmployeeListActivity;
import com.solmerel.tyjxc.function.financial.FinanceFragment;
import com.solmerel.tyjxc.function.login.LoginActivity;
import com.solmerel.tyjxc.function.sell.SellFragment;
import com.solmerel.tyjxc.function.setting.SettingFragment;
import com.solmerel.tyjxc.function.store.StoreFragment;
import com.solmerel.tyjxc.function.user.UserSettingActivity;
import com.solmerel.tyjxc.main.BaseFunctionActivity;
import com.solmerel.tyjxc.main.MainActivity;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.view.HeaderView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class MainTest extends AppTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The row view is built from the adapter directly, so rows out of view can be read too; for a
	 * ListView with headers the adapter's positions include the header rows.
	 */
	private static String rowText(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list)
				.findViewById(R.id.function_listview_item_title)).getText().toString();
	}

	@Test
	public void fiveButtonsOpenTheirMenus() throws Exception {
		MainActivity main = signIn();
		// The three arrays are parallel: index i pairs a button with the title and the fragment
		// its menu must show.
		int[] buttons = {R.id.sell, R.id.buy, R.id.finance, R.id.store, R.id.setting};
		int[] titles = {R.string.ty_title_sell, R.string.ty_title_buy, R.string.ty_title_financial,
				R.string.ty_title_store, R.string.ty_title_setting};
		Class<?>[] menus = {SellFragment.class, BuyFragment.class, FinanceFragment.class, StoreFragment.class,
				SettingFragment.class};
		for (int i = 0; i < buttons.length; i++) {
			click(main, buttons[i]);
			BaseFunctionActivity menu = next(BaseFunctionActivity.class);
			assertEquals(string(titles[i]), text(menu, R.id.header_title));
			// The content fragment is what decides which list the shared BaseFunctionActivity
			// shows.
			assertEquals(menus[i], menu.getSupportFragmentManager().findFragmentById(R.id.base_function_content).getClass());
			ListView list = (ListView) menu.findViewById(R.id.function_listview);
			if (buttons[i] == R.id.store) {
				// The store menu's list starts 70dp down; dp is converted with the density and
				// cast down, e.g. 70 × 1.5 = 105 px at density 1.5.
				assertEquals((int) (70 * menu.getResources().getDisplayMetrics().density), list.getPaddingTop());
			}
			if (buttons[i] == R.id.setting) {
				// Row 6 of the settings menu is the version text.
				assertEquals("版本号：1.0", rowText(list, 6));
			}
			// header_left2 is the back button; each round closes the menu so the next click starts
			// again from main.
			click(menu, R.id.header_left2);
			back();
		}
	}

	@Test
	public void userSettingsLoadAndSave() throws Exception {
		MainActivity main = signIn();
		String name = JConstant.USER.getUserName();
		assertEquals(name, text(main, R.id.user_username));
		assertEquals(name + "的公司", text(main, R.id.user_company));
		// The phone number is set on the server before the settings screen opens, so the screen
		// can only show it by loading it.
		call(SocketMgr.getInstance()::updateUser, Collections.singletonMap("mobilePhone", "13800000000"));

		click(main, R.id.user_name);
		UserSettingActivity setting = next(UserSettingActivity.class);
		// Loading is asynchronous; the wait ends once the field shows the stored number.
		waitFor(() -> text(setting, R.id.user_setting_phone).equals("13800000000"));
		// Each save attempt must show its own error: first an empty email, then one without "@",
		// and only then a valid one.
		type(setting, R.id.user_setting_email, "");
		click(setting, R.id.header_right_text);
		waitForToast(string(R.string.error_no_email));
		type(setting, R.id.user_setting_email, "boss.shop.cn");
		click(setting, R.id.header_right_text);
		waitForToast(string(R.string.error_no_email_e));
		type(setting, R.id.user_setting_email, "boss@shop.cn");
		type(setting, R.id.user_setting_name, "王老板");
		click(setting, R.id.header_right_text);
		waitForToast("修改用户设置成功");
		// The save is confirmed on the server, not only by the toast.
		JSONObject user = call(SocketMgr.getInstance()::loadUser, new Object()).getJSONObject("object");
		assertEquals("boss@shop.cn", user.getString("email"));
		assertEquals("王老板", user.getString("name"));

		click(setting, R.id.header_left2);
		// Back on main, the shown name must come from the save.
		assertEquals("王老板", text(back(), R.id.user_name));
	}

	@Test
	public void companySettingsAndEmployees() throws Exception {
		MainActivity main = signIn();
		click(main, R.id.user_company);
		CompanyActivity company = next(CompanyActivity.class);
		// The company form fills in asynchronously; wait for the default name before typing over
		// it.
		waitFor(() -> text(company, R.id.name).equals(JConstant.USER.getUserName() + "的公司"));
		// Name and address typed here are saved only at the end, after the employee steps and a
		// sign-out, so the form must keep them meanwhile.
		type(company, R.id.name, "兴隆商行");
		type(company, R.id.address, "长安街1号");

		click(company, R.id.employee_mgr);
		EmployeeListActivity employees = next(EmployeeListActivity.class);
		ListView list = (ListView) employees.findViewById(R.id.add_listview);
		// The list starts with a single row.
		waitFor(() -> rows(list) == 1);
		click(employees, R.id.header_right);
		AddEmployeeActivity add = next(AddEmployeeActivity.class);
		// Each click shows only the first failing rule, in order: no name, no account, the account
		// "li", the password "123".
		click(add, R.id.header_right_text);
		waitForToast(string(R.string.error_no_name));
		type(add, R.id.name, "小李");
		click(add, R.id.header_right_text);
		waitForToast(string(R.string.error_no_account));
		type(add, R.id.account, "li");
		type(add, R.id.password, "secret1");
		click(add, R.id.header_right_text);
		waitForToast(string(R.string.error_username_error));
		String account = newName();
		type(add, R.id.account, account);
		type(add, R.id.password, "123");
		click(add, R.id.header_right_text);
		waitForToast(string(R.string.error_password_e));
		type(add, R.id.password, "secret1");
		click(add, R.id.header_right_text);
		// After a valid save the form closes and the list grows to two rows.
		back();
		waitFor(() -> rows(list) == 2);

		// Position 2 is the added employee, with the header row at 0.
		clickRow(list, 2);
		AddEmployeeActivity edit = next(AddEmployeeActivity.class);
		assertEquals(account, text(edit, R.id.account));
		// When editing, the account field is disabled; only the password changes.
		assertFalse(edit.findViewById(R.id.account).isEnabled());
		type(edit, R.id.password, "secret2");
		click(edit, R.id.header_right_text);
		back();
		waitFor(() -> rows(list) == 2);
		// slip deletes the row; the server list is polled until the account is gone, since its
		// reply can come after the screen updates.
		slip(list, 2);
		waitFor(() -> rows(list) == 1);
		waitFor(() -> !call(SocketMgr.getInstance()::listUser, null).toString().contains(account));

		click(employees, R.id.header_left2);
		back();
		// With the session ended, the company save must be refused with a toast and the screen
		// left open.
		signOut();
		click(company, R.id.header_right_text);
		waitForToast("请先登录");
		assertFalse(company.isFinishing());
		signInAgain();
		click(company, R.id.header_right_text);
		// After signing in again the same form saves, and main's company label shows the new name.
		assertEquals("兴隆商行", text(back(), R.id.user_company));
		JSONObject saved = call(SocketMgr.getInstance()::loadCompany, null).getJSONObject("object");
		assertEquals("长安街1号", saved.getString("address"));
	}

	@Test
	public void headerTypesShowTheirViews() {
		HeaderView header = new HeaderView(RuntimeEnvironment.getApplication());
		header.setType(HeaderView.TYPE_TITLE_LEFT_IMG_TEXT);
		// Both types show the title and left button; they differ in whether the text button sits
		// left or right.
		assertEquals("title left left_text", shown(header));
		header.setType(HeaderView.TYPE_TITLE_LEFT_IMG_RIGHT_TEXT);
		assertEquals("title left right_text", shown(header));
	}

	/** The header's views that show, by id. */
	private static String shown(HeaderView header) {
		int[] ids = {R.id.header_title, R.id.header_left, R.id.header_left2, R.id.header_left_text,
				R.id.header_right, R.id.header_right_text};
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			if (header.findViewById(id).getVisibility() == View.VISIBLE) {
				// Names are resource entry names without "header_", joined by single spaces in the
				// order of ids, e.g. "title left left_text".
				b.append(b.length() > 0 ? " " : "").append(header.getResources().getResourceEntryName(id).replace("header_", ""));
			}
		}
		return b.toString();
	}

	@Test
	public void logoutShowsLogin() throws Exception {
		MainActivity main = signIn();
		click(main, R.id.user_logout);
		// Logout must finish main and then start the login screen.
		assertTrue(main.isFinishing());
		next(LoginActivity.class);
	}
}
