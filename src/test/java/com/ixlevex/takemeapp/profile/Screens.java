/*
 * Gives the profile tests their common setup: a reset backend, a signed-in user and an open home
 * screen, kept in the fields they share. Each test calls signInAndOpenHome first; the other
 * helpers assume server, device and home are set. The finder helpers look through the views as
 * laid out: rowOf and shows search text within rows, and click taps a row or one of its views. The
 * picture helpers answer an activity's started-for-result intents the way a gallery, camera or
 * closed screen would on a device.
 */
package com.ixlevex.takemeapp.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.activity.EditPersonInfoActivity;
import com.ixlevex.takemeapp.gl.activity.HomeActivity;
import com.ixlevex.takemeapp.gl.activity.PersonHomePageActivity;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.fragment.PersonFragment;
import com.ixlevex.takemeapp.testsupport.Backend;
import com.ixlevex.takemeapp.testsupport.Device;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.BackendServer;

/**
 * What the profile and anchor tests share: a signed-in user of the seed on the home screen, the me
 * tab, rows of lists, and the picture a device's gallery or camera hands back.
 */
abstract class Screens {
    BackendServer server;
    /**
     * One Device per test instance drives launched activities and the polling of device.until.
     */
    Device device = new Device();
    HomeActivity home;

    void signInAndOpenHome(String userId) {
        // Backend.reset gives every test a fresh store, so edits from earlier tests do not leak
        // in.
        server = Backend.reset();
        // FileProvider keeps the folders of its first use; each test has a data folder of its own.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The user id, uid and token are set directly, as if a sign-in had already run; the uid
        // and token are derived from the id.
        User.setUser_id(userId);
        User.setUser_uid("uid" + userId);
        User.setToken("token" + userId);
        home = (HomeActivity) device.launch(HomeActivity.class).top();
    }

    /** The me tab, once the user centre has been read. */
    View meTab() throws Exception {
        home.findViewById(R.id.tab_person).performClick();
        // The name is read from the fragment's view, so it is empty until the user centre reply
        // has been shown.
        device.until(() -> me() != null && me().getView() != null
                && !text(me().getView(), R.id.tv_user_name).isEmpty());
        return me().getView();
    }

    PersonHomePageActivity loaded(PersonHomePageActivity page) throws Exception {
        device.until(() -> !text(page, R.id.tv_user_name).isEmpty());
        return page;
    }

    /** The edit screen, from the signed-in user's own page. */
    EditPersonInfoActivity openEdit() throws Exception {
        meTab().findViewById(R.id.tv_check_home_page).performClick();
        // On the user's own page, iv_right opens the edit screen rather than the "more" menu used
        // on others' pages.
        loaded(device.until(PersonHomePageActivity.class)).findViewById(R.id.iv_right).performClick();
        return device.until(EditPersonInfoActivity.class);
    }

    PersonFragment me() {
        // Finds the me tab by type, not position, and returns null until that fragment has been
        // added.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) return (PersonFragment) f;
        }
        return null;
    }

    /** The row of a list that shows this text, or -1. */
    static int rowOf(RecyclerView rv, String text) {
        // Looks only at child views that are laid out, so a matching row scrolled off screen gives
        // -1. The result is the row's adapter position, not its child index, so it can be passed
        // to click.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (shows(rv.getChildAt(i), text)) return rv.getChildAdapterPosition(rv.getChildAt(i));
        }
        return -1;
    }

    static boolean shows(View v, String text) {
        // Matches on a substring, so "Tom" also matches "Tommy".
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Taps a row, or the view of that id in it. */
    static void click(RecyclerView rv, int position, int id) {
        // Throws a NullPointerException if the position is not laid out at the moment.
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so tests can assert that no dialog opened.
        return d != null && d.isShowing() ? d : null;
    }

    /** The gallery or camera the activity opened hands back a picture the user took. */
    void pickPicture(Activity activity) throws Exception {
        // nanoTime keeps the names of repeated picks in one test apart.
        File picture = new File(activity.getCacheDir(), "taken" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(activity, picture);
    }

    static Bitmap bitmap() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        return bitmap;
    }

    /** The picker the activity opened hands back this file. */
    void pick(Activity activity, File file) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // Waits until the activity has actually started a picker, then answers that request
        // whatever it asked for.
        device.until(() -> shadow.peekNextStartedActivityForResult() != null);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    /** A screen started for a result has closed: its caller gets the result, as on a device. */
    void returnResult(Activity caller, Activity closed) throws Exception {
        // The closed screen must have finished before its result code and intent are final.
        device.until(closed::isFinishing);
        ShadowActivity shadow = shadowOf(caller);
        // Consumes the oldest pending started-for-result intent of the caller, so calls must
        // follow the order in which the screens were opened.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent,
                shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }
}
