/*
 * Drives the app through Robolectric controllers that it keeps in its own stack, mirroring
 * Android's back stack. The constructor resets the app's singletons, fakes video thumbnails,
 * points the API setting at the local port and creates the application. run then hands each step
 * to step() and calls settle() after it. settle() pumps the main looper, opens the activities and
 * services the app asked for, and pops finished activities while passing their results down. The
 * inBackground flag, which home and resume set, tells open and close whether the top activity
 * still needs pausing. close must be called at the end to stop the server process and clear the
 * singletons for the next runner.
 */
package com.drabeza.golapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.drabeza.golapp.datasource.AsyncDataSource;
import com.drabeza.golapp.datasource.DataSource;
import com.drabeza.notifications.gcm.MentGcmListenerService;
import com.drabeza.rest.config.ApiConfigHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app in Robolectric as Android does, step by step, against the scores server stand-in
 * on this machine; the start command and the tests both drive the app through it. Each step is
 * followed by running the main looper, with its clock moving as the real one does, until the
 * background work and the activities it starts are done.
 */
public class AppRunner {

	/**
	 * Activities in the order they were opened; the last one is on screen. open pushes controllers
	 * and settle removes the finished ones.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The port is used both by the server process and by the API URL written in the constructor.
	 */
	private final int port;
	/**
	 * This is the data file path handed to the server script on every server:up.
	 */
	private final String data;
	/**
	 * When true, each step and each screen reached is printed, and a PNG is saved for every
	 * screen.
	 */
	private final boolean printing;
	/**
	 * The log file name carries the port, and every server start appends to it, so restarts within
	 * one runner share a single log.
	 */
	private final File serverLog;
	/**
	 * The server field is null whenever no server process is running.
	 */
	private Process server;
	/**
	 * Counts the log characters already printed, so that print() outputs only what the server
	 * wrote since the last screen.
	 */
	private long serverLogShown;
	/**
	 * Numbers the printed screens and their PNG files, starting at 1.
	 */
	private int screen;
	/**
	 * Holds the last toast text printed, so a toast that is still the latest is not printed again
	 * at each screen.
	 */
	private String shownToast;
	/** Whether the top activity was sent to the background by the "home" step. */
	private boolean inBackground;

	public AppRunner(int port, String data, boolean printing) throws Exception {
		this.port = port;
		this.data = data;
		this.printing = printing;
		serverLog = new File("target/server-" + port + ".log");
		// The screen the texts and PNGs are taken of.
		RuntimeEnvironment.setQualifiers("w480dp-h800dp");
		// The app's single instances outlive Robolectric's application: a test before this one may
		// have bound them to its own. They are built again on this one, as its start does.
		resetSingletons();
		// Goals' video thumbnails come from this machine, not from the video site the code names.
		Picasso.setSingletonInstance(new Picasso.Builder(app).addRequestHandler(new RequestHandler() {
			@Override
			public boolean canHandleRequest(Request data) {
				// Only requests for that host are answered here; all other images go through
				// Picasso's usual handlers.
				return "img.youtube.com".equals(data.uri.getHost());
			}

			@Override
			public Result load(Request request, int networkPolicy) {
				// Each thumbnail is a plain 120x90 dark grey bitmap, reported as loaded from the
				// network.
				Bitmap thumbnail = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
				thumbnail.eraseColor(Color.DKGRAY);
				return new Result(thumbnail, Picasso.LoadedFrom.NETWORK);
			}
		}).build());
		// The app's API URL setting, the one the debug screen writes, points at this machine.
		ApiConfigHolder.getInstance(app).setUrl("http://127.0.0.1:" + port + "/api");
		app.onCreate();
		// Settling here lets the work started by onCreate finish before the first step runs.
		settle();
	}

