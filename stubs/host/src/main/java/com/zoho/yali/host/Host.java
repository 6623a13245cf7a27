package com.zoho.yali.host;

import com.zoho.yali.component.table.personalization.ColumnPersonalizationUtil;
import com.zoho.yali.component.table.personalization.ColumnsPersValueSupplier;
import com.zoho.yali.config.view.table.ColumnsConfig;
import com.zoho.yali.core.personalization.PersonalizationUtil;
import com.zoho.yali.core.state.Parameters;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Stand-in for the application that loads the component. It holds one table's columns and reads
 * requests from standard input, one a line: a view name, then words. evictWidth and
 * evictViewColumns call those methods; a name=value word whose name starts with "transient-"
 * caches its value for the view; every other name=value word is a request parameter. After each
 * line it prints the view's columns as the component supplies them.
 */
public class Host {

    private static final List<ColumnsConfig> COLUMNS = List.of(
            new ColumnsConfig("amount", "Amount", 100, true),
            new ColumnsConfig("date", "Date", 80, true),
            new ColumnsConfig("customer", "Customer", 150, true),
            new ColumnsConfig("status", "Status", 60, false));

    public static void main(String[] args) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            String viewName = words[0];
            if (viewName.isEmpty()) {
                continue;
            }
            try {
                Map<String, String[]> params = new HashMap<>();
                for (String word : List.of(words).subList(1, words.length)) {
                    if (word.equals("evictWidth")) {
                        ColumnPersonalizationUtil.evictWidth();
                    } else if (word.equals("evictViewColumns")) {
                        ColumnPersonalizationUtil.evictViewColumns();
                    } else {
                        String[] nameValue = word.split("=", 2);
                        if (nameValue.length < 2) {
                            throw new IllegalArgumentException("Not a name=value word: " + word);
                        } else if (nameValue[0].startsWith("transient-")) {
                            PersonalizationUtil.CacheStore.cache(viewName, nameValue[0], nameValue[1]);
                        } else {
                            params.merge(nameValue[0], new String[] {nameValue[1]},
                                    (earlier, added) -> Stream.concat(Stream.of(earlier), Stream.of(added)).toArray(String[]::new));
                        }
                    }
                }
                ColumnPersonalizationUtil.personalize(viewName, new Parameters(params));
                System.out.println(new ColumnsPersValueSupplier().getValue(COLUMNS, Map.of("viewName", viewName)));
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }
}
