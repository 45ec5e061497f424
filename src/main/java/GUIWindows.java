import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import neuralnet.NeuralNetwork;

/**
 * Fenetre principale: l'editeur du reseau (NeuronePanel) au centre, la boite a outils a cote et
 * les menus. Chaque action prend le reseau du panneau au moment ou elle s'execute.
 */
public class GUIWindows extends JFrame {
    NeuronePanel neuronePanel;
    ToolBox toolBox;

    public GUIWindows() {
        initComponents();
    }

    private void initComponents() {
        setTitle("Réseau de neurones");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        neuronePanel = new NeuronePanel(new NeuralNetwork());
        getContentPane().add(neuronePanel, java.awt.BorderLayout.CENTER);

        JMenuBar jMenuBar1 = new JMenuBar();
        JMenu reseau = new JMenu("Réseau");
        JMenuItem proprietes = new JMenuItem("Propriétés");
        proprietes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                neuronePanel.properties();
            }
        });
        reseau.add(proprietes);
        JMenuItem fonction = new JMenuItem("Fonction d'activation...");
        fonction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFrame fc = new FrameFonction(neuronePanel.getResNeur());
                fc.setTitle("Choix de la fonction");
                fc.setSize(309, 385);
                fc.setResizable(false);
                fc.setVisible(true);
            }
        });
        reseau.add(fonction);
        JMenuItem taux = new JMenuItem("Taux d'apprentissage...");
        taux.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFrame cr = new configRate(neuronePanel.getResNeur());
                cr.pack();
                cr.setVisible(true);
            }
        });
        reseau.add(taux);
        jMenuBar1.add(reseau);
        setJMenuBar(jMenuBar1);

        setSize(800, 600);
        // The toolbox shows itself when built; it is only sized and placed here.
        toolBox = new ToolBox(this);
        toolBox.pack();
        toolBox.setLocation(getX() + getWidth(), getY());
    }

    /* Actions de la boite a outils */

    public void addNeu() {neuronePanel.createNeur();}

    public void delNeu() {neuronePanel.deleteNeur();}

    public void addLink() {neuronePanel.createLink();}

    public void delLink() {neuronePanel.deleteLink();}

    public void addLinks() {neuronePanel.createLinks();}

    public void delLinks() {neuronePanel.deleteLinks();}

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
