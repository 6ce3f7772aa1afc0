/*
 * Shared constants and process-wide mutable state for the app: action names, message codes,
 * preference keys, input and order type codes, and static slots that let screens hand over the
 * record being edited. One screen stores a model in a slot such as custom or goodModel, and the
 * next screen reads and changes that same object in place.
 */
package com.solmerel.tyjxc.constant;

import com.solmerel.tyjxc.socket.model.AddGoodsModel;
import com.solmerel.tyjxc.socket.model.Custom;
import com.solmerel.tyjxc.socket.model.EmployeeModel;
import com.solmerel.tyjxc.socket.model.FinanceModel;
import com.solmerel.tyjxc.socket.model.GoodModel;
import com.solmerel.tyjxc.socket.model.OrderModel;
import com.solmerel.tyjxc.socket.model.RemoteVersion;
import com.solmerel.tyjxc.socket.model.StoreModel;
import com.solmerel.tyjxc.socket.model.UserModel;

public class JConstant {

	public static boolean RELEASE = true;

	/* 收到新消息的通知 */
	public final static String R_NOTIFY = "R_NOTIFY";
	/* 请求关闭应用 */
	public final static String R_CLOSE = "R_CLOSE";
	/* 被挤下线 */
	public final static String R_KICKOFF = "R_MSG_KICKOFF";
	/* 摇一摇更改状态成功 */
	public final static String R_SHAKE_SUCCESS = "R_SHAKE_SUCCESS";

	/**
	 * Message codes numbered 0 through 4, each one distinct.
	 */
	public static final int MSG_SHAKE_ONSUCCESS = 0;
	public static final int MSG_KICKOFF = 1;
	public static final int MSG_ERROR = 2;
	public static final int MSG_NOTIFY = 3;
	public static final int MSG_CLOSE = 4;

	public final static String SKEY_REMEBER = "SKEY_REMEBER";
	public static final String SKEY_NAME = "SKEY_NAME";
	public static final String SKEY_PASSWORD = "SKEY_PASSWORD";
	public static final String SKEY_NOT_FRIST_APP = "SKEY_NOT_FRIST_APP";

	/**
	 * The slots for the user and the records being worked on start null (LOGIN_DATE starts empty),
	 * so a screen that reads one needs an earlier screen to have filled it.
	 */
	public static UserModel USER;
	public static EmployeeModel employeeModel;
	public static GoodModel goodModel;
	public static StoreModel storeModel;
	public static AddGoodsModel addGoodsModel;
	public static Custom custom;
	public static OrderModel orderModel;
	public static FinanceModel financeModel;
	public static String warehouseId;
	public static String LOGIN_DATE = "";
	public static RemoteVersion remoteVersion;

	public final static int INPUT_TYPE_EDIT = 1;
	public final static int INPUT_TYPE_UNEDIT = 2;
	public final static int INPUT_TYPE_ICON = 3;
	public final static int INPUT_TYPE_TITLE_ONLY = 4;

	/**
	 * Order type codes run from 1 to 4; none of them uses zero.
	 */
	public final static int ORDER_TYPE_BUY = 1;
	public final static int ORDER_TYPE_BUY_BACK = 2;
	public final static int ORDER_TYPE_SELL = 3;
	public final static int ORDER_TYPE_SELL_BACK = 4;
}
