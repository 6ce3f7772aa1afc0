/*
 * Drives the app's stock screens end to end against the server reached through SocketMgr. Each
 * test calls setUp, which signs in, opens the stock function menu and seeds warehouses and goods
 * straight through SocketMgr, and may seed stock records the same way. It then clicks menu rows,
 * waits for list screens to show an exact row count, and compares the texts a row renders. The
 * helpers share the menu, house and rice fields set by setUp, so setUp must run first in every
 * test.
 */
package com.solmerel.tyjxc;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.buy.GoodListActivity;
import com.solmerel.tyjxc.function.buy.StoreListActivity;
import com.solmerel.tyjxc.function.store.AddStoreGoodsActivity;
import com.solmerel.tyjxc.function.store.StoreDetailActivity;
import com.solmerel.tyjxc.function.store.StoreRecordListActivity;
import com.solmerel.tyjxc.function.store.StoreStatusActivity;
import com.solmerel.tyjxc.main.BaseFunctionActivity;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.GoodModel;
import com.solmerel.tyjxc.socket.model.QueryModel;
import com.solmerel.tyjxc.socket.model.StoreModel;
import com.solmerel.tyjxc.socket.model.StoreRecordModel;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StockTest extends AppTest {
	// rows of the stock menu (1, 4 and 7 are spacers)
	private static final int STATUS = 0, PROFIT = 2, PROFIT_QUERY = 3, LOSS = 5, LOSS_QUERY = 6, INIT = 8, INIT_QUERY = 9;
	/**
	 * TextView ids of one stock record row, in the order of its captions: date, handler,
	 * warehouse, good, quantity, remark.
	 */
	private static final int[] RECORD_ROW = {R.id.date, R.id.handlers, R.id.store, R.id.good, R.id.num, R.id.comment};
	private ListView menu;
	private StoreModel house;
	private GoodModel rice;

	@Test
	public void statusSumsEachWarehouseAndARowOpensItsStockLines() throws Exception {
		// 一号库 gets rice 4 at 2.5 and flour 3 at 4.0, so it shows 2 kinds, 4+3 = 7.0 and 10+12 =
		// 22.0. 二号库 gets rice 1, so it shows 1 kind and 2.5.
		StoreModel second = setUp();
		GoodModel flour = good("面粉", 4);
		record(1, house, rice, 4);
		record(1, house, flour, 3);
		record(1, second, rice, 1);
		ListView list = list(STATUS, StoreStatusActivity.class, 2);
		assertEquals(asList("一号库", "商品种类：2，总数量：7.0", "总金额：22.0"), texts(list, 1, R.id.name, R.id.sum1, R.id.sum2));
		assertEquals(asList("二号库", "商品种类：1，总数量：1.0", "总金额：2.5"), texts(list, 2, R.id.name, R.id.sum1, R.id.sum2));
		// Row 1 is 一号库, so its detail lists two lines, each with subtotal = in-price × quantity:
		// 2.5×4 = 10.0 and 4.0×3 = 12.0.
		clickRow(list, 1);
		ListView lines = (ListView) view(next(StoreDetailActivity.class), R.id.add_listview);
		waitFor(() -> rows(lines) == 2);
		int[] line = {R.id.name, R.id.format, R.id.unit, R.id.price, R.id.num, R.id.sum};
		assertEquals(asList("商品：大米", "规格：5kg", "单位：袋", "进价：2.5", "数量：4.0", "小计：10.0"), texts(lines, 1, line));
		assertEquals(asList("商品：面粉", "规格：5kg", "单位：袋", "进价：4.0", "数量：3.0", "小计：12.0"), texts(lines, 2, line));
	}

	@Test
	public void profitLossAndOpeningRecordsAreSavedAndChangeTheStock() throws Exception {
		// Opening and profit records add to the stock and a loss subtracts from it: 10, then 10+3
		// = 13, then 13−2 = 11.
		setUp();
		add(INIT, "10");
		assertEquals("商品种类：1，总数量：10.0", status());
		add(PROFIT, "3");
		assertEquals("商品种类：1，总数量：13.0", status());
		add(LOSS, "2");
		assertEquals("商品种类：1，总数量：11.0", status());
	}

	@Test
	public void missingWarehouseGoodOrQuantityShowsItsToastAndSavesNothing() throws Exception {
		setUp();
		// 完成 is tapped with the warehouse, good and quantity still missing, and the toasts are
		// checked in that order. The screen must stay open and no record may reach the server.
		clickRow(menu, LOSS);
		Activity add = next(AddStoreGoodsActivity.class);
		click(add, R.id.header_right_text);
		waitForToast(string(R.string.error_must_store));
		pick(add, R.id.name, StoreListActivity.class);
		click(add, R.id.header_right_text);
		waitForToast(string(R.string.error_must_good));
		pick(add, R.id.good_name, GoodListActivity.class);
		click(add, R.id.header_right_text);
		waitForToast(string(R.string.error_must_q));
		assertFalse(add.isFinishing());
		// An empty QueryModel lists every stock record, so an "object" array of length 0 means
		// nothing was saved.
		assertEquals(0, call(SocketMgr.getInstance()::listStoreRecord, new QueryModel()).getJSONArray("object").length());
	}

	@Test
	public void eachQueryListsItsKindAndASlipDeletesOneUndoingItsStockChange() throws Exception {
		setUp();
		int[] queries = {INIT_QUERY, PROFIT_QUERY, LOSS_QUERY};
		double[] quantities = {10, 3, 2};
		ListView list = null;
		// kind runs 1 (opening), 2 (profit) and 3 (loss), indexing queries and quantities at kind
		// − 1. Each record's remark is "r" + kind.
		for (int kind = 1; kind <= 3; kind++) {
			JSONObject r = record(kind, house, rice, quantities[kind - 1]);
			if (list != null) {
				// The previous query screen is closed first, so the menu is on top again when
				// list() clicks it.
				close();
			}
			list = list(queries[kind - 1], StoreRecordListActivity.class, 1);
			// The quantity double prints as "10.0", "3.0" and "2.0". The date shown is the first
			// 16 characters of the server's date string.
			assertEquals(asList("日期：" + r.getString("date").substring(0, 16), "经手人：" + JConstant.USER.getUserName(),
					"仓库：一号库", "商品：大米", "数量：" + quantities[kind - 1], "备注：r" + kind), texts(list, 1, RECORD_ROW));
		}
		// After the loop, list is the loss query screen, so this deletes the loss record of 2.
		// That leaves opening 10 + profit 3 = 13.0.
		slip(list, 1);
		// A copy is needed because the lambda can only capture an effectively final variable, and
		// list is reassigned in the loop.
		ListView loss = list;
		waitFor(() -> rows(loss) == 0);
		close();
		assertEquals("商品种类：1，总数量：13.0", status());
	}

	/** Signs in, opens the stock menu and seeds 一号库 and 大米; returns a second warehouse, 二号库. */
	private StoreModel setUp() throws Exception {
		click(signIn(), R.id.store);
		menu = (ListView) view(next(BaseFunctionActivity.class), R.id.function_listview);
		house = new StoreModel();
		house.setName("一号库");
		// The server's _id is stored on the model, so records seeded later refer to this
		// warehouse.
		house.set_id(id(call(SocketMgr.getInstance()::addStore, house)));
		StoreModel second = new StoreModel();
		second.setName("二号库");
		second.set_id(id(call(SocketMgr.getInstance()::addStore, second)));
		// Rice's in-price of 2.5 feeds the 22.0 and 2.5 totals in the status test.
		rice = good("大米", 2.5);
		return second;
	}

	private static String id(JSONObject reply) throws Exception {
		// The reply must look like {"object": {"_id": ...}}; otherwise org.json throws
		// JSONException and the test fails.
		return reply.getJSONObject("object").getString("_id");
	}

	private static GoodModel good(String name, double inPrice) throws Exception {
		GoodModel good = new GoodModel();
		good.setName(name);
		// Every good shares the format 5kg and the unit 袋, which the detail assertions expect.
		good.setFormat("5kg");
		good.setUnit("袋");
		good.setInPrice(inPrice);
		good.set_id(id(call(SocketMgr.getInstance()::addGood, good)));
		return good;
	}

	/** Seeds a stock record (1 opening, 2 profit, 3 loss) with remark "r" + type. */
	private static JSONObject record(int type, StoreModel house, GoodModel good, double quantity) throws Exception {
		StoreRecordModel record = new StoreRecordModel();
		record.setType(type);
		record.setWarehouse(house);
		record.setGoods(good);
		record.setQuantity(quantity);
		record.setRemark("r" + type);
		// The created record is returned so the caller can read the "date" the server gave it.
		return call(SocketMgr.getInstance()::addStoreRecord, record).getJSONObject("object");
	}

	/** Through the menu row: picks the warehouse and good from their lists, types the quantity, 完成. */
	private void add(int row, String quantity) {
		clickRow(menu, row);
		Activity add = next(AddStoreGoodsActivity.class);
		pick(add, R.id.name, StoreListActivity.class);
		pick(add, R.id.good_name, GoodListActivity.class);
		type(add, R.id.num, quantity);
		click(add, R.id.header_right_text);
		back();
	}

	private void pick(Activity add, int field, Class<? extends Activity> picker) {
		click(add, field);
		ListView list = (ListView) view(next(picker), R.id.add_listview);
		// The picker loads its rows asynchronously, so this waits for at least one row before
		// clicking the first. add() relies on that row being 一号库 or 大米.
		waitFor(() -> rows(list) > 0);
		clickRow(list, 1);
		back();
	}

	/** The status screen's counts of 一号库 (its first row). */
	private String status() {
		// Both warehouses must be listed before row 1 (一号库) is read. close() then leaves the menu
		// on top for the next click.
		String sums = texts(list(STATUS, StoreStatusActivity.class, 2), 1, R.id.sum1).get(0);
		close();
		return sums;
	}

	private ListView list(int row, Class<? extends Activity> screen, int count) {
		clickRow(menu, row);
		ListView list = (ListView) view(next(screen), R.id.add_listview);
		// Waits until exactly count rows are listed, not merely some.
		waitFor(() -> rows(list) == count);
		return list;
	}

	private void close() {
		// Finishes the screen on top of the tracked screens stack before going back.
		screens.peek().get().finish();
		back();
	}

	private static List<String> texts(ListView list, int position, int... ids) {
		List<String> texts = new ArrayList<>();
		for (int id : ids) {
			// Builds a fresh row view through the adapter (no convertView), so it reads what the
			// adapter renders for that position. An id missing from the row makes getText throw
			// NullPointerException.
			texts.add(((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}
}
