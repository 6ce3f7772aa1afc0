/*
 * Covers buying and selling orders end to end: opening one from a menu, filling customer and lines
 * through picker screens, validation, saving and its effect on stock. It also covers barcode scan,
 * paging of the order list, and changing or deleting an order. seed() puts fixed records on the
 * server through SocketMgr so picker rows are known: supplier row 1, customer row 2, good A row 1,
 * good B row 2, warehouse row 1. A picker is opened from a button, a row clicked, and back()
 * returns to the screen that opened it. Results are checked on screen and by reading orders and
 * stock back from the server.
 */
package com.solmerel.tyjxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melderex.pomelo.protocol.PomeloMessage;
import com.solmerel.tyjxc.function.buy.AddGoodActivity;
import com.solmerel.tyjxc.function.buy.AddOrderActivity;
import com.solmerel.tyjxc.function.buy.CompanyListActivity;
import com.solmerel.tyjxc.function.buy.GoodListActivity;
import com.solmerel.tyjxc.function.buy.OrderListActivity;
import com.solmerel.tyjxc.function.buy.StoreListActivity;
import com.solmerel.tyjxc.main.BaseFunctionActivity;
import com.solmerel.tyjxc.main.MainActivity;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.Custom;
import com.solmerel.tyjxc.socket.model.GoodModel;
import com.solmerel.tyjxc.socket.model.OrderModel;
import com.solmerel.tyjxc.socket.model.QueryModel;
import com.solmerel.tyjxc.socket.model.StoreModel;
import com.zxing.activity.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;

public class OrderTest extends AppTest {
	/**
	 * Builds model objects from short JSON literals; Gson's fromJson reads leniently, so the
	 * unquoted keys and single quotes here parse.
	 */
	private static final Gson GSON = new Gson();
	private MainActivity main;
	/**
	 * Server copies of seeded records, taken from each reply's "object" and later spliced into
	 * order JSON.
	 */
	private JSONObject supplier, goodA, store;

	/** Signs in; adds (in list order) supplier, customer, goods A (in 2.5, out 4), B (3, 5), a warehouse. */
	private void seed() throws Exception {
		main = signIn();
		SocketMgr s = SocketMgr.getInstance();
		// Type 1 appears in the supplier picker and type 2 in the customer picker, which is why
		// the rows used later are 1 and 2.
		supplier = call(s::addCustom, GSON.fromJson("{name:'供货商甲',type:1}", Custom.class)).getJSONObject("object");
		call(s::addCustom, GSON.fromJson("{name:'客户乙',type:2}", Custom.class));
		goodA = call(s::addGood, GSON.fromJson("{name:'商品A',inPrice:2.5,outPrice:4}", GoodModel.class)).getJSONObject("object");
		call(s::addGood, GSON.fromJson("{name:'商品B',inPrice:3,outPrice:5}", GoodModel.class));
		store = call(s::addStore, GSON.fromJson("{name:'仓库一'}", StoreModel.class)).getJSONObject("object");
	}

	/** An order from the supplier of one goods A at 2 in the warehouse. */
	private OrderModel order(int type, String no) {
		// Embedding the records as the server returned them gives the order real ids; total 2 is
		// one unit at price 2.
		return GSON.fromJson("{type:" + type + ",orderNo:'" + no + "',total:2,custom:" + supplier
				+ ",goodsList:[{quantity:1,price:2,goods:" + goodA + ",warehouse:" + store + "}]}", OrderModel.class);
	}

	/** Clicks MainActivity's button, then the menu's row. */
	private void menu(int button, int row) {
		click(main, button);
		// Rows are the menu's: 0 and 3 open new orders, 1 the order list.
		clickRow((ListView) view(next(BaseFunctionActivity.class), R.id.function_listview), row);
	}

	private AddOrderActivity newOrder(int button, int row) {
		menu(button, row);
		return next(AddOrderActivity.class);
	}

	/** The front screen's header back button. */
	private Activity leave() {
		// screens.peek() is the front screen; its header back button closes it and back() yields
		// the one below.
		click(screens.peek().get(), R.id.header_left2);
		return back();
	}

	private void done(Activity screen) {
		click(screen, R.id.header_right_text);
	}

