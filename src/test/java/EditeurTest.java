/*
 * Drives the editor the way a user would. A toolbox listener is called with a null event, and
 * mouse releases are then sent to the panel at a neuron's coordinates or at the centre of a
 * horizontal band. After that the test reads the network back. Property, function and link windows
 * are found among the showing windows by class, and their widgets are reached through their
 * private field names. Refusals come as modal messages, which Aide.dialogue reads and closes. Each
 * test gets a new window, and every window is disposed afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JSlider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import neuralnet.LineaireActivator;
import neuralnet.Link;
import neuralnet.NeuralNetwork;
import neuralnet.NeuronGraphic;
import neuralnet.SeuilActivator;
import neuralnet.SigmoidActivator;

/**
 * The network editor as GUIWindows joins it: toolbox actions, then clicks on the panel, and the
 * windows opened from the "Réseau" menu. The panel starts with one input linked to one output.
 */
public class EditeurTest {
    private GUIWindows gw;
    private NeuronePanel p;

    @Before
    public void ouvrir() throws Exception {
        gw = Aide.nouvelleFenetre();
        p = gw.neuronePanel;
    }

    @After
    public void fermer() throws Exception {
        Aide.fermerTout();
    }

    /**
     * Read again on each call so the test always sees the network the panel holds now.
     */
    private NeuralNetwork nn() {
        return p.getResNeur();
    }

    /**
     * Cast to NeuronGraphic because clicks need the neuron's x and y on screen.
     */
    private NeuronGraphic neurone(int couche, int i) {
        return (NeuronGraphic) nn().getLayer(couche).get(i);
    }

    /**
     * The listeners ignore their event here, so null is passed; they run on the event thread like
     * a real button press.
     */
    private void outil(ActionListener l) throws Exception {
        Aide.edt(() -> l.actionPerformed(null));
    }

    /**
     * With two layers the panel has three bands, and band 2, the lowest, holds layer 0, so this
     * click adds an input.
     */
    private void ajouterEntree() throws Exception {
        outil(gw.toolBox.addNeuListener);
        Aide.clic(p, 100, Aide.bande(p, 2));
    }

    /**
     * The menu item comes first; the following click on the neuron is what opens its Proprietes
     * window.
     */
    private Proprietes proprietes(NeuronGraphic n) throws Exception {
        Aide.menu(gw, "Réseau", "Propriétés");
        Aide.clic(p, n);
        return Aide.ouverte(Proprietes.class);
    }

    @Test
    public void ajoutDeNeuronesDansUneCoucheEtEnHaut() throws Exception {
        ajouterEntree();
        assertEquals(2, nn().getLayer(0).size());
        // The add-neuron tool stays active after a click, so this second click needs no new tool
        // choice; clicking the free top band opens a third layer.
        Aide.clic(p, 100, Aide.bande(p, 0));
        assertEquals(3, nn().getLayers().size());
        assertEquals(1, nn().getLayer(2).size());
        assertEquals(1, nn().getLayer(1).size());
    }

    @Test
    public void suppressionDeNeurones() throws Exception {
        outil(gw.toolBox.delNeuListener);
        // A modal dialog blocks the event thread, so the release is sent inside Aide.dialogue
        // rather than through the waiting Aide.clic.
        String message = Aide.dialogue(() -> Aide.relacher(p, neurone(1, 0).x, neurone(1, 0).y));
        assertTrue(message.startsWith("Il est obligatoire"));
        assertEquals(1, nn().getLayer(1).size());

        ajouterEntree();
        outil(gw.toolBox.delNeuListener);
        // Deleting the input that carried the only link also removes that link from the output's
        // list.
        Aide.clic(p, neurone(0, 0));
        assertEquals(1, nn().getLayer(0).size());
        assertEquals(0, neurone(1, 0).getBackwardLinks().size());

        // with three layers, a layer that loses its last neuron goes
        outil(gw.toolBox.addNeuListener);
        Aide.clic(p, 100, Aide.bande(p, 0));
        outil(gw.toolBox.delNeuListener);
        Aide.clic(p, neurone(2, 0));
        // The click at band 0 made a one-neuron third layer, and deleting that neuron removes the
        // layer itself.
        assertEquals(2, nn().getLayers().size());
    }

