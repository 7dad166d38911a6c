/** Stand-in for the Mule extensions API: required by the service, used by no file, so empty. */
module org.mule.runtime.extensions.api {
}
