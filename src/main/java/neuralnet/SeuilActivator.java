/*
 * Step activation giving 1 for positive input, else -1.
 */
package neuralnet;

/**
 * A threshold function.
 */
public class SeuilActivator implements Activator {
	public double getY(double input) {
		int threshold = 0;
		return ((input > threshold) ? 1. : -1.);
	}

	public double getYPrime(double input) {
		// Always zero, so Neuron.updateError yields zero error here.
		return 0.;
	}
}
