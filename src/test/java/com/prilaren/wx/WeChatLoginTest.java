package com.prilaren.wx;

import android.content.Intent;

import com.prilaren.camcorder.AppStart;
import com.prilaren.utils.http.LocalServer;
import com.prilaren.wx.responseBean.UserInfoResponse;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velnoza.oldreel.dv.cn.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** Job 8.4: the WeChat OAuth client turns the login code into an access token and the user's info. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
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

    @Test
    public void codeBecomesUserInfo() throws Exception {
        server.answer("/sns/oauth2/access_token", "{\"access_token\":\"AT1\",\"openid\":\"OID1\",\"expires_in\":7200}")
                .answer("/sns/userinfo", "{\"openid\":\"OID1\",\"nickname\":\"Lin\",\"unionid\":\"U1\"}");
        WXEntryActivity entry = answer(0, "CODE1");
        assertTrue(entry.isFinishing());
        UserInfoResponse info = null;
        for (int i = 0; i < 40 && info == null; i++) {
            AppStart.settle(100);
            info = WXEntryActivity.responseChannel.poll();
        }
        assertNotNull(info);
        assertEquals("Lin", info.nickname);
        assertEquals("/sns/oauth2/access_token", server.paths.get(0));
    }

    @Test
    public void cancelledLoginAnswersEmptyWithoutRequest() throws Exception {
        WXEntryActivity.responseChannel.poll();
        WXEntryActivity entry = answer(-2, null);
        assertTrue(entry.isFinishing());
        assertFalse(WXEntryActivity.responseChannel.isEmpty());
        assertNull(WXEntryActivity.responseChannel.poll());
        assertTrue(server.paths.isEmpty());
    }

    @Test
    public void tokenErrorAnswersEmpty() throws Exception {
        WXEntryActivity.responseChannel.poll();
        server.answer("/sns/oauth2/access_token", "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        answer(0, "BAD");
        for (int i = 0; i < 40 && WXEntryActivity.responseChannel.isEmpty(); i++) AppStart.settle(100);
        assertNull(WXEntryActivity.responseChannel.poll());
        assertEquals(1, server.paths.size());
    }
}
