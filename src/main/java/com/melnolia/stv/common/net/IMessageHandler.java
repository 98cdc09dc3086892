/*
 * Callback that handles one received Message within its session.
 */
package com.melnolia.stv.common.net;

import com.melnolia.stv.common.protocol.Message;

public interface IMessageHandler {
	/**
	 * 处理收到的消息
	 */
	void process(TransmitSession session, Message msg);
}