	/** 完成, then back to the screen below once it has closed. */
	private void save(Activity screen) {
		// The screen closes itself after done; back() then yields the screen below.
		done(screen);
		back();
	}

	/** Opens a picker with its button and clicks a row (the header row is 0). */
	private void pick(Activity from, int button, Class<? extends Activity> picker, int row) {
		click(from, button);
		ListView list = (ListView) view(next(picker), R.id.add_listview);
		// Rows come from the server; wait until the requested row exists, counting data rows with
		// the header at 0.
		waitFor(() -> rows(list) >= row);
		clickRow(list, row);
		back();
	}

	/** Picks a good and waits for its price from the server. */
	private void pickGood(AddGoodActivity line, int row) {
		pick(line, R.id.good_name, GoodListActivity.class, row);
		// The price fills in after picking; the line is only usable once it is non-empty.
		waitFor(() -> text(line, R.id.good_buy_price).length() > 0);
	}

	/** + on the order, the warehouse and a good picked, the quantity typed; 完成 not clicked yet. */
	private AddGoodActivity line(AddOrderActivity order, int good, String quantity) {
		click(order, R.id.order_add);
		AddGoodActivity line = next(AddGoodActivity.class);
		// Warehouse, then good, then quantity: the order in which the missing-parts test expects
		// the checks.
		pick(line, R.id.good_store, StoreListActivity.class, 1);
		pickGood(line, good);
		type(line, R.id.good_num, quantity);
		return line;
	}

	private static String text(Activity screen, int... ids) {
		return text(screen.getWindow().getDecorView(), ids);
	}

	/** The texts of the views, joined by spaces. */
	private static String text(View root, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			// Fields read exactly as shown, e.g. "2.5" or "9.0".
			b.append(b.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
		}
		return b.toString();
	}

	private static JSONArray orders(int type) throws Exception {
		QueryModel q = new QueryModel();
		q.setType(type);
		// Reads the server's orders of the given type; the purchase tests read type 1.
		return call(SocketMgr.getInstance()::listOrder, q).getJSONArray("object");
	}

	private static double stock() throws Exception {
		// Only good A is ever moved, so the first stock row is its total.
		return call(SocketMgr.getInstance()::listStoreStatus, new QueryModel()).getJSONArray("object")
				.getJSONObject(0).getDouble("totalQuantity");
	}

	@Test
	public void fourEntriesOpenOrderWithTitleDateAndNumber() throws Exception {
		main = signIn();
		// Passes only if the test and the screen read the clock on the same day.
		String today = LocalDate.now().toString();
		// Each entry is a main button, a menu row and the title the new order must show.
		int[][] entries = { { R.id.buy, 0, R.string.add_buy }, { R.id.buy, 3, R.string.add_buy_back },
				{ R.id.sell, 0, R.string.add_sell }, { R.id.sell, 3, R.string.add_sell_back } };
		for (int[] e : entries) {
			AddOrderActivity order = newOrder(e[0], e[1]);
			assertEquals(string(e[2]), text(order, R.id.header_title));
			assertEquals(today, text(order, R.id.order_date));
			// The number is the date without dashes plus six digits; a day "YYYY-MM-DD" gives
			// "YYYYMMDD" then six digits.
			assertTrue(text(order, R.id.order_num).matches(today.replace("-", "") + "\\d{6}"));
			// The first leave closes the order, the second the menu, landing on main.
			leave();
			assertEquals(main, leave());
		}
	}

