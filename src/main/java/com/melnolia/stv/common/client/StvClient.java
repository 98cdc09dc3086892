/*
 * Holds one shared Netty client connection and retries it. connect builds a fresh event loop group
 * and bootstrap, then blocks until the TCP connect finishes, and records the channel and the
 * isConnect flag. On failure it tells the listener and starts reconnect on a new thread; reconnect
 * spends one attempt, waits, and calls connect again, so failures chain until the count runs out.
 * StvClientHandler also sets isConnect through setConnectStatus and starts reconnect when the
 * channel closes.
 */
package com.melnolia.stv.common.client;

import com.melnolia.stv.common.protocol.Message;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

public class StvClient {
	private static final String TAG = "StvClient";

	/**
	 * Created eagerly; StvClientHandler reaches the client only through getInstance.
	 */
	private static StvClient stvClient = new StvClient();
	private EventLoopGroup group;
	private Channel channel;
	private StvListener listener;
	public int serverPort = 3300;
	public String serverHost = "127.0.0.1";
	private boolean isConnect = false;
	/**
	 * Remaining reconnect attempts, one spent per reconnect call; with Integer.MAX_VALUE and a
	 * 5000 ms interval, retries go on for as long as the process runs.
	 */
	private int reconnectNum = Integer.MAX_VALUE;
	private long reconnectIntervalTime = 5000;
	private int connectTimeOut = 10000;

	public static StvClient getInstance() {
		return stvClient;
	}

	public synchronized StvClient connect(String host, int port) {
		this.serverPort = port;
		this.serverHost = host;
		return connect();
	}

	public synchronized StvClient connect(String host, int port,
			StvClientInitializer initializer) {
		this.serverPort = port;
		this.serverHost = host;
		return connect(initializer);
	}

	public synchronized StvClient connect() {
		return connect(new DeaultStvClientInitializer(this.listener));
	}

	/**
	 * Unlike the overloads that delegate to it, this is not synchronized, and it only returns this
	 * while isConnect is true.
	 */
	public StvClient connect(StvClientInitializer initializer) {
		if (!isConnect) {
			group = new NioEventLoopGroup();
			// The client's listener replaces whatever the initializer was built with, so
			// setListener on the client must come before connecting.
			initializer.setListener(listener);
			Bootstrap bootstrap = new Bootstrap().group(group)
					.option(ChannelOption.SO_KEEPALIVE, true)
					.option(ChannelOption.TCP_NODELAY, true)
					.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, connectTimeOut)
					.channel(NioSocketChannel.class).handler(initializer);
			try {
				// sync blocks until the attempt completes and rethrows its failure cause into the
				// catch below; by then the future listener has already set isConnect.
				bootstrap.connect(serverHost, serverPort)
						.addListener(new ChannelFutureListener() {
							@Override
							public void operationComplete(ChannelFuture channelFuture) throws Exception {
								if (channelFuture.isSuccess()) {
									isConnect = true;
									channel = channelFuture.channel();
								} else {
									isConnect = false;
								}
							}
						}).sync();
			} catch (Exception e) {
				//连接失败时
				listener.onServiceStatusConnectChanged(StvListener.STATUS_CONNECT_ERROR);
				// The next attempt runs on a thread of its own, so attempts do not nest on the
				// caller's stack.
				new Thread(new Runnable() {
					@Override
					public void run() {
						reconnect();
					}
				}).start();
			}
		}
		return this;
	}

	/**
	 * 异步断开连接
	 */
	public void disconnect() {
		if (group != null) {
			group.shutdownGracefully();
		}
	}

	/**
	 * 自动重连
	 */
	public void reconnect() {
		if (this.reconnectNum > 0 && !isConnect) {
			this.reconnectNum--;
			try {
				Thread.sleep(reconnectIntervalTime);
			} catch (InterruptedException e) {
			}
			// Shuts down the previous attempt's group before connect creates a new one; this
			// connect always uses a new DeaultStvClientInitializer.
			disconnect();
			connect();
		} else {
			// With no attempts left, or when already connected, reconnect only shuts the group
			// down.
			disconnect();
		}
	}

	/**
	 * 发送消息
	 */
	public boolean sendMsgToServer(byte[] data, ChannelFutureListener listener) {
		boolean flag = channel != null && isConnect;
		if (flag) {
			// The bytes are copied into a new buffer, and the caller's listener receives the write
			// result; a false return means nothing was written.
			ByteBuf buf = Unpooled.copiedBuffer(data);
			channel.writeAndFlush(buf).addListener(listener);
		}
		return flag;
	}

	public boolean sendMessage(Message msg, ChannelFutureListener listener) {
		boolean flag = channel != null && isConnect;
		if (flag) {
			channel.writeAndFlush(msg).addListener(listener);
		}
		return flag;
	}

	public void setReconnectNum(int reconnectNum) {
		this.reconnectNum = reconnectNum;
	}

	public void setReconnectIntervalTime(long reconnectIntervalTime) {
		this.reconnectIntervalTime = reconnectIntervalTime;
	}

	public boolean getConnectStatus() {
		return isConnect;
	}

	public void setConnectStatus(boolean status) {
		this.isConnect = status;
	}

	public void setListener(StvListener listener) {
		this.listener = listener;
	}
}
