/*
 * Opens a window that lets the user pick an activation function, preview it, and apply it either
 * to one neuron or to every neuron of a network, depending on which constructor built it. The
 * three function buttons and the slider only change the shared FunctionPanel's public flags and k,
 * then repaint it. Nothing reaches the neuron or network until Save reads those panel fields back
 * and installs new activator objects. Cancel or the close box disposes the window without touching
 * anything, while Save leaves the window open.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import neuralnet.LineaireActivator;
import neuralnet.NeuralNetwork;
import neuralnet.NeuronGraphic;
import neuralnet.SeuilActivator;
import neuralnet.SigmoidActivator;

/**
 * Cette classe permet de crée une JFrame avec un JPanel proposant des
 * functions d'activation et l'editeur de fonction
 */

public class FrameFonction extends JFrame {

    /* Panel */
    private JPanel jPanel2;
    /* boutons */
    private JButton jButton1, jButton2, jButton3, jButton4, jButton5;
    /* labels */
    private JLabel jLabel1, jLabel2, jLabel3;
    /* slider */
    private JSlider jSlider1;
    /* dessin de la fonction */
    private FunctionPanel jPanel1;

    /* le neurone */
    private NeuronGraphic ng;
    /* le reseau */
    private NeuralNetwork nn;

    /**
     * @param Ng
     *            le neurone (NeuronGraphic) dont on veut changer la fonction
     *            d'activation
     */
    public FrameFonction(NeuronGraphic Ng) {
        // Each instance sets only one of ng and nn; Save tests ng first, so this constructor makes
        // Save act on this single neuron.
        ng = Ng;
        initComponents();
    }

    /**
     * @param Nn
     *            le reseau (NeuralNetwork) dont on veut changer la fonction
     *            d'activation
     */
    public FrameFonction(NeuralNetwork Nn) {
        // With ng left null, Save falls through to the network branch and rewrites the activator
        // of every neuron in every layer.
        nn = Nn;
        initComponents();
    }

