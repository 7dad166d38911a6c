/** Stand-in for the connectivity API's trigger item. */
package com.mulesoft.connectivity.mule.api.trigger;

public record TriggerItem(Object value, Object watermark, Object identity) {
}
