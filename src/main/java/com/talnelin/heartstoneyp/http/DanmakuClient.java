/*
 * A WebSocket client that parses each incoming text frame as JSON carrying a status code and
 * reports known codes to an OnClientEvent callback. Status dispatch is posted through a Handler
 * created with the client, so it runs on the looper thread that built the object, while onOpen
 * calls the callback directly on the socket's thread. Close and error events are ignored.
 */
package com.talnelin.heartstoneyp.http;

import android.os.Handler;

import com.talnelin.heartstoneyp.tools.GsonUtil;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class DanmakuClient extends WebSocketClient {
	protected static final String TAG = "DanmakuClient";
	// Danmaku Event
	OnClientEvent danmakuEvent = null;
	/**
	 * Handler() binds to the constructing thread's Looper, so the client must be created on a
	 * thread that has one.
	 */
	private Handler handler = new Handler();

	public DanmakuClient(URI serverURI) {
		super(serverURI);
	}

	@Override
	public void onClose(int arg0, String arg1, boolean arg2) {
	}

	@Override
	public void onError(Exception arg0) {
	}

	@Override
	public void onMessage(String arg0) {
		// The callback is checked when the message arrives; frames that GsonUtil returns as null
		// are dropped.
		final Result result = GsonUtil.fromJson(arg0, Result.class);
		if (result != null) {
			if (danmakuEvent != null) {
				handler.post(new Callbak(result.status));
			}
		}

	}

	@Override
	public void onOpen(ServerHandshake arg0) {
		if (danmakuEvent != null) {
			danmakuEvent.onOpen();
		}
	}

	// set callback..
	public void setOnClientEvent(OnClientEvent event) {
		this.danmakuEvent = event;
	}

	// dispatches a server status code to the callback on the handler's thread
	class Callbak implements Runnable {
		private int status;

		public Callbak(int status) {
			this.status = status;
		}

		@Override
		public void run() {
			// Only 200, 202 and 401 are mapped; any other status is ignored.
			switch (status) {
			case 200:
				danmakuEvent.onPostSuccess();
				break;
			case 202:
				danmakuEvent.onHandShaked();
				break;
			case 401:
				danmakuEvent.onPostFailed();
				break;
			}

		}
	}

	public interface OnClientEvent {
		// callback when handshaked..
		void onHandShaked();

		// callback when on open..
		void onOpen();

		// callback when post failed..
		void onPostFailed();

		// callback when post success..
		void onPostSuccess();
	}

	class Result {
		public int status;

		private Result() {
		}
	}
}
