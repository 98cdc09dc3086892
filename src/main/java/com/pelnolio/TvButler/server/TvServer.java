/*
 * Each bind starts a Netty TCP server whose connections get a decoder, an encoder and a
 * dispatcher. The dispatcher looks up a handler by the message's type byte in a map filled once in
 * the constructor. Handlers run on Netty worker threads and reply through a session tied to the
 * sending connection. bind and stop are synchronized and share the channel and both event loop
 * groups.
 */
package com.pelnolio.TvButler.server;

import android.util.Log;

import com.melnolia.stv.common.net.IMessageHandler;
import com.melnolia.stv.common.net.ServerSession;
import com.melnolia.stv.common.protocol.Message;
import com.melnolia.stv.common.protocol.MessageBuilder;
import com.melnolia.stv.common.protocol.MessageDecoder;
import com.melnolia.stv.common.protocol.MessageEncoder;
import com.pelnolio.TvButler.server.handler.CastImageHandler;
import com.pelnolio.TvButler.server.handler.HeartBeatHandler;

import java.util.HashMap;
import java.util.Map;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

/**
 * The TV's own server that phones on the network talk to. It speaks the Message protocol and hands
 * each received message to the handler registered for its type.
 */
public class TvServer {
    private static final String TAG = "PelnoLio.TvServer";
    private static TvServer instance = new TvServer();

    /**
     * Filled only in the constructor and only read afterwards, from worker threads; a new message
     * type needs a put there.
     */
    private final Map<Byte, IMessageHandler> handlers = new HashMap<>();
    /**
     * Read only when bind creates the worker group, so it must be set before bind to take effect.
     */
    private int threadPoolSize = 1;
    private EventLoopGroup bossGroup;
    private EventLoopGroup workerGroup;
    private Channel channel;

    private TvServer() {
        handlers.put(Message.MSG_HEARTBEAT, new HeartBeatHandler());
        handlers.put(Message.MSG_TVPHONE_CAST_IMAGE, new CastImageHandler());
    }

    public static TvServer getInstance() {
        return instance;
    }

    public void setThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }

    /**
     * Listens on the port, closing a port bound before; throws when the port is taken.
     */
    public synchronized void bind(int port) throws InterruptedException {
        // Stopping first means a second bind closes the old port and groups before listening on
        // the new one.
        stop();
        bossGroup = new NioEventLoopGroup(1);
        workerGroup = new NioEventLoopGroup(threadPoolSize);
        try {
            channel = new ServerBootstrap().group(bossGroup, workerGroup)
                    .channel(NioServerSocketChannel.class)
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ch.pipeline().addLast("decode", new MessageDecoder(1048576,
                                    MessageBuilder.getMessageLengthFieldOffset(), MessageBuilder.getMessageLengthFieldLength()));
                            ch.pipeline().addLast("encoder", new MessageEncoder());
                            // The encoder must sit before the dispatcher, because
                            // ctx.writeAndFlush from the dispatcher passes only outbound handlers
                            // earlier in the pipeline; otherwise a reply would skip encoding.
                            ch.pipeline().addLast("handler", new MessageDispatcher());
                        }
                    }).bind(port).sync().channel();
        } catch (Exception e) {
            // Releases the groups just created before rethrowing, so a failed bind leaves no
            // threads running.
            stop();
            throw e;
        }
    }

    public synchronized void stop() {
        if (channel != null) {
            channel.close().syncUninterruptibly();
            channel = null;
        }
        // The two groups are created and cleared together, so testing bossGroup covers both; stop
        // does nothing on a server that was never bound.
        if (bossGroup != null) {
            bossGroup.shutdownGracefully();
            workerGroup.shutdownGracefully();
            bossGroup = null;
            workerGroup = null;
        }
    }

    private class MessageDispatcher extends SimpleChannelInboundHandler<Message> {
        @Override
        protected void channelRead0(final ChannelHandlerContext ctx, Message msg) {
            IMessageHandler handler = handlers.get(msg.getType());
            if (handler == null) {
                Log.d(TAG, "no handler for type " + msg.getType());
                return;
            }
            // A new session per message wraps this connection's context, so a handler's replies go
            // back to the phone that sent the message.
            handler.process(new ServerSession() {
                @Override
                public void writeAndFlush(Message message) {
                    ctx.writeAndFlush(message);
                }
            }, msg);
        }
    }
}
