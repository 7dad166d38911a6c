/**
 * Stand-in for the Mule runtime's service host: loads the service provider with ServiceLoader, injects the HTTP
 * service, calls the service method named by the first argument with the rest, and prints the result.
 */
package org.mule.runtime.service;

import com.mulesoft.connectivity.mule.api.MuleConnectivityService;
import com.mulesoft.connectivity.mule.api.ServiceConfiguration;
import com.mulesoft.connectivity.mule.api.trigger.NextData;
import com.mulesoft.connectivity.mule.api.trigger.NextPoll;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;

import javax.inject.Inject;

import org.mule.runtime.api.service.ServiceProvider;
import org.mule.runtime.http.api.JdkHttpService;

public class ServiceHost {

  public static void main(String[] args) throws Exception {
    ServiceProvider provider = ServiceLoader.load(ServiceProvider.class).findFirst().orElseThrow();
    for (Field field : provider.getClass().getDeclaredFields()) {
      if (field.isAnnotationPresent(Inject.class)) {
        field.setAccessible(true);
        // Every field marked with Inject gets the HTTP service, whatever its declared type,
        // whereas the Mule runtime injects each field with the service that matches its type.
        field.set(provider, new JdkHttpService());
      }
    }
    Object service = provider.getServiceDefinition().getService();
    Method method = Arrays.stream(MuleConnectivityService.class.getMethods())
        .filter(candidate -> candidate.getName().equals(args[0])).findFirst().orElseThrow();
    ServiceConfiguration configuration = new ServiceConfiguration();
    Class<?>[] types = method.getParameterTypes();
    Object[] parameters = new Object[types.length];
    for (int i = 0, next = 1; i < types.length; i++) {
      parameters[i] = types[i] == ServiceConfiguration.class ? configuration : convert(args[next++], types[i]);
    }
    System.out.println(method.invoke(service, parameters));
  }

  /** {@code k=v,k=v} is a map, {@code greatest,latest[,nextPage]} next data; else the text. */
  private static Object convert(String arg, Class<?> type) {
    if (type == boolean.class) {
      return Boolean.valueOf(arg);
    }
    if (type == NextData.class) {
      String[] parts = arg.split(",");
      return new NextData(new NextPoll(parts[0], parts[1]), parts.length > 2 ? parts[2] : null);
    }
    if (type == Map.class || arg.matches("\\w+=[^=].*")) {
      Map<String, Object> map = new LinkedHashMap<>();
      for (String pair : arg.split(",")) {
        String[] entry = pair.split("=", 2);
        if (entry.length == 2) {
          map.put(entry[0], entry[1]);
        }
      }
      return map;
    }
    return arg;
  }
}
