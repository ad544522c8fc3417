/*
 * Fans one result out to every registered Handler as a Message.
 */
package com.veldanix.nbjzl.framework.logic;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the logic classes: posts results to every added handler.
 */
public class BaseLogic {

	/**
	 * Copy-on-write lets the send loops iterate while another thread adds a handler. A handler
	 * added twice gets every message twice.
	 */
	private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

	public void addHandler(Handler handler) {
		handlers.add(handler);
	}

	public void sendMessage(int what, Object obj) {
		for (Handler handler : handlers) {
			// Each handler gets its own Message, since one Message can sit in only one queue.
			handler.sendMessage(Message.obtain(handler, what, obj));
		}
	}

	public void sendEmptyMessage(int what) {
		for (Handler handler : handlers) {
			handler.sendEmptyMessage(what);
		}
	}
}
