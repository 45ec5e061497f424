/*
 * Tests the engine without a window. Small chains with one neuron per layer are built with
 * connectAll, then given weights and inputs, and the exact values are traced through propagation,
 * error and update. They also check one batch epoch, refusals of load, and the reading of examples
 * and tests files.
 */
package neuralnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The engine's rules that training, testing and opening a file rest on.
 */
public class NeuralNetworkTest {
    @Rule
    public TemporaryFolder dossier = new TemporaryFolder();

    /** A chain of one neuron a layer, the given activators, links weighted w. */
    private NeuralNetwork chaine( Activator[] activators, double[] w) {
        // Layer l is added and then given its neuron at index l, so that connectAll can link each
        // layer to the next.
        NeuralNetwork nn=new NeuralNetwork();
        for( int l=0 ; l<activators.length ; l++) {
            nn.addLayer();
            nn.addNeuron( new Neuron( activators[l]), l);
        }
        nn.connectAll();
        // w[l] sets the link leaving layer l, so w has one entry fewer than activators.
        for( int l=0 ; l<w.length ; l++)
            lien( nn, l).setWeight( w[l]);
        return nn;
    }

    private Link lien( NeuralNetwork nn, int layer) {
        return (Link) ((Neuron) nn.getLayer( layer).get( 0)).getForwardLinks().get( 0);
    }

    private Neuron neurone( NeuralNetwork nn, int layer) {
        return (Neuron) nn.getLayer( layer).get( 0);
    }

    private String fichier( String texte) throws Exception {
        File f=dossier.newFile();
        Files.writeString( f.toPath(), texte);
        return f.getPath();
    }

    @Test
    public void propagateBackPropagateAndUpdateWeights() {
        NeuralNetwork nn=chaine( new Activator[] {new SigmoidActivator(), new SigmoidActivator(), new LineaireActivator()},
                new double[] {0.5, 2});
        nn.propagate( new double[] {1});
        // The input neuron passes 1 on, so 0.5 is the net input and sigmoid(0.5) = 0.622459; the
        // linear output gives 2 × 0.622459 = 1.244919.
        assertEquals( 0.622459, neurone( nn, 1).getOutput(), 1e-6);
        assertEquals( 1.244919, neurone( nn, 2).getOutput(), 1e-6);
        nn.backPropagate( new double[] {2});
        assertEquals( 0.755081, neurone( nn, 2).getError(), 1e-6);
        // The output error is 2 − 1.244919 = 0.755081, and the hidden error is 0.755081 × 2 ×
        // 0.622459 × (1 − 0.622459) = 0.354894.
        assertEquals( 0.354894, neurone( nn, 1).getError(), 1e-6);
        nn.updateWeights();
        assertEquals( 0.748426, lien( nn, 0).getWeight(), 1e-6);
        // Both updates match a rate of 0.7: 0.5 + 0.7 × 0.354894 × 1 = 0.748426, and 2 + 0.7 ×
        // 0.755081 × 0.622459 = 2.329005.
        assertEquals( 2.329005, lien( nn, 1).getWeight(), 1e-6);
    }

    @Test
    public void batchEpochAddsEveryExampleChangeAndStopsOnTheEpochCount() {
        NeuralNetwork nn=chaine( new Activator[] {new LineaireActivator(), new LineaireActivator()}, new double[] {0.5});
        lien( nn, 0).setLearningRate( 0.1);
        Vector examples=new Vector();
        examples.add( new Example( new double[] {1}, new double[] {2}));
        examples.add( new Example( new double[] {2}, new double[] {3}));
        nn.setExamples( examples);
        nn.setTrainMode( NeuralNetwork.TRAIN_BATCH_MODE);
        // With at most one epoch and a threshold of 0, train stops on the epoch count and returns
        // 1.
        assertEquals( 1, nn.train( 1, 0));
        // 0.5 + 0.1*1*(2-0.5) + 0.1*2*(3-1.0), both errors taken before the change
        assertEquals( 1.05, lien( nn, 0).getWeight(), 1e-9);
    }

    @Test
    public void loadRefusesOtherClassesAndMissingFiles() throws Exception {
        NeuralNetwork nn=chaine( new Activator[] {new SigmoidActivator(), new SigmoidActivator()}, new double[] {1});
        Vector examples=new Vector();
        examples.add( new File( "autre"));
        nn.setExamples( examples);
        String path=dossier.newFile().getPath();
        // The examples hold a java.io.File, and load returns null for that file just as it does
        // for a path that does not exist.
        nn.save( path);
        assertNull( NeuralNetwork.load( path));
        assertNull( NeuralNetwork.load( path+".absent"));
    }

    @Test
    public void examplesAndTestsFiles() throws Exception {
        NeuralNetwork nn=chaine( new Activator[] {new SigmoidActivator(), new SigmoidActivator()}, new double[] {1});
        // A second input neuron means each examples line needs three values and each tests line
        // two.
        nn.addNeuron( new Neuron(), 0);
        // The second line lacks its target, so setExamples returns false.
        assertFalse( nn.setExamples( fichier( "0;1;1\n1;1\n")));
        // a line that does not parse ends the reading, the lines before it stay
        assertEquals( 2, nn.setTests( fichier( "0;1\n1;1\nx;1\n0;0\n")));
        assertEquals( 1, nn.test( 1).getInputs()[0], 0);
    }
}
