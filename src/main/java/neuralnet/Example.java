package neuralnet;

import java.io.Serializable;

/**
 * One line of an examples or test file: the values given to the input layer and the values of the
 * output layer. A test line has no outputs until NeuralNetwork.test sets the network's own.
 */
public class Example implements Serializable {
    protected double[] inputs;
    protected double[] outputs;

    public Example( double[] inputs, double[] outputs) {
        this.inputs=inputs;
        this.outputs=outputs;
    }

    public double[] getInputs() {return inputs;}
    public double[] getOutputs() {return outputs;}
    public void setOutputs( double[] outputs) {this.outputs=outputs;}
}
