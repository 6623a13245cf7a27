/**
 * Declares the table-personalization module: the libraries it depends on and the single package it
 * makes public.
 */
module com.zoho.yali.component.table.personalization {

    requires java.logging;

    requires org.json;
    requires typesafe.config;
    requires AdvPersWithRecords;
    // Transitive, so modules that read this one also read the personalization module its public
    // methods rely on.
    requires transitive com.zoho.yali.core.personalization.mickey;
    requires com.zoho.yali.core.view;
    requires com.zoho.yali.component.table;
    requires com.zoho.yali.component.table.column;
    requires com.zoho.yali.config.gen.instantiator;
    requires com.zoho.yali.config;

    exports com.zoho.yali.component.table.personalization;

}
