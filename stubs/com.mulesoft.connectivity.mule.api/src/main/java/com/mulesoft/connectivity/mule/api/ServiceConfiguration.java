/** Stand-in for the configuration the runtime passes with each call; the service picks its interpreter by it. */
package com.mulesoft.connectivity.mule.api;

public class ServiceConfiguration {
}
