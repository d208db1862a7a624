package com.fenvolia.autospotify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Does what Android does for the services the app starts, which Robolectric leaves undone: creates
 * each one, hands it its start commands and destroys it once it stops itself (stopSelf(startId) only
 * for its latest start), while the main looper
 * runs (its clock following real time), until an awaited answer arrives.
 */
public class StartedServices {
    private static final long TIMEOUT_MS = 30000;

    private final HashMap<String, ServiceController<? extends Service>> running = new HashMap<>();
    private final HashMap<String, Integer> lastStartIds = new HashMap<>();
    private int startId;

    /**
     * Runs the main looper and the started services until done is true.
     */
    public void runUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for the app");
            step();
        }
    }

    /**
     * Runs the main looper and the started services for a while, for work that gives no sign.
     */
    public void runFor(long millis) throws Exception {
        final long end = System.currentTimeMillis() + millis;
        runUntil(() -> System.currentTimeMillis() > end);
    }

    public void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = running.get(name);
            if (controller == null) {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                running.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
            lastStartIds.put(name, startId);
        }
        for (Iterator<ServiceController<? extends Service>> it = running.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> controller = it.next();
            ShadowService shadow = shadowOf(controller.get());
            if (!shadow.isStoppedBySelf()) continue;
            int stopId = shadow.getStopSelfId();
            if (stopId <= 0 || stopId == lastStartIds.get(controller.get().getClass().getName())) {
                it.remove();
                controller.destroy();
            } else {
                ReflectionHelpers.setField(shadow, "selfStopped", false);
                ReflectionHelpers.setField(shadow, "stopSelfId", 0);
            }
        }
        Thread.sleep(10);
    }
}
