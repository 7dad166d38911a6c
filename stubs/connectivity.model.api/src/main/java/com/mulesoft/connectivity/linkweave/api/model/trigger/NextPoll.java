/** Stand-in for the interpreter's next poll: the greatest watermark seen and the one polled from. */
package com.mulesoft.connectivity.linkweave.api.model.trigger;

public record NextPoll(Object getGreatestWatermark, Object getLatestWatermark) {
}
