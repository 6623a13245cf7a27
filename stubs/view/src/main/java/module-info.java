/** Stand-in for the application's view module: a request's parameters. */
module com.zoho.yali.core.view {
    exports com.zoho.yali.core.state;
}
