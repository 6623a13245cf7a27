/** Stand-in for the module com.zoho.yali.config.gen.instantiator: nothing of it is called, so it is empty. */
module com.zoho.yali.config.gen.instantiator {
}
