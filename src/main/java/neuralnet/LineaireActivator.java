/*
 * Identity activation: the output equals the input and the derivative is always 1.
 */
package neuralnet;

public class LineaireActivator implements Activator {
    public double getY(double x) {return x;}
    public double getYPrime( double x) {return 1;}
}
