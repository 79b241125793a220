package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class StubServerTest {
    static StubServer server;
    static OkHttpClient client;

    @BeforeClass
    public static void start() {
        server = StubServer.start(0);
        HttpUrl base = HttpUrl.get(server.baseUrl());
        // Points the app's hosts at the stand-in, as the app's client does with the server setting.
        client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(base.host()).port(base.port()).build())
                .build())).build();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static JSONObject call(String url, RequestBody form) throws Exception {
        Request.Builder request = new Request.Builder().url(url);
        try (okhttp3.Response response = client.newCall(form == null ? request.build() : request.post(form).build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    @Test
    public void noticeListPagesByTen() throws Exception {
        JSONArray first = call("http://api.example/DataMobileApi?fn=noticelist&p=1", null).getJSONArray("list");
        JSONArray second = call("http://api.example/DataMobileApi?fn=noticelist&p=2", null).getJSONArray("list");
        assertEquals(10, first.length());
        assertEquals(2, second.length());
        assertEquals(12, first.getJSONObject(0).getInt("id"));
        assertEquals(2, second.getJSONObject(0).getInt("id"));
        assertTrue(first.getJSONObject(2).getString("imgs").startsWith(server.baseUrl() + "/img/"));
    }

    @Test
    public void searchesMatchTheKeyword() throws Exception {
        JSONArray places = call("http://api.example/DataMobileApi?fn=areasearch&k=外滩", null).getJSONArray("a");
        assertEquals(1, places.length());
        assertEquals("上海", places.getJSONObject(0).getString("city"));
        assertEquals("[\"广州\",\"深圳\"]", call("http://api.example/DataMobileApi?fn=citysearch&k=广东", null).getJSONArray("c").toString());
    }

    @Test
    public void postedFeedbackIsListed() throws Exception {
        assertEquals("", call("http://api.example/DataMobileApi?fn=feedbackview", null).getString(""));
        JSONObject posted = call("http://app.example/DataMobileApi?fn=feedbackpost",
                new FormBody.Builder().add("", "title").add("", "desc").build());
        assertEquals("", posted.getString(""));
        JSONArray list = call("http://api.example/DataMobileApi?fn=feedbackview", null).getJSONArray("");
        assertEquals(1, list.length());
        assertTrue(System.currentTimeMillis() - list.getJSONObject(0).getLong("") < 60000);
    }

    @Test
    public void uploadedCommentIsReviewedAndReuseFlagged() throws Exception {
        String active = "http://api.example/DataMobileApi?fn=commentactive";
        assertEquals(0, call(active, null).getInt("u"));
        String p = server.baseUrl() + "/ufile/20240610/fcode_1_120000.jpg";
        assertEquals("", call("http://api.example/DataMobileApi?fn=upcomment", new FormBody.Builder().add("p", p).build()).getString("err"));
        JSONObject state = call(active, null);
        assertEquals(p, state.getString("i"));
        assertEquals(1, state.getInt("s"));
        call("http://api.example/DataMobileApi?fn=upcomment", new FormBody.Builder().add("p", p).build());
        assertEquals(4, call(active, null).getInt("s"));
    }
}
