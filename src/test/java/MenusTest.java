/*
 * Checks the actions behind the menus of GUIWindows on a network drawn by clicks. Each action is
 * called either as a method of the window or through its menu item, and the result is read from
 * the panel's network. Files are written in a temporary folder that the JUnit rule removes. Modal
 * error messages are caught with Aide.dialogue.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import neuralnet.LineaireActivator;
import neuralnet.Link;
import neuralnet.NeuralNetwork;
import neuralnet.Neuron;

/**
 * Opening, saving, training and testing from the menus of GUIWindows, on a 2-3-1 network drawn
 * in its editor.
 */
public class MenusTest {
    @Rule
    public TemporaryFolder dossier = new TemporaryFolder();
    private GUIWindows gw;

    @Before
    public void ouvrir() throws Exception {
        gw = Aide.nouvelleFenetre();
    }

    @After
    public void fermer() throws Exception {
        Aide.fermerTout();
    }

    /**
     * bande reads the layer count on each call. Band 2 is the input layer while there are two
     * layers, but once the click in band 0 makes three it is the middle layer, so the last two
     * clicks bring that layer to three neurons and give a 2-3-1 network.
     */
    private NeuralNetwork dessiner(GUIWindows g) throws Exception {
        NeuronePanel p = g.neuronePanel;
        Aide.edt(() -> g.addNeu());
        Aide.clic(p, 100, Aide.bande(p, 2));
        Aide.clic(p, 100, Aide.bande(p, 0));
        Aide.clic(p, 100, Aide.bande(p, 2));
        Aide.clic(p, 100, Aide.bande(p, 2));
        // Links each layer fully to the next, so training and saving have every weight to work
        // with.
        Aide.edt(() -> g.addLinks());
        return p.getResNeur();
    }

    private String fichier(String texte) throws Exception {
        File f = dossier.newFile();
        Files.writeString(f.toPath(), texte);
        return f.getPath();
    }

    /**
     * Propagates the two inputs and reads the single output neuron, which gives the expected value
     * for the other checks.
     */
    private double sortie(NeuralNetwork nn, double a, double b) {
        nn.propagate(new double[] {a, b});
        return ((Neuron) nn.getOutputLayer().get(0)).getOutput();
    }

    @Test
    public void enregistrerPuisOuvrir() throws Exception {
        NeuralNetwork nn = dessiner(gw);
        ((Neuron) nn.getLayer(1).get(2)).setName("cache");
        ((Neuron) nn.getOutputLayer().get(0)).setActivator(new LineaireActivator());
        String path = dossier.newFile().getPath();
        gw.enregistrer(path);

        // A second window loads the file, so nothing can come from the first window's objects.
        GUIWindows autre = Aide.nouvelleFenetre();
        Aide.edt(() -> autre.ouvrir(path));
        NeuralNetwork ouvert = autre.neuronePanel.getResNeur();
        assertEquals(3, autre.neuronePanel.getResSize());
        for (int c = 0; c < 3; c++) {
            assertEquals(nn.getLayer(c).size(), ouvert.getLayer(c).size());
            for (int i = 0; i < nn.getLayer(c).size(); i++) {
                Vector liens = ((Neuron) nn.getLayer(c).get(i)).getForwardLinks();
                Vector ouverts = ((Neuron) ouvert.getLayer(c).get(i)).getForwardLinks();
                assertEquals(liens.size(), ouverts.size());
                for (int l = 0; l < liens.size(); l++)
                    assertEquals(((Link) liens.get(l)).getWeight(), ((Link) ouverts.get(l)).getWeight(), 0);
            }
        }
        assertEquals("cache", ((Neuron) ouvert.getLayer(1).get(2)).getName());
        assertTrue(((Neuron) ouvert.getOutputLayer().get(0)).getActivator() instanceof LineaireActivator);
        // The loaded link's child is the very neuron held in the loaded output layer, not a
        // separate copy.
        assertSame(ouvert.getLayer(2).get(0), ((Link) ((Neuron) ouvert.getLayer(1).get(0)).getForwardLinks().get(0)).getChild());
    }

