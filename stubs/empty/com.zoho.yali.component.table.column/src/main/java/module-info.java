/** Stand-in for the module com.zoho.yali.component.table.column: nothing of it is called, so it is empty. */
module com.zoho.yali.component.table.column {
}
