/** Stand-in for the Mule runtime API: only the members this service calls. */
module org.mule.runtime.api {
  exports org.mule.runtime.api.connection;
  exports org.mule.runtime.api.service;
  exports org.mule.runtime.api.util;
}
