/*
 * Drives UserAgreeFirstDialog under Robolectric through its views and its listener. show hosts
 * each dialog in a bare AppCompatActivity and records every listener call by name in calls. It
 * then idles the main looper so the view exists before the test reads it. The tests cover the
 * two-step agree flow, the refuse button and the three links, and how the newInstance arguments
 * pick the policy text, permission rows, intro text and child link.
 */
package com.mirevik.protocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserAgreeFirstDialogTest {
    /**
     * JUnit makes a new test instance per test, so each test starts with an empty list.
     */
    final List<String> calls = new ArrayList<>();

    /** Shown as the README's example does. */
    View show(UserAgreeFirstDialog dialog) {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        dialog.setListener(new UserAgreeFirstDialog.IListener() {
            public void agree() { calls.add("agree"); }
            public void refuse() { calls.add("refuse"); }
            public void showAgreement() { calls.add("showAgreement"); }
            public void showSafe() { calls.add("showSafe"); }
            public void childAgreement() { calls.add("childAgreement"); }
        });
        dialog.show(host.getSupportFragmentManager(), "agreement");
        // The fragment transaction is committed asynchronously; without this idle getView would
        // still be null.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView();
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id names a view that isn't a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void step1NeedsTheTickThenStep2AgreeReportsAndDismisses() {
        UserAgreeFirstDialog dialog = UserAgreeFirstDialog.newInstance("Menu", false, true, false, false, false, true, false);
        View root = show(dialog);
        View agree = root.findViewById(R.id.btn_agree);
        android.widget.CheckBox tick = root.findViewById(R.id.cb_agree);
        assertTrue(text(root, R.id.tv_title).contains("Menu"));
        assertTrue(text(root, R.id.tv_policy).startsWith("Privacy Policy of Menu"));
        // The app name is substituted for the placeholder, not left in the text.
        assertFalse(text(root, R.id.tv_policy).contains("${app_name}"));
        // The agree button follows the tick both ways, not just on the first check.
        assertFalse(agree.isEnabled());
        tick.setChecked(true);
        assertTrue(agree.isEnabled());
        tick.setChecked(false);
        assertFalse(agree.isEnabled());
        tick.setChecked(true);

        // The first click only moves from step 1 to step 2 and reports nothing; step 1 becomes
        // INVISIBLE, not GONE.
        agree.performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.step2_layout).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.step1_layout).getVisibility());
        assertEquals(List.of(), calls);
        agree.performClick();
        // Idled so the dismissal is carried out before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("agree"), calls);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void refuseAndLinksReportTheirOwnCall() {
        // With these arguments the dialog opens straight on step 2.
        View root = show(UserAgreeFirstDialog.newInstance("Menu", true, false, false, false, false, false, false));
        assertEquals(View.VISIBLE, root.findViewById(R.id.step2_layout).getVisibility());
        // Clicked in this order, so the recorded calls must match it one to one.
        for (int id : new int[]{R.id.btn_refuse, R.id.tv_agreement, R.id.tv_safe, R.id.tv_child_safe}) {
            root.findViewById(id).performClick();
        }
        assertEquals(List.of("refuse", "showAgreement", "showSafe", "childAgreement"), calls);
    }

    @Test
    public void optionsChooseThePolicyRowsIntroAndChildLink() {
        UserAgreeFirstDialog dialog = UserAgreeFirstDialog.newInstance("Menu", false, false, true, false, true, true, true);
        View root = show(dialog);
        assertTrue(text(root, R.id.tv_policy).startsWith("Google Play Privacy Policy of Menu"));
        assertEquals(View.GONE, root.findViewById(R.id.tv_child_safe).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.permission_camera).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.permission_record).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.permission_storage).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.permission_install).getVisibility());
        // With the record row visible, the intro is the pro_have_permission_tip string.
        assertEquals(root.getContext().getString(R.string.pro_have_permission_tip), text(root, R.id.tv_permission_intro));
        dialog.setCameraDesc("c");
        dialog.setRecordDesc("r");
        dialog.setStorageDesc("s");
        dialog.setInstallDesc("i");
        // The setters work after showing; the concatenation checks that each text landed in its
        // own view: c, r, s and i give crsi.
        assertEquals("crsi", text(root, R.id.tv_camera_desc) + text(root, R.id.tv_record_desc)
                + text(root, R.id.tv_storage_desc) + text(root, R.id.tv_install_desc));

        // install alone asks for no permission that the intro counts
        root = show(UserAgreeFirstDialog.newInstance("Menu", false, false, false, false, true, false, false));
        assertEquals(root.getContext().getString(R.string.pro_no_permission_tip), text(root, R.id.tv_permission_intro));
    }
}
