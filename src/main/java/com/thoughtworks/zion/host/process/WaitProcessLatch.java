/*
 * Lets a thread block until an event bus reports that a named process started, or until five
 * seconds pass. An instance registers itself on the bus when created and counts down when a
 * matching ProcessStartedEvent arrives. It leaves the bus after a match or when the wait ends.
 */
package com.thoughtworks.zion.host.process;

import com.thoughtworks.zion.host.ipc.eventbus.EventBusWrapper;
import com.thoughtworks.zion.host.ipc.eventbus.events.ProcessStartedEvent;
import com.thoughtworks.zion.host.utils.basic.StringUtils;

import timber.log.Timber;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

public class WaitProcessLatch extends CountDownLatch {

	private final static int TIMEOUT_SECONDS = 5;

	private String waitProcessName;

	public static WaitProcessLatch newInstance(String processName) {
		if (StringUtils.isEmpty(processName)) {
			// An empty name gives a latch with count zero that never registers, so awaitProcess
			// returns true at once.
			return new WaitProcessLatch();
		} else {
			return new WaitProcessLatch(processName);
		}
	}

	private WaitProcessLatch() {
		super(0);
	}

	private WaitProcessLatch(String processName) {
		super(1);
		this.waitProcessName = processName;
		// Registering here, before awaitProcess, means an event that arrives before the wait
		// starts still counts down.
		EventBusWrapper.getInstance().register(this);
	}

	public boolean awaitProcess() {
		boolean result;
		try {
			// True if the count reached zero within the timeout, false on timeout.
			result = await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
			EventBusWrapper.getInstance().unregister(this);
		} catch (InterruptedException e) {
			EventBusWrapper.getInstance().unregister(this);
			Timber.e(e, "wait for process error");
			result = false;
		}
		return result;
	}

	@Subscribe
	public void onProcessStarted(ProcessStartedEvent event) {
		Timber.i("receive process start event: %s", event.name());
		Timber.i("waitProcessName: %s", waitProcessName);
		// Only an exact name match releases the latch; other events are ignored.
		if (waitProcessName.equals(event.name())) {
			countDown();
			EventBusWrapper.getInstance().unregister(this);
		}
	}

}
