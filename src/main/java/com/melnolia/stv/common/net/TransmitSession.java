/*
 * Subclasses decide how writeAndFlush delivers each Message; this type holds no state.
 */
package com.melnolia.stv.common.net;

import com.melnolia.stv.common.protocol.Message;

/**
 * The session a message handler answers through.
 */
public abstract class TransmitSession {

	public abstract void writeAndFlush(Message message);
}
