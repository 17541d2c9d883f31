/*
 * Static look-ups that the job tests poll through driver.waitFor: Robolectric's record of shown
 * dialogs, the rows of AppDriver.server's data tables, the latest toast and app strings. Nothing
 * is cached, so each call reflects the moment it runs.
 */
package com.pridelix.broadband.partner;

import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Small look-ups the job tests share: the showing dialog that holds a text, a stored row, the latest toast. */
final class JobSupport {
    private JobSupport() {
    }

    /** The newest dialog still showing whose view tree holds a TextView with this text, else null. */
    static Dialog dialogWith(String text) {
        // Walks backwards because Robolectric's shown list also keeps dismissed dialogs, in
        // showing order, so the newest one still on screen wins.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && d.getWindow() != null && AppDriver.exact(d.getWindow().getDecorView(), text) != null) return d;
        }
        return null;
    }

    /** The backend replacement's stored row of the table with this id, else null. */
    static JSONObject stored(AppDriver d, String table, long id) {
        for (Object o : d.server.data().getJSONArray(table)) if (((JSONObject) o).getLongValue("id") == id) return (JSONObject) o;
        return null;
    }

    /** The display drawing frames of the activity's window, so scroll animations advance as on a device. */
    static void frames(AppDriver driver, android.app.Activity a) {
        View v = a.getWindow().getDecorView();
        // Sized from the decor view, so the activity must already be laid out; a zero width or
        // height makes createBitmap throw.
        android.graphics.Canvas c = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            v.draw(c);
            driver.follow(30);
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String str(int id) {
        return AppDriver.app().getString(id);
    }
}
