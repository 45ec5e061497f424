/*
 * Shows and edits the properties of one graphic neuron in a window. The constructor first lays out
 * the widgets, then fills them from the neuron: its name, output and input, plus its layer, its
 * index and a type label taken from the panel's position lookup. OK parses the output and input
 * fields, writes them and the name back to the neuron, and closes the window. Three other buttons
 * open sub-windows that get the same neuron (and the panel, for the link editors). Annuler and the
 * close box only dispose of the window.
 */
import javax.swing.JFrame;

import neuralnet.NeuronGraphic;

public class Proprietes extends JFrame  {
    /**
     * The neuron being edited: initValues reads it, the OK handler writes to it, and the function
     * and link sub-windows receive it.
     */
    private NeuronGraphic ng;
    /**
     * Panel that holds the neuron; initValues asks it for the neuron's layer and index and for the
     * layer count, and the link windows receive it too.
     */
    private	NeuronePanel np;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    /**
     * Sits on row 10 next to the "Entree :" caption, so it holds the input value that OK passes to
     * setInput.
     */
    private javax.swing.JTextField jTextField3;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JButton jButton1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton6;
    private javax.swing.JButton jButton5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    /**
     * Sits on row 8 next to the "Nom:" caption; its text becomes the neuron's name.
     */
    private javax.swing.JTextField jTextField2;
    private javax.swing.JButton jButton4;
    private javax.swing.JLabel jLabel6;
    /**
     * Sits on row 9 next to the "Sortie :" caption, so it holds the output value that OK passes to
     * setOutput.
     */
    private javax.swing.JTextField jTextField1;
    private javax.swing.JLabel jLabel5;

	/**
	 * The fields must be assigned before initComponents and initValues run, because initValues
	 * reads both ng and np.
	 */
	public Proprietes(NeuronGraphic n,NeuronePanel pan) {
        ng = n;
        np=pan;
        initComponents ();
        // Must follow initComponents: that method creates the labels and text fields which this
        // call fills, and calling it earlier would hit null fields.
        initValues();
	}
	
    private void initComponents() 
    {
    	
        // A new constraints object is made before each add, so no grid setting carries over from
        // one component to the next.
        java.awt.GridBagConstraints gridBagConstraints1;

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        jTextField1 = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jButton4 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jTextField2 = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jTextField3 = new javax.swing.JTextField();
        jButton5 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        // Closing the window with the title bar goes through exitForm, which disposes of it just
        // as Annuler does, so nothing is written to the neuron.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        // Layout: the image panel covers columns 0 to 5 and rows 0 to 7. The neuron, layer and
        // type labels sit in column 7 at rows 0, 2 and 5. The captions are in column 1 and their
        // fields in column 7 on rows 8 to 10. The link buttons are on row 12 and OK/Annuler on row
        // 14.
        jPanel1.setLayout(new java.awt.GridBagLayout());
        jPanel1.setMinimumSize(new java.awt.Dimension(400, 400));
        // This placeholder text is replaced by initValues with the real number.
        jLabel1.setText("Numéro Neurone:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.ipadx = 35;
        gridBagConstraints1.ipady = 40;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jLabel1, gridBagConstraints1);

        jLabel2.setText("Numéro Couche:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.ipadx = 35;
        gridBagConstraints1.ipady = 40;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jLabel2, gridBagConstraints1);

        jLabel3.setText("Type:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.ipadx = 100;
        gridBagConstraints1.ipady = 40;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jLabel3, gridBagConstraints1);

        jLabel4.setText("Entree :");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jLabel4, gridBagConstraints1);

        jLabel5.setText("Fonction:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jLabel5, gridBagConstraints1);

        // Opens the function chooser for this neuron; see jButton1ActionPerformed.
        jButton1.setText("Configurer Fonction");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jButton1, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.ipadx = 141;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jTextField1, gridBagConstraints1);

        // With a null layout the panel never places its children itself, so jButton4 gets explicit
        // bounds after it is added.
        jPanel2.setLayout(null);

