/*
 * Drives three drawer screens of MainActivity for the seed user against the stub backend. Row 11
 * is the WhatsApp contact screen, tested for opening a chat and copying the number. Row 14 is the
 * share screen, tested for its refer code, a share to each target app, and its native ad. Row 10
 * is the Paytm code screen, tested for the downloaded image and for the server's message when the
 * user has no code.
 */
package com.abc.info.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.abc.info.sound.util.AppPreferences;
import com.google.android.gms.ads.j;

import org.junit.Test;

public class ContactScreensTest extends MenuScreenBase {

    @Test
    public void whatsAppShowsTheNumberOpensAChatAndCopiesIt() {
        main = openMain();
        tapRow(main, 11);
        // The number comes from the stub backend's seed data.
        assertEquals("919876500000", text(main, R.id.tvWhatsAppNo));
        find(R.id.ibtnWhatsApp).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        // The chat is a SENDTO intent with an smsto: URI carrying the number, addressed to the
        // WhatsApp package.
        assertEquals(Intent.ACTION_SENDTO + " smsto:919876500000 com.whatsapp",
                chat.getAction() + " " + chat.getDataString() + " " + chat.getPackage());
        find(R.id.ibtnCopy).performClick();
        assertEquals("919876500000", clip());
        // The toast text is compared exactly as the app spells it.
        assertEquals("Copy to Chipboard.", toast());
    }

    @Test
    public void whatsAppButtonsDoNothingWithoutANumber() throws Exception {
        // Blanking the server's number before MainActivity opens makes both buttons do nothing,
        // with no activity started and no clip set.
        server.getState().put("whatsapp", "");
        main = openMain();
        tapRow(main, 11);
        find(R.id.ibtnWhatsApp).performClick();
        find(R.id.ibtnCopy).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(clip());
    }

    @Test
    public void shareShowsTheReferCodeSharesToEachTargetAndCopies() {
        main = openMain();
        tapRow(main, 14);
        assertEquals("REF1", text(main, R.id.tvRefferCode));
        LinearLayout ad = find(R.id.llytNativeAd);
        // The first child of the native ad slot must carry the native unit id stored from remote
        // config.
        assertEquals("test-native-1", ((j) ad.getChildAt(0)).getAdUnitId());
        int[] buttons = {R.id.ibtnWhatsapp, R.id.ibtnMessenger, R.id.ibtnFacebook, R.id.ibtnOther};
        // The last button sets no package, so its chooser is offered to every app that handles the
        // send.
        String[] targets = {"com.whatsapp", "com.facebook.orca", "com.facebook.katana", null};
        for (int i = 0; i < buttons.length; i++) {
            find(buttons[i]).performClick();
            Intent chooser = shadowOf(main).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND + " " + targets[i],
                    chooser.getAction() + " " + send.getAction() + " " + send.getPackage());
            // Each share text must include the user's refer code line, newline included.
            assertEquals(true, send.getStringExtra(Intent.EXTRA_TEXT).contains("Install With Refer Code :-REF1\n"));
        }
        find(R.id.ibtnCopy).performClick();
        assertEquals("REF1", clip());
    }

    @Test
    public void shareShowsNoNativeAdWhenNoneIsConfigured() {
        main = openMain();
        // The native id is cleared after MainActivity opens but before the share screen is built,
        // so the slot gets no child.
        AppPreferences.setNativeId("");
        tapRow(main, 14);
        assertEquals(0, ((LinearLayout) find(R.id.llytNativeAd)).getChildCount());
    }

    @Test
    public void paytmCodeShowsTheUsersCodeImage() throws Exception {
        main = openMain();
        tapRow(main, 10);
        assertEquals(main.getString(R.string.PaytmCode), main.getTitle());
        ImageView code = find(R.id.ivPaytmCode);
        // The image arrives from the loader on another thread, so the test waits for the drawable
        // before checking the 64 px width of the stub's image.
        idleUntil(() -> code.getDrawable() != null);
        assertEquals(64, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void paytmCodeMissingShowsTheServerMessage() {
        main = openMain();
        // Switching the user after MainActivity opens makes the Paytm request carry u2, for whom
        // the server returns a false flag and a message.
        AppPreferences.setUserId("u2");
        tapRow(main, 10);
        assertEquals("No Paytm code yet", toast());
    }
}
