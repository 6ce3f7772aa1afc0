/*
 * Drives the money screens end to end. Each test signs in a fresh user and opens the money menu,
 * then either enters records through the income and expense screens or seeds them through the
 * app's connection. It then checks the list screens or asks the server directly through
 * listMoneyRecord. List rows are read by building row views from the adapter, where position 0 is
 * not a data row.
 */
package com.solmerel.tyjxc;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.financial.FinanceDetailActivity;
import com.solmerel.tyjxc.function.financial.FinanceInOutActivity;
import com.solmerel.tyjxc.function.financial.FinanceListActivity;
import com.solmerel.tyjxc.function.financial.FinanceRealActivity;
import com.solmerel.tyjxc.main.BaseFunctionActivity;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.Custom;
import com.solmerel.tyjxc.socket.model.FinanceModel;
import com.solmerel.tyjxc.socket.model.OrderModel;
import com.solmerel.tyjxc.socket.model.QueryModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class FinanceTest extends AppTest {
	// rows of the money menu (3 is a spacer)
	private static final int INCOME = 0, EXPENSE = 1, QUERY = 2, RECEIVE_PAY = 4;
	/**
	 * IDs read from one list row, in the same order as the 日期, 类型, 金额 and 经手人 texts asserted
	 * below.
	 */
	private static final int[] ENTRY_ROW = {R.id.date, R.id.type, R.id.money, R.id.user};
	/**
	 * Set by openMenu(), which every test calls first; entry() and list() click its rows.
	 */
	private ListView menu;

	@Test
	public void incomeAndExpenseAreSavedWithDateAmountAndRemark() throws Exception {
		openMenu();
		entry(INCOME, "2024-05-01", "12.5", "房租");
		// The entry screen finishes after a good save. back() waits for that and resumes the menu,
		// so the next row can be clicked.
		back();
		entry(EXPENSE, "2024-05-02", "7", "水费");
		back();
		// Both records come back, with the later-added 2024-05-02 one first.
		JSONArray saved = saved();
		assertEquals(2, saved.length());
		// The typed "7" comes back as 7.0. EXPENSE is saved as type 1 and INCOME as type 2.
		assertEquals("1 7.0 2024-05-02 水费", summary(saved.getJSONObject(0)));
		assertEquals("2 12.5 2024-05-01 房租", summary(saved.getJSONObject(1)));
	}

	@Test
	public void emptyOrZeroAmountShowsErrorNoMoneyAndSavesNothing() throws Exception {
		openMenu();
		Activity entry = entry(EXPENSE, "2024-05-01", "", "空");
		waitForToast(string(R.string.error_no_money));
		// Retypes on the same screen, which stayed open after the first error.
		type(entry, R.id.money, "0");
		click(entry, R.id.header_right_text);
		// Two toasts show that the second tap with 0 was refused as well, rather than the first
		// toast merely still showing.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(string(R.string.error_no_money), ShadowToast.getTextOfLatestToast());
		assertFalse(entry.isFinishing());
		assertEquals(0, saved().length());
	}

	@Test
	public void listShowsDateKindAmountAndUserARowOpensItsDetailAndASlipDeletesOne() throws Exception {
		openMenu();
		// Seeded through the app's connection, with no UI involved and no user set.
		seed(2, 12.5, "2024-05-01", "房租");
		seed(1, 7, "2024-05-02", "水费");
		String user = JConstant.USER.getUserName();
		ListView list = list(QUERY, FinanceListActivity.class);
		assertEquals(2, rows(list));
		// Position 1 is the first data row. The user column shows the signed-in account even
		// though seed() set none.
		assertEquals(asList("日期：2024-05-02", "类型：一般支出", "金额：7.0", "经手人：" + user), texts(list, 1, ENTRY_ROW));
		assertEquals(asList("日期：2024-05-01", "类型：一般收入", "金额：12.5", "经手人：" + user), texts(list, 2, ENTRY_ROW));
		// The slip deletes the 2024-05-02 row, leaving one.
		slip(list, 1);
		assertEquals(1, rows(list));
		// Position 1 now holds the 2024-05-01 record.
		clickRow(list, 1);
		Activity detail = next(FinanceDetailActivity.class);
		List<String> shown = new ArrayList<>();
		for (int id : new int[] {R.id.date, R.id.handlers, R.id.money, R.id.comment}) {
			shown.add(((TextView) view(detail, id)).getText().toString());
		}
		assertEquals(asList("2024-05-01", user, "12.5", "房租"), shown);
		// finish() marks the detail screen as finishing, which back() waits for before resuming
		// the list.
		detail.finish();
		back();
		// Waits for rows again after the list resumes, then checks that the deleted record has not
		// come back.
		waitFor(() -> rows(list) > 0);
		assertEquals(1, rows(list));
		assertEquals(asList("日期：2024-05-01"), texts(list, 1, R.id.date));
	}

	@Test
	public void receivablePayableListsOneRowACompanyWithItsOrdersSummed() throws Exception {
		openMenu();
		Custom first = custom("甲公司");
		Custom second = custom("乙公司");
		// Orders of types 1, 4 and 2; the two 甲公司 orders must merge into one row.
		order(first, 1, 100, 30);
		order(second, 4, 80, 10);
		order(first, 2, 50, 20);
		ListView list = list(RECEIVE_PAY, FinanceRealActivity.class);
		assertEquals(2, rows(list));
		// types 1 and 4: total - really, really; others: really becomes total - really
		assertEquals(asList("甲公司", "60.0", "120.0"), texts(list, 1, R.id.name, R.id.in, R.id.out));
		// 乙公司's single type-4 order (total 80, really 10) gives 10.0 and 70.0. 甲公司's type-1 order
		// adds 30 and 70 the same way, so its type-2 order of 50 and 20 accounts for the remaining
		// 30 and 50.
		assertEquals(asList("乙公司", "10.0", "70.0"), texts(list, 2, R.id.name, R.id.in, R.id.out));
	}

	private void openMenu() throws Exception {
		// signIn() returns MainActivity, whose finance button must open BaseFunctionActivity.
		click(signIn(), R.id.finance);
		menu = (ListView) view(next(BaseFunctionActivity.class), R.id.function_listview);
	}

	/** Opens an income or expense screen from the menu, fills it in and taps 完成. */
	private Activity entry(int row, String date, String amount, String remark) {
		clickRow(menu, row);
		Activity entry = next(FinanceInOutActivity.class);
		type(entry, R.id.date, date);
		type(entry, R.id.money, amount);
		type(entry, R.id.comment, remark);
		// Returns without waiting, so callers either call back() after a good save or check the
		// error toast.
		click(entry, R.id.header_right_text);
		return entry;
	}

	private static JSONArray saved() throws Exception {
		// A QueryModel left at its defaults lists every record, and the reply's object array holds
		// them.
		return call(SocketMgr.getInstance()::listMoneyRecord, new QueryModel()).getJSONArray("object");
	}

	private static String summary(JSONObject r) throws Exception {
		// getDouble() turns a stored 7 into 7.0 in the text.
		return r.getInt("type") + " " + r.getDouble("amount") + " " + r.getString("date") + " " + r.getString("remark");
	}

	private static void seed(int type, double amount, String date, String remark) {
		FinanceModel model = new FinanceModel();
		model.setType(type);
		model.setAmount(amount);
		model.setDate(date);
		model.setRemark(remark);
		// Waits for the server's reply, so the record exists before any list opens.
		call(SocketMgr.getInstance()::addMoneyRecord, model);
	}

	private static Custom custom(String name) throws Exception {
		Custom custom = new Custom();
		custom.setName(name);
		// Keeps the _id from the addCustom reply's object, so later orders carry the saved
		// company's id.
		custom.set_id(call(SocketMgr.getInstance()::addCustom, custom).getJSONObject("object").getString("_id"));
		return custom;
	}

	private static void order(Custom custom, int type, double total, double really) {
		// Only custom, type, total and really are set; the date, order number and goods stay at
		// OrderModel's defaults.
		OrderModel order = new OrderModel();
		order.setCustom(custom);
		order.setType(type);
		order.setTotal(total);
		order.setReally(really);
		call(SocketMgr.getInstance()::addOrder, order);
	}

	/** Opens a list screen from the menu and waits for its rows. */
	private ListView list(int row, Class<? extends Activity> screen) {
		clickRow(menu, row);
		ListView list = (ListView) view(next(screen), R.id.add_listview);
		// Needs at least one row to appear, or the wait times out after 10 seconds.
		waitFor(() -> rows(list) > 0);
		return list;
	}

	private static List<String> texts(ListView list, int position, int... ids) {
		List<String> texts = new ArrayList<>();
		for (int id : ids) {
			// Builds a fresh row view for each id, all from the same position.
			texts.add(((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}
}
