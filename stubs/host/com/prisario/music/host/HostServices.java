// Stand-in for a part of the phone that Robolectric lacks (test scope): see the class comment.
package com.prisario.music.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the phone's service manager, which Robolectric leaves out: hands each intent the app
 * started with startService to one running instance of its service, and ends the instance that
 * stopService stops, as the system would.
 */
public final class HostServices {
	private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
	private static Object application;

	private HostServices() {
	}

	/** Ends the services the app stopped, delivers every pending started intent, then runs the main looper's due work. */
	@SuppressWarnings("unchecked")
	public static void run() {
		if (application != RuntimeEnvironment.getApplication()) {
			running.clear();
			application = RuntimeEnvironment.getApplication();
		}
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
			ServiceController<? extends Service> controller = running.remove(intent.getComponent().getClassName());
			if (controller != null) {
				controller.destroy();
			}
		}
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> controller = running.get(name);
			if (controller == null) {
				try {
					controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				running.put(name, controller);
			}
			// Every start is delivered with flags 0 and start id 1, unlike Android, which gives
			// each start request its own increasing start id.
			controller.withIntent(intent).startCommand(0, 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The running instance of a service, or null. */
	public static <T extends Service> T get(Class<T> type) {
		ServiceController<? extends Service> controller = running.get(type.getName());
		return controller == null ? null : type.cast(controller.get());
	}
}
