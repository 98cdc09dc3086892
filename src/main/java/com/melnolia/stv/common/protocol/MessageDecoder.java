/*
 * Splits the stream into frames with Netty's length-field decoder and builds a Message from each
 * frame's header and UTF-8 body; the reads mirror MessageEncoder's writes, so the length field
 * sits at offset 10 and is 4 bytes long.
 */
package com.melnolia.stv.common.protocol;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

/**
 * Cuts frames by the length field and turns each into a Message whose fields are filled from its
 * JSON body by MessageBuilder's format strategy.
 */
public class MessageDecoder extends LengthFieldBasedFrameDecoder {

	public MessageDecoder(int maxFrameLength, int lengthFieldOffset, int lengthFieldLength) {
		super(maxFrameLength, lengthFieldOffset, lengthFieldLength);
	}

	@Override
	protected Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
		ByteBuf frame = (ByteBuf) super.decode(ctx, in);
		if (frame == null) {
			// Null means no whole frame is buffered yet; Netty calls decode again when more bytes
			// arrive.
			return null;
		}
		try {
			byte magicType = frame.readByte();
			byte type = frame.readByte();
			long requestId = frame.readLong();
			byte[] body = new byte[frame.readInt()];
			frame.readBytes(body);
			String json = new String(body, "UTF-8");
			return MessageBuilder.build(magicType, type, requestId, json).formatContent(json);
		} finally {
			// The frame from super.decode is released here even when reading or building throws.
			frame.release();
		}
	}
}
