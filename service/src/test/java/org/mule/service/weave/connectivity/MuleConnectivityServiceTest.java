/*
 * Exercises the connectivity service end to end against a local HTTP server whose plain-text pages
 * play the remote API. start builds the service the way the runtime would, by injecting a
 * JDK-backed HTTP service into the provider, and each service test then calls it with the same
 * connection map and configuration. Most tests check how responses turn into results, pages,
 * trigger items and watermarks. The last ones call the HTTP adapter, the converters and the
 * interpreter cache directly.
 */
package org.mule.service.weave.connectivity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mulesoft.connectivity.mule.api.MuleConnectivityService;
import com.mulesoft.connectivity.mule.api.Page;
import com.mulesoft.connectivity.mule.api.ServiceConfiguration;
import com.mulesoft.connectivity.mule.api.operation.OperationResult;
import com.mulesoft.connectivity.mule.api.operation.ResultError;
import com.mulesoft.connectivity.mule.api.trigger.NextData;
import com.mulesoft.connectivity.mule.api.trigger.NextPoll;
import com.mulesoft.connectivity.mule.api.trigger.TriggerItem;
import com.mulesoft.connectivity.mule.api.trigger.TriggerPage;
import com.mulesoft.connectivity.mule.api.valueprovider.ProvidedValue;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mule.runtime.api.connection.ConnectionValidationResult;
import org.mule.runtime.http.api.JdkHttpService;
import org.mule.runtime.http.api.client.HttpClientConfiguration;
import org.mule.weave.v2.module.http.service.HttpClientHeaders;
import org.mule.weave.v2.module.http.service.HttpClientHeaders.HttpHeader;
import org.mule.weave.v2.module.http.service.HttpClientRequest;
import org.mule.weave.v2.module.http.service.HttpClientResponse;
import org.mule.weave.v2.runtime.DataWeaveScriptingEngine;

class MuleConnectivityServiceTest {

  /**
   * Each path maps to a response body. Value lines read as value,label and event lines as
   * watermark,value. A path P gets a next-page header only when P + "2" is also a key, so /items
   * and /events link to a second page, while /values, /items2 and /events2 have none.
   */
  static final Map<String, String> PAGES = Map.of("/ping", "ok", "/items", "a\nb\n", "/items2", "c\n",
                                                  "/values", "1,One\n2\n", "/events", "1,x\n3,z\n2,y\n", "/events2", "4,w\n0,old\n");
  /**
   * A single instance is passed to every service call in this class.
   */
  static final ServiceConfiguration CONFIGURATION = new ServiceConfiguration();
  static HttpServer server;
  static Map<String, Object> connection;
  static MuleConnectivityService service;

