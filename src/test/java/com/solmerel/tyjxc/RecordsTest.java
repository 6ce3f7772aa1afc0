/*
 * Exercises the record lists reached from the settings menu: goods, suppliers and customers, and
 * warehouses. Each test seeds a record through SocketMgr, opens the list, adds through its form
 * with validation, changes a row and deletes one by slip. waitForNames polls the on-screen rows
 * against an exact, ordered list of names. served reads the same list from the server to confirm a
 * delete. Supplier and customer records share one form; the list shows them by kind.
 */
package com.solmerel.tyjxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solmerel.tyjxc.function.buy.AddCompanyActivity;
import com.solmerel.tyjxc.function.buy.AddRealGoodActivity;
import com.solmerel.tyjxc.function.buy.AddStoreActivity;
import com.solmerel.tyjxc.function.buy.CompanyListActivity;
import com.solmerel.tyjxc.function.buy.GoodListActivity;
import com.solmerel.tyjxc.function.buy.StoreListActivity;
import com.solmerel.tyjxc.main.BaseFunctionActivity;
import com.solmerel.tyjxc.main.MainActivity;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.Custom;
import com.solmerel.tyjxc.socket.model.GoodModel;
import com.solmerel.tyjxc.socket.model.ListModel;
import com.solmerel.tyjxc.socket.model.QueryModel;
import com.solmerel.tyjxc.socket.model.StoreModel;
import com.zxing.activity.CaptureActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

/** Settings → goods, suppliers and customers, warehouses (jobs 6-8), against stubs/server. */
public class RecordsTest extends AppTest {

