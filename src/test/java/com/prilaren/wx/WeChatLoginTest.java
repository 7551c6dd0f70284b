package com.prilaren.wx;

import android.content.Intent;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.setting.Home;
import com.prilaren.utils.http.LocalServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velnoza.oldreel.dv.cn.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/**
 * The WeChat OAuth client turns the login code into an access token and asks for the
 * user's info with it, against a local stand-in of the WeChat API.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    private static final String TOKEN = "/sns/oauth2/access_token";
    private static final String USER = "/sns/userinfo";
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        System.setProperty("wechat.server", server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("wechat.server");
        server.close();
    }

    /** The WeChat app answers a login request by starting WXEntryActivity; its SDK hands the answer to onResp. */
    private WXEntryActivity answer(int errCode, String code) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().setClassName("com.velnoza.oldreel.dv.cn", WXEntryActivity.class.getName())).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        entry.onResp(resp);
        return entry;
    }

    private void await(String path) throws InterruptedException {
        Home.until(() -> server.paths.contains(path));
    }

    @Test
    public void codeBecomesTokenThenUserInfo() throws Exception {
        server.answer(TOKEN, "{\"access_token\":\"AT1\",\"openid\":\"OID1\",\"expires_in\":7200}")
                .answer(USER, "{\"openid\":\"OID1\",\"nickname\":\"Lin\",\"unionid\":\"U1\"}");
        WXEntryActivity entry = answer(0, "CODE1");
        assertTrue(entry.isFinishing());
        await(USER);
        assertTrue(server.queries.get(TOKEN).contains("code=CODE1"));
        assertTrue(server.queries.get(USER), server.queries.get(USER).contains("access_token=AT1&openid=OID1"));
    }

    @Test
    public void cancelledLoginSendsNoRequest() throws Exception {
        WXEntryActivity entry = answer(-2, null);
        assertTrue(entry.isFinishing());
        AppStart.settle(500);
        assertTrue(server.paths.isEmpty());
    }

    @Test
    public void tokenErrorStopsBeforeUserInfo() throws Exception {
        server.answer(TOKEN, "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        answer(0, "BAD");
        await(TOKEN);
        AppStart.settle(500);
        assertEquals(java.util.List.of(TOKEN), server.paths);
    }
}
