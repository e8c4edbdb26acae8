/*
 * Opens the first-start column picker with a news id extra, waits for its confirm button to
 * enable, confirms, and checks that it finishes and starts HomeActivity with the same id. It then
 * compares the server's columns under parent column 8 with the list the picker saved to a file.
 * The names helper turns both JSON arrays into lists of names.
 */
package com.talvonix.product.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.common.FileUtils;
import com.talvonix.product.home.ui.HomeActivity;
import com.talvonix.product.newsdetail.DetailSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing the home columns on the first start: the server's columns, all chosen the first time, saved on confirm, then Home. */
@RunWith(RobolectricTestRunner.class)
public class FirstQuickCustomizeActivityTest {

    /**
     * Every element must be an object with a string columnName, or the lookup throws.
     */
    private static List<String> names(JsonArray columns) {
        List<String> out = new ArrayList<String>();
        for (JsonElement c : columns) {
            out.add(c.getAsJsonObject().get("columnName").getAsString());
        }
        return out;
    }

    @Test
    public void confirmSavesTheChosenColumnsAndGoesHome() throws Exception {
        final AppHost host = new AppHost();
        final FirstQuickCustomizeActivity customize = DetailSupport.show(host, new Intent().putExtra("theNewsID", 101),
                FirstQuickCustomizeActivity.class);
        // Tapping before the button enables would not confirm, so the test waits up to 8000 ms for
        // it.
        assertTrue(host.waitUntil(() -> customize.findViewById(R.id.btn_confirm_fqca).isEnabled(), 8000));
        DetailSupport.tap(customize.findViewById(R.id.btn_confirm_fqca));
        assertTrue(customize.isFinishing());
        Intent home = DetailSupport.nextStarted(customize);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The id passed in, 101, must be handed on unchanged to Home.
        assertEquals(101, home.getIntExtra("theNewsID", 0));

        // the first start chooses every column the server offers under the app's root column 8
        List<String> offered = names(new JsonParser().parse(DetailSupport.get("api/main/getColumns?parentColumnId=8"))
                .getAsJsonObject().getAsJsonArray("columns"));
        // FileUtils.getFile resolves the file under "8/CustomColumn/chosenColumn" in phone
        // storage.
        File saved = FileUtils.getFile(customize, "8" + File.separator + "CustomColumn", "chosenColumn", FileUtils.STORE_PLACE_PHONE);
        List<String> chosen = names(new JsonParser().parse(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8))
                .getAsJsonArray());
        // Equal sizes plus containsAll mean the saved names match the offered ones, as long as no
        // name repeats.
        assertEquals(offered.size(), chosen.size());
        assertTrue(chosen.containsAll(offered));
    }
}
