/*
 * Checks the home screen's quote cards: each card must show a price close to the one the stub
 * backend seeds, and tapping it must hand a JSON page request to the web container's activity.
 * open does the wait, check, scroll and tap for one card. The test then reads the identifiers from
 * the request it returns.
 */
package com.meltara.plugin.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class QuoteCardsTest {

    /** The home screen's gold and forex option cards show the served quotes; each card opens its page. */
    @Test
    public void homeQuoteCardsShowQuotesAndOpenTheirPages() throws Exception {
        Activity main = AppDriver.startToMain();
        // The seeded price sets the tolerance in open: 1742.30 allows a difference of about 34.85
        // either way.
        JSONObject gold = open(main, R.id.paper_usd_gold, 1742.30);
        assertEquals("quoteDetail", gold.getString("pageId"));
        assertEquals("XAU/USD", gold.getString("productId"));
        // For 0.0185 the same 2% tolerance is only 0.00037, so the option card must show nearly
        // the seeded value.
        JSONObject option = open(main, R.id.dimo_eur_usd, 0.0185);
        assertEquals("EURUSD_C_1M_DIMO", option.getString("productId"));
        assertEquals("DEEPIN_OPT", option.getString("instrumentId"));
    }

    /** Waits for the card to show a price within a step of the seeded one, scrolls to it and taps it; returns the page it asked for. */
    private static JSONObject open(Activity main, int id, double seeded) throws Exception {
        View card = main.findViewById(id);
        TextView quote = card.findViewById(R.id.quote);
        // A price has arrived only when the text is digits and dots. Parsing it before then could
        // throw.
        AppDriver.until(() -> quote.getText().toString().matches("[0-9.]+"));
        assertEquals(seeded, Double.parseDouble(quote.getText().toString()), seeded * 0.02); // one step off at most
        AppDriver.scrollTap(card); // the user scrolls the home to it
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.talvivex.android.cmb.HomeActivity", started.getComponent().getClassName());
        // The data extra holds a JSON request whose inner data object carries pageId, productId
        // and instrumentId. Only that inner object is returned.
        return new JSONObject(started.getStringExtra("data")).getJSONObject("data");
    }
}
