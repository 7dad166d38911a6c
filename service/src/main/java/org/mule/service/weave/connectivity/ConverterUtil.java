/*
 * Static converters between the linkweave model types and the Mule connectivity API types. Result
 * errors, value-provider pages, trigger pages and generic pages go from model to API, and trigger
 * NextData goes the other way. A null source page becomes an empty page with a null next-page
 * token. Each next-page token passes through unchanged apart from a cast to Serializable.
 */
package org.mule.service.weave.connectivity;

import com.mulesoft.connectivity.mule.api.valueprovider.ProvidedValue;
import com.mulesoft.connectivity.linkweave.api.model.trigger.NextData;
import com.mulesoft.connectivity.mule.api.Page;
import com.mulesoft.connectivity.mule.api.operation.ResultError;
import com.mulesoft.connectivity.mule.api.trigger.NextPoll;
import com.mulesoft.connectivity.mule.api.trigger.TriggerItem;
import com.mulesoft.connectivity.mule.api.trigger.TriggerPage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ConverterUtil {

    private ConverterUtil() {
    }

    /**
     * An absent description becomes null, value, kind and categories pass through as they are, and
     * a new empty HashMap fills the last argument.
     */
    static ResultError toApiResultError(com.mulesoft.connectivity.linkweave.api.model.operation.ResultError src) {
        return ResultError.error(
                src.getDescription().orElse(null),
                src.getValue(),
                src.getKind(),
                src.getCategories(),
                new HashMap<>());
    }

    static Page<ProvidedValue> convertToApiValueProviderPage(
            com.mulesoft.connectivity.linkweave.api.model.Page<com.mulesoft.connectivity.linkweave.api.model.provider.ProvidedValue> src) {
        if (src == null) {
            return new Page<>(List.of(), null);
        }
        // A null items list gives an empty page, and null elements are dropped. For example, three
        // source items with one null yield two ProvidedValues, each rebuilt from value, label and
        // properties.
        List<ProvidedValue> items = (src.getItems() == null)
                ? List.of()
                : src.getItems().stream()
                .filter(Objects::nonNull)
                .map(i -> new ProvidedValue(i.getValue(),
                        i.getLabel(),
                        i.getProperties()))
                .toList();
        // The token is cast to Serializable, so a token of any other type throws
        // ClassCastException here.
        return new Page<>(items, (Serializable) src.getNextPage().orElse(null));
    }

    static TriggerPage convertToApiTriggerPage(com.mulesoft.connectivity.linkweave.api.model.trigger.TriggerPage src) {
        if (src == null) {
            // A null source gives an empty trigger page whose NextPoll exists but holds two null
            // watermarks.
            return new TriggerPage(List.of(), null, new NextPoll(null, null));
        }
        List<TriggerItem> items = src.getItems().stream()
                .map(i -> new TriggerItem(i.getValue(),
                        i.getWatermark(),
                        i.getIdentity())).toList();

        // The source NextPoll is dereferenced directly, so it must be non-null. Its greatest and
        // latest watermarks are copied in that order into a new API NextPoll.
        com.mulesoft.connectivity.linkweave.api.model.trigger.NextPoll linkweaveNextPoll = src.getNextPoll();
        return new TriggerPage(items, (Serializable) src.getNextPage().orElse(null),
                new NextPoll(linkweaveNextPoll.getGreatestWatermark(), linkweaveNextPoll.getLatestWatermark()));
    }

    /**
     * This works in the API-to-linkweave direction. nextData and its NextPoll must be non-null,
     * and both watermarks and the Serializable-cast next-page token are copied across.
     */
    static NextData convertToLinkweaveNextData(com.mulesoft.connectivity.mule.api.trigger.NextData nextData) {
        com.mulesoft.connectivity.linkweave.api.model.trigger.NextPoll linkweaveNextPoll = new com.mulesoft.connectivity.linkweave.api.model.trigger.NextPoll(
                nextData.getNextPoll().getGreatestWatermark(),
                nextData.getNextPoll().getLatestWatermark());
        return new NextData(linkweaveNextPoll,
                (Serializable) nextData.getNextPage().orElse(null));
    }

    static <T, R> Page<R> convertToApiPage(com.mulesoft.connectivity.linkweave.api.model.Page<T> src) {
        if (src == null) {
            return new Page<>(List.of(), null);
        }
        // Only an empty list short-circuits. Otherwise nulls are filtered out and each element is
        // cast to R, which is unchecked under erasure, so a mismatched R shows up only when
        // callers read the items.
        List<R> items = (src.getItems().isEmpty()) ? List.of() : src.getItems().stream().filter(Objects::nonNull).map(item -> (R) item).toList();

        return new Page<>(items, (Serializable) src.getNextPage().orElse(null));
    }

}
