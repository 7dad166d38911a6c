/** Stand-in for the DataWeave model interpreter: each model reference is a path under baseUri, read with one GET. */
package com.mulesoft.connectivity.linkweave.api;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.mulesoft.connectivity.linkweave.api.model.BaseExecutableComponentModel;
import com.mulesoft.connectivity.linkweave.api.model.Page;
import com.mulesoft.connectivity.linkweave.api.model.connection.BaseConnectionProviderModel;
import com.mulesoft.connectivity.linkweave.api.model.connection.ConnectionProviderModel;
import com.mulesoft.connectivity.linkweave.api.model.connection.ConnectionValidationResult;
import com.mulesoft.connectivity.linkweave.api.model.connection.TestConnectionModel;
import com.mulesoft.connectivity.linkweave.api.model.operation.OperationResult;
import com.mulesoft.connectivity.linkweave.api.model.operation.ResultError;
import com.mulesoft.connectivity.linkweave.api.model.provider.ProvidedValue;
import com.mulesoft.connectivity.linkweave.api.model.provider.ValueProviderModel;
import com.mulesoft.connectivity.linkweave.api.model.trigger.NextData;
import com.mulesoft.connectivity.linkweave.api.model.trigger.NextPoll;
import com.mulesoft.connectivity.linkweave.api.model.trigger.TriggerItem;
import com.mulesoft.connectivity.linkweave.api.model.trigger.TriggerPage;
import com.mulesoft.connectivity.linkweave.api.util.SerializationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.function.Function;

import org.mule.weave.v2.module.http.service.HttpClient;
import org.mule.weave.v2.module.http.service.HttpClientConfiguration;
import org.mule.weave.v2.module.http.service.HttpClientHeaders;
import org.mule.weave.v2.module.http.service.HttpClientRequest;
import org.mule.weave.v2.module.http.service.HttpClientResponse;
import org.mule.weave.v2.runtime.DataWeaveScriptingEngine;

public class ModelInterpreter {

  private final HttpClient httpClient;

  public ModelInterpreter(DataWeaveScriptingEngine engine) {
    this.httpClient = engine.httpClientService().getClient(new HttpClientConfiguration());
  }

  public ConnectionValidationResult testConnection(TestConnectionModel testConnectionModel,
      BaseConnectionProviderModel connectionProviderModel, Map<String, Object> connectionInfo) {
    Reply reply = get(connectionInfo, testConnectionModel.modelReference(), Map.of());
    return new ConnectionValidationResult(reply.ok(), reply.statusText, Optional.of(reply.body));
  }

  public OperationResult<Object> executeOperation(BaseConnectionProviderModel connectionProviderModel,
      Map<String, Object> connectionInfo, BaseExecutableComponentModel<?> operation, Map<String, Object> parameters) {
    Reply reply = get(connectionInfo, operation.modelReference(), parameters);
    return reply.result(operation.isPaginated() ? reply.page(line -> line) : reply.body);
  }

  public OperationResult<Object> executeOperationNextPage(BaseConnectionProviderModel connectionProviderModel,
      Map<String, Object> connectionInfo, BaseExecutableComponentModel<?> operation, Object nextPageData) {
    // In this stub the next-page token, taken from the previous reply's next-page header, is
    // fetched as a path under baseUri with no query.
    Reply reply = get(connectionInfo, (String) nextPageData, Map.of());
    return reply.result(reply.page(line -> line));
  }

  public OperationResult<Page<ProvidedValue>> executeValueProvider(ConnectionProviderModel connectionProviderModel,
      Map<String, Object> connectionInfo, ValueProviderModel valueProvider, Map<String, Object> parameters) {
    return values(get(connectionInfo, valueProvider.modelReference(), parameters));
  }

  public OperationResult<Page<ProvidedValue>> executeValueProviderNextPage(ConnectionProviderModel connectionProviderModel,
      Object connectionInfo, ValueProviderModel valueProvider, Object nextPageData) {
    return values(get(connectionInfo, (String) nextPageData, Map.of()));
  }

  private static OperationResult<Page<ProvidedValue>> values(Reply reply) {
    return reply.result(reply.page(line -> {
      // In this stub each line splits at its first comma into value and label, so "a,b,c" gives
      // value a and label "b,c"; a line with no comma is both.
      String[] parts = line.split(",", 2);
      return new ProvidedValue(parts[0], parts[parts.length - 1], Map.of());
    }));
  }

