/*
 * Tests a bound network service end to end against a local stub server. The test binds the service
 * by its action, registers a callback that records each XML answer under its request id, then
 * sends three requests and waits for the answers. It checks that each answer comes back under its
 * own id. A request whose field names and values differ in count gets neither an answer nor a
 * request to the server. A request to a port with nothing listening is still answered, and its
 * null XML shows up as the string "null".
 */
package com.ixdaria.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import com.ixdaria.android.AppRunner;
import com.ixdaria.android.Host;
import com.ixdaria.stub.MusicServer;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** NetworkService has no client in the app: another component binds it with its action and asks. */
@RunWith(AppRunner.class)
public class NetworkServiceTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void answersEachRequestByItsIdAndDropsUnmatchedFields() throws Exception {
        MusicServer server = host.startServer();
        // A one-slot array lets the anonymous connection hand the interface back; bindService
        // returns before onServiceConnected runs, which is why the test waits for the bind next.
        INetworkService[] service = new INetworkService[1];
        host.app.bindService(new Intent(INetworkService.class.getName()).setClass(host.app, NetworkService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service[0] = INetworkService.Stub.asInterface(binder);
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        host.waitFor("the bind", () -> service[0] != null);
        // A concurrent map, because callbacks can arrive on binder threads rather than the test
        // thread.
        Map<Integer, String> answers = new ConcurrentHashMap<>();
        service[0].registerCallback(new INetworkServiceCallback.Stub() {
            public void finishXmlResponse(String xml, int requestId) {
                // String.valueOf turns a null xml into the text "null", which the failure checks
                // at the end compare against.
                answers.put(requestId, String.valueOf(xml));
            }

            public void finishImageResponse(String filePath, int requestId) {
            }

            public void finishMusicFileResponse(String filePath, int requestId) {
            }

            public void getResourceBuffering(int current, int total, int requestId) {
            }
        });

        service[0].doXmlHttpPost(server.url("/music"), "<k>clst</k><t>b</t>", NetworkService.NET_REQUESTTYPE_WORD, 7);
        service[0].doAccessHttp(server.url("/report"), new String[] {"a", "b"}, new String[] {"1", "2"},
                NetworkService.NET_METHOD_POST, NetworkService.NET_REQUESTTYPE_WORD, 8);
        // Two names but only one value: this request must be dropped, which shows as no answer for
        // id 9 and only two requests reaching the server.
        service[0].doAccessHttp(server.url("/report"), new String[] {"a", "b"}, new String[] {"1"},
                NetworkService.NET_METHOD_POST, NetworkService.NET_REQUESTTYPE_WORD, 9);
        host.waitFor("two answers", () -> answers.size() >= 2);
        // The extra idle after the two expected answers gives a late answer for id 9 time to
        // arrive before its absence is asserted.
        host.idle(500);

        assertTrue(answers.get(7), answers.get(7).contains("热歌榜"));
        assertTrue(answers.get(8), answers.get(8).contains("<srsh>"));
        assertTrue(server.sent.stream().anyMatch(q -> q.path.equals("/music") && "clst".equals(q.kind)));
        // Either field order is accepted, since this test does not fix the order of the body's
        // pairs.
        assertTrue(server.sent.stream().anyMatch(q -> q.path.equals("/report") && q.body.matches("a=1&b=2|b=2&a=1")));
        assertFalse(answers.containsKey(9));
        assertEquals(2, server.sent.size());

        // no server there: each request is still answered, with no xml
        int port;
        // Binding port 0 picks a free port, and closing the socket leaves it with no listener, so
        // connections to it fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        String gone = "http://127.0.0.1:" + port + "/music";
        service[0].doXmlHttpPost(gone, "<k>clst</k><t>b</t>", NetworkService.NET_REQUESTTYPE_WORD, 10);
        service[0].doAccessHttp(gone, new String[] {"a"}, new String[] {"1"}, NetworkService.NET_METHOD_POST, NetworkService.NET_REQUESTTYPE_WORD, 11);
        host.waitFor("both failures told", () -> answers.containsKey(10) && answers.containsKey(11));
        assertEquals("null", answers.get(10));
        assertEquals("null", answers.get(11));
    }
}
