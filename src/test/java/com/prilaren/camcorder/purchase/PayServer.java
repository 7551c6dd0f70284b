package com.prilaren.camcorder.purchase;

import com.prilaren.camcorder.wx.RecordRepository;
import com.prilaren.wx.WxEncryptUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's pay server (/goods, /order, /record, /login, /logout, /gift) on this machine, reached through the
 * system property "pay.server". It answers as for a user who bought nothing: no records, gift codes refused.
 * A test's own call to {@link #answer} changes an answer.
 */
public final class PayServer implements AutoCloseable {
    private static final Pattern DATA = Pattern.compile("\\{\"data\":\"([^\"]*)\"\\}");

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String[]> answers = new ConcurrentHashMap<>();
    /** The decrypted request of each call, as "path {json}". */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public PayServer() throws IOException {
        answer("goods", 0, "{\"goods\":{}}");
        answer("order", 0, "{\"orderId\":\"o-1\",\"partnerId\":\"p\",\"prepayId\":\"pp\",\"nonceStr\":\"n\","
                + "\"timeStamp\":\"1\",\"packageValue\":\"Sign=WXPay\",\"sign\":\"s\"}");
        answer("record", 0, "{\"record\":[]}");
        answer("login", 0, "\"ok\"");
        answer("logout", 0, "\"ok\"");
        answer("gift", 1, null);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath().substring(request.getPath().lastIndexOf('/') + 1);
                Matcher m = DATA.matcher(request.getBody().readUtf8());
                calls.add(path + " " + (m.find() ? WxEncryptUtil.decrypt(m.group(1)) : ""));
                String[] a = answers.get(path);
                if (a == null) {
                    return new MockResponse().setResponseCode(404);
                }
                try {
                    JSONObject body = new JSONObject().put("resultCode", Integer.parseInt(a[0])).put("msg", "");
                    if (a[1] != null) {
                        body.put("data", WxEncryptUtil.encrypt(a[1]));
                    }
                    return new MockResponse().setBody(body.toString());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        server.start();
        System.setProperty("pay.server", server.url("/wxoldreel/").toString());
    }

    /** Answers calls to path with this result code and (plain JSON) data, encrypted as the server does. */
    public PayServer answer(String path, int resultCode, String data) {
        answers.put(path, new String[]{String.valueOf(resultCode), data});
        return this;
    }

    /** A record list holding one "vip" entry with this time limit (0: permanent). */
    public PayServer vip(long timeLimit) {
        return answer("record", 0, "{\"record\":[{\"item\":\"vip\",\"expiredTime\":" + timeLimit + "}]}");
    }

    public boolean called(String prefix) {
        for (String c : calls) {
            if (c.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The app reloads the purchase records from this server (RecordRepository.loadVipRecords). */
    public PayServer reload() throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> RecordRepository.INSTANCE.loadVipRecords(cont));
        return this;
    }

    /** Leaves the app as a user who bought nothing, then stops. */
    @Override
    public void close() throws IOException {
        answer("record", 0, "{\"record\":[]}");
        try {
            reload();
            if (RecordRepository.INSTANCE.getLoginStateFlow().getValue().hasUnionId) {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, cont) -> RecordRepository.INSTANCE.logout(cont));
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        server.shutdown();
        System.clearProperty("pay.server");
    }
}
