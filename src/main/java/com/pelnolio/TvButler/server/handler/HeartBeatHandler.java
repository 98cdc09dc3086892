/*
 * Answers every heartbeat message by writing and flushing a new heartbeat message with an empty
 * JSON object as its body to the same session.
 */
package com.pelnolio.TvButler.server.handler;

import com.melnolia.stv.common.net.IMessageHandler;
import com.melnolia.stv.common.net.TransmitSession;
import com.melnolia.stv.common.protocol.Message;
import com.google.gson.JsonObject;

public class HeartBeatHandler implements IMessageHandler {

	@Override
	public void process(TransmitSession session, Message msg) {
		
		JsonObject jsonObject = new JsonObject();
		
		session.writeAndFlush(new Message(Message.MSG_HEARTBEAT, jsonObject.toString()));
	}

}
