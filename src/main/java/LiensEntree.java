/*
 * Opens a window listing every incoming link of one neuron, one row per link, with the source
 * neuron's position, an editable weight and an editable learning rate. Construction stores each
 * link and its four row widgets in vect as a group of five, and the OK handler walks the same
 * groups to write the parsed numbers back into the links. The static nombres check, also used by
 * LiensSortie, validates every field before OK changes anything. Annuler or the close box only
 * disposes the window.
 */
import java.awt.Component;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import neuralnet.Link;
import neuralnet.NeuronGraphic;

/**
 * Cette classe permet de crée une JFrame un JPanel avec l'interface pour
 * modifier les poids et le learning rate des liens en entree
 */

public class LiensEntree extends JFrame {

    private JPanel jPanel1;
    private JButton jButton2;
    private JButton jButton3;
    private NeuronGraphic ng;
    private NeuronePanel np;
    /**
     * Counts the rows built; the OK and Annuler buttons go on the row after them.
     */
    private int cpt = 0;
    /**
     * A flat list in groups of five per link: index i holds the Link, i + 1 the position label, i
     * + 2 the weight field, i + 3 the rate label and i + 4 the rate field. OK and nombres both
     * step through it by 5 and depend on this order.
     */
    private Vector vect = new Vector();

    /**
     * @param Ng
     *            le neurone (NeuronGraphic) dont on veut modifier les liens en
     *            entree
     * @param np
     *            le panel de neurone (NeuronePanel)
     */
    public LiensEntree(NeuronGraphic Ng, NeuronePanel np) {
        this.np = np;
        ng = Ng;
        initComponents();

    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jButton2 = new JButton();
        jButton3 = new JButton();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        jPanel1.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints;
        // For three incoming links, vect ends with 15 entries.
        for (int i = 0; i < ng.getBackwardLinks().size(); i++) {
            Vector liens = ng.getBackwardLinks();
            vect.add(liens.get(i));
            vect.add(new JLabel());
            vect.add(new JTextField());
            vect.add(new JLabel());
            vect.add(new JTextField());
        }
        int num = 0;
        for (int i = 0; i < vect.size(); i += 5) {
            // num equals i / 5, so this fetches the same link stored at vect index i, as long as
            // the neuron's list has not changed.
            Link current = (Link) ng.getBackwardLinks().get(num);
            NeuronGraphic source = (NeuronGraphic) current.getParent();
            // The label shows position[1] as the neuron number and position[0] as the layer of the
            // link's parent, the neuron the input comes from.
            int[] position = np.getPosition(source);
            ((JLabel) vect.get(i + 1)).setText("Neurone numero "
                    + position[1] + " de la couche " + position[0] + " poids = ");
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = num;
            gridBagConstraints.gridwidth = 1;
            gridBagConstraints.gridheight = 1;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            jPanel1.add((JLabel) vect.get(i + 1), gridBagConstraints);

            ((JTextField) vect.get(i + 2)).setText("" + current.getWeight());
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = num;
            gridBagConstraints.gridwidth = 1;
            gridBagConstraints.gridheight = 1;
            // ipadx adds 40 pixels to the weight field's width so that longer numbers stay
            // readable.
            gridBagConstraints.ipadx = 40;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            jPanel1.add(((JTextField) vect.get(i + 2)), gridBagConstraints);

            ((JLabel) vect.get(i + 3)).setText(" Learning Rate = ");
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = num;
            gridBagConstraints.gridwidth = 1;
            gridBagConstraints.gridheight = 1;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            jPanel1.add((JLabel) vect.get(i + 3), gridBagConstraints);

            ((JTextField) vect.get(i + 4))
                    .setText("" + current.getLearningRate());
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 3;
            gridBagConstraints.gridy = num;
            gridBagConstraints.gridwidth = 1;
            gridBagConstraints.gridheight = 1;
            gridBagConstraints.ipadx = 10;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            jPanel1.add((JTextField) vect.get(i + 4), gridBagConstraints);
            cpt++;
            num++;
        }

        jButton2.setText("OK");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // With no incoming links, no rows are built, cpt stays 0 and the buttons land on row 1.
        gridBagConstraints.gridy = cpt + 1;
        jPanel1.add(jButton2, gridBagConstraints);

        jButton3.setText("Annuler");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = cpt + 1;
        jPanel1.add(jButton3, gridBagConstraints);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Methode appelee a la fermeture de la fenetre
     */
    final void exitForm(WindowEvent evt) {
        dispose();
    }

    /**
     * Methode appelee au click sur le bouton Annuler
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * Methode appelee au click sur le bouton OK
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        // Every field is read before any link changes, so text that is not a number changes no
        // link: an error is shown and the window stays open.
        if (!nombres(vect, this)) {
            return;
        }
        for (int i = 0; i < vect.size(); i += 5) {
            Link current = (Link) vect.get(i);
            JTextField poids = (JTextField) vect.get(i + 2);
            // Parsing succeeds here because nombres has already read the same text; forms such as
            // 1e-3 are accepted.
            current.setWeight(new Double(poids.getText()).doubleValue());

            JTextField lr = (JTextField) vect.get(i + 4);

            current.setLearningRate(new Double(lr.getText()).doubleValue());

        }

        // The window closes only after all links have been written, so a successful OK applies
        // every row.
        dispose();
    }

    /**
     * True when every weight and rate field of vect reads as a number; otherwise shows an error
     * over parent. Both link windows check their fields with it before changing a link.
     */
    static boolean nombres(Vector vect, Component parent) {
        try {
            for (int i = 0; i < vect.size(); i += 5) {
                // Only the two text fields of each group are parsed, and the values are discarded;
                // the loop exists to raise NumberFormatException at the first bad entry.
                new Double(((JTextField) vect.get(i + 2)).getText());
                new Double(((JTextField) vect.get(i + 4)).getText());
            }
        } catch (NumberFormatException e) {
            // The message dialog is modal and shown over parent; the caller then returns without
            // disposing, so the user can correct the field.
            JOptionPane.showMessageDialog(parent,
                    "Les poids et les learning rates doivent être des nombres.",
                    "Erreur de saisie", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
}
