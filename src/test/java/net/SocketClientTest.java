package net;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.Test;

public class SocketClientTest {

    @Test public void base95Opcodes() {
        assertEquals("*T", SocketClient.encodeBase95(1002));
        assertEquals("5'", SocketClient.encodeBase95(2002));
        assertEquals("", SocketClient.encodeBase95(0));
        for (long v : new long[] {16, 3043, 3000000000L})
            assertEquals(v, SocketClient.decodeBase95(SocketClient.encodeBase95(v)));
    }

    @Test public void framesGoBothWaysOverLoopback() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            SocketClient client = new SocketClient();
            assertTrue(client.connect("127.0.0.1", server.getLocalPort(), false));
            try (Socket peer = server.accept()) {
                String join = SocketClient.encodeBase95(2022) + "\u001F7\u00020";
                assertTrue(client.send(join));
                assertEquals(join, new DataInputStream(peer.getInputStream()).readUTF());

                DataOutputStream out = new DataOutputStream(peer.getOutputStream());
                out.writeUTF(SocketClient.encodeBase95(2014) + "\u001F1");
                out.flush();
                String got;
                synchronized (client) {
                    long end = System.currentTimeMillis() + 5000;
                    while ((got = client.pollMessage()) == null && System.currentTimeMillis() < end)
                        client.wait(100);
                }
                assertEquals(2014, SocketClient.decodeBase95(got.split("\u001F")[0]));

                client.disconnect();
                assertEquals("0", new DataInputStream(peer.getInputStream()).readUTF());
            }
        }
    }

    /** A connect right after another first ends the one before and its reader. */
    @Test public void aSecondConnectClosesTheFirst() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getByName("127.0.0.1"))) {
            SocketClient client = new SocketClient();
            assertTrue(client.connect("127.0.0.1", server.getLocalPort(), false));
            assertTrue(client.connect("127.0.0.1", server.getLocalPort(), false));
            try (Socket first = server.accept(); Socket second = server.accept()) {
                first.setSoTimeout(5000);
                assertEquals("0", new DataInputStream(first.getInputStream()).readUTF());
                client.disconnect();
            }
        }
    }

}
