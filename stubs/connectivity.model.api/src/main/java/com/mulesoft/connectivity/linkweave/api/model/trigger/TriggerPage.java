/** Stand-in for the interpreter's trigger page. */
package com.mulesoft.connectivity.linkweave.api.model.trigger;

import java.util.List;
import java.util.Optional;

public record TriggerPage(List<TriggerItem> getItems, Optional<String> getNextPage, NextPoll getNextPoll) {
}
