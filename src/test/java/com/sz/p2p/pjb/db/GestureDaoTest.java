package com.sz.p2p.pjb.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sz.p2p.pjb.entity.UserGestureEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The gesture store keeps one row per user: save, find, overwrite, switch off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GestureDaoTest {

    private static UserGestureEntity gesture(int userId, String pwd, int enabled) {
        UserGestureEntity entity = new UserGestureEntity();
        entity.userId = userId;
        entity.gesturePwd = pwd;
        entity.portraitUrl = "http://127.0.0.1/head/" + userId + ".png";
        entity.gestureEnabled = enabled;
        return entity;
    }

    @Test
    public void roundTripPerUser() {
        GestureDao dao = new GestureDao(RuntimeEnvironment.getApplication());
        assertNull(dao.findByUserId(7));

        dao.saveGesture(gesture(7, "hash-a", 1));
        dao.saveGesture(gesture(8, "hash-b", 1));

        UserGestureEntity first = dao.findByUserId(7);
        assertNotNull(first);
        assertEquals("hash-a", first.gesturePwd);
        assertEquals("http://127.0.0.1/head/7.png", first.portraitUrl);
        assertEquals(1, first.gestureEnabled);
        assertEquals("hash-b", dao.findByUserId(8).gesturePwd);

        // Saving again for the same user replaces that user's row only.
        dao.saveGesture(gesture(7, "hash-c", 1));
        assertEquals("hash-c", dao.findByUserId(7).gesturePwd);
        assertEquals("hash-b", dao.findByUserId(8).gesturePwd);

        // Switching the gesture off for one user leaves the other on.
        dao.updateGestureEnabled(0, 7);
        assertEquals(0, dao.findByUserId(7).gestureEnabled);
        assertEquals("hash-c", dao.findByUserId(7).gesturePwd);
        assertEquals(1, dao.findByUserId(8).gestureEnabled);

        // A new helper over the same database sees the stored rows.
        assertEquals("hash-b", new GestureDao(RuntimeEnvironment.getApplication()).findByUserId(8).gesturePwd);
    }
}
