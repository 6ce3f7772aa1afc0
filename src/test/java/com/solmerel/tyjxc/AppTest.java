/*
 * Base for the app's Robolectric tests. It starts a node stub server once, drives screens by
 * typing and clicking, and talks to the server both through the app's SocketMgr singleton and
 * through separate PomeloClient connections. Screens opened by open() or next() go onto a stack,
 * so back() can tear down the front one and resume the one below. Every helper that waits goes
 * through waitFor(), which idles the main looper and gives up after 10 seconds. A test must call
 * signIn() before call(), send(), signOut() or signInAgain(), because those use the app's own
 * signed-in connection.
 */
package com.solmerel.tyjxc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melderex.pomelo.websocket.PomeloClient;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.login.LoginActivity;
import com.solmerel.tyjxc.main.MainActivity;
import com.solmerel.tyjxc.socket.MD5;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.UserModel;
import com.melderex.pomelo.protocol.PomeloMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

/**
 * Runs the app from its launcher against stubs/server, started once for the test run; moves
 * between screens the way Android would (the screen left behind is paused).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Keeps newName() unique within one run, even when two calls fall in the same millisecond.
	 */
	private static final AtomicInteger COUNT = new AtomicInteger();
	/**
	 * Static so the server outlives each test class; it is null until the first startServer() has
	 * run.
	 */
	private static String server;
	/**
	 * Used as a stack whose head is the front screen: open() pushes and back() pops.
	 */
	protected final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

	@BeforeClass
	public static void startServer() throws Exception {
		// @BeforeClass runs for every subclass, so later classes reuse the running server instead
		// of starting another.
		if (server == null) {
			int port;
			// Binding to port 0 lets the system pick a free port. The socket is then closed so
			// node can bind that same number.
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			// The server.dir system property can point at another copy of the server scripts.
			File dir = new File(System.getProperty("server.dir", "stubs/server"));
			File log = File.createTempFile("server", ".log");
			Process process = new ProcessBuilder("node", "server.js", String.valueOf(port)).directory(dir)
					.redirectErrorStream(true).redirectOutput(log).start();
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
			long end = System.currentTimeMillis() + 10000;
			// Rereads the whole log every 50 ms until node prints listening. If node exits, or 10
			// seconds pass without that line, the method throws with the log text.
			while (!new String(Files.readAllBytes(log.toPath())).contains("listening")) {
				if (!process.isAlive() || System.currentTimeMillis() > end) {
					throw new IllegalStateException("stubs/server: " + new String(Files.readAllBytes(log.toPath())));
				}
				Thread.sleep(50);
			}
			// The address is set, and published as the tyjxc.server property, only after node is
			// listening.
			server = "ws://127.0.0.1:" + port;
			System.setProperty("tyjxc.server", server);
		}
	}

	@After
	public void closeConnection() {
		// SocketMgr is one instance shared by all tests, so each test drops its connection and the
		// next signIn() starts a new one.
		SocketMgr.getInstance().disconnect();
	}

	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs the main-thread work the app has posted before each check, so conditions that
			// depend on callbacks or UI updates can become true.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static String newName() {
		// For example, with the clock ending in 123456 ms on the third call, this gives u123456x3.
		// The result is letters and digits only and stays within PatternUtil's 3-to-20 name rule.
		return "u" + (System.currentTimeMillis() % 1000000) + "x" + COUNT.incrementAndGet();
	}

	protected static void waitForToast(String text) {
		// Only the newest toast is compared, so a matching toast that a later toast has covered
		// never ends the wait.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String string(int rid) {
		return RuntimeEnvironment.getApplication().getString(rid);
	}

	/** Sends one request as another client of the server would. */
	protected static JSONObject request(PomeloClient client, String route, String json) throws Exception {
		AtomicReference<JSONObject> reply = new AtomicReference<>();
		// If the body cannot be parsed, the handler throws and leaves reply null, so waitFor ends
		// in its 10-second timeout.
		client.request(route, json, message -> {
			try {
				reply.set(message.getBodyJson());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		waitFor(() -> reply.get() != null);
		return reply.get();
	}

	/** Another client, past its handshake; its handshake reply is in time[0]. */
	protected static PomeloClient client(String[] time) throws Exception {
		PomeloClient client = new PomeloClient(new URI(server));
		// optString gives "" when time is missing, which still ends the wait below.
		client.setOnHandshakeSuccessHandler((c, reply) -> time[0] = reply.optJSONObject("user").optString("time"));
		client.connect();
		waitFor(() -> time[0] != null);
		return client;
	}

	/** Registers a user through the server's reg route, as RegistActivity does. */
	protected static void register(String name, String password) throws Exception {
		PomeloClient client = client(new String[1]);
		// The password is sent as typed, unhashed; the app's own sign-in sends a digest instead,
		// as signInAgain() shows.
		request(client, "connector.entryHandler.reg", "{\"userName\":\"" + name + "\",\"passWord\":\"" + password + "\"}");
		// Closed after the reply, so the only connection left to the test is the app's own.
		client.close();
	}

	/** LoginActivity as the launcher starts it. */
	protected LoginActivity launch() {
		// Resolves the launcher entry in the app's manifest so the intent matches a real launch.
		// open() still builds the activity from the LoginActivity class it is given.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0)
				.activityInfo.getComponentName());
		return open(LoginActivity.class, intent);
	}

	/**
	 * Sets the text directly with no key events, so only text-change listeners see it.
	 */
	protected void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** A new user signed in through the login screen. */
	protected MainActivity signIn() throws Exception {
		String name = newName();
		// "secret1" fits PatternUtil's password rule, and signInAgain() rebuilds its digest from
		// it.
		register(name, "secret1");
		LoginActivity login = launch();
		type(login, R.id.name, name);
		type(login, R.id.password, "secret1");
		click(login, R.id.login_login);
		// Fails unless the login click makes the app start MainActivity within 10 seconds.
		return next(MainActivity.class);
	}

	protected <T extends Activity> T open(Class<T> cls, Intent intent) {
		if (!screens.isEmpty()) {
			// Mirrors Android: the screen being left is paused, not stopped, while the new one
			// comes up.
			screens.peek().pause();
		}
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		screens.push(controller);
		return controller.get();
	}

	/** Opens the screen the app has just asked for. */
	protected <T extends Activity> T next(Class<T> cls) {
		AtomicReference<Intent> intent = new AtomicReference<>();
		waitFor(() -> {
			// getNextStartedActivity() removes the intent it returns, so each started screen is
			// opened only once.
			intent.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			return intent.get() != null;
		});
		// Only the target class name is compared; extras and flags in the intent go unchecked.
		assertEquals(cls.getName(), intent.get().getComponent().getClassName());
		return open(cls, intent.get());
	}

	/** Waits for the front screen to finish, then shows the one below it again. */
	protected Activity back() {
		// The app itself must finish the front screen; back() presses no key.
		waitFor(() -> screens.peek().get().isFinishing());
		// Needs a screen below the front one: with a single screen on the stack, peek() returns
		// null and the resume fails.
		screens.pop().pause().stop().destroy();
		return screens.peek().resume().get();
	}

	/** Clicks a row of a list (position as the list counts it). */
	protected static void clickRow(ListView list, int position) {
		// Builds a fresh row view from the adapter rather than using the one on screen, and passes
		// the position as the row id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	protected static int rows(ListView list) {
		// Headers and footers are not counted, so an adapter count of 3 with one header gives 2. A
		// list with no adapter yet counts as 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount();
	}

	protected static View view(Activity activity, int id) {
		return activity.findViewById(id);
	}

	/** Slips a row (position as the list counts it) sideways past its limit. */
	protected static void slip(ListView list, int position) {
		// Waits until the row is laid out. Child indexes count from the first visible row, so
		// position 1 with row 0 visible is child 1.
		waitFor(() -> list.getChildCount() > position - list.getFirstVisiblePosition());
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		// The finger moves from x 10 to 60% of the list width, for example 288 on a 480-wide list,
		// in down, move and up events 10 ms apart.
		float x = list.getWidth() * 0.6f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The server drops the app's session, as LoginActivity's logout asks it to. */
	protected static void signOut() {
		// Passes a bare Object as the model and no listener, so nothing waits for the reply.
		SocketMgr.getInstance().logout(new Object(), null);
	}

	/** The app's connection signs signIn()'s user in again, as LoginActivity does. */
	protected static void signInAgain() {
		UserModel user = new UserModel();
		user.setUserName(JConstant.USER.getUserName());
		// Rebuilds the login digest as MD5 of the login date, "&" and the MD5 of "secret1", so it
		// only matches users that signIn() created.
		user.setPassWord(MD5.getMD5((JConstant.LOGIN_DATE + "&" + MD5.getMD5("secret1".getBytes())).getBytes()));
		call(SocketMgr.getInstance()::login, user);
	}

	/**
	 * Sends a model through one of SocketMgr's routes of the signed-in app, for example
	 * call(SocketMgr.getInstance()::addGood, good), and returns the reply's body.
	 */
	protected static JSONObject call(BiConsumer<Object, OnSocketDataBackListener> route, Object model) {
		// Error replies also end the wait, so the returned body may describe a failure that the
		// caller has to check.
		AtomicReference<PomeloMessage.Message> reply = send(route, model);
		waitFor(() -> reply.get() != null);
		try {
			// A body that cannot be read becomes an AssertionError and fails the test.
			return reply.get().getBodyJson();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Sends as call() does without waiting; the reply lands in the returned reference. */
	protected static AtomicReference<PomeloMessage.Message> send(BiConsumer<Object, OnSocketDataBackListener> route,
			Object model) {
		AtomicReference<PomeloMessage.Message> reply = new AtomicReference<>();
		// Both callbacks store into the same reference, so a caller cannot tell data from an error
		// by the reference alone.
		route.accept(model, new OnSocketDataBackListener() {
			@Override
			public void onData(PomeloMessage.Message message) {
				reply.set(message);
			}

			@Override
			public void onError(PomeloMessage.Message message) {
				reply.set(message);
			}
		});
		return reply;
	}
}
