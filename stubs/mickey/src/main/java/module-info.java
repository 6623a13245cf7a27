/** Stand-in for the application's personalization module: sign-in, settings, cache and store. */
module com.zoho.yali.core.personalization.mickey {
    requires typesafe.config;

    exports com.zoho.yali.core.auth;
    exports com.zoho.yali.core.exception;
    exports com.zoho.yali.core.personalization;
    exports com.zoho.yali.core.personalization.mickey;
}
