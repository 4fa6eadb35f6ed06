// Stand-in for TensorFlow Lite's native runtime (the InterpreterFactoryImpl that InterpreterApi.create looks up): builds a StandInInterpreter for each model.
package org.tensorflow.lite;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import org.tensorflow.lite.nnapi.NnApiDelegate;

final class InterpreterFactoryImpl implements InterpreterFactoryApi {

  InterpreterFactoryImpl() {}

  @Override
  public InterpreterApi create(File modelFile, InterpreterApi.Options options) {
    try {
      byte[] bytes = Files.readAllBytes(modelFile.toPath());
      ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
      buffer.put(bytes).rewind();
      return create(buffer, options);
    } catch (IOException e) {
      throw new IllegalArgumentException("Cannot read model " + modelFile, e);
    }
  }

  @Override
  public InterpreterApi create(ByteBuffer byteBuffer, InterpreterApi.Options options) {
    // The options, such as thread count and delegates, are ignored here; TensorFlow Lite applies
    // them to the interpreter it builds.
    return new StandInInterpreter(byteBuffer);
  }

  @Override
  public String runtimeVersion() {
    return "stand-in";
  }

  @Override
  public String schemaVersion() {
    return "3";
  }

  @Override
  public NnApiDelegate.PrivateInterface createNnApiDelegateImpl(NnApiDelegate.Options options) {
    throw new UnsupportedOperationException("NNAPI is not available to the stand-in runtime");
  }
}
