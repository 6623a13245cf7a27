/** Stand-in for the module AdvPersWithRecords: nothing of it is called, so it is empty. */
module AdvPersWithRecords {
}
