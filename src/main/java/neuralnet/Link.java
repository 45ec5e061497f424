/*
 * Weighted connection from a parent neuron to a child neuron, trained by the delta rule. The
 * weight changes by learningRate times the parent's output times the child's error, either applied
 * at once or summed over a batch.
 */
package neuralnet;

import java.io.Serializable;

public class Link implements Serializable {
	public static final double DEFAULT_WEIGHT_BOUND = 1.0;
	public static final double DEFAULT_LEARNING_RATE = 0.70;
    protected Neuron parent;
    protected Neuron child;
    protected double weight;
    protected double learningRate = DEFAULT_LEARNING_RATE;
    // Batch mode: the changes asked by an epoch's examples are summed here, then added at once.
    protected double weightChange;

    public Link() {
        resetWeight();
    }
    public Link( Neuron parent, Neuron child) {
        // Runs the no-argument constructor first, so the weight is randomized before the ends are
        // set.
        this();
        this.parent=parent;
        this.child=child;
    }
    /**
     * The sign is random with equal odds and the magnitude lies between 0.3 and lim. For example,
     * lim 1 gives a weight in (-1,-0.3] or [0.3,1).
     */
    public double resetWeight( double lim) {
        if( Math.random()>=0.5) weight=Math.random()*( lim-0.3)+0.3;
        else weight=-( Math.random()*( lim-0.3)+0.3);
        return weight;
    }
    public double resetWeight() {return resetWeight( DEFAULT_WEIGHT_BOUND);}

    public void updateWeight() {
        // Needs both ends set; a link detached by NeuralNetwork.delLink has null ends and throws
        // here.
        weight+=learningRate*parent.getOutput()*child.getError();
    }
    public void batchWeight( boolean apply) {
        // Applying clears the sum, so the next epoch starts from zero.
        if( apply) {weight+=weightChange; weightChange=0;}
        else weightChange+=learningRate*parent.getOutput()*child.getError();
    }

    public Neuron getParent() {return parent;}
    public void setParent( Neuron parent) {this.parent=parent;}
    public Neuron getChild() {return child;}
    public void setChild( Neuron child) {this.child=child;}
    public double getWeight() {return weight;}
    public void setWeight( double weight) {this.weight=weight;}
    public double getLearningRate() {return learningRate;}
    public void setLearningRate( double learningRate) {this.learningRate=learningRate;}
    public String toString() {return parent.getName()+" >> "+child.getName()+" = "+weight+" learningRate:"+learningRate;}
}