    @Test
    public void lienEntreDeuxNeurones() throws Exception {
        ajouterEntree();
        outil(gw.toolBox.addLinkListener);
        // clicked from the output down, the link still runs from the input up
        Aide.clic(p, neurone(1, 0));
        Aide.clic(p, neurone(0, 1));
        // The link is stored as a forward link of the new input, and its child is the output.
        Link l = (Link) neurone(0, 1).getForwardLinks().get(0);
        assertSame(neurone(1, 0), l.getChild());
        assertEquals(2, neurone(1, 0).getBackwardLinks().size());

        // The first click of a new pair; linking it to a neuron of the same layer is refused by a
        // modal message.
        Aide.clic(p, neurone(0, 0));
        String message = Aide.dialogue(() -> Aide.relacher(p, neurone(0, 1).x, neurone(0, 1).y));
        assertTrue(message.contains("même couche"));
        // A link that is already there is refused too, and the output still has exactly its two
        // incoming links.
        Aide.clic(p, neurone(0, 0));
        message = Aide.dialogue(() -> Aide.relacher(p, neurone(1, 0).x, neurone(1, 0).y));
        assertTrue(message.contains("existe déjà"));
        assertEquals(2, neurone(1, 0).getBackwardLinks().size());
    }

    @Test
    public void suppressionDUnLien() throws Exception {
        outil(gw.toolBox.delLinkListener);
        // As with adding, the link to delete is named by clicking its two ends, here from the
        // output down.
        Aide.clic(p, neurone(1, 0));
        Aide.clic(p, neurone(0, 0));
        assertEquals(0, neurone(0, 0).getForwardLinks().size());
        assertEquals(0, neurone(1, 0).getBackwardLinks().size());
    }

    @Test
    public void tousLesLiensPuisAucun() throws Exception {
        ajouterEntree();
        outil(gw.toolBox.addNeuListener);
        Aide.clic(p, 100, Aide.bande(p, 0));
        outil(gw.toolBox.addLinksListener);
        // Only consecutive layers are linked, and the link that was already there is not doubled:
        // the output has two incoming links, the new top neuron one.
        assertEquals(2, neurone(1, 0).getBackwardLinks().size());
        assertEquals(1, neurone(2, 0).getBackwardLinks().size());
        outil(gw.toolBox.delLinksListener);
        // Checks the first neuron of each of the three layers, and each must keep no link in
        // either direction.
        for (int c = 0; c < 3; c++)
            assertEquals(0, neurone(c, 0).getForwardLinks().size() + neurone(c, 0).getBackwardLinks().size());
    }

    @Test
    public void proprietesDUnNeurone() throws Exception {
        Proprietes pr = proprietes(neurone(1, 0));
        // By field name, jTextField2 holds the name, jTextField1 the output and jTextField3 the
        // input; jButton2 applies them and closes the window.
        Aide.ecrire(Aide.champ(pr, "jTextField2"), "sortie");
        Aide.ecrire(Aide.champ(pr, "jTextField1"), "0.5");
        Aide.ecrire(Aide.champ(pr, "jTextField3"), "0.25");
        Aide.cliquer(Aide.champ(pr, "jButton2"));
        assertEquals("sortie", neurone(1, 0).getName());
        assertEquals(0.5, neurone(1, 0).getOutput(), 0);
        assertEquals(0.25, neurone(1, 0).getInput(), 0);
        assertFalse(pr.isShowing());
    }

    @Test
    public void fonctionDUnNeurone() throws Exception {
        // jButton1 of a neuron's properties opens the function window for that neuron only.
        Aide.cliquer(Aide.champ(proprietes(neurone(1, 0)), "jButton1"));
        FrameFonction ff = Aide.ouverte(FrameFonction.class);
        Aide.edt(() -> ((JSlider) Aide.champ(ff, "jSlider1")).setValue(53));
        Aide.cliquer(Aide.champ(ff, "jButton4"));
        assertEquals(3, ((SigmoidActivator) neurone(1, 0).getActivator()).getK(), 0);
        Aide.cliquer(Aide.champ(ff, "jButton2"));
        Aide.cliquer(Aide.champ(ff, "jButton4"));
        assertTrue(neurone(1, 0).getActivator() instanceof LineaireActivator);
        // The input neuron keeps a sigmoid with k 1, which shows that the neuron's window changed
        // no other neuron.
        assertEquals(1, ((SigmoidActivator) neurone(0, 0).getActivator()).getK(), 0);
    }

