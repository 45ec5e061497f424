/*
 * A Swing main window that holds a network editor panel in its centre, a menu bar with four menus
 * and a toolbox placed to its right. Each menu listener either opens a helper window on the
 * panel's network or calls one of the package methods ouvrir, enregistrer, chargerExemples,
 * apprendre and tester, which the tests also call directly. One JFileChooser serves every file
 * action, so each dialog opens in the folder where the previous one was left. The two radio items
 * kept as fields are read only when training starts. The toolbox methods pass their request on to
 * the panel.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import neuralnet.Example;
import neuralnet.NeuralNetwork;

/**
 * Fenetre principale: l'editeur du reseau (NeuronePanel) au centre, la boite a outils a cote et
 * les menus. Chaque action prend le reseau du panneau au moment ou elle s'execute.
 */
public class GUIWindows extends JFrame {
    /**
     * Package-visible so that the toolbox and the tests can reach the editor and its network.
     */
    NeuronePanel neuronePanel;
    ToolBox toolBox;
    /**
     * Starts in the working directory and keeps the last folder used between dialogs.
     */
    private JFileChooser fichiers = new JFileChooser(".");
    /**
     * Grouped by choix with "Mode stochastique", so when it is not selected the other item is, and
     * apprendre picks stochastic mode.
     */
    private JRadioButtonMenuItem batch = new JRadioButtonMenuItem("Mode batch");
    /**
     * Paired in the same way with "Seuil erreur quadratique"; when it is not selected, apprendre
     * uses the mean-square threshold.
     */
    private JRadioButtonMenuItem absolu = new JRadioButtonMenuItem("Seuil erreur absolue");

    public GUIWindows() {
        initComponents();
    }