  @BeforeAll
  static void start() throws Exception {
    // Port 0 lets the OS pick a free port, read back later with getAddress, and a backlog of 0
    // takes the system default.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      // /echo returns the method, the raw URI including its query, the list of Token header values
      // (or null) and the request body, joined by spaces. Any other path is looked up in PAGES,
      // and an unknown path gives null.
      String page = !path.equals("/echo") ? PAGES.get(path) : exchange.getRequestMethod() + " " + exchange.getRequestURI()
          + " " + exchange.getRequestHeaders().get("Token") + " " + new String(exchange.getRequestBody().readAllBytes());
      if (PAGES.containsKey(path + "2")) {
        exchange.getResponseHeaders().add("next-page", path + "2");
      }
      exchange.getResponseHeaders().add("Content-Type", "text/plain");
      // put sets two separate Set-Cookie values so the adapter test can check that repeated
      // headers survive.
      exchange.getResponseHeaders().put("Set-Cookie", List.of("a=1", "b=2"));
      // A length of 0 makes the server use chunked encoding, so the body length need not be known
      // ahead. A null page gives 404 with "no such page".
      exchange.sendResponseHeaders(page == null ? 404 : 200, 0);
      exchange.getResponseBody().write((page == null ? "no such page" : page).getBytes());
      exchange.close();
    });
    server.start();
    // Besides baseUri, the token entry is expected to reach the server as a Token header, which
    // the echo assertions check as "[t1]".
    connection = Map.of("baseUri", "http://127.0.0.1:" + server.getAddress().getPort(), "token", "t1");
    MuleConnectivityServiceProvider provider = new MuleConnectivityServiceProvider();
    // httpService is private and normally filled by injection. It must be set before
    // getServiceDefinition, which reads it.
    Field httpService = MuleConnectivityServiceProvider.class.getDeclaredField("httpService");
    httpService.setAccessible(true);
    httpService.set(provider, new JdkHttpService());
    service = (MuleConnectivityService) provider.getServiceDefinition().getService();
  }

  @AfterAll
  static void stop() {
    server.stop(0);
  }

  @Test
  void namesItself() {
    assertEquals("Connectivity DataWeave Service", service.getName());
  }

  @Test
  void testsConnectivity() {
    // /ping answers 200, so it is valid. /missing answers 404, and the assertions expect its
    // status text as the message and its body as the exception message.
    assertTrue(service.testConnectivity("/ping", "conn", connection, CONFIGURATION).isValid());
    ConnectionValidationResult failure = service.testConnectivity("/missing", "conn", connection, CONFIGURATION);
    assertFalse(failure.isValid());
    assertEquals("Not Found", failure.getMessage());
    assertEquals("no such page", failure.getException().getMessage());
  }

  @Test
  void executesOperations() {
    // URLEncoder turns "a b" into "a+b". The trailing space before the closing quote is the empty
    // body of the GET.
    assertEquals("GET /echo?q=a+b [t1] ",
                 service.executeOperation("conn", connection, "/echo", Map.of("q", "a b"), false, CONFIGURATION).value());
    // /items has the lines a and b, and its next-page header is /items2 because PAGES has that
    // key.
    assertEquals(new Page<>(List.of("a", "b"), "/items2"),
                 service.executeOperation("conn", connection, "/items", Map.of(), true, CONFIGURATION).value());
    OperationResult<Object> failure = service.executeOperation("conn", connection, "/missing", Map.of(), false, CONFIGURATION);
    // The expected error carries the status text as description, the body as value, kind HTTP, the
    // status code "404" as its only category and no properties.
    assertEquals(new ResultError("Not Found", "no such page", "HTTP", List.of("404"), Map.of()), failure.error());
  }

  @Test
  void executesOperationNextPage() {
    // The next-page data "/items2" is fetched itself. It holds the line c, and with no "/items22"
    // key there is no further page.
    assertEquals(new Page<>(List.of("c"), null),
                 service.executeOperationNextPage("conn", connection, "/items", "/items2", CONFIGURATION).value());
  }

  @Test
  void executesValueProvider() {
    // "1,One" splits into value 1 and label One. "2" has no comma, so its single part serves as
    // both value and label. With no "/values2" key, nextPage is null.
    assertEquals(new Page<>(List.of(new ProvidedValue("1", "One", Map.of()), new ProvidedValue("2", "2", Map.of())), null),
                 service.executeValueProvider("conn", connection, "/values", Map.of(), true, CONFIGURATION).value());
  }

  @Test
  void executesValueProviderNextPage() {
    // The next-page path, not the value provider's reference, decides what is read: /items2 yields
    // c as both value and label.
    assertEquals(new Page<>(List.of(new ProvidedValue("c", "c", Map.of())), null),
                 service.executeValueProviderNextPage("conn", connection, "/values", "/items2", CONFIGURATION).value());
  }

  @Test
  void executesTrigger() {
    // With watermark "1", the lines of /events are 1,x, 3,z and 2,y. 1 is not above 1 and is
    // dropped, while z(3) and y(2) are kept. The greatest seen is 3, so the next poll is ("3",
    // "1"), and /events2 is the next page.
    assertEquals(new TriggerPage(List.of(new TriggerItem("z", "3", "z"), new TriggerItem("y", "2", "y")), "/events2",
                                 new NextPoll("3", "1")),
                 service.executeTrigger("conn", connection, "/events", "1", Map.of(), CONFIGURATION).value());
  }

  @Test
  void executesTriggerNextPage() {
    NextData nextData = new NextData(new NextPoll("3", "1"), "/events2");
    // Reading /events2 from the given poll ("3", "1"): 4,w is above the latest 1 and kept, and it
    // raises the greatest to 4. 0,old is not above 1 and is dropped. No "/events22" key means no
    // next page.
    assertEquals(new TriggerPage(List.of(new TriggerItem("w", "4", "w")), null, new NextPoll("4", "1")),
                 service.executeTriggerNextPage("conn", connection, "/events", nextData, CONFIGURATION).value());
  }

  @Test
  void comparesWatermarks() {
    // The watermarks are strings, so "2" sorts after "10" because '2' > '1', and a positive result
    // is expected.
    assertTrue(service.executeTriggerCompareWatermark("/events", "2", "10", CONFIGURATION) > 0);
  }

  @Test
  void getsInitialWatermark() {
    // Of the watermarks 1, 3 and 2 in /events, 3 is the greatest and is expected as the starting
    // point.
    assertEquals("3", service.getInitialWatermark("conn", connection, "/events", Map.of(), CONFIGURATION));
  }

  @Test
  void serializesWatermarks() {
    // A list mixing a String and an Integer must come back equal after the round trip.
    String serialized = service.serializeWatermarkObject(List.of("3", 4), CONFIGURATION);
    assertEquals(List.of("3", 4), service.deserializeWatermarkObject(serialized, CONFIGURATION));
  }

  @Test
  void sendsHttpThroughTheRuntimeClient() throws Exception {
    HttpClientServiceAdapter adapter =
        new HttpClientServiceAdapter(new JdkHttpService().getClientFactory().create(new HttpClientConfiguration("test")));
    // Two headers share the name token. The echo's "[t1, t2]" shows both reached the server rather
    // than one replacing the other.
    HttpClientHeaders headers = new HttpClientHeaders(List.of(HttpHeader.of("token", "t1"), HttpHeader.of("token", "t2")));
    // The adapter receives a null configuration here and must still return a working client.
    HttpClientResponse response = adapter.getClient(null).request(
        new HttpClientRequest("POST", connection.get("baseUri") + "/echo", headers, new ByteArrayInputStream("hi".getBytes())));
    assertEquals(200, response.getStatus());
    assertEquals("OK", response.getStatusText().get());
    assertEquals("text/plain", response.getContentType().get());
    // The two Set-Cookie values must come back as two entries, in order.
    assertEquals(List.of("a=1", "b=2"), response.getHeaders().getHeaders().stream()
        .filter(header -> header.getName().equalsIgnoreCase("Set-Cookie")).map(HttpHeader::getValue).toList());
    assertEquals("POST /echo [t1, t2] hi", new String(response.getBody().get().readAllBytes()));
  }

  @Test
  void failsFastWithoutWatermarkOrNextData() {
    // A null watermark or null next data is expected to fail with NullPointerException rather than
    // produce a result.
    assertThrows(NullPointerException.class,
                 () -> service.executeTrigger("conn", connection, "/events", null, Map.of(), CONFIGURATION));
    assertThrows(NullPointerException.class,
                 () -> service.executeTriggerNextPage("conn", connection, "/events", null, CONFIGURATION));
  }

  @Test
  void convertsNullPagesToEmptyOnesAndDropsNullItems() {
    // A null page is expected to become an empty page with a null next page. A null trigger page
    // also gets a poll whose two watermarks are null.
    assertEquals(new Page<>(List.of(), null), ConverterUtil.convertToApiPage(null));
    assertEquals(new Page<>(List.of(), null), ConverterUtil.convertToApiValueProviderPage(null));
    assertEquals(new TriggerPage(List.of(), null, new NextPoll(null, null)), ConverterUtil.convertToApiTriggerPage(null));
    // Arrays.asList is used because List.of rejects null elements. The null item is expected to be
    // dropped, and Optional.of("n") becomes the plain next page "n".
    List<String> items = Arrays.asList(null, "a");
    assertEquals(new Page<>(List.of("a"), "n"),
                 ConverterUtil.convertToApiPage(new com.mulesoft.connectivity.linkweave.api.model.Page<>(items, Optional.of("n"))));
    assertEquals(new Page<>(List.of(new ProvidedValue("v", "l", Map.of())), null),
                 ConverterUtil.convertToApiValueProviderPage(new com.mulesoft.connectivity.linkweave.api.model.Page<>(
                     Arrays.asList(null, new com.mulesoft.connectivity.linkweave.api.model.provider.ProvidedValue("v", "l", Map.of())),
                     Optional.empty())));
  }

  @Test
  void keepsOneInterpreterPerConfiguration() {
    // The client source returns null for any configuration. That suffices because this test sends
    // no request and only compares interpreter identities.
    ModelInterpreterProvider provider = new ModelInterpreterProvider(new DataWeaveScriptingEngine(configuration -> null));
    assertSame(provider.getModelInterpreter(CONFIGURATION), provider.getModelInterpreter(CONFIGURATION));
    // A second configuration instance is expected to get its own interpreter.
    assertNotSame(provider.getModelInterpreter(CONFIGURATION), provider.getModelInterpreter(new ServiceConfiguration()));
  }
}
