/*
 * Runs the TV's Message protocol against the shared StvClient and TvServer singletons: a heartbeat
 * round trip over loopback, reconnect attempts against a port with no listener, the encoder and
 * decoder joined through two EmbeddedChannels, and binding a port that is already held. Both ends
 * are process-wide instances, so each test leaves settings on them, and tearDown resets the retry
 * count, drops the link and stops the server after every test.
 */
package com.pelnolio.TvButler.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melnolia.stv.common.client.StvClient;
import com.melnolia.stv.common.client.StvListener;
import com.melnolia.stv.common.protocol.Message;
import com.melnolia.stv.common.protocol.MessageBuilder;
import com.melnolia.stv.common.protocol.MessageDecoder;
import com.melnolia.stv.common.protocol.MessageEncoder;

import io.netty.buffer.ByteBuf;
import io.netty.channel.embedded.EmbeddedChannel;

import io.netty.channel.ChannelFutureListener;

import java.net.BindException;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/** The protocol client talks to the TV's own server over the Message frame. */
public class TvServerTest {

    @After
    public void tearDown() {
        // Setting the retry count to zero before disconnecting keeps the singleton client from
        // carrying retries into the next test, whichever test set them.
        StvClient.getInstance().setReconnectNum(0);
        StvClient.getInstance().disconnect();
        TvServer.getInstance().stop();
    }

    @Test
    public void heartbeatIsAnsweredOverLoopback() throws Exception {
        int port = freePort();
        TvServer.getInstance().setThreadPoolSize(2);
        TvServer.getInstance().bind(port);
        final BlockingQueue<Message> received = new LinkedBlockingQueue<>();
        // Released by the listener only on STATUS_CONNECT_SUCCESS; other status values are
        // ignored.
        final CountDownLatch connected = new CountDownLatch(1);
        StvClient client = StvClient.getInstance();
        client.setListener(new StvListener() {
            @Override
            public void onServiceStatusConnectChanged(int status) {
                if (status == StvListener.STATUS_CONNECT_SUCCESS) {
                    connected.countDown();
                }
            }

            @Override
            public void onMessageResponse(Message response) {
                received.add(response);
            }
        });
        client.connect("127.0.0.1", port);
        // as ButlerService does, the first message goes out once the link reports it is up
        assertTrue(connected.await(10, TimeUnit.SECONDS));

        client.sendMessage(new Message(Message.MSG_HEARTBEAT, "{}"), ChannelFutureListener.CLOSE_ON_FAILURE);
        Message answer = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("no heartbeat answer", answer);
        assertEquals(Message.MSG_HEARTBEAT, answer.getType());
        assertEquals("{}", answer.getBody());
        // The length field counts body bytes, so "{}" gives 2.
        assertEquals(2, answer.getLength());
    }

    /** The retries of a server that stays away do not nest on one stack, the caller's. */
    @Test
    public void retriesOfAnUnreachableServerDoNotNest() throws Exception {
        final BlockingQueue<Integer> depths = new LinkedBlockingQueue<>();
        StvClient client = StvClient.getInstance();
        client.setListener(new StvListener() {
            @Override
            public void onServiceStatusConnectChanged(int status) {
                // Records the call stack depth at each status report. If each retry were started
                // from inside the previous failure's callback, the depth would grow with every
                // attempt.
                depths.add(new Throwable().getStackTrace().length);
            }

            @Override
            public void onMessageResponse(Message response) {
            }
        });
        // With a zero interval the retries follow at once, so the four reports the test waits for
        // arrive well within the poll timeouts.
        client.setReconnectIntervalTime(0);
        client.setReconnectNum(3);
        try {
            client.connect("127.0.0.1", freePort());
            int[] seen = new int[4];
            for (int i = 0; i < seen.length; i++) {
                seen[i] = depths.poll(10, TimeUnit.SECONDS);
            }
            // Compares the fourth report with the second rather than the first, which leaves out
            // any difference in the first call's own path. A later retry may be shallower but must
            // not be deeper.
            assertTrue(seen[3] + " > " + seen[1], seen[3] <= seen[1]);
        } finally {
            // Puts the interval back to 5000 on the shared client even when the assertions fail.
            client.setReconnectIntervalTime(5000);
        }
    }

    @Test
    public void decodedFieldsAreReadAsText() {
        EmbeddedChannel out = new EmbeddedChannel(new MessageEncoder());
        // The body is 31 characters but 35 bytes in UTF-8, because each of the two Chinese
        // characters takes three bytes. The getLength assertion below relies on that byte count.
        out.writeOutbound(new Message((byte) 1, Message.MSG_SERVER_PUSH, 99L, "{\"t\":\"你好\",\"n\":3,\"a\":[{\"id\":1}]}"));
        // The decoder takes a 1048576-byte frame limit and the length field position from
        // MessageBuilder, so it looks for the body length where the encoder wrote it.
        EmbeddedChannel in = new EmbeddedChannel(new MessageDecoder(1048576,
                MessageBuilder.getMessageLengthFieldOffset(), MessageBuilder.getMessageLengthFieldLength()));
        ByteBuf frame = out.readOutbound();
        // the frame arrives in two pieces, split inside the header
        in.writeInbound(frame.readRetainedSlice(5));
        // Five bytes are not a whole header, so nothing is decoded yet.
        assertNull(in.readInbound());
        in.writeInbound(frame);
        Message msg = in.readInbound();
        assertEquals(Message.MSG_SERVER_PUSH, msg.getType());
        assertEquals(99L, msg.getRequestId());
        assertEquals(35, msg.getLength());
        assertEquals("你好", msg.getStringValue("t"));
        assertEquals(Integer.valueOf(3), msg.getIntegerValue("n", 0));
        // A JSON array value comes back as its JSON text.
        assertEquals("[{\"id\":1}]", msg.getStringValue("a"));
        // An absent key yields null rather than throwing.
        assertNull(msg.getStringValue("missing"));
    }

    @Test
    public void bindThrowsWhilePortIsTaken() throws Exception {
        // The ServerSocket holds the ephemeral port open for the whole try block.
        try (ServerSocket taken = new ServerSocket(0)) {
            TvServer.getInstance().bind(taken.getLocalPort());
            fail("bound a taken port");
        } catch (Exception expected) {
            assertTrue(expected instanceof BindException);
        }
    }

    private static int freePort() throws Exception {
        // Port 0 asks the system for a free port. The socket is closed again on return so the
        // caller can bind or dial that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
