/*
 * Tests how a presenter hands failures of its background request to its view. RecordingView keeps
 * every exception it receives through handleException or handleJsonExcetpion. PostPresenter's
 * doInBackground posts through PostModel to a local HttpServer that answers every path with an
 * HTML page and status 200. Each test starts the task with exeuteMultiTasks, then polls the
 * recorder while idling the main looper so work posted back to the UI thread runs. It then asserts
 * which exception arrived and that updateView got nothing.
 */
package com.garterex.toafrica.framework.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.LayoutInflater;

import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.activity.BaseActivity;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.http.NetWorkException;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.view.CancelListener;
import com.garterex.toafrica.framework.mvp.view.IProgressDialog;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * What a screen is shown when its background request fails: no network, an answer that is not
 * JSON, or a parse error reported by the model.
 */
@RunWith(AppTestRunner.class)
public class BasePresenterErrorPathTest {

    /**
     * Keeps the exceptions in arrival order so tests can check both their count and their type;
     * the other view calls do nothing.
     */
    private static class RecordingView implements IView {
        final List<Exception> handled = new ArrayList<>();
        final List<JSONException> jsonErrors = new ArrayList<>();

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public IProgressDialog getProgressDialog() {
            // A fresh dialog on every call whose methods have no effect and whose isShowing is
            // always false, so no window is needed.
            return new IProgressDialog() {
                public void show() {}
                public void dismiss() {}
                public void cancel() {}
                public boolean isShowing() { return false; }
                public void setTitle(int title) {}
                public void setMessage(int message) {}
                public void setCancelable(boolean cancelable) {}
                public void setCancelListener(CancelListener listener) {}
            };
        }

        @Override
        public void handleException(Exception e) {
            handled.add(e);
        }

        @Override
        public void handleJsonExcetpion(JSONException e) {
            jsonErrors.add(e);
        }

        @Override
        public void setListAdapter(MyBaseAdapter adapter) {}

        @Override
        public void titleBack() {}
    }

    private static class PostModel extends BaseModel {
        PostModel(BasePresenter<?, ?, ?> presenter) {
            super(presenter, presenter);
        }

        /**
         * Clears the shared conn before setting it up so nothing from an earlier request carries
         * over; what doPost returns is what updateView would receive.
         */
        String post(String url) {
            conn.reset();
            conn.setFullURL(url);
            conn.setMethod("/cart/list");
            return conn.doPost();
        }
    }

    /**
     * requested turns true only when doInBackground runs, which is how the no-network test proves
     * no request was tried.
     */
    private static class PostPresenter extends BasePresenter<IView, PostModel, String> {
        final List<String> shown = new ArrayList<>();
        String url;
        boolean requested;

        PostPresenter(IView view) {
            super(view, LayoutInflater.from(view.getContext()));
            model = new PostModel(this);
        }

        @Override
        protected String doInBackground() {
            requested = true;
            return model.post(url);
        }

        @Override
        protected void updateView(String result) {
            shown.add(result);
        }
    }

    private HttpServer server;
    private RecordingView view;
    private PostPresenter presenter;

    @Before
    public void setUp() throws Exception {
        // No activity runs in these tests, so the static inflater BaseActivity holds is set by
        // hand.
        BaseActivity.layoutInflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Status 200 with an HTML body, so the failure under test is a body that is not JSON
            // rather than an HTTP error.
            byte[] bytes = "<html>session timed out</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        view = new RecordingView();
        presenter = new PostPresenter(view);
        presenter.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/mall-api";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Waits at most 200 rounds of 25 ms, about 5 s, idling the main looper each round so results
     * posted from the background thread are delivered; on timeout it returns quietly and the
     * assertions fail.
     */
    private void awaitHandled() throws InterruptedException {
        for (int i = 0; i < 200 && view.handled.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void answerThatIsNotJsonIsShownAsATimeout() throws Exception {
        presenter.exeuteMultiTasks();
        awaitHandled();

        assertEquals(1, view.handled.size());
        // The test expects exactly one report, a SocketTimeoutException, for an answer that is not
        // JSON.
        assertTrue(view.handled.get(0) instanceof SocketTimeoutException);
        assertTrue(presenter.shown.isEmpty());
    }

    @Test
    public void withoutNetworkNoRequestIsMadeAndTheViewIsTold() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the test expects a NetWorkException and doInBackground never to
        // run.
        shadowOf(cm).setActiveNetworkInfo(null);

        presenter.exeuteMultiTasks();
        awaitHandled();

        assertTrue(view.handled.get(0) instanceof NetWorkException);
        assertFalse(presenter.requested);
    }

    @Test
    public void parseErrorReportedByTheModelReachesTheView() {
        // Called directly with no background task; a single idle of the main looper is expected to
        // be enough for the view to be told.
        presenter.handleParseException(new JSONException("dataList missing"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, view.jsonErrors.size());
    }
}