  public OperationResult<TriggerPage> executeTrigger(BaseConnectionProviderModel connectionProviderModel,
      Map<String, Object> connectionInfo, BaseExecutableComponentModel<?> trigger,
      Object watermark, Map<String, Object> parameters) {
    Map<String, Object> query = new LinkedHashMap<>(parameters);
    query.put("watermark", watermark);
    return triggerPage(get(connectionInfo, trigger.modelReference(), query), new NextPoll(watermark, watermark));
  }

  public OperationResult<TriggerPage> executeTriggerNextPage(BaseConnectionProviderModel connectionProviderModel,
      Map<String, Object> connectionInfo, BaseExecutableComponentModel<?> trigger, NextData nextData) {
    return triggerPage(get(connectionInfo, (String) nextData.nextPage(), Map.of()), nextData.nextPoll());
  }

  /**
   * In this stub lines read as watermark,value; an item is kept only when its watermark is above
   * the one polled from, and the greatest is carried on, so polling from "5" over "3,x" and "7,y"
   * keeps y and gives greatest "7".
   */
  private static OperationResult<TriggerPage> triggerPage(Reply reply, NextPoll from) {
    Object greatest = from.getGreatestWatermark();
    List<TriggerItem> items = new ArrayList<>();
    for (String line : reply.lines()) {
      String[] parts = line.split(",", 2);
      if (compare(parts[0], greatest) > 0) {
        greatest = parts[0];
      }
      if (compare(parts[0], from.getLatestWatermark()) > 0) {
        items.add(new TriggerItem(parts[1], parts[0], parts[1]));
      }
    }
    return reply.result(new TriggerPage(items, reply.nextPage, new NextPoll(greatest, from.getLatestWatermark())));
  }

  public int executeTriggerCompareWatermark(BaseExecutableComponentModel<?> trigger, Object firstWatermark,
      Object secondWatermark) {
    return compare(firstWatermark, secondWatermark);
  }

  public Serializable getInitialWatermark(BaseConnectionProviderModel connectionProviderModel, Map<String, Object> connectionInfo,
      BaseExecutableComponentModel<?> trigger, Map<String, Object> parameters) {
    OperationResult<TriggerPage> page = triggerPage(get(connectionInfo, trigger.modelReference(), parameters),
        new NextPoll(null, null));
    return (Serializable) page.getValue().getNextPoll().getGreatestWatermark();
  }

  public SerializationUtil getSerializationUtil() {
    return new SerializationUtil();
  }

  @SuppressWarnings("unchecked")
  private static int compare(Object first, Object second) {
    return second == null ? 1 : ((Comparable<Object>) first).compareTo(second);
  }

  /**
   * In this stub each connectionInfo entry but baseUri becomes a header, so base "B", path
   * "/items" and query a="x y" give "B/items?a=x+y"; an empty query adds no question mark.
   */
  private Reply get(Object connectionInfo, String path, Map<String, Object> query) {
    Map<?, ?> info = (Map<?, ?>) connectionInfo;
    List<HttpClientHeaders.HttpHeader> headers = new ArrayList<>();
    info.forEach((name, value) -> {
      if (!"baseUri".equals(name)) {
        headers.add(HttpClientHeaders.HttpHeader.of(name.toString(), value.toString()));
      }
    });
    String address = info.get("baseUri") + path;
    StringJoiner url = new StringJoiner("&", address + "?", "").setEmptyValue(address);
    query.forEach((name, value) -> url.add(URLEncoder.encode(name, UTF_8) + "=" + URLEncoder.encode(value.toString(), UTF_8)));
    HttpClientResponse response =
        httpClient.request(new HttpClientRequest("GET", url.toString(), new HttpClientHeaders(headers), null));
    try (InputStream body = response.getBody().orElse(InputStream.nullInputStream())) {
      return new Reply(response.getStatus(), response.getStatusText(), new String(body.readAllBytes(), UTF_8),
          response.getHeaders().firstValueIgnoreCase("next-page"));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private record Reply(int status, Optional<String> statusText, String body, Optional<String> nextPage) {

    boolean ok() {
      // In this stub a status of 400 or more makes lines() empty and result() a failure whose
      // category is the status code.
      return status < 400;
    }

    List<String> lines() {
      return ok() ? body.lines().toList() : List.of();
    }

    <T> Page<T> page(Function<String, T> item) {
      return new Page<>(lines().stream().map(item).toList(), nextPage);
    }

    <T> OperationResult<T> result(T value) {
      return ok() ? new OperationResult<>(true, value, null)
          : new OperationResult<>(false, null, new ResultError(statusText, body, "HTTP", List.of(String.valueOf(status))));
    }
  }
}