	@Test
	public void goodsListAddWithScannedCodeChangeAndDelete() throws Exception {
		MainActivity main = signIn();
		GoodModel seeded = new GoodModel();
		seeded.setName("螺丝");
		call(SocketMgr.getInstance()::addGood, seeded);
		// Settings row 0 opens goods.
		GoodListActivity list = setting(main, 0, GoodListActivity.class);
		waitForNames(list, "螺丝");

		click(list, R.id.header_right);
		AddRealGoodActivity add = next(AddRealGoodActivity.class);
		// Saving with no name must be refused.
		click(add, R.id.header_right_text);
		waitForToast(string(R.string.error_no_goodname));
		click(add, R.id.scan);
		// The scanner's result is delivered to the form by hand, keyed by the scanner's own
		// intent.
		CaptureActivity scanner = next(CaptureActivity.class);
		ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText("6901234567892");
		form.getChildAt(1).performClick();
		shadowOf(add).receiveResult(scanner.getIntent(), Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
		back();
		type(add, R.id.add_real_name, "螺母");
		click(add, R.id.header_right_text);
		back();
		// Names appear in the order they were added.
		waitForNames(list, "螺丝", "螺母");

		// Row 2 is the added good; the code from the scan must have been saved with it.
		clickRow(listOf(list), 2);
		AddRealGoodActivity change = next(AddRealGoodActivity.class);
		assertEquals("6901234567892", text(change, R.id.add_real_num));
		type(change, R.id.add_real_name, "六角螺母");
		click(change, R.id.header_right_text);
		waitForToast(string(R.string.modify_good_success));
		back();
		waitForNames(list, "螺丝", "六角螺母");

		// Slipping row 1 deletes the seeded good; the server is polled until only the changed good
		// remains.
		slip(listOf(list), 1);
		waitFor(() -> Arrays.asList("六角螺母").equals(served(SocketMgr.getInstance()::listGood)));
	}

	@Test
	public void suppliersAndCustomersListedByKindAddedChangedDeleted() throws Exception {
		MainActivity main = signIn();
		// Kinds 0, 1 and 2: this list shows the first two, the customer list the third.
		for (int kind = 0; kind < 3; kind++) {
			Custom custom = new Custom();
			custom.setName("单位" + kind);
			custom.setType(kind);
			call(SocketMgr.getInstance()::addCustom, custom);
		}
		CompanyListActivity suppliers = setting(main, 1, CompanyListActivity.class);
		waitForNames(suppliers, "单位0", "单位1");

		click(suppliers, R.id.header_right);
		AddCompanyActivity add = next(AddCompanyActivity.class);
		click(add, R.id.header_right_text);
		waitForToast(string(R.string.error_no_customname));
		type(add, R.id.company_name, "新客户");
		click(add, R.id.company_type);
		// Item 2 of the kind dialog is the customer kind, so the new record must not join this
		// list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("客户", text(add, R.id.company_type));
		click(add, R.id.header_right_text);
		back();
		waitForNames(suppliers, "单位0", "单位1");

		clickRow(listOf(suppliers), 2);
		AddCompanyActivity change = next(AddCompanyActivity.class);
		// 单位1 has kind 1, which the form shows as 供货商.
		assertEquals("供货商", text(change, R.id.company_type));
		type(change, R.id.company_name, "老供货商");
		click(change, R.id.header_right_text);
		back();
		waitForNames(suppliers, "单位0", "老供货商");

		// After 单位0 is deleted, the customer list must hold the seeded kind 2 and the added
		// record.
		slip(listOf(suppliers), 1);
		click(suppliers, R.id.header_left2);
		clickRow((ListView) view(back(), R.id.function_listview), 2);
		waitForNames(next(CompanyListActivity.class), "单位2", "新客户");
	}

	@Test
	public void warehouseChangeReachesServerThenAddAndDelete() throws Exception {
		MainActivity main = signIn();
		StoreModel seeded = new StoreModel();
		seeded.setName("东库");
		seeded.setAddress("东街1号");
		call(SocketMgr.getInstance()::addStore, seeded);
		// Settings row 3 opens warehouses.
		StoreListActivity list = setting(main, 3, StoreListActivity.class);
		waitForNames(list, "东库");

		clickRow(listOf(list), 1);
		AddStoreActivity change = next(AddStoreActivity.class);
		// The change form must load the seeded address.
		assertEquals("东街1号", text(change, R.id.store_address));
		type(change, R.id.store_name, "东库二");
		click(change, R.id.header_right_text);
		back();
		waitForNames(list, "东库二");

		click(list, R.id.header_right);
		AddStoreActivity add = next(AddStoreActivity.class);
		click(add, R.id.header_right_text);
		waitForToast(string(R.string.error_no_storename));
		assertFalse(add.isFinishing());
		type(add, R.id.store_name, "西库");
		click(add, R.id.header_right_text);
		back();
		waitForNames(list, "东库二", "西库");

		slip(listOf(list), 1);
		waitFor(() -> Arrays.asList("西库").equals(served(SocketMgr.getInstance()::listStore)));
	}

	/** Settings menu row (0 goods, 1 suppliers, 2 customers, 3 warehouses) from the main screen. */
	private <T extends Activity> T setting(MainActivity main, int row, Class<T> cls) {
		click(main, R.id.setting);
		clickRow((ListView) view(next(BaseFunctionActivity.class), R.id.function_listview), row);
		return next(cls);
	}

	private static ListView listOf(Activity screen) {
		return (ListView) view(screen, R.id.add_listview);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) view(screen, id)).getText().toString();
	}

	private static void waitForNames(Activity screen, String... names) {
		waitFor(() -> {
			ListView list = listOf(screen);
			List<String> shown = new ArrayList<>();
			for (int i = 0; i < rows(list); i++) {
				// getItemAtPosition counts headers, so each index is shifted past them; items are
				// read as ListModel for their name.
				shown.add(((ListModel) list.getItemAtPosition(i + list.getHeaderViewsCount())).getName());
			}
			return shown.equals(Arrays.asList(names));
		});
	}

	/** Names the server lists; null when the reply of an earlier request (a slip's delete) came instead. */
	private static List<String> served(BiConsumer<Object, OnSocketDataBackListener> route) {
		// optJSONArray gives null when "object" is not an array, which the caller's equals treats
		// as not yet.
		JSONArray array = call(route, new QueryModel()).optJSONArray("object");
		if (array == null) {
			return null;
		}
		List<String> names = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			// optString gives "" for a row without a name.
			names.add(array.optJSONObject(i).optString("name"));
		}
		return names;
	}
}
