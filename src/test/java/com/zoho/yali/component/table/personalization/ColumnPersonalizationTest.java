/*
 * Tests that view requests, direct personalize calls and evict calls change the table columns that
 * ColumnsPersValueSupplier later returns. Each test builds request parameters with request, sends
 * them to ColumnPersonalizationUtil.personalize, then reads the columns back with described and
 * compares them as one string per column. The store and the cache are keyed by the signed-in
 * account, and every test signs in as a new account. That way, nothing a test stored or cached is
 * seen by the next one.
 */
package com.zoho.yali.component.table.personalization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zoho.yali.config.view.table.ColumnsConfig;
import com.zoho.yali.core.exception.YException;
import com.zoho.yali.core.personalization.PersonalizationUtil;
import com.zoho.yali.core.personalization.mickey.MickeyDBViewPersonalizationUtil;
import com.zoho.yali.core.state.Parameters;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs as the application joins them: a view request through personalize, the evict calls,
 * and the columns read back through ColumnsPersValueSupplier. Only "orders" is personalizable.
 */
class ColumnPersonalizationTest {

    /**
     * Base columns for every read; status starts hidden, so its " hidden" suffix appears unless a
     * chooser request makes it visible.
     */
    private static final List<ColumnsConfig> COLUMNS = List.of(
            new ColumnsConfig("amount", "Amount", 100, true),
            new ColumnsConfig("date", "Date", 80, true),
            new ColumnsConfig("customer", "Customer", 150, true),
            new ColumnsConfig("status", "Status", 60, false));

    /**
     * How described renders COLUMNS with no personalization; the evict tests expect to get back to
     * exactly this.
     */
    private static final List<String> ORIGINAL = List.of(
            "amount Amount 100", "date Date 80", "customer Customer 150", "status Status 60 hidden");

    /**
     * Raised before each test, so the first test runs as account 101, the next as 102, and so on;
     * UserInfoUtil reads the accountID property.
     */
    private static long accountID = 100;

    @BeforeEach
    void signInAsNewUser() {
        // Setting the property before any request gives each test its own rows and cache entries,
        // keeping the cached-columns and evict tests independent of run order.
        System.setProperty("accountID", String.valueOf(++accountID));
    }

