/** Stand-in for DataWeave's HTTP module: the HTTP client service that scripts call. */
module org.mule.weave.module.http {
  exports org.mule.weave.v2.module.http.service;
}
