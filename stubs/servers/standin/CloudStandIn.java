package standin;

import com.google.gson.JsonObject;
import com.melnolia.stv.common.protocol.Message;
import com.melnolia.stv.common.protocol.MessageBuilder;
import com.melnolia.stv.common.protocol.MessageDecoder;
import com.melnolia.stv.common.protocol.MessageEncoder;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.AttributeKey;
import io.netty.util.concurrent.GlobalEventExecutor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the cloud TCP server that ButlerService's client connects to (127.0.0.1:3300),
 * speaking the app's own Message protocol. It answers LOGIN (2), REGISTER (3) and HEARTBEAT (4),
 * and pushes cast (7) and server (10) messages to every connected TV, one per typed command line
 * (see USAGE) or per call of send/command.
 */
public class CloudStandIn {
    public static final int PORT = 3300;
    static final String USAGE = "commands: cast <url> <title> | linked | notice | charge <start> <end> <isUpdate>"
            + " | alert <text> | voice <action> <data> <tips>";
    private static final AttributeKey<String> TVID = AttributeKey.valueOf("standin.tvid");

    private final int port;
    private final String httpBase;
    private final ChannelGroup tvs = new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);
    private final Map<String, String> factoryIds = new ConcurrentHashMap<>();
    private final AtomicInteger factories = new AtomicInteger();
    private EventLoopGroup boss, workers;

    /** httpBase is the HTTP stand-in's base URL, which the notices' image URLs point at. */
    public CloudStandIn(int port, String httpBase) {
        this.port = port;
        this.httpBase = httpBase;
    }

    public static void main(String[] args) throws Exception {
        CloudStandIn cloud = new CloudStandIn(args.length > 0 ? Integer.parseInt(args[0]) : PORT,
                "http://127.0.0.1:" + HttpStandIn.PORT + "/");
        cloud.start();
        cloud.readCommands(System.in);
    }

    public CloudStandIn start() throws Exception {
        boss = new NioEventLoopGroup(1);
        workers = new NioEventLoopGroup(2);
        try {
            new ServerBootstrap().group(boss, workers).channel(NioServerSocketChannel.class)
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ch.pipeline().addLast(new MessageDecoder(1048576, MessageBuilder.getMessageLengthFieldOffset(),
                                    MessageBuilder.getMessageLengthFieldLength()), new MessageEncoder(), new TvHandler());
                        }
                    }).bind("127.0.0.1", port).sync();
        } catch (Exception e) {
            stop();
            throw e;
        }
        Function<String, Integer> send = this::send;
        StandIns.shared().put("cloud.send", send);
        System.out.println("[cloud] stand-in listening on 127.0.0.1:" + port + "; " + USAGE);
        return this;
    }

    public void stop() {
        boss.shutdownGracefully();
        workers.shutdownGracefully();
    }

    /** Sends one command line through the cloud stand-in started in this JVM (see USAGE). */
    @SuppressWarnings("unchecked")
    public static int command(String line) {
        Function<String, Integer> send = (Function<String, Integer>) StandIns.shared().get("cloud.send");
        if (send == null) {
            throw new IllegalStateException("no cloud stand-in was started in this JVM");
        }
        return send.apply(line);
    }

    /** Sends the push a command line describes to every connected TV; answers how many got it. */
    public int send(String line) {
        String[] w = line.trim().split("\\s+", 2);
        String rest = w.length > 1 ? w[1] : "";
        JsonObject body = new JsonObject();
        byte type = Message.MSG_SERVER_PUSH;
        switch (w[0]) {
            case "cast": {
                String[] a = args(rest, 2);
                type = Message.MSG_TVPHONE_CAST_VIDEO;
                body.addProperty("url", a[0]);
                body.addProperty("title", a[1]);
                body.addProperty("adUrl", "");
                body.addProperty("videoSource", "phone");
                break;
            }
            case "linked":
                body.addProperty("command", "1");
                break;
            case "notice":
                push(body, "notice", notices());
                break;
            case "charge":
                push(body, "charge", String.join(",", args(rest, 3)));
                break;
            case "alert":
                push(body, "alert", args(rest, 1)[0]);
                break;
            case "voice": {
                String[] a = args(rest, 3);
                body.addProperty("command", "3");
                body.addProperty("action", a[0]);
                body.addProperty("data", a[1]);
                body.addProperty("tips", a[2]);
                break;
            }
            default:
                throw new IllegalArgumentException(USAGE);
        }
        tvs.writeAndFlush(new Message(type, body.toString()));
        System.out.println("[cloud] pushed type " + type + " " + body + " to " + tvs.size() + " TV(s)");
        return tvs.size();
    }

    /** Reads command lines until the stream ends. */
    public void readCommands(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            if (!line.trim().isEmpty()) {
                try {
                    send(line);
                } catch (IllegalArgumentException e) {
                    System.out.println("[cloud] " + e.getMessage());
                }
            }
        }
    }

    private static void push(JsonObject body, String type, String content) {
        body.addProperty("command", "2");
        body.addProperty("type", type);
        body.addProperty("content", content);
    }

    private static String[] args(String rest, int n) {
        String[] a = rest.split("\\s+", n);
        if (rest.isEmpty() || a.length < n) {
            throw new IllegalArgumentException(USAGE);
        }
        return a;
    }

    private String notices() {
        try {
            return HttpStandIn.catalogue(httpBase).getAsJsonArray("notices").toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One TV's connection: answers its login, registration and heartbeats. */
    private class TvHandler extends SimpleChannelInboundHandler<Message> {
        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            tvs.add(ctx.channel());
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Message msg) {
            JsonObject reply = new JsonObject();
            String tvid;
            switch (msg.getType()) {
                case Message.MSG_LOGIN:
                    tvid = msg.getStringValue("TVID");
                    ctx.channel().attr(TVID).set(tvid);
                    String factoryId = tvid == null ? null : factoryIds.get(tvid);
                    reply.addProperty("result", factoryId == null ? "1" : "0");
                    if (factoryId != null) {
                        reply.addProperty("factoryId", factoryId);
                    }
                    break;
                case Message.MSG_REGISTER:
                    tvid = msg.getStringValue("TVID", ctx.channel().attr(TVID).get());
                    if (tvid == null) {
                        System.out.println("[cloud] REGISTER before LOGIN ignored: " + msg.getBody());
                        return;
                    }
                    reply.addProperty("result", "0");
                    reply.addProperty("factoryId", factoryIds.computeIfAbsent(tvid,
                            k -> String.format("F%06d", factories.incrementAndGet())));
                    break;
                case Message.MSG_HEARTBEAT:
                    ctx.writeAndFlush(new Message((byte) 1, Message.MSG_HEARTBEAT, msg.getRequestId(), "{}"));
                    return;
                default:
                    System.out.println("[cloud] ignored message type " + msg.getType() + ": " + msg.getBody());
                    return;
            }
            System.out.println("[cloud] " + (msg.getType() == Message.MSG_LOGIN ? "LOGIN" : "REGISTER") + " "
                    + ctx.channel().attr(TVID).get() + " -> " + reply);
            ctx.writeAndFlush(new Message((byte) 1, Message.MSG_LOGIN, msg.getRequestId(), reply.toString()));
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            System.out.println("[cloud] connection closed: " + cause);
            ctx.close();
        }
    }
}
