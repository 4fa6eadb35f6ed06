// Writes a TensorFlow Lite model file that declares float32 input and output tensors and holds no
// operators or weights: what the app's model wrappers load, and what the stand-in runtime in
// stubs/org/tensorflow/lite reads the tensors from. The model files in src/main/assets were made
// with it:
//   java -cp flatbuffers-java-23.5.26.jar:tensorflow-lite-metadata-0.4.4.jar tools/TfliteModel.java \
//     src/main/assets/style_predict.tflite style_image=1x256x256x3 -- style_bottleneck=1x1x1x100
import com.google.flatbuffers.FlatBufferBuilder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.tensorflow.lite.schema.BufferT;
import org.tensorflow.lite.schema.Model;
import org.tensorflow.lite.schema.ModelT;
import org.tensorflow.lite.schema.SubGraphT;
import org.tensorflow.lite.schema.TensorT;
import org.tensorflow.lite.schema.TensorType;

public class TfliteModel {
  public static void main(String[] args) throws Exception {
    List<TensorT> tensors = new ArrayList<>();
    List<Integer> inputs = new ArrayList<>();
    List<Integer> outputs = new ArrayList<>();
    boolean output = false;
    for (String arg : Arrays.asList(args).subList(1, args.length)) {
      if (arg.equals("--")) {
        output = true;
        continue;
      }
      String[] nameShape = arg.split("=");
      TensorT tensor = new TensorT();
      tensor.setName(nameShape[0]);
      tensor.setShape(Arrays.stream(nameShape[1].split("x")).mapToInt(Integer::parseInt).toArray());
      tensor.setType(TensorType.FLOAT32);
      tensor.setBuffer(0);
      (output ? outputs : inputs).add(tensors.size());
      tensors.add(tensor);
    }
    SubGraphT graph = new SubGraphT();
    graph.setTensors(tensors.toArray(new TensorT[0]));
    graph.setInputs(inputs.stream().mapToInt(Integer::intValue).toArray());
    graph.setOutputs(outputs.stream().mapToInt(Integer::intValue).toArray());
    graph.setName("main");
    ModelT model = new ModelT();
    model.setVersion(3);
    model.setSubgraphs(new SubGraphT[] {graph});
    model.setBuffers(new BufferT[] {new BufferT()});
    model.setDescription("Tensors only: no operators, no weights");
    FlatBufferBuilder builder = new FlatBufferBuilder(1024);
    builder.finish(Model.pack(builder, model), "TFL3");
    ByteBuffer data = builder.dataBuffer();
    byte[] bytes = new byte[data.remaining()];
    data.get(bytes);
    Files.write(Paths.get(args[0]), bytes);
  }
}
