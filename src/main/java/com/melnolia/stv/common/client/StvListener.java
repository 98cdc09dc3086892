/*
 * Callback for connection status changes and for each message from the server.
 */
package com.melnolia.stv.common.client;

import com.melnolia.stv.common.protocol.Message;

public interface StvListener {
	public static final byte STATUS_CONNECT_SUCCESS = 1;
	public static final byte STATUS_CONNECT_CLOSED = 0;
	/**
	 * Has the same value, 0, as STATUS_CONNECT_CLOSED, so a listener cannot tell the two apart by
	 * status alone.
	 */
	public static final byte STATUS_CONNECT_ERROR = 0;

	/**
	 * 连接结果的回调，当连接时或者连接断开时会调用此方法
	 */
	void onServiceStatusConnectChanged(int status);

	/**
	 * 收到服务器消息的回调
	 */
	void onMessageResponse(Message response);
}
