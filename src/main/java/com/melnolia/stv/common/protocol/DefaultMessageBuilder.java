/*
 * Builds a Message straight from the four header fields and the body, adding nothing else.
 */
package com.melnolia.stv.common.protocol;

public class DefaultMessageBuilder implements IMessageBuilder {

	@Override
	public Message build(byte magicType, byte type, long requestId, String body) {
		return new Message(magicType, type, requestId, body);
	}

}