	public static int freePort() throws IOException {
		// Binding port 0 lets the system pick a free port; the socket is closed before returning,
		// so the port is free again for the server.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Takes the steps, comma separated (README), printing each screen reached when asked to. */
	public AppRunner run(String steps) throws Exception {
		// Steps are split on every comma and trimmed, so a step's argument cannot contain a comma.
		// Example: "server:up, launch" runs "server:up" and then "launch".
		for (String step : steps.split(",")) {
			if (printing) System.out.println("\n>> " + step);
			step(step.trim());
			settle();
			if (printing) print();
		}
		return this;
	}

	public Activity activity() {
		// Returns null before any activity has been opened, or after all of them have finished.
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** What the server logged: one line per request, and each request's body. */
	public String serverLog() throws IOException {
		// Returns an empty string if the server never started, because the log file does not exist
		// yet.
		return serverLog.exists() ? new String(Files.readAllBytes(serverLog.toPath()), StandardCharsets.UTF_8) : "";
	}

	public void close() throws Exception {
		// destroy() only sends the termination signal; close does not wait for the process to
		// exit.
		if (server != null) server.destroy();
		for (int i = 0; i < stack.size(); i++) {
			ActivityController<? extends Activity> controller = stack.get(i);
			if (controller.get().isDestroyed()) continue;
			// Only the top activity is still resumed, unless it went to the background.
			if (i == stack.size() - 1 && !inBackground) controller.pause().stop();
			controller.destroy();
		}
		// Clearing the singletons again means the next runner rebuilds them on its own
		// application.
		resetSingletons();
	}

	/**
	 * Sets each named class's static "instance" field, and Picasso's "singleton", to null by
	 * reflection. If a class or field is not found, the constructor or close throws.
	 */
	private static void resetSingletons() throws Exception {
		for (String name : new String[]{"com.drabeza.golapp.datasource.AsyncDataSource",
				"com.drabeza.golapp.datasource.cache.SharedCache", "com.drabeza.golapp.datasource.CredentialStoreSingleton",
				"com.drabeza.rest.config.ApiConfigHolder", "com.drabeza.golapp.notification.LiveGameEventNotifier",
				"com.drabeza.golapp.notification.SharedNotificationHistory",
				"com.drabeza.golapp.notificationsettings.SharedNotificationSettings", "com.drabeza.golapp.ui2.ImageManager"}) {
			Field field = Class.forName(name).getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		Field picasso = Class.forName("com.squareup.picasso.Picasso").getDeclaredField("singleton");
		picasso.setAccessible(true);
		picasso.set(null, null);
	}

	private void step(String step) throws Exception {
		// The step is split at the first colon only: "row:games:3:long" gives the step "row" and
		// the argument "games:3:long".
		String[] parts = step.split(":", 2);
		String arg = parts.length > 1 ? parts[1] : "";
		// The activity is taken before the step runs. It is null before launch, so menu, drawer
		// and back steps need an activity to be open.
		Activity activity = activity();
		switch (parts[0]) {
			case "server":
				// Any argument other than "up" stops the server. waitFor makes sure the old
				// process has exited before a later server:up binds the same port.
				if (arg.equals("up")) startServer();
				else if (server != null) {
					server.destroy();
					server.waitFor();
					server = null;
				}
				break;
			case "net":
				ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
				// "on" installs a connected Wi-Fi network and anything else removes the network.
				// The broadcast then tells the app's receivers that connectivity changed.
				shadowOf(connectivity).setActiveNetworkInfo(arg.equals("on") ? ShadowNetworkInfo.newInstance(
						NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
				app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
				break;
			case "launch":
				// The launch step opens the manifest's launcher activity through the same open()
				// path that started activities use.
				open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
				break;
			case "click":
				find(arg).performClick();
				break;
			case "longclick":
				find(arg).performLongClick();
				break;
			case "text":
				String[] kv = arg.split("=", 2);
				((EditText) find(kv[0])).setText(kv.length > 1 ? kv[1] : "");
				break;
			case "menu":
				// Clicks the options-menu item whose id name is given, on the activity that was
				// current before the step.
				shadowOf(activity).clickMenuItem(id(arg));
				break;
			case "drawer": {
				NavigationView navigation = (NavigationView) activity.findViewById(id("nav_view"));
				// "drawer:open" slides the drawer open, and a number clicks the child at that
				// index in the first header view. Any other argument runs the menu item with that
				// id name.
				if (arg.equals("open")) ((DrawerLayout) find("drawer_layout")).openDrawer(navigation);
				else if (arg.matches("\\d+")) ((ViewGroup) navigation.getHeaderView(0)).getChildAt(Integer.parseInt(arg)).performClick();
				else navigation.getMenu().performIdentifierAction(id(arg), 0);
				// The frames are drawn on the activity from before the step, so the drawer's slide
				// finishes even if the click opened something else.
				frames(activity);
				break;
			}
			case "row": {
				// The argument has the form "list:n", and any third part turns the click into a
				// long click, as in "row:games:2:long".
				String[] r = arg.split(":");
				View list = find(r[0]);
				int n = Integer.parseInt(r[1]);
				if (list instanceof RecyclerView) {
					// For a RecyclerView, n is the index among the rows laid out, not the adapter
					// position.
					View row = ((RecyclerView) list).getChildAt(n);
					if (r.length > 2) row.performLongClick();
					else row.performClick();
				} else {
					AbsListView items = (AbsListView) list;
					// For list views, n is the adapter position and the child index subtracts the
					// first visible one. Example: with position 3 first on screen, n = 5 is child
					// 2.
					View row = items.getChildAt(n - items.getFirstVisiblePosition());
					// A long click calls the item long-click listener directly, so that listener
					// must be set on the list.
					if (r.length > 2) items.getOnItemLongClickListener().onItemLongClick(items, row, n, items.getItemIdAtPosition(n));
					else items.performItemClick(row, n, items.getItemIdAtPosition(n));
				}
				break;
			}
			case "page": {
				String[] p = arg.split(":");
				((ViewPager) find(p[0])).setCurrentItem(Integer.parseInt(p[1]), false);
				break;
			}
			case "home":
				// The top activity is stopped but not destroyed. The inBackground flag then makes
				// resume, open and close skip pausing it a second time.
				stack.get(stack.size() - 1).pause().stop();
				inBackground = true;
				break;
			case "resume":
				// The restart/start/resume order is the one Android follows for an app brought
				// back from the background.
				stack.get(stack.size() - 1).restart().start().resume();
				inBackground = false;
				break;
			case "back":
				Dialog dialog = ShadowDialog.getLatestDialog();
				// A dialog that is showing takes the back press instead of the activity.
				if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
				else activity.onBackPressed();
				frames(activity);
				break;
			case "wait":
				// This step moves the looper clock forward by that many seconds without sleeping;
				// the settle() after the step still runs in real time.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(arg)));
				break;
			case "push":
				// A message as the push service delivers it: its data as the intent's extras.
				Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
				for (String pair : arg.split(";")) {
					String[] f = pair.split("=", 2);
					message.putExtra(f[0], f[1]);
				}
				// Naming the listener class sends the message straight to that service, which
				// startService builds and runs.
				message.setClass(app, MentGcmListenerService.class);
				startService(message);
				break;
			case "notification": {
				String[] n = arg.split(":");
				// "notification:i" sends notification i's content intent, and "notification:i:j"
				// sends its action j. Both indexes follow the order of notifications().
				Notification notification = notifications().get(Integer.parseInt(n[0]));
				if (n.length > 1) notification.actions[Integer.parseInt(n[1])].actionIntent.send();
				else notification.contentIntent.send();
				break;
			}
			default:
				// A step name that is not recognized stops the whole run.
				throw new IllegalArgumentException("unknown step " + step);
		}
	}

	/** A drawer slides a frame each time it is drawn: a second of frames lets it settle. */
	public static void frames(Activity activity) {
		// The canvas matches the 480x800 screen set in the constructor.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		// Sixty frames of 20 ms move the looper clock forward by 1.2 seconds.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// Drawing stops once the activity is finishing, for example after a back press closed
			// it.
			if (!activity.isFinishing()) activity.getWindow().getDecorView().draw(canvas);
		}
	}

	private void startServer() throws Exception {
		// The server runs the stub script with the port and data path as arguments, and its output
		// and errors are appended to serverLog.
		server = new ProcessBuilder("python3", "stubs/server/server.py", String.valueOf(port), data)
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(serverLog)).start();
		// The port is polled up to 100 times, 50 ms apart, which is about five seconds, until a
		// connection is accepted.
		for (int i = 0; i < 100; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				// A successful connection shows the server is listening; the test socket is closed
				// at once.
				return;
			} catch (IOException notYet) {
				Thread.sleep(50);
			}
		}
		throw new IllegalStateException("the scores server did not start; see " + serverLog);
	}

	public List<Notification> notifications() {
		// Returns the notifications the shadow manager still holds, meaning those posted and not
		// cancelled.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	public static int id(String name) {
		Context context = RuntimeEnvironment.getApplication();
		// getIdentifier returns 0 for an unknown name, so no view will match it.
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	/** The view of that id on screen: in the dialog shown, else the topmost one shown. */
	public View find(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// If a showing dialog has no such view, the search falls back to the activity's window.
		View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id(name)) : null;
		if (view == null) view = shown(activity().getWindow().getDecorView(), id(name));
		if (view == null) throw new IllegalArgumentException("no view " + name + " on screen");
		return view;
	}

	private static View shown(View view, int id) {
		// Subtrees that are hidden, or that have no area on screen, are skipped entirely.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return null;
		if (view.getId() == id) return view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are searched last to first, so when an id repeats, the one drawn on top is
			// found, such as the upper of two stacked fragments.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View found = shown(group.getChildAt(i), id);
				if (found != null) return found;
			}
		}
		return null;
	}

