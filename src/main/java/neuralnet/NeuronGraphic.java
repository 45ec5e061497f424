package neuralnet;

/**
 * A graphical representation of a neuron.
 * Its propreties are the same as a neuron plus its coordinates
 * on the gui panel.
 */
public class NeuronGraphic extends Neuron{
	
	public int x;
	public int y;
	
	/**
	 * Creates a new graphical neuron at the position x,y.
	 *
	 */
	public NeuronGraphic(int x, int y){
		// Gets the default sigmoid activator through Neuron's no-argument constructor.
		this.x=x;
		this.y=y;
	}
}
