/*
 * Multilayer network held as a Vector of layers, each of which is a Vector of Neuron objects;
 * layer 0 is the input layer and the last one is the output layer. Each connection is a Link kept
 * in its parent's forward list and in its child's backward list, and addLink and delLink always
 * update both lists. Examples and tests are read from delimited text files. train repeats
 * propagate, backPropagate and a weight update until an error threshold or the epoch limit is
 * reached. The whole object is saved and loaded as gzip-compressed Java serialization.
 */
package neuralnet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NeuralNetwork implements Serializable {
    protected Vector layers;
    /**
     * Separator for the example and test files, read each time setExamples or setTests tokenizes a
     * line.
     */
    protected String delimiter=";";
    /**
     * Training examples carry inputs and target outputs; test entries carry only inputs until test
     * fills in their outputs.
     */
    protected Vector examples;
    protected Vector tests;
    
    /**
     * train reads the first two constants through trainMode and the last two through
     * thresholdMode.
     */
    public static final int TRAIN_STOCHASTIC_MODE=0;
    public static final int TRAIN_BATCH_MODE=1;
    public static final int THRESHOLD_MEAN_SQUARE=2;
    public static final int THRESHOLD_ABSOLUTE=3;
    protected int trainMode=TRAIN_STOCHASTIC_MODE;
    /**
     * Any value other than the two THRESHOLD constants passes neither stop test in train, so only
     * maxEpochs can end training.
     */
    protected int thresholdMode=THRESHOLD_MEAN_SQUARE;

    public NeuralNetwork() {
        layers=new Vector();
        examples=new Vector();
        tests=new Vector();
    }

    public void addNeuron( Neuron n, int layer) {((Vector) layers.get( layer)).add( n);}
    public void addNeuron( int layer) {addNeuron( new Neuron(), layer);}
    public void delNeuron( Neuron n) {
        Enumeration e;
        // iterate over copies, since delLink removes from the link vectors
        for( e=new Vector( n.getForwardLinks()).elements() ; e.hasMoreElements() ;) delLink( (Link) e.nextElement());
        for( e=new Vector( n.getBackwardLinks()).elements() ; e.hasMoreElements() ;) delLink( (Link) e.nextElement());
        // Removes the neuron from the first layer that holds it; a neuron that is in no layer is
        // only unlinked.
        for( int l=0 ; l<layers.size() ; l++) {
            Vector layer=(Vector) layers.get( l);
            if( layer.remove( n)) return;
        }
    }
    public void delNeuron( int layer, int neuron) {
        Vector v=(Vector) layers.get( layer);
        Neuron n=(Neuron) v.get( neuron);
        delNeuron( n);
    }


    /**
     * There is no duplicate check, so calling this twice for one pair makes two parallel links.
     * Links may also skip layers, as main shows.
     */
    public void addLink( Neuron p, Neuron c) {
        Link l=new Link( p, c);
        p.getForwardLinks().add( l);
        c.getBackwardLinks().add( l);
    }
    public void addLink( int lPLayer, int lPIndex, int lCLayer, int lCIndex) {
        Vector pLayer=(Vector) layers.get( lPLayer);
        Vector cLayer=(Vector) layers.get( lCLayer);
        Neuron p=(Neuron) pLayer.get( lPIndex);
        Neuron c=(Neuron) cLayer.get( lCIndex);
        addLink( p, c);
    }
    
    public void delLink( Link l) {
        // Deleting the same link a second time throws NullPointerException in toString here,
        // because its ends are then null.
        System.out.println( l+" deleted");
        Neuron p=l.getParent();
        Neuron c=l.getChild();
        p.getForwardLinks().remove( l);
        c.getBackwardLinks().remove( l);
        l.setParent( null);
        l.setChild( null);        
    }
    
    /**
     * Empties every neuron's link lists without printing or nulling the link ends, so the removed
     * links still reference their neurons.
     */
    public void delLinks() {
        for( int l=0 ; l<layers.size() ; l++) {
            Vector layer=(Vector) layers.get( l);
            for( int ne=0 ; ne<layer.size() ; ne++) {
                ((Neuron)( layer.get( ne))).getForwardLinks().clear();
                ((Neuron)( layer.get( ne))).getBackwardLinks().clear();
            }
        }
    }


    public void addLayer() {layers.add( new Vector());}
    /**
     * Deletes each neuron together with its links, then removes the layer; later layers shift down
     * one index.
     */
    public void delLayer( int layerIndex) {
        Vector layer=(Vector) layers.get( layerIndex);
        // iterate over a copy, since delNeuron removes from the layer
        Vector neurons=new Vector( layer);
        for( int i=0 ; i<neurons.size() ; i++)
            delNeuron( (Neuron) neurons.get( i));
        layers.remove( layerIndex);
    }
    /**
     * Later layers shift up one index. For example, two layers followed by insertLayer(1) give
     * three layers, with the new empty one in the middle.
     */
    public void insertLayer( int layerIndex) {layers.insertElementAt( new Vector(), layerIndex);}


    /**
     * Connect each Neuron to each Neuron of the next layer
     */
    public void connectAll() {
        // All links are removed first, including hand-made ones. The new links get random weights
        // and the default learning rate, so an earlier setLearningRates is lost.
        delLinks();
        for( int l=0 ; layers.size()>1 && l<layers.size()-1 ; l++) {
            Vector pLayer=(Vector) layers.get( l);
            Vector cLayer=(Vector) layers.get( l+1);
            for( int pNe=0 ; pNe<pLayer.size() ; pNe++) {
                for( int cNe=0 ; cNe<cLayer.size() ; cNe++) {
                    // Each adjacent pair of layers gets size(l) times size(l+1) links; for
                    // example, a 2-2-1 network gets 4 + 2 = 6.
                    addLink( l, pNe, l+1, cNe);
                }
            }
        }
    }


    /**
     * Propagates inputs from the first to the last layers of the NeuralNetwork
     * @param inputs inputs array
     */
    public void propagate( double[] inputs) {
        Vector fl=(Vector) layers.get( 0);
        // Input neurons take the raw values as their output. inputs needs at least as many entries
        // as layer 0 has neurons, and extra entries are ignored.
        for( int i=0 ; i<fl.size() ; i++) {
            ((Neuron) fl.get( i)).setOutput( inputs[i]);
        }
        // Layers are refreshed in ascending index order, the same direction in which links run in
        // connectAll and main.
        for( int l=1 ; l<layers.size() ; l++) {
            Vector layer=((Vector) layers.get( l));
            for( int j=0 ; j<layer.size()  ; j++) {
                ((Neuron) layer.get( j)).updateInput();
                ((Neuron) layer.get( j)).updateOutput();
            }
        }
    }


    /**
     * Compares the outputs layer vector with a given array of outputs,
     * then back propagates the errors from the last layer down to the first hidden layer of the NeuralNetwork
     * @param correctOutputs correct outputs array to which output layer should compare
     */
    public void backPropagate( double[] correctOutputs) {
        Vector ll=(Vector) layers.get( layers.size()-1);
        for( int i=0 ; i<ll.size() ; i++) {
    		Neuron n=((Neuron)( ll.get( i)));
            // Output error is the derivative at the neuron's input times (target minus output).
            // With LineaireActivator, a target of 1 and an output of 0.4 give 0.6. This reads the
            // values left by the last propagate, so call propagate first with the same example.
            n.setError( n.getActivator().getYPrime( n.getInput())*( correctOutputs[i] - n.getOutput()));
        }
        // Hidden layers are processed from the one nearest the output down to layer 1; the input
        // layer gets no error.
        for( int l=layers.size()-2 ; l>0 ; l--) {
            Vector layer=((Vector) layers.get( l));
            for( int j=0 ; j<layer.size() ; j++) {
                ((Neuron)( layer.get( j))).updateError();
            }
        }
    }


    /**
     * Update all the weights of the NeuralNetwork
     */
    public void updateWeights() {
        // Each link made by addLink is in exactly one parent's forward list, so walking the
        // forward lists reaches every such link once.
        for( int l=0 ; l<layers.size() ; l++) {
            Vector layer=((Vector) layers.get( l));
            for( int ne=0 ; ne<layer.size() ; ne++) {
                Vector links=((Neuron)( layer.get( ne))).getForwardLinks();
                for( int li=0 ; li<links.size() ; li++)
                    ((Link)( links.get( li))).updateWeight();
            }
        }
    }


    /**
     * Batch mode: each link sums the change that the current example asks for or, with apply,
     * adds that sum to its weight.
     */
    public void batchWeights( boolean apply) {
        for( int l=0 ; l<layers.size() ; l++) {
            Vector layer=((Vector) layers.get( l));
            for( int ne=0 ; ne<layer.size() ; ne++) {
                Vector links=((Neuron)( layer.get( ne))).getForwardLinks();
                for( int li=0 ; li<links.size() ; li++)
                    ((Link)( links.get( li))).batchWeight( apply);
            }
        }
    }


    public String toString() {
        StringBuffer st=new StringBuffer();
        for( int l=0 ; l<layers.size() ; l++) {
            st.append( "Layer: "+l+"\n");
            Vector layer=(Vector) layers.get( l);
            for( int ne=0 ; ne<layer.size() ; ne++)
                st.append( layer.get( ne)+"\n");
        }
        return st.toString();
    }


    public Vector getLayers() {return layers;}
    /**
     * Both throw ArrayIndexOutOfBoundsException while no layer exists.
     */
    public Vector getInputLayer() {return (Vector) layers.get( 0);}
    public Vector getOutputLayer() {return (Vector) layers.get( layers.size()-1);}
    public Vector getLayer( int index) {return (Vector) layers.get( index);}


    /**
     * Loads from a given file path a serialized NeuralNetwork object
     * @param path file path
     * @return serialized NeuralNetwork object or null if it couldn't be loaded
     */
    public static NeuralNetwork load( String path) {
        ObjectInputStream oi;
        NeuralNetwork nn=null;
        // The file is closed on every path, also when its content is refused.
        try( FileInputStream fi=new FileInputStream( path)) {
            oi=new ObjectInputStream( new GZIPInputStream( fi));
            // Only classes in neuralnet and its subpackages, java.util and java.lang are accepted.
            // Any other class is rejected before it is built, and the failure ends in the catch
            // below, which returns null.
            oi.setObjectInputFilter( ObjectInputFilter.Config.createFilter( "neuralnet.**;java.util.*;java.lang.*;!*"));
            // A file holding any other type fails this cast and also yields null.
            nn=(NeuralNetwork) oi.readObject();
            oi.close();
        } catch( Exception e) {
            System.out.println( e);
        }
        return nn;
    }


    /**
     * Saves a serialized NeuralNetwork file with a given path
     * @param path file path
     * @return true if the file has been written
     */
    public boolean save( String path) {
        ObjectOutputStream o;
        try( FileOutputStream fo=new FileOutputStream( path)) {
            // Writes the whole object graph, including the examples and tests.
            o=new ObjectOutputStream( new GZIPOutputStream( fo));
            o.writeObject( this);
            o.flush();
            // close writes the gzip trailer; without it, load could not read the file back.
            o.close();
        } catch( Exception e) {
            System.out.println( e);
            // Any I/O failure is printed and reported as false.
            return false;
        }
        return true;
    }


    /**
     * Sets one rate on every link reached through the forward lists; links made later start at
     * DEFAULT_LEARNING_RATE.
     */
    public void setLearningRates( double learningRate) {
        for( int l=0 ; l<layers.size() ; l++) {
            Vector layer=((Vector) layers.get( l));
            for( int ne=0 ; ne<layer.size() ; ne++) {
                Vector links=((Neuron)( layer.get( ne))).getForwardLinks();
                for( int li=0 ; li<links.size() ; li++)
                    ((Link)( links.get( li))).setLearningRate( learningRate);
            }
        }
    }


    /**
     * The argument is the bound passed to Link.resetWeight; for example, 0.5 gives magnitudes in
     * [0.3, 0.5).
     */
    public void resetWeights( double entre0et1) {
        for( int l=0 ; l<layers.size() ; l++) {
            Vector layer=((Vector) layers.get( l));
            for( int ne=0 ; ne<layer.size() ; ne++) {
                Vector links=((Neuron)( layer.get( ne))).getForwardLinks();
                for( int li=0 ; li<links.size() ; li++)
                    ((Link)( links.get( li))).resetWeight( entre0et1);
            }
        }
    }


    /**
     * Returns the number of epochs run. In stochastic mode an epoch is one randomly chosen
     * example; any other trainMode runs every example, summing each link's change, then adds the
     * sums to the weights once.
     */
    public int train( int maxEpochs, double threshold) {
    	System.out.println( thresholdMode);
        int epochs=0;
        // ex is the example index during training and, in the stop test, the count of output
        // values that are off by more than threshold.
        int ex=0;
        boolean proceed=true;
        Vector o=getOutputLayer();
        double thr2=0;
        while( proceed) {
            if( trainMode!=TRAIN_STOCHASTIC_MODE) {
                for( ex=0 ; ex<examples.size() ; ex++) {
                    Example e=(Example) examples.get( ex);
                    propagate( e.getInputs());
                    backPropagate( e.getOutputs());
                    // Sums each link's change for this example; the weights stay unchanged until
                    // the apply call after the loop.
                    batchWeights( false);
                }
                batchWeights( true);
            } else {
                // Picks a uniform index in [0, size). With an empty example set the index is 0 and
                // get throws.
                ex=(int) (Math.random()*examples.size());
                Example e=(Example) examples.get( ex);
                propagate( e.getInputs());
                backPropagate( e.getOutputs());
                updateWeights();
            }
            
            epochs++;
            // Only an exact match stops here, so a maxEpochs of 0 or less leaves the thresholds as
            // the only way to stop.
            if( epochs==maxEpochs) proceed=false;
            //threshold test
            ex=0;
            thr2=0;
            for( int i=0 ; i<examples.size() ; i++) {
                Example e=(Example) examples.get( i);
                propagate( e.getInputs());
                for( int j=0 ; j<o.size() ; j++) {
                    if( thresholdMode==THRESHOLD_ABSOLUTE) {
                        if( Math.abs( e.getOutputs()[j]-((Neuron)( o.get( j))).getOutput())>threshold)
                            ex++;
                    } else
                        thr2+=Math.pow( e.getOutputs()[j]-((Neuron)( o.get( j))).getOutput(), 2);
                }
            }
            // The squared error summed over all examples is divided by the output count only. For
            // example, 4 examples with 1 output, each off by 0.1, give 0.04, which is above a
            // threshold of 0.01.
            if( thresholdMode==THRESHOLD_MEAN_SQUARE)
                thr2/=getOutputLayer().size();
            if( thresholdMode==THRESHOLD_MEAN_SQUARE && thr2<=threshold) proceed=false;
            // Absolute mode stops only when every output of every example is within threshold.
            if( thresholdMode==THRESHOLD_ABSOLUTE && ex==0) proceed=false;
        }
        return epochs;
    }


    /**
     * Fills the stored test Example's outputs with the network's answer and returns that same
     * object; a second call overwrites those outputs.
     */
    public Example test( int index) {
        Vector out=getOutputLayer();
        Example e=(Example) tests.get( index);
        propagate( e.getInputs());
        double[] res=new double[out.size()];
        for( int i=0 ; i<out.size() ; i++)
            res[i]=((Neuron)( out.get( i))).getOutput();
        e.setOutputs( res);
        return e;
    }


    public int setTests( String path) {
        // Previous tests are dropped even if the file can't be read.
        tests=new Vector();
        int e=0;
        try( BufferedReader bi=new BufferedReader( new FileReader( new File( path)))) {
            String line;
            int ni=getInputLayer().size();
            while( (line=bi.readLine())!=null) {
                double[] inputs=new double[ni];
                // StringTokenizer merges adjacent delimiters, so empty fields are skipped rather
                // than read; tokens beyond the input count are ignored.
                StringTokenizer st=new StringTokenizer( line, delimiter, false);
                for( int i=0 ; i<ni ; i++)
                    inputs[i]=Double.parseDouble( st.nextToken());
    
                tests.add( new Example( inputs, null));
                e++;
            }
        } catch( Exception e1) {
            // On a read or parse error, the lines already read are kept and the return value
            // counts them.
            e1.printStackTrace();
        }
        return e;
    }


    /**
     * Reads a set of examples from a given file and automatically fits with the NeuralNetwork architecture.
     * The file format is : <br>
     * in1;in2;in3...;out1;out2;... (delimiter is predefined as ';')<br>
     * in1;in2;in3...;out1;out2;...<br>
     * ... etc ...
     * 
     * @param path file path
     * @return true if the file has been imported
     */
    public boolean setExamples( String path) {
        // Clears the current set, which may be a Vector handed to setExamples(Vector). On failure,
        // the lines read before the bad one remain.
        examples.clear();
        try( BufferedReader bi=new BufferedReader( new FileReader( new File( path)))) {
            String line;
            int ni=getInputLayer().size();
            int no=getOutputLayer().size();
            while( (line=bi.readLine())!=null) {
                double[] inputs=new double[ni];
                double[] outputs=new double[no];
                StringTokenizer st=new StringTokenizer( line, delimiter, false);
                for( int i=0 ; i<ni ; i++) {
                    inputs[i]=Double.parseDouble( st.nextToken());
                }
                for( int i=0 ; i<no ; i++) {
                    outputs[i]=Double.parseDouble( st.nextToken());
                }
                examples.add( new Example( inputs, outputs));
            }

        } catch( Exception e) {
            System.out.println( e);
            return false;
        }
        return true;
    }


    /**
     * Sets the Examples set vector
     * @param examples Vector of Example objects
     */
    public void setExamples( Vector examples) {this.examples = examples;}

    public String getDelimiter() {return delimiter;}
    public void setDelimiter(String delimiter) {this.delimiter = delimiter;}
    public int getTrainMode() {return trainMode;}
    /**
     * train treats any value other than TRAIN_STOCHASTIC_MODE as batch mode.
     */
    public void setTrainMode(int trainMode) {this.trainMode = trainMode;}
    public static void main( String[] args) {

        // Builds a 2-2-1 network whose output neuron also links directly to both inputs. It trains
        // from a fixed example file for up to 100000 epochs or until the mean square error reaches
        // 0.01, then prints the output for the four 0/1 input pairs.
        NeuralNetwork nn=new NeuralNetwork();
        nn.addLayer();
        nn.addLayer();
        // Inserted at index 1, so the hidden layer sits between the two appended layers.
        nn.insertLayer( 1);


        nn.addNeuron( new Neuron(), 0);
        nn.addNeuron( new Neuron(), 0);
        nn.addNeuron( new Neuron(), 1);
        nn.addNeuron( new Neuron(), 1);
        nn.addNeuron( new Neuron(), 2);
        nn.addLink( 0, 0, 1, 0);
        nn.addLink( 0, 0, 1, 1);
        nn.addLink( 0, 1, 1, 1);
        nn.addLink( 0, 1, 1, 0);
        nn.addLink( 1, 0, 2, 0);
        nn.addLink( 1, 1, 2, 0);
        nn.addLink( 0, 0, 2, 0);
        nn.addLink( 0, 1, 2, 0);


        System.out.println( nn);

        nn.setExamples( "D:/_Coding/Java/NeuralNetwork/neuralnet/test.txt");

        nn.setLearningRates( Link.DEFAULT_LEARNING_RATE);
        // setLearningRates and resetWeights only touch existing links, so both are called after
        // the links are added.
        nn.resetWeights( 0.5);

        System.out.println( nn.train( 100000, 0.01));

        System.out.println( nn);

        nn.propagate( new double[] {0,0});
        System.out.println(((Neuron) nn.getOutputLayer().get( 0)).getOutput());
        nn.propagate( new double[] {0,1});
        System.out.println(((Neuron) nn.getOutputLayer().get( 0)).getOutput());
        nn.propagate( new double[] {1,0});
        System.out.println(((Neuron) nn.getOutputLayer().get( 0)).getOutput());
        nn.propagate( new double[] {1,1});
        System.out.println(((Neuron) nn.getOutputLayer().get( 0)).getOutput());

    }
    public int getThresholdMode() {
        return thresholdMode;
    }
    public void setThresholdMode(int thresholdMode) {
        this.thresholdMode = thresholdMode;
    }
}
