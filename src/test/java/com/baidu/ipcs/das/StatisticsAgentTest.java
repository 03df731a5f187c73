package com.baidu.ipcs.das;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.baidu.ipcs.das.common.PrefStore;
import com.evsavel.duprivacylock.util.ApiEndpoints;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsAgentTest {

    /**
     * Events recorded through the agent are merged per id and posted, through the "applock.server"
     * setting, to the report path when the upload alarm fires;
     * a refused batch is kept, resent unchanged on the next connectivity change, and new events
     * stay out of it.
     */
    @Test
    public void recordedEventsArePostedAndRetriedAfterAFailure() throws Exception {
        final BlockingQueue<String> bodies = new LinkedBlockingQueue<String>();
        final AtomicInteger calls = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cgi-bin-py/applocker_report.cgi", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) out.write(b);
            bodies.add(out.toString("UTF-8"));
            exchange.sendResponseHeaders(calls.incrementAndGet() == 1 ? 500 : 200, -1);
            exchange.close();
        });
        server.start();
        try {
            ApiEndpoints.server = "http://127.0.0.1:" + server.getAddress().getPort();
            Application app = RuntimeEnvironment.getApplication();
            StatisticsAgent agent = StatisticsAgent.getInstance();
            agent.init(app);
            agent.onEvent(100510);
            agent.onEvent(100510);
            agent.onEventValue(203502, "Default");
            PrefStore.getInstance(app).setUploadDate("2000-01-01");

            app.sendBroadcast(new Intent(app.getPackageName() + ".CHECK_UPLOAD_ACTION_FILE"));
            shadowOf(Looper.getMainLooper()).idle();
            String actions = new JSONObject(bodies.poll(10, TimeUnit.SECONDS)).getJSONArray("action").toString();
            assertEquals("[{\"i\":100510,\"t\":\"i\",\"v\":2},{\"i\":203502,\"t\":\"ls\",\"v\":[\"Default\"]}]",
                    actions.replaceAll("\"tm\":\"[^\"]*\",", ""));

            agent.onEvent(100511);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(actions, new JSONObject(bodies.poll(10, TimeUnit.SECONDS)).getJSONArray("action").toString());
            for (int i = 0; i < 100 && app.getFileStreamPath("das_action_ufile.dat").exists(); i++) Thread.sleep(50);
            assertFalse(app.getFileStreamPath("das_action_ufile.dat").exists());
        } finally {
            server.stop(0);
        }
    }
}
