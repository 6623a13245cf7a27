/** Stand-in for the application's config module: value suppliers and the table's column config. */
module com.zoho.yali.config {
    requires static lombok;

    exports com.zoho.yali.config.base;
    exports com.zoho.yali.config.view.table;
}