        jPanel2.setMaximumSize(null);
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 100));
        // A disabled button used only as a picture. The disabled icons are set to the same image
        // so Swing shows it instead of a greyed-out version of the normal icon.
        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/image/neuron.gif")));
        jButton4.setAlignmentX(0.5F);
        jButton4.setBorderPainted(false);
        jButton4.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("image/neuron.gif")));
        jButton4.setDisabledSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("image/neuron.gif")));
        jButton4.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jButton4.setIconTextGap(0);
        jButton4.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton4.setPreferredSize(new java.awt.Dimension(0,0));
        jButton4.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton4.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jButton4.setEnabled(false);
        jPanel2.add(jButton4);
        jButton4.setBounds(0, 0, 400, 350);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 6;
        gridBagConstraints1.gridheight = 8;
        gridBagConstraints1.ipadx = 175;
        gridBagConstraints1.ipady = 220;
        // The image panel takes an 8-row, 6-column block to the left of the labels; ipadx and
        // ipady enlarge its cell beyond its 100x100 preferred size.
        jPanel1.add(jPanel2, gridBagConstraints1);

        // OK is the only path that writes the edited values back to the neuron.
        jButton2.setText("OK");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 14;
        jPanel1.add(jButton2, gridBagConstraints1);

        // Annuler closes the window without touching the neuron.
        jButton3.setText("Annuler");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 14;
        jPanel1.add(jButton3, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.ipadx = 141;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jTextField2, gridBagConstraints1);

        jLabel6.setText("Nom:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jLabel6, gridBagConstraints1);

        jLabel7.setText("Sortie :");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jLabel7, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.ipadx = 141;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jTextField3, gridBagConstraints1);

        // Both link buttons open editors that receive the neuron and its panel; see the two
        // handlers below.
        jButton5.setText("liens de sortie");
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 12;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jButton5, gridBagConstraints1);

        jButton6.setText("liens d'entr\u00E9e");
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 12;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jButton6, gridBagConstraints1);

        // pack sizes the frame from the preferred sizes of jPanel1's contents.
        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }


    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        // The chooser receives the same neuron, so the function chosen there applies to the neuron
        // shown here. The chooser's size is fixed and it cannot be resized.
        JFrame fc = new FrameFonction(ng);
        fc.setTitle("Choix de la fonction");
        fc.setSize(309, 385);
        fc.setResizable(false);
        fc.show();
        
    }

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {
        // Each click opens a new window; this frame stays open alongside it.
        JFrame  liens = new LiensEntree(ng,np);
        liens.setTitle("Liens d'entrée");
        liens.pack();
        liens.show();
    }

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {
        // Same as the incoming-links button, but for outgoing links.
        JFrame  liens = new LiensSortie(ng,np);
        liens.setTitle("Liens de sortie");
        liens.pack();
        liens.show();
    }


    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }


    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
    	// Both fields are read before ng changes: one that is not a number shows an error, changes
    	// nothing and leaves the frame open.
    	Double d, d1;
    	try {
    	    d=new Double(jTextField1.getText());
    	    d1=new Double(jTextField3.getText());
    	} catch (NumberFormatException e) {
    	    javax.swing.JOptionPane.showMessageDialog(this, "La sortie et l'entrée doivent être des nombres.",
    	            "Erreur de saisie", javax.swing.JOptionPane.ERROR_MESSAGE);
    	    return;
    	}
    	// Reached only when both fields parsed. The values come from jTextField1 (Sortie) and
    	// jTextField3 (Entree), matching the captions on their rows.
    	ng.setOutput(d);
        ng.setInput(d1);
        // The name is taken exactly as typed, so it can be empty.
        ng.setName(jTextField2.getText());
        // The window closes only after all three values have been written.
        dispose();
    }

    /** Permet d'initialiser les valeurs du JFrame en fonction du neurone graphique
     */
    private void initValues()
    {
        // Each number is turned into text by string concatenation, and OK parses that text back
        // with new Double. A value left unchanged therefore goes back unchanged.
        jTextField2.setText(ng.getName());
        jTextField1.setText(""+ng.getOutput());
        jTextField3.setText(""+ng.getInput());
        int[]  pos;
        // pos[0] is shown as the layer number and pos[1] as the neuron number within that layer.
        pos=np.getPosition(ng);
        jLabel1.setText("Numéro Neurone : "+pos[1]);
        jLabel2.setText("Numéro Couche : "+pos[0]);
        // Layer 0 is checked first, so a one-layer network reports its neurons as input. With
        // getResSize() equal to 3, layers 0, 1 and 2 are labelled Entré, Caché and Sortie.
        if (pos[0]==0)
            jLabel3.setText("Type : Entré");
        else
            if (pos[0]==np.getResSize()-1)
                jLabel3.setText("Type : Sortie");
            else
                jLabel3.setText("Type : Caché");
    }


    /** Ferme la fenetre */
    final void exitForm(java.awt.event.WindowEvent evt) {
        // dispose releases the window; the neuron is left as it was.
        dispose();
    }

}