    /**
     * Methode d'initialisation des composants
     */
    private void initComponents() {

        jPanel2 = new JPanel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jSlider1 = new JSlider();
        jLabel3 = new JLabel();
        jButton4 = new JButton();
        jButton5 = new JButton();
        // jPanel1 is both the preview and the store of the user's choice: Save reads its Sig, Lin,
        // Seu and k rather than any field of this frame.
        jPanel1 = new FunctionPanel();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        jPanel2.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints;

        jButton1.setText("Sigmoide");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel2.add(jButton1, new GridBagConstraints());

        jButton2.setText("Lineaire");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;

        jPanel2.add(jButton2, gridBagConstraints);

        jButton3.setText("Seuil");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;

        jPanel2.add(jButton3, gridBagConstraints);

        // The -50 and 50 labels sit at the two ends of the row above the slider and match the
        // offset in jSlider1StateChanged: JSlider's default range of 0 to 100, minus 50, gives k
        // from -50 to 50.
        jLabel1.setText("-50");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;

        jPanel2.add(jLabel1, gridBagConstraints);

        jLabel2.setText("50");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        jPanel2.add(jLabel2, gridBagConstraints);

        jSlider1.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jSlider1StateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // A gridwidth of 6 stretches the slider under columns 0 to 5, the span of the three
        // function buttons and the range labels above it.
        gridBagConstraints.gridwidth = 6;
        jPanel2.add(jSlider1, gridBagConstraints);

        // This text is replaced only once the slider first moves; until then the panel keeps its
        // own starting k of 1.
        jLabel3.setText("k=1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        jPanel2.add(jLabel3, gridBagConstraints);

        jButton4.setText("Save");
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        // Save and Cancel go in column 7, to the right of everything placed in columns 0 to 5.
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 10;
        jPanel2.add(jButton4, gridBagConstraints);

        jButton5.setText("Cancel");
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 2;
        jPanel2.add(jButton5, gridBagConstraints);

        // Controls run across the top, and the plot fills the centre of the content pane's default
        // BorderLayout.
        getContentPane().add(jPanel2, java.awt.BorderLayout.NORTH);
        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Methode appelee a la fermeture de la fenetre
     */
    final void exitForm(WindowEvent evt) {
        // The close box and Cancel both end here, discarding the window with no change to the
        // neuron or network.
        dispose();
    }

    /**
     * Methode appelee a la selection du bouton cliquer (changement de la
     * fonction d'activation du neurone ou du reseau)
     */
    private void jButton4ActionPerformed(ActionEvent evt) {

        // Applies the choice shown in the panel; its buttons set exactly one of Sig, Lin and Seu.
        if (ng != null) {
            // k is set on the object that getActivator returns right after the new sigmoid is
            // installed; the linear and threshold activators take no k.
            FunctionPanel fp = jPanel1;
            if (fp.Sig != false) {
                ng.setActivator(new SigmoidActivator());
                ((SigmoidActivator)ng.getActivator()).setK(fp.k);
            }
            if (fp.Lin) { // si lin est true
                ng.setActivator(new LineaireActivator());
            }
            if (fp.Seu) {// si seu est true
                ng.setActivator(new SeuilActivator());
            }
        } else if (nn != null) {
            FunctionPanel fp = jPanel1;
            if (fp.Sig != false) {
                Vector couche;
                // Each neuron of each layer is cast to NeuronGraphic and gets a separate new
                // SigmoidActivator, every one set to the same k from the panel.
                for (int i = 0; i < nn.getLayers().size(); i++) {
                    couche = nn.getLayer(i);
                    for (int j = 0; j < couche.size(); j++) {
                        NeuronGraphic currentN = (NeuronGraphic) couche
                                .elementAt(j);
                        currentN.setActivator(new SigmoidActivator());
                        ((SigmoidActivator)currentN.getActivator()).setK(fp.k);
                    }
                }
            }
            if (fp.Lin) { // si lin est true
                Vector couche;
                // This is the same walk over all layers as above, installing a fresh linear
                // activator for each neuron.
                for (int i = 0; i < nn.getLayers().size(); i++) {
                    couche = nn.getLayer(i);
                    for (int j = 0; j < couche.size(); j++) {
                        NeuronGraphic currentN = (NeuronGraphic) couche
                                .elementAt(j);
                        currentN.setActivator(new LineaireActivator());
                    }
                }
            }
            if (fp.Seu) {// si seu est true
                Vector couche;
                for (int i = 0; i < nn.getLayers().size(); i++) {
                    couche = nn.getLayer(i);
                    for (int j = 0; j < couche.size(); j++) {
                        NeuronGraphic currentN = (NeuronGraphic) couche
                                .elementAt(j);
                        currentN.setActivator(new SeuilActivator());
                    }
                }
            }
        }
    }

    /**
     * Methode appelee a la selection du bouton Seuil
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        // After any of the three buttons exactly one flag is true, so the plot and Save both see a
        // single function; repaint makes the preview follow at once.
        FunctionPanel fp = jPanel1;

        fp.Sig = false;
        fp.Lin = false;
        fp.Seu = true;
        fp.repaint();

    }

     /**
     * Methode appelee a la selection du bouton Lineaire
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        FunctionPanel fp = jPanel1;

        fp.Sig = false;
        fp.Lin = true;
        fp.Seu = false;
        fp.repaint();

    }

    /**
     * Methode appelee a la selection du bouton Sigmoide
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        FunctionPanel fp = jPanel1;
        fp.Sig = true;
        fp.Lin = false;
        fp.Seu = false;
        fp.repaint();
    }

 /**
     * Methode appelee a la selection du slider
     */
    private void jSlider1StateChanged(ChangeEvent evt) {
        FunctionPanel fp = jPanel1;

        // A slider value of 50 gives k = 0, a flat sigmoid at 0.5; a value of 53 gives k = 3, a
        // steep rise; a value of 0 gives k = -50, a falling step.
        fp.setK(jSlider1.getValue() - 50);
        // The label shows the value read back from the panel, which is the k that Save will apply.
        jLabel3.setText("k = " + fp.getK());

        fp.repaint();
    }

     /**
     * Methode appelee a la selection du bouton annuler
     */
    private void jButton5ActionPerformed(ActionEvent evt) {
        // Closes without applying anything, because the chosen flags and k live only in the panel.
        dispose();
    }

}
