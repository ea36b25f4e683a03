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
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drabeza.notifications.gcm.MentGcmListenerService;
import com.drabeza.rest.config.ApiConfigHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command, not a test: runs the app in Robolectric as Android does (the manifest's
 * application and launcher activity) against the scores server stand-in on this machine, runs
 * the main looper, and prints each screen it reaches, also as a PNG under target/screens.
 * The steps to take come from -Dgolapp.steps, comma separated (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private Process server;
	private int screen;
	private Dialog shownDialog;
	private String shownToast;

	@Test
	public void run() throws Exception {
		String steps = System.getProperty("golapp.steps", "launch");
		String port = System.getProperty("golapp.port", "8765");
		Application app = RuntimeEnvironment.getApplication();
		settle();
		// The app's API URL setting, the one the debug screen writes, points at this machine.
		ApiConfigHolder.getInstance(app).setUrl("http://127.0.0.1:" + port + "/api");
		try {
			for (String step : steps.split(",")) {
				System.out.println("\n>> " + step);
				step(app, step.trim(), port);
				settle();
				print();
			}
		} finally {
			if (server != null) server.destroy();
		}
	}

	private void step(Application app, String step, String port) throws Exception {
		String[] parts = step.split(":", 2);
		String arg = parts.length > 1 ? parts[1] : "";
		Activity activity = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
		switch (parts[0]) {
			case "server":
				if (arg.equals("up")) {
					String data = System.getProperty("golapp.data", "stubs/server/data.json");
					server = new ProcessBuilder("python3", "stubs/server/server.py", port, data).inheritIO().start();
					Thread.sleep(1500);
				} else if (server != null) {
					server.destroy();
					server.waitFor();
					server = null;
				}
				break;
			case "launch":
				open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
				break;
			case "click":
				find(activity, arg).performClick();
				break;
			case "longclick":
				find(activity, arg).performLongClick();
				break;
			case "text":
				String[] kv = arg.split("=", 2);
				((EditText) find(activity, kv[0])).setText(kv.length > 1 ? kv[1] : "");
				break;
			case "menu":
				shadowOf(activity).clickMenuItem(id(arg));
				break;
			case "drawer": {
				NavigationView navigation = (NavigationView) activity.findViewById(id("nav_view"));
				if (arg.equals("open")) ((DrawerLayout) find(activity, "drawer_layout")).openDrawer(navigation);
				else if (arg.matches("\\d+")) ((ViewGroup) navigation.getHeaderView(0)).getChildAt(Integer.parseInt(arg)).performClick();
				else navigation.getMenu().performIdentifierAction(id(arg), 0);
				// The drawer slides for a while before it settles open or closed.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				break;
			}
			case "row": {
				String[] r = arg.split(":");
				RecyclerView list = (RecyclerView) shown(activity.getWindow().getDecorView(), id(r[0]));
				list.getChildAt(Integer.parseInt(r[1])).performClick();
				break;
			}
			case "page": {
				String[] p = arg.split(":");
				((ViewPager) find(activity, p[0])).setCurrentItem(Integer.parseInt(p[1]));
				break;
			}
			case "home":
				stack.get(stack.size() - 1).pause().stop();
				break;
			case "resume":
				stack.get(stack.size() - 1).restart().resume();
				break;
			case "back":
				activity.onBackPressed();
				break;
			case "wait":
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(arg)));
				break;
			case "push":
				// A message as the push service delivers it: its data as the intent's extras.
				Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
				for (String pair : arg.split(";")) {
					String[] f = pair.split("=", 2);
					message.putExtra(f[0], f[1]);
				}
				message.setClass(app, MentGcmListenerService.class);
				startService(message);
				break;
			case "notification": {
				String[] n = arg.split(":");
				NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = shadowOf(manager).getAllNotifications().get(Integer.parseInt(n[0]));
				if (n.length > 1) notification.actions[Integer.parseInt(n[1])].actionIntent.send();
				else notification.contentIntent.send();
				break;
			}
			default:
				throw new IllegalArgumentException("unknown step " + step);
		}
	}

	private static int id(String name) {
		Context context = RuntimeEnvironment.getApplication();
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	private View find(Activity activity, String name) {
		View view = shownDialog != null && shownDialog.isShowing() ? shownDialog.findViewById(id(name)) : null;
		if (view == null) view = activity.findViewById(id(name));
		if (view == null) throw new IllegalArgumentException("no view " + name);
		return view;
	}

	private static View shown(View view, int id) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return null;
		if (view.getId() == id) return view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View found = shown(group.getChildAt(i), id);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Runs the main looper until the background work and the activities it starts are done. */
	private void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			// The main looper's clock moves with the real one, so animations end and clocks tick.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) open(next);
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (service != null) startService(service);
			while (!stack.isEmpty() && stack.get(stack.size() - 1).get().isFinishing()) {
				stack.remove(stack.size() - 1).pause().stop().destroy();
				if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static void startService(Intent intent) {
		try {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void open(Intent intent) {
		String target = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
		if (target == null || !target.startsWith("com.drabeza")) {
			System.out.println("   started outside the app: " + intent + " " + extras(intent.getExtras()));
			return;
		}
		ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (top != null && top.get().getClass().getName().equals(target)) {
			top.newIntent(intent);
			return;
		}
		if (top != null && !top.get().isFinishing()) top.pause().stop();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(target);
			stack.add(Robolectric.buildActivity(type, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String extras(Bundle extras) {
		return extras == null ? "" : extras.keySet() + "";
	}

	private void print() throws Exception {
		if (stack.isEmpty()) {
			System.out.println("   (no screen)");
			return;
		}
		Activity activity = stack.get(stack.size() - 1).get();
		View decor = activity.getWindow().getDecorView();
		String name = activity.getClass().getSimpleName();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			decor = dialog.getWindow().getDecorView();
			name += "-dialog";
		}
		shownDialog = dialog != null && dialog.isShowing() ? dialog : null;
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		System.out.println("== screen " + (++screen) + ": " + name);
		StringBuilder texts = new StringBuilder();
		collect(decor, texts);
		System.out.print(texts);
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(shownToast)) System.out.println("   toast: " + toast);
		shownToast = toast;
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			System.out.println("   notification: " + notification.extras.get(Notification.EXTRA_TITLE)
					+ " | " + notification.extras.get(Notification.EXTRA_TEXT)
					+ " | " + notification.extras.get(Notification.EXTRA_TEXT_LINES));
		}
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, String.format("%02d-%s.png", screen, name));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   (" + png + ")");
	}

	private static void collect(View view, StringBuilder out) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("   ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Of the fragments stacked in the main container only the top one shows.
			int first = group.getId() == id("main_content") ? group.getChildCount() - 1 : 0;
			for (int i = Math.max(first, 0); i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
		}
	}
}
