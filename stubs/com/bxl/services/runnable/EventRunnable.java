/*
 * Stand-in for the com.bxl SDK's EventRunnable: hands each queued event to the EventCallbacks that
 * the application gave to open() on the service that raised it.
 */
package com.bxl.services.runnable;

import com.bxl.services.CommonService;

import java.util.concurrent.LinkedBlockingQueue;

import jpos.events.DirectIOEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

public class EventRunnable implements Runnable {
	private final LinkedBlockingQueue<JposEvent> eventQueue;

	public EventRunnable(LinkedBlockingQueue<JposEvent> eventQueue) {
		this.eventQueue = eventQueue;
	}

	public void run() {
		try {
			while (true) {
				JposEvent event = eventQueue.take();
				EventCallbacks callbacks = ((CommonService) event.getSource()).getEventCallbacks();
				if (callbacks == null) {
					continue;
				}
				if (event instanceof DirectIOEvent) {
					callbacks.fireDirectIOEvent((DirectIOEvent) event);
				} else if (event instanceof OutputCompleteEvent) {
					callbacks.fireOutputCompleteEvent((OutputCompleteEvent) event);
				} else if (event instanceof StatusUpdateEvent) {
					callbacks.fireStatusUpdateEvent((StatusUpdateEvent) event);
				}
			}
		} catch (InterruptedException e) {
		}
	}
}
