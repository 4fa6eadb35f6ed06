// Stand-in for a tensor of TensorFlow Lite's native runtime: shape and type as the model file declares them.
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class StandInTensor implements Tensor {
  private final int index;
  private final DataType dataType;
  private int[] shape;

  StandInTensor(int index, DataType dataType, int[] shape) {
    this.index = index;
    this.dataType = dataType;
    this.shape = shape.clone();
  }

  void resize(int[] newShape) {
    shape = newShape.clone();
  }

  @Override
  public DataType dataType() {
    return dataType;
  }

  @Override
  public int numDimensions() {
    return shape.length;
  }

  @Override
  public int numBytes() {
    return numElements() * dataType.byteSize();
  }

  @Override
  public int numElements() {
    int n = 1;
    for (int d : shape) {
      n *= d;
    }
    return n;
  }

  @Override
  public int[] shape() {
    return shape.clone();
  }

  @Override
  public int[] shapeSignature() {
    return shape.clone();
  }

  @Override
  public int index() {
    return index;
  }

  @Override
  public String name() {
    return "tensor" + index;
  }

  @Override
  public QuantizationParams quantizationParams() {
    // Fixed at 0 and 0; TensorFlow Lite reads these from the model.
    return new QuantizationParams(0f, 0);
  }

  @Override
  public ByteBuffer asReadOnlyBuffer() {
    // A new zeroed buffer, not a view of the tensor's data.
    return ByteBuffer.allocateDirect(numBytes()).order(ByteOrder.nativeOrder()).asReadOnlyBuffer();
  }
}
