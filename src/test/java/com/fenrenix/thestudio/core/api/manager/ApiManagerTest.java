package com.fenrenix.thestudio.core.api.manager;

import android.os.Looper;

import com.fenrenix.thestudio.base.BaseApplication;
import com.fenrenix.thestudio.core.api.ConfigApi;
import com.fenrenix.thestudio.core.api.NewsApi;
import com.fenrenix.thestudio.core.api.ViewCounterApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.ConfigEntity;
import com.fenrenix.thestudio.core.model.entity.NewsFocusImageEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ApiManager against a local server on 127.0.0.1:80, reached as the test API host through the
 * hosts file that the build hands to the JVM (stubs/hosts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ApiManagerTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read by the test thread, hence volatile.
     */
    private volatile String authToken;

    @Before
    public void useTestApi() {
        ApiManager.getInstance().setTestApi(true);
    }

    @After
    public void stopServer() {
        // The network-failure test never starts a server.
        if (server != null) {
            server.stop(0);
        }
    }

    /** Answers every path under /api/ with the envelope given for that path. */
    private void serve(final String... pathsAndBodies) throws IOException {
        // A backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Only the most recent request's header is kept.
                authToken = exchange.getRequestHeaders().getFirst("X-Auth-Token");
                String path = exchange.getRequestURI().getPath();
                String body = "";
                // Arguments come in path, body pairs; a path with no match gets an empty body, and
                // with duplicate paths the later pair wins.
                for (int i = 0; i < pathsAndBodies.length; i += 2) {
                    if (path.equals("/api/" + pathsAndBodies[i])) body = pathsAndBodies[i + 1];
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // Every answer is HTTP 200, so errors can only come from the envelope's code.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    /**
     * Stores what each callback received so the test can check it once the call is done.
     */
    private static class Result<T> extends ApiCallback<T> {
        T data;
        int errorType;
        int code;
        String message;
        boolean finished;

        @Override
        public void onSuccess(Response<T> response, T result) {
            data = result;
        }

        @Override
        public void onError(int errorType, int code, String message) {
            this.errorType = errorType;
            this.code = code;
            this.message = message;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each time so callbacks posted there
     * can run.
     */
    private static <T> Result<T> await(ApiCall<T> call) throws InterruptedException {
        Result<T> result = new Result<>();
        call.enqueue(result);
        long end = System.currentTimeMillis() + 10000;
        while (!result.finished && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A call that never finishes fails here, not as a null data error later.
        assertTrue("callback finished", result.finished);
        return result;
    }

    @Test
    public void envelopeIsUnwrappedAndNonZeroCodeIsApiError() throws Exception {
        // A success envelope for init, and code 1001 for the view counter.
        serve("app/init", "{\"code\":0,\"message\":\"\",\"data\":{\"category_list\":[{\"id\":7,\"name\":\"体育\"}]}}",
                "view/inc_view_counter", "{\"code\":1001,\"message\":\"登录已过期\",\"data\":null}");

        Result<ConfigEntity> ok = await(ApiManager.getInstance().create(ConfigApi.class).getInitConfig());
        assertEquals("体育", ok.data.getCategoryList().get(0).getName());

        Result<String> failed = await(ApiManager.getInstance().create(ViewCounterApi.class).incrementViewCount(1, 2L));
        // A nonzero code arrives as an API error carrying that code and the server's message.
        assertEquals(ApiCallback.ERROR_API, failed.errorType);
        assertEquals(1001, failed.code);
        assertEquals("登录已过期", failed.message);
    }

    @Test
    public void networkFailureIsNetworkError() throws Exception {
        // nothing listens on port 80
        Result<ConfigEntity> failed = await(ApiManager.getInstance().create(ConfigApi.class).getInitConfig());
        assertEquals(ApiCallback.ERROR_NETWORK, failed.errorType);
    }

    @Test
    public void convertWithParserReadsData() throws Exception {
        // Item style_type 8 and more = 1 test the subtype choice and the has-more flag.
        serve("recommend/list", "{\"code\":0,\"message\":\"\",\"data\":{\"news_list\":[{\"id\":5,\"style_type\":8}],\"more\":1}}");

        Result<NewsListEntity> ok = await(ApiManager.getInstance().create(NewsApi.class).loadRecommendList(1, 20));
        // Gson alone would give the base item type; NewsListParser picks the focus-image type
        assertTrue(ok.data.getNewsList().get(0) instanceof NewsFocusImageEntity);
        assertTrue(ok.data.isHasMore());
    }

    @Test
    public void authHeaderCarriesStoredToken() throws Exception {
        serve("app/init", "{\"code\":0,\"message\":\"\",\"data\":{}}");
        // Stored before the request, so the header must come from the saved token.
        UserPrefs.setUserToken(RuntimeEnvironment.getApplication(), "token-42");

        await(ApiManager.getInstance().create(ConfigApi.class).getInitConfig());
        // The handler saw the stored token in X-Auth-Token.
        assertEquals("token-42", authToken);
    }
}