    /** Sends a view request of names and values, in pairs; a repeated name gives several values. */
    private static void request(String viewName, String... namesAndValues) throws YException {
        Map<String, String[]> params = new HashMap<>();
        // The arguments must come in name, value pairs; an odd count makes namesAndValues[i + 1]
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            // A repeated name grows its array by one:
            // "colChooserReq","customer","colChooserReq","amount" gives colChooserReq = [customer,
            // amount], the order the chooser test depends on.
            String[] values = params.getOrDefault(namesAndValues[i], new String[0]);
            values = Arrays.copyOf(values, values.length + 1);
            values[values.length - 1] = namesAndValues[i + 1];
            params.put(namesAndValues[i], values);
        }
        ColumnPersonalizationUtil.personalize(viewName, new Parameters(params));
    }

    private static List<ColumnsConfig> columns(String viewName) {
        // The supplier finds the view through the viewName entry of its params map; COLUMNS is the
        // input it personalizes.
        return new ColumnsPersValueSupplier().getValue(COLUMNS, Map.of("viewName", viewName));
    }

    /**
     * Each column becomes "alias displayName width", with " hidden" added when it is not visible,
     * so one list comparison checks order, names, widths and visibility together.
     */
    private static List<String> described(String viewName) {
        return columns(viewName).stream()
                .map(column -> column.alias() + " " + column.displayName() + " " + column.width() + (column.visible() ? "" : " hidden"))
                .collect(Collectors.toList());
    }

    @Test
    void resizeColumns() throws YException {
        request("orders", "columnResizeReq", "{\"amount\":120}");
        assertEquals(List.of("amount Amount 120", "date Date 80", "customer Customer 150", "status Status 60 hidden"), described("orders"));
    }

    @Test
    void renameColumns() throws YException {
        request("orders", "columnRenameReq", "{\"date\":\"Day\"}");
        assertEquals(List.of("amount Amount 100", "date Day 80", "customer Customer 150", "status Status 60 hidden"), described("orders"));
    }

    @Test
    void chooseColumnsWithoutHideListHidesTheRest() throws YException {
        request("orders", "colChooserReq", "customer", "colChooserReq", "amount");
        // Chosen columns come first in request order, and every other column follows hidden in its
        // COLUMNS order, including date, which was visible.
        assertEquals(List.of("customer Customer 150", "amount Amount 100", "date Date 80 hidden", "status Status 60 hidden"), described("orders"));
    }

    @Test
    void applyViewRequestResizeRenameAndChooseWithHideList() throws YException {
        // Columns in neither chooser list keep their visibility; a new name and a new width on
        // the same column both apply.
        request("orders", "columnResizeReq", "{\"amount\":120}", "columnRenameReq", "{\"amount\":\"Total\"}",
                "colChooserReq", "date", "colChooserHideReq", "amount");
        // Hidden amount moves to the end and keeps both its new name and its new width; customer
        // and status were in neither list and keep their place and visibility.
        assertEquals(List.of("date Date 80", "customer Customer 150", "status Status 60 hidden", "amount Total 120 hidden"), described("orders"));
    }

    @Test
    void jsonNullValuesAreSkipped() throws YException {
        // A JSON null for a column leaves that column's original width or name as it was, while
        // the other entry in the same object still applies.
        request("orders", "columnResizeReq", "{\"amount\":120,\"date\":null}", "columnRenameReq", "{\"amount\":null,\"date\":\"Day\"}");
        assertEquals(List.of("amount Amount 120", "date Day 80", "customer Customer 150", "status Status 60 hidden"), described("orders"));
    }

    @Test
    void viewThatIsNotPersonalizableStoresNothing() throws YException {
        request("report", "columnResizeReq", "{\"amount\":120}", "columnRenameReq", "{\"amount\":\"Total\"}", "colChooserReq", "date");
        // None of the three stored keys gets a row for the view, so a later read has nothing
        // stored to return.
        for (String key : List.of(ColumnPersonalizationUtil.COLUMNS_PERS_WIDTH, ColumnPersonalizationUtil.COLUMNS_PERS_DISPLAY_NAME, ColumnPersonalizationUtil.COLUMNS_PERS_LIST)) {
            assertNull(MickeyDBViewPersonalizationUtil.getPersonalizedString("report", key));
        }
    }

    @Test
    void supplyPersonalizableViewIsCachedUntilTheNextPersonalization() throws YException {
        List<ColumnsConfig> first = columns("orders");
        // assertSame checks that the second read returns the same cached list instance, not an
        // equal copy.
        assertSame(first, columns("orders"));
        request("orders", "columnResizeReq", "{\"amount\":120}");
        // After a new personalization the read must not return the cached list, or the width would
        // still be 100.
        assertEquals("amount Amount 120", described("orders").get(0));
    }

    @Test
    void supplyNotPersonalizableViewFromTransientValues() {
        PersonalizationUtil.CacheStore.cache("report", "transient-columns-list", "{\"showColumns\":[\"date\"],\"hideColumns\":[],\"hideRemaining\":true}");
        PersonalizationUtil.CacheStore.cache("report", "transient-columns-displayName", "{\"date\":\"Day\"}");
        PersonalizationUtil.CacheStore.cache("report", "transient-columns-width", "{\"amount\":90}");
        // hideRemaining true shows only date, first and renamed; the rest follow hidden in COLUMNS
        // order, and amount takes its transient width of 90.
        assertEquals(List.of("date Day 80", "amount Amount 90 hidden", "customer Customer 150 hidden", "status Status 60 hidden"), described("report"));
        // A view that is not personalizable must not leave the combined columns value in the
        // cache.
        assertFalse(PersonalizationUtil.CacheStore.isCached("report", ColumnPersonalizationUtil.COLUMNS_PERS));
    }

    @Test
    void contextsBuiltEarlierKeepTheirValuesWhenTheBuilderGoesOn() throws YException {
        ViewColumnContext.Builder chooser = ViewColumnContext.builder().show("date");
        ViewColumnContext dateOnly = chooser.build();
        // Going on with a builder after build must not change the contexts it already built; the
        // later values here are built and thrown away.
        chooser.show("amount").hide("customer").build();
        ColumnWidthContext.Builder widths = ColumnWidthContext.builder().ofWidth("amount", 120);
        ColumnWidthContext amountWidth = widths.build();
        widths.ofWidth("amount", 90).build();
        ColumnDisplayNameContext.Builder names = ColumnDisplayNameContext.builder().ofDisplayName("date", "Day");
        ColumnDisplayNameContext dateName = names.build();
        names.ofDisplayName("date", "When").build();
        ColumnPersonalizationUtil.personalizeViewColumns("orders", dateOnly);
        ColumnPersonalizationUtil.personalizeWidth("orders", amountWidth);
        ColumnPersonalizationUtil.personalizeDisplayName("orders", dateName);
        // Only the first-built values count: date shown first, amount at 120, and date named Day,
        // not When.
        assertEquals(List.of("date Day 80", "amount Amount 120", "customer Customer 150", "status Status 60 hidden"), described("orders"));
    }

    @Test
    void evictWidthShowsTheOriginalWidths() throws YException {
        request("orders", "columnResizeReq", "{\"amount\":120}");
        // This read fills the cache, so the check below also shows that the evict call drops the
        // cached columns.
        described("orders");
        ColumnPersonalizationUtil.evictWidth();
        assertEquals(ORIGINAL, described("orders"));
    }

    @Test
    void evictViewColumnsShowsTheOriginalColumns() throws YException {
        request("orders", "colChooserReq", "status", "colChooserHideReq", "amount");
        described("orders");
        ColumnPersonalizationUtil.evictViewColumns();
        assertEquals(ORIGINAL, described("orders"));
    }

    @Test
    void chosenAliasThatMatchesNoColumnThrows() throws YException {
        // An unknown alias is stored without complaint; the NoSuchElementException appears only
        // when the supplier applies it.
        request("orders", "colChooserReq", "missing");
        assertThrows(NoSuchElementException.class, () -> columns("orders"));
    }
}
