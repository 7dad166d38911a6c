/** Stand-in for the DataWeave runtime: runs no DataWeave, only carries the HTTP client service. */
module org.mule.weave.runtime {
  requires transitive org.mule.weave.module.http;

  exports org.mule.weave.v2.runtime;
  exports org.mule.weave.v2.ts;
}