    @Test
    public void unFichierQuiNEstPasUnReseauEstRefuse() throws Exception {
        NeuralNetwork nn = gw.neuronePanel.getResNeur();
        String path = fichier("pas un réseau");
        assertTrue(Aide.dialogue(() -> gw.ouvrir(path)).startsWith("Impossible d'ouvrir"));
        // After the refusal the panel still holds the same network object.
        assertSame(nn, gw.neuronePanel.getResNeur());
    }

    @Test
    public void apprentissageDansChaqueModeEtChaqueSeuil() throws Exception {
        // Each line is two inputs and one target, an OR table.
        String exemples = fichier("0;0;0\n0;1;1\n1;0;1\n1;1;1\n");
        for (String mode : new String[] {"Mode stochastique", "Mode batch"})
            for (String seuil : new String[] {"Seuil erreur quadratique", "Seuil erreur absolue"}) {
                // Each of the four mode and threshold pairs starts from a new window, so no
                // training carries over.
                Aide.fermerTout();
                gw = Aide.nouvelleFenetre();
                NeuralNetwork nn = dessiner(gw);
                Aide.menu(gw, "Apprentissage", mode);
                Aide.menu(gw, "Apprentissage", seuil);
                gw.chargerExemples(exemples);
                boolean absolu = seuil.endsWith("absolue");
                // A result under 50000 means training stopped on the threshold, 0.3 for the
                // absolute error and 0.1 for the mean-square one.
                assertTrue(mode + seuil, gw.apprendre(50000, absolu ? 0.3 : 0.1) < 50000);
                assertEquals(mode.endsWith("batch") ? NeuralNetwork.TRAIN_BATCH_MODE
                        : NeuralNetwork.TRAIN_STOCHASTIC_MODE, nn.getTrainMode());
                assertEquals(absolu ? NeuralNetwork.THRESHOLD_ABSOLUTE
                        : NeuralNetwork.THRESHOLD_MEAN_SQUARE, nn.getThresholdMode());
                // Each gap is the target minus the output; the absolute case checks every gap, the
                // other the sum of their squares.
                double[] ecarts = {sortie(nn, 0, 0), 1 - sortie(nn, 0, 1), 1 - sortie(nn, 1, 0), 1 - sortie(nn, 1, 1)};
                double somme = 0;
                for (double e : ecarts) {
                    somme += e * e;
                    assertTrue(!absolu || Math.abs(e) <= 0.3);
                }
                assertTrue(absolu || somme <= 0.1);
            }
    }

    @Test
    public void fichierDeTest() throws Exception {
        NeuralNetwork nn = dessiner(gw);
        String[] lignes = gw.tester(fichier("0;1\n1;1\n")).split("\n");
        assertEquals(2, lignes.length);
        // Concatenating a double and Arrays.toString both format it with Double.toString, so the
        // text matches exactly.
        assertEquals("Entrées : [1.0, 1.0]   Sorties : [" + sortie(nn, 1, 1) + "]", lignes[1]);
    }

    @Test
    public void testALaMain() throws Exception {
        NeuralNetwork nn = dessiner(gw);
        Aide.menu(gw, "Test", "Tester le réseau...");
        // ouverte gives the last showing JFrame, here the test window just opened, whose first
        // component is the TestPanel.
        TestPanel tp = (TestPanel) Aide.ouverte(JFrame.class).getContentPane().getComponent(0);
        Vector entrees = (Vector) Aide.champ(tp, "vect");
        Aide.cliquer(entrees.get(3));
        Aide.ecrire(entrees.get(5), "0.5");
        Aide.cliquer(Aide.bouton(tp, "Lancer"));
        JLabel valeur = (JLabel) ((Vector) Aide.champ(tp, "vect2")).get(1);
        // The test expects entry 3 of vect to set the first input to 1 and entry 5 to hold the
        // second, so the label must end with the output for 1 and 0.5.
        assertTrue(valeur.getText().endsWith(" " + sortie(nn, 1, 0.5)));
    }
}
