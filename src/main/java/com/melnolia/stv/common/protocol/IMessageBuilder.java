/*
 * Factory for Messages from header fields and body; MessageBuilder holds one.
 */
package com.melnolia.stv.common.protocol;

public interface IMessageBuilder {
	Message build(byte magicType, byte type, long requestId, String body);
}
