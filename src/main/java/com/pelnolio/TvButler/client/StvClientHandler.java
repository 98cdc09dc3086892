/*
 * Relays a Netty client channel's events to a TvListener. Each decoded Message goes to
 * onMessageResponse, and channel up and down become connection status callbacks that also update
 * the shared StvClient instance. Idle events trigger a heartbeat write, and a disconnect also asks
 * StvClient to reconnect.
 */
package com.pelnolio.TvButler.client;

import android.util.Log;

import com.melnolia.stv.common.client.StvClient;
import com.melnolia.stv.common.protocol.Message;
import com.google.gson.JsonObject;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleStateEvent;

public class StvClientHandler extends SimpleChannelInboundHandler<Message> {
    private TvListener listener;
    private static final String TAG = "PelnoLio.StvClientHandler";
    public StvClientHandler(TvListener listener) {
        this.listener = listener;
    }
    public void messageReceived(ChannelHandlerContext ctx, Message msg) throws Exception {

        // Reached once per inbound Message through channelRead0; the listener runs on the
        // channel's event loop unless the pipeline gives this handler another executor, so slow
        // work here delays later reads.
        listener.onMessageResponse(msg);
    }


    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, Message message) throws Exception {
        this.messageReceived(channelHandlerContext, message);
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // Status is set before the callback, so a listener that checks StvClient already sees the
        // connection as up.
        StvClient.getInstance().setConnectStatus(true);
        listener.onServiceStatusConnectChanged(TvListener.STATUS_CONNECT_SUCCESS);
        super.channelActive(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        StvClient.getInstance().setConnectStatus(false);
        listener.onServiceStatusConnectChanged(TvListener.STATUS_CONNECT_ERROR);
        // The event is not passed on with super, so later handlers in the pipeline never see
        // channelInactive.
        StvClient.getInstance().reconnect();
    }

    protected void handleAllIdle(ChannelHandlerContext ctx) {
        Log.d(TAG, "heartbeat");
        JsonObject jsonObject = new JsonObject();
        // The heartbeat payload is an empty JSON object, which serializes as {}.
        ctx.channel().writeAndFlush(new Message(Message.MSG_HEARTBEAT, jsonObject.toString()));
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if(evt instanceof IdleStateEvent){
            IdleStateEvent e = (IdleStateEvent) evt;
            // Only ALL_IDLE sends a heartbeat; it means neither reads nor writes happened for the
            // period set on the IdleStateHandler that fires these events. Reader-only and
            // writer-only idle states are ignored.
            switch (e.state()) {
                case ALL_IDLE:
                    handleAllIdle(ctx);
                    break;
            }
        }
        super.userEventTriggered(ctx, evt);
    }
}
