/*
 * Activation function contract: the value getY and the derivative getYPrime at input x.
 */
package neuralnet;

import java.io.Serializable;

public interface Activator extends Serializable {
    public double getY( double x);
    public double getYPrime( double x);
}