	@Test
	public void pickersFillLinesAndOrderShowsLinesAndTotal() throws Exception {
		seed();
		AddOrderActivity order = newOrder(R.id.buy, 0);
		pick(order, R.id.order_company, CompanyListActivity.class, 1);
		assertEquals("供货商甲", text(order, R.id.order_company));
		// Three of good A at its buy price 2.5 gives 7.5.
		AddGoodActivity line = line(order, 1, "3");
		assertEquals("商品A 仓库一 2.5 7.5", text(line, R.id.good_name, R.id.good_store, R.id.good_buy_price, R.id.good_sum));
		// Picking the warehouse again must keep the typed price and the quantity: 3 × 3 = 9.0.
		type(line, R.id.good_buy_price, "3");
		pick(line, R.id.good_store, StoreListActivity.class, 1);
		assertEquals("3 3 9.0", text(line, R.id.good_buy_price, R.id.good_num, R.id.good_sum));
		save(line);
		// The paid amount and comment typed on the order must survive another company pick.
		type(order, R.id.order_real, "8");
		type(order, R.id.order_comment, "月结");
		pick(order, R.id.order_company, CompanyListActivity.class, 1);
		assertEquals("8 月结", text(order, R.id.order_real, R.id.order_comment));
		save(line(order, 2, "2"));
		ViewGroup lines = (ViewGroup) view(order, R.id.order_input_list);
		assertEquals(2, lines.getChildCount());
		int[] ids = { R.id.name, R.id.price, R.id.num, R.id.store, R.id.sum };
		// Good B's own buy price is 3, so its line is 2 × 3 = 6.0.
		assertEquals("商品：商品A 单价：3.0 数量：3.0 仓库：仓库一 小计：9.0", text(lines.getChildAt(0), ids));
		assertEquals("商品：商品B 单价：3.0 数量：2.0 仓库：仓库一 小计：6.0", text(lines.getChildAt(1), ids));
		// The total is 9.0 + 6.0 = 15.0, and the paid field shows 15.0 too, replacing the 8 typed
		// before the second line.
		assertEquals("15.0 15.0", text(order, R.id.order_total, R.id.order_real));
	}

	@Test
	public void missingPartsShowErrorsAndSaveNothing() throws Exception {
		seed();
		AddOrderActivity order = newOrder(R.id.buy, 0);
		// Each done shows only the first missing item: customer, then a line; on the line screen,
		// warehouse, good, quantity.
		done(order);
		waitForToast(string(R.string.error_no_custom));
		pick(order, R.id.order_company, CompanyListActivity.class, 1);
		done(order);
		waitForToast(string(R.string.error_no_goods));
		click(order, R.id.order_add);
		AddGoodActivity line = next(AddGoodActivity.class);
		done(line);
		waitForToast(string(R.string.error_no_store));
		pick(line, R.id.good_store, StoreListActivity.class, 1);
		done(line);
		waitForToast(string(R.string.error_no_goodname));
		pickGood(line, 1);
		done(line);
		waitForToast(string(R.string.error_no_goodnum));
		assertFalse(line.isFinishing());
		// Leaving the unfinished line adds nothing to the order, and orders(0) must list none.
		leave();
		assertEquals(0, ((ViewGroup) view(order, R.id.order_input_list)).getChildCount());
		assertEquals(0, orders(0).length());
	}

	@Test
	public void scanFillsOrderNumber() throws Exception {
		main = signIn();
		AddOrderActivity order = newOrder(R.id.buy, 0);
		click(order, R.id.order_scan);
		// The scan is started for a result; the request is taken from the shadow so the scanner
		// can be driven by hand.
		ShadowActivity.IntentForResult asked = shadowOf(order).getNextStartedActivityForResult();
		// drop the same start from the list next() reads
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The scanner is run with the same intent so its result matches the request.
		CaptureActivity scanner = open(CaptureActivity.class, asked.intent);
		// Child 0 of the scanner's form is the code field; child 1 is the button that returns it.
		ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText("6901234567892");
		form.getChildAt(1).performClick();
		// The scanner's result code and intent are delivered to the order through its shadow,
		// keyed by the request intent.
		shadowOf(order).receiveResult(asked.intent, shadowOf(scanner).getResultCode(),
				shadowOf(scanner).getResultIntent());
		back();
		// The scanned code replaces the generated order number.
		assertEquals("6901234567892", text(order, R.id.order_num));
	}

