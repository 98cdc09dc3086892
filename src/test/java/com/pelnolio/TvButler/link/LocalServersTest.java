/*
 * Exercises the TV's two listening sockets over real connections under Robolectric: the
 * TvServerService port, where phones speak a binary framed protocol, and the fixed
 * SystemStartedServer HTTP port. send and receive write and read one frame, which is a magic byte,
 * a type byte, an 8-byte request id, a 4-byte body length and the UTF-8 body. The first test pairs
 * them to drive the service. get issues a bare HTTP request and keeps only the status code, which
 * is enough to tell a served path, a 404 and a closed port apart. Host.reset runs after every
 * test.
 */
package com.pelnolio.TvButler.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.manager.CastScreenManager;
import com.pelnolio.TvButler.service.SystemStartedServer;
import com.pelnolio.TvButler.service.TvServerService;
import com.pelnolio.TvButler.view.PhotoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The TV's own servers: the one phones talk to and the local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class LocalServersTest {

    @After
    public void tearDown() {
        Host.reset();
    }

    /** Writes one Message frame: magic, type, request id, body length, UTF-8 body. */
    static void send(DataOutputStream out, int type, String body) throws Exception {
        // The length is taken from the encoded bytes, not from the string, so a non-ASCII body
        // gets the right count.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        out.writeByte(1);
        out.writeByte(type);
        // The request id is always 7, and receive reads it and throws it away, so replies are
        // never matched to requests by id.
        out.writeLong(7);
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    /**
     * Reads one frame and returns its body as UTF-8. The magic byte and request id are skipped,
     * but the type byte must equal the expected one or the assertion fails. A stream that ends
     * early ends in an EOFException from DataInputStream.
     */
    static String receive(DataInputStream in, int type) throws Exception {
        in.readByte();
        assertEquals(type, in.readByte());
        in.readLong();
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        return new String(body, StandardCharsets.UTF_8);
    }

    @Test
    public void phoneCastsAnImageToTheServerOnTheNextFreePort() throws Exception {
        // Holding the configured bind port open forces the service to bind elsewhere, and the
        // assertion proves it moved to the very next port. For example, if the blocker holds P,
        // the service ends on P+1 and getBindPort reports P+1. The blocker is closed when the try
        // block ends.
        try (ServerSocket taken = new ServerSocket(MainApp.getInstance().getBindPort())) {
            Host.startService(new Intent(Host.app(), TvServerService.class));
            assertEquals(taken.getLocalPort() + 1, MainApp.getInstance().getBindPort());
        }
        String img = "http://127.0.0.1:18090/img/photo_640x360.png";
        try (Socket phone = new Socket("127.0.0.1", MainApp.getInstance().getBindPort())) {
            // The five-second read timeout makes a missing reply fail the test instead of hanging
            // it.
            phone.setSoTimeout(5000);
            DataOutputStream out = new DataOutputStream(phone.getOutputStream());
            DataInputStream in = new DataInputStream(phone.getInputStream());
            // This type-6 frame carries no url, and the later null-top check shows it opens no
            // activity.
            send(out, 6, "{}");
            // The type-4 frame comes back as type 4 with the same "{}". This proves the connection
            // is being served before any cast is judged.
            send(out, 4, "{}");
            assertEquals("{}", receive(in, 4));
            // pump lets any posted work run, so the null-top check cannot pass just because the
            // work has not run yet.
            Host.pump();
            assertEquals(null, Host.top());
            send(out, 6, "{\"url\":\"" + img + "\"}");
            // Only the type-6 frame that carries a url opens PhotoActivity, and the url reaches it
            // unchanged as the "img" extra.
            PhotoActivity photo = Host.waitForTop(PhotoActivity.class, 5000);
            assertNotNull(photo);
            assertEquals(img, photo.getIntent().getStringExtra("img"));
        }
    }

    /**
     * HttpURLConnection connects lazily inside getResponseCode, so a port with no listener
     * surfaces here as ConnectException.
     */
    static int get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:49331" + path).openConnection();
        c.setConnectTimeout(3000);
        return c.getResponseCode();
    }

    @Test
    public void localHttpServerAnswersCastInstalledWhileItsServiceRuns() throws Exception {
        // Clearing the CastScreenManager singleton by reflection keeps this test from seeing an
        // instance an earlier test left.
        ReflectionHelpers.setStaticField(CastScreenManager.class, "_instance", null);
        Host.startService(new Intent(Host.app(), SystemStartedServer.class));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:49331/castInstalled").openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("ok", new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        Host.run(300);
        // no cast is pending: nothing is started
        assertEquals(0, Host.external.size());
        // Any path other than /castInstalled is answered with 404.
        assertEquals(404, get("/other"));
        // Taking the controller out of Host.services and destroying it must close the HTTP
        // listener, because the next request is expected to fail to connect.
        Host.services.remove(SystemStartedServer.class.getName()).destroy();
        try {
            get("/castInstalled");
            fail("still served");
        } catch (ConnectException expected) {
        }
    }
}
