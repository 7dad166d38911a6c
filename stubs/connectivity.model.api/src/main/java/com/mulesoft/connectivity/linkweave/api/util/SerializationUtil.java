/** Stand-in for the interpreter's watermark serialization: Java serialization as Base64 text. */
package com.mulesoft.connectivity.linkweave.api.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

public class SerializationUtil {

  public String serializeObject(Object object) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(object);
    } catch (IOException e) {
      // In this stub a value that is not Serializable fails here, wrapped as
      // IllegalArgumentException.
      throw new IllegalArgumentException(e);
    }
    return Base64.getEncoder().encodeToString(bytes.toByteArray());
  }

  public Object deserializeObject(Object object) {
    byte[] bytes = Base64.getDecoder().decode(object.toString());
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
      return in.readObject();
    } catch (IOException | ClassNotFoundException e) {
      throw new IllegalArgumentException(e);
    }
  }
}
