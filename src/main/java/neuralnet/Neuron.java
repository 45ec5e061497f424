package neuralnet;

import java.io.Serializable;
import java.util.Vector;

/**
 * 
 * A class representing a neuron.
 * Informations about the neuron are the input, the output, the error 
 * (see algorithm backpropagation for more details), the forwardlinks,
 * the backwardlinks, the activator.
 * 
 */
public class Neuron implements Serializable {
	// the weighted sum -> the excitation rate of the neuron
	protected double input;

	// the activation -> the output of the neuron
	protected double output;
	
	// the error -> used to make the algorithm Backpropagation
	protected double error;

  // forwardlinks: children links
	protected Vector forwardLinks;
	
	// backwardlinks: parents links
	protected Vector backwardLinks = new Vector();

	protected Activator activator;

	protected String name;

	/**
	 * Creates a new instance of this class with the default sigmoid activator.
	 *
	 */
	public Neuron() {
		// Sigmoid with DEFAULT_K, so the slope factor is 1.0.
		this(new SigmoidActivator());
	}

	/**
	 * Creates a new instance of this class with the specified activator.
	 * @param activator  the activator function of this neuron
	 */
	public Neuron(Activator activator) {
		forwardLinks = new Vector();
		this.activator = activator;
	}

	/**
	 * Accesses the forwardlinks vector of this neuron.
	 */
	public Vector getForwardLinks() {
		// Returns the live vector rather than a copy, so callers that add links change this
		// neuron.
		return forwardLinks;
	}

	/**
	 * Accesses the backwardlinks vector of this neuron.
	 */
	public Vector getBackwardLinks() {
		return backwardLinks;
	}

	/**
	 * Calculates the weighted sum that is fed to the activator function.
	 * The formula of this sum is a standard weighted sum, 
	 * with wi denoting the link weights and xi input values. 
	 * indegree is the size of the << backwardLinks >> vector
	 *
	 * @return  the input to the activator function.
	 */
	public double updateInput() {
		int indegree = backwardLinks.size();
		input = 0;
		for (int i = 0; i < indegree; i++) {
			Link x = (Link) backwardLinks.get(i);
			// Reads each parent's stored output, so every parent must run updateOutput before this
			// neuron runs updateInput. With no backward links the input stays 0.
			input += x.getWeight() * (x.getParent()).getOutput();
		}

		return input;
	}

	/**
	 * Calculates the v_j
	 *
	 * @return  the value after the activator function.
	 */
	public double updateOutput() {
		/**
		 * The activator function is calculated implicitly in the getY method
		 */
		output = activator.getY(input);

		return output;
	}

	/**
	 * Calculates the error_j (for backpropagation)
	 *
	 * @return  the error
	 */
	public double updateError() {
		int outdegree = forwardLinks.size();
		double sum = 0;
		for (int i = 0; i < outdegree; i++) {
			// Both link vectors are expected to hold only Link objects; anything else fails this
			// cast.
			Link x = (Link) forwardLinks.get(i);
			sum += x.getWeight() * (x.getChild()).getError();
		}
		// Uses the stored input and each child's stored error, so updateInput must have run and
		// children must be updated first, going backwards. A neuron without forward links always
		// gets 0 here, so an output neuron's error must be given through setError instead.
		error = activator.getYPrime(input) * sum;

		return error;
	}

	///////////////////////////////////////
	// Utilities
	///////////////////////////////////////

	/**
	 * Accesses the name of this neuron.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name of this neuron.
	 * @param name  the new name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Represents the neuron as a string.
	 */
	public String toString() {
		StringBuffer res = new StringBuffer();
		// A neuron that was never named prints as "null".
		res.append(name + "\n");
		res.append("\tinput=" + input + "\n");
		res.append("\toutput=" + output + "\n");
		res.append("\terror=" + error + "\n");
		res.append("\tbackwardlinks:\n");
		for (int i = 0; i < backwardLinks.size(); i++)
			res.append("\t\t" + backwardLinks.get(i) + "\n");
		res.append("\tforwardlinks:\n");
		for (int i = 0; i < forwardLinks.size(); i++)
			res.append("\t\t" + forwardLinks.get(i) + "\n");
		return res.toString();
	}

	/**
	 * Access to the error without calculate it.
	 * 
	 * @return the error
	 */
	public double getError () {
		return error;
	}
	
	/** 
	 * Set the error
	 * @param val
	 */
	public void setError (double val) {
		error = val;
	}
	
	/**
	 * Access to the activator
	 * 
	 * @return the activator
	 */
	public Activator getActivator () {
		return activator;
	}
	
	/** 
	* Set an activator
	* @param activator
	*/
	public void setActivator (Activator activator) {
		this.activator = activator;
	}
	
	/**
	 * Access to the weighted sum
	 * 
	 * @return the weighted sum
	 */
	public double getInput() {
		return input;
	}
	
	/**
	 * Set the weighted sum
	 * 
	 * @param input the weighted sum
	 */
	public void setInput (double input) {
		this.input = input;
	}
	
	/**
	 * Access to the output of the activator
	 * 
	 * @return the output
	 */
	public double getOutput() {
		return output;
	}
	/**
	 * Set the output
	 * 
	 * @param output
	 */
	public void setOutput (double output) {
		this.output = output;
	}
}
