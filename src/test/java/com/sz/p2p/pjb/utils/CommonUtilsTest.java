/*
 * Checks how CommonUtils.handleRequestError turns a failed request into a toast and, for an
 * expired login, into a logout plus a go-home broadcast. Each case builds a RequestError directly,
 * from an exception or from a status and body, and reads the outcome from Robolectric's records of
 * toasts and broadcasts.
 */
package com.sz.p2p.pjb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.network.NetworkResponse;
import com.sz.p2p.pjb.network.RequestError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The shared request-error reporter: network failure, server message, expired login. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    private static RequestError answer(int status, String body) {
        // Wraps a status code and a UTF-8 body as a server response, the form in which the
        // reporter receives answers that did arrive.
        return new RequestError(new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8)));
    }

    private static boolean sentGoHome(Application app) {
        // True when any broadcast so far carries the main screen's action with command
        // CMD_GO_HOME; a missing command extra reads as 0.
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        for (Intent intent : intents) {
            if (MainActivity.ACTION_MAIN.equals(intent.getAction())
                    && intent.getIntExtra(PjbApplication.EXTRA_CMD_TYPE, 0) == PjbApplication.CMD_GO_HOME) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void noResponseShowsNetworkText() {
        Application app = RuntimeEnvironment.getApplication();
        // An exception with no response behind it leads to the network-state prompt.
        CommonUtils.handleRequestError(app, new RequestError(new IOException("connect refused")));
        assertEquals(app.getString(R.string.prompt_check_network_state), ShadowToast.getTextOfLatestToast());

        // A null context falls back to the application.
        CommonUtils.handleRequestError(null, new RequestError(new IOException("timeout")));
        // Two toasts in total shows the null-context call also produced one.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void serverMessageIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        // A JSON message field is shown as it is; an error_description is shown when message is
        // absent; a body that is not JSON falls back to the generic request-failed prompt.
        CommonUtils.handleRequestError(app, answer(400, "{\"message\":\"可用余额不足\"}"));
        assertEquals("可用余额不足", ShadowToast.getTextOfLatestToast());

        CommonUtils.handleRequestError(app, answer(400, "{\"error\":\"invalid_grant\",\"error_description\":\"刷新令牌无效\"}"));
        assertEquals("刷新令牌无效", ShadowToast.getTextOfLatestToast());

        CommonUtils.handleRequestError(app, answer(500, "<html>Internal Server Error</html>"));
        assertEquals(app.getString(R.string.prompt_request_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredLoginLogsOutAndGoesHome() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfoPrefs prefs = UserInfoPrefs.getInstance();
        // Saves tokens and marks the user logged in, so the 401 below meets an active login.
        UserInfoPrefs.saveUserInfo("old-access", "bearer", "old-refresh", 3600, "read");
        prefs.setLoginStatus(app, true);

        CommonUtils.handleRequestError(app, answer(401, "{\"error\":\"invalid_token\"}"));
        // Idling runs the work posted to the main looper, so the logout and broadcast are visible
        // to the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.prompt_login_expired), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.isLoginStatus(app));
        // The access token is cleared to an empty string.
        assertEquals("", prefs.getAccessToken(app));
        assertTrue(sentGoHome(app));
    }

    @Test
    public void unauthorizedWhileLoggedOutOnlyShowsMessage() {
        Application app = RuntimeEnvironment.getApplication();
        // With no saved login, a 401 only shows the server's message and sends no go-home
        // broadcast.
        CommonUtils.handleRequestError(app, answer(401, "{\"message\":\"请先登录\"}"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(sentGoHome(app));
    }
}