    @Test
    public void fonctionDuReseau() throws Exception {
        Aide.menu(gw, "Réseau", "Fonction d'activation...");
        FrameFonction ff = Aide.ouverte(FrameFonction.class);
        // Opened from the menu, the same window applies its choice to every neuron of both layers.
        Aide.cliquer(Aide.champ(ff, "jButton3"));
        Aide.cliquer(Aide.champ(ff, "jButton4"));
        assertTrue(neurone(0, 0).getActivator() instanceof SeuilActivator);
        assertTrue(neurone(1, 0).getActivator() instanceof SeuilActivator);
    }

    /** Writes a number and a text in the weight and rate fields: OK shows an error, no link changes. */
    private void refuse(Class<? extends JFrame> c, Link l) throws Exception {
        // Kept so that the test can prove a refused OK leaves the link's weight unchanged.
        double poids = l.getWeight();
        JFrame f = Aide.ouverte(c);
        Vector v = (Vector) Aide.champ(f, "vect");
        Aide.ecrire(v.get(2), "0.3");
        Aide.ecrire(v.get(4), "x");
        // The click goes through Aide.dialogue because the error is a modal message; its text must
        // mention "nombres".
        assertTrue(Aide.dialogue(((AbstractButton) Aide.champ(f, "jButton2"))::doClick).contains("nombres"));
        assertEquals(poids, l.getWeight(), 0);
        // The window stays open after a refusal so that the values can be corrected.
        assertTrue(f.isShowing());
    }

    @Test
    public void poidsEtTauxDesLiensEnEntreeEtEnSortie() throws Exception {
        Link l = (Link) neurone(0, 0).getForwardLinks().get(0);
        // The same link l is edited from both ends: jButton6 on the output's properties opens its
        // incoming links, and jButton5 on the input's opens its outgoing ones.
        Aide.cliquer(Aide.champ(proprietes(neurone(1, 0)), "jButton6"));
        refuse(LiensEntree.class, l);
        Vector v = (Vector) Aide.champ(Aide.ouverte(LiensEntree.class), "vect");
        Aide.ecrire(v.get(2), "0.3");
        Aide.ecrire(v.get(4), "0.1");
        Aide.cliquer(Aide.champ(Aide.ouverte(LiensEntree.class), "jButton2"));
        // A delta of 0 requires the typed values to be stored exactly as parsed.
        assertEquals(0.3, l.getWeight(), 0);
        assertEquals(0.1, l.getLearningRate(), 0);

        Aide.cliquer(Aide.champ(proprietes(neurone(0, 0)), "jButton5"));
        refuse(LiensSortie.class, l);
        v = (Vector) Aide.champ(Aide.ouverte(LiensSortie.class), "vect");
        Aide.ecrire(v.get(2), "-0.4");
        Aide.ecrire(v.get(4), "0.2");
        Aide.cliquer(Aide.champ(Aide.ouverte(LiensSortie.class), "jButton2"));
        assertEquals(-0.4, l.getWeight(), 0);
        assertEquals(0.2, l.getLearningRate(), 0);
    }

    @Test
    public void tauxDApprentissageDeTousLesLiens() throws Exception {
        ajouterEntree();
        outil(gw.toolBox.addLinksListener);
        Aide.menu(gw, "Réseau", "Taux d'apprentissage...");
        configRate cr = Aide.ouverte(configRate.class);
        Aide.ecrire(Aide.champ(cr, "jTextField1"), "0.2");
        // jButton1 sets the typed rate on every link, so both incoming links of the output must
        // show 0.2.
        Aide.cliquer(Aide.champ(cr, "jButton1"));
        for (Object l : neurone(1, 0).getBackwardLinks())
            assertEquals(0.2, ((Link) l).getLearningRate(), 0);
    }
}
