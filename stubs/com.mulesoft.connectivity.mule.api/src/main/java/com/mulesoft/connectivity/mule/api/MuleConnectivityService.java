/** Stand-in for the connectivity service contract: the methods the service implements. */
package com.mulesoft.connectivity.mule.api;

import com.mulesoft.connectivity.mule.api.operation.OperationResult;
import com.mulesoft.connectivity.mule.api.trigger.NextData;
import com.mulesoft.connectivity.mule.api.trigger.TriggerPage;
import com.mulesoft.connectivity.mule.api.valueprovider.ProvidedValue;

import java.io.Serializable;
import java.util.Map;

import org.mule.runtime.api.connection.ConnectionValidationResult;
import org.mule.runtime.api.service.Service;

public interface MuleConnectivityService extends Service {

  ConnectionValidationResult testConnectivity(String testConnectionModelReference, String connectionProviderModelReference,
      Map<String, Object> connectionInfo, ServiceConfiguration serviceConfiguration);

  OperationResult<Object> executeOperation(String connectionProviderModelReference, Map<String, Object> connectionInfo,
      String operationModelReference, Map<String, Object> parameters, boolean isPaginated,
      ServiceConfiguration serviceConfiguration);

  OperationResult<Object> executeOperationNextPage(String connectionProviderModelReference, Map<String, Object> connectionInfo,
      String operationModelReference, Object nextPageData, ServiceConfiguration serviceConfiguration);

  OperationResult<Page<ProvidedValue>> executeValueProvider(String connectionProviderModelReference,
      Map<String, Object> connectionInfo, String valueProviderModelReference,
      Map<String, Object> parameters, boolean isPaginated, ServiceConfiguration serviceConfiguration);

  OperationResult<Page<ProvidedValue>> executeValueProviderNextPage(String connectionProviderModelReference, Object connectionInfo,
      String valueProviderModelReference, Object nextPageData, ServiceConfiguration serviceConfiguration);

  OperationResult<TriggerPage> executeTrigger(String connectionProviderModelReference, Map<String, Object> connectionInfo,
      String triggerModelReference, Object watermark, Map<String, Object> parameters,
      ServiceConfiguration serviceConfiguration);

  OperationResult<TriggerPage> executeTriggerNextPage(String connectionProviderModelReference, Map<String, Object> connectionInfo,
      String triggerModelReference, NextData nextData, ServiceConfiguration serviceConfiguration);

  int executeTriggerCompareWatermark(String triggerModelReference, Object firstWatermark, Object secondWatermark,
      ServiceConfiguration serviceConfiguration);

  Serializable getInitialWatermark(String connectionProviderModelReference, Map<String, Object> connectionInfo,
      String triggerModelReference, Map<String, Object> parameters, ServiceConfiguration serviceConfiguration);

  String serializeWatermarkObject(Object object, ServiceConfiguration serviceConfiguration);

  Object deserializeWatermarkObject(Object object, ServiceConfiguration serviceConfiguration);
}
