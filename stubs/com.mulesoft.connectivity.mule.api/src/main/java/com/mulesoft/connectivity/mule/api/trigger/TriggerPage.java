/** Stand-in for the connectivity API's trigger page. */
package com.mulesoft.connectivity.mule.api.trigger;

import java.io.Serializable;
import java.util.List;

public record TriggerPage(List<TriggerItem> items, Serializable nextPage, NextPoll nextPoll) {
}