	@Test
	public void doneSavesOrderAndStockChangesByType() throws Exception {
		seed();
		AddOrderActivity order = newOrder(R.id.buy, 0);
		pick(order, R.id.order_company, CompanyListActivity.class, 1);
		// 5 of good A at 2.5 must save a total of 12.5 and raise stock to 5.
		save(line(order, 1, "5"));
		save(order);
		JSONObject saved = orders(1).getJSONObject(0);
		assertEquals("供货商甲", saved.getJSONObject("custom").getString("name"));
		assertEquals(12.5, saved.getDouble("total"), 0);
		assertEquals(5, stock(), 0);
		leave();
		order = newOrder(R.id.sell, 0);
		// Row 2 is the customer; on a sale the price field shows good A's out price of 4.
		pick(order, R.id.order_company, CompanyListActivity.class, 2);
		AddGoodActivity line = line(order, 1, "2");
		assertEquals("4.0", text(line, R.id.good_buy_price));
		save(line);
		save(order);
		// Selling 2 takes stock from 5 to 3: purchases add, sales subtract.
		assertEquals(3, stock(), 0);
	}

	@Test
	public void eachReplyReachesTheRequestThatAskedForIt() throws Exception {
		seed();
		// Both requests are in flight together, each reference filled when its reply comes, so a
		// mixed-up reply would show under the wrong name.
		AtomicReference<PomeloMessage.Message> goods = send(SocketMgr.getInstance()::listGood, new QueryModel());
		AtomicReference<PomeloMessage.Message> stores = send(SocketMgr.getInstance()::listStore, new QueryModel());
		waitFor(() -> goods.get() != null && stores.get() != null);
		assertEquals("商品A", goods.get().getBodyJson().getJSONArray("object").getJSONObject(0).getString("name"));
		assertEquals("仓库一", stores.get().getBodyJson().getJSONArray("object").getJSONObject(0).getString("name"));
	}

	@Test
	public void queryListsTenAPageAndFooterLoadsMore() throws Exception {
		seed();
		// Twelve purchases, N1 to N12, plus one type-3 order that the purchase list must not show.
		for (int i = 1; i <= 12; i++) {
			call(SocketMgr.getInstance()::addOrder, order(1, "N" + i));
		}
		call(SocketMgr.getInstance()::addOrder, order(3, "S1"));
		menu(R.id.buy, 1);
		ListView list = (ListView) view(next(OrderListActivity.class), R.id.add_listview);
		// A page is ten rows, with a footer row for more.
		waitFor(() -> rows(list) == 10);
		assertEquals(1, list.getFooterViewsCount());
		// Clicking the footer while signed out must be refused with a toast; after signing in
		// again the same click loads the rest.
		signOut();
		clickRow(list, list.getCount() - 1);
		waitForToast("请先登录");
		signInAgain();
		clickRow(list, list.getCount() - 1);
		waitFor(() -> rows(list) == 12);
		// Once all 12 rows are loaded the footer is removed.
		assertEquals(0, list.getFooterViewsCount());
		// With the header at 0 the twelfth row is at 12; it is N1, the first added, so newer
		// orders come first.
		assertEquals("单号：N1", text(list.getAdapter().getView(12, null, list), R.id.num));
	}

	@Test
	public void rowOpensOrderForChangeAndSlipDeletesIt() throws Exception {
		seed();
		call(SocketMgr.getInstance()::addOrder, order(1, "N1"));
		menu(R.id.buy, 1);
		ListView list = (ListView) view(next(OrderListActivity.class), R.id.add_listview);
		waitFor(() -> rows(list) == 1);
		clickRow(list, 1);
		AddOrderActivity order = next(AddOrderActivity.class);
		assertEquals(string(R.string.c_modify_order), text(order, R.id.header_title));
		((ViewGroup) view(order, R.id.order_input_list)).getChildAt(0).performClick();
		// Tapping the order's first line opens it for change.
		AddGoodActivity line = next(AddGoodActivity.class);
		// One unit becomes 4 at price 2, giving 8.0.
		type(line, R.id.good_num, "4");
		save(line);
		assertEquals("8.0", text(order, R.id.order_total));
		save(order);
		// The list reloads after the save and still holds one row.
		waitFor(() -> rows(list) == 1);
		JSONObject saved = orders(1).getJSONObject(0);
		assertEquals(4, saved.getJSONArray("goodsList").getJSONObject(0).getDouble("quantity"), 0);
		assertEquals(8, saved.getDouble("total"), 0);
		// slip deletes the order on the server too.
		slip(list, 1);
		waitFor(() -> rows(list) == 0);
		assertEquals(0, orders(1).length());
	}
}
