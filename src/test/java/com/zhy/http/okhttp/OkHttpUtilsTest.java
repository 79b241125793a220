package com.zhy.http.okhttp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

// TODO switch the callback to the app's callback.JsonCallback once it is on main
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // TEMP
public class OkHttpUtilsTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/DataMobileApi?fn=t";
        OkHttpUtils.initClient(new OkHttpClient());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getAndPostReachTheCallbackOnTheMainThread() throws Exception {
        assertEquals("GET fn=t&p=2 ", run(OkHttpUtils.get().url(base).addParams("p", "2").build()));
        assertEquals("POST fn=t p=com.x", run(OkHttpUtils.post().url(base).addParams("p", "com.x").build()));
    }

    private String run(RequestCall call) throws Exception {
        final String[] result = new String[1];
        call.execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call c, Exception e, int id) {
                result[0] = "error " + e;
            }

            @Override
            public void onResponse(String response, int id) {
                result[0] = (Looper.myLooper() == Looper.getMainLooper() ? "" : "off main: ") + response;
            }
        });
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }
}
