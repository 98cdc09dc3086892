/*
 * Base for channel initializers that carry an StvListener; StvClient.connect overwrites it with
 * setListener, and subclasses pass it to their handlers in initChannel.
 */
package com.melnolia.stv.common.client;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;

public abstract class StvClientInitializer extends ChannelInitializer<SocketChannel> {
	private StvListener listener;
	
	public StvClientInitializer(){
		
	}
	
	public StvClientInitializer(StvListener listener){
		this.listener = listener;
	}
	
	public StvListener getListener() {
		return listener;
	}

	public void setListener(StvListener listener) {
		this.listener = listener;
	}

	@Override
	protected abstract void initChannel(SocketChannel ch) throws Exception;

	
}
