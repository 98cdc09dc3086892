/*
 * Sets up each client channel's pipeline in order: an idle timer, a frame decoder, an encoder, and
 * a handler that reports to the listener given at construction.
 */
package com.melnolia.stv.common.client;

import com.melnolia.stv.common.protocol.MessageBuilder;
import com.melnolia.stv.common.protocol.MessageDecoder;
import com.melnolia.stv.common.protocol.MessageEncoder;

import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

//处理服务器的响应的通道初始化
//规定了报文解析器、编码器
public class DeaultStvClientInitializer extends StvClientInitializer {
	public DeaultStvClientInitializer(StvListener listener) {
		setListener(listener);
	}

	@Override
	protected void initChannel(SocketChannel ch) throws Exception {
		ChannelPipeline pipeline = ch.pipeline();
		// Fires an all-idle event after 10 seconds with no reads or writes, and StvClientHandler
		// answers it with a heartbeat.
		pipeline.addLast("heartbeat", new IdleStateHandler(0, 0, 10));
		// Frames may be up to 1048576 bytes; the length-field offset and size are read from
		// MessageBuilder each time a channel is set up, so MessageBuilder.init must run before
		// connecting.
		pipeline.addLast("decode", new MessageDecoder(1048576,
				MessageBuilder.getMessageLengthFieldOffset(), MessageBuilder.getMessageLengthFieldLength()));
		pipeline.addLast("encoder", new MessageEncoder());
		pipeline.addLast("handler", new StvClientHandler(this.getListener()));
	}
}
