/*
 * Passes every decoded Message to the StvListener, whatever its type. It keeps the shared
 * StvClient's connection flag in step with the channel: set on activation, cleared on close, after
 * which a reconnect starts. When the pipeline's idle handler reports all-idle, it writes a
 * heartbeat.
 */
package com.melnolia.stv.common.client;

import com.melnolia.stv.common.protocol.Message;
import com.google.gson.JsonObject;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleStateEvent;

// 简单的处理器匹配，不区分消息类型
public class StvClientHandler extends SimpleChannelInboundHandler<Message> {

	private StvListener listener;

	public StvClientHandler(StvListener listener) {
		this.listener = listener;
	}

	@Override
	protected void channelRead0(ChannelHandlerContext ctx, Message msg) throws Exception {
		messageReceived(ctx, msg);
	}

	@Override
	public void channelActive(ChannelHandlerContext ctx) throws Exception {
		// Updates the singleton and not a client passed in, so this only tracks the right
		// connection when StvClient.getInstance opened the channel.
		StvClient.getInstance().setConnectStatus(true);
		listener.onServiceStatusConnectChanged(StvListener.STATUS_CONNECT_SUCCESS);
		super.channelActive(ctx);
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {
		// A dropped connection clears the flag and starts reconnecting with whatever attempts
		// remain, on a thread of its own, since reconnect waits between attempts and the event
		// loop must not.
		StvClient.getInstance().setConnectStatus(false);
		listener.onServiceStatusConnectChanged(StvListener.STATUS_CONNECT_CLOSED);
		new Thread(new Runnable() {
			@Override
			public void run() {
				StvClient.getInstance().reconnect();
			}
		}).start();
	}

	public void messageReceived(ChannelHandlerContext ctx, Message msg) throws Exception {
		listener.onMessageResponse(msg);
	}

	protected void handleAllIdle(ChannelHandlerContext ctx) {
		JsonObject jsonObject = new JsonObject();
		// The heartbeat body is an empty JSON object, "{}", sent with magicType 1 and a fresh
		// request id from Message's counter.
		ctx.channel().writeAndFlush(new Message(Message.MSG_HEARTBEAT, jsonObject.toString()));
	}

	@Override
	public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
		if (evt instanceof IdleStateEvent) {
			IdleStateEvent e = (IdleStateEvent) evt;
			switch (e.state()) {
			case ALL_IDLE:
				handleAllIdle(ctx);
				break;
			default:
				break;
			}
		}
		// Every event, heartbeat or not, still goes on to the next handler.
		super.userEventTriggered(ctx, evt);
	}
}
