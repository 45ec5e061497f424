package neuralnet;

/**
 * A sigmoid function.
 */
public class SigmoidActivator implements Activator {
	/**
	 * Creates a new instance of this class with the "lambda" param = DEFAULT_K.
	 *
	 */
	public SigmoidActivator() {
		this(DEFAULT_K);
	}

	/**
	 * Creates a new instance of this class with the specified lambda factor.
	 * @param k  the "lambda" factor of this activator
	 */
	public SigmoidActivator(double k) {
		this.k = k;
	}

	public double getY(double input) {
		// Output lies between 0 and 1; with k = 1, an input of 0 gives 0.5.
		return 1. / (1. + Math.exp(-k * input));
	}

	public double getYPrime(double input) {
		double y = getY(input);
		// Slope of the sigmoid: with k = 1 and input 0, y = 0.5 gives 0.25, the largest value.
		return k * y * (1 - y);
	}

	/**
	 * Sets the lambda factor.
	 * The lambda factor is an index of the steepness of the sigmoid curve that 
	 * controls the degree to which values far from the curve mid point tend to
	 * 0 or 1.
	 * If the lambda factor is equal to 1 then we are speaking just as DEFAULT_K.
	 *
	 * @param k  the new factor
	 */
	public void setK(double k) {
		this.k = k;
	}

	/**
	 * Accesses the lambda factor for this activator. 
	 */
	public double getK() {
		return k;
	}

	/**
	 *
	 * The sigmoid factor.
	 */
	protected double k;

	/**
	 * The default sigmoid parameter == 1.0
	 */
	public static final double DEFAULT_K = 1.0;
}
