/** Stand-in for the interpreter's trigger item. */
package com.mulesoft.connectivity.linkweave.api.model.trigger;

public record TriggerItem(Object getValue, Object getWatermark, Object getIdentity) {
}