    private void initComponents() {
        setTitle("Réseau de neurones");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // Every later action asks the panel for its network, so this object is replaced when a
        // file is opened.
        neuronePanel = new NeuronePanel(new NeuralNetwork());
        getContentPane().add(neuronePanel, java.awt.BorderLayout.CENTER);

        JMenuBar jMenuBar1 = new JMenuBar();
        JMenu fichier = new JMenu("Fichier");
        ajouter(fichier, "Ouvrir...").addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Cancelling the dialog leaves the network as it is; only an approved choice
                // reaches ouvrir.
                if (fichiers.showOpenDialog(GUIWindows.this) == JFileChooser.APPROVE_OPTION)
                    ouvrir(fichiers.getSelectedFile().getPath());
            }
        });
        ajouter(fichier, "Enregistrer...").addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (fichiers.showSaveDialog(GUIWindows.this) == JFileChooser.APPROVE_OPTION)
                    enregistrer(fichiers.getSelectedFile().getPath());
            }
        });
        jMenuBar1.add(fichier);

        JMenu reseau = new JMenu("Réseau");
        ajouter(reseau, "Propriétés").addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                neuronePanel.properties();
            }
        });
        ajouter(reseau, "Fonction d'activation...").addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The function window gets the panel's whole network, and it is shown at a fixed
                // size that cannot be changed.
                JFrame fc = new FrameFonction(neuronePanel.getResNeur());
                fc.setTitle("Choix de la fonction");
                fc.setSize(309, 385);
                fc.setResizable(false);
                fc.setVisible(true);
            }
        });
        ajouter(reseau, "Taux d'apprentissage...").addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFrame cr = new configRate(neuronePanel.getResNeur());
                cr.pack();
                cr.setVisible(true);
            }
        });
        jMenuBar1.add(reseau);

        JMenu apprentissage = new JMenu("Apprentissage");
        ajouter(apprentissage, "Charger les exemples...").addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (fichiers.showOpenDialog(GUIWindows.this) == JFileChooser.APPROVE_OPTION)
                    chargerExemples(fichiers.getSelectedFile().getPath());
            }
        });
        apprentissage.addSeparator();
        // The pair is built here, so "Mode stochastique" starts selected and batch mode is used
        // only after it is picked.
        choix(apprentissage, "Mode stochastique", batch);
        choix(apprentissage, "Seuil erreur quadratique", absolu);
        ajouter(apprentissage, "Lancer l'apprentissage...").addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // A value that does not parse throws here, and no training runs.
                int max = Integer.parseInt(JOptionPane.showInputDialog(GUIWindows.this,
                        "Nombre maximum d'époques :", "10000"));
                // The epoch count has already been read, so a bad threshold also ends the action
                // before apprendre runs.
                double seuil = new Double(JOptionPane.showInputDialog(GUIWindows.this,
                        "Seuil d'erreur :", "0.01")).doubleValue();
                // Training runs on the event thread, inside this listener, so the window does not
                // respond until train returns the epoch count shown here.
                JOptionPane.showMessageDialog(GUIWindows.this,
                        "Apprentissage terminé après " + apprendre(max, seuil) + " époques.");
            }
        });
        jMenuBar1.add(apprentissage);

        JMenu test = new JMenu("Test");
        ajouter(test, "Tester le réseau...").addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFrame tp = new JFrame("Test du réseau");
                tp.getContentPane().add(new TestPanel(neuronePanel.getResNeur()));
                tp.pack();
                tp.setVisible(true);
            }
        });
        ajouter(test, "Fichier de test...").addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (fichiers.showOpenDialog(GUIWindows.this) == JFileChooser.APPROVE_OPTION) {
                    JFrame resultats = new JFrame("Résultats du test");
                    // The report from tester is shown 20 rows by 50 columns inside a scroll pane,
                    // so long test files stay readable.
                    resultats.getContentPane().add(new JScrollPane(
                            new JTextArea(tester(fichiers.getSelectedFile().getPath()), 20, 50)));
                    resultats.pack();
                    resultats.setVisible(true);
                }
            }
        });
        jMenuBar1.add(test);
        setJMenuBar(jMenuBar1);

        // The size must be set before the toolbox is placed: with a width of 800 its left edge
        // lands at getX() + 800, level with the top of this window.
        setSize(800, 600);
        // The toolbox shows itself when built; it is only sized and placed here.
        toolBox = new ToolBox(this);
        toolBox.pack();
        toolBox.setLocation(getX() + getWidth(), getY());
    }

    /**
     * Returns the new item so that the caller can chain its listener onto it.
     */
    private JMenuItem ajouter(JMenu menu, String texte) {
        JMenuItem item = new JMenuItem(texte);
        menu.add(item);
        return item;
    }

    /**
     * Adds a group of two radio items, the first selected, as NeuralNetwork starts in that mode.
     */
    private void choix(JMenu menu, String premier, JRadioButtonMenuItem second) {
        // Only the second item is kept by the caller; the ButtonGroup unselects it whenever this
        // first item is picked, so its isSelected state alone tells which one is chosen.
        JRadioButtonMenuItem item = new JRadioButtonMenuItem(premier, true);
        ButtonGroup groupe = new ButtonGroup();
        groupe.add(item);
        groupe.add(second);
        menu.add(item);
        menu.add(second);
        // Each pair ends with a separator, which sets it apart from the next group in the menu.
        menu.addSeparator();
    }

    private void erreur(String message) {
        JOptionPane.showMessageDialog(this, message, "Erreur", JOptionPane.ERROR_MESSAGE);
    }

    /* Actions des menus, sur le reseau du panneau a ce moment */

    /**
     * Replaces the edited network by the one saved in path; if it can't be read, the current one
     * stays.
     */
    void ouvrir(String path) {
        // load gives null when the file cannot be read as a network, and then the panel's network
        // is kept.
        NeuralNetwork nn = NeuralNetwork.load(path);
        if (nn == null) {
            erreur("Impossible d'ouvrir le réseau " + path);
        } else {
            neuronePanel.setResNeur(nn);
            // Redraws at once so that the panel shows the layers of the network it has just been
            // given.
            neuronePanel.repaint();
        }
    }

    void enregistrer(String path) {
        // save reports failure through its boolean result, which here leads to an error message.
        if (!neuronePanel.getResNeur().save(path))
            erreur("Impossible d'enregistrer le réseau dans " + path);
    }

    void chargerExemples(String path) {
        // A false result, for example when a line has the wrong number of values, is shown as an
        // error and nothing else is done.
        if (!neuronePanel.getResNeur().setExamples(path))
            erreur("Impossible de lire les exemples de " + path);
    }

    /**
     * Trains in the modes chosen in the menu and returns the number of epochs run.
     */
    int apprendre(int maxEpochs, double seuil) {
        // The modes are set on every run from the current menu state, so a network opened after
        // the choice is still trained in the chosen modes.
        NeuralNetwork nn = neuronePanel.getResNeur();
        nn.setTrainMode(batch.isSelected() ? NeuralNetwork.TRAIN_BATCH_MODE
                : NeuralNetwork.TRAIN_STOCHASTIC_MODE);
        nn.setThresholdMode(absolu.isSelected() ? NeuralNetwork.THRESHOLD_ABSOLUTE
                : NeuralNetwork.THRESHOLD_MEAN_SQUARE);
        // The value returned is the number of epochs train ran, which the menu action shows to the
        // user.
        return nn.train(maxEpochs, seuil);
    }

    /**
     * Runs the network on each line of the test file read, one result line each.
     */
    String tester(String path) {
        // A file that gives no lines returns an empty string.
        NeuralNetwork nn = neuronePanel.getResNeur();
        StringBuffer res = new StringBuffer();
        // setTests returns how many lines it read, and test(i) runs line i and returns it with the
        // network's outputs filled in. For the file "0;1\n1;1\n" on a two-input network, the
        // second result line reads "Entrées : [1.0, 1.0]   Sorties : [...]".
        int lignes = nn.setTests(path);
        for (int i = 0; i < lignes; i++) {
            Example e = nn.test(i);
            res.append("Entrées : " + Arrays.toString(e.getInputs())
                    + "   Sorties : " + Arrays.toString(e.getOutputs()) + "\n");
        }
        return res.toString();
    }

    /* Actions de la boite a outils */

    public void addNeu() {neuronePanel.createNeur();}

    /**
     * Like addNeu above, each of these methods only asks the panel; which neuron or link it acts
     * on is set by the clicks that come after.
     */
    public void delNeu() {neuronePanel.deleteNeur();}

    public void addLink() {neuronePanel.createLink();}

    public void delLink() {neuronePanel.deleteLink();}

    public void addLinks() {neuronePanel.createLinks();}

    public void delLinks() {neuronePanel.deleteLinks();}

    /**
     * The splash stays up while the window and its toolbox are built, at 50 before and 100 after,
     * and is disposed before the main window is shown.
     */
    public static void main(String[] args) {
        Splash splash = new Splash();
        splash.setVisible(true);
        splash.jProgressBar1.setValue(50);
        GUIWindows fenetre = new GUIWindows();
        splash.jProgressBar1.setValue(100);
        splash.dispose();
        fenetre.setVisible(true);
    }
}
