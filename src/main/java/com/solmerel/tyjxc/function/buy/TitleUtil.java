/*
 * Maps an order type to a title string resource. The type is 1-based, so type 3 reads index 2, for
 * example add_sell, and any type outside 1 to 4 throws ArrayIndexOutOfBoundsException.
 */
package com.solmerel.tyjxc.function.buy;

import com.solmerel.tyjxc.R;

public class TitleUtil {
    public static final int[] ORDER_TITLE = {R.string.add_buy, R.string.add_buy_back, R.string.add_sell, R.string.add_sell_back};
    public static final int[] ADD_GOODS_TITLE = {R.string.add_buy_good, R.string.add_buy_back_good, R.string.add_sell_good, R.string.add_sell_back_good};
    public static final int[] MODIFY_GOODS_TITLE = {R.string.modify_buy, R.string.modify_buy_back, R.string.modify_sell, R.string.modify_sell_back};

    public static int getOrderTitle(int type) {
        return ORDER_TITLE[type - 1];
    }

    public static int getAddGoodsTitle(int type) {
        return ADD_GOODS_TITLE[type - 1];
    }

    public static int getModifyAddGoodsTitle(int type) {
        return MODIFY_GOODS_TITLE[type - 1];
    }

}
