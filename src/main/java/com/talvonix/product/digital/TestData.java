/*
 * Builds fixed sample responses for the e-paper screens without a server. The paper list holds 50
 * papers with the same name and ids 0 to 49, and the second response holds 50 date strings.
 */
package com.talvonix.product.digital;

import com.talvonix.product.digital.epaperhistory.bean.EPaperResponse;
import com.talvonix.product.digital.epaperhistory.bean.PerEpaperResponse;

import java.util.ArrayList;
import java.util.List;

public class TestData {
    public static EPaperResponse getEpapaerResponse() {
        EPaperResponse result = new EPaperResponse();
        EPaperResponse.Paper paper = null;
        List<EPaperResponse.Paper> list = new ArrayList<EPaperResponse.Paper>();
        result.version = 1020202;

        // The code is i + 1000 turned into a string, so i = 0 gives "1000" and i = 49 gives
        // "1049".
        for (int i = 0; i < 50; i++) {
            // Paper is an inner class, so each one is created through result.new.
            paper = result.new Paper();
            paper.name = "中国石油报纸";
            paper.code = (i + 1000) + "";
            paper.id = i;
            list.add(paper);
        }
        result.papers = list;
        return result;
    }

    public static PerEpaperResponse getPerEpaperResponse() {
        PerEpaperResponse result = new PerEpaperResponse();
        PerEpaperResponse.EpaperData epData = null;
        result.version = 10000;
        List<PerEpaperResponse.EpaperData> datas = new ArrayList<PerEpaperResponse.EpaperData>();
        for (int i = 0; i < 50; i++) {
            epData = result.new EpaperData();
            // Each date string is the base number plus i, made by plain integer addition, so there
            // is no month rollover.
            epData.date = (20150803 + i) + "";
            datas.add(epData);
        }
        result.dates = datas;
        return result;
    }
}