	private void settle() throws Exception {
		// At least a second and a half passes; then as long as the data source is still loading.
		for (int i = 0; i < 30 || (i < 300 && loading()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// At most one started activity and one started service are taken per pass; any others
			// wait for the following passes.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) open(next);
			Intent service = shadowOf(app).getNextStartedService();
			if (service != null) startService(service);
			// One that finished below the top (the splash, under the dashboard) just goes.
			for (int j = stack.size() - 2; j >= 0; j--) {
				// The loop walks downward, so removing an entry does not shift the indices that
				// are still to be visited.
				if (stack.get(j).get().isFinishing()) stack.remove(j).destroy();
			}
			// The loop repeats, so if the activity under a finished one is finishing too, it also
			// goes in the same pass.
			while (!stack.isEmpty() && stack.get(stack.size() - 1).get().isFinishing()) {
				Activity done = stack.remove(stack.size() - 1).pause().stop().destroy().get();
				if (stack.isEmpty()) continue;
				// The activity below gets the result of the one that finished, as Android hands it.
				ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
				// The result code and data of the finished activity, with its intent, go to the
				// activity below it.
				shadowOf(below.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				// The activity below was stopped when the finished one opened, so it runs restart,
				// start and resume again.
				below.restart().start().resume();
			}
		}
	}

	private boolean loading() throws Exception {
		// DataSource's private loadingKeys list is read from the AsyncDataSource instance; it is
		// non-empty while requests are outstanding.
		Field keys = DataSource.class.getDeclaredField("loadingKeys");
		keys.setAccessible(true);
		return !((List<?>) keys.get(AsyncDataSource.getInstance(app))).isEmpty();
	}

	@SuppressWarnings("unchecked")
	private static void startService(Intent intent) {
		try {
			// The service class comes from the intent's component; an unknown class becomes an
			// IllegalStateException.
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			// Every start builds a new service instance and runs onCreate and then onStartCommand
			// with flags 0 and start id 1; the service is not destroyed here.
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void open(Intent intent) {
		String target = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
		// Intents with no component, or aimed outside the app's packages, are not run; they are
		// only printed, such as a link opened in another app.
		if (target == null || !target.startsWith("com.drabeza")) {
			if (printing) System.out.println("   started outside the app: " + intent.toUri(0));
			return;
		}
		ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		// When the target is the activity already on top, it receives the intent through
		// onNewIntent instead of a second instance being stacked.
		if (top != null && top.get().getClass().getName().equals(target)) {
			// The dashboard is single-top: a new intent reaches the one there, brought to the front.
			if (inBackground) top.newIntent(intent).restart().start().resume();
			else top.pause().newIntent(intent).resume();
			inBackground = false;
			return;
		}
		// The top activity is paused and stopped, unless home has already stopped it.
		if (top != null && !inBackground) top.pause().stop();
		inBackground = false;
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(target);
			// setup() takes the new activity through create, start, resume and making its window
			// visible.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			stack.add(controller);
			// Printing here also shows screens that appear and finish within a single settle().
			if (printing) print();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts shown on the current screen, one a line, the dialog's when one shows. */
	public String screen() {
		View decor = activity().getWindow().getDecorView();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) decor = dialog.getWindow().getDecorView();
		// Laying out at exactly 480x800 fixes which views fall inside the visible rectangle that
		// collect() checks.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		StringBuilder texts = new StringBuilder();
		collect(decor, texts);
		return texts.toString();
	}

	private void print() throws Exception {
		String log = serverLog();
		// Only the part of the log added since the last print is written out.
		if (log.length() > serverLogShown) System.out.print(log.substring((int) serverLogShown));
		serverLogShown = log.length();
		if (stack.isEmpty()) return;
		Dialog dialog = ShadowDialog.getLatestDialog();
		boolean inDialog = dialog != null && dialog.isShowing();
		// The screen name is the activity's simple class name, with "-dialog" added while a dialog
		// is showing.
		String name = activity().getClass().getSimpleName() + (inDialog ? "-dialog" : "");
		System.out.println("== screen " + (++screen) + ": " + name);
		System.out.print(screen());
		String toast = ShadowToast.getTextOfLatestToast();
		// A toast is printed only when its text differs from the last one printed.
		if (toast != null && !toast.equals(shownToast)) System.out.println("   toast: " + toast);
		shownToast = toast;
		for (Notification notification : notifications()) {
			System.out.println("   notification: " + notification.extras.get(Notification.EXTRA_TITLE)
					+ " | " + notification.extras.get(Notification.EXTRA_TEXT));
		}
		View decor = inDialog ? dialog.getWindow().getDecorView() : activity().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// For example, screen 3 of activity X is saved as "03-X.png".
		File png = new File(dir, String.format("%02d-%s.png", screen, name));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   (" + png + ")");
	}

	private static void collect(View view, StringBuilder out) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
		// TextView subclasses such as buttons and edit fields are included. Line breaks are
		// replaced by spaces, so each view takes exactly one output line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("   ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Of the fragments stacked in the main container only the top one shows.
			int first = group.getId() == id("main_content") ? group.getChildCount() - 1 : 0;
			// For an empty main_content, first is -1, and Math.max raises it to 0, so the loop
			// simply does nothing.
			for (int i = Math.max(first, 0); i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
		}
	}
}
