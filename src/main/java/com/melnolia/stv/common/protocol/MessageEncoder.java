/*
 * Serialises each outgoing Message into the header-plus-body layout that MessageDecoder reads
 * back.
 */
package com.melnolia.stv.common.protocol;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * Writes a Message as {magicType 1}{type 1}{requestId 8}{length 4}{UTF-8 body}.
 */
public class MessageEncoder extends MessageToByteEncoder<Message> {

	@Override
	protected void encode(ChannelHandlerContext ctx, Message msg, ByteBuf out) throws Exception {
		// A null body is sent as length 0 with no bytes; otherwise the message's own charset picks
		// the encoding.
		byte[] body = msg.getBody() == null ? new byte[0] : msg.getBody().getBytes(msg.getCharset());
		out.writeByte(msg.getMagicType());
		out.writeByte(msg.getType());
		out.writeLong(msg.getRequestId());
		out.writeInt(body.length);
		out.writeBytes(body);
	}
}
