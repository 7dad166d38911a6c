/** Stand-in for the connectivity API's next poll: the watermarks a trigger polls from. */
package com.mulesoft.connectivity.mule.api.trigger;

public record NextPoll(Object getGreatestWatermark, Object getLatestWatermark) {
}
